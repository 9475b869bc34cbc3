/*
 * Popup with two option views and a cancel view. Each option closes the popup and then reports to
 * onPopupBackListener with type 101, index 1 or 2, and null data. Cancel only closes the popup.
 */
package lorrizo.ui.popup;

import android.app.Activity;
import android.view.View;

import modulebase.ui.view.popup.BasePopup;

import lorrizo.res.R;

/**
 * 类描述：解绑就诊卡
 */
public class UnboundCardPopup extends BasePopup implements View.OnClickListener {



    public UnboundCardPopup(Activity activity) {
        super(activity);
    }

    @Override
    protected void onCreate() {
        setPopupWindowView(R.layout.mcard_popup_card_unbound);
        findViewById(R.id.type_1_tv).setOnClickListener(this);
        findViewById(R.id.type_2_tv).setOnClickListener(this);
        findViewById(R.id.type_cancel_tv).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id=v.getId();
        // Unlike the other options, dismissal here comes before the callback. The listener is
        // called without a null check, so it must be set before a click.
        if(id==R.id.type_1_tv){
            dismiss();
            onPopupBackListener.onPopupBack(101,1,null);
        }else if(id==R.id.type_2_tv){
            dismiss();
            onPopupBackListener.onPopupBack(101,2,null);
        }else if(id==R.id.type_cancel_tv){
          dismiss();
        }
    }
}
