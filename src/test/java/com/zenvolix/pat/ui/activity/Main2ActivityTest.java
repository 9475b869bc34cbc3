/*
 * Exercises the tabbed main screen started from the launcher intent, against the test backend.
 * Every test begins logged out with no token; start() builds the screen and waits for the five
 * tabs the server supplies, and logIn() signs in by calling the login request directly and storing
 * the user in the router. startedLogin() drains the application's started-activity queue to find
 * and count login-screen starts. The tests cover the tab labels, the login flow into each tab's
 * data, gating a tab while logged out, logout, the IM service login, a forced logout through a new
 * intent, and unread badges after a consult push.
 */
package com.zenvolix.pat.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.tencent.imsdk.TIMManager;
import com.zenvolix.pat.R;
import com.zenvolix.pat.ui.view.tab.Tab;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import maccount.net.request.account.LoginRequest;
import maccount.net.res.user.UserPatDTO;
import maccount.ui.activity.account.MAccountLoginActivity;
import modulebase.net.base.HttpSession;
import modulebase.ui.adapter.MainPagerAdapter;
import modulebase.ui.activity.ActivityRouter;
import modulebase.ui.event.PushConsultEvent;
import modulebase.util.common.EncryptUtil;
import testing.BackendCase;

public class Main2ActivityTest extends BackendCase {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void loggedOut() {
        // Clears both the router's user and the HTTP token, so each test starts with no logged-in
        // session.
        ActivityRouter.getInstance().clearUser();
        HttpSession.setToken(null);
    }

    /** Starts the app from the launcher intent and waits for the server's bottom menu. */
    private ActivityController<Main2Activity> start() throws Exception {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<Main2Activity> controller = Robolectric.buildActivity(Main2Activity.class, launcher).setup();
        Tab tab = controller.get().findViewById(R.id.view_pager_indicator);
        // The five tabs come from the server, so the screen is only ready once the indicator holds
        // five.
        await(() -> tab.getTabCount() == 5);
        return controller;
    }

    private void logIn() throws Exception {
        // A one-slot array lets the callback lambda store the result, since a captured local must
        // be effectively final.
        Object[] user = new Object[1];
        LoginRequest login = new LoginRequest((what, obj, msg, other) -> user[0] = obj);
        // The password is passed through EncryptUtil.encrypt before sending.
        login.setPasswordLogin("13800000000", EncryptUtil.encrypt("abc123"), null);
        login.request();
        await(() -> user[0] != null);
        // as the login screen keeps it
        ((UserPatDTO) user[0]).setPatIdCard();
        ActivityRouter.getInstance().setUser(((UserPatDTO) user[0]).pat);
    }

    private static String text(Tab tab, int index, int id) {
        TextView view = tab.getTabAt(index).getCustomView().findViewById(id);
        // A badge or label that is not VISIBLE reads as "", so a hidden badge and an empty one
        // compare alike.
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : "";
    }

    private int loginStarts;

    /** The last start of the login screen since the last call, or null; loginStarts counts them. */
    private Intent startedLogin() {
        // Every queued start is consumed, login or not, and loginStarts is reset on each call. A
        // later call therefore sees only starts made since the previous one.
        Intent login = null;
        loginStarts = 0;
        for (Intent next = shadowOf(app).getNextStartedActivity(); next != null; next = shadowOf(app).getNextStartedActivity()) {
            // Starts without an explicit component are skipped, since only intents naming the
            // login activity's class count.
            if (next.getComponent() != null && next.getComponent().getClassName().equals(MAccountLoginActivity.class.getName())) {
                login = next;
                loginStarts++;
            }
        }
        return login;
    }

