/*
 * Binds MRegisterOrderListPage's view fields to the layout's views by id. The five filter rows are
 * wired to the page's onViewClicked. The constructor casts each found view to its field type and
 * stores each row so unbind can detach its listener later. unbind clears every field and listener
 * and can run only once.
 */
package com.lorleren.vaccine.ui.page;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorleren.vaccine.AppResources;

public class MRegisterOrderListPage_ViewBinding implements Unbinder {
  private MRegisterOrderListPage target;

  private View viewRlAll;

  private View viewRlNotice;

  private View viewRlReorder;

  private View viewRlFinish;

  private View viewRlCancer;

  /**
   * findRequiredView and findRequiredViewAsType fail when a view with the id is missing or has
   * another type. The quoted text names the field or method in that failure message.
   */
  public MRegisterOrderListPage_ViewBinding(final MRegisterOrderListPage target, View source) {
    this.target = target;

    View view;
    target.tvAll = Utils.findRequiredViewAsType(source, AppResources.Id.tv_all, "field 'tvAll'", TextView.class);
    view = Utils.findRequiredView(source, AppResources.Id.rl_all, "field 'rlAll' and method 'onViewClicked'");
    target.rlAll = Utils.castView(view, AppResources.Id.rl_all, "field 'rlAll'", RelativeLayout.class);
    // Kept only so unbind can remove this listener; the other four rows follow the same pattern.
    viewRlAll = view;
    // Debouncing drops a repeat tap that arrives right after the first, so one tap starts one
    // reload.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvNotice = Utils.findRequiredViewAsType(source, AppResources.Id.tv_notice, "field 'tvNotice'", TextView.class);
    view = Utils.findRequiredView(source, AppResources.Id.rl_notice, "field 'rlNotice' and method 'onViewClicked'");
    target.rlNotice = Utils.castView(view, AppResources.Id.rl_notice, "field 'rlNotice'", RelativeLayout.class);
    viewRlNotice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvReorder = Utils.findRequiredViewAsType(source, AppResources.Id.tv_reorder, "field 'tvReorder'", TextView.class);
    view = Utils.findRequiredView(source, AppResources.Id.rl_reorder, "field 'rlReorder' and method 'onViewClicked'");
    target.rlReorder = Utils.castView(view, AppResources.Id.rl_reorder, "field 'rlReorder'", RelativeLayout.class);
    viewRlReorder = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvFinish = Utils.findRequiredViewAsType(source, AppResources.Id.tv_finish, "field 'tvFinish'", TextView.class);
    view = Utils.findRequiredView(source, AppResources.Id.rl_finish, "field 'rlFinish' and method 'onViewClicked'");
    target.rlFinish = Utils.castView(view, AppResources.Id.rl_finish, "field 'rlFinish'", RelativeLayout.class);
    viewRlFinish = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvCancel = Utils.findRequiredViewAsType(source, AppResources.Id.tv_cancel, "field 'tvCancel'", TextView.class);
    view = Utils.findRequiredView(source, AppResources.Id.rl_cancer, "field 'rlCancer' and method 'onViewClicked'");
    target.rlCancer = Utils.castView(view, AppResources.Id.rl_cancer, "field 'rlCancer'", RelativeLayout.class);
    viewRlCancer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The list and the empty-state view are bound without listeners; the page shows one or the
    // other.
    target.rcData = Utils.findRequiredViewAsType(source, AppResources.Id.rc_data, "field 'rcData'", RecyclerView.class);
    target.rvNurseNone = Utils.findRequiredViewAsType(source, AppResources.Id.rv_nurse_none, "field 'rvNurseNone'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    MRegisterOrderListPage target = this.target;
    // A second unbind call fails here, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAll = null;
    target.rlAll = null;
    target.tvNotice = null;
    target.rlNotice = null;
    target.tvReorder = null;
    target.rlReorder = null;
    target.tvFinish = null;
    target.rlFinish = null;
    target.tvCancel = null;
    target.rlCancer = null;
    target.rcData = null;
    target.rvNurseNone = null;

    // Removing the listeners stops the row views from holding a reference to the page after
    // unbinding.
    viewRlAll.setOnClickListener(null);
    viewRlAll = null;
    viewRlNotice.setOnClickListener(null);
    viewRlNotice = null;
    viewRlReorder.setOnClickListener(null);
    viewRlReorder = null;
    viewRlFinish.setOnClickListener(null);
    viewRlFinish = null;
    viewRlCancer.setOnClickListener(null);
    viewRlCancer = null;
  }
}
