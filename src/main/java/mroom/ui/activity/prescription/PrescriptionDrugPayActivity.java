/*
 * Pays for one waiting delivery order of prescribed drugs. onCreate inserts the address, delivery
 * and parcel rows above the price total and asks for orders of status 0. The orders reply keeps
 * the chosen order and turns every other order into a parcel it may be merged into. A delivery way
 * or parcel picked in a popup, and an address sent as an ExpressAddrEvent, fill the shared fields
 * address, delivery and merged; each popup pick recomputes the total. onPayPrepared checks that an
 * address and a delivery or parcel are set before sending the pay request, and its 7071 reply
 * starts Alipay or WeChat according to the remembered payType.
 */
package mroom.ui.activity.prescription;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.library.baseui.util.text.SpanUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import lorrizo.net.res.express.ExpressAddrRes;
import lorrizo.ui.activity.address.AddrActivity;
import lorrizo.ui.express.ExpressAddrEvent;
import modulebase.ui.activity.PayDiscountsActivity;
import modulebase.util.common.IntentUtil;
import modulebase.util.common.ToastUtil2;
import mroom.R;
import mroom.net.manager.express.DeliveriesRequest;
import mroom.net.manager.express.ExpressOrdersRequest;
import mroom.net.manager.express.ExpressPayRequest;
import mroom.net.res.drug_person.GetPackageListRes;
import mroom.net.res.express.ExpressDeliveryRes;
import mroom.net.res.express.ExpressOrderRes;
import mroom.ui.popup.option.ExpressPopup;
import mroom.ui.popup.option.PackagePopup;

/**
 * 处方支付: a delivery order of prescribed drugs that waits for payment (arg0; empty: the first
 * one), paid on the discounts-and-points screen once its address (AddrActivity), its way of
 * delivery (ExpressPopup) or the parcel of another waiting order it goes with (PackagePopup) are
 * chosen; the delivery fee is added to the drugs'.
 */
