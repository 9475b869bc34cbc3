/*
 * Authorizations page listing the entries under usings.others of the grant list for the logged-in
 * user, each with a cancel action. loadData sends a reused GrantList request and, on success,
 * refills a single list held by the adapter; the adapter is created only on the first response.
 * Cancelling asks for confirmation in a dialog on the activity given through setActivity, then
 * sends a GrantStop request. On success a MyRefreshBean is posted, and every subscribed page, this
 * one included, reloads through onBack. The page is registered on the EventBus from onInit until
 * onDestroy.
 */
package com.elvitec.pat.mhealthcare.ui.home.authorize;

import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvitec.pat.mhealthcare.R;
import com.elvitec.pat.mhealthcare.net.api.deviceauth.GrantList;
import com.elvitec.pat.mhealthcare.net.api.deviceauth.GrantStop;
import com.elvitec.pat.mhealthcare.net.req.authorize.SubmitApplicationReq;
import com.elvitec.pat.mhealthcare.ui.activity.authorize.AuthorizeDataQueryActivity;
import com.elvitec.pat.mhealthcare.ui.adapter.authorize.MineAuthorizedAdapter;
import com.elvitec.pat.mhealthcare.ui.bean.MyRefreshBean;

import java.util.ArrayList;

import modulebase.util.common.ToastUtil2;
import modulebase.net.res.authorize.SearchAllDataRes;
import modulebase.net.res.authorize.SearchPersonRes;
import modulebase.ui.page.BaseDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineAuthorizedPage extends BaseDialog implements View.OnClickListener {

    private RecyclerView recyclerView;
    private View emptyView;

    private GrantList dataRequest;
    private MineAuthorizedAdapter adapter;

    private int pageIndex = 0;
    /**
     * Backing list shared with the adapter; it is cleared and refilled in place, so the adapter
     * sees the new rows after notifyDataSetChanged.
     */
    private ArrayList<SearchAllDataRes.AllDataRes2> dataList = new ArrayList<>();
    private GrantStop submitRequest;
    /**
     * Context for the confirmation dialog; it must be set before a cancel tap.
     */
    private AuthorizeDataQueryActivity activity;

    public MineAuthorizedPage(Context context) {
        super(context);
    }

    @Override
    protected void onInit() {
        setContentView(R.layout.page_mine_authorized);
        recyclerView = (RecyclerView) findViewById(R.id.rc_data);
        emptyView = findViewById(R.id.rv_nurse_none);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        EventBus.getDefault().register(this);

        loadData();
    }


    public void loadData() {
        // The request object is kept across reloads; only the user id and the listener are set
        // again each time.
        if (dataRequest == null) {
            dataRequest = new GrantList(this);
        }
        // Reads the current user's id, so a logged-in user is required here.
        dataRequest.getRequest().setLoginUserId(application.getUser().id);
        Log.e("req ", dataRequest.getRequest().toString());
        dataRequest.setListener(new GrantList.ResultListener() {
            @Override
            public void onSuccess(Object object) {
                dismissLoading();
                SearchAllDataRes allDataRes = (SearchAllDataRes) object;
                if (allDataRes.getCode() == 0) {
                    // Only the others branch is used here; OthersAuthorizedPage shows the owners
                    // branch of the same response.
                    ArrayList<SearchAllDataRes.AllDataRes2> res2 = allDataRes.getObj().usings.others;
                    // A null list keeps the previous rows instead of clearing them.
                    if (res2 != null) {
                        dataList.clear();
                        dataList.addAll(res2);
                    }
                    emptyView.setVisibility(dataList.isEmpty() ? View.VISIBLE : View.GONE);
                    // The adapter and its listeners are created on the first successful response;
                    // later responses only notify it.
                    if (adapter == null) {
                        adapter = new MineAuthorizedAdapter(dataList, context.getResources(), context);
                        adapter.setItemListener(new MineAuthorizedAdapter.ItemListener() {
                            @Override
                            public void onItemClick(SearchAllDataRes.AllDataRes item) {

                            }

                            @Override
                            public void onCancelClick(SearchAllDataRes.AllDataRes item) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                                builder.setMessage("是否解除此类数据关联？解除后此人将不能再查看你的数据");
                                builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // One GrantStop is reused for every cancel, and its
                                        // request fields are overwritten each time.
                                        if (submitRequest == null)
                                            submitRequest = new GrantStop(MineAuthorizedPage.this);

                                        // The four identifiers of the tapped entry go into the
                                        // request; switchToCancel is not called on this page,
                                        // unlike OthersAuthorizedPage.
                                        SubmitApplicationReq request = submitRequest.getRequest();
                                        request.id = item.id;
                                        request.deviceTypeId = item.deviceTypeId;
                                        request.applyUserId = item.applyUserId;
                                        request.grantUserId = item.grantUserId;
                                        submitRequest.setListener(new GrantStop.ResultListener() {
                                            @Override
                                            public void onSuccess(Object object) {
                                                dismissLoading();
                                                SearchPersonRes res = (SearchPersonRes) object;
                                                ToastUtil2.showToast(res.getMsg());
                                                // A successful result reloads every registered
                                                // authorized page, so the removed entry drops out of
                                                // the lists.
                                                if (res.getCode() == 0)
                                                    EventBus.getDefault().post(new MyRefreshBean());
                                            }

                                            @Override
                                            public void onError(String error) {
                                                dismissLoading();
                                                ToastUtil2.showToast(error);
                                            }
                                        });
                                        // showLoading and the request run only after the user
                                        // confirms, so tapping No sends nothing.
                                        showLoading();
                                        submitRequest.request();
                                    }
                                });
                                builder.setNegativeButton("否", null);
                                builder.show();
                            }
                        });
                        recyclerView.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    // On a non-zero code the server message is toasted, and the list and empty
                    // view stay unchanged.
                    ToastUtil2.showToast(allDataRes.getMsg());
                }
            }

            @Override
            public void onError(String error) {
                dismissLoading();
                ToastUtil2.showToast(error);
            }
        });
        showLoading();
        dataRequest.request();

    }

    @Override
    public void refreshData() {

    }

    @Override
    public void onPageShow() {
        // refreshData is empty, so showing the page does not reload it; reloads come from onInit
        // and MyRefreshBean events.
        refreshData();
    }

    public void setActivity(AuthorizeDataQueryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(MyRefreshBean event) {
        // Reloads on every MyRefreshBean, including the one this page posts after a successful
        // cancel.
        loadData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
