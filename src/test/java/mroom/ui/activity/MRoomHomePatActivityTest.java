/*
 * Tests the screen where a visit's patient, card, drug person and options are picked before going
 * on. Each test starts it through IntentUtil and shown(), which waits until the default patient's
 * card prompt and one drug person have loaded. Later steps click views, pick rows in the latest
 * popup list and wait for the loads each pick triggers. Depending on the card, going on either
 * asks in a dialog and opens the visit-info screen, or opens the hospital home with the visit in
 * its bean extra.
 */
package mroom.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import dranodor.ui.home.main.MainHomeFragment;
import lorrizo.ui.activity.cards.AddTrueNamePersonActivity;
import modulebase.util.common.IntentUtil;
import mroom.R;
import mroom.ScreenCase;
import mroom.ui.bean.SubmitInfo;

public class MRoomHomePatActivityTest extends ScreenCase {

    /**
     * The last screen shown; close() unregisters it after each test.
     */
    private MRoomHomePatActivity home;

    /** The screen stays alive after a test: it must not take the events of later tests. */
    @After
    public void close() {
        EventBus.getDefault().unregister(home);
    }

    private MRoomHomePatActivity open() throws Exception {
        IntentUtil.startActivity(MRoomHomePatActivity.class);
        return shown();
    }

    /** The screen started, once its patient and drug people are there. */
    private MRoomHomePatActivity shown() throws Exception {
        // Stored in the field for close() before the wait, so the screen is recorded even if the
        // wait fails.
        home = started();
        // 陈志明 has no card at this hospital once its cards arrive.
        MRoomHomePatActivity home = this.home;
        // Both must hold at once: the card option shows the bind-card prompt, and the drug-person
        // list has one entry.
        await(() -> "去绑卡".equals(text(home.getWindow().getDecorView(), R.id.pat_card_option_tv)) && persons(home) == 1);
        return home;
    }

    private static ListView popupList() {
        // The patient picker and the card picker both list their rows under this id in the latest
        // popup.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv);
    }

    private static int persons(Activity a) {
        RecyclerView rc = a.findViewById(R.id.rc_person_info);
        // Returns zero until an adapter is set, so waits can poll before the list loads.
        return rc.getAdapter() == null ? 0 : rc.getAdapter().getItemCount();
    }

    @Test
    public void switchesToAPatientWithCardsThereAndToItsOtherCard() throws Exception {
        MRoomHomePatActivity home = open();
        View root = home.getWindow().getDecorView();
        home.findViewById(R.id.pat_change_tv).performClick();
        // Row 1 switches the patient. The name changes at once, while the card and the two drug
        // people load afterwards.
        popupList().performItemClick(null, 1, 0);
        assertEquals("林秀英", text(root, R.id.pat_name_tv));
        await(() -> "1000234567".equals(text(root, R.id.pat_card_tv)) && persons(home) == 2);
        assertEquals("代开药人须为就诊人的直系亲属，取药时请携带双方身份证", text(root, R.id.tv_top_tips));

        home.findViewById(R.id.pat_card_option_tv).performClick();
        // Row 1 of the card picker selects the patient's second card.
        popupList().performItemClick(null, 1, 0);
        assertEquals("1000345678", text(root, R.id.pat_card_tv));
    }

