/*
 * Shows a popup where the user types a reason for cancelling an order. Confirming with non-empty
 * text passes that text to the popup's listener under result code 1242 and closes the popup.
 * Cancel just closes it.
 */
package com.lorleren.vaccine.ui.popup;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.lorleren.vaccine.AppResources;

import modulebase.util.common.ToastUtil2;
import modulebase.ui.view.popup.BasePopup;

public class CancelOrderPopup extends BasePopup implements View.OnClickListener {

    private EditText reasonInput;


    public CancelOrderPopup(Activity activity) {
        super(activity);
    }

    @Override
    protected void onCreate() {
        setPopupWindowView(AppResources.Layout.pop_cancel_order);
        findViewById(AppResources.Id.tv_cancel).setOnClickListener(this);
        findViewById(AppResources.Id.tv_confirm).setOnClickListener(this);
        // onClick reads this field, so it has to be bound here before any button can be pressed.
        reasonInput=(EditText) findViewById(AppResources.Id.et_reason);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == AppResources.Id.tv_cancel) {
            dismiss();

        }else if (id == AppResources.Id.tv_confirm) {
            String reason=reasonInput.getText().toString();
            // TextUtils.isEmpty is true only for null or zero length, so text made only of spaces
            // passes this check; empty text shows a toast and keeps the popup open.
            if (TextUtils.isEmpty(reason)){
                ToastUtil2.showToast("\u8bf7\u8f93\u5165\u7406\u7531");
                return;
            }
            // 1242 marks this popup's result. RefundReasonPopup uses the same layout but reports
            // under 1243.
            onPopupBackListener.onPopupBack(1242,0,reason);
            dismiss();
        }
    }

}
