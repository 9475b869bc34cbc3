/*
 * Stand-in for the maker's com.library.baseui library (not served by any registry): the base
 * AppCompatActivity of its screens, with a text watcher that hands every change of a watched
 * field to the screen's onTextChanged.
 */
package com.library.baseui.activity;

import android.text.Editable;
import android.text.TextWatcher;

import androidx.appcompat.app.AppCompatActivity;

public class BaseCompatActivity extends AppCompatActivity {

    /**
     * Called on every change of a field watched by a TextChangeListener.
     */
    protected void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Watches a field for this screen: its changes go to the screen's onTextChanged.
     */
    public class TextChangeListener implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            BaseCompatActivity.this.onTextChanged(s, start, before, count);
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }
}
