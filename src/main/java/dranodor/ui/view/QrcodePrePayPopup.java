/*
 * Shows a payment summary popup for a pre-pay code and hands the user's payment choice back to the
 * caller. bindPayInfo fills in the code and three amounts. It then parses the cash amount to
 * choose between the regular pay actions and a zero-amount action. Each pay button reports through
 * onPopupBackListener with event code 1242, a selector and the bound payInfo, and leaves dismissal
 * to the listener. The close button dismisses directly. bindPayInfo writes to the views looked up
 * in onCreate, so those views must exist before it is called.
 */
package dranodor.ui.view;

import android.app.Activity;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import modulebase.ui.view.popup.BasePopup;

import dranodor.R;
import dranodor.net.res.nurse.QrcodePrePayRes;

/**
 * 描述:收费弹框
 */
public class QrcodePrePayPopup extends BasePopup implements View.OnClickListener {
    /**
     * Last non-null object given to bindPayInfo; it is passed back unchanged with every pay
     * callback and stays null if nothing was bound.
     */
    QrcodePrePayRes.QrcodePrePayObj payInfo;
    private TextView codeText, selfAmountText, invoiceText, allText;
    private View payLayout, zeroPayLayout;
    private PopupWindow popupWindow;
    /**
     * Bounds the touch interceptor uses to decide whether a down event falls outside the content.
     */
    private int windowWidth, windowHeight;


    public QrcodePrePayPopup(Activity activity) {
        super(activity);
    }

    @Override
    protected void onCreate() {
        setPopupWindowView(R.layout.pop_qrcode_pre_pay);

        findViewById(R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.tv_other_pay).setOnClickListener(this);
        findViewById(R.id.tv_pay_self).setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);
        codeText = (TextView) findViewById(R.id.tv_code);
        selfAmountText = (TextView) findViewById(R.id.tv_amount_self);
        invoiceText = (TextView) findViewById(R.id.tv_invoice);
        allText = (TextView) findViewById(R.id.tv_all);
        payLayout = findViewById(R.id.rl_pay);
        zeroPayLayout = findViewById(R.id.tv_pay_zero);
        zeroPayLayout.setOnClickListener(this);
        //创建popupwindow
        popupWindow = new PopupWindow(contextView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // The size is read once, right after the PopupWindow is built, and the interceptor
        // compares against these stored values rather than measuring again.
        windowWidth = contextView.getWidth();
        windowHeight = contextView.getHeight();
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.getContentView().setFocusableInTouchMode(true);
        // Only ACTION_OUTSIDE is consumed here, so a touch outside the window is swallowed instead
        // of reaching the window's own handling; every other event continues through normal
        // dispatch.
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                int x = (int) motionEvent.getX();
                int y = (int) motionEvent.getY();
                // A down event outside the stored bounds, for example x = -5, is not consumed and
                // dispatches as usual.
                if ((motionEvent.getAction() == MotionEvent.ACTION_DOWN) && ((x < 0) || (x >= windowWidth) || (y < 0) || (y >= windowHeight))) {
                    return false;
                }
                if (motionEvent.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    return true;
                }
                return false;
            }
        });

    }

    public void bindPayInfo(QrcodePrePayRes.QrcodePrePayObj prePayObj) {
        // A null object leaves the texts, visibility and payInfo from the previous bind untouched.
        if (prePayObj == null) {
            return;
        }
        payInfo = prePayObj;
        codeText.setText(prePayObj.paycode);
        // Amounts are shown as the raw strings with a "￥" prefix and no formatting; a null field
        // would display as "￥null" through string concatenation.
        allText.setText("￥" + prePayObj.feeall);
        invoiceText.setText("￥" + prePayObj.fund);
        selfAmountText.setText("￥" + prePayObj.cash);
        // With an empty cash string neither layout's visibility changes. Otherwise "12.5" parses
        // to non-zero and shows the pay layout, while "0.00" parses to 0 and shows only the
        // zero-pay action.
        if (!TextUtils.isEmpty(prePayObj.cash)) {
            if (Double.parseDouble(prePayObj.cash) != 0) {
                payLayout.setVisibility(View.VISIBLE);
                zeroPayLayout.setVisibility(View.GONE);

            } else {
                payLayout.setVisibility(View.GONE);
                zeroPayLayout.setVisibility(View.VISIBLE);

            }
        }

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Only close and unknown ids dismiss here; the three pay branches leave the popup open for
        // the listener to handle.
        if (id == R.id.iv_close) {
            dismiss();

        } else if (id == R.id.tv_other_pay) {
            // Selector 1 comes from tv_other_pay, 2 from tv_pay_self and 3 from tv_pay_zero, each
            // with the same code 1242.
            onPopupBackListener.onPopupBack(1242, 1, payInfo);

        } else if (id == R.id.tv_pay_self) {
            onPopupBackListener.onPopupBack(1242, 2, payInfo);

        } else if (id == R.id.tv_pay_zero) {
            onPopupBackListener.onPopupBack(1242, 3, payInfo);

        } else {
            dismiss();
        }
    }
}
