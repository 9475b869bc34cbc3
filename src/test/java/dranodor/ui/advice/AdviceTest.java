/*
 * Tests open the advice screens by route name, as the Mine page does, and check them against the
 * backend's advices table. The first rejects an empty submission with a toast, saves a service
 * advice for user u1 with the value 服务投诉, and finds it first in the list as 待回复. The second opens
 * the one advice already in the table, which is answered, and shows its answer in a dialog.
 */
package dranodor.ui.advice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import dranodor.R;
import mroom.ScreenCase;

/**
 * 意见建议, opened by its route as the Mine page does: submitting advice, listing it, its answers.
 */
public class AdviceTest extends ScreenCase {

    @Test
    public void submittedAdviceIsSavedAndListedAwaitingAnAnswer() throws Exception {
        // open takes the screen's route name, not its class.
        SubmitAdviceActivity submit = open("SubmitAdviceActivity");
        submit.findViewById(R.id.tv_submit).performClick();
        // An empty advice is refused with a toast before anything is sent.
        assertEquals("请输入您的建议", ShadowToast.getTextOfLatestToast());
        ((RadioButton) submit.findViewById(R.id.rb_service)).setChecked(true);
        ((EditText) submit.findViewById(R.id.et_content)).setText("护士上门晚了半小时");
        submit.findViewById(R.id.tv_submit).performClick();
        await(submit::isFinishing);
        // Index 1 is the new advice; index 0 holds the advice the table starts with.
        JsonObject saved = backend.table("home", "advices").get(1).getAsJsonObject();
        assertEquals("服务投诉", saved.get("dictValue").getAsString());
        assertEquals("u1", saved.get("loginUserId").getAsString());

        AdviceListActivity list = open("AdviceListActivity");
        RecyclerView rows = list.findViewById(R.id.rc_advice);
        // Two rows: the one already stored and the one just submitted.
        await(() -> rows.getAdapter().getItemCount() == 2);
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        // The newest advice is listed first.
        assertEquals("护士上门晚了半小时", text(rows.getChildAt(0), R.id.tv_content));
        assertEquals("待回复", text(rows.getChildAt(0), R.id.tv_type));
    }

    @Test
    public void anAnsweredAdviceShowsItsAnswers() throws Exception {
        AdviceListActivity list = open("AdviceListActivity");
        RecyclerView rows = list.findViewById(R.id.rc_advice);
        // Without a submission the list holds only the stored advice, which has an answer.
        await(() -> rows.getAdapter().getItemCount() == 1);
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        assertEquals("已回复", text(rows.getChildAt(0), R.id.tv_type));
        rows.getChildAt(0).findViewById(R.id.tv_answer).performClick();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog's view is the answers list itself, laid out by hand so its rows exist.
        RecyclerView answers = (RecyclerView) org.robolectric.Shadows.shadowOf(dialog).getView();
        answers.measure(0, 0);
        answers.layout(0, 0, 1000, 1000);
        assertTrue(dialog.isShowing());
        assertEquals("感谢您的建议，夜间时段将于下月开放。", ((TextView) answers.getChildAt(0).findViewById(R.id.tv_content)).getText().toString());
    }
}
