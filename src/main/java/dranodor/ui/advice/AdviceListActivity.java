/*
 * Shows the user's advice as a list and reloads it from the server each time the screen resumes,
 * so advice saved on SubmitAdviceActivity appears on return. A tap reported by the adapter opens a
 * dialog listing that advice's answers. The bar's option opens SubmitAdviceActivity. A response
 * with code 300 replaces the list's contents, and any other code marks the load failed.
 */
package dranodor.ui.advice;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import modulebase.ui.base.BaseActivity;
import modulebase.util.common.IntentUtil;

import dranodor.R;
import dranodor.net.advice.AdviceRequest;
import dranodor.net.res.advice.AdviceListRes;

/**
 * 意见建议: the user's advice, newest first; 查看回复 shows an answered advice's answers, the bar's
 * 提建议 opens SubmitAdviceActivity, and the list loads again on coming back.
 */
public class AdviceListActivity extends BaseActivity implements AdviceListAdapter.OnAdviceActionListener {

    /**
     * The adapter is built on this same list, so it is refilled in place rather than replaced.
     */
    private final List<AdviceListRes.AdviceDetails> advices = new ArrayList<>();
    private AdviceListAdapter adapter;
    private AdviceRequest adviceRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advice_list, true);
        setBarColor();
        setBarBack();
        setBarTvText(1, "意见建议");
        setBarTvText(2, "提建议");
        RecyclerView adviceList = (RecyclerView) findViewById(R.id.rc_advice);
        adviceList.setLayoutManager(fullWidthRows());
        adapter = new AdviceListAdapter(advices, getResources(), this);
        adapter.setOnAdviceActionListener(this);
        adviceList.setAdapter(adapter);
        adviceRequest = new AdviceRequest(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading on every resume, and not only in onCreate, refreshes the list after returning
        // from SubmitAdviceActivity.
        loadData();
    }

    @Override
    protected void loadData() {
        adviceRequest.requestList();
    }

    @Override
    protected void onOptionClick() {
        IntentUtil.startActivity(SubmitAdviceActivity.class);
    }

    @Override
    public void onAdviceClick(int position) {
        // The dialog's list is built in code and uses the same full-width layout manager as the
        // main list.
        RecyclerView answerList = new RecyclerView(this);
        answerList.setLayoutManager(fullWidthRows());
        // Shows the answers of the advice at the tapped position.
        answerList.setAdapter(new AdviceAnswerAdapter(advices.get(position).answerList, getResources(), this));
        new AlertDialog.Builder(this).setTitle("回复").setView(answerList).setPositiveButton("关闭", null).show();
    }

    /** The adapters inflate their rows without a parent: each row takes the list's width. */
    private LinearLayoutManager fullWidthRows() {
        return new LinearLayoutManager(this) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        };
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    public void onResponse(int what, Object obj, String msg, String other) {
        // Only code 300 carries the list; any other code counts as a failed load.
        if (what == 300) {
            advices.clear();
            // The cast assumes that a code-300 response carries a List of AdviceDetails.
            advices.addAll((List<AdviceListRes.AdviceDetails>) obj);
            adapter.notifyDataSetChanged();
            // The empty-state text is shown only when the server returns no advice.
            findViewById(R.id.tv_empty).setVisibility(advices.isEmpty() ? View.VISIBLE : View.GONE);
            loadingSucceed();
        } else {
            loadingFailed();
        }
        // The base class also sees every response, after the list has been updated.
        super.onResponse(what, obj, msg, other);
    }
}
