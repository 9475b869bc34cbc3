/*
 * Drop-down note that inflates the qualification layout and sizes itself to its content. The two
 * overrides give BasePopup the layout resource and a wrap-content width and height.
 */
package com.elvitec.pat.mhealthcare.ui.popup;

import android.app.Activity;
import android.view.ViewGroup;

import com.elvitec.pat.mhealthcare.R;

import modulebase.ui.view.popup.BasePopup;

/**
 * The health page's qualification note, dropped down from its icon.
 */
public class QualificationPopup extends BasePopup {

    public QualificationPopup(Activity activity) {
        super(activity);
    }

    @Override
    protected void onCreate() {
        setPopupWindowView(R.layout.popup_qualification);
    }

    @Override
    protected void setLayoutParams() {
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
