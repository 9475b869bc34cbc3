/*
 * Shows a share popup and passes the chosen share option back through the base popup's listener.
 * onCreate inflates the layout and sends clicks from five views to onClick, which closes the popup
 * and reports the choice.
 */
package dranodor.ui.consult;

import android.app.Activity;
import android.view.View;

import modulebase.ui.view.popup.BasePopup;
import dranodor.R2;

/**
 * 分享
 */
public class SharePopup extends BasePopup {

    public SharePopup(Activity activity) {
        super(activity);
    }

    @Override
    protected void onCreate() {
        setPopupWindowView(R2.layout.pupop_share);
        findViewById(R2.id.wx_friends_tv).setOnClickListener(this);
        findViewById(R2.id.wx_circle_tv).setOnClickListener(this);
        findViewById(R2.id.share_cnacel_tv).setOnClickListener(this);
        findViewById(R2.id.share_view).setOnClickListener(this);
        findViewById(R2.id.wb_tv).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Every click closes the popup first. Cancel and the background view match no branch, so
        // they report nothing. The three share views send request code 101 with option 1, 2 or 3
        // and an empty string.
        dismiss();
        if (id == R2.id.wx_friends_tv) {
            onPopupBackListener.onPopupBack(101, 1, "");
        } else if (id == R2.id.wx_circle_tv) {
            onPopupBackListener.onPopupBack(101, 2, "");
        } else if (id == R2.id.wb_tv) {
            onPopupBackListener.onPopupBack(101, 3, "");
        }
    }

}
