/*
 * Shows an About menu whose entries open pages in a web activity. In onCreate a
 * CheckPrivateUrlRequest fetches the privacy, user agreement and disclaimer links, and its
 * callback stores the three entries. Each of those menu clicks then opens the stored link, or
 * shows a busy toast if the link has not arrived or was absent. The "about us" and "terms of use"
 * entries use fixed addresses. The activity is registered on EventBus so that a FinishAppEvent
 * closes it, and it unregisters in onDestroy.
 */
package maccount.ui.activity.help;

import android.os.Bundle;
import android.view.View;

import maccount.R;

import modulebase.net.manager.check.CheckPrivateUrlRequest;
import modulebase.net.res.check.CheckPrivateUrlRes;
import modulebase.ui.activity.MBaseWebFlyActivity;
import modulebase.ui.activity.MBaseWebFlyActivity2;
import modulebase.ui.base.BaseActivity;
import modulebase.ui.bean.AgreementInfo;
import modulebase.ui.event.FinishAppEvent;
import modulebase.util.common.IntentUtil;
import modulebase.util.common.ToastUtil2;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 关于
 */
public class AboutActivity extends BaseActivity {


    /**
     * These stay null until the callback sees code 0, and any of them may still be null
     * afterwards.
     */
    private CheckPrivateUrlRes.PriUrlObj disclaimerInfo;
    private CheckPrivateUrlRes.PriUrlObj privacyInfo;
    private CheckPrivateUrlRes.PriUrlObj userAgreementInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        setBarBack();
        setBarColor();
        setBarTvText(1,"关于");
        findViewById(R.id.tv_about).setOnClickListener(this);
        findViewById(R.id.tv_use).setOnClickListener(this);
        findViewById(R.id.tv_privacy).setOnClickListener(this);
        findViewById(R.id.tv_agree).setOnClickListener(this);
        findViewById(R.id.tv_free).setOnClickListener(this);
        CheckPrivateUrlRequest checkPrivateRequest = new CheckPrivateUrlRequest(this);
        checkPrivateRequest.setCallback(new CheckPrivateUrlRequest.CheckUrlCallback() {
            @Override
            public void onSuccess(Object data) {
                CheckPrivateUrlRes res= (CheckPrivateUrlRes) data;
                // Only a missing disclaimer is reported here. A missing privacy or user agreement
                // entry is only reported when it is clicked.
                if(res.code==0){
                    CheckPrivateUrlRes.CheckPriUrlObj obj = res.obj;
                    disclaimerInfo = obj.disclaimersInfo;
                    privacyInfo=obj.privacyAgreementInfo;
                    userAgreementInfo=obj.userAgreementInfo;
                    if(disclaimerInfo ==null){
                        ToastUtil2.showToast("服务器繁忙，请稍候再试！");
                    }
                }else{
                    // String concatenation turns a null message into the text "null" instead of
                    // throwing.
                    ToastUtil2.showToast(""+res.msg);
                }
            }

            @Override
            public void onFailure(String msg) {
                ToastUtil2.showToast(""+msg);
            }
        });
        checkPrivateRequest.request();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onClick(View v) {
        // The privacy link opens MBaseWebFlyActivity2, while every other entry opens
        // MBaseWebFlyActivity. All of them pass type 1 with a URL and a title.
        if(v.getId()==R.id.tv_privacy){
            if(privacyInfo !=null){
                String url= privacyInfo.url;
                String title= privacyInfo.name;
                AgreementInfo info = new AgreementInfo();
                info.url = url;
                info.title = title;
                info.type = 1;
                IntentUtil.startActivity(MBaseWebFlyActivity2.class, info);
            }else{
                ToastUtil2.showToast("服务器繁忙，请稍候再试！");
            }
        }else if(v.getId()==R.id.tv_agree){
            if(userAgreementInfo !=null){
                String url= userAgreementInfo.url;
                String title= userAgreementInfo.name;
                AgreementInfo info = new AgreementInfo();
                info.url = url;
                info.title = title;
                info.type = 1;
                IntentUtil.startActivity(MBaseWebFlyActivity.class, info);
            }else{
                ToastUtil2.showToast("服务器繁忙，请稍候再试！");
            }
        }else if(v.getId()==R.id.tv_free){
            if(disclaimerInfo !=null){
                String url= disclaimerInfo.url;
                String title= disclaimerInfo.name;
                AgreementInfo info = new AgreementInfo();
                info.url = url;
                info.title = title;
                info.type = 1;
                IntentUtil.startActivity(MBaseWebFlyActivity.class, info);
            }else{
                ToastUtil2.showToast("服务器繁忙，请稍候再试！");
            }
        }else  if(v.getId()==R.id.tv_about){//关于我们
            AgreementInfo info = new AgreementInfo();
            info.url = "https://docs.hospital.example/html/us.html";
            info.title = "关于我们";
            info.type = 1;
            IntentUtil.startActivity(MBaseWebFlyActivity.class, info);
        }else  if(v.getId()==R.id.tv_use){//使用条款
            AgreementInfo info = new AgreementInfo();
            info.url = "https://docs.hospital.example/html/homepat.html";
            info.title = "使用条款";
            info.type = 1;
            IntentUtil.startActivity(MBaseWebFlyActivity.class, info);
        } else {
            super.onClick(v);
        }
    }

    /**
     * Runs on the main thread and closes this screen whenever a FinishAppEvent is posted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(FinishAppEvent event) {
        finish();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration made at the end of onCreate.
        EventBus.getDefault().unregister(this);
    }
}
