/*
 * Shows one status tab of AI consult orders as a page whose RecyclerView is driven by
 * AiConsultOrderAdapter. setActivity must come before onInit, because onInit uses that activity
 * for the layout manager, the resources and the adapter. setData may run before or after onInit:
 * it always refills the same orders list, and it only notifies once the adapter exists.
 */
package dranodor.ui.page.consult;

import android.app.Activity;
import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import modulebase.ui.page.BaseDialog;

import dranodor.R;
import dranodor.net.res.aiConsult.AiConsultListRes;
import dranodor.ui.aiconsult.AiConsultOrderAdapter;

/**
 * One tab of the AI consult orders: the orders its activity loaded for the tab's status.
 */
public class OrderListPage extends BaseDialog {
    private Activity activity;
    private final ArrayList<AiConsultListRes.AiConsultList> orders = new ArrayList<>();
    private AiConsultOrderAdapter adapter;

    public OrderListPage(Context context) {
        super(context);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    protected void onInit() {
        setContentView(R.layout.page_ai_consult_orders);
        RecyclerView list = (RecyclerView) findViewById(R.id.rc_data);
        list.setLayoutManager(new LinearLayoutManager(activity));
        // If setActivity has not been called, activity is null here and this line throws a
        // NullPointerException.
        adapter = new AiConsultOrderAdapter(orders, activity.getResources(), activity);
        list.setAdapter(adapter);
    }

    public void setData(ArrayList<AiConsultListRes.AiConsultList> list) {
        // The list is refilled in place rather than replaced, so the adapter keeps reading this
        // one instance.
        orders.clear();
        orders.addAll(list);
        // Before onInit there is no adapter yet; the rows wait in orders and appear once onInit
        // builds it.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
