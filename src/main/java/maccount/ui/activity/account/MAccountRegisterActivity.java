/*
 * Collects a phone number and a verification code for registration. Once the code verifies, it
 * passes phone, code and code id to MAccountRegisterDataActivity and closes itself. A text code is
 * requested through an image captcha. The code view's request listener fetches a captcha image,
 * onResponse shows it in a CaptchaPopup, and the popup's callback stores the returned cid and
 * starts the countdown. A voice code is the alternative. Its option appears near the end of the
 * text-code countdown, and requesting it clears the text-code cid so the voice view's id is used
 * instead. The register button is enabled only while the phone is valid and the code has at least
 * four characters.
 */
package maccount.ui.activity.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import maccount.R;
import maccount.net.help.CaptchaImageRequest;
import maccount.net.req.account.MAccountRegisterReq;
import maccount.net.res.help.CodeImageRes;
import maccount.ui.activity.help.HelpUseInformActivity;
import maccount.ui.popup.captcha.CaptchaPopup;

import modulebase.util.common.IntentUtil;
import modulebase.util.common.ToastUtil2;
import modulebase.net.request.protocol.ProtocolRequest;
import modulebase.ui.base.BaseActivity;
import modulebase.ui.bean.AgreementInfo;
import modulebase.ui.view.down.CodeEditLayout;
import modulebase.ui.view.down.VerificationCodeView;
import modulebase.ui.view.down.VerificationCodeVoiceView;

import com.library.baseui.activity.BaseCompatActivity;
import com.library.baseui.util.text.SpanUtil;
import com.library.baseui.view.code.CodeView;

/*
注册
 */
public class MAccountRegisterActivity extends BaseActivity {

    EditText phoneEt;
    VerificationCodeView codeView;
    TextView codeMsgTv;
    View voiceCodeLayout;
    VerificationCodeVoiceView voiceCodeView;
    TextView voiceCodeMsgTv;
    CheckBox agreeCheckBox;
    CodeEditLayout codeEditLayout;
    private TextView registerBtn;
    TextView protocolTv;

