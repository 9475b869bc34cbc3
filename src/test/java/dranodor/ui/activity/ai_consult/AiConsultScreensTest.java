/*
 * Robolectric screen tests of the AI consult flow on PageCase, run against the backend. Each test
 * saves an order through SaveOrderRequest, marking it paid unless told not to, and opens the
 * consult screen with string extras arg0, arg1 and so on. It answers by tapping views found by
 * their visible text, then builds the result screen from the intent the consult screen started.
 * Other tests cover the history screen, an unpaid order, empty typed input, birth-date prefill
 * from an ID card, and scoring a finished consult. Text lookups walk the whole view tree again on
 * every call.
 */
package dranodor.ui.activity.ai_consult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.ConsultServices;
import dranodor.R;
import dranodor.net.consult.SaveOrderRequest;
import dranodor.net.req.aiConsult.ConsultStartReq;
import dranodor.net.res.aiConsult.AiSaveOrderRes;
import dranodor.ui.activity.nurse.NurseServiceEvaluateActivity;
import dranodor.ui.event.SexAndAgeEvent;
import modulebase.ui.activity.ActivityRouter;
import testing.PageCase;

public class AiConsultScreensTest extends PageCase {

    /** Saves a consult order for the symptom as the symptom screen does; paid unless told. */
    private String order(String symptomId, boolean paid) throws Exception {
        // A one-element array lets the anonymous callback store the reply from inside.
        AiSaveOrderRes[] res = new AiSaveOrderRes[1];
        SaveOrderRequest save = new SaveOrderRequest(null);
        ConsultStartReq req = save.getRequest();
        req.setLoginUserId(ActivityRouter.getInstance().getUser().id);
        req.setSymptomId(symptomId);
        req.setWho("1");
        req.setSex("1");
        req.setBirth("1990-03-15");
        save.setCallback(new SaveOrderRequest.SaveOrderCallback() {
            public void onSuccess(Object o) { res[0] = (AiSaveOrderRes) o; }
            // Failures are ignored, so res[0] stays null and the wait below does not succeed.
            public void onFailure6(String e) { }
        });
        save.request();
        await(() -> res[0] != null);
        String orderNumber = res[0].getObj().getOrderNumber();
        if (paid) {
            ConsultServices.markPaid(backend, orderNumber);
        }
        return orderNumber;
    }

    /**
     * Extras are named arg0, arg1 and so on in the order given, so the order of args is what the
     * screen reads. visible() attaches the views so they can be clicked.
     */
    private Activity open(Class<? extends Activity> screen, String... args) {
        Intent intent = new Intent(ActivityRouter.getContext(), screen);
        for (int i = 0; i < args.length; i++) {
            intent.putExtra("arg" + i, args[i]);
        }
        return Robolectric.buildActivity(screen, intent).setup().visible().get();
    }

    private AiConsultStartActivity startConsult(String symptomId, String orderNumber) {
        // Passes the same who, birth date and sex values that order() saves.
        return (AiConsultStartActivity) open(AiConsultStartActivity.class, symptomId, orderNumber, "1", "1990-03-15", "1");
    }

