package com.example.mdrugs.ui.activity;

import android.os.Bundle;

import com.example.mdrugs.R;

import modulebase.ui.base.BaseActivity;

/**
 * The drugs of a category; arg0: the category's id.
 */
public class DrugSearchListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.drug_activity_search_list);
        setBarColor();
        setBarBack();
        setBarTvText(1, "药品列表");
    }
}