    private static void pickOption(int position) {
        // Option popups list their rows under option_lv instead of lv.
        ListView options = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.option_lv);
        options.performItemClick(null, position, 0);
    }

    @Test
    public void aCardWithoutAVisitThereGoesOnToTheVisitInfoWhenTheUserSaysSo() throws Exception {
        MRoomHomePatActivity home = open();
        View root = home.getWindow().getDecorView();
        home.findViewById(R.id.pat_change_tv).performClick();
        popupList().performItemClick(null, 1, 0);
        await(() -> "1000234567".equals(text(root, R.id.pat_card_tv)));
        home.findViewById(R.id.pat_card_option_tv).performClick();
        popupList().performItemClick(null, 1, 0);

        home.findViewById(R.id.pat_prescription_tv).performClick();
        // Going on without an in-hospital choice is stopped with a toast.
        assertEquals("请选择是否在院", ShadowToast.getTextOfLatestToast());
        home.findViewById(R.id.rv_is_in_hos).performClick();
        // Option 0 answers the in-hospital question; option 1 below sets the person type.
        pickOption(0);
        home.findViewById(R.id.rv_person_type).performClick();
        pickOption(1);
        assertEquals("城乡居民医保", text(root, R.id.tv_person_type));
        home.findViewById(R.id.pat_prescription_tv).performClick();
        // The card check asks: this card has no visit at the hospital.
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming the dialog goes on to the visit-info screen.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        Activity info = started();
        assertEquals(SubmitInfo2Activity.class, info.getClass());
        // That screen's arg1 extra is checked as 12.
        assertEquals("12", info.getIntent().getStringExtra("arg1"));
    }

    @Test
    public void fromTheHomeMenuAVisitedCardGoesOnToTheDoctorsWithThePickedProxy() throws Exception {
        // The home fragment is hosted in the base case's activity. Its third menu entry starts
        // this screen, which shown() then builds from the recorded intent.
        MainHomeFragment page = new MainHomeFragment(activity);
        host(page);
        RecyclerView menus = (RecyclerView) page.findViewById(R.id.rc_data);
        // Eight menus; the third must be laid out before its view is clicked.
        await(() -> menus.getAdapter().getItemCount() == 8 && menus.findViewHolderForAdapterPosition(2) != null);
        menus.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.rl_health).performClick();
        // Destroyed once it has started the screen.
        page.onDestroy();
        MRoomHomePatActivity home = shown();
        View root = home.getWindow().getDecorView();
        home.findViewById(R.id.pat_change_tv).performClick();
        popupList().performItemClick(null, 1, 0);
        await(() -> "1000234567".equals(text(root, R.id.pat_card_tv)) && persons(home) == 2);
        home.findViewById(R.id.rv_tools).performClick();
        // Option 1 of the tools picker selects the second drug person, shown by name and phone.
        pickOption(1);
        assertEquals("陈晓燕  13700000003", text(root, R.id.tv_person));
        home.findViewById(R.id.rv_is_in_hos).performClick();
        pickOption(0);
        home.findViewById(R.id.rv_person_type).performClick();
        pickOption(1);

        // With this card, going on opens the hospital home straight away, with no dialog.
        home.findViewById(R.id.pat_prescription_tv).performClick();
        Activity doctors = started();
        assertEquals(MRoomHomeActivity.class, doctors.getClass());
        // The visit in the bean extra carries the drug person and the patient picked here.
        SubmitInfo visit = (SubmitInfo) doctors.getIntent().getSerializableExtra("bean");
        assertEquals("dp1", visit.drugPersonId);
        assertEquals("林秀英", visit.patient.commpatName);
    }

    @Test
    public void workInjuryPickedStaysWhenTheCardIsPickedAgain() throws Exception {
        MRoomHomePatActivity home = open();
        View root = home.getWindow().getDecorView();
        home.findViewById(R.id.pat_change_tv).performClick();
        popupList().performItemClick(null, 1, 0);
        await(() -> "1000234567".equals(text(root, R.id.pat_card_tv)) && persons(home) == 2);
        home.findViewById(R.id.rv_medical).performClick();
        // Option 1 of the medical picker sets work injury.
        pickOption(1);
        assertEquals("工伤", text(root, R.id.tv_method_of_changing_out));
        home.findViewById(R.id.pat_card_option_tv).performClick();
        // Picking a card again, here row 0, must keep the work-injury choice.
        popupList().performItemClick(null, 0, 0);
        await(() -> "1000234567".equals(text(root, R.id.pat_card_tv)) && persons(home) == 2);
        home.findViewById(R.id.rv_is_in_hos).performClick();
        pickOption(0);
        home.findViewById(R.id.rv_person_type).performClick();
        pickOption(1);

        home.findViewById(R.id.pat_prescription_tv).performClick();
        SubmitInfo visit = (SubmitInfo) started().getIntent().getSerializableExtra("bean");
        // The kept choice shows up as patTypeFlag 2 in the visit passed on.
        assertEquals("2", visit.patTypeFlag);
    }

    @Test
    public void addsADrugPerson() throws Exception {
        MRoomHomePatActivity home = open();
        // Opens the add-drug-person screen; saving there must add a second person to this screen's
        // list.
        home.findViewById(R.id.tv_add_person).performClick();
        Activity add = started();
        ((EditText) add.findViewById(R.id.name_et)).setText("陈建国");
        add.findViewById(R.id.save_tv).performClick();
        await(() -> persons(home) == 2);
        // The new person is stored under commpatId cp1.
        assertEquals("cp1", backend.find("home", "drugPersons", "name", "陈建国").get("commpatId").getAsString());
    }

    @Test
    public void anAddedPatientIsShownFirstInThePickerAndAskedForItsRealNameWhenPickedAgain() throws Exception {
        MRoomHomePatActivity home = open();
        View root = home.getWindow().getDecorView();
        home.findViewById(R.id.pat_change_tv).performClick();
        // Row 2 of the patient picker opens the add-patient screen.
        popupList().performItemClick(null, 2, 0);
        Activity add = started();
        ((EditText) add.findViewById(R.id.pat_name_et)).setText("陈小雨");
        ((EditText) add.findViewById(R.id.pat_id_et)).setText("330102201206180027");
        ((EditText) add.findViewById(R.id.pat_phone_et)).setText("13700000001");
        add.findViewById(R.id.save_tv).performClick();
        // Saving returns with the new patient shown as the current one.
        await(() -> "陈小雨".equals(text(root, R.id.pat_name_tv)));

        home.findViewById(R.id.pat_change_tv).performClick();
        // The picker now has four rows, with the new patient at row 0.
        assertEquals(4, popupList().getAdapter().getCount());
        popupList().performItemClick(null, 1, 0);
        // Row 1 now holds the patient that was first before.
        assertEquals("陈志明", text(root, R.id.pat_name_tv));
        // Picked again, the new patient (no card, real name not verified) goes to 实名认证.
        home.findViewById(R.id.pat_change_tv).performClick();
        popupList().performItemClick(null, 0, 0);
        assertEquals(AddTrueNamePersonActivity.class, started().getClass());
    }
}