    private String phone;
    private String captcha;
    /**
     * Code id from the captcha popup's text-code send. It is cleared when a voice code is
     * requested, so submit then falls back to the voice view's id.
     */
    private String cid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.maccount_activity_register);
        setBarBack();
        setBarColor();
        setBackButtonVisible(false);
        initViews();
        phone = getStringArg("arg0");
        if(!TextUtils.isEmpty(phone)){
            phoneEt.setText(phone);
        }
        // Fetches the agreement name. onResponse type 6200 stores it for the must-agree toast, and
        // any response dismisses the loading shown just below.
        registerRequest = new ProtocolRequest(this);
        registerRequest.setAgreementParams();
        registerRequest.request();
        showLoading();
    }


    private void initViews() {
        phoneEt = (EditText)findViewById(R.id.phone_et);
        phoneEt.addTextChangedListener(new BaseCompatActivity.TextChangeListener());

        codeView = (VerificationCodeView)findViewById(R.id.code_vc);
        codeMsgTv = (TextView)findViewById(R.id.code_msg_tv);
        voiceCodeLayout =  findViewById(R.id.voice_code_ll);
        voiceCodeView = (VerificationCodeVoiceView)findViewById(R.id.voice_code_vc);
        voiceCodeMsgTv = (TextView)findViewById(R.id.voice_code_msg_tv);

        // INVISIBLE rather than GONE keeps the voice row's space in the layout until the text
        // countdown reveals it.
        voiceCodeLayout.setVisibility(View.INVISIBLE);
        voiceCodeMsgTv.setVisibility(View.GONE);

        agreeCheckBox = (CheckBox)findViewById(R.id.checkBox) ;
        codeEditLayout = (CodeEditLayout)findViewById(R.id.code_ll);
        codeEditLayout.setOnCodeChangListener(new CodeChangeListener());
        codeEditLayout.setup(60);
        registerBtn = (TextView)findViewById(R.id.register_in_button);
        registerBtn.setOnClickListener(this);
        protocolTv = (TextView)findViewById(R.id.protocol_tv);
        protocolTv.setOnClickListener(this);
        codeView.setTextColors(new int[]{0xff1A9B89,0xff939699});
        codeView.setTextSize(14f);
        codeView.applyStyle();
        // The request listener is also where codeView reports the verification result, so it
        // drives both the captcha fetch and the final hand-off.
        codeView.setOnRequestCode(new CodeRequestListener());
        codeView.setOnCountDownListener(new CountDownListener());

        voiceCodeView.setTextColors(new int[]{0xff1A9B89,0xff939699});
        voiceCodeView.setTextSize(14f);
        voiceCodeView.applyStyle();
        voiceCodeView.setOnRequestCode(new VoiceCodeRequestListener());
        voiceCodeView.setOnCountDownListener(new VoiceCountDownListener());

        // The phone field is filled from arg0 even when that argument is empty. onCreate repeats
        // the same read.
        phone = getStringArg("arg0");
        phoneEt.setText(phone);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        //下一步 注册
        if (id == R.id.register_in_button) {//下一步
            // Phone and code are kept in fields because onVerifyResult later builds the hand-off
            // data from them.
            phone = phoneEt.getText().toString();
            captcha = codeEditLayout.getCode();
            //判断是否同意了平台服务协议
            if(!agreeCheckBox.isChecked()){
                // protocolName stays empty until the 6200 response arrives. Until then the toast
                // shows no agreement name.
                ToastUtil2.showToast("您必须同意"+protocolName);
                return;
            }
            if(!SpanUtil.isPhone(phone)){
                ToastUtil2.showToast("请输入正确的手号");
                return;
            }
            // A held text-code cid wins, and the voice view's cid is used only when none is held.
            // Example: after a voice request, cid is null, so voiceCodeView.getCodeCid() supplies
            // the id.
            String cidStr = cid;
            if(TextUtils.isEmpty(cidStr)){
                cidStr = voiceCodeView.getCodeCid();
            }
            if(TextUtils.isEmpty(cidStr)){
                ToastUtil2.showToast("请先获取验证码");
                return;
            }
            if(TextUtils.isEmpty(captcha)){
                ToastUtil2.showToast("请输入验证码");
                return;
            }
            showLoading();
            // The chosen cid is placed on codeView so its verifyCode checks the code against it.
            // CodeRequestListener.onVerifyResult, registered on codeView, handles the outcome.
            codeView.setCodeCid(cidStr);
            codeView.verifyCode(captcha);
        }
        //服务协议
        if (id == R.id.protocol_tv) {
            AgreementInfo info = new AgreementInfo();
            info.type = 4;
            IntentUtil.startActivity(HelpUseInformActivity.class, info);
        }
    }

    ProtocolRequest registerRequest;
    private CaptchaPopup popup;
    String protocolName = "";
    @Override
    public void onResponse(int type, Object obj, String msg, String code) {
        //返回协议名称
        if(type==6200){
            protocolName = obj.toString();
            protocolTv.setText("云朵护理平台服务协议");
        }
        //图形验证码
        if(type==8002){
            CodeImageRes bean = (CodeImageRes) obj;
            String strPhone = phoneEt.getText().toString();
            // one popup: a new picture replaces the one shown
            if (popup == null) popup = new CaptchaPopup(this);
            popup.setOnPopupBackListener(this);
            popup.setData(bean,strPhone);
            popup.showLocation(Gravity.CENTER);
        }
        // Every response type dismisses loading. That includes the agreement reply started in
        // onCreate and the captcha image.
        dismissLoading();
        super.onResponse(type, obj, msg, code);
    }

    @Override
    public void onPopupBack(int flag, int responseType, Object object) {
        switch (flag) {
            //获取验证码
            case 1243:
                // The popup reports that the text code was sent. Its cid is what the submit check
                // prefers, and the text countdown starts here rather than when the code is first
                // requested.
                MAccountRegisterReq bean = (MAccountRegisterReq)object;
                ToastUtil2.showToast("验证码已发送");
                cid = bean.cid;
                codeView.startCountDown();
                break;
            default:
                break;
        }
        super.onPopupBack(flag, responseType, object);
    }

    @Override
    protected void onTextChanged(CharSequence s, int start, int before, int count) {
        // Both inputs are read again on each call, so the arguments are ignored. That is why
        // CodeChangeListener can call this with dummy values.
        String phone = phoneEt.getText().toString();
        String code = codeEditLayout.getCode();
        boolean state1 = false;
        if(!TextUtils.isEmpty(code)){
            // Example: "123" keeps the button off, while "1234" together with a valid phone turns
            // it on.
            if(code.length()>=4){
                state1 = true;
            }
        }
        boolean state2 = SpanUtil.isPhone(phone);

        if(state1&&state2){
            registerBtn.setSelected(true);
            registerBtn.setEnabled(true);
        }else {
            registerBtn.setSelected(false);
            registerBtn.setEnabled(false);
        }
    }

    //验证码输入监听
    class CodeChangeListener implements CodeEditLayout.OnCodeChangeListener {

        @Override
        public void onCodeChange(String code) {
            onTextChanged("",0,0,0);
        }
    }

    //获取语音验证码
    class VoiceCodeRequestListener implements CodeView.OnRequestCodeListener {
        @Override
        public void onRequestCode(CodeView view) {
            String strPhone = phoneEt.getText().toString();
            if(!SpanUtil.isPhone(strPhone)){
                ToastUtil2.showToast("请输入正确的手机号码");
                return;
            }
            // A voice request stops the text countdown and drops the text cid, so submit will use
            // the voice view's cid.
            codeView.stopCountDown();
            cid = null;
            voiceCodeView.requestCode(strPhone,11);
        }

        @Override
        public void onVerifyResult(boolean isSuccess, Object o) {
        }

        @Override
        public void onRequestError(int i) {
            dismissLoading();
        }
    }

    //获取验证码
    class CodeRequestListener implements CodeView.OnRequestCodeListener {
        @Override
        public void onRequestCode(CodeView view) {
            String phone = phoneEt.getText().toString();
            if(!SpanUtil.isPhone(phone)){
                ToastUtil2.showToast("请输入正确的手机号码");
                return;
            }
            // The captcha image comes back in onResponse as type 8002, which shows the popup.
            CaptchaImageRequest codeImageRequest = new CaptchaImageRequest(MAccountRegisterActivity.this);
            codeImageRequest.requestCodeImage(phone);
            codeImageRequest.request();
            showLoading();
        }

        @Override
        public void onVerifyResult(boolean isSuccess, Object o) {
            dismissLoading();
            // On failure only the loading is dismissed, and the user can submit again.
            if(!isSuccess)return;
            MAccountRegisterReq data = new MAccountRegisterReq();
            data.captcha = captcha;
            // This reads back the cid that onClick placed on codeView, whether it came from the
            // text or the voice request.
            data.cid=codeView.getCodeCid();
            data.phone=phone;
            IntentUtil.startActivity(MAccountRegisterDataActivity.class,data);
            finish();
        }

        @Override
        public void onRequestError(int errorType) {
            dismissLoading();
        }
    }

    //图文验证码倒计时监听
    class CountDownListener implements CodeView.OnCountDownListener {

        @Override
        public void onTick(String downTime) {
            codeMsgTv.setText(downTime+"s后重新发送");
            // downTime is compared as a two-digit string. Only at "01" is the voice option
            // revealed, and nothing hides it again afterwards.
            if(!"01".equals(downTime)){
                return;
            }
            voiceCodeLayout.setVisibility(View.VISIBLE);
        }

        @Override
        public void onStart() {

        }

        @Override
        public void onFinish() {
            codeMsgTv.setText("");
        }

    }

    //语音验证码监听
    class VoiceCountDownListener implements CodeView.OnCountDownListener {

        @Override
        public void onTick(String downTime) {
            voiceCodeMsgTv.setText(downTime+"s后重新发送");
        }

        @Override
        public void onStart() {

        }

        @Override
        public void onFinish() {
            voiceCodeMsgTv.setText("");
        }
    }

}
