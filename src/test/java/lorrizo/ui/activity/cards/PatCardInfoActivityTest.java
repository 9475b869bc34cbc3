/*
 * Tests the patient detail screen and its sub-screens against the fake backend. It covers locked
 * fields once a card is bound, relationship and area edits that still save, the real-name paths,
 * adding a patient, changing its phone and binding a card. Each screen is reached by tapping and
 * then taking `started()` from `ScreenCase`. Changes are confirmed by awaiting the backend record,
 * because the saves are asynchronous.
 */
package lorrizo.ui.activity.cards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import lorrizo.net.manager.card.CommpatRequest;
import lorrizo.ui.activity.bound.BoundHosActivity;
import module.res.R;
import modulebase.net.res.pat.IllPatRes;
import modulebase.ui.activity.ActivityRouter;
import modulebase.ui.activity.VarifyTwoParamsActivity;
import modulebase.util.common.IntentUtil;
import mroom.ScreenCase;

import static org.robolectric.Shadows.shadowOf;

public class PatCardInfoActivityTest extends ScreenCase {

    /**
     * Starts the detail screen through `IntentUtil` with the patient as its argument and returns
     * the activity that was launched.
     */
    private Activity info(IllPatRes pat) throws Exception {
        IntentUtil.startActivity(PatCardInfoActivity.class, pat);
        return started();
    }

