/*
 * Runs the question rounds of an AI consultation. It shows a round of questions, packs the user's
 * checked answers into a continue request, and swaps in the next round the server returns until
 * the response carries an end flag. The first round comes either as a serialized bean in the
 * intent or, when none is passed, from a start request built from the intent arguments. Once a
 * round is loaded, consultStart holds it, and its question objects are the same instances copied
 * into the questions list the adapter shows. A 101 or 102 end flag hands the last response to
 * AiConsultResultActivity and closes this screen.
 */
package dranodor.ui.activity.ai_consult;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import modulebase.util.common.IntentUtil;
import modulebase.util.common.ToastUtil2;
import modulebase.ui.base.BaseActivity;

import dranodor.R2;
import dranodor.net.consult.ConsultNextRequest;
import dranodor.net.consult.ConsultStartRequest;
import dranodor.net.req.aiConsult.ConsultContinueReq;
import dranodor.net.req.aiConsult.ConsultStartReq;
import dranodor.net.res.aiConsult.ConsultStartRes;
import dranodor.ui.adapter.consult.QuestionAdapter;

public class AiConsultStartActivity extends BaseActivity {

    /**
     * Patient and order values from the intent; orderNumber is sent with both the start and the
     * continue request.
     */
    private String who, symptomId, sex, birth, orderNumber;
    private RecyclerView recyclerView;
    private View bottomView;
    private QuestionAdapter adapter;
    private ConsultStartRequest consultStartRequest;
    private ConsultNextRequest continueRequest;
    /**
     * The round currently on screen; null until the intent bean or the start response supplies
     * one, and onClick ignores the bottom button while it is null.
     */
    private ConsultStartRes.ConsultStart consultStart;
    /**
     * A single list instance shared with the adapter; later rounds clear and refill it in place so
     * the adapter never needs to be replaced.
     */
    ArrayList<ConsultStartRes.QuestionDetails> questions = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R2.layout.activity_ai_consult_start);
        setBarColor();
        initStatusBar();
        // A round passed in directly skips the start request below.
        consultStart = (ConsultStartRes.ConsultStart) getIntent().getSerializableExtra("bean");
        // The extras are read in the same order that AiSymptomActivity.onBack passes them: symptom
        // id, order number, sex, birth, who.
        symptomId = getStringArg("arg0");
        orderNumber = getStringArg("arg1");
        sex = getStringArg("arg2");
        birth = getStringArg("arg3");
        who = getStringArg("arg4");
        setBarTvText(2, "");
        setBarTvText(1, "智能问诊");
        bottomView = findViewById(R2.id.rv_bottom);
        recyclerView = (RecyclerView) findViewById(R2.id.rc_data);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        if (consultStart != null) {
            bindQuestions();
        } else {
            requestConsultStart();
        }
        bottomView.setOnClickListener(this);
    }

    /**
     * Copies references to the round's questions into the shared list and attaches a new adapter
     * over it; a null question list still attaches an adapter, which then shows nothing.
     */
    private void bindQuestions() {
        ArrayList<ConsultStartRes.QuestionDetails> newQuestions = consultStart.getQuestions();
        if (newQuestions != null) {
            questions.addAll(newQuestions);
        }
        adapter = new QuestionAdapter(questions, getResources(), this);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Fills the reused start request from the intent values and the logged-in user, then shows the
     * first round on success; a non-zero code shows the server message and a null payload leaves
     * the screen empty.
     */
    private void requestConsultStart() {
        if (consultStartRequest == null) {
            consultStartRequest = new ConsultStartRequest(this);
        }
        ConsultStartReq req = consultStartRequest.getRequest();
        req.setSex(sex);
        req.setBirth(birth);
        req.setWho(who);
        req.setSymptomId(symptomId);
        req.setLoginUserId(application.getUser().id);
        req.setOrderNumber(orderNumber);
        Log.e("req ", req.toString());
        consultStartRequest.setCallback(new ConsultStartRequest.ConsultStartCallback() {
            @Override
            public void onSuccess(Object o) {
                dismissLoading();
                ConsultStartRes res = (ConsultStartRes) o;
                if (res.getCode() == 0) {
                    ConsultStartRes.ConsultStart s = res.getObj();
                    if (s != null) {
                        consultStart = s;
                        bindQuestions();
                    }
                } else {
                    ToastUtil2.showToast(res.getMsg());
                }

            }

            @Override
            public void onFailure9(String str) {
                dismissLoading();
                ToastUtil2.showToast(str);
            }
        });
        // The request is started before the loading view is shown; both callbacks dismiss it.
        consultStartRequest.request();
        showLoading();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R2.id.rv_bottom) {
            // Nothing has been loaded yet, so there is nothing to submit.
            if (consultStart == null) {
                return;
            }
            Log.e("mbaa ", consultStart.toString());
            ArrayList<ConsultStartRes.QuestionDetails> currentQuestions = consultStart.getQuestions();
            if (currentQuestions != null && currentQuestions.size() > 0) {
                // The first question's type decides how every question in the round is read, so a
                // round is expected to share one type.
                String questionType = currentQuestions.get(0).getQuestionType();
                ArrayList<ConsultStartRes.QuestionDetails> answeredQuestions = new ArrayList<>();
                // Type 1 takes the id of the first checked answer only; questions with nothing
                // checked are left out of the request.
                if (TextUtils.equals("1", questionType)) {
                    ArrayList<ConsultStartRes.QuestionDetails> roundQuestions = consultStart.getQuestions();
                    for (int i = 0; i < roundQuestions.size(); i++) {
                        ConsultStartRes.QuestionDetails question = roundQuestions.get(i);
                        ArrayList<ConsultStartRes.AnswerDetails> answers = question.getAnswers();
                        for (int j = 0; j < answers.size(); j++) {
                            ConsultStartRes.AnswerDetails answer = answers.get(j);
                            if (TextUtils.equals("1", answer.getChecked())) {
                                question.setAnswerId(answer.getAnswerId());
                                answeredQuestions.add(question);
                                break;
                            }
                        }

                    }
                } else if (TextUtils.equals("2", questionType)) {
                    // Type 2 joins the ids of every checked answer, for example checked ids 5 and
                    // 7 give "5,7"; questions with nothing checked are left out.
                    ArrayList<ConsultStartRes.QuestionDetails> roundQuestions = consultStart.getQuestions();
                    boolean hasAnswer = false;
                    for (int i = 0; i < roundQuestions.size(); i++) {
                        ConsultStartRes.QuestionDetails question = roundQuestions.get(i);
                        ArrayList<ConsultStartRes.AnswerDetails> answers = question.getAnswers();
                        hasAnswer = false;
                        // Clearing first keeps ids from an earlier tap from being appended to
                        // again when the user submits more than once.
                        question.setAnswerId("");
                        for (int j = 0; j < answers.size(); j++) {
                            ConsultStartRes.AnswerDetails answer = answers.get(j);
                            if (TextUtils.equals("1", answer.getChecked())) {
                                String answerIdTemp = question.getAnswerId();
                                if (TextUtils.isEmpty(answerIdTemp)) {
                                    question.setAnswerId(answer.getAnswerId());
                                } else {
                                    question.setAnswerId(answerIdTemp + "," + answer.getAnswerId());
                                }
                                hasAnswer = true;

                            }
                        }
                        if (hasAnswer) {
                            answeredQuestions.add(question);
                        }

                    }
                } else if (TextUtils.equals("3", questionType)) {
                    // Type 3 joins the checked values themselves rather than answer ids, keeping
                    // each slot's position with a space placeholder for empty ones.
                    ArrayList<ConsultStartRes.QuestionDetails> roundQuestions = consultStart.getQuestions();
                    boolean hasAnswer = false;
                    for (int i = 0; i < roundQuestions.size(); i++) {

                        ConsultStartRes.QuestionDetails question = roundQuestions.get(i);
                        hasAnswer = false;
                        ArrayList<ConsultStartRes.AnswerDetails> answers = question.getAnswers();
                        String answerIdTemp = "";
                        for (int j = 0; j < answers.size(); j++) {
                            ConsultStartRes.AnswerDetails answer = answers.get(j);
                            // Example: values "a", "", "b" build "a", then "a, ", then "a, ,b"; a
                            // leading empty value gives " ,b".
                            if (!TextUtils.isEmpty(answer.getChecked())) {
                                if (TextUtils.isEmpty(answerIdTemp)) {
                                    answerIdTemp = answer.getChecked();
                                } else {
                                    answerIdTemp = answerIdTemp + ',' + answer.getChecked();
                                }
                                hasAnswer = true;
                            } else {
                                if (TextUtils.isEmpty(answerIdTemp)) {
                                    answerIdTemp = " ";
                                } else {
                                    answerIdTemp = answerIdTemp + ", ";
                                }
                            }
                        }

                        // A single question with every value empty stops the whole submission and
                        // shows a prompt, so nothing is sent.
                        if (!hasAnswer) {
                            ToastUtil2.showToast("请填写结果");
                            return;
                        } else {
                            question.setAnswerId(answerIdTemp);
                            answeredQuestions.add(question);
                        }

                    }
                } else if (TextUtils.equals("4", questionType)) {
                    // Type 4 builds its answer string exactly as type 3 does.
                    ArrayList<ConsultStartRes.QuestionDetails> roundQuestions = consultStart.getQuestions();
                    boolean hasAnswer = false;
                    for (int i = 0; i < roundQuestions.size(); i++) {
                        hasAnswer = false;
                        ConsultStartRes.QuestionDetails question = roundQuestions.get(i);
                        ArrayList<ConsultStartRes.AnswerDetails> answers = question.getAnswers();
                        String answerIdTemp = "";
                        for (int j = 0; j < answers.size(); j++) {
                            ConsultStartRes.AnswerDetails answer = answers.get(j);
                            if (!TextUtils.isEmpty(answer.getChecked())) {
                                if (TextUtils.isEmpty(answerIdTemp)) {
                                    answerIdTemp = answer.getChecked();
                                } else {
                                    answerIdTemp = answerIdTemp + ',' + answer.getChecked();
                                }
                                hasAnswer = true;
                            } else {
                                if (TextUtils.isEmpty(answerIdTemp)) {
                                    answerIdTemp = " ";
                                } else {
                                    answerIdTemp = answerIdTemp + ", ";
                                }
                            }
                        }
                        if (!hasAnswer) {
                            ToastUtil2.showToast("请填写结果");
                            return;
                        } else {
                            question.setAnswerId(answerIdTemp);
                            answeredQuestions.add(question);
                        }
                    }
                }
                // With any other type the loops above are skipped and an empty answer list is
                // still sent.
                if (continueRequest == null) {
                    continueRequest = new ConsultNextRequest(this);
                }
                ConsultContinueReq req = continueRequest.getRequest();
                req.setAbbr(consultStart.getAbbr());
                req.setGoBack("");
                req.setLoginUserId(application.getUser().id);
                req.setNurse("0");
                req.setSymptomId(consultStart.getSymptomId());
                // Only questions that passed their type's check are included.
                req.setQuestions(answeredQuestions);
                req.setOrderNumber(orderNumber);
                Log.e("request ", req.toString());
                continueRequest.setCallback(new ConsultNextRequest.ConsultNextCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        dismissLoading();
                        ConsultStartRes res = (ConsultStartRes) o;
                        if (res.getCode() == 0) {
                            ConsultStartRes.ConsultStart consultStartTemp = res.getObj();
                            // A success response with no payload yields a null flag and falls
                            // through to the branches below, which then do nothing.
                            String questionEndFlag = consultStartTemp == null ? null : consultStartTemp.getQuestionEndFlag();
                            // Both end flags open the result screen with the final response and
                            // close this one.
                            if (TextUtils.equals("101", questionEndFlag)) {
                                IntentUtil.startActivity(AiConsultResultActivity.class, consultStartTemp);
                                finish();
                            } else if (TextUtils.equals("102", questionEndFlag)) {
                                IntentUtil.startActivity(AiConsultResultActivity.class, consultStartTemp);
                                finish();
                            } else if (consultStartTemp != null) {
                                consultStart = consultStartTemp;
                                ArrayList<ConsultStartRes.QuestionDetails> nextQuestions = consultStart.getQuestions();
                                if (nextQuestions != null && nextQuestions.size() > 0) {
                                    // Refilling the shared list in place and notifying the
                                    // existing adapter is enough to redraw the new round.
                                    questions.clear();
                                    questions.addAll(nextQuestions);
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        } else {
                            ToastUtil2.showToast(res.getMsg());
                        }
                    }

                    @Override
                    public void onFailure8(String str) {
                        dismissLoading();
                        ToastUtil2.showToast(str);
                    }
                });
                continueRequest.request();
                showLoading();
            }
        } else {
            super.onClick(view);
        }
    }

    @Override
    public void onBackPressed() {
        // Back does not call the superclass, so the screen only closes when the user confirms in
        // this dialog.
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        builder.setMessage("正在问诊中，确定要退出吗？");
        builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        // A null listener means choosing 否 just dismisses the dialog and the consultation
        // continues.
        builder.setNegativeButton("否", null);
        builder.show();
    }
}
