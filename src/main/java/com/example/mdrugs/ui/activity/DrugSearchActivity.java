package com.example.mdrugs.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.example.mdrugs.R;

import modulebase.ui.base.BaseActivity;
import modulebase.util.common.IntentUtil;
import modulebase.util.common.ToastUtil2;

/**
 * The drug search: a field for the drug's name; searching (the bar's right-hand text or the
 * keyboard's search key) lists the drugs of that name, an empty name is refused.
 */
public class DrugSearchActivity extends BaseActivity {

    private EditText searchEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.drug_activity_search);
        setBarColor();
        setBarBack();
        setBarTvText(1, "搜索药品");
        setBarTvText(2, getString(R.string.drugs_search));
        searchEdit = (EditText) findViewById(R.id.et_search);
        searchEdit.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                onOptionClick();
            }
            return actionId == EditorInfo.IME_ACTION_SEARCH;
        });
    }

    @Override
    protected void onOptionClick() {
        String name = searchEdit.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtil2.showToast(getString(R.string.drugs_search_hint));
            return;
        }
        IntentUtil.startActivity(DrugSearchListActivity.class, "", name);
    }
}
