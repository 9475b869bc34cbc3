/*
 * Confirmation popup whose confirm button reports an event code through onPopupBackListener, so
 * one layout can serve several actions. The code starts at 1041, and each mutator switches it; two
 * of them also replace the message. The code stays until another mutator runs. Cancel only
 * dismisses.
 */
package dranodor.ui.view.nurse2;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import modulebase.ui.view.popup.BasePopup;

import dranodor.R;
import dranodor.ui.event.SexAndAgeEvent;

/**
 * 描述:确认弹框
 */
public class DeleteDialogPopup extends BasePopup implements View.OnClickListener {
    /**
     * Event code sent on confirm; it keeps its last value across showings.
     */
    private int code = 1041;

    private TextView messageView;
    private Context context;
    private String messageText = "";

    public DeleteDialogPopup(Activity activity) {
        super(activity);
        this.context = activity;

    }

    @Override
    protected void onCreate() {
        setPopupWindowView(R.layout.popup_delete_diaglog);

        findViewById(R.id.bt_cancel).setOnClickListener(this);
        findViewById(R.id.bt_confirm).setOnClickListener(this);
        messageView = (TextView) findViewById(R.id.tv_des);
    }

    /**
     * Needs the view from onCreate; a null argument is displayed as "null" through string
     * concatenation.
     */
    public void setMessage(String messageText) {
        messageView.setText(messageText + "");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.bt_cancel) {
            dismiss();
        } else if (id == R.id.bt_confirm) {
            // Confirm reports this popup's code with age "0". The caller tells the actions
            // apart by that code.
            SexAndAgeEvent event = new SexAndAgeEvent();
            event.setAge("0");
            onPopupBackListener.onPopupBack(code, 0, event);
            dismiss();
        }
    }

    /**
     * These two change only the code and keep the current message.
     */
    public void useModifyCode() {
        code = 1042;

    }
    public void useSwitchCode(){
        code = 1045;

    }

    /**
     * Sets the code and its matching message together.
     */
    public void showClearWarning() {
        code = 1043;
        messageView.setText("您修改驿站后将清空之前已加入需求单的所有服务！");

    }

    public void showUnsignedWarning() {
        code = 1046;
        messageView.setText("该账户没有签名,不能下单；是否立即去签名？");

    }
}
