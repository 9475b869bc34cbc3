/*
 * Gives tab page tests a logged-in user and a host screen. logIn sends the real login request for
 * the seeded account, copies fields of its answer onto the patient object, and stores it and its
 * hospital in ActivityRouter before building a HostActivity. host puts one page in a ViewPager
 * with MainPagerAdapter as that activity's content. logOut waits for the last answers before it
 * clears the user and the token.
 */
package testing;

import android.os.Looper;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import java.util.ArrayList;

import maccount.net.request.account.LoginRequest;
import maccount.net.res.user.UserPatDTO;
import modulebase.net.base.HttpSession;
import modulebase.ui.activity.ActivityRouter;
import modulebase.ui.activity.HostActivity;
import modulebase.ui.adapter.MainPagerAdapter;
import modulebase.ui.page.BaseDialog;
import modulebase.util.common.EncryptUtil;

/**
 * Logs the seeded user in through the real login request and keeps the session as the login
 * screen does; hosts a tab page in a pager, as Main2Activity does.
 */
public abstract class PageCase extends BackendCase {

    /**
     * This is built only after the user is set, so screens that read ActivityRouter find the
     * logged-in user.
     */
    protected HostActivity activity;

    @Before
    public void logIn() throws Exception {
        UserPatDTO[] user = new UserPatDTO[1];
        // The answer object is taken as UserPatDTO. await below polls until it is set, so the test
        // never starts with no user.
        LoginRequest login = new LoginRequest((what, obj, msg, other) -> user[0] = (UserPatDTO) obj);
        login.setPasswordLogin("13800000000", EncryptUtil.encrypt("abc123"), null);
        login.request();
        await(() -> user[0] != null);
        // The answer's station admin flag and common patient record are copied onto pat, as the
        // login screen keeps them.
        user[0].setPatIdCard();
        user[0].pat.postStationAdmin = user[0].postStationAdmin;
        user[0].pat.patRecord = user[0].userCommonPatVo;
        ActivityRouter.getInstance().setUser(user[0].pat);
        ActivityRouter.getInstance().setHos(user[0].homePatHospitalVo);
        activity = Robolectric.buildActivity(HostActivity.class).setup().get();
    }

    @After
    public void logOut() throws Exception {
        // Waits first, so that answers still on their way don't arrive after the user and token
        // are cleared.
        awaitAnswers();
        ActivityRouter.getInstance().clearUser();
        HttpSession.setToken(null);
    }

    /**
     * The page is wrapped in a one-page adapter, as Main2Activity hosts its tabs.
     */
    protected void host(BaseDialog page) {
        ArrayList<BaseDialog> pages = new ArrayList<>();
        pages.add(page);
        ViewPager viewPager = new ViewPager(activity);
        viewPager.setId(View.generateViewId());
        viewPager.setAdapter(new MainPagerAdapter(pages));
        activity.setContentView(viewPager);
        // Idling lets the pager lay out and create the page before the test looks up its views.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }
}
