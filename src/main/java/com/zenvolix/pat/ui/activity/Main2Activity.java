/*
 * Hosts the main tabbed screen, whose bottom tabs come from a server menu, and ties the signed-in
 * session to step counting, Tencent push and IM login. onCreate requests the menu. Only when the
 * reply arrives are menuList, titles and the ViewPager adapter built, so adapter and titles stay
 * null until then and several handlers check for that. loadUserAndPush asks for the IM config,
 * which onResponse uses to log in to IM and set the profile, and it also registers for push.
 * Login, logout, kick-out intents and EventBus events switch pages, reload or reset every page,
 * and refresh the tab badges from the locally stored message counts.
 */
package com.zenvolix.pat.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.viewpager.widget.ViewPager;

import com.example.mdrugs.ui.shop.DrugShopFragment;
import com.google.gson.Gson;
import com.library.baseui.utils.media.MediaManager;
import com.library.baseui.utils.number.NumberUtil;
import com.zenvolix.pat.R;
import com.zenvolix.pat.net.manager.push.PushConsultManager;
import com.zenvolix.pat.ui.activity.base.BaseMainActivity;
import com.zenvolix.pat.ui.view.tab.Tab;
import com.elvitec.pat.mhealthcare.ui.home.HealthPage;
import com.elvitec.pat.mhealthcare.ui.home.OrderPage;
import com.retrofits.utils.ArrayFormatter;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMOfflinePushSettings;
import com.tencent.imsdk.v2.V2TIMSDKConfig;
import com.tencent.liteav.login.ProfileManager;
import com.tencent.liteav.login.UserModel;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.TUIKitImpl;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.config.CustomFaceConfig;
import com.tencent.qcloud.tim.uikit.config.GeneralConfig;
import com.tencent.qcloud.tim.uikit.config.TUIKitConfigs;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;

import maccount.ui.activity.account.MAccountLoginActivity;
import maccount.ui.event.PageSwitchEvent;
import maccount.ui.pager.mine.MineActivity;
import maccount.ui.mine.MineFragment;

import mmine.ui.event.BackDoctorEvent;

import modulebase.config.ImConfig;
import modulebase.db.manager.DbInitializer;
import modulebase.db.manager.MsgCountBean;
import modulebase.net.req.im.ImConfigRequest;
import modulebase.net.manager.check.MenuRequest;
import modulebase.net.req.stat.PageStatManager;
import modulebase.net.req.stat.StatReportManager;
import modulebase.net.res.check.CheckIsShowRes;
import modulebase.net.res.im.GetImConfigRes;
import modulebase.net.res.pat.UserPat;
import modulebase.service.StepService;
import modulebase.ui.activity.PushData;
import modulebase.ui.adapter.MainPagerAdapter;
import modulebase.ui.event.FinishAppEvent;
import modulebase.ui.event.ImReloginEvent;
import modulebase.ui.event.MainChooseShopEvent;
import modulebase.ui.event.MsgNewEvent;
import modulebase.ui.event.PushConsultEvent;
import modulebase.ui.page.BaseDialog;
import modulebase.util.common.IntentUtil;
import modulebase.utils.common.LogUtil;
import modulebase.util.common.ToastUtil2;

