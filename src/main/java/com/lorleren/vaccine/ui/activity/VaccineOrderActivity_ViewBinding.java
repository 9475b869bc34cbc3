/*
 * Wires VaccineOrderActivity's views to its fields and sends clicks on the back icon and both tab
 * containers to onViewClicked; unbind undoes all of it.
 */
package com.lorleren.vaccine.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.library.baseui.view.page.ViewPagerNotSlide;
import com.lorleren.vaccine.AppResources;

public class VaccineOrderActivity_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run, which is how a second unbind is detected.
   */
  private VaccineOrderActivity target;

  /**
   * The three clickable views are kept so unbind can remove their listeners after the target
   * fields are cleared.
   */
  private View viewIvBack;

  private View viewRlOrder;

  private View viewRlRegister;

  public VaccineOrderActivity_ViewBinding(final VaccineOrderActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with a message naming the field and method if the layout lacks this
    // id. castView then checks that the view is an ImageView.
    view = Utils.findRequiredView(source, AppResources.Id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, AppResources.Id.iv_back, "field 'ivBack'", ImageView.class);
    viewIvBack = view;
    // DebouncingOnClickListener drops clicks that arrive too soon after one it has passed on, so a
    // quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvOrder = Utils.findRequiredViewAsType(source, AppResources.Id.tv_order, "field 'tvOrder'", TextView.class);
    target.viewOrder = Utils.findRequiredView(source, AppResources.Id.view_order, "field 'viewOrder'");
    view = Utils.findRequiredView(source, AppResources.Id.rl_order, "field 'rlOrder' and method 'onViewClicked'");
    target.rlOrder = Utils.castView(view, AppResources.Id.rl_order, "field 'rlOrder'", RelativeLayout.class);
    viewRlOrder = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvRegister = Utils.findRequiredViewAsType(source, AppResources.Id.tv_register, "field 'tvRegister'", TextView.class);
    target.viewRegister = Utils.findRequiredView(source, AppResources.Id.view_register, "field 'viewRegister'");
    view = Utils.findRequiredView(source, AppResources.Id.rl_register, "field 'rlRegister' and method 'onViewClicked'");
    target.rlRegister = Utils.castView(view, AppResources.Id.rl_register, "field 'rlRegister'", RelativeLayout.class);
    viewRlRegister = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.vp = Utils.findRequiredViewAsType(source, AppResources.Id.vp, "field 'vp'", ViewPagerNotSlide.class);
  }

  @Override
  public void unbind() {
    // Clearing this.target first makes a repeat call throw the IllegalStateException instead of
    // nulling the fields twice.
    VaccineOrderActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvOrder = null;
    target.viewOrder = null;
    target.rlOrder = null;
    target.tvRegister = null;
    target.viewRegister = null;
    target.rlRegister = null;
    target.vp = null;

    // Removing the listeners releases the anonymous listeners, which hold the target activity.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewRlOrder.setOnClickListener(null);
    viewRlOrder = null;
    viewRlRegister.setOnClickListener(null);
    viewRlRegister = null;
  }
}