    @Test
    public void showsTheUserPatientWhoseCardLocksItsFields() throws Exception {
        // The user's own patient is `cp1`, which already has a bound card; its phone is shown with
        // the middle four digits masked, and its default switch is on.
        Activity a = info(ActivityRouter.getInstance().getUser().patRecord);
        View root = a.getWindow().getDecorView();
        assertEquals("陈志明", text(root, R.id.pat_name_tv));
        assertEquals("138****0000", text(root, R.id.pat_phone_tv));
        assertEquals("本人", text(root, R.id.pat_me_tv));
        assertTrue(((Switch) a.findViewById(R.id.switch_default)).isChecked());

        // Because a card is bound, tapping the phone only shows the locked-information toast.
        a.findViewById(R.id.pat_phone_tv).performClick();
        assertEquals("您已经绑定过就诊卡，信息不能修改", ShadowToast.getTextOfLatestToast());

        a.findViewById(R.id.pat_me_tv).performClick();
        // The relationship picker is a popup list; item 1 is the spouse option, and the label
        // updates at once.
        ListView relations = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.option_lv);
        relations.performItemClick(null, 1, 0);
        assertEquals("配偶", text(root, R.id.pat_me_tv));
        // The relationship is stored even though a card is bound.
        await(() -> "配偶".equals(backend.find("home", "commpats", "id", "cp1").get("relationship").getAsString()));
        // Confirming the area picker without scrolling keeps the place it opened at. The same
        // string is then awaited in `cp1`'s `areaName`.
        a.findViewById(R.id.location_area_tv).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.btn_myinfo_sure).performClick();
        String area = text(root, R.id.location_area_tv);
        // Confirmed unmoved, the picker gives the place it was opened at.
        assertEquals("浙江省-杭州市-上城区", area);
        await(() -> area.equals(backend.find("home", "commpats", "id", "cp1").get("areaName").getAsString()));

        // By default the real-name row opens the two-field check. The backend mode is switched
        // after the screen has opened, and the next tap already follows the new mode.
        a.findViewById(R.id.rl_true_name).performClick();
        assertEquals(VarifyTwoParamsActivity.class, started().getClass());
        // Where real names are verified otherwise, the full real-name page opens.
        backend.data.getAsJsonObject("home").addProperty("realNameMode", "FULL");
        a.findViewById(R.id.rl_true_name).performClick();
        assertEquals(AddTrueNamePersonActivity.class, started().getClass());
    }

    @Test
    public void verifiesTheRealNameByNameAndIdCard() throws Exception {
        // Sets `cp2` to status "1" before converting it to `IllPatRes`, so the screen opens with
        // real name off. After a successful check the backend holds "0", so in this data "0" marks
        // a verified patient.
        backend.find("home", "commpats", "id", "cp2").addProperty("realNameAuthStatus", "1");
        IllPatRes pat = new com.google.gson.Gson().fromJson(backend.find("home", "commpats", "id", "cp2"), IllPatRes.class);
        Activity a = info(pat);
        Switch realName = a.findViewById(R.id.switch_true_name);
        a.findViewById(R.id.rl_true_name).performClick();
        Activity varify = started();
        ((EditText) varify.findViewById(R.id.varify_name_et)).setText("林秀英");
        ((EditText) varify.findViewById(R.id.varify_idcard_et)).setText("330102195807082320");
        // The first ID number is refused with the name-or-ID mismatch toast and the switch on the
        // detail screen stays off; the second one is accepted.
        varify.findViewById(R.id.varify_submit_tv).performClick();
        await(() -> "姓名或身份证号不一致".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(realName.isChecked());

        ((EditText) varify.findViewById(R.id.varify_idcard_et)).setText("330102195807082329");
        varify.findViewById(R.id.varify_submit_tv).performClick();
        await(realName::isChecked);
        assertEquals("0", backend.find("home", "commpats", "id", "cp2").get("realNameAuthStatus").getAsString());
    }

    @Test
    public void addsAPatientAndChangesItsPhone() throws Exception {
        // Saving on the add screen appends a third commpat. The new entry at index 2 is converted
        // to the `IllPatRes` the detail screen takes.
        IntentUtil.startActivity(CardAddActivity.class);
        Activity add = started();
        ((EditText) add.findViewById(R.id.pat_name_et)).setText("陈小雨");
        ((EditText) add.findViewById(R.id.pat_id_et)).setText("330102201206180027");
        ((EditText) add.findViewById(R.id.pat_phone_et)).setText("13700000001");
        add.findViewById(R.id.save_tv).performClick();
        await(() -> backend.table("home", "commpats").size() == 3);
        IllPatRes pat = new com.google.gson.Gson().fromJson(backend.table("home", "commpats").get(2), IllPatRes.class);

        Activity a = info(pat);
        // The phone row opens a single-value edit screen. After saving, the detail screen shows
        // the new number masked to "137****0009", while the backend keeps the full number.
        a.findViewById(R.id.pat_phone_tv).performClick();
        Activity update = started();
        ((EditText) update.findViewById(R.id.value_et)).setText("13700000009");
        update.findViewById(R.id.save_tv).performClick();
        await(() -> "137****0009".equals(text(a.getWindow().getDecorView(), R.id.pat_phone_tv)));
        assertEquals("13700000009", backend.find("home", "commpats", "id", pat.id).get("commpatMobile").getAsString());

        // 添加就诊卡: once the card is bound the screen's patient has it, and its fields lock.
        a.findViewById(R.id.pat_card_add_tv).performClick();
        BoundHosActivity hospitals = started();
        RecyclerView rc = hospitals.findViewById(R.id.rc);
        // The hospital list fills asynchronously, so position 1 is awaited before its item is
        // tapped to open the bind screen.
        await(() -> rc.findViewHolderForAdapterPosition(1) != null);
        rc.findViewHolderForAdapterPosition(1).itemView.performClick();
        Activity bind = started();
        ((EditText) bind.findViewById(R.id.card_et)).setText("2100777666");
        bind.findViewById(R.id.bound_tv).performClick();
        // The bind screen finishes once the card is bound; from then on the detail screen's own
        // patient refuses edits, here shown by the name row.
        await(bind::isFinishing);
        a.findViewById(R.id.pat_name_tv).performClick();
        assertEquals("您已经绑定过就诊卡，信息不能修改", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPatientWithABoundCardCannotBeChanged() throws Exception {
        String[] msg = new String[1];
        // Calls the update request directly with a lambda context that stores the message in a
        // one-element array, because a lambda can only capture an effectively final variable. The
        // server refuses the change and `cp1` keeps its name.
        new CommpatRequest((what, obj, m, other) -> msg[0] = m).update("cp1", "陈明", null, null);
        await(() -> msg[0] != null);
        assertEquals("您已经绑定过就诊卡，信息不能修改", msg[0]);
        assertEquals("陈志明", backend.find("home", "commpats", "id", "cp1").get("commpatName").getAsString());
    }
}
