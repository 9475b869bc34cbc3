/*
 * Shows a block of consultation tips text and closes when the text is tapped.
 */
package dranodor.ui.view;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import modulebase.ui.view.popup.BasePopup;
import dranodor.R;

//会诊须知
public class ConsultTipsPopup extends BasePopup implements View.OnClickListener {
    private int selectedIndex = -1;
    private TextView tipsView;

    @Override
    protected void onCreate() {
        setPopupWindowView(R.layout.popup_consult_tips);
        tipsView = (TextView) findViewById(R.id.tv_tips);
        tipsView.setOnClickListener(this);
    }

    public ConsultTipsPopup(Activity activity) {
        super(activity);
    }

    /**
     * Needs tipsView from onCreate, so it must be called after the popup layout is set.
     */
    public void setTips(String tips) {
        tipsView.setText(tips);
    }

    @Override
    protected void onShow() {
        super.onShow();
    }

    /**
     * Only the tips view is wired to this listener, so any click simply closes the popup.
     */
    @Override
    public void onClick(View v) {
        dismiss();
    }
}
