/*
 * Builds `CardBaseActivity` directly and exercises its card selection. `loadCards` fetches cards
 * for the current hospital id and, once all patients' cards are known, shows a patient popup.
 * Picking a patient makes its card current, and `showPickerPopup` then switches between that
 * patient's own cards.
 */
package lorrizo.ui.activity.cards;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import module.res.R;
import mroom.ScreenCase;

import static org.robolectric.Shadows.shadowOf;

public class PatCardSelectActivityTest extends ScreenCase {

    /**
     * Reads the `lv` list inside the newest popup, which both the patient picker and the card
     * picker use.
     */
    private static ListView popupList() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv);
    }

    @Test
    public void picksAPatientAndOneOfItsCards() throws Exception {
        // With no choice made, the current card belongs to the user's own patient.
        CardBaseActivity a = Robolectric.buildActivity(CardBaseActivity.class).setup().get();
        assertEquals("陈志明", a.getCurrentCard().commpatName);
        // An empty hospital id is set before loading, and the first load is awaited until two
        // cards are held.
        a.setHosId("");
        a.loadCards();
        await(() -> a.cards != null && a.cards.size() == 2);
        // The cards of the whole list arrive before the list can be picked from.
        await(() -> {
            a.loadCards();
            return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null;
        });
        ListView pats = popupList();
        assertEquals(3, pats.getAdapter().getCount());
        // Picking position 1 of the three patients makes that patient current along with one of
        // its cards.
        pats.performItemClick(null, 1, 0);
        assertEquals("林秀英", a.getCurrentCard().commpatName);
        assertEquals("0012345901", a.getCurrentCard().getOptionKh());

        // Passing the current patient's own records to the picker and choosing item 1 switches to
        // that patient's other card.
        a.showPickerPopup(a.getCurrentCard().userCommonPatRecords);
        popupList().performItemClick(null, 1, 0);
        assertEquals("2100456789", a.getCurrentCard().getOptionKh());
    }
}
