/*
 * Collects the patient's name, optional ID card, password and invitation code, and adds them to a
 * registration request handed over by the previous screen. onCreate builds the views and then
 * reads that request from the "bean" extra. onClick validates the inputs, completes the request
 * and sends it through RegisterPresenter. onResponse handles code 300 by storing the returned
 * user, caching the phone as the saved account, posting a page switch to MineActivity and opening
 * the success screen with "register". The name field's text switches the submit button on and off.
 */
package maccount.ui.activity.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.igexin.sdk.PushManager;
import com.library.baseui.activity.BaseCompatActivity;
import com.library.baseui.util.check.IdCardUtil;

import java.util.regex.Pattern;

import maccount.R;
import maccount.net.manager.account.RegisterPresenter;
import maccount.net.req.account.MAccountRegisterReq;
import maccount.net.res.user.UserPatDTO;
import maccount.ui.event.PageSwitchEvent;
import maccount.ui.pager.mine.MineActivity;

import modulebase.net.res.pat.UserPat;
import modulebase.ui.base.BaseActivity;
import modulebase.util.common.CacheUtil;
import modulebase.util.common.EncryptUtil;
import modulebase.util.common.IntentUtil;
import modulebase.util.common.ToastUtil2;

import org.greenrobot.eventbus.EventBus;

/**
 * 完善患者信息
 */
public class MAccountRegisterDataActivity extends BaseActivity {


    /**
     * Must be non-null by the time submit is pressed, because onClick writes this screen's fields
     * straight into it.
     */
    private MAccountRegisterReq registerReq;
    private RegisterPresenter registerPresenter;
    private String password;
    private String userName;
    private String idCard;
    private String invitationCode;

    EditText usernameEt;
    EditText idCardEt;
    EditText passwordEt;
    private EditText invitationCodeEt;
    private TextView submitButton;

    /**
     * Accepts 8 to 20 non-whitespace characters and rejects a value made only of uppercase
     * letters, only lowercase letters, only digits or only non-word characters. For example,
     * "abcdefgh" fails as all lowercase, while "abc12345" passes.
     */
    private String passwordPattern = "^(?![A-Z]+$)(?![a-z]+$)(?!\\d+$)(?!\\W+$)\\S{8,20}$";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setStatusBarEnabled(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.maccount_activity_register_data);
        setBarColor();
        setBarBack();
        setBarTvText(1, "注册");
        initViews();


        registerReq = (MAccountRegisterReq) getSerializableExtra("bean");
        registerPresenter = new RegisterPresenter(this);
    }

    private void initViews() {
        usernameEt = (EditText) findViewById(R.id.username_et);
        // forwards text changes to onTextChanged
        usernameEt.addTextChangedListener(new BaseCompatActivity.TextChangeListener());
        idCardEt = (EditText) findViewById(R.id.id_card_et);
        passwordEt = (EditText) findViewById(R.id.password_et);
        invitationCodeEt = (EditText) findViewById(R.id.invitation_code_et);
        submitButton = (TextView) findViewById(R.id.submit_in_button);
        submitButton.setOnClickListener(this);
    }

    @Override
    protected void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only the name field drives the button, so ID card, password and invitation code can be
        // empty while it is enabled.
        boolean enable = !TextUtils.isEmpty(usernameEt.getText().toString());
        submitButton.setSelected(enable);
        submitButton.setEnabled(enable);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.submit_in_button) {
            userName = usernameEt.getText().toString();
            idCard = idCardEt.getText().toString();
            password = passwordEt.getText().toString();
            invitationCode = invitationCodeEt.getText().toString();

            if (TextUtils.isEmpty(userName)) {
                ToastUtil2.showToast("请输入姓名");
                return;
            }

            // The password is optional: when it is empty, both checks are skipped and the empty
            // value is still stored and encrypted below. The length check runs before the pattern
            // so that a short entry gets the length message.
            if (!TextUtils.isEmpty(password) && password.length() < 8) {
                ToastUtil2.showToast(R.string.toast_password_length_error);
                return;
            }
            if (!TextUtils.isEmpty(password) && !matchesPasswordRule(password)) {
                ToastUtil2.showToast("密码由数字和英文字母组成");
                return;
            }
            // An empty ID card leaves any patIdcard already on the incoming request unchanged. A
            // non-empty one must pass IdCardUtil or submission stops.
            if (!TextUtils.isEmpty(idCard)) {
                if (IdCardUtil.isValidIdCard(idCard)) {
                    registerReq.patIdcard = idCard;
                } else {
                    ToastUtil2.showToast("身份证填写错误");
                    return;
                }
            }
            // The invitation code is only overwritten when one was typed, keeping any value the
            // caller put in the request.
            if (!TextUtils.isEmpty(invitationCode)) {
                registerReq.invitationCode = invitationCode;
            }
            registerReq.patName = userName;
            registerReq.password = password;
            // patPassword carries the EncryptUtil form of the same text that goes into password.
            registerReq.patPassword = EncryptUtil.encrypt(password);
            // The push client id for this context is sent as the device id.
            String clientId = PushManager.getInstance().getClientid(this);
            registerReq.deviceId = clientId;

            showLoading();
            // The first call hands over the request body and the second sends it. The result comes
            // back through onResponse.
            registerPresenter.request(registerReq);
            registerPresenter.request();
        }

    }

    @Override
    public void onResponse(int what, Object o, String ps1, String ps2) {
        // Code 300 is success and 301 only hides the loading view. Every code then reaches the
        // base onResponse.
        switch (what) {
            case 300:
                dismissLoading();
                UserPatDTO dto = (UserPatDTO) o;
                dto.setPatIdCard();
                UserPat pat = dto.pat;
                pat.patRecord = dto.userCommonPatVo;
                application.setUser(pat);
                // Replacing ps1 makes the base onResponse receive the success text instead of the
                // server's.
                ps1 = "注册成功";
                // Remembers the phone as the account to prefill and clears any stored password.
                CacheUtil.save(CacheUtil.KEY_ACCOUNT, (Object) registerReq.phone);
                CacheUtil.save(CacheUtil.KEY_PASSWORD, null);
                // Subscribers to PageSwitchEvent receive MineActivity as the page to switch to.
                PageSwitchEvent p = new PageSwitchEvent();
                p.cls = MineActivity.class;
                EventBus.getDefault().post(p);
                IntentUtil.startActivity(MAccountSuccessActivity.class, new String[]{"register"});
                break;
            case 301:
                dismissLoading();
                break;
        }
        super.onResponse(what, o, ps1, ps2);
    }

    /**
     * The pattern is compiled again on each call.
     */
    private boolean matchesPasswordRule(String password){
        return Pattern.compile(passwordPattern)
                .matcher(password).matches();
    }
}
