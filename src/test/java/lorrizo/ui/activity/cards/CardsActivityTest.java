/*
 * Drives the patients-and-cards screen against the shared fake backend of `ScreenCase`. The test
 * checks the rows it lists and how its popups change the stored cards. It then follows the add
 * flow that hands the chosen patient to `BoundHosActivity`. `row` finds a row by its exact label,
 * `popup` reads the latest popup, and `cards` reads the backend records, so one test can tap the
 * screen and check the stored result.
 */
package lorrizo.ui.activity.cards;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import lorrizo.ui.activity.bound.BoundHosActivity;
import module.res.R;
import modulebase.net.res.pat.IllPatRes;
import mroom.ScreenCase;

public class CardsActivityTest extends ScreenCase {

    /**
     * Casts every child of `pats_ll` to `TextView`. It returns the first whose text equals `text`
     * exactly, or null if none does, and the awaits below rely on that null to tell that a row has
     * not loaded yet or has been removed.
     */
    private static View row(Activity a, String text) {
        LinearLayout pats = a.findViewById(R.id.pats_ll);
        for (int i = 0; i < pats.getChildCount(); i++) {
            if (((TextView) pats.getChildAt(i)).getText().toString().equals(text)) return pats.getChildAt(i);
        }
        return null;
    }

    /**
     * Only the most recently shown popup is seen, so this must be called after the click that
     * opens the popup it is meant to read.
     */
    private static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /**
     * Reads the live `userCommonPatRecords` of commpat `cp2` in the backend, so each call reflects
     * what the screen has changed so far.
     */
    private JsonArray cards() {
        return backend.find("home", "commpats", "id", "cp2").getAsJsonArray("userCommonPatRecords");
    }

    @Test
    public void listsThePatientsWithTheirCardsToOpenChangeAndBind() throws Exception {
        // 常用患者 in Mine
        Activity a = open("CardsActivity");
        // The list loads asynchronously; once this card row exists, the patient rows and card rows
        // together come to seven children.
        await(() -> row(a, "浙江省中医院  2100456789") != null);
        assertEquals(7, ((LinearLayout) a.findViewById(R.id.pats_ll)).getChildCount());

        // A patient row opens a screen that carries that patient as the serializable `bean` extra.
        row(a, "林秀英  母亲").performClick();
        assertEquals("林秀英", ((IllPatRes) started().getIntent().getSerializableExtra("bean")).commpatName);

        // `type_2_tv` in a card's option popup ends with that card stored first among `cp2`'s
        // records, so the await watches index 0.
        row(a, "浙江省中医院  2100456789").performClick();
        popup().findViewById(R.id.type_2_tv).performClick();
        await(() -> "2100456789".equals(cards().get(0).getAsJsonObject().get("compatRecord").getAsString()));
        // `type_1_tv` removes the card: its row disappears and `cp2` is left with three records.
        row(a, "杭州市西溪医院  1000234567").performClick();
        popup().findViewById(R.id.type_1_tv).performClick();
        await(() -> row(a, "杭州市西溪医院  1000234567") == null);
        assertEquals(3, cards().size());

        // 添加 -> 绑定就诊卡: the patient picked gets the card
        a.findViewById(R.id.bar_right_tv).performClick();
        // In the add popup, `type_2_tv` replaces it with a list of three patients; picking
        // position 1 passes that patient as `bean` to the hospital list.
        popup().findViewById(R.id.type_2_tv).performClick();
        ListView pats = popup().findViewById(R.id.lv);
        assertEquals(3, pats.getAdapter().getCount());
        pats.performItemClick(null, 1, 0);
        Activity hospitals = started();
        assertEquals(BoundHosActivity.class, hospitals.getClass());
        assertEquals("林秀英", ((IllPatRes) hospitals.getIntent().getSerializableExtra("bean")).commpatName);
    }
}
