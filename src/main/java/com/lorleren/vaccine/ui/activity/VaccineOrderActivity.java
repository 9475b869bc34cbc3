/*
 * Hosts two order-list pages in a pager under two tab headers and runs the cancel and date-change
 * requests those pages ask for. onCreate inflates and binds the views, builds the pages and
 * selects the first tab. Tab clicks swap the header colours, the underline and the pager index. A
 * page calls showCancelPopup, which stores the order id and opens ChooseDatePopup. The popup
 * answers through onPopupBack, which sends the matching request with that stored id and, on
 * success, posts an AgeEvent on the default EventBus.
 */
package com.lorleren.vaccine.ui.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.library.baseui.view.page.ViewPagerNotSlide;
import com.lorleren.vaccine.AppResources;
import com.lorleren.vaccine.R2;
import com.lorleren.vaccine.net.api.AppointmentDateUpdate;
import com.lorleren.vaccine.net.api.OrderCancel;
import com.lorleren.vaccine.net.req.CancelOrderReq;
import com.lorleren.vaccine.net.res.VaccineDetailsRes;
import com.lorleren.vaccine.ui.event.AgeEvent;
import com.lorleren.vaccine.ui.page.MRegisterOrderListPage;
import com.lorleren.vaccine.ui.page.MVaccineOrderListPage;
import com.lorleren.vaccine.ui.popup.ChooseDatePopup;

import java.util.ArrayList;

import modulebase.util.common.ToastUtil2;
import modulebase.ui.base.BaseActivity;
import modulebase.ui.adapter.MainPagerAdapter;
import modulebase.ui.page.BaseDialog;

import org.greenrobot.eventbus.EventBus;

public class VaccineOrderActivity extends BaseActivity {

    @BindView(R2.id.iv_back)
    ImageView ivBack;
    @BindView(R2.id.tv_order)
    TextView tvOrder;
    @BindView(R2.id.view_order)
    View viewOrder;
    @BindView(R2.id.rl_order)
    RelativeLayout rlOrder;
    @BindView(R2.id.tv_register)
    TextView tvRegister;
    @BindView(R2.id.view_register)
    View viewRegister;
    @BindView(R2.id.rl_register)
    RelativeLayout rlRegister;
    @BindView(R2.id.vp)
    ViewPagerNotSlide vp;

    /**
     * Built from initPages in onCreate; the pager reads its pages by index.
     */
    private MainPagerAdapter adapter;

    /**
     * Index 0 is the vaccine order list and index 1 the register list; the tab handlers rely on
     * this order through setCurrentItem(0) and setCurrentItem(1).
     */
    ArrayList<BaseDialog> pages;
    private MVaccineOrderListPage orderListPage;
    private MRegisterOrderListPage registerListPage;
    /**
     * Order targeted by the next popup result. It is set by showCancelPopup and read in
     * onPopupBack, so a result applies to the last order passed in. It stays "" until the first
     * call.
     */
    String orderId = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, which looks the views up in it.
        // showOrderTab runs last because it uses the bound views and the adapter.
        setContentView(AppResources.Layout.activity_vaccine_order);
        initStatusBar();
        setBarColor();
        setBarBack();
        bindActivity(this);
        setStatusBarLightMode(this, true);
        ButterKnife.bind(this);
        adapter = new MainPagerAdapter(initPages());
        vp.setAdapter(adapter);

