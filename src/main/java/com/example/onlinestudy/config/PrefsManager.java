/*
 * Hands out one instance of each prefs wrapper, created on the first call and reused afterwards.
 * Callers share the same UserPrefs object, including its public prefsName field, so a change to
 * that field is seen everywhere, including by ParamsMap when it reads the token.
 */
package com.example.onlinestudy.config;

public class PrefsManager {

    static UserPrefs userPrefs;
    static ServerPrefs serverPrefs;
    static UpdatePrefs updatePrefs;
    static LoginNamePrefs loginNamePrefs;

    public static UserPrefs getUserPrefs() {
        if (null == userPrefs) {
            userPrefs = new UserPrefs();
        }
        return userPrefs;
    }

    public static ServerPrefs getServerPrefs() {
        if (null == serverPrefs) {
            serverPrefs = new ServerPrefs();
        }
        return serverPrefs;
    }

    public static UpdatePrefs getUpdatePrefs() {
        if (null == updatePrefs) {
            updatePrefs = new UpdatePrefs();
        }
        return updatePrefs;
    }

    public static LoginNamePrefs getLoginNamePrefs() {
        if (null == loginNamePrefs) {
            loginNamePrefs = new LoginNamePrefs();
        }
        return loginNamePrefs;
    }

}
