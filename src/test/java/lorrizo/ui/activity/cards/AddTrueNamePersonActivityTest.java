/*
 * Starts the real-name screen by route with a stored patient, as the patient card screens do, then
 * changes the certificate type, number and sex through popups and attaches a picture through an
 * activity result. After submitting, it reads the same stored object again and expects the new
 * values there. popup returns the content view of the latest popup window.
 */
package lorrizo.ui.activity.cards;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import module.res.R;
import modulebase.net.res.pat.IllPatRes;
import modulebase.ui.activity.ActivityRouter;
import modulebase.ui.view.images.ImagesLayout;
import modulebase.util.common.IntentUtil;
import mroom.ScreenCase;

public class AddTrueNamePersonActivityTest extends ScreenCase {

    private static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    @Test
    public void verifiesAPatientByACertificateWithItsPicture() throws Exception {
        // The stored record is marked verified first, so the final "0" shows submitting resets the
        // status.
        JsonObject stored = backend.find("home", "commpats", "id", "cp2");
        stored.addProperty("realNameAuthStatus", "1");
        IllPatRes pat = new Gson().fromJson(stored, IllPatRes.class);
        // as PatCardInfoActivity, PatCardSelectActivity and PatientCardPage route it
        IntentUtil.startActivity(ActivityRouter.getInstance().getActivityClass("AddTrueNamePersonActivity"), pat, pat.id);
        Activity a = started();
        TextView type = a.findViewById(R.id.cert_type_tv);
        // The certificate type fills in later; it starts as 居民身份证 and the sex as 女.
        await(() -> "居民身份证".equals(type.getText().toString()));
        assertEquals("女", ((TextView) a.findViewById(R.id.sex_tv)).getText().toString());

        type.performClick();
        ((ListView) popup().findViewById(R.id.option_lv)).performItemClick(null, 1, 0);
        ((EditText) a.findViewById(R.id.cert_no_et)).setText("E12345678");
        a.findViewById(R.id.sex_tv).performClick();
        // Confirming the sex picker as shown switches 女 to 男, saved as "1".
        popup().findViewById(R.id.bt_confirm).performClick();
        assertEquals("男", ((TextView) a.findViewById(R.id.sex_tv)).getText().toString());

        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "passport.jpg");
        // A three-byte file is enough to be picked and uploaded.
        Files.write(picture.toPath(), new byte[]{1, 2, 3});
        a.findViewById(R.id.image_add_iv).performClick();
        Intent pick = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The pick intent the screen started is answered with the file's URI, as a gallery would
        // return it.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        ImagesLayout images = a.findViewById(R.id.lmages_view);
        // The image has an id only after its upload returned, and submit needs that id.
        await(() -> images.getImagePaths().get(0).id != null);
        a.findViewById(R.id.submit_tv).performClick();
        await(a::isFinishing);
        assertEquals("0", stored.get("realNameAuthStatus").getAsString());
        assertEquals("护照", stored.get("certificateType").getAsString());
        assertEquals("E12345678", stored.get("commpatIdcard").getAsString());
        assertEquals("1", stored.get("sex").getAsString());
        // One uploaded image is linked to the record.
        assertEquals(1, stored.getAsJsonArray("imageIds").size());
    }
}
