/*
 * Lazily creates one shared instance. getInstance is synchronized, so concurrent first calls get
 * the same object, and the context argument is not kept.
 */
package com.android.dazhihui.ui.delegate.model;

import android.content.Context;

/**
 * The trade account's state. The account lock is not in this version: the flag reads false.
 */
public class AccountManager {
    private static AccountManager instance;

    public static synchronized AccountManager getInstance(Context context) {
        if (instance == null) {
            instance = new AccountManager();
        }
        return instance;
    }

    public boolean isLocked() {
        return false;
    }
}
