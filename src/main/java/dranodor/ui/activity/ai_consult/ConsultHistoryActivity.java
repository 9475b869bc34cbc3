/*
 * onCreate fills a ConsultDetailRequest from the first four string args: order number, abbr,
 * symptom id and login user id. It then sends the request and shows loading. On success the
 * callback sets the title to the symptom name and gives the question list and the visit list their
 * adapters when the response carries them. A nonzero code, a missing obj or a failure dismisses
 * loading and toasts the message.
 */
package dranodor.ui.activity.ai_consult;

import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import modulebase.ui.base.BaseActivity;
import modulebase.util.common.ToastUtil2;

import dranodor.R;
import dranodor.net.consult.ConsultDetailRequest;
import dranodor.net.req.aiConsult.ConsultContinueReq;
import dranodor.net.res.aiConsult.ConsultStartRes;
import dranodor.ui.aiconsult.ConsultHistoryAdapter;
import dranodor.ui.aiconsult.VisitAdapter;

/**
 * 问诊记录: the answered questions of one consult order and, once it has ended, its conclusions.
 * Args: orderNumber, abbr, symptomId, loginUserId, sex.
 */
public class ConsultHistoryActivity extends BaseActivity {
    private TextView titleView;
    private RecyclerView questionList;
    private RecyclerView visitList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consult_history);
        setBarColor();
        setBarBack();
        setBarTvText(1, "问诊记录");
        titleView = (TextView) findViewById(R.id.tv_title);
        questionList = (RecyclerView) findViewById(R.id.rc_data);
        visitList = (RecyclerView) findViewById(R.id.rc_answer);
        // Each list needs a layout manager before its adapter can lay out rows; both scroll
        // vertically.
        questionList.setLayoutManager(new LinearLayoutManager(this));
        visitList.setLayoutManager(new LinearLayoutManager(this));
        ConsultDetailRequest detailRequest = new ConsultDetailRequest(this);
        ConsultContinueReq req = detailRequest.getRequest();
        req.setOrderNumber(getStringArg("arg0"));
        req.setAbbr(getStringArg("arg1"));
        req.setSymptomId(getStringArg("arg2"));
        req.setLoginUserId(getStringArg("arg3"));
        detailRequest.setCallback(new ConsultDetailRequest.ConsultDetailCallback() {
            @Override
            public void onSuccess(Object o) {
                dismissLoading();
                ConsultStartRes res = (ConsultStartRes) o;
                // Only code 0 with an obj counts as success; otherwise the message is toasted and
                // both lists stay without adapters.
                if (res.getCode() != 0 || res.getObj() == null) {
                    ToastUtil2.showToast(res.getMsg());
                    return;
                }
                ConsultStartRes.ConsultStart detail = res.getObj();
                titleView.setText(detail.getSymptomName());
                // A null part leaves its RecyclerView with no adapter, so it shows nothing rather
                // than an empty adapter.
                if (detail.getQuestions() != null) {
                    questionList.setAdapter(new ConsultHistoryAdapter(detail.getQuestions(), getResources(), ConsultHistoryActivity.this));
                }
                if (detail.getVisitEntitys() != null) {
                    visitList.setAdapter(new VisitAdapter(detail.getVisitEntitys(), getResources(), ConsultHistoryActivity.this));
                }
            }

            @Override
            public void onFailure4(String str) {
                dismissLoading();
                ToastUtil2.showToast(str);
            }
        });
        // Both callback paths call dismissLoading, pairing with the showLoading made here.
        detailRequest.request();
        showLoading();
    }
}
