/*
 * Stand-in for the maker's com.library.baseui library (not served by any registry): a cover
 * that shows a spinning loading image over a fixed one while loading, and a failure image that
 * starts loading again when tapped.
 */
package com.library.baseui.view.loading;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class LoadingLayout extends FrameLayout implements View.OnClickListener {

    private ImageView fixationIv;
    private ImageView tailorIv;
    private ImageView failureIv;
    private View.OnClickListener onResetListener;

    public LoadingLayout(Context context) {
        super(context);
        setBackgroundColor(Color.WHITE);
        setClickable(true);
    }

    /**
     * fixationRes: the still image; tailorRes: the image that spins over it; failureRes: the
     * image shown when loading failed.
     */
    public void init(Context context, int fixationRes, int tailorRes, int failureRes) {
        removeAllViews();
        fixationIv = addImage(context, fixationRes);
        tailorIv = addImage(context, tailorRes);
        failureIv = addImage(context, failureRes);
        failureIv.setOnClickListener(this);
        failureIv.setVisibility(GONE);
    }

    private ImageView addImage(Context context, int res) {
        ImageView iv = new ImageView(context);
        iv.setImageResource(res);
        addView(iv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return iv;
    }

    /**
     * Called with the failure image when it is tapped, after loading has started again.
     */
    public void setOnResetLoagding(View.OnClickListener onResetListener) {
        this.onResetListener = onResetListener;
    }

    public void startLoading() {
        setVisibility(VISIBLE);
        failureIv.setVisibility(GONE);
        fixationIv.setVisibility(VISIBLE);
        tailorIv.setVisibility(VISIBLE);
        RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(1000);
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setInterpolator(new LinearInterpolator());
        tailorIv.startAnimation(rotate);
    }

    public void setLoadingSucceed() {
        tailorIv.clearAnimation();
        fixationIv.setVisibility(GONE);
        tailorIv.setVisibility(GONE);
        failureIv.setVisibility(GONE);
    }

    public void setLoadingFailed() {
        setVisibility(VISIBLE);
        tailorIv.clearAnimation();
        fixationIv.setVisibility(GONE);
        tailorIv.setVisibility(GONE);
        failureIv.setVisibility(VISIBLE);
    }

    @Override
    public void onClick(View v) {
        startLoading();
        if (onResetListener != null) {
            onResetListener.onClick(v);
        }
    }
}
