/*
 * Wraps a coupon list in a page: onInit builds the adapter and a DiscountListRequest that answers
 * to this page, loadData sends it, and onResponse fills the adapter and sets the loading state.
 * The pick flag, fixed at construction, decides both which coupons are requested and what a tap
 * does. showDetails looks a coupon up by id among the rows already loaded, so it finds nothing
 * before the list arrives.
 */
package mmine.ui.page;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.widget.ListView;

import com.library.baseui.utils.time.DateUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import mmine.R;
import mmine.net.request.DiscountListRequest;
import mmine.net.res.discount.DiscountRes;
import mmine.ui.discount.DiscountListAdapter;

import modulebase.ui.event.DiscountsEvent;
import modulebase.ui.page.BaseDialog;

/**
 * The login user's coupons; a coupon's details text shows its terms. To pick one for a payment
 * (pick true) only the coupons that can be used are listed, and a tapped coupon is handed to the
 * pay screen as a DiscountsEvent (type 1) before the screen closes.
 */
public class DiscountPage extends BaseDialog implements DiscountActionHandler {

    private final boolean pick;
    private DiscountListAdapter adapter;
    private DiscountListRequest request;

    public DiscountPage(Context context, boolean pick) {
        super(context, true);
        this.pick = pick;
    }

    @Override
    protected void onInit() {
        setContentView(R.layout.mbase_view_list);
        adapter = new DiscountListAdapter(this) {
            @Override
            protected void onChildClick(int position, int id) {
                // In pick mode a tap on any child except the details text picks the coupon; the
                // details text, and every tap in browse mode, go to the adapter's own handling.
                if (pick && id != R.id.details_tv) {
                    onPicked(getItem(position));
                    return;
                }
                super.onChildClick(position, id);
            }
        };
        ((ListView) findViewById(R.id.lv)).setAdapter(adapter);
        request = new DiscountListRequest(this);
        // null leaves the status unset, so browsing gets coupons of every status.
        request.setCouponStatus(pick ? "0" : null);
    }

    @Override
    public void loadData() {
        request.request();
    }

    private void onPicked(DiscountRes res) {
        DiscountsEvent event = new DiscountsEvent();
        // The event carries the id, name and reduction in fen; the page's context is then cast to
        // Activity and finished, so the page must be built with an Activity.
        event.type = 1;
        event.id = res.id;
        event.name = res.couponName;
        event.price = res.getReductionMoney();
        EventBus.getDefault().post(event);
        ((Activity) context).finish();
    }

    @Override
    public void showDetails(String id) {
        for (int i = 0; i < adapter.getCount(); i++) {
            DiscountRes res = adapter.getItem(i);
            if (res.id.equals(id)) {
                // Money is in fen, so dividing by 100.0 gives yuan: fullMoney 10000 and
                // reductionMoney 500 read as 满100.0元减5.0元.
                String terms = "满" + res.getFullMoney() / 100.0 + "元减" + res.getReductionMoney() / 100.0 + "元\n"
                        + res.couponDescribe + "\n有效期" + DateUtil.formatDate(res.startTime, DateUtil.FORMAT_DATE)
                        + " 至 " + DateUtil.formatDate(res.endTime, DateUtil.FORMAT_DATE);
                new AlertDialog.Builder(context).setTitle(res.couponName).setMessage(terms)
                        .setPositiveButton("知道了", null).show();
            }
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onResponse(int what, Object obj, String msg, String other) {
        if (what == 300) {
            adapter.setData((List<DiscountRes>) obj);
            // The first argument is true when the loaded list has no rows.
            loadingSucceed(adapter.getCount() == 0, true);
        } else {
            loadingFailed();
        }
        super.onResponse(what, obj, msg, other);
    }
}
