/*
 * Binds RegisterDetailsActivity's views from a layout and clears them again. The constructor looks
 * up each required view by id, casts it to its field's type and stores it on the target. It also
 * routes tv_cancel's clicks through a debouncing listener to onViewClicked. unbind nulls those
 * fields and removes the click listener. It can succeed only once per binding, because a second
 * call finds target null and throws IllegalStateException.
 */
package com.lorleren.vaccine.ui.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorleren.vaccine.R;

public class RegisterDetailsActivity_ViewBinding implements Unbinder {
  private RegisterDetailsActivity target;

  /**
   * The cancel view is kept here so unbind can remove the click listener from that same view after
   * the target's fields are cleared.
   */
  private View viewTvCancel;

  public RegisterDetailsActivity_ViewBinding(final RegisterDetailsActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method in the error raised when the view is
    // missing from the layout.
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onViewClicked'");
    target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    viewTvCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.rlBottom = Utils.findRequiredViewAsType(source, R.id.rl_bottom, "field 'rlBottom'", RelativeLayout.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    target.tvServiceName = Utils.findRequiredViewAsType(source, R.id.tv_service_name, "field 'tvServiceName'", TextView.class);
    target.tvPerson = Utils.findRequiredViewAsType(source, R.id.tv_person, "field 'tvPerson'", TextView.class);
    target.tvInstitution = Utils.findRequiredViewAsType(source, R.id.tv_institution, "field 'tvInstitution'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
  }

  @Override
  public void unbind() {
    RegisterDetailsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCancel = null;
    target.rlBottom = null;
    target.tvStatus = null;
    target.tvServiceName = null;
    target.tvPerson = null;
    target.tvInstitution = null;
    target.tvTime = null;

    viewTvCancel.setOnClickListener(null);
    viewTvCancel = null;
  }
}