    @Test
    public void startLoggedOutShowsServerTabsAndOpensLogin() throws Exception {
        Main2Activity main = start().get();
        Tab tab = main.findViewById(R.id.view_pager_indicator);
        String[] names = {"首页", "健康", "药品商城", "订单", "我的"};
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], text(tab, i, R.id.tad_tv));
        }
        // Starting while logged out must open the login screen.
        assertNotNull(startedLogin());
    }

    /** The texts a page shows. */
    private static String shown(View view) {
        // A view that is not VISIBLE contributes nothing, and neither does anything inside it.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        // Texts are joined depth first with a trailing "|" each. A visible layout holding
        // TextViews "A" and "B" yields "A|B|".
        StringBuilder texts = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() + "|" : "");
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.append(shown(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts.toString();
    }

    @Test
    public void loginScreenLeadsToTheTabsEachShowingServerData() throws Exception {
        ActivityController<Main2Activity> controller = start();
        // The login screen is built from the intent the main screen started, then the agreement
        // checkbox is ticked and the first page's phone and password fields are filled.
        MAccountLoginActivity login = Robolectric.buildActivity(MAccountLoginActivity.class, startedLogin()).setup().get();
        ((CheckBox) login.findViewById(R.id.checkBox)).setChecked(true);
        ViewPager loginPages = login.findViewById(R.id.page);
        View pwdPage = ((MainPagerAdapter) loginPages.getAdapter()).pages.get(0).getView();
        ((EditText) pwdPage.findViewById(R.id.phone_et)).setText("13800000000");
        ((EditText) pwdPage.findViewById(R.id.password_et)).setText("abc123");
        login.findViewById(R.id.login_tv).performClick();
        await(login::isFinishing);
        // Pausing and resuming the main screen mirrors returning to it after login, letting it
        // reload now that a user is set.
        controller.pause().resume();

        Main2Activity main = controller.get();
        ViewPager pager = main.findViewById(R.id.view_pager);
        Tab tab = main.findViewById(R.id.view_pager_indicator);
        String[] data = {"杭州市第一人民医院", "今日积分 8", "中西药品", "网上挂号", "陈志明"};
        for (int i = 0; i < data.length; i++) {
            // Each tab is selected in turn; its page must show its expected text and the pager
            // must move to the same index.
            tab.getTabAt(i).select();
            View page = ((MainPagerAdapter) pager.getAdapter()).pages.get(i).getView();
            String expected = data[i];
            await(() -> shown(page).contains(expected));
            assertEquals(i, pager.getCurrentItem());
        }
    }

    @Test
    public void tabLoggedOutOpensLoginAndStays() throws Exception {
        Main2Activity main = start().get();
        // Discards the login start made at launch, so the count below covers only the tab click.
        startedLogin();
        ((Tab) main.findViewById(R.id.view_pager_indicator)).getTabAt(3).select();
        assertNotNull(startedLogin());
        assertEquals(1, loginStarts);
        // Selecting tab 3 while logged out opens login exactly once and leaves the pager on the
        // first page.
        assertEquals(0, ((ViewPager) main.findViewById(R.id.view_pager)).getCurrentItem());
    }

    @Test
    public void logOutOnTheMineTabClearsLoginAndOpensOneLoginScreen() throws Exception {
        logIn();
        ActivityController<Main2Activity> controller = start();
        Main2Activity main = controller.get();
        ((Tab) main.findViewById(R.id.view_pager_indicator)).getTabAt(4).select();
        main.findViewById(R.id.out_login_tv).performClick();
        // Confirms the logout through the dialog's right-hand button.
        ShadowDialog.getLatestDialog().findViewById(modulebase.R.id.dialog_right_tv).performClick();
        // Main2Activity is singleTask: the start reaches the running screen as a new intent
        Intent logout = shadowOf(app).getNextStartedActivity();
        assertEquals("1", logout.getStringExtra("arg0"));
        // The started intent carries arg0 "1" and is delivered to the running screen, which must
        // then clear the user and the token and open a single login screen.
        controller.newIntent(logout);
        assertFalse(ActivityRouter.getInstance().isLogin());
        assertNull(HttpSession.getToken());
        assertNotNull(startedLogin());
        assertEquals(1, loginStarts);
        controller.destroy();
    }

    @Test
    public void loggedInStartLogsIntoTheImService() throws Exception {
        logIn();
        ActivityController<Main2Activity> controller = start();
        // The IM SDK's login user must become "u1" once the logged-in start completes.
        await(() -> "u1".equals(TIMManager.getInstance().getLoginUser()));
        controller.destroy();
    }

    @Test
    public void loginOnAnotherDeviceClearsLoginAndReturnsToLogin() throws Exception {
        logIn();
        ActivityController<Main2Activity> controller = start();
        // A logged-in start opens no login screen, so the login start found after the new intent
        // comes only from arg0 "2".
        assertNull(startedLogin());
        controller.newIntent(new Intent(app, Main2Activity.class).putExtra("arg0", "2"));
        assertFalse(ActivityRouter.getInstance().isLogin());
        assertNull(HttpSession.getToken());
        assertEquals("您的账号在另一部设备登录", ShadowToast.getTextOfLatestToast());
        Intent login = startedLogin();
        // The login screen must be started with FLAG_ACTIVITY_CLEAR_TASK.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void consultPushBadgesUnreadCountsOnOrderAndMineTabs() throws Exception {
        logIn();
        Tab tab = start().get().findViewById(R.id.view_pager_indicator);
        // No badge on the mine tab before the push.
        assertEquals("", text(tab, 4, R.id.tab_count_tv));
        EventBus.getDefault().post(new PushConsultEvent());
        // Posting the event must fill in the badge asynchronously, so the test waits for it to
        // appear.
        await(() -> !text(tab, 4, R.id.tab_count_tv).isEmpty());
        // the user's two unread messages in the replacement
        assertEquals("2", text(tab, 4, R.id.tab_count_tv));
        assertEquals("2", text(tab, 3, R.id.tab_count_tv));
        // The count must appear on tabs 3 and 4 only; the home tab stays without a badge.
        assertEquals("", text(tab, 0, R.id.tab_count_tv));
    }
}
