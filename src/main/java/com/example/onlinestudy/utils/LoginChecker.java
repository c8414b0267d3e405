package com.example.onlinestudy.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.example.onlinestudy.config.PrefsManager;
import com.example.onlinestudy.ui.activity.LoginActivity;

/**
 * 登录检查：未登录时打开登录页
 */
public class LoginChecker {

    private LoginChecker() {
    }

    /**
     * True when a user is logged in (UserPrefs holds a token). Otherwise opens LoginActivity and
     * returns false, so the caller skips the action that needs a login.
     */
    public static boolean ensureLoggedIn(Context context) {
        if (PrefsManager.getUserPrefs().isLoggedIn()) {
            return true;
        }
        Intent intent = new Intent(context, LoginActivity.class);
        // A context that is not an activity (application, service) needs a new task to start one.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return false;
    }
}