        showOrderTab();
    }

    private ArrayList<BaseDialog> initPages() {
        pages = new ArrayList<>();
        orderListPage = new MVaccineOrderListPage(this);
        // Each page gets a back-reference so it can call showCancelPopup here. orderListPage is
        // also kept so its date can be updated after a successful change.
        orderListPage.setActivity(this);
        pages.add(orderListPage);


        registerListPage = new MRegisterOrderListPage(this);
        registerListPage.setOrderActivity(this);
        pages.add(registerListPage);
        return pages;
    }

    @OnClick({R2.id.iv_back, R2.id.rl_order, R2.id.rl_register})
    public void onViewClicked(View view) {
        // The checks are independent ifs, and each id matches at most one of them.
        int id = view.getId();
        if (id == AppResources.Id.iv_back) {
            this.finish();
        }

        if (id == AppResources.Id.rl_order) {
            showOrderTab();
        }
        if (id == AppResources.Id.rl_register) {
            // Mirror of showOrderTab: it greys the order header, moves the underline to the
            // register tab and shows page 1.
            tvOrder.setTextColor(this.getResources().getColor(AppResources.Color.black88));
            viewOrder.setVisibility(View.GONE);
            viewRegister.setVisibility(View.VISIBLE);
            tvRegister.setTextColor(this.getResources().getColor(AppResources.Color.green_1a));
            vp.setCurrentItem(1);

        }
    }

    /**
     * Highlights the order header in green, shows its underline, hides the register underline and
     * shows page 0.
     */
    private void showOrderTab() {
        tvOrder.setTextColor(this.getResources().getColor(AppResources.Color.green_1a));
        viewOrder.setVisibility(View.VISIBLE);
        viewRegister.setVisibility(View.GONE);
        tvRegister.setTextColor(this.getResources().getColor(AppResources.Color.black88));
        vp.setCurrentItem(0);
    }


    /**
     * detailId goes to the popup for its own use. orderId is kept for the request sent when the
     * popup answers.
     */
    public void showCancelPopup(String detailId, String orderId) {
        this.orderId = orderId;
        ChooseDatePopup popup = new ChooseDatePopup(this, detailId);
        popup.setOnPopupBackListener(this);
        popup.setDetailId(detailId);
        popup.showLocation(Gravity.BOTTOM);

    }

    @Override
    public void onPopupBack(int where, int requestId, Object obj) {
        // Code 1242 carries the cancel reason as a String, and code 1244 below carries the new
        // appointment date. Any other code only reaches the super call.
        if (where == 1242) {
            String reason = (String) obj;
            OrderCancel orderCancel = new OrderCancel(this);
            CancelOrderReq cancelOrderReq = orderCancel.getRequest();
            cancelOrderReq.orderId = orderId;
            cancelOrderReq.reason = reason;
            // Both callbacks hide the loading view and toast the server message or error. Only a
            // response with succ set posts AgeEvent, so subscribers can refresh.
            orderCancel.setListener(new OrderCancel.OrderCancelListener() {
                @Override
                public void onSuccess(Object obj) {
                    dismissLoading();
                    VaccineDetailsRes vaccineDetailsRes = (VaccineDetailsRes) obj;
                    ToastUtil2.showToast(vaccineDetailsRes.msg);
                    if (vaccineDetailsRes.succ) {
                        EventBus.getDefault().post(new AgeEvent());
                    }
                }

                @Override
                public void onError(String errorMsg) {
                    dismissLoading();
                    ToastUtil2.showToast(errorMsg);
                }
            });
            orderCancel.request();
            // The loading view is shown after the request starts and is hidden in either callback.
            showLoading();
        } else if (where == 1244) {
            String date = (String) obj;
            AppointmentDateUpdate appointmentDateUpdate = new AppointmentDateUpdate(this);
            CancelOrderReq cancelOrderReq = appointmentDateUpdate.getRequest();
            cancelOrderReq.appointmentDate = date;
            cancelOrderReq.orderId = orderId;
            appointmentDateUpdate.setListener(new AppointmentDateUpdate.AppointmentDateUpdateListener() {
                @Override
                public void onSuccess(Object obj) {
                    dismissLoading();
                    VaccineDetailsRes vaccineDetailsRes = (VaccineDetailsRes) obj;
                    ToastUtil2.showToast(vaccineDetailsRes.msg);
                    if (vaccineDetailsRes.succ) {
                        EventBus.getDefault().post(new AgeEvent());
                        // The list page gets the new date only after succ is true; on failure the
                        // page keeps its old date.
                        orderListPage.updateAppointmentDate(date);
                    }
                }

                @Override
                public void onError(String errorMsg) {
                    dismissLoading();
                    ToastUtil2.showToast(errorMsg);
                }
            });
            appointmentDateUpdate.request();
            showLoading();
        }

        // The base handler runs for every code, after any request has been started.
        super.onPopupBack(where, requestId, obj);
    }


}