public class PrescriptionDrugPayActivity extends PayDiscountsActivity {
    private TextView drugsTv, addrTv, wayTv, packageTv;
    /**
     * Set only from the orders reply, where it stays null when no order matched; getTotal and
     * onPayPrepared both read it.
     */
    private ExpressOrderRes order;
    private ExpressAddrRes address;
    private ExpressDeliveryRes delivery;
    /**
     * The other order's parcel this one goes with; while it is set, no delivery way is required
     * and the delivery fee is left out of the total.
     */
    private GetPackageListRes.PackageObj merged;
    /**
     * Every waiting order other than the paid one, filled in the orders reply as parcel options
     * for PackagePopup.
     */
    private final ArrayList<GetPackageListRes.PackageObj> packages = new ArrayList<>();
    private DeliveriesRequest deliveriesRequest;
    private ExpressPayRequest payRequest;
    private ExpressPopup expressPopup;
    private PackagePopup packagePopup;
    /**
     * The method passed to onPayPrepared, kept so that the 7071 reply knows whether to start
     * Alipay (1) or WeChat.
     */
    private int payType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBarTvText(1, "处方支付");
        // The express rows are inserted at index 0 of the parent of the price total, so they sit
        // above everything already in that container.
        ViewGroup content = (ViewGroup) findViewById(R.id.price_total_rl).getParent();
        View rows = getLayoutInflater().inflate(R.layout.mroom_pay_express, content, false);
        content.addView(rows, 0);
        drugsTv = (TextView) findViewById(R.id.express_drugs_tv);
        addrTv = (TextView) findViewById(R.id.express_addr_tv);
        wayTv = (TextView) findViewById(R.id.express_way_tv);
        packageTv = (TextView) findViewById(R.id.express_package_tv);
        addrTv.setOnClickListener(this);
        wayTv.setOnClickListener(this);
        packageTv.setOnClickListener(this);
        deliveriesRequest = new DeliveriesRequest(this);
        payRequest = new ExpressPayRequest(this);
        ExpressOrdersRequest ordersRequest = new ExpressOrdersRequest(this);
        // Status 0 is the one ExpressOrderAdapter treats as waiting for payment, where it opens
        // this screen.
        ordersRequest.setStatus(0);
        ordersRequest.request();
    }

    /** The drugs' fee, with the delivery's unless the order goes in another order's parcel. */
    private int getTotal() {
        // For example, totalFee 2500 with a delivery of fee 800 and no parcel gives 3300; once a
        // parcel is chosen, the total is 2500 again.
        return order.totalFee + (merged == null && delivery != null ? delivery.deliveryFee : 0);
    }

    @Override
    public void onResponse(int id, Object obj, String code, String msg) {
        switch (id) {
            case 7031:
                for (ExpressOrderRes res : (List<ExpressOrderRes>) obj) {
                    // The first order whose id equals arg0 becomes the paid order; without arg0
                    // the first order in the list does. Once order is set, every later item,
                    // including a repeat of the same id, falls through to the parcel list.
                    if (order == null && (TextUtils.isEmpty(getStringArg("arg0")) || res.id.equals(getStringArg("arg0")))) {
                        order = res;
                        continue;
                    }
                    GetPackageListRes.PackageObj pkg = new GetPackageListRes.PackageObj();
                    pkg.id = res.id;
                    pkg.packageName = res.drugNames;
                    packages.add(pkg);
                }
                // No order matched, so loadingSucceed is called with both flags true and a toast
                // says there is nothing to pay, leaving the rows unfilled.
                if (order == null) {
                    loadingSucceed(true, true);
                    ToastUtil2.showToast("没有待支付的处方");
                    break;
                }
                // Fees are kept in hundredths, so a totalFee of 1250 shows as formatPrice(12.5).
                drugsTv.setText(order.drugNames + "  " + SpanUtil.formatPrice((double) order.totalFee / 100));
                setTotalPrice(getTotal());
                loadData();
                break;
            case 7032:
                loadingFailed();
                break;
            case 7051:
                dismissLoading();
                // The popup is made once and reused; each reply replaces its items before it
                // shows.
                if (expressPopup == null) {
                    expressPopup = new ExpressPopup(this);
                    expressPopup.setOnPopupBackListener(this);
                }
                expressPopup.setItems((List<ExpressDeliveryRes>) obj);
                expressPopup.showLocation(Gravity.BOTTOM);
                break;
            case 7071:
                dismissLoading();
                // payType was saved in onPayPrepared: 1 starts Alipay and any other value WeChat,
                // matching the ALIPAY or WECHATPAY string sent with the request.
                if (payType == 1) {
                    payByAlipay((String) obj);
                } else {
                    payWechatType1((String) obj);
                }
                break;
            default:
                dismissLoading();
                break;
        }
        // Every id, handled here or not, is also passed to the superclass.
        super.onResponse(id, obj, code, msg);
    }

    @Override
    protected void onViewClick(int id) {
        if (id == R.id.express_addr_tv) {
            IntentUtil.startActivity(AddrActivity.class);
        } else if (id == R.id.express_way_tv) {
            showLoading();
            deliveriesRequest.request();
        } else if (id == R.id.express_package_tv) {
            // With no other waiting order there is nothing to merge with, so the popup is not
            // opened.
            if (packages.isEmpty()) {
                ToastUtil2.showToast("没有可合并的包裹");
                return;
            }
            if (packagePopup == null) {
                packagePopup = new PackagePopup(this);
                packagePopup.setOnPopupBackListener(this);
                // The packages are handed over only when the popup is first made.
                packagePopup.setPackages(packages);
            }
            packagePopup.showLocation(Gravity.BOTTOM);
        } else {
            super.onViewClick(id);
        }
    }

    /** A way of delivery (0, 0, way); a parcel to go with (1242, 1, package) or none (1242, 2). */
    @Override
    public void onPopupBack(int requestCode, int resultCode, Object data) {
        if (requestCode == 0) {
            delivery = (ExpressDeliveryRes) data;
            wayTv.setText("配送方式：" + delivery.deliveryName + "  " + SpanUtil.formatPrice((double) delivery.deliveryFee / 100));
        } else if (requestCode == 1242) {
            // Result code 1 carries the chosen parcel; any other result under 1242 clears the
            // merge.
            merged = resultCode == 1 ? (GetPackageListRes.PackageObj) data : null;
            packageTv.setText("合并包裹：" + (merged == null ? "不合并" : merged.packageName));
            packagePopup.dismiss();
        }
        // This runs for every popup result, so the total follows the current delivery and merged
        // values.
        setTotalPrice(getTotal());
        loadData();
        super.onPopupBack(requestCode, resultCode, data);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(ExpressAddrEvent event) {
        address = event.address;
        addrTv.setText("收货地址：" + address.consigneeName + "  " + address.consigneeMobile + "\n" + address.address);
    }

    @Override
    protected void onPayPrepared(int payType, String cpnId, int integralUse) {
        // The address is checked first, then the delivery; a merged parcel stands in for a
        // delivery way, so either one is enough.
        if (address == null) {
            ToastUtil2.showToast("请选择收货地址");
            return;
        }
        if (merged == null && delivery == null) {
            ToastUtil2.showToast("请选择配送方式");
            return;
        }
        this.payType = payType;
        showLoading();
        // The delivery name is sent only when a way was picked, and the parcel id only when
        // merging; each is null otherwise.
        payRequest.request(order.id, address.id, delivery == null ? null : delivery.deliveryName,
                merged == null ? null : merged.id, payType == 1 ? "ALIPAY" : "WECHATPAY", cpnId, integralUse);
    }
}
