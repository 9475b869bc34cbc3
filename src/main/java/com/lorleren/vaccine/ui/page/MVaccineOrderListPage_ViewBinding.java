/*
 * Binds MVaccineOrderListPage's views from a source view and routes clicks on its six filter rows
 * to onViewClicked. The constructor looks up each view by id and stores it in the page's fields.
 * It also keeps the six clickable rows so that unbind can detach their listeners. unbind then sets
 * every field to null and may run only once.
 */
package com.lorleren.vaccine.ui.page;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorleren.vaccine.R;

public class MVaccineOrderListPage_ViewBinding implements Unbinder {
  /**
   * Page whose fields are filled; unbind sets it to null to mark the bindings as cleared.
   */
  private MVaccineOrderListPage target;

  /**
   * Clickable rows, kept only so unbind can remove their listeners.
   */
  private View allView;
  private View payView;
  private View vaccineView;
  private View finishView;
  private View cancerView;
  private View refundView;

  public MVaccineOrderListPage_ViewBinding(MVaccineOrderListPage target, View source) {
    this.target = target;

    View view;
    // Required lookups: a missing id or a view of another type fails here, with the quoted field
    // name in the error message.
    target.tvAll = Utils.findRequiredViewAsType(source, R.id.tv_all, "field 'tvAll'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_all, "field 'rlAll' and method 'onViewClicked'");
    target.rlAll = Utils.castView(view, R.id.rl_all, "field 'rlAll'", RelativeLayout.class);
    allView = view;
    // The debouncing listener drops rapid repeat clicks, so one tap reloads the list once; every
    // row calls the same onViewClicked, which tells the rows apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvPay = Utils.findRequiredViewAsType(source, R.id.tv_pay, "field 'tvPay'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_pay, "field 'rlPay' and method 'onViewClicked'");
    target.rlPay = Utils.castView(view, R.id.rl_pay, "field 'rlPay'", RelativeLayout.class);
    payView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvVaccine = Utils.findRequiredViewAsType(source, R.id.tv_vaccine, "field 'tvVaccine'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_vaccine, "field 'rlVaccine' and method 'onViewClicked'");
    target.rlVaccine = Utils.castView(view, R.id.rl_vaccine, "field 'rlVaccine'", RelativeLayout.class);
    vaccineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvFinish = Utils.findRequiredViewAsType(source, R.id.tv_finish, "field 'tvFinish'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_finish, "field 'rlFinish' and method 'onViewClicked'");
    target.rlFinish = Utils.castView(view, R.id.rl_finish, "field 'rlFinish'", RelativeLayout.class);
    finishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    // The rl_cancer row's label is bound to tvCancel, the field the page bolds for that row.
    view = Utils.findRequiredView(source, R.id.rl_cancer, "field 'rlCancer' and method 'onViewClicked'");
    target.rlCancer = Utils.castView(view, R.id.rl_cancer, "field 'rlCancer'", RelativeLayout.class);
    cancerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvRefund = Utils.findRequiredViewAsType(source, R.id.tv_refund, "field 'tvRefund'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_refund, "field 'rlRefund' and method 'onViewClicked'");
    target.rlRefund = Utils.castView(view, R.id.rl_refund, "field 'rlRefund'", RelativeLayout.class);
    refundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The list and the empty view get no click listener, so they are not kept for unbind.
    target.rcData = Utils.findRequiredViewAsType(source, R.id.rc_data, "field 'rcData'", RecyclerView.class);
    target.rvNurseNone = Utils.findRequiredViewAsType(source, R.id.rv_nurse_none, "field 'rvNurseNone'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    MVaccineOrderListPage target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.tvAll = null;
    target.rlAll = null;
    target.tvPay = null;
    target.rlPay = null;
    target.tvVaccine = null;
    target.rlVaccine = null;
    target.tvFinish = null;
    target.rlFinish = null;
    target.tvCancel = null;
    target.rlCancer = null;
    target.tvRefund = null;
    target.rlRefund = null;
    target.rcData = null;
    target.rvNurseNone = null;

    // Removing the listeners drops the views' references back to the page.
    allView.setOnClickListener(null);
    allView = null;
    payView.setOnClickListener(null);
    payView = null;
    vaccineView.setOnClickListener(null);
    vaccineView = null;
    finishView.setOnClickListener(null);
    finishView = null;
    cancerView.setOnClickListener(null);
    cancerView = null;
    refundView.setOnClickListener(null);
    refundView = null;
  }
}
