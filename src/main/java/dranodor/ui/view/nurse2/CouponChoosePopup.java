/*
 * Lists requirement coupons in a RecyclerView and reports which one the user picked. setCoupons
 * copies a non-empty list into coupons. On its first call it builds the CouponAdapter over that
 * same list, and on later calls it refreshes that adapter. addCoupon marks a coupon as selected
 * once the adapter exists. Confirm sends the adapter's selected position back with code 1241, then
 * closes.
 */
package dranodor.ui.view.nurse2;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import modulebase.ui.view.popup.BasePopup;

import dranodor.R;
import dranodor.net.res.nurse2.GetRequirementCouponListRes;
import dranodor.ui.adapter.CouponAdapter;
import dranodor.ui.event.SexAndAgeEvent;

/**
 * 描述:选择优惠券
 */
public class CouponChoosePopup extends BasePopup implements View.OnClickListener {
    /**
     * The adapter holds this same list, so it is cleared and refilled in place to keep the adapter
     * in step.
     */
    ArrayList<GetRequirementCouponListRes.CouponListObj> coupons = new ArrayList<>();
    private String filterText = "";
    private CouponAdapter couponAdapter;
    private RecyclerView recyclerView;
    private Activity activity;

    public CouponChoosePopup(Activity activity) {
        super(activity);
        this.activity = activity;

    }

    @Override
    protected void onCreate() {
        setPopupWindowView(R.layout.popup_choose_coupon);

        findViewById(R.id.iv_cancel).setOnClickListener(this);
        findViewById(R.id.tv_confirm).setOnClickListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.rc_data);
    }

    public void setCoupons(ArrayList<GetRequirementCouponListRes.CouponListObj> list) {
        // A null or empty input keeps the previously shown coupons, but the adapter is still
        // created or refreshed.
        if (list != null && list.size() > 0) {
            coupons.clear();
            coupons.addAll(list);

        }
        // A new layout manager is set on every call.
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));

        if (couponAdapter == null) {

            couponAdapter = new CouponAdapter(coupons, activity.getResources(), activity);
            recyclerView.setAdapter(couponAdapter);
        } else {
            couponAdapter.notifyDataSetChanged();
        }

    }

    public void addCoupon(GetRequirementCouponListRes.CouponListObj coupon) {
        // Before the first setCoupons the adapter is null, so the selection is silently dropped.
        if (couponAdapter != null && coupon != null) {
            couponAdapter.setSelectedCoupon(coupon);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_cancel) {
            dismiss();
        } else if (id == R.id.tv_confirm) {
            // The selected position is sent twice, as the age string and as the position field.
            // The adapter must already exist, which requires an earlier setCoupons.
            SexAndAgeEvent event = new SexAndAgeEvent();
            int position = couponAdapter.getSelectedPosition();
            event.setAge("" + position);
            event.position = position;
            onPopupBackListener.onPopupBack(1241, 0, event);
            dismiss();
        }
    }
}
