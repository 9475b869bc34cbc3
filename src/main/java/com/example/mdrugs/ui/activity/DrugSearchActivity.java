package com.example.mdrugs.ui.activity;

import android.os.Bundle;

import com.example.mdrugs.R;

import modulebase.ui.base.BaseActivity;

/**
 * The drug search: a field for the drug's name.
 */
public class DrugSearchActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.drug_activity_search);
        setBarColor();
        setBarBack();
        setBarTvText(1, "搜索药品");
    }
}