import dranodor.ui.home.main.MainHomeFragment;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class Main2Activity extends BaseMainActivity {
    private MainPagerAdapter adapter;
    private ViewPager viewPager;
    private Tab tab;
    /**
     * Index of the last accepted page, starting at 0. onTabSelected changes it only after its
     * login check passes.
     */
    private int currentPosition;
    /**
     * Server menu entries in tab order. buildFragments, buildIcons and updateBadge all read this
     * list, so pages, icons and badge indexes follow the same order.
     */
    ArrayList<CheckIsShowRes.CheckIsShowObj2> menuList = new ArrayList<>();
    private String[] permissions = new String[]{"android.permission.CAMERA", "android.permission.RECORD_AUDIO"};


    /**
     * One title per menuList entry. It stays null until the first reply that carries a usable
     * bottom menu.
     */
    private String[] titles;
    private String tag = Main2Activity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarEnabled(true);
        setContentView(R.layout.activity_main);

        viewPager = (ViewPager) findViewById(R.id.view_pager);
        tab = findViewById(R.id.view_pager_indicator);
        //底部菜单
        loadMenu();
        StatReportManager.getInstance().setActivity(this)
                .setType(1)
                .request();

        // Subscribes every onBack handler below. onDestroy unregisters them.
        EventBus.getDefault().register(this);
        if (isLoggedIn) {
            StepService.startStep(this);
        } else {
            // The login screen opens on top, but this activity stays. loadUserAndPush below still
            // runs and does nothing unless the application holds a user.
            IntentUtil.startActivity(application.getActivityClass("MAccountLoginActivity"));
        }

        loadUserAndPush();
        bindActivity(this);

        setStatusBarLightMode(this, true);
    }

    /**
     * On success the push token is stored in PushData.deviceToken and the application handler is
     * signalled with PushData.handlerWhat. A failure is only logged.
     */
    private void registerPush() {
        XGPushConfig.enableDebug(this, true);
        XGPushConfig.enableOtherPush(getApplicationContext(), true);
        XGPushManager.registerPush(this, new XGIOperateCallback() {
            @Override
            public void onSuccess(Object data, int flag) {
                Log.e("TPush", "注册成功，设备token为：" + data);
                PushData.deviceToken = data.toString();
                MainApplication.instance.sendMessageToHandler(PushData.handlerWhat);
            }

            @Override
            public void onFail(Object data, int errCode, String msg) {
                Log.e("TPush", "注册失败，错误码：" + errCode + ",错误信息：" + msg);
            }
        });
    }

    //加载用户信息、推送
    private void loadUserAndPush() {
        UserPat user = application.getUser();
        // Without a stored user, neither the IM config request nor push registration happens.
        // onResponse handles the config reply under type 4022.
        if (user != null) {
            ImConfigRequest imConfigRequest = new ImConfigRequest(this);
            imConfigRequest.setUserId(user.id);
            imConfigRequest.request();
            registerPush();
        }
    }

    //底部菜单
    private void loadMenu() {
        // The request is asynchronous, so the pager, tabs and page listener are built only inside
        // this callback.
        MenuRequest menuRequest = new MenuRequest(this);
        menuRequest.setCallback(new MenuRequest.MenuCallback() {
            @Override
            public void onSuccess(Object obj) {
                CheckIsShowRes checkRes = (CheckIsShowRes) obj;
                // Only code 0 counts as success. Any other code shows the server message and
                // leaves the tabs as they were.
                if (checkRes.code == 0) {
                    ArrayList<CheckIsShowRes.CheckIsShowObj1> list = checkRes.list;
                    if (list != null && list.size() > 0) {
                        for (int i = 0; i < list.size(); i++) {
                            CheckIsShowRes.CheckIsShowObj1 obj1 = list.get(i);
                            String moudleType = obj1.moudleType;
                            // The first BOTTOM_MENU module is used and the loop stops there. If
                            // its list is empty, no tabs are rebuilt.
                            if (TextUtils.equals("BOTTOM_MENU", moudleType)) {
                                ArrayList<CheckIsShowRes.CheckIsShowObj2> listTwo = obj1.appMenuControlVoList;
                                if (listTwo != null && listTwo.size() > 0) {
                                    menuList.clear();
                                    menuList.addAll(listTwo);
                                    // Titles follow menuList order, e.g. three entries fill
                                    // titles[0] to titles[2], matching the pages and icons built
                                    // next.
                                    titles = new String[menuList.size()];
                                    for (int j = 0; j < menuList.size(); j++) {
                                        titles[j] = menuList.get(j).menuName;
                                    }
                                    Log.e("title", ArrayFormatter.format(titles));
                                    adapter = new MainPagerAdapter(buildFragments());
                                    viewPager.setAdapter(adapter);

                                    tab.setupWithViewPager(viewPager);
                                    tab.setTabTxt(titles);
                                    tab.setIcon(buildIcons());
                                    tab.populateTabs();
                                    viewPager.addOnPageChangeListener(new PageChangeListener());
                                }
                                break;
                            }
                        }
                    }
                    // Runs for every code-0 reply, with or without a bottom menu, so the badges
                    // are refreshed once the tabs may exist.
                    postMsgEvent();
                } else {
                    ToastUtil2.showToast(checkRes.msg);
                }
            }

            @Override
            public void onFailure(String error) {
                ToastUtil2.showToast(error);
            }
        });
        menuRequest.request();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        updateIntent(intent);

        //被踢，退出
        String type = getStringArg("arg0");
        // arg0 picks the action. 1 signs out of IM and push and clears the login. 2 does the same
        // after a signed-in-elsewhere notice, then restarts at login in a fresh task. 3 and 4
        // select pages 3 and 2, and any other value does nothing here.
        switch (NumberUtil.parseInt(type)) {
            case 1:
                logoutIm();
                XGPushManager.unregisterPush(this);//退出注销（推送）
                clearLoginState();
                break;
            case 2:
                logoutIm();
                XGPushManager.unregisterPush(this);//退出注销（推送）
                ToastUtil2.showToast("您的账号在另一部设备登录");
                clearLoginState();
                IntentUtil.startActivityClearTask(application.getActivityClass("MAccountLoginActivity"));
                break;
            case 3:
                viewPager.setCurrentItem(3);
                break;
            case 4:
                viewPager.setCurrentItem(2);
                break;
        }
        //重新登录im
        loadUserAndPush();
    }

    @Override
    protected void onLoggedOut() {
        // Returns to the first page, clears each page's data and refreshes the badges, then stops
        // step counting and signs out of IM and push.
        viewPager.setCurrentItem(0);
        // adapter is null until the menu reply arrives, so before that no page is reset.
        if (adapter != null) {
            ArrayList<BaseDialog> fragments = adapter.pages;
            for (int i = 0; i < fragments.size(); i++) {
                BaseDialog dialog = fragments.get(i);
                dialog.resetData();
            }
        }
        postMsgEvent();
        StepService.stopStep(this);//关闭计步
        logoutIm();   //退出im
        XGPushManager.unregisterPush(this);//退出注销（推送）
    }

    /**
     * Both TUIKit logout outcomes are ignored, so callers carry on whether or not it succeeds.
     */
    private void logoutIm() {
        //退出im
        TUIKit.logout(new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
            }
        });
    }

    //登录
    @Override
    protected void onLoggedIn() {
        // Each page reloads, badges refresh, the session resets and step counting restarts before
        // IM config and push are requested for the newly stored user.
        if (adapter != null) {
            ArrayList<BaseDialog> fragments = adapter.pages;
            for (int i = 0; i < fragments.size(); i++) {
                BaseDialog dialog = fragments.get(i);
                dialog.loadData();
            }
        }
        postMsgEvent();
        application.resetSession();
        StepService.startStep(this);//重新计步

        loadUserAndPush();
    }


    private long lastBackPressTime = 0;

    @Override
    public void onBackPressed() {
        long currentTimeMillis = System.currentTimeMillis();
        // lastBackPressTime is set on every press, so only two presses under 2000 ms apart finish.
        // E.g. presses at 0, 2500 and 3000 ms give toast, toast, then finish, since 3000 − 2500 =
        // 500. The first press always toasts because the field starts at 0.
        if (currentTimeMillis - lastBackPressTime < 2000) {
            finish();
        } else {
            ToastUtil2.showToast("再按一次退出");
        }
        lastBackPressTime = currentTimeMillis;
    }

    /**
     * Maps each menu entry's identificationCode to one page, in menu order. A code matching none
     * of the five adds no page, and buildIcons skips it too, so pages and icons stay aligned.
     */
    private ArrayList<BaseDialog> buildFragments() {
        ArrayList<BaseDialog> fragments = new ArrayList<>();
        if (menuList != null && menuList.size() > 0) {
            LogUtil.log("mMenuList " + new Gson().toJson(menuList));
            for (int i = 0; i < menuList.size(); i++) {
                CheckIsShowRes.CheckIsShowObj2 obj2 = menuList.get(i);
                String identificationCode = obj2.identificationCode;
                if (TextUtils.equals("3000001", identificationCode)) {
                    fragments.add(new MainHomeFragment(this));
                }
                if (TextUtils.equals("3000002", identificationCode)) {
                    fragments.add(new DrugShopFragment(this));
                }
                if (TextUtils.equals("3000003", identificationCode)) {
                    fragments.add(new MineFragment(this));
                }
                if (TextUtils.equals("3000004", identificationCode)) {
                    // HealthPage receives this activity twice, through its constructor and through
                    // setActivity.
                    HealthPage healthPage = new HealthPage(this);
                    healthPage.setActivity(this);
                    fragments.add(healthPage);
                }
                if (TextUtils.equals("3000005", identificationCode)) {
                    fragments.add(new OrderPage(this));
                }
            }
        }

        return fragments;
    }

    /**
     * Uses the same code-to-entry mapping as buildFragments, giving one drawable per recognised
     * entry in the same order.
     */
    private ArrayList<Integer> buildIcons() {
        ArrayList<Integer> icons = new ArrayList<>();
        if (menuList != null && menuList.size() > 0) {
            for (int i = 0; i < menuList.size(); i++) {
                CheckIsShowRes.CheckIsShowObj2 obj2 = menuList.get(i);
                String identificationCode = obj2.identificationCode;
                if (TextUtils.equals("3000001", identificationCode)) {
                    icons.add(R.drawable.main_tab_first);
                } else if (TextUtils.equals("3000002", identificationCode)) {
                    icons.add(R.drawable.main_tab_shop);
                } else if (TextUtils.equals("3000003", identificationCode)) {
                    icons.add(R.drawable.main_tab_mine);
                } else if (TextUtils.equals("3000004", identificationCode)) {
                    icons.add(R.drawable.main_tab_health);
                } else if (TextUtils.equals("3000005", identificationCode)) {
                    icons.add(R.drawable.main_tab_order);
                }
            }
        }
        return icons;
    }


    private void onTabSelected(int position) {
        // currentPosition still holds the page being left, so media playback stops when leaving
        // page 0 or 1.
        if (currentPosition == 0 || currentPosition == 1) {
            MediaManager.getInstance().stop();
        }
        // While logged out, every position 0–4 opens login and snaps back to the previous page.
        // The return skips the title, stats and currentPosition update. The snap back selects
        // currentPosition again, which opens nothing more.
        if (!application.isLogin()) {
            if (position == currentPosition) {
                return;
            }
            if (position == 2 || position == 1 || position == 0 || position == 3 || position == 4) {
                IntentUtil.startActivity(MAccountLoginActivity.class);//登陆页面
                viewPager.setCurrentItem(currentPosition);
                return;
            }
        }
        // Pages 4 and 3 reload their data on every selection. Page 4 turns status-bar light mode
        // off, and the other pages turn it on.
        if (position == 4) {
            adapter.pages.get(position).loadData();
            setStatusBarLightMode(this, false);
        } else if (position == 0) {
            setStatusBarLightMode(this, true);
        } else if (position == 1) {
            setStatusBarLightMode(this, true);
        } else if (position == 2) {
            setStatusBarLightMode(this, true);
        } else if (position == 3) {
            setStatusBarLightMode(this, true);
            adapter.pages.get(position).loadData();
        }

        // position indexes titles, so it must lie inside the loaded menu. The bar text is written
        // to slot 1.
        setBarTvText(1, titles[position]);
        setSelectedIndex(position);
        if (position == 1 || position == 2) {
            onSwitchPage();
        }
        // Set before the stats switch, so the new page is reported: 1, 2 and 3 send 14, 15 and 16,
        // and other pages send nothing.
        currentPosition = position;
        switch (currentPosition) {
            case 1:
                PageStatManager.getInstance().report(14);
                break;
            case 2:
                PageStatManager.getInstance().report(15);
                break;
            case 3:
                PageStatManager.getInstance().report(16);
                break;
        }
    }


    //消息通知
    private void postMsgEvent() {
        // Calls onBack(MsgNewEvent) directly instead of posting through EventBus. The tag check
        // and badge refresh therefore run at once on this thread.
        MsgNewEvent event = new MsgNewEvent();
        event.type = 0;
        event.cls = Main2Activity.class;
        onBack(event);
    }


    //消息通知
    private void updateBadge(int countOne, int countThree) {
        // Badges follow the menu size. The last tab always gets countThree, and with exactly five
        // entries tab 3 gets it too. E.g. 5 entries give length 4, so tabs 4 and 3 show it, while
        // 3 entries mark only tab 2. With no entries nothing is set.
        int length = menuList.size() - 1;
        if (length < 0) {
            return;
        }
        tab.setBadgeCount(length, countThree);
        if (length == 4) {
            tab.setBadgeCount(3, countThree);
        }
    }

    //接收事件——切换到“我的”页面（注册之后）
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(PageSwitchEvent event) {
        // Only the Mine page is named by an event; before the menu loads there are no pages.
        if (adapter == null || event.cls != MineActivity.class) {
            return;
        }
        // Every MineFragment found is selected in turn, so the last one in the list wins.
        for (int i = 0; i < adapter.pages.size(); i++) {
            if (adapter.pages.get(i) instanceof MineFragment) {
                viewPager.setCurrentItem(i);
            }
        }
    }

    //接收事件——回到第二个页面
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(BackDoctorEvent event) {
        // Selecting index 1 runs onTabSelected through the page listener when the page changes,
        // including its login check.
        viewPager.setCurrentItem(1);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(MsgNewEvent event) {
        // Only events whose tag matches this class are handled. When logged out, all badges are
        // zeroed. When logged in, only type 0 reads the stored counts: the doctor count first,
        // then the sum of the two mine counts.
        if (!event.toCompareTag(getClass().getName())) {
            return;
        }
        if (!isLoggedIn) {
            updateBadge(0, 0);
            return;
        }
        if (event.type == 0) {
            MsgCountBean bean = DbInitializer.getMsgCount();
            updateBadge(bean.getDoctorCount(), bean.getMineOtherCount() + bean.getMineCount());
        }
    }

    @Override
    protected void onDestroy() {
        // Undoes what onCreate and the menu set up: the EventBus registration, the stats reporter,
        // each page when the adapter exists, and the IM login.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        StatReportManager.getInstance().release();
        if (adapter != null) {
            ArrayList<BaseDialog> fragments = adapter.pages;
            for (int i = 0; i < fragments.size(); i++) {
                BaseDialog dialog = fragments.get(i);
                dialog.onDestroy();
            }
        }

        logoutIm();
    }

    @Override
    public void onResponse(int type, Object obj, String error, String other) {
        switch (type) {
            case 4022: //im信息
                // The IM config reply: the user signature is stored, fresh TUIKit configs are set,
                // TUIKit is initialised with the configured sdkAppId, and the current user logs
                // in.
                final GetImConfigRes imConfigRes = (GetImConfigRes) obj;
                application.setUserSig(imConfigRes.userSig);
                //im登陆
                String userID = application.getUser().id;
                TUIKitConfigs configs = TUIKit.getConfigs();
                configs.setSdkConfig(new V2TIMSDKConfig());
                configs.setCustomFaceConfig(new CustomFaceConfig());
                configs.setGeneralConfig(new GeneralConfig());
                //sdkappid
                int sdkAppId = ImConfig.getSdkAppId();
                LogUtil.log("sdkappid ", sdkAppId + "");
                TUIKitImpl.init(getApplicationContext(), sdkAppId, configs);
                TUIKit.login(userID, imConfigRes.userSig, new IUIKitCallBack() {
                    @Override
                    public void onError(String module, int errCode, String errMsg) {
                        Log.e("im error:", "imLogin errorCode = " + errCode + ", errorInfo = " + errMsg);
                    }

                    @Override
                    public void onSuccess(Object data) {
                        Log.e("im onSuccess:", "onSuccess ");
                        // If no user is stored when login succeeds, no profile, user model or push
                        // setting is written.
                        if (application.getUser() == null) {
                            return;
                        }
                        UserModel userModel = new UserModel();
                        userModel.userSig = imConfigRes.userSig;
                        userModel.userId = application.getUser().id;
                        userModel.userAvatar = application.getUser().patAvatar;
                        userModel.phone = application.getUser().patMobile;
                        userModel.userName = application.getUser().patName;
                        ProfileManager.getInstance().setUserModel(userModel);
                        //绑定信息，用户名和头像
                        HashMap<String, Object> profileMap = new HashMap<>();
                        profileMap.put("Tag_Profile_IM_Nick", application.getUser().patName);
                        // The nickname is always sent, but the avatar only when it is non-empty.
                        if (!TextUtils.isEmpty(application.getUser().patAvatar)) {
                            profileMap.put("Tag_Profile_IM_Image", application.getUser().patAvatar);
                        }
                        TIMFriendshipManager.getInstance().modifySelfProfile(profileMap, new TIMCallBack() {//回调
                            @Override
                            public void onError(int code, String desc) {
                                Log.e("TAG", "modifySelfProfile err code = " + code + ", desc = " + desc);
                                ToastUtil.toastShortMessage("Error code = " + code + ", desc = " + desc);
                            }

                            @Override
                            public void onSuccess() {
                                Log.e("TAG", "modifySelfProfile success");
                            }
                        });
                        // Turns off IM offline push, with no reminder sound.
                        TIMOfflinePushSettings settings = new TIMOfflinePushSettings();
                        settings.setC2cMsgRemindSound(null);
                        settings.setEnabled(false);//关闭离线推送
                        TIMManager.getInstance().setOfflinePushSettings(settings);
                    }
                });
                break;
        }
        // Every response type, 4022 included, is passed to the base class with error and other
        // replaced by empty strings.
        super.onResponse(type, obj, "", "");
    }

    //接收事件————离线推送
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(PushConsultEvent event) {
        // Filtered by the same tag check as MsgNewEvent before the consult push request is made.
        if (!event.toCompareTag(getClass().getName())) {
            return;
        }
        PushConsultManager.getInstance().request();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(FinishAppEvent event) {
        // No tag check: any FinishAppEvent closes this activity.
        finish();
    }


    //接收事件——跳转到商城
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(MainChooseShopEvent event) {
        selectShopTab();
    }

    public void selectShopTab() {
        // Needs at least three titles so that index 2 exists. Before the menu loads, titles is
        // null and nothing happens.
        if (titles != null && titles.length > 2) {
            viewPager.setCurrentItem(2);
        }
    }

    //接收事件——重新登录im
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(ImReloginEvent event) {
        // Ignored while logged out. Otherwise IM config and push registration are repeated.
        if (!isLoggedIn) {
            return;
        }
        loadUserAndPush();
    }

    /**
     * Only page selection matters, and it is forwarded to onTabSelected. The scroll callbacks are
     * left empty.
     */
    class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int arg0) {
            onTabSelected(arg0);
        }

    }


}
