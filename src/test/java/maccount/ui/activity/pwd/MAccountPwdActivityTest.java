/*
 * Tests the forgotten-password screen. `getCode` opens it in "forget_psw" mode, has a code sent to
 * the seeded phone, reads that code from the backend and types the new password. Each test then
 * enters a code and compares the stored hash with `EncryptUtil.encrypt` of the expected password.
 */
package maccount.ui.activity.pwd;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import maccount.R;
import maccount.ui.activity.account.MAccountSuccessActivity;
import modulebase.util.common.EncryptUtil;
import testing.BackendCase;

public class MAccountPwdActivityTest extends BackendCase {

    private MAccountPwdActivity activity;
    /** The code the server sent to the seeded user. */
    private String code;

    @Before
    public void getCode() throws Exception {
        // The "arg0" extra set to "forget_psw" selects the forgotten-password mode of the screen.
        activity = Robolectric.buildActivity(MAccountPwdActivity.class, new Intent().putExtra("arg0", "forget_psw")).setup().get();
        ((EditText) activity.findViewById(R.id.phone_et)).setText("13800000000");
        activity.findViewById(R.id.code_vc).performClick();
        await(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        // The code sent is read from `smsCodes` at index 1.
        code = backend.table("account", "smsCodes").get(1).getAsJsonObject().get("code").getAsString();
        ((EditText) activity.findViewById(R.id.password_et)).setText("xyz789");
    }

    private String storedPassword() {
        // Reads `u1`'s stored password hash straight from the backend.
        return backend.find("account", "users", "id", "u1").get("patPassword").getAsString();
    }

    @Test
    public void forgottenPasswordIsResetWithTheSentCode() throws Exception {
        ((EditText) activity.findViewById(R.id.code_et)).setText(code);
        // A correct code finishes the screen, starts the success screen and stores the hash of the
        // new password.
        activity.findViewById(R.id.submit_tv).performClick();
        await(activity::isFinishing);
        assertEquals(MAccountSuccessActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(EncryptUtil.encrypt("xyz789"), storedPassword());
    }

    @Test
    public void aWrongCodeKeepsThePassword() throws Exception {
        ((EditText) activity.findViewById(R.id.code_et)).setText(code.startsWith("1") ? "000000" : "111111");
        activity.findViewById(R.id.submit_tv).performClick();
        await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(EncryptUtil.encrypt("abc123"), storedPassword());
    }
}
