/*
 * Opens the epidemic-control screen by its route name through the inherited open(). The test waits
 * for both titles, which come from loaded data, and checks that the consult entry is visible. It
 * then taps the epidemic row and checks the quick-consult intent it starts.
 */
package dranodor.ui.activity.disease;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import dranodor.R;
import mroom.ScreenCase;

/**
 * 疫情防控, opened by its route as the home page does.
 */
public class DiseaseControllerActivityTest extends ScreenCase {

    @Test
    public void theSwitchedOnConsultsAreOfferedAndTheEpidemicOneOpensItsDepartment() throws Exception {
        DiseaseControllerActivity screen = open("DiseaseControllerActivity");
        View page = screen.getWindow().getDecorView();
        // Both texts arrive with the loaded data, so the test waits until both are set rather than
        // checking them right after open().
        await(() -> "发热咨询".equals(text(page, R.id.tv_epidemic_title)) && "新冠肺炎流行病学调查".equals(text(page, R.id.tv_pneumonia)));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_consult).getVisibility());

        // The epidemic row starts MDocConsultQuickActivity directly. Its extras carry the string
        // "03.19" as arg3 and a department name as arg4.
        screen.findViewById(R.id.ll_epidemic).performClick();
        Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("dranodor.ui.activity.consult.MDocConsultQuickActivity", next.getComponent().getClassName());
        assertEquals("03.19", next.getStringExtra("arg3"));
        assertEquals("呼吸与危重症医学科", next.getStringExtra("arg4"));
    }
}
