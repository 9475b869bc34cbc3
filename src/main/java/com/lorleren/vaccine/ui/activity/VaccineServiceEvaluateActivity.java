/*
 * onCreate loads the evaluation tags and shows their names on one line, two spaces apart. The
 * submit button sends orderId, the star rating as a whole number and the trimmed text through
 * EvaluationSave. The save result arrives as a Map: its msg is always toasted, and code 0 posts
 * AgeEvent and closes the screen, while other codes keep the form for another try.
 */
package com.lorleren.vaccine.ui.activity;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lorleren.vaccine.AppResources;
import com.lorleren.vaccine.net.api.EvaluateTagList;
import com.lorleren.vaccine.net.api.EvaluationSave;
import com.lorleren.vaccine.net.req.SaveEvaluationReq;
import com.lorleren.vaccine.net.res.EvaluateMarkerRes;
import com.lorleren.vaccine.ui.event.AgeEvent;

import java.util.Map;

import modulebase.ui.base.BaseActivity;
import modulebase.util.common.ToastUtil2;

import org.greenrobot.eventbus.EventBus;

/**
 * 服务评价 of a finished vaccine order (arg0: the order id): shows the evaluation tags, takes a
 * star rating and a text, and saves them.
 */
public class VaccineServiceEvaluateActivity extends BaseActivity {
    /**
     * Order id from arg0, read once in onCreate and sent with each save.
     */
    private String orderId;
    private TextView tagsText;
    private RatingBar ratingBar;
    private EditText contentEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.Layout.activity_vaccine_evaluate);
        setBarColor();
        setBarBack();
        setBarTvText(1, "服务评价");
        orderId = getStringArg("arg0");
        tagsText = findViewById(AppResources.Id.tv_tags);
        ratingBar = findViewById(AppResources.Id.rb_star);
        contentEdit = findViewById(AppResources.Id.et_content);
        findViewById(AppResources.Id.tv_submit).setOnClickListener(this);
        EvaluateTagList tagList = new EvaluateTagList(this);
        tagList.setListener(new EvaluateTagList.EvaluateTagListListener() {
            @Override
            public void onSuccess(Object resp) {
                EvaluateMarkerRes res = (EvaluateMarkerRes) resp;
                // A null response or tag list leaves the tag line as the layout set it; the tag
                // request shows no loading.
                if (res == null || res.list == null) {
                    return;
                }
                StringBuilder tags = new StringBuilder();
                for (EvaluateMarkerRes.EvaluateMarker marker : res.list) {
                    // The separator goes only between names: tags A, B, C give "A  B  C".
                    tags.append(tags.length() == 0 ? "" : "  ").append(marker.tagName);
                }
                tagsText.setText(tags);
            }

            @Override
            public void onError(String msg) {
                ToastUtil2.showToast(msg);
            }
        });
        tagList.request();
    }

    @Override
    protected void onViewClick(int viewId) {
        if (viewId != AppResources.Id.tv_submit) {
            super.onViewClick(viewId);
            return;
        }
        EvaluationSave save = new EvaluationSave(this);
        SaveEvaluationReq req = save.getRequest();
        req.orderId = orderId;
        // The cast drops fractions: a rating of 3.5 is saved as 3 stars.
        req.star = (int) ratingBar.getRating();
        // The text is trimmed and sent as it is, even when empty; nothing here checks it.
        req.content = contentEdit.getText().toString().trim();
        save.setListener(new EvaluationSave.ResultListener() {
            @Override
            public void onSuccess(Object data) {
                dismissLoading();
                // The result is a Map, so msg and code are read by key.
                Map<?, ?> res = (Map<?, ?>) data;
                if (res == null) {
                    ToastUtil2.showToast("服务器繁忙，请稍后再试");
                    return;
                }
                // msg is shown on success too; a missing msg shows as "null".
                ToastUtil2.showToast(String.valueOf(res.get("msg")));
                // Expects code in the map as a Number; 0 means saved.
                if (((Number) res.get("code")).intValue() == 0) {
                    // The order changed: its details and the order list reload.
                    EventBus.getDefault().post(new AgeEvent());
                    finish();
                }
            }

            @Override
            public void onError(String err) {
                dismissLoading();
                ToastUtil2.showToast(err);
            }
        });
        save.request();
        // showLoading comes after request(); both callbacks dismiss it.
        showLoading();
    }
}
