/*
 * Shows the cart through two independent requests made by loadCart: the total count goes into
 * countText, and the cart lines go into groups, which the editable adapter shows. A quantity
 * change sends one update and, on code 0, posts OrderRefreshEvent. This activity receives that
 * event itself, so loadCart runs again and both views refresh. Registering in onCreate and
 * unregistering in onDestroy bound when events arrive.
 */
package com.example.mdrugs.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.mdrugs.R;
import com.example.mdrugs.net.manager.DrugAllAmountRequest;
import com.example.mdrugs.net.manager.DrugCartListManager;
import com.example.mdrugs.net.manager.DrugCartUpdateManager;
import com.example.mdrugs.net.req.DrugDetailsReq;
import com.example.mdrugs.net.res.DrugAddToCenterRes;
import com.example.mdrugs.net.res.DrugGetAllAmountRes;
import com.example.mdrugs.ui.adapter.DrugOrderGroupAdapter;
import com.example.mdrugs.ui.event.OrderRefreshEvent;

import java.util.ArrayList;

import modulebase.net.res.pat.UserPat;
import modulebase.ui.base.BaseActivity;
import modulebase.util.common.IntentUtil;
import modulebase.util.common.ToastUtil2;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The drug cart: how many drugs it holds, and its lines by pharmacy, whose quantities minus and
 * plus change (minus at one takes the drug out). A change is posted as OrderRefreshEvent, on which
 * the cart and the shop's count reload.
 */
public class ShoppingCenterActivity extends BaseActivity implements DrugOrderGroupAdapter.OnDrugListener {
    private TextView countText;
    /**
     * Shared with the adapter by reference, so it is cleared and refilled in place rather than
     * replaced.
     */
    private final ArrayList<DrugAddToCenterRes.AddToCenter.ShoppingCartInfos> groups = new ArrayList<>();
    private DrugOrderGroupAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.drug_activity_shopping_center);
        setBarColor();
        setBarBack();
        setBarTvText(1, "购物车");
        countText = (TextView) findViewById(R.id.tv_cart_count);
        RecyclerView cartList = (RecyclerView) findViewById(R.id.rc_cart);
        cartList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new DrugOrderGroupAdapter(groups, getResources(), this);
        adapter.setEditable(true);
        adapter.setFreightOnline(true);
        adapter.setOnDrugListener(this);
        cartList.setAdapter(adapter);
        EventBus.getDefault().register(this);
        loadCart();
    }

    /**
     * Runs on the main thread because it updates views. The event comes from this screen's own
     * quantity changes and from other screens, such as an add on the details screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(OrderRefreshEvent event) {
        loadCart();
    }

    private void loadCart() {
        UserPat user = application.getUser();
        // Without a logged-in user, neither request is sent and the cart stays as it is.
        if (user == null) {
            return;
        }
        DrugAllAmountRequest request = new DrugAllAmountRequest(this);
        request.getRequest().setLoginUserId(user.id);
        request.setCallback(new DrugAllAmountRequest.AmountCallback() {
            @Override
            public void onSuccess(Object data) {
                DrugGetAllAmountRes res = (DrugGetAllAmountRes) data;
                // A non-zero code on the count is ignored silently; only a failed request shows a
                // toast.
                if (res.getCode() == 0) {
                    countText.setText("购物车共 " + res.getObj() + " 件药品");
                }
            }

            @Override
            public void onFailure(String error) {
                ToastUtil2.showToast(error);
            }
        });
        request.request();
        DrugCartListManager manager = new DrugCartListManager(this);
        manager.getRequest().setLoginUserId(user.id);
        manager.setOnResultListener(new AnswerListener(this) {
            @Override
            protected void onAnswer(Object res) {
                DrugAddToCenterRes answer = (DrugAddToCenterRes) res;
                if (answer.getCode() != 0) {
                    ToastUtil2.showToast(answer.getMsg());
                    return;
                }
                groups.clear();
                // The server's groups are taken whole, so the adapter shows the lines grouped by
                // pharmacy exactly as they arrived.
                groups.addAll(answer.getObj().getShoppingCartInfos());
                adapter.notifyDataSetChanged();
            }
        });
        manager.request();
    }

    @Override
    public void onQuantityChange(int groupIndex, int itemIndex, int quantity) {
        DrugCartUpdateManager manager = new DrugCartUpdateManager(this);
        DrugDetailsReq req = manager.getRequest();
        req.setLoginUserId(application.getUser().id);
        // groupIndex and itemIndex come from the adapter's rows over groups, so they index the
        // list as last loaded.
        req.setDrugId(groups.get(groupIndex).getDrugsInfos().get(itemIndex).getDrug().getId());
        // The new quantity is sent as given; the cart is not changed locally but reloaded through
        // OrderRefreshEvent.
        req.quantity = quantity;
        manager.setOnResultListener(new AnswerListener(this) {
            @Override
            protected void onAnswer(Object res) {
                DrugAddToCenterRes answer = (DrugAddToCenterRes) res;
                if (answer.getCode() == 0) {
                    EventBus.getDefault().post(new OrderRefreshEvent());
                } else {
                    ToastUtil2.showToast(answer.getMsg());
                }
            }
        });
        showLoading();
        manager.request();
    }

    @Override
    public void onDrugClick(int parentPos, int groupIndex, DrugAddToCenterRes.AddToCenter.ShoppingCartInfos.DrugsInfo drugsInfo) {
        // parentPos and groupIndex are not read; only the drug's id goes to the details screen.
        IntentUtil.startActivity(DrugDetailsActivity.class, drugsInfo.getDrug().getId());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistered so that a posted OrderRefreshEvent no longer reaches this finished screen.
        EventBus.getDefault().unregister(this);
    }
}
