/*
 * Collects a star score, ticked evaluation tags and a comment, and submits them for the order in
 * arg0. onCreate loads the tags into check boxes; a tap on submit copies the form into one
 * ConsultEvaluateRequest and sends it, and onResponse handles the answer. A successful submit
 * posts RefreshListEvent222 and closes the screen.
 */
package dranodor.ui.activity.nurse;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RatingBar;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

import modulebase.net.api.ResponseCallback;
import modulebase.ui.base.BaseActivity;
import modulebase.util.common.ToastUtil2;

import dranodor.R;
import dranodor.net.consult.ConsultEvaluateRequest;
import dranodor.net.nurse.service.EvaluateTagRequester;
import dranodor.net.res.nurse.NurseEvaluateMarkerRes;
import dranodor.ui.event.RefreshListEvent222;

/**
 * 服务评价: a score, the evaluation tags the user picks and a comment for a finished consult order.
 * Args: orderNumber, type, source.
 */
public class NurseServiceEvaluateActivity extends BaseActivity {
    private RatingBar scoreBar;
    private EditText contentEdit;
    private ViewGroup tagsLayout;
    /**
     * Kept in the same order as the tags were added; submit reads their checked state and ids from
     * here.
     */
    private final ArrayList<CheckBox> tagBoxes = new ArrayList<>();
    /**
     * Created on the first submit and reused on later ones; each submit overwrites all of its
     * request fields.
     */
    private ConsultEvaluateRequest evaluateRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_evaluate);
        setBarColor();
        setBarBack();
        setBarTvText(1, "服务评价");
        scoreBar = (RatingBar) findViewById(R.id.rb_score);
        contentEdit = (EditText) findViewById(R.id.et_content);
        tagsLayout = (ViewGroup) findViewById(R.id.fl_tags);
        findViewById(R.id.tv_submit).setOnClickListener(this);
        loadTags();
    }

    /** Each evaluation tag becomes a box the user may tick; its id is kept as the box's tag. */
    private void loadTags() {
        EvaluateTagRequester tagRequester = new EvaluateTagRequester(this);
        tagRequester.setListener(new EvaluateTagRequester.ResultListener() {
            @Override
            public void onSuccess(Object obj) {
                final NurseEvaluateMarkerRes res = (NurseEvaluateMarkerRes) obj;
                // A refused or empty tag list adds no boxes, and submit then sends an empty tagIds
                // list.
                if (res.code != 0 || res.list == null) {
                    return;
                }
                // The requester's own Retrofit may answer off the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        for (NurseEvaluateMarkerRes.Tag tag : res.list) {
                            CheckBox box = new CheckBox(NurseServiceEvaluateActivity.this);
                            box.setText(tag.tagName);
                            // The tag id rides on the box so submit can cast it back to a String
                            // without another lookup.
                            box.setTag(tag.id);
                            tagsLayout.addView(box);
                            tagBoxes.add(box);
                        }
                    }
                });
            }

            // A tag load error is ignored; the score and comment can still be submitted.
            @Override
            public void onError(String msg) {
            }
        });
        tagRequester.request();
    }

    @Override
    protected void onViewClick(int id) {
        if (id != R.id.tv_submit) {
            return;
        }
        if (evaluateRequest == null) {
            evaluateRequest = new ConsultEvaluateRequest(this);
        }
        evaluateRequest.getRequest().orderNumber = getStringArg("arg0");
        evaluateRequest.getRequest().loginUserId = application.getUser().id;
        // The rating is truncated to a whole number, so 3.5 stars is sent as 3.
        evaluateRequest.getRequest().score = (int) scoreBar.getRating();
        evaluateRequest.getRequest().content = contentEdit.getText().toString().trim();
        // A fresh list on every submit keeps ids from an earlier attempt from carrying over.
        evaluateRequest.getRequest().tagIds = new ArrayList<>();
        for (CheckBox box : tagBoxes) {
            if (box.isChecked()) {
                evaluateRequest.getRequest().tagIds.add((String) box.getTag());
            }
        }
        evaluateRequest.request();
        showLoading();
    }

    @Override
    public void onResponse(int what, Object obj, String msg, String other) {
        dismissLoading();
        if (what != ResponseCallback.WHAT_SUCCESS) {
            ToastUtil2.showToast(msg);
            return;
        }
        ToastUtil2.showToast("评价成功");
        EventBus.getDefault().post(new RefreshListEvent222());
        finish();
    }
}
