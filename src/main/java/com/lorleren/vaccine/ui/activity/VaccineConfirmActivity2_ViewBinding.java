/*
 * Binds VaccineConfirmActivity2's annotated view fields to views found under the given root and
 * routes tv_next taps to onViewClicked. unbind reverses all of it.
 */
package com.lorleren.vaccine.ui.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorleren.vaccine.R;

public class VaccineConfirmActivity2_ViewBinding implements Unbinder {
  private VaccineConfirmActivity2 activity;

  private View nextView;

  public VaccineConfirmActivity2_ViewBinding(final VaccineConfirmActivity2 activity, View view) {
    this.activity = activity;

    // The findRequired calls throw when an id is missing or of the wrong type, so every bound
    // field is non-null once the constructor returns.
    activity.tvPrice = Utils.findRequiredViewAsType(view, R.id.tv_price, "field 'tvPrice'", TextView.class);
    View view1 = Utils.findRequiredView(view, R.id.tv_next, "field 'tvNext' and method 'onViewClicked'");
    activity.tvNext = Utils.castView(view1, R.id.tv_next, "field 'tvNext'", TextView.class);
    // Kept so that unbind can remove the click listener.
    nextView = view1;
    // ButterKnife's debouncing listener ignores a tap that follows another too closely, so a quick
    // double tap reaches onViewClicked once.
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        activity.onViewClicked();
      }
    });
    activity.rlBottom = Utils.findRequiredViewAsType(view, R.id.rl_bottom, "field 'rlBottom'", RelativeLayout.class);
    activity.tvName = Utils.findRequiredViewAsType(view, R.id.tv_name, "field 'tvName'", TextView.class);
    activity.tvPerson = Utils.findRequiredViewAsType(view, R.id.tv_person, "field 'tvPerson'", TextView.class);
    activity.tvInstitution = Utils.findRequiredViewAsType(view, R.id.tv_institution, "field 'tvInstitution'", TextView.class);
    activity.tvTime = Utils.findRequiredViewAsType(view, R.id.tv_time, "field 'tvTime'", TextView.class);
    activity.tvTotalPrice = Utils.findRequiredViewAsType(view, R.id.tv_total_price, "field 'tvTotalPrice'", TextView.class);
    activity.tvActualPrice = Utils.findRequiredViewAsType(view, R.id.tv_actual_price, "field 'tvActualPrice'", TextView.class);
  }

  @Override
  public void unbind() {
    VaccineConfirmActivity2 activity = this.activity;
    // A second unbind throws, because the first one clears activity.
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.activity = null;

    activity.tvPrice = null;
    activity.tvNext = null;
    activity.rlBottom = null;
    activity.tvName = null;
    activity.tvPerson = null;
    activity.tvInstitution = null;
    activity.tvTime = null;
    activity.tvTotalPrice = null;
    activity.tvActualPrice = null;

    // Removing the listener drops its reference to the activity.
    nextView.setOnClickListener(null);
    nextView = null;
  }
}
