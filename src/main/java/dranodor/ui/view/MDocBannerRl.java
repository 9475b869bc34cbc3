/*
 * Banner that shows ad images from a list of SysAdSetting entries and opens a target screen when
 * an image is clicked. setData supplies the images, and setContent supplies the ActivityRouter.
 * onClick chooses the action: for an inner URL click type it checks login first, and otherwise it
 * chooses by clickLayout.
 */
package dranodor.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import information.net.res.SysAdSetting;
import information.ui.activity.InformationDetailsActivity;

import java.util.ArrayList;
import java.util.List;

import modulebase.util.common.IntentUtil;
import modulebase.util.common.ToastUtil2;
import modulebase.ui.activity.ActivityRouter;
import modulebase.ui.activity.MBaseWebFlyActivity;
import modulebase.ui.bean.AgreementInfo;
import modulebase.ui.view.banner.BannerRl;

public class MDocBannerRl extends BannerRl {

    private List<SysAdSetting> settings;
    private ActivityRouter activityRouter;

    public MDocBannerRl(Context context) {
        super(context);
    }

    public MDocBannerRl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MDocBannerRl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setData(List<SysAdSetting> settings) {
        // A null list is treated as empty. The image URLs keep the list's order, so a clicked
        // position indexes the same entry in settings.
        if (settings == null) {
            settings = new ArrayList<>();
        }
        this.settings = settings;
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i < settings.size(); i++) {
            list.add(settings.get(i).adUrl);
        }
        this.setUrls(list);
    }

    public void setContent(ActivityRouter activityRouter) {
        this.activityRouter = activityRouter;
    }

    @Override
    public void onClick(int position) {
        // With no data, every click does nothing. Otherwise the position is used unchecked as an
        // index into settings.
        if (settings == null || settings.size() == 0) {
            return;
        }
        SysAdSetting sysAdSetting = settings.get(position);
        String clickLayout = sysAdSetting.clickLayout;
        String clickVal = sysAdSetting.clickVal;
        // The inner-URL branch is checked before the null-router branch and calls getUser on the
        // router, so a router must be set through setContent first. Without a logged-in user, it
        // shows a toast and opens the login screen instead.
        if ("INNER_URL".equals(sysAdSetting.clickType)) {//跳转内部界面
            if (activityRouter.getUser() == null) {
                ToastUtil2.showToast("请登录");
                IntentUtil.startActivity(activityRouter.getActivityClass("MAccountLoginActivity"));
                return;
            }
            SysAdSetting.InnerInfo innerInfo = sysAdSetting.innerUrlResultEntity;
            if (innerInfo != null) {
                SysAdSetting.InnerInfo2 androidInfo = innerInfo.androidInfo;
                boolean includeParam = androidInfo.includeParam;
                String url = androidInfo.url;
                Class activity = activityRouter.getActivityClass(url);//路由类
                if (includeParam) {
                    // The keyword is turned into text with + "", so a null keyword is passed as
                    // the four-character text null alongside clickVal.
                    IntentUtil.startActivity(activity, new String[]{clickVal, androidInfo.params.keyword + ""});
                } else {
                    IntentUtil.startActivity(activity);
                }
            }
        } else if ("NVL".equals(clickLayout) || activityRouter == null) {//不跳转界面
        } else if ("URL".equals(clickLayout)) {//跳转到链接
            AgreementInfo agreementInfo = new AgreementInfo();
            // Type 1 is sent with the ad URL and the ad name as the title for the web page screen.
            agreementInfo.type = 1;
            agreementInfo.url = clickVal;
            agreementInfo.title = sysAdSetting.adName;
            IntentUtil.startActivity(MBaseWebFlyActivity.class, agreementInfo);
        } else if ("NEWS".equals(clickLayout)) {//资讯详情
            IntentUtil.startActivity(InformationDetailsActivity.class, new String[]{"资讯", clickVal});
        } else if ("DOCARTICLE".equals(clickLayout)) {//文章详情
            IntentUtil.startActivity(activityRouter.getActivityClass("MDocArtDetailActivity"), new String[]{clickVal});
        } else if ("DOCCARD".equals(clickLayout)) {
            IntentUtil.startActivity(activityRouter.getActivityClass("MDocCardActivityNew"), new String[]{clickVal});
        } else if ("KNOWLEDGE".equals(clickLayout)) {//科普详情
            IntentUtil.startActivity(activityRouter.getActivityClass("MDocKnowDetailActivity"), new String[]{clickVal});
        }
    }
}
