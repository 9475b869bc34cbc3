package lorrizo.ui.activity.cards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import lorrizo.net.manager.card.CommpatRequest;
import module.res.R;
import modulebase.net.res.pat.IllPatRes;
import modulebase.ui.activity.ActivityRouter;
import modulebase.ui.activity.VarifyTwoParamsActivity;
import modulebase.util.common.IntentUtil;
import mroom.ScreenCase;

import static org.robolectric.Shadows.shadowOf;

public class PatCardInfoActivityTest extends ScreenCase {

    private Activity info(IllPatRes pat) throws Exception {
        IntentUtil.startActivity(PatCardInfoActivity.class, pat);
        return started();
    }

    @Test
    public void showsTheUserPatientWhoseCardLocksItsFields() throws Exception {
        Activity a = info(ActivityRouter.getInstance().getUser().patRecord);
        View root = a.getWindow().getDecorView();
        assertEquals("陈志明", text(root, R.id.pat_name_tv));
        assertEquals("138****0000", text(root, R.id.pat_phone_tv));
        assertEquals("本人", text(root, R.id.pat_me_tv));
        assertTrue(((Switch) a.findViewById(R.id.switch_default)).isChecked());

        a.findViewById(R.id.pat_phone_tv).performClick();
        assertEquals("您已经绑定过就诊卡，信息不能修改", ShadowToast.getTextOfLatestToast());

        a.findViewById(R.id.pat_me_tv).performClick();
        ListView relations = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.option_lv);
        relations.performItemClick(null, 1, 0);
        assertEquals("配偶", text(root, R.id.pat_me_tv));

        a.findViewById(R.id.rl_true_name).performClick();
        assertEquals(VarifyTwoParamsActivity.class, started().getClass());
    }

    @Test
    public void addsAPatientAndChangesItsPhone() throws Exception {
        IntentUtil.startActivity(CardAddActivity.class);
        Activity add = started();
        ((EditText) add.findViewById(R.id.pat_name_et)).setText("陈小雨");
        ((EditText) add.findViewById(R.id.pat_id_et)).setText("330102201206180027");
        ((EditText) add.findViewById(R.id.pat_phone_et)).setText("13700000001");
        add.findViewById(R.id.save_tv).performClick();
        await(() -> backend.table("home", "commpats").size() == 3);
        IllPatRes pat = new com.google.gson.Gson().fromJson(backend.table("home", "commpats").get(2), IllPatRes.class);

        Activity a = info(pat);
        a.findViewById(R.id.pat_phone_tv).performClick();
        Activity update = started();
        ((EditText) update.findViewById(R.id.value_et)).setText("13700000009");
        update.findViewById(R.id.save_tv).performClick();
        await(() -> "137****0009".equals(text(a.getWindow().getDecorView(), R.id.pat_phone_tv)));
        assertEquals("13700000009", backend.find("home", "commpats", "id", pat.id).get("commpatMobile").getAsString());
    }

    @Test
    public void aPatientWithABoundCardCannotBeChanged() throws Exception {
        String[] msg = new String[1];
        new CommpatRequest((what, obj, m, other) -> msg[0] = m).update("cp1", "陈明", null, null);
        await(() -> msg[0] != null);
        assertEquals("您已经绑定过就诊卡，信息不能修改", msg[0]);
        assertEquals("陈志明", backend.find("home", "commpats", "id", "cp1").get("commpatName").getAsString());
    }
}
