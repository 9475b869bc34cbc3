/*
 * Covers registration from start to finish. The steps are captcha popup, SMS code, then the data
 * screen, which creates the user, logs in and opens the success screen. Other tests cover an
 * agreement stored as a link opening in a web page, a repeated captcha reusing its popup, and a
 * new user landing on tab 4 of the main screen with the number prefilled at the next login. Next
 * screens are built from the intent the previous screen started, so their extras carry over.
 */
package maccount.ui.activity.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.zenvolix.pat.ui.activity.Main2Activity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import maccount.R;
import maccount.net.req.account.MAccountRegisterReq;
import maccount.ui.activity.help.HelpUseInformActivity;
import modulebase.ui.activity.ActivityRouter;
import modulebase.ui.adapter.MainPagerAdapter;
import modulebase.util.common.CacheUtil;
import testing.BackendCase;

public class MAccountRegisterActivityTest extends BackendCase {

    @Test
    public void captchaThenCodeThenDataRegistersAndLogsIn() throws Exception {
        ActivityRouter.getInstance().clearUser();
        MAccountRegisterActivity register = Robolectric.buildActivity(MAccountRegisterActivity.class).setup().get();
        // The agreement text arrives asynchronously, so the screen is used only once `protocol_tv`
        // has text.
        await(() -> ((TextView) register.findViewById(R.id.protocol_tv)).length() > 0);
        ((EditText) register.findViewById(R.id.phone_et)).setText("13900001111");
        register.findViewById(R.id.code_vc).performClick();
        // The first code request shows a captcha popup; its answer is taken from the first stored
        // captcha, and confirming it gets the SMS sent.
        await(() -> shadowOf(register.getApplication()).getLatestPopupWindow() != null);
        PopupWindow captcha = shadowOf(register.getApplication()).getLatestPopupWindow();
        JsonObject sum = backend.table("account", "captchas").get(0).getAsJsonObject();
        ((EditText) captcha.getContentView().findViewById(R.id.captcha_et)).setText(sum.get("result").getAsString());
        captcha.getContentView().findViewById(R.id.captcha_ok_tv).performClick();
        await(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));

        String code = backend.table("account", "smsCodes").get(1).getAsJsonObject().get("code").getAsString();
        ((EditText) ((ViewGroup) register.findViewById(R.id.code_ll)).getChildAt(0)).setText(code);
        ((CheckBox) register.findViewById(R.id.checkBox)).setChecked(true);
        register.findViewById(R.id.register_in_button).performClick();
        Intent next = shadowOf(register).getNextStartedActivity();
        // Building the data screen from the captured intent passes on the form that the code
        // screen filled in.
        MAccountRegisterDataActivity data = Robolectric.buildActivity(MAccountRegisterDataActivity.class, next).setup().get();
        ((EditText) data.findViewById(R.id.username_et)).setText("李小红");
        ((EditText) data.findViewById(R.id.password_et)).setText("abcd1234");
        // Submitting registers and logs in; the user is then found in the backend by name with the
        // phone given earlier, and no password is cached.
        data.findViewById(R.id.submit_in_button).performClick();
        await(() -> ActivityRouter.getInstance().getUser() != null);

        assertEquals("李小红", ActivityRouter.getInstance().getUser().patName);
        assertEquals("13900001111", backend.find("account", "users", "patName", "李小红").get("patMobile").getAsString());
        assertEquals(MAccountSuccessActivity.class.getName(), shadowOf(data).getNextStartedActivity().getComponent().getClassName());
        assertNull(CacheUtil.get(CacheUtil.KEY_PASSWORD));
    }

    @Test
    public void aLinkedAgreementOpensItsAddress() throws Exception {
        // Marks news item 2 as a link with a local address, so the agreement screen loads that
        // address in its `WebView` instead of showing text.
        JsonObject terms = backend.find("account", "news", "id", "2");
        terms.addProperty("newsType", "URL");
        terms.addProperty("sourceUrl", "http://127.0.0.1/terms.html");
        MAccountRegisterActivity register = Robolectric.buildActivity(MAccountRegisterActivity.class).setup().get();
        register.findViewById(R.id.protocol_tv).performClick();
        Intent next = shadowOf(register).getNextStartedActivity();
        HelpUseInformActivity page = Robolectric.buildActivity(HelpUseInformActivity.class, next).setup().get();
        WebView web = page.findViewById(R.id.web_view);
        await(() -> "http://127.0.0.1/terms.html".equals(shadowOf(web).getLastLoadedUrl()));
    }

    @Test
    public void captchaAskedAgainShowsInTheSamePopup() throws Exception {
        MAccountRegisterActivity register = Robolectric.buildActivity(MAccountRegisterActivity.class).setup().get();
        ((EditText) register.findViewById(R.id.phone_et)).setText("13900001111");
        register.findViewById(R.id.code_vc).performClick();
        await(() -> shadowOf(register.getApplication()).getLatestPopupWindow() != null);
        PopupWindow captcha = shadowOf(register.getApplication()).getLatestPopupWindow();
        // A second tap adds a second captcha in the backend but updates the same popup, which
        // stays showing.
        register.findViewById(R.id.code_vc).performClick();
        await(() -> backend.table("account", "captchas").size() == 2);
        assertSame(captcha, shadowOf(register.getApplication()).getLatestPopupWindow());
        assertTrue(captcha.isShowing());
    }

    @Test
    public void registeredUserSeesTheMineTabAndTheNumberAtLogin() throws Exception {
        ActivityRouter.getInstance().clearUser();
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Starts the main screen through the package's launch intent and waits for its tab pager
        // to get an adapter.
        ActivityController<Main2Activity> main = Robolectric.buildActivity(Main2Activity.class, launcher).setup();
        ViewPager tabs = main.get().findViewById(R.id.view_pager);
        await(() -> tabs.getAdapter() != null);
        // the form as the code screen hands it on, with a code sent to the new number
        JsonObject sent = new JsonObject();
        // Adds an SMS record `sms7` with its code straight into the backend and fills the form to
        // match, so the data screen can be opened without going through the code screen.
        sent.addProperty("id", "sms7");
        sent.addProperty("patMobile", "13900001111");
        sent.addProperty("code", "135790");
        backend.table("account", "smsCodes").add(sent);
        MAccountRegisterReq form = new MAccountRegisterReq();
        form.phone = "13900001111";
        form.cid = "sms7";
        form.captcha = "135790";
        Intent intent = new Intent(app, MAccountRegisterDataActivity.class).putExtra("bean", form);
        MAccountRegisterDataActivity data = Robolectric.buildActivity(MAccountRegisterDataActivity.class, intent).setup().get();
        ((EditText) data.findViewById(R.id.username_et)).setText("李小红");
        ((EditText) data.findViewById(R.id.password_et)).setText("abcd1234");
        data.findViewById(R.id.submit_in_button).performClick();
        // After registering, the already open main screen moves to tab index 4; it is destroyed
        // before the login check.
        await(() -> tabs.getCurrentItem() == 4);
        main.destroy();

        ActivityRouter.getInstance().clearUser();
        ViewPager loginPages = Robolectric.buildActivity(MAccountLoginActivity.class).setup().get().findViewById(R.id.page);
        // A fresh login screen shows the new number in the password page's phone field.
        View phone = ((MainPagerAdapter) loginPages.getAdapter()).pages.get(0).getView().findViewById(R.id.phone_et);
        assertEquals("13900001111", ((EditText) phone).getText().toString());
    }
}
