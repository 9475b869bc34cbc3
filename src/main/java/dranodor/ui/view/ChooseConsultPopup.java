/*
 * Popup offering three consult choices, which reports the tapped choice to the base popup's
 * listener and then closes. onCreate wires the three rows to onClick. onShow only delegates to the
 * base class.
 */
package dranodor.ui.view;

import android.app.Activity;
import android.view.View;

import modulebase.ui.view.popup.BasePopup;
import dranodor.R2;

public class ChooseConsultPopup extends BasePopup  implements View.OnClickListener{

    private int selected=-1;

    public ChooseConsultPopup(Activity activity) {
        super(activity);
    }

    @Override
    protected void onCreate() {
        setPopupWindowView(R2.layout.popup_choose_consult);
        findViewById(R2.id.rl_consult_ai).setOnClickListener(this);
        findViewById(R2.id.rl_consult_doc).setOnClickListener(this);
        findViewById(R2.id.rl_find_doc).setOnClickListener(this);
    }

    @Override
    protected void onShow() {
        super.onShow();
    }

    @Override
    public void onClick(View v) {
        // The three rows report request code 1243 with choice 1, 2 or 3 and a null payload, and
        // then close the popup. Any other view that reaches this handler only closes the popup and
        // reports nothing.
        int id = v.getId();
        if (id == R2.id.rl_consult_ai){
            onPopupBackListener.onPopupBack(1243,1,null);
            dismiss();
        }else if (id == R2.id.rl_consult_doc){//问医
            onPopupBackListener.onPopupBack(1243,2,null);
            dismiss();
        }else if (id == R2.id.rl_find_doc){//找医
            onPopupBackListener.onPopupBack(1243,3,null);
            dismiss();
        }else {
            dismiss();
        }
    }

}
