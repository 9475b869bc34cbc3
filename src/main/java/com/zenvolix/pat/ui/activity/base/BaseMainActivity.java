package com.zenvolix.pat.ui.activity.base;

import android.content.Intent;
import android.os.Bundle;

import modulebase.net.base.HttpSession;
import modulebase.ui.activity.HostActivity;

/**
 * The base of the main screen: it keeps whether the user was logged in when it last looked, and
 * tells onLoggedIn / onLoggedOut when that changes (a login screen closed, or the login was
 * cleared here).
 */
public class BaseMainActivity extends HostActivity {

    /** The login state as this screen last saw it. */
    protected boolean isLoggedIn;
    /** The page the tabs show. */
    protected int selectedIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isLoggedIn = application.isLogin();
    }

    @Override
    protected void onResume() {
        super.onResume();
        checkLoginState();
    }

    private void checkLoginState() {
        boolean login = application.isLogin();
        if (login == isLoggedIn) {
            return;
        }
        isLoggedIn = login;
        if (login) {
            onLoggedIn();
        } else {
            onLoggedOut();
        }
    }

    /** Forgets the logged-in user and the token; onLoggedOut follows if the user was logged in. */
    protected void clearLoginState() {
        application.clearUser();
        HttpSession.setToken(null);
        checkLoginState();
    }

    /** The intent a new start brought becomes the screen's intent (getStringArg reads it). */
    protected void updateIntent(Intent intent) {
        setIntent(intent);
    }

    protected void setSelectedIndex(int index) {
        selectedIndex = index;
    }

    /** The tabs moved to a page that asks for it. */
    protected void onSwitchPage() {
    }

    /** The user logged in since the screen last looked. */
    protected void onLoggedIn() {
    }

    /** The user logged out since the screen last looked. */
    protected void onLoggedOut() {
    }
}