    /**
     * Walks the tree depth-first, parent before children, and adds each TextView's text and view
     * at the same index of out and views.
     */
    private static void texts(View view, List<String> out, List<View> views) {
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
            views.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out, views);
            }
        }
    }

    private List<String> shown(Activity screen) {
        List<String> out = new ArrayList<>();
        texts(screen.getWindow().getDecorView(), out, new ArrayList<>());
        return out;
    }

    private void awaitShown(Activity screen, String text) throws Exception {
        await(() -> shown(screen).contains(text));
    }

    private void tap(Activity screen, String text) {
        List<String> out = new ArrayList<>();
        List<View> views = new ArrayList<>();
        texts(screen.getWindow().getDecorView(), out, views);
        // indexOf picks the first view showing the text. A text not on screen gives -1 and an
        // IndexOutOfBoundsException.
        views.get(out.indexOf(text)).performClick();
    }

    /** Waits for the question, picks the answer and sends the round. */
    private void answer(Activity screen, String question, String choice) throws Exception {
        awaitShown(screen, question);
        tap(screen, choice);
        screen.findViewById(R.id.rv_bottom).performClick();
    }

    /** The screen the tapped view opened, as it would open. */
    private Activity next(Activity screen) throws Exception {
        Intent[] intent = new Intent[1];
        // getNextStartedActivity takes the queued intent off the queue, so it is stored inside the
        // lambda as soon as it appears.
        await(() -> (intent[0] = Shadows.shadowOf(screen).getNextStartedActivity()) != null);
        // The result screen class is always used, whichever class the intent names.
        return Robolectric.buildActivity(AiConsultResultActivity.class, intent[0]).setup().visible().get();
    }

    @Test
    public void consultAnsweredRoundByRoundEndsInTheConclusionOfTheAnswers() throws Exception {
        AiConsultStartActivity screen = startConsult("1", order("1", true));
        answer(screen, "发热持续多长时间了？", "3天及以上");
        answer(screen, "同时还有哪些不适？", "咳嗽、咳痰");
        awaitShown(screen, "最高体温是多少？");
        EditText temperature = (EditText) screen.findViewById(R.id.et_answer);
        // A typed answer goes into et_answer before the round is sent with rv_bottom.
        temperature.setText("39.5");
        screen.findViewById(R.id.rv_bottom).performClick();
        List<String> result = shown(next(screen));
        // Opening the result screen finishes the consult screen.
        assertTrue(screen.isFinishing());
        assertTrue(result.toString(), result.containsAll(List.of("建议尽快就医", "肺炎", "建议就诊科室：呼吸内科")));
        // The conclusion follows the answers: this path shows pneumonia and not the common cold.
        assertFalse(result.contains("上呼吸道感染（感冒）"));
    }

    @Test
    public void urgentAnswerEndsTheConsultWithTheHotline() throws Exception {
        AiConsultStartActivity screen = startConsult("2", order("2", true));
        // This single answer ends the consult at once and opens the result screen.
        answer(screen, "头痛是怎样开始的？", "突然剧烈头痛");
        List<String> result = shown(next(screen));
        assertTrue(result.toString(), result.containsAll(List.of("您的情况可能需要紧急处理", "120")));
    }

    @Test
    public void historyShowsTheAnsweredQuestions() throws Exception {
        String orderNumber = order("1", true);
        AiConsultStartActivity screen = startConsult("1", orderNumber);
        answer(screen, "发热持续多长时间了？", "不到3天");
        awaitShown(screen, "同时还有哪些不适？");
        String userId = ActivityRouter.getInstance().getUser().id;
        // The history screen reads the order number, a symptom code, the user id and two flags
        // from its extras.
        Activity history = open(ConsultHistoryActivity.class, orderNumber, "FR", "1", userId, "1");
        awaitShown(history, "1.发热持续多长时间了？");
        assertTrue(shown(history).contains("发热"));
    }

    @Test
    public void unpaidOrderAndUnansweredInputAreRefused() throws Exception {
        startConsult("1", order("1", false));
        // An unpaid order shows only a toast with the server's message.
        await(() -> "订单未支付".equals(ShadowToast.getTextOfLatestToast()));

        AiConsultStartActivity screen = startConsult("1", order("1", true));
        answer(screen, "发热持续多长时间了？", "不到3天");
        answer(screen, "同时还有哪些不适？", "以上都没有");
        awaitShown(screen, "最高体温是多少？");
        // Sending with the typed field empty gives a toast, and the question stays on screen.
        screen.findViewById(R.id.rv_bottom).performClick();
        assertEquals("请填写结果", ShadowToast.getTextOfLatestToast());
        assertTrue(shown(screen).contains("最高体温是多少？"));
    }

    @Test
    public void nextWithoutARoundDoesNothing() throws Exception {
        AiConsultStartActivity screen = startConsult("1", order("1", false));
        await(() -> "订单未支付".equals(ShadowToast.getTextOfLatestToast()));
        // No round was loaded, so the click neither sends nor finishes the screen.
        screen.findViewById(R.id.rv_bottom).performClick();
        assertFalse(screen.isFinishing());
    }

    @Test
    public void selfWithAnOldIdCardPrefillsNoWrongBirthDate() {
        // A 15-digit ID card. After choosing self in the popup, the birthday field is expected to
        // stay empty.
        ActivityRouter.getInstance().getUser().patIdcard = "330102850315123";
        AiConsultActivity screen = (AiConsultActivity) open(AiConsultActivity.class);
        screen.onPopupBack(1141, 1, new SexAndAgeEvent("本人", "1"));
        assertEquals("", ((TextView) screen.findViewById(R.id.tv_birthday)).getText().toString());
    }

    @Test
    public void finishedConsultIsEvaluatedOnceScored() throws Exception {
        String orderNumber = order("2", true);
        AiConsultStartActivity screen = startConsult("2", orderNumber);
        answer(screen, "头痛是怎样开始的？", "突然剧烈头痛");
        await(() -> screen.isFinishing());
        Activity evaluate = open(NurseServiceEvaluateActivity.class, orderNumber, "1", "444");
        // Submitting before a score is given shows a toast; the screen stays open.
        evaluate.findViewById(R.id.tv_submit).performClick();
        await(() -> "请选择评分".equals(ShadowToast.getTextOfLatestToast()));
        ((android.widget.RatingBar) evaluate.findViewById(R.id.rb_score)).setRating(4);
        ((EditText) evaluate.findViewById(R.id.et_content)).setText("回答很及时");
        evaluate.findViewById(R.id.tv_submit).performClick();
        await(() -> evaluate.isFinishing());
        // Once the scored evaluation is sent, the order's status name in the backend reads as
        // completed.
        assertEquals("已完成", backend.find("consult", "orders", "orderNumber", orderNumber).get("statusName").getAsString());
    }
}
