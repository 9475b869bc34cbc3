/*
 * Drives ChooseServicePersonActivity and AddPersonActivity against the backend's nurse patients
 * table. The seeded patient is listed, a new one is added through the add screen and chosen into
 * an OrderListEvent, and a patient is deleted. open waits until the single seeded row has arrived.
 * rows lays the list out again on every call, so holders exist after each reload.
 */
package dranodor.ui.activity.nurse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import dranodor.R;
import dranodor.ui.event.OrderListEvent;
import testing.PageCase;

/**
 * Choosing the patient served: list, add, choose and delete.
 */
public class ServicePersonTest extends PageCase {

    private ChooseServicePersonActivity open(OrderListEvent order) throws Exception {
        ChooseServicePersonActivity screen = Robolectric.buildActivity(ChooseServicePersonActivity.class,
                new Intent().putExtra("bean", order)).setup().get();
        // Waits for exactly one row, the seeded patient pat1.
        await(() -> rows(screen).getAdapter().getItemCount() == 1);
        return screen;
    }

    /**
     * Lays the list out on every call, because it reloads after each add and delete and old
     * holders are not kept.
     */
    private static RecyclerView rows(ChooseServicePersonActivity screen) {
        RecyclerView list = screen.findViewById(R.id.rc_person);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list;
    }

    /** The age is left empty: the list still reads the patients. */
    @Test
    public void addedPatientIsListedAndChosen() throws Exception {
        OrderListEvent order = new OrderListEvent();
        ChooseServicePersonActivity screen = open(order);
        screen.findViewById(R.id.tv_add_person).performClick();
        // The add button starts AddPersonActivity. The test builds it from the started intent.
        Intent started = Shadows.shadowOf(screen).getNextStartedActivity();
        AddPersonActivity add = Robolectric.buildActivity(AddPersonActivity.class, started).setup().get();
        ((EditText) add.findViewById(R.id.et_name)).setText("陈建国");
        ((EditText) add.findViewById(R.id.et_phone)).setText("13800000002");
        ((EditText) add.findViewById(R.id.et_relation)).setText("父亲");
        add.findViewById(R.id.tv_save).performClick();
        // Two waits: first for the add screen to finish after saving, then for the chooser's list
        // to reload with two rows.
        await(add::isFinishing);
        await(() -> rows(screen).getAdapter().getItemCount() == 2);

        // The new patient sits at position 1, after the seeded one.
        rows(screen).findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(screen.isFinishing());
        // The text joins name, sex, age, relation and phone. With no sex or age entered, it shows
        // 男 and 0.
        assertEquals("陈建国 男 0 父亲 13800000002", order.getShowPatient());
    }

    @Test
    public void patientNeedsAName() {
        AddPersonActivity add = Robolectric.buildActivity(AddPersonActivity.class).setup().get();
        add.findViewById(R.id.tv_save).performClick();
        // An empty form is refused at the name first, before any request, so the toast is read at
        // once.
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deleteRemovesThePatient() throws Exception {
        ChooseServicePersonActivity screen = open(new OrderListEvent());
        rows(screen).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_delete).performClick();
        await(() -> rows(screen).getAdapter().getItemCount() == 0);
        // The row is gone from the list, and the backend table no longer has pat1.
        assertNull(backend.find("nurse", "patients", "id", "pat1"));
    }
}
