/*
 * Eager singleton holding one string. registerAction and addAction both overwrite it, and all four
 * getters return that same value, so logout, expired login and exit share one action.
 */
package com.nf.android.common.utils;

/**
 * Holds the broadcast action the app sends when the user has to leave the logged-in screens
 * (logout, expired login, exit). The application registers it once at start; senders and the
 * receiving screen read the same action back.
 */
public class AppBroadcastActions {

    private static final AppBroadcastActions INSTANCE = new AppBroadcastActions();

    private String action;

    private AppBroadcastActions() {
    }

    public static AppBroadcastActions getInstance() {
        return INSTANCE;
    }

    /**
     * Until this is called every getter returns null; a later call replaces the action for every
     * sender and receiver.
     */
    public void registerAction(String action) {
        this.action = action;
    }

    public void addAction(String action) {
        registerAction(action);
    }

    public String getAction() {
        return action;
    }

    public String getLogoutAction() {
        return action;
    }

    public String getLoginExpiredAction() {
        return action;
    }

    public String getExitAction() {
        return action;
    }
}
