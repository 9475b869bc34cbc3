/*
 * Asks whether to keep adding to the requirement list when doing so will reset the service count
 * to 1. Confirm reports through onPopupBackListener with tipsCode and age "0", then closes; cancel
 * only closes. showServiceCountTip fills in the message.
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
 * 描述:服务次数提示弹框
 */
public class TipsDialogPopup extends BasePopup implements View.OnClickListener {
    /**
     * Static, so it is shared by all instances, and showServiceCountTip sets it back to 102.
     */
    public static int tipsCode = 102;

    private TextView messageView;
    private Context context;
    private String hintText = "";

    public TipsDialogPopup(Activity activity) {
        super(activity);
        this.context = activity;

    }

    @Override
    protected void onCreate() {
        setPopupWindowView(R.layout.popup_tips_nurse_diaglog);

        findViewById(R.id.bt_cancel).setOnClickListener(this);
        findViewById(R.id.bt_confirm).setOnClickListener(this);
        messageView = (TextView) findViewById(R.id.tv_des);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.bt_cancel) {
            dismiss();
        } else if (id == R.id.bt_confirm) {
            SexAndAgeEvent event = new SexAndAgeEvent();
            // The event carries only the fixed age "0"; the listener tells this dialog apart by
            // tipsCode.
            event.setAge("0");
            onPopupBackListener.onPopupBack(tipsCode, 0, event);
            dismiss();
        }
    }

    /**
     * A count of 3 gives "目前服务次数是3次，如果继续添加需求单，服务次数将变为1，是否继续？". The view must exist, so onCreate
     * has to have run.
     */
    public void showServiceCountTip(int count) {
        tipsCode = 102;
        messageView.setText("目前服务次数是" + count + "次" + "，如果继续添加需求单，服务次数将变为1，是否继续？");

    }

}
