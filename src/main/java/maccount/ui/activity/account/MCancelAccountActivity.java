/*
 * Lets the logged-in user deactivate their account after ticking an agreement box. onCreate
 * requests the deactivation terms for the current user's id. Their response (code 300) fills the
 * headline, the checkbox label and a list of reminders. Confirming in a dialog sends the cancel
 * request, and code 5011 clears the local user and session token and sends the user to login. When
 * no user is logged in on entry, the screen clears the same state and redirects to login straight
 * away.
 */
package maccount.ui.activity.account;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import maccount.R;
import maccount.net.manager.account.CancelAccountRequest;
import maccount.net.manager.account.CancelTipsRequest;
import maccount.net.res.user.CancelAccountTipsRes;

import modulebase.net.base.HttpSession;
import modulebase.net.res.pat.UserPat;
import dranodor.ui.adapter.TipsAdapter;
import modulebase.ui.base.BaseActivity;
import modulebase.util.common.IntentUtil;
import modulebase.util.common.ToastUtil2;

/**
 * 注销账户
 */
public class MCancelAccountActivity extends BaseActivity{

    private TextView titleTv;
    private RecyclerView remindRecycler;
    private CheckBox agreeCheckBox;
    /**
     * Filled from the terms response, this becomes the checkbox label and is reused in the
     * reminder toast.
     */
    private String deactivationTitle;
    private TextView checkTipsTv;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.maccount_activity_cancel);

        setBarBack();
        setBarColor();
        setBarTvText(1,"注销账户");
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.tv_cancel_account).setOnClickListener(this);
        agreeCheckBox=findViewById(R.id.checkBox);

        remindRecycler= (RecyclerView) findViewById(R.id.rc_data);
        // Vertical scrolling is turned off for the reminder list's own layout manager.
        remindRecycler.setLayoutManager(new LinearLayoutManager(this){
            @Override
            public boolean canScrollVertically() {
                return false;
            }});
        titleTv= (TextView) findViewById(R.id.tv_tips);
        checkTipsTv=findViewById(R.id.tv_check_tips);
        checkTipsTv.setOnClickListener(this);
        UserPat pat = application.getUser();
        // The user data and token are cleared before the login screen opens, and finish keeps this
        // screen out of the back stack.
        if(pat==null){
            ToastUtil2.showToast("请登录");
            application.clearUser();
            application.setUser((UserPat) null);
            HttpSession.setToken(null);
            IntentUtil.startActivity(application.getActivityClass("MAccountLoginActivity"));
            finish();
        }else{
            // requestTips sets the user id and request() sends it. The terms arrive in onResponse
            // under code 300.
            CancelTipsRequest tipsRequest=new CancelTipsRequest(this);
            tipsRequest.requestTips(pat.id);
            tipsRequest.request();
            showLoading();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if(v.getId()==R.id.tv_cancel){
            finish();
        }else if(v.getId()==R.id.tv_cancel_account){
            // The agreement box must be ticked before the confirmation dialog is shown.
            if(!agreeCheckBox.isChecked()){
                ToastUtil2.showToast("请勾选"+deactivationTitle);
                return;
            }
            // The user is read again at click time. If it is missing, login opens but this screen
            // stays open.
            UserPat pat = application.getUser();
            if(pat==null){
                ToastUtil2.showToast("请登录");
                IntentUtil.startActivity(application.getActivityClass("MAccountLoginActivity"));
                return;
            }
            AlertDialog.Builder builder=new AlertDialog.Builder(this);
            builder.setMessage("是否注销账户："+pat.patMobile+"？");
            // The listener uses the pat read above, so the cancel is sent for the user shown in
            // the dialog message.
            builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    CancelAccountRequest cancelRequest=new CancelAccountRequest(MCancelAccountActivity.this);
                    cancelRequest.requestCancel(pat.id);
                    cancelRequest.request();
                    showLoading();
                }
            });
            builder.setNegativeButton("否",null);
            builder.show();
        }else if(v.getId()==R.id.tv_check_tips){
            // Tapping the label text toggles the checkbox as well.
            boolean checked = agreeCheckBox.isChecked();
            agreeCheckBox.setChecked(!checked);
        }
    }

    @Override
    public void onResponse(int what, Object o, String ps1, String ps2) {
        switch (what) {
            case 300: //注销账户条款
                dismissLoading();
                CancelAccountTipsRes res= (CancelAccountTipsRes) o;
                // Each terms response builds a new adapter from remindList and replaces the old
                // one.
                titleTv.setText(res.deactivationTitleBefore);
                deactivationTitle=res.deactivationTitleAfter;
                checkTipsTv.setText(deactivationTitle);
                ArrayList<String> remindList = res.remindList;
                TipsAdapter adapter=new TipsAdapter(remindList,getResources(),this);
                remindRecycler.setAdapter(adapter);
                break;
            case 5016:
                dismissLoading();
                break;
            // Logs out locally: clears the user and token, opens login and closes this screen.
            case 5011:
                dismissLoading();
                application.clearUser();
                application.setUser((UserPat) null);
                HttpSession.setToken(null);
                IntentUtil.startActivity(application.getActivityClass("MAccountLoginActivity"));
                finish();
                break;
            default:
                dismissLoading();
                break;
        }
        // The base handler runs after every code, including the ones handled above.
        super.onResponse(what, o, ps1, ps2);
    }
}
