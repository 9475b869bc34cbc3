package maccount.ui.activity.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import maccount.R;
import modulebase.ui.activity.ActivityRouter;
import testing.BackendCase;

public class MAccountRegisterActivityTest extends BackendCase {

    @Test
    public void captchaThenCodeThenDataRegistersAndLogsIn() throws Exception {
        ActivityRouter.getInstance().clearUser();
        MAccountRegisterActivity register = Robolectric.buildActivity(MAccountRegisterActivity.class).setup().get();
        await(() -> ((TextView) register.findViewById(R.id.protocol_tv)).length() > 0);
        ((EditText) register.findViewById(R.id.phone_et)).setText("13900001111");
        register.findViewById(R.id.code_vc).performClick();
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
        MAccountRegisterDataActivity data = Robolectric.buildActivity(MAccountRegisterDataActivity.class, next).setup().get();
        ((EditText) data.findViewById(R.id.username_et)).setText("李小红");
        ((EditText) data.findViewById(R.id.password_et)).setText("abcd1234");
        data.findViewById(R.id.submit_in_button).performClick();
        await(() -> ActivityRouter.getInstance().getUser() != null);

        assertEquals("李小红", ActivityRouter.getInstance().getUser().patName);
        assertEquals("13900001111", backend.find("account", "users", "patName", "李小红").get("patMobile").getAsString());
        assertEquals(MAccountSuccessActivity.class.getName(), shadowOf(data).getNextStartedActivity().getComponent().getClassName());
    }
}
