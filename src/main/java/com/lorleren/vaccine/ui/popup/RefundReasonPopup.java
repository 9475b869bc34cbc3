/*
 * Shows the cancel-order layout with a refund-specific hint. Confirming with non-empty text
 * reports that text to the listener under code 1243 and closes the popup; cancel only closes it.
 */
package com.lorleren.vaccine.ui.popup;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.lorleren.vaccine.AppResources;

import modulebase.util.common.ToastUtil2;
import modulebase.ui.view.popup.BasePopup;

public class RefundReasonPopup extends BasePopup implements View.OnClickListener {

    private EditText reasonInput;


    public RefundReasonPopup(Activity activity) {
        super(activity);
    }

    @Override
    protected void onCreate() {
        setPopupWindowView(AppResources.Layout.pop_cancel_order);
        findViewById(AppResources.Id.tv_cancel).setOnClickListener(this);
        findViewById(AppResources.Id.tv_confirm).setOnClickListener(this);
        reasonInput = (EditText) findViewById(AppResources.Id.et_reason);
        // Replaces whatever hint the shared layout defines, so this popup prompts for a refund
        // reason.
        reasonInput.setHint("\u8bf7\u8f93\u5165\u9000\u6b3e\u7406\u7531");
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == AppResources.Id.tv_cancel) {
            dismiss();

        }else if (id == AppResources.Id.tv_confirm) {
            String reason=reasonInput.getText().toString();
            // Null or zero-length text toasts and keeps the popup open; whitespace-only text is
            // accepted.
            if (TextUtils.isEmpty(reason)){
                ToastUtil2.showToast("\u8bf7\u8f93\u5165\u7406\u7531");
                return;
            }
            // 1243 separates this result from CancelOrderPopup's 1242, since both use the same
            // layout and ids.
            onPopupBackListener.onPopupBack(1243,0,reason);
            dismiss();
        }
    }

}
