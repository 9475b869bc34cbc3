package com.example.mdrugs.ui.activity;

import modulebase.net.api.ResultListener;
import modulebase.ui.base.BaseActivity;
import modulebase.util.common.ToastUtil2;

/**
 * Closes the screen's loading when an answer comes; hands the answer to onAnswer, or shows the
 * message when nothing came back.
 */
abstract class AnswerListener implements ResultListener {

    private final BaseActivity screen;

    AnswerListener(BaseActivity screen) {
        this.screen = screen;
    }

    protected abstract void onAnswer(Object res);

    @Override
    public void onSuccess(Object res) {
        screen.dismissLoading();
        onAnswer(res);
    }

    @Override
    public void onFailure(String msg) {
        screen.dismissLoading();
        ToastUtil2.showToast(msg);
    }
}
