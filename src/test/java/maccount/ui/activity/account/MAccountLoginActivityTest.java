/*
 * Tests the two-page login screen, with page 0 for password and page 1 for SMS code, through real
 * touch events against the test server. `openLogin` starts each test logged out with `checkBox`
 * ticked. Page views are found inside each page fragment because both pages use ids such as
 * `phone_et`. A successful login sets the router's user, finishes the activity and caches the
 * phone number.
 */
package maccount.ui.activity.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import maccount.R;
import modulebase.net.base.HttpSession;
import modulebase.ui.activity.ActivityRouter;
import modulebase.ui.adapter.MainPagerAdapter;
import modulebase.util.common.CacheUtil;
import testing.BackendCase;

public class MAccountLoginActivityTest extends BackendCase {

    private MAccountLoginActivity activity;
    private TextView loginTv;

    @Before
    public void openLogin() {
        ActivityRouter.getInstance().clearUser();
        HttpSession.setToken(null);
        // `setup()` runs the activity through create, start and resume, so its views and pager
        // pages exist when the test starts.
        activity = Robolectric.buildActivity(MAccountLoginActivity.class).setup().get();
        loginTv = (TextView) activity.findViewById(R.id.login_tv);
        ((CheckBox) activity.findViewById(R.id.checkBox)).setChecked(true);
    }

    /** A view of the login page at index (0 password, 1 code). */
    private View pageView(int index, int id) {
        // Looking up the id inside one page's view picks the right field, where a lookup on the
        // activity could return the other page's view with the same id.
        ViewPager pager = (ViewPager) activity.findViewById(R.id.page);
        return ((MainPagerAdapter) pager.getAdapter()).pages.get(index).getView().findViewById(id);
    }

    private void type(int page, int id, String text) {
        ((EditText) pageView(page, id)).setText(text);
    }

    /** A finger tap: a disabled view takes no click. */
    private static void tap(View view) {
        // A down and up pair at (1, 1) goes through the normal touch path, so a disabled view
        // ignores it. Idling the main looper then runs the click the view posted.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void registeredPhoneAndPasswordLogIn() throws Exception {
        type(0, R.id.phone_et, "13800000000");
        // The plain password is typed; the screen hashes it before sending, as the request test's
        // constant shows.
        type(0, R.id.password_et, "abc123");
        tap(loginTv);
        await(() -> ActivityRouter.getInstance().getUser() != null);
        assertEquals("陈志明", ActivityRouter.getInstance().getUser().patName);
        assertEquals("u1", backend.sessions.get(HttpSession.getToken()));
        assertTrue(activity.isFinishing());
        // The number is kept for the next login, the password is not.
        assertEquals("13800000000", CacheUtil.get(CacheUtil.KEY_ACCOUNT));
        assertNull(CacheUtil.get(CacheUtil.KEY_PASSWORD));
    }

    @Test
    public void userWithoutHospitalLogsInWithTheFirstServiceHospital() throws Exception {
        // Adds a copy of `u1` under a new id and phone and with no `hosId`; after login the
        // router's hospital comes out as `hos1`.
        JsonObject user = backend.find("account", "users", "id", "u1").deepCopy();
        user.addProperty("id", "u9");
        user.addProperty("patMobile", "13900009999");
        user.remove("hosId");
        backend.table("account", "users").add(user);
        type(0, R.id.phone_et, "13900009999");
        type(0, R.id.password_et, "abc123");
        tap(loginTv);
        await(activity::isFinishing);
        assertEquals("hos1", ActivityRouter.getInstance().getHos().getId());
    }

    @Test
    public void wrongPasswordAndUnknownPhoneShowThePrompts() throws Exception {
        type(0, R.id.phone_et, "13800000000");
        type(0, R.id.password_et, "abc124");
        tap(loginTv);
        // A wrong password shows the message both as a toast and in a prompt dialog.
        await(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("账号或密码错误", ((TextView) dialog.findViewById(modulebase.R.id.dialog_msg_tv)).getText().toString());

        dialog.dismiss();
        type(0, R.id.phone_et, "13811112222");
        tap(loginTv);
        // The same dialog object is shown again for the unregistered phone, so the screen reuses
        // one prompt dialog; the user stays unset and the screen stays open.
        await(dialog::isShowing);
        assertEquals("该手机号没有注册", ((TextView) dialog.findViewById(modulebase.R.id.dialog_msg_tv)).getText().toString());
        assertNull(ActivityRouter.getInstance().getUser());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void emptyPhoneSendsNothing() {
        type(0, R.id.password_et, "abc123");
        // With no phone the login button is disabled, so the tap dispatched below does nothing.
        assertFalse(loginTv.isEnabled());
        tap(loginTv);
        // no loading sign, no prompt: the login request never started
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("请输入手机号", ((EditText) pageView(0, R.id.phone_et)).getHint().toString());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void codeTheServerSentLogsIn() throws Exception {
        // Switches to the code page; tapping `code_vc` asks the server to send a code, and the
        // code is then read back from `smsCodes` at index 1.
        tap(activity.findViewById(R.id.login_code_tv));
        type(1, R.id.phone_et, "13800000000");
        tap(pageView(1, R.id.code_vc));
        await(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        String code = backend.table("account", "smsCodes").get(1).getAsJsonObject().get("code").getAsString();
        type(1, R.id.code_et, code);
        tap(loginTv);
        await(() -> ActivityRouter.getInstance().getUser() != null);
        assertEquals("陈志明", ActivityRouter.getInstance().getUser().patName);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void codeByVoiceCallLogsIn() throws Exception {
        View voiceLine = activity.findViewById(R.id.voice_code_ll);
        // The voice-code line is hidden on the password page and shown once the code page is
        // chosen.
        assertEquals(View.GONE, voiceLine.getVisibility());
        tap(activity.findViewById(R.id.login_code_tv));
        assertEquals(View.VISIBLE, voiceLine.getVisibility());
        type(1, R.id.phone_et, "13800000000");
        tap(activity.findViewById(R.id.voice_code_vc));
        await(() -> "验证码已发送，请注意接听来电".equals(ShadowToast.getTextOfLatestToast()));
        // the call reads out the code waiting for the number
        type(1, R.id.code_et, "246810");
        tap(loginTv);
        await(() -> ActivityRouter.getInstance().getUser() != null);
        assertTrue(activity.isFinishing());
    }
}
