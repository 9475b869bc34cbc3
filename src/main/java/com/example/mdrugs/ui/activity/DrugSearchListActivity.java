/*
 * Lists drugs for a category id in arg0 or a name in arg1, sending both in one request, and opens
 * a drug's details on tap. Two lists run in step: drugs holds the answer objects, and the adapter
 * holds one text row per drug in the same order. A row's position therefore indexes drugs.
 */
package com.example.mdrugs.ui.activity;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.example.mdrugs.R;
import com.example.mdrugs.net.manager.DrugListManager;
import com.example.mdrugs.net.res.DrugDetailsRes;

import java.util.ArrayList;

import modulebase.net.res.MBaseResultObject;
import modulebase.ui.base.BaseActivity;
import modulebase.util.common.IntentUtil;
import modulebase.util.common.ToastUtil2;

/**
 * The drugs of a category (arg0: the category's id) or of a searched name (arg1), each with its
 * price; a drug opens its details.
 */
public class DrugSearchListActivity extends BaseActivity {

    /**
     * Filled only from the answer; the click listener reads it by row position.
     */
    private final ArrayList<DrugDetailsRes.DetailsRes.DrugDetails> drugs = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.drug_activity_search_list);
        setBarColor();
        setBarBack();
        setBarTvText(1, "药品列表");
        ListView listView = (ListView) findViewById(R.id.lv_drugs);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.item_drug_order_drug, R.id.tv_drug);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) ->
                IntentUtil.startActivity(DrugDetailsActivity.class, drugs.get(position).getId()));
        DrugListManager manager = new DrugListManager(this);
        // Both values are always set; DrugSearchActivity starts this screen with an empty string
        // followed by the searched name.
        manager.getRequest().classificationId = getStringArg("arg0");
        manager.getRequest().drugName = getStringArg("arg1");
        manager.setOnResultListener(new AnswerListener(this) {
            @Override
            protected void onAnswer(Object res) {
                MBaseResultObject<DrugDetailsRes.DetailsRes.DrugDetails> answer = (MBaseResultObject<DrugDetailsRes.DetailsRes.DrugDetails>) res;
                if (answer.code != 0) {
                    ToastUtil2.showToast(answer.msg);
                    return;
                }
                // Rows are added only here, after drugs is filled, which keeps row n and drugs
                // entry n the same drug.
                drugs.addAll(answer.list);
                for (DrugDetailsRes.DetailsRes.DrugDetails drug : drugs) {
                    adapter.add(getString(R.string.drugs_list_row, drug.getCommonName(), drug.getSellPrice()));
                }
                // Attached only after a code 0 answer; until then, tv_empty keeps the visibility
                // the layout gives it.
                listView.setEmptyView(findViewById(R.id.tv_empty));
            }
        });
        showLoading();
        manager.request();
    }
}
