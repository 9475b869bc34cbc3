/*
 * Shows the delivery orders of one status in a pull-to-refresh list inside a BaseDialog. onInit
 * builds the list with an ExpressOrderAdapter, creates an ExpressOrdersRequest set to the status
 * and starts the first load. loadData, also run on each pull, only sends that request. onResponse
 * fills the adapter when the code is 7031 and reports failure for any other code.
 */
package mroom.ui.page.transport;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.List;

import modulebase.ui.page.BaseDialog;
import mroom.R;
import mroom.net.manager.express.ExpressOrdersRequest;
import mroom.net.res.express.ExpressOrderRes;
import mroom.ui.adapter.express.ExpressOrderAdapter;

/**
 * The delivery orders of one status (1: on their way, 2: received), pulled to refresh.
 */
public class StatusOrdersView extends BaseDialog {
    /**
     * Fixed at construction and copied into the request in onInit before any load.
     */
    private final int status;
    private ExpressOrderAdapter adapter;
    private ExpressOrdersRequest request;

    public StatusOrdersView(Context context, int status) {
        super(context, true);
        this.status = status;
    }

    @Override
    protected void onInit() {
        setContentView(R.layout.mbase_view_rc_swipe);
        SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) findViewById(R.id.view_sl);
        refreshLayout.setOnRefreshListener(this::loadData);
        setRefreshLayout(refreshLayout);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.view_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new ExpressOrderAdapter();
        recyclerView.setAdapter(adapter);
        // The request must exist before loadData runs; loadData before onInit would dereference a
        // null request.
        request = new ExpressOrdersRequest(this);
        request.setStatus(status);
        loadData();
    }

    @Override
    public void loadData() {
        request.request();
    }

    @Override
    public void onResponse(int what, Object obj, String msg, String other) {
        // 7031 is the only code treated as success, and obj is cast unchecked to a list of
        // ExpressOrderRes. An empty result still counts as loaded and is flagged through the first
        // argument.
        if (what == 7031) {
            adapter.setData((List<ExpressOrderRes>) obj);
            loadingSucceed(adapter.getItemCount() == 0, true);
        } else {
            loadingFailed();
        }
        // Runs after either branch, so the base class sees every response.
        super.onResponse(what, obj, msg, other);
    }
}
