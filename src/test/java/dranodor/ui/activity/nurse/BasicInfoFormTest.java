/*
 * Builds the nurse order form from service svc1 of the fake backend, turned into the same details
 * bean the introduction passes as the "bean" extra. The tests reach the form's private popups by
 * reflection. They check that the questionnaire, transport, consumables and disease parts follow
 * the service data. They also check that a cleared count in the service popup falls back to 1.
 */
package dranodor.ui.activity.nurse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

import dranodor.R;
import dranodor.net.res.nurse.NurseServiceTypeRes;
import testing.PageCase;

/**
 * The order form of a service, opened with the service the introduction passes: its package, the
 * consumables, the transport row, the diseases and the questionnaire come from the service's data.
 */
public class BasicInfoFormTest extends PageCase {

    /** The content of the form's popup, or null before the form made it. */
    private static View popupView(FillInBasicInfoActivity form, String field) throws Exception {
        // The field name must match the activity's declared field exactly. If that field is
        // renamed, getDeclaredField throws NoSuchFieldException and the test fails.
        Field popup = FillInBasicInfoActivity.class.getDeclaredField(field);
        popup.setAccessible(true);
        // Returns null until the form has created the popup, which lets callers poll on it.
        return popup.get(form) == null ? null : ((PopupWindow) popup.get(form)).getContentView();
    }

    @Test
    public void serviceDataFillsTheForm() throws Exception {
        // Gson maps the backend's JSON record for svc1 onto ServiceDetails, so the form gets the
        // same fields the real service list supplies.
        NurseServiceTypeRes.AllService.ServiceDetails service = new Gson().fromJson(
                backend.find("nurse", "services", "id", "svc1"), NurseServiceTypeRes.AllService.ServiceDetails.class);
        ActivityController<FillInBasicInfoActivity> controller = Robolectric.buildActivity(FillInBasicInfoActivity.class,
                new Intent().putExtra("bean", service)).setup();
        FillInBasicInfoActivity form = controller.get();
        // The questionnaire row is visible right after setup and needs no wait.
        assertEquals(View.VISIBLE, form.findViewById(R.id.rv_qu).getVisibility());
        assertEquals("新冠肺炎流行病学调查", ((TextView) form.findViewById(R.id.tv_qu)).getText().toString());

        // The service popup can only be built once the form's data has loaded. The test therefore
        // taps rv_service again on each poll until the popup field is set.
        await(() -> {
            form.findViewById(R.id.rv_service).performClick();
            return popupView(form, "servicePopup") != null;
        });
        // Confirming the popup as it stands picks the default package, which makes the transport
        // row appear.
        popupView(form, "servicePopup").findViewById(R.id.tv_confirm).performClick();
        TextView transport = form.findViewById(R.id.tv_transport);
        await(() -> transport.getText().toString().startsWith("标本送检"));
        assertEquals(View.VISIBLE, form.findViewById(R.id.rv_transport).getVisibility());

        // The rb_none button is the one whose label is checked here, and tapping it shows the
        // rc_tools consumables list.
        RadioButton need = form.findViewById(R.id.rb_none);
        assertEquals("需要", need.getText().toString());
        need.performClick();
        assertEquals(View.VISIBLE, form.findViewById(R.id.rc_tools).getVisibility());

        form.findViewById(R.id.rv_disease).performClick();
        // The disease popup is read right after the tap with no wait, so it must already have been
        // built by this point.
        RecyclerView diseases = popupView(form, "diseasePopup").findViewById(R.id.rc_disease);
        // This service's data gives the disease list three entries.
        assertEquals(3, diseases.getAdapter().getItemCount());
        controller.destroy();
    }

    @Test
    public void aClearedCountStartsAgainFromOne() throws Exception {
        NurseServiceTypeRes.AllService.ServiceDetails service = new Gson().fromJson(
                backend.find("nurse", "services", "id", "svc1"), NurseServiceTypeRes.AllService.ServiceDetails.class);
        ActivityController<FillInBasicInfoActivity> controller = Robolectric.buildActivity(FillInBasicInfoActivity.class,
                new Intent().putExtra("bean", service)).setup();
        FillInBasicInfoActivity form = controller.get();
        await(() -> {
            form.findViewById(R.id.rv_service).performClick();
            return popupView(form, "servicePopup") != null;
        });
        // Taken once after the wait, because the same popup view is edited and confirmed below.
        View popup = popupView(form, "servicePopup");
        ((EditText) popup.findViewById(R.id.et_number)).setText("");
        // With the count field emptied, tapping im_delete sets it to "1" instead of failing to
        // parse or going below one.
        popup.findViewById(R.id.im_delete).performClick();
        assertEquals("1", ((EditText) popup.findViewById(R.id.et_number)).getText().toString());
        popup.findViewById(R.id.tv_confirm).performClick();
        String chosen = ((TextView) form.findViewById(R.id.tv_service)).getText().toString();
        // The chosen text is passed as the assertion message, so a failure shows what the form
        // actually displayed.
        assertTrue(chosen, chosen.endsWith("/1次（普通服务）"));
        controller.destroy();
    }
}
