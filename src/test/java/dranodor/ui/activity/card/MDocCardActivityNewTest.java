/*
 * Opens the doctor card with the doctor's id as its only string argument, waits until the doctor's
 * name is shown, and taps the consult button. It then inspects the popup that Robolectric recorded
 * as the latest one shown. Each doctor's data decides which of three popup classes appears. For
 * one doctor the test also confirms a consult and checks the quick-consult intent that results.
 */
package dranodor.ui.activity.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.PopupWindow;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.Arrays;

import dranodor.R;
import dranodor.ui.consult.ConsultPopup;
import dranodor.ui.consult.ConsultPopup2;
import dranodor.ui.consult.ConsultTypePopup;
import modulebase.util.common.IntentUtil;
import mroom.ScreenCase;

/**
 * The doctor card, started with the doctor's id as the doctor list starts it.
 */
public class MDocCardActivityNewTest extends ScreenCase {

    /**
     * Starts the card through IntentUtil, as the doctor list does, and picks it up with the
     * inherited started(). Waiting for tv_name to equal the expected name makes sure the doctor's
     * data has loaded before the consult tap. The helper returns with that tap's popup already
     * shown.
     */
    private MDocCardActivityNew card(String docId, String name) throws Exception {
        IntentUtil.startActivity(MDocCardActivityNew.class, new String[]{docId});
        MDocCardActivityNew screen = started();
        await(() -> name.equals(text(screen.getWindow().getDecorView(), R.id.tv_name)));
        screen.findViewById(R.id.tv_consult).performClick();
        return screen;
    }

    /**
     * Returns the popup most recently shown in the application, which after card() is the consult
     * popup.
     */
    private PopupWindow popup() {
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void theDoctorIsShownAndAnOpenedConsultIsStarted() throws Exception {
        MDocCardActivityNew screen = card("doc2", "刘敏");
        // The hospital line holds the department and the hospital name, separated by two spaces.
        assertEquals("内分泌科  杭州市第一人民医院", text(screen.getWindow().getDecorView(), R.id.tv_hos));
        assertTrue(popup() instanceof ConsultPopup2);
        View consult = popup().getContentView();
        // This doctor's popup hides the video-consult card and shows a price of 20.00 on the
        // pharmacist card.
        assertEquals(View.GONE, consult.findViewById(R.id.con_video_card).getVisibility());
        assertEquals("20.00", text(consult, R.id.consult_phar_price_tv));
        ((CheckBox) consult.findViewById(R.id.consult_hos_agreement_cb)).setChecked(true);
        // Ticks the agreement box, chooses the pharmacist card, and only then confirms. The
        // started intent below comes from that confirm.
        consult.findViewById(R.id.con_phar_card).performClick();
        consult.findViewById(R.id.consult_confirm_tv).performClick();

        Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("dranodor.ui.activity.consult.MDocConsultQuickActivity", next.getComponent().getClassName());
        // The quick consult receives the string "5", the doctor's id and the doctor's name as arg0
        // to arg2.
        assertEquals(Arrays.asList("5", "doc2", "刘敏"),
                Arrays.asList(next.getStringExtra("arg0"), next.getStringExtra("arg1"), next.getStringExtra("arg2")));
    }

    @Test
    public void aNurseOrADoctorWithoutMedicationConsultsGetsItsOwnPopup() throws Exception {
        // Different doctor records lead to different popup classes: doc4 gets ConsultTypePopup and
        // doc1 gets ConsultPopup.
        card("doc4", "王芳");
        assertTrue(popup() instanceof ConsultTypePopup);
        // The first card's popup is closed before the second card is started in the same test.
        popup().dismiss();
        card("doc1", "陈建国");
        assertTrue(popup() instanceof ConsultPopup);
    }
}
