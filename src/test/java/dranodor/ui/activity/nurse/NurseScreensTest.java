/*
 * Opens the remaining v1 nursing screens directly from intents against the backend of BackendCase.
 * These are the tool package details, the read-only disease questions, the transport agreement
 * with its countdown, the nurse agreement web page, and the scanned bill status screen. open
 * builds each activity through setup, so its views exist and its loads have started. rows lays a
 * RecyclerView out so its view holders can be looked up.
 */
package dranodor.ui.activity.nurse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import dranodor.R;
import dranodor.ui.event.OrderListEvent;
import modulebase.net.res.PneumoniaRes;
import backend.NurseServices;
import testing.BackendCase;

/**
 * The home nursing v1 screens, opened as the program opens them.
 */
public class NurseScreensTest extends BackendCase {

    /**
     * Generic over the activity class. The activity is returned after resume.
     */
    private static <T extends android.app.Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Without measure and layout, the RecyclerView binds no holders and
     * findViewHolderForAdapterPosition returns null. 1000×2000 pixels is tall enough for the rows
     * the tests read.
     */
    private static int rows(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list.getAdapter().getItemCount();
    }

    @Test
    public void toolDetailsListThePackagesItems() throws Exception {
        Intent intent = new Intent().putExtra("arg0", "采血包").putExtra("arg1", "tool1");
        ToolDetailsActivity screen = open(ToolDetailsActivity.class, intent);
        RecyclerView list = screen.findViewById(R.id.rc_details);
        // The items load asynchronously, so the test waits for a non-empty adapter before laying
        // it out and counting.
        await(() -> list.getAdapter().getItemCount() > 0);
        assertEquals(3, rows(list));
        TextView name = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_name);
        assertEquals("真空采血管", name.getText().toString());
    }

    @Test
    public void unknownToolLeavesTheListEmpty() throws Exception {
        ToolDetailsActivity screen = open(ToolDetailsActivity.class, new Intent().putExtra("arg1", "none"));
        // For an unknown package no rows ever arrive, so the test waits for the loading dialog to
        // close instead of waiting on a count.
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, ((RecyclerView) screen.findViewById(R.id.rc_details)).getAdapter().getItemCount());
    }

    @Test
    public void diseaseQuestionsShowTheAnswersReadOnly() {
        ArrayList<PneumoniaRes.PneumoniaQuestion> questions = new ArrayList<>();
        // The question is parsed with Gson from JSON, so it carries the same fields as a server
        // answer.
        questions.add(new Gson().fromJson("{\"title\":\"近14天是否有发热\",\"answerType\":\"1\",\"answer\":\"否\"}",
                PneumoniaRes.PneumoniaQuestion.class));
        DiseaseQuestionShowActivity screen = open(DiseaseQuestionShowActivity.class, new Intent().putExtra("bean", questions));
        RecyclerView list = screen.findViewById(R.id.rc_data);
        assertEquals(1, rows(list));
        TextView answer = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.et_answer);
        assertEquals("否", answer.getText().toString());
        // The answer is shown, but the field is disabled, so it cannot be edited.
        assertEquals(false, answer.isEnabled());
    }

    @Test
    public void agreementIsTickedOnlyAfterTheCountdown() {
        OrderListEvent order = new OrderListEvent();
        TransportDetailsActivity screen = open(TransportDetailsActivity.class, new Intent().putExtra("bean", order));
        // The first click comes before the countdown has run, so it only shows the reading prompt.
        screen.findViewById(R.id.rv_choose).performClick();
        assertEquals("请仔细阅读", ShadowToast.getTextOfLatestToast());
        // Advances the main looper by 11 seconds, so the countdown's posted steps run without a
        // real wait.
        ShadowLooper.idleMainLooper(11, TimeUnit.SECONDS);
        screen.findViewById(R.id.rv_choose).performClick();
        // Reads the event object that was put into the intent. After the countdown, the click sets
        // transport to 1 and closes the screen.
        assertEquals(1, order.getIsTransportService());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void nurseAgreementLoadsTheServersPage() throws Exception {
        // arg1 "1" opens the nurse agreement. The page address comes from the backend and is
        // loaded into the WebView.
        TransportDetailsActivity screen = open(TransportDetailsActivity.class, new Intent().putExtra("arg1", "1"));
        WebView web = screen.findViewById(R.id.web_view);
        await(() -> Shadows.shadowOf(web).getLastLoadedUrl() != null);
        assertEquals("https://nurse.example/protocol.html", Shadows.shadowOf(web).getLastLoadedUrl());
    }

    private MyScanCodeFinishActivity openBill(String qrcode) {
        // Patient p1, the bill number, the scanned code and the amount "56.50", in that order.
        Intent intent = new Intent().putExtra("arg0", "p1").putExtra("arg1", "EXP20240310001")
                .putExtra("arg2", qrcode).putExtra("arg3", "56.50");
        return open(MyScanCodeFinishActivity.class, intent);
    }

    @Test
    public void scannedBillStaysUnpaidUntilThePaymentArrives() throws Exception {
        MyScanCodeFinishActivity screen = openBill("QR7730125");
        TextView state = screen.findViewById(R.id.tv_state);
        await(() -> state.getText().length() > 0);
        assertEquals("支付未完成，请点击重新查询支付状态重新查询", state.getText().toString());
        // Marks bill1 paid on the backend. The next confirm click queries the status again, and
        // the screen's public paySuccess field turns true.
        NurseServices.markPaid(backend, "bill1");
        screen.findViewById(R.id.tv_confirm).performClick();
        await(() -> screen.paySuccess);
        assertEquals("成功", state.getText().toString());
        // Once the bill is paid, the same confirm button closes the screen.
        screen.findViewById(R.id.tv_confirm).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void wrongCodeIsNotConfirmed() throws Exception {
        // A code that matches no bill gives the bill-does-not-exist message instead of the unpaid
        // one.
        MyScanCodeFinishActivity screen = openBill("QR0000000");
        TextView state = screen.findViewById(R.id.tv_state);
        await(() -> state.getText().length() > 0);
        assertEquals("结算单不存在，请点击重新查询支付状态重新查询", state.getText().toString());
    }
}
