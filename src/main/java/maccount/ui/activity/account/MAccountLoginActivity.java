/*
 * Runs the login screen. A pager that cannot be swiped holds a password page at index 0 and a
 * verification-code page at index 1. One shared login button submits whichever page is showing,
 * and only once the agreement box is checked. Password login sends its request at once. Code login
 * first asks the code page to verify the code, and the real login request is sent from
 * onCodeVerified. Every result comes back through onResponse. On success it stores the account,
 * gives the user and hospital to the application and posts refresh events. On failure it opens a
 * notice dialog, and onDialogBack acts on the button using loginErrorCode. On creation the screen
 * also fetches the agreement link and a list of login tips.
 */
package maccount.ui.activity.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.igexin.sdk.PushManager;
import com.library.baseui.utils.time.DateUtil;
import com.library.baseui.view.page.ViewPagerNotSlide;

import java.util.ArrayList;
import java.util.Date;

import maccount.R;
import maccount.net.request.account.LoginRequest;
import maccount.net.res.user.UserPatDTO;
import maccount.ui.activity.pwd.MAccountPwdActivity;
import maccount.ui.pager.login.CodeLoginPage;
import maccount.ui.pager.login.PwdLoginPage;

import modulebase.util.common.CacheUtil;
import modulebase.util.common.EncryptUtil;
import modulebase.util.common.IntentUtil;
import modulebase.utils.common.LogUtil;
import modulebase.util.common.ToastUtil2;
import modulebase.net.manager.check.CheckPrivateUrlRequest;
import modulebase.net.res.GetAllHosRes;
import modulebase.net.res.check.CheckPrivateUrlRes;
import modulebase.net.res.pat.UserPat;
import modulebase.ui.base.BaseActivity;
import modulebase.ui.activity.MBaseWebFlyActivity;
import modulebase.ui.adapter.MainPagerAdapter;
import dranodor.ui.adapter.TipsAdapter;
import modulebase.ui.bean.AgreementInfo;
import modulebase.ui.page.BaseDialog;
import modulebase.ui.event.RefreshMainPat;
import modulebase.ui.view.dialog.CallDialog;
import modulebase.ui.view.down.VerificationCodeVoiceView;

import org.greenrobot.eventbus.EventBus;

/**
 * 登陆页面
 */
public class MAccountLoginActivity extends BaseActivity implements View.OnLongClickListener {

    /**
     * Phone of the latest login attempt. onResponse compares it with the cached account and then
     * saves it. onCodeVerified sends it with the code.
     */
    private String phone;
    private String password;

    private TextView tipsTv;
    private RecyclerView tipsList;

    private CallDialog noticeDialog;
    /**
     * Set to 1 after the unregistered-phone notice and to 2 after the wrong-credentials notice.
     * onDialogBack reads it to decide which screen the dialog's button opens.
     */
    public int loginErrorCode;
    private CheckBox agreeCheckBox;
    TextView loginTv;

    TextView loginPwdTv, loginCodeTv;
    TextView forgetPwdTv;

    ViewPagerNotSlide viewPager;
    private MainPagerAdapter pagerAdapter;
    private TextView protocolTv;
    /**
     * Filled only by a successful agreement fetch with code 0. Until then, tapping the protocol
     * text does nothing.
     */
    private CheckPrivateUrlRes.PriUrlObj useAgreement;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setStatusBarEnabled(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.maccount_activity_login);
        setBarBack();
        setBarColor();
        setBackButtonVisible(false);
        initViews();

        // Registered only when LogUtil.isDebug is set. onLongClick returns false, so the press is
        // not consumed.
        if (LogUtil.isDebug)  loginTv.setOnLongClickListener(this);

        // One dialog is reused for both error notices. Its button callbacks come back to this
        // activity's onDialogBack.
        noticeDialog = new CallDialog(this);
        noticeDialog.setOnDialogBackListener(this);
        noticeDialog.setGravity(Gravity.CENTER);

