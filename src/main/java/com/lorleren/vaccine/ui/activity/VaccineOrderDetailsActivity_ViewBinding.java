/*
 * Binds the views of VaccineOrderDetailsActivity to its fields by layout id. Clicks on the pay,
 * change-time and refund views go to its onViewClicked. The constructor does every lookup with a
 * required-view check, so a layout missing any of these ids fails at bind time rather than later.
 * unbind clears each field and detaches the three listeners, and it may be called only once.
 */
package com.lorleren.vaccine.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorleren.vaccine.AppResources;

public class VaccineOrderDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; its null state marks the binding as released.
   */
  private VaccineOrderDetailsActivity target;

  /**
   * Only views with click listeners are kept here, so unbind can detach them. Plain display views
   * need no such field.
   */
  private View viewTvPay;

  private View viewTvChangeTime;

  private View viewTvRefund;

  public VaccineOrderDetailsActivity_ViewBinding(final VaccineOrderDetailsActivity target,
      View source) {
    this.target = target;

    View view;
    // The description string is used in the failure message when the id is absent from the layout.
    view = Utils.findRequiredView(source, AppResources.Id.tv_pay, "field 'tvPay' and method 'onViewClicked'");
    target.tvPay = Utils.castView(view, AppResources.Id.tv_pay, "field 'tvPay'", TextView.class);
    viewTvPay = view;
    // All three clickable views share the one onViewClicked, which must tell them apart by view
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, AppResources.Id.tv_change_time, "field 'tvChangeTime' and method 'onViewClicked'");
    target.tvChangeTime = Utils.castView(view, AppResources.Id.tv_change_time, "field 'tvChangeTime'", TextView.class);
    viewTvChangeTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // From here to tvCreateTime the views are only looked up and type-checked.
    // findRequiredViewAsType combines the lookup with the cast to the given class.
    target.rlBottom = Utils.findRequiredViewAsType(source, AppResources.Id.rl_bottom, "field 'rlBottom'", RelativeLayout.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, AppResources.Id.tv_status, "field 'tvStatus'", TextView.class);
    target.tvCountTime = Utils.findRequiredViewAsType(source, AppResources.Id.tv_count_time, "field 'tvCountTime'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, AppResources.Id.tv_name, "field 'tvName'", TextView.class);
    target.tvPerson = Utils.findRequiredViewAsType(source, AppResources.Id.tv_person, "field 'tvPerson'", TextView.class);
    target.tvInstitution = Utils.findRequiredViewAsType(source, AppResources.Id.tv_institution, "field 'tvInstitution'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, AppResources.Id.tv_time, "field 'tvTime'", TextView.class);
    target.tvTotalPrice = Utils.findRequiredViewAsType(source, AppResources.Id.tv_total_price, "field 'tvTotalPrice'", TextView.class);
    target.tvActualPrice = Utils.findRequiredViewAsType(source, AppResources.Id.tv_actual_price, "field 'tvActualPrice'", TextView.class);
    target.tvOrderNum = Utils.findRequiredViewAsType(source, AppResources.Id.tv_order_num, "field 'tvOrderNum'", TextView.class);
    target.tvCreateTime = Utils.findRequiredViewAsType(source, AppResources.Id.tv_create_time, "field 'tvCreateTime'", TextView.class);
    // tvRefund is bound among the display views, but it is the third clickable one and gets the
    // same debounced listener.
    view = Utils.findRequiredView(source, AppResources.Id.tv_refund, "field 'tvRefund' and method 'onViewClicked'");
    target.tvRefund = Utils.castView(view, AppResources.Id.tv_refund, "field 'tvRefund'", TextView.class);
    viewTvRefund = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The remaining lookups cover two RecyclerViews, two LinearLayout containers and the rest of
    // the display views. None of these gets a listener.
    target.rcData = Utils.findRequiredViewAsType(source, AppResources.Id.rc_data, "field 'rcData'", RecyclerView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, AppResources.Id.tv_phone, "field 'tvPhone'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, AppResources.Id.tv_address, "field 'tvAddress'", TextView.class);
    target.llJudge = Utils.findRequiredViewAsType(source, AppResources.Id.ll_judge, "field 'llJudge'", LinearLayout.class);
    target.rcRefund = Utils.findRequiredViewAsType(source, AppResources.Id.rc_refund, "field 'rcRefund'", RecyclerView.class);
    target.llRefund = Utils.findRequiredViewAsType(source, AppResources.Id.ll_refund, "field 'llRefund'", LinearLayout.class);
    target.tvJudgeTime = Utils.findRequiredViewAsType(source, AppResources.Id.tv_judge_time, "field 'tvJudgeTime'", TextView.class);
    target.iv1 = Utils.findRequiredViewAsType(source, AppResources.Id.iv_1, "field 'iv1'", ImageView.class);
    target.iv2 = Utils.findRequiredViewAsType(source, AppResources.Id.iv_2, "field 'iv2'", ImageView.class);
    target.iv3 = Utils.findRequiredViewAsType(source, AppResources.Id.iv_3, "field 'iv3'", ImageView.class);
    target.iv4 = Utils.findRequiredViewAsType(source, AppResources.Id.iv_4, "field 'iv4'", ImageView.class);
    target.iv5 = Utils.findRequiredViewAsType(source, AppResources.Id.iv_5, "field 'iv5'", ImageView.class);
    target.tvJudgeReason = Utils.findRequiredViewAsType(source, AppResources.Id.tv_judge_reason, "field 'tvJudgeReason'", TextView.class);
    target.rlDate = Utils.findRequiredViewAsType(source, AppResources.Id.rl_date, "field 'rlDate'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    VaccineOrderDetailsActivity target = this.target;
    // Throws on a second call, since the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled, so the activity holds no view references after
    // unbind.
    target.tvPay = null;
    target.tvChangeTime = null;
    target.rlBottom = null;
    target.tvStatus = null;
    target.tvCountTime = null;
    target.tvName = null;
    target.tvPerson = null;
    target.tvInstitution = null;
    target.tvTime = null;
    target.tvTotalPrice = null;
    target.tvActualPrice = null;
    target.tvOrderNum = null;
    target.tvCreateTime = null;
    target.tvRefund = null;
    target.rcData = null;
    target.tvPhone = null;
    target.tvAddress = null;
    target.llJudge = null;
    target.rcRefund = null;
    target.llRefund = null;
    target.tvJudgeTime = null;
    target.iv1 = null;
    target.iv2 = null;
    target.iv3 = null;
    target.iv4 = null;
    target.iv5 = null;
    target.tvJudgeReason = null;
    target.rlDate = null;

    // Listeners are removed from the kept views so they stop calling onViewClicked on the released
    // activity.
    viewTvPay.setOnClickListener(null);
    viewTvPay = null;
    viewTvChangeTime.setOnClickListener(null);
    viewTvChangeTime = null;
    viewTvRefund.setOnClickListener(null);
    viewTvRefund = null;
  }
}
