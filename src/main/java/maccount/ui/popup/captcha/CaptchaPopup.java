/*
 * Shows a picture captcha for one phone number and, when the answer is submitted, chains two
 * requests that both report to this popup: first the captcha check, then the code request. setData
 * must run before OK is tapped, because the check reads the number and businessId it stores.
 * onResponse serves both requests and tells their results apart by what alone.
 */
package maccount.ui.popup.captcha;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.retrofits.net.common.RequestContext;

import maccount.R;
import maccount.net.help.CaptchaVerifyRequest;
import maccount.net.req.account.MAccountRegisterReq;
import maccount.net.request.account.SmsCodeRequest;
import maccount.net.res.help.CodeImageRes;

import modulebase.ui.view.popup.BasePopup;
import modulebase.util.common.ToastUtil2;

/**
 * The picture captcha asked before a registration code is sent: the user types the result of
 * the sum in the picture; once the server accepts it, it sends the code, and the listener gets
 * 1243 with a MAccountRegisterReq holding the number (phone) and the code's id (cid).
 */
public class CaptchaPopup extends BasePopup implements RequestContext {

    private ImageView captchaIv;
    private EditText captchaEt;
    private CodeImageRes data;
    private String phone;
    private CaptchaVerifyRequest verifyRequest;
    private SmsCodeRequest codeRequest;

    public CaptchaPopup(Activity activity) {
        super(activity);
    }

    @Override
    protected void onCreate() {
        setPopupWindowView(R.layout.maccount_popup_captcha);
        captchaIv = (ImageView) findViewById(R.id.captcha_iv);
        captchaEt = (EditText) findViewById(R.id.captcha_et);
        findViewById(R.id.captcha_cancel_tv).setOnClickListener(this);
        findViewById(R.id.captcha_ok_tv).setOnClickListener(this);
        verifyRequest = new CaptchaVerifyRequest(this);
        codeRequest = new SmsCodeRequest(this);
    }

    public void setData(CodeImageRes data, String phone) {
        this.data = data;
        this.phone = phone;
        // base64Url is decoded as plain Base64 bytes and drawn as a bitmap; the answer field is
        // cleared so text typed for an earlier picture is not sent with this one.
        byte[] png = Base64.decode(data.base64Url, Base64.DEFAULT);
        captchaIv.setImageBitmap(BitmapFactory.decodeByteArray(png, 0, png.length));
        captchaEt.setText("");
    }

    @Override
    public void onClick(View v) {
        // Cancel only dismisses; the listener gets nothing.
        if (v.getId() == R.id.captcha_cancel_tv) {
            dismiss();
        }
        if (v.getId() == R.id.captcha_ok_tv) {
            // The typed answer goes as is, untrimmed, with the number and the businessId of the
            // picture on show.
            verifyRequest.submitCodeCheck(phone, data.businessId, captchaEt.getText().toString());
            verifyRequest.request();
        }
    }

    @Override
    public void onResponse(int what, Object obj, String msg, String other) {
        switch (what) {
            case 8003:
                // 8003 moves on to asking for a code of type "register" for the same number.
                codeRequest.setCode(phone, "register");
                codeRequest.request();
                break;
            case 8005:
                MAccountRegisterReq bean = new MAccountRegisterReq();
                bean.phone = phone;
                // 8005 brings the code's id as obj; the popup closes only after the listener has
                // received it.
                bean.cid = (String) obj;
                onPopupBackListener.onPopupBack(1243, 0, bean);
                dismiss();
                break;
            // Any other answer, from either request, only shows the server's message and leaves
            // the popup open.
            default:
                ToastUtil2.showToast(msg);
                break;
        }
    }
}