        CheckPrivateUrlRequest urlRequest = new CheckPrivateUrlRequest(this);
        urlRequest.setCallback(new CheckPrivateUrlRequest.CheckUrlCallback() {
            @Override
            public void onSuccess(Object obj) {
                CheckPrivateUrlRes res = (CheckPrivateUrlRes) obj;
                // Code 0 is success. Any other code hides the tips and toasts the server message.
                if(res.code==0){
                    CheckPrivateUrlRes.CheckPriUrlObj urlRes = res.obj;
                    useAgreement = urlRes.userAgreementInfo;
                    //提示列表
                    ArrayList<String> tipsData = urlRes.userLoginRemindList;
                    // Only a null list hides the tips. An empty but non-null list still shows the
                    // header above an empty list.
                    if(tipsData != null) {
                        tipsTv.setVisibility(View.VISIBLE);
                        tipsList.setVisibility(View.VISIBLE);
                        TipsAdapter tipsAdapter = new TipsAdapter(tipsData, getResources(),MAccountLoginActivity.this);
                        tipsList.setAdapter(tipsAdapter);
                    }else {
                        tipsTv.setVisibility(View.GONE);
                        tipsList.setVisibility(View.GONE);}
                }else{
                    tipsTv.setVisibility(View.GONE);
                    tipsList.setVisibility(View.GONE);
                    // Concatenating with "" turns a null message into the text "null" instead of
                    // failing.
                    ToastUtil2.showToast(""+res.msg);
                }
            }
            @Override
            public void onFailure(String result) {
                ToastUtil2.showToast(""+result);
                tipsTv.setVisibility(View.GONE);
                tipsList.setVisibility(View.GONE);}
        });
        urlRequest.request();
    }

    private void initViews() {
        tipsList = (RecyclerView)findViewById(R.id.rc_tips);
        //数据信息列表
        tipsList.setLayoutManager(new LinearLayoutManager(this));
        tipsTv = (TextView)findViewById(R.id.tv_tips);

        loginTv = (TextView)findViewById(R.id.login_tv);
        viewPager = (ViewPagerNotSlide)findViewById(R.id.page);
        loginPwdTv = (TextView)findViewById(R.id.login_pwd_tv);
        loginCodeTv = (TextView)findViewById(R.id.login_code_tv);
        protocolTv = (TextView)findViewById(R.id.protocol_tv);
        agreeCheckBox = (CheckBox)findViewById(R.id.checkBox);
        protocolTv.setOnClickListener(this);
        View voiceCodeLl = findViewById(R.id.voice_code_ll);
        VerificationCodeVoiceView voiceCodeVc = (VerificationCodeVoiceView)findViewById(R.id.voice_code_vc);
        TextView voiceCodeMsgTv =  (TextView)findViewById(R.id.voice_code_msg_tv);

        loginTv.setOnClickListener(this);
        loginPwdTv.setOnClickListener(this);
        loginCodeTv.setOnClickListener(this);
        findViewById(R.id.login_register_tv).setOnClickListener(this);
        forgetPwdTv = (TextView)findViewById(R.id.login_forget_pwd_tv);
        forgetPwdTv.setOnClickListener(this);



        // Both pages get the shared login button. The order they are added fixes the indexes used
        // everywhere else in this class: 0 is PwdLoginPage and 1 is CodeLoginPage. Every cast on
        // pagerAdapter.pages depends on that order.
        PwdLoginPage pwdPage = new PwdLoginPage(this,loginTv);
        CodeLoginPage codePage = new CodeLoginPage(this,loginTv);
        codePage.setVoiceViews(voiceCodeLl,voiceCodeVc,voiceCodeMsgTv);
        ArrayList<BaseDialog> listPage = new ArrayList<>();
        listPage.add(pwdPage);
        listPage.add(codePage);
        pagerAdapter = new MainPagerAdapter(listPage);
        viewPager.setAdapter(pagerAdapter);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        //密码登陆
        if(id==R.id.login_pwd_tv){
            // The selected tab gets the first color and the other tab the second color.
            loginPwdTv.setTextColor(0xff1A9B89);
            loginCodeTv.setTextColor(0xffcccccc);
            // Moving to the password tab also tells the code page it is unselected. Moving to the
            // code tab only calls the code page's onPageShow.
            viewPager.setCurrentItem(0,true);
            pagerAdapter.pages.get(0).onPageShow();
            pagerAdapter.pages.get(1).onUnselected();
            // The forgot-password link is visible only while the password tab is showing.
            forgetPwdTv.setVisibility(View.VISIBLE);
        }
        //验证码登陆
        if(id==R.id.login_code_tv){
            loginCodeTv.setTextColor(0xff1A9B89);
            loginPwdTv.setTextColor(0xffcccccc);
            viewPager.setCurrentItem(1,true);
            pagerAdapter.pages.get(1).onPageShow();
            forgetPwdTv.setVisibility(View.GONE);
        }
        //忘记密码
        if(id==R.id.login_forget_pwd_tv){
            String[] titleArgs = new String[]{"forget_psw"};
            IntentUtil.startActivity(MAccountPwdActivity.class, titleArgs);
        }
        //快速注册
        if(id==R.id.login_register_tv){
            // The phone typed on the password page is kept in the field. The register screen,
            // however, gets one empty argument, which it reads as arg0, so its phone field starts
            // empty.
            phone =   ((PwdLoginPage)pagerAdapter.pages.get(0)).getPhone();
            String[] titleArgs = new String[]{""};
            IntentUtil.startActivity(MAccountRegisterActivity.class, titleArgs);
        }
        //服务协议
        if(id==R.id.protocol_tv){
            // Returns silently until the agreement fetch has succeeded.
            if( null == useAgreement){return;}
            AgreementInfo info = new AgreementInfo();
            info.url=useAgreement.url;
            info.title=useAgreement.name;
            info.type=1;
            IntentUtil.startActivity(MBaseWebFlyActivity.class,info);
        }
        //登陆
        if(id==R.id.login_tv){
            // The agreement check comes before both login paths, so neither request is built while
            // the box is unchecked.
            if(!agreeCheckBox.isChecked()){
                ToastUtil2.showToast("请查看并同意云朵护理服务协议");
                return;
            }
            // The current pager index picks the path: 0 means password, any other value means
            // code.
            if(viewPager.getCurrentItem()==0){
                loginWithPassword();
            }else{
                loginWithCode();
            }
        }
    }

    private LoginRequest loginRequest;

    //用密码登陆
    private void loginWithPassword() {
        // The request object is created on first use and then shared by both login paths and by
        // onCodeVerified.
        if(loginRequest==null) loginRequest = new LoginRequest(this);
        phone =   ((PwdLoginPage)pagerAdapter.pages.get(0)).getPhone();
        password =   ((PwdLoginPage)pagerAdapter.pages.get(0)).getPassword();
        showLoading();

        // The push client id is sent with the login. An empty id is only logged, not refused.
        String cid = PushManager.getInstance().getClientid(this);
        if (TextUtils.isEmpty(cid)) {
            Log.e("clientid = ", "ss  snull");
        } else {
            Log.e("clientid = ", "clientid" + cid);
        }
        // The password is passed through EncryptUtil.encrypt before it goes into the request. The
        // phone is sent as typed.
        loginRequest.setPasswordLogin(phone,EncryptUtil.encrypt(password),cid);
        loginRequest.request();
    }


    private void loginWithCode(){
        if(loginRequest==null) loginRequest = new LoginRequest(this);
        phone =   ((CodeLoginPage)pagerAdapter.pages.get(1)).getPhone();
        password="";
        // getCodeCid gives the id issued when a code was requested. If it is empty, no code has
        // been requested yet, so login stops before any network call.
        String phone1 =   ((CodeLoginPage)pagerAdapter.pages.get(1)).getCodeCid();
        String code =   ((CodeLoginPage)pagerAdapter.pages.get(1)).getCode();
        if(TextUtils.isEmpty(phone1)){
            ToastUtil2.showToast("请先获取验证码");
            return;}
        if(TextUtils.isEmpty(code)){
            ToastUtil2.showToast("请输入验证码");
            return;}
        // The loading indicator stays on while the code page verifies. onCodeVerified either
        // dismisses it on failure or leaves it for onResponse.
        showLoading();
        ((CodeLoginPage)pagerAdapter.pages.get(1)).verifyCode(phone1,code);
    }

    /**
     * Gives out the pager index: 0 for password, 1 for code.
     */
    public int getCurrentPage(){
        return viewPager.getCurrentItem();
    }



    /**
     * Sends the code login using the phone field and loginRequest, both set in loginWithCode. That
     * method must therefore have run first. The cid and code are read again from the code page at
     * this point.
     */
    public void onCodeVerified(boolean verify){
        if(!verify){
            dismissLoading();
            return;
        }
        String phone1 =   ((CodeLoginPage)pagerAdapter.pages.get(1)).getCodeCid();
        String code =   ((CodeLoginPage)pagerAdapter.pages.get(1)).getCode();
        String cid = PushManager.getInstance().getClientid(this);
        loginRequest.setCodeLogin(phone,cid,code,phone1);
        loginRequest.request();
    }

    @Override
    public void onResponse(int type, Object obj, String msg, String code) {
        switch (type){
            // Type 300 is handled as a successful login.
            case 300:
                //保存用户账号
                String accountCache = CacheUtil.get(CacheUtil.KEY_ACCOUNT);
                // If a different account was cached, the previous user is cleared before the new
                // phone is saved. Example: cached "A", new login "B" → clearUser runs; cached "A",
                // new login "A" → user data is kept.
                if(!TextUtils.isEmpty(accountCache)){//已经有缓存的账号
                    if(!accountCache.equals(phone)){//账号不一样，先清空已保存的账号信息
                        application.clearUser();
                    }
                }
                CacheUtil.save(CacheUtil.KEY_ACCOUNT, (Object) phone);
                //密码不保存，以前保存的也清除
                CacheUtil.save(CacheUtil.KEY_PASSWORD, null);

                dismissLoading();
                // msg is replaced here so that super.onResponse below receives the success text
                // instead of the server message.
                msg="登录成功";
                UserPatDTO pat = (UserPatDTO)obj;
                // setPatIdCard runs before pat.pat is read and copied into the application user.
                pat.setPatIdCard();
                UserPat userPat = pat.pat;
                userPat.postStationAdmin=pat.postStationAdmin;
                userPat.patRecord=pat.userCommonPatVo;
                // loginTime is the device time when this response is handled, formatted with
                // DateUtil.DATE_TIME_FORMAT.
                userPat.loginTime = DateUtil.formatDate(new Date(),DateUtil.DATE_TIME_FORMAT);
                application.setUser(userPat);
                //设置登陆后的对象
                GetAllHosRes.HosipitalDetails homePatHospitalVo = pat.homePatHospitalVo;
                //刷新首页
                EventBus.getDefault().post(homePatHospitalVo);
                if(null != homePatHospitalVo){Log.e("homePatHospitalVo ",homePatHospitalVo.toString());}
                application.setHos(homePatHospitalVo);
                //个推客户端SDK初始化
                PushManager.getInstance().initialize(this.getApplicationContext());
                EventBus.getDefault().post(new RefreshMainPat());
                // Closing the login screen here means the two refresh events above are the only
                // signal sent back to the screens below it.
                finish();
                break;
            case 506:
                // Setting the code before showing the dialog means the "去注册" button will open
                // registration.
                loginErrorCode = 1;
                dismissLoading();
                noticeDialog.setContent("提示","该手机号没有注册");
                noticeDialog.setBtnText("取消","去注册");
                noticeDialog.show();
                break;
            case 501:
                dismissLoading();
                // Setting the code to 2 means the dialog's "忘记密码" button will open the
                // forgot-password flow.
                loginErrorCode = 2;
                noticeDialog.setContent("提示","账号或密码错误");
                noticeDialog.setBtnText("重试","忘记密码");
                noticeDialog.show();
                break;
            default:
                dismissLoading();
                break;
        }
        // Every branch, including default, reaches super.onResponse, along with the msg as changed
        // above.
        super.onResponse(type, obj, msg, code);
    }

    @Override
    public void onDialogBack(int requestCode, int type, String... values) {
        //去注册
        if(loginErrorCode==1&&type==2){
            IntentUtil.startActivity(MAccountRegisterActivity.class);
        }
        //忘记密码
        if(loginErrorCode==2&&type==2){
            String[] titleArgs = new String[]{"forget_psw"};
            IntentUtil.startActivity(MAccountPwdActivity.class, titleArgs);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        return false;
    }
}
