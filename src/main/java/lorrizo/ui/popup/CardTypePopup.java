/*
 * Popup with two option views and a cancel view. Each click reports to onPopupBackListener with
 * type 1 and index 0, 1 or 2, and empty data.
 */
package lorrizo.ui.popup;

import android.app.Activity;
import android.view.View;

import modulebase.ui.view.popup.BasePopup;

import lorrizo.res.R;

/**
 * 类描述：弹出选择
 */
public class CardTypePopup extends BasePopup implements View.OnClickListener{



    public CardTypePopup(Activity activity) {
        super(activity);
    }

    @Override
    protected void onCreate() {
        setPopupWindowView(R.layout.mcard_popup_card_create);
        findViewById(R.id.type_1_tv).setOnClickListener(this);
        findViewById(R.id.type_2_tv).setOnClickListener(this);
        findViewById(R.id.type_cancel_tv).setOnClickListener(this);
        setFocusable(false);
    }

    @Override
    public void onClick(View v) {
        // No branch dismisses the popup. onPopupBackListener is called without a null check, so it
        // must be set before the first click.
        int id=v.getId();
        if(id==R.id.type_1_tv){
            onPopupBackListener.onPopupBack(1,0,"");
        }else if(id==R.id.type_2_tv){
            onPopupBackListener.onPopupBack(1,1,"");
        }else if(id==R.id.type_cancel_tv){
            onPopupBackListener.onPopupBack(1,2,"");
        }
    }
}
