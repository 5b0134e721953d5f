package com.android.dazhihui.ui.delegate.screen.margin;

import com.android.dazhihui.ui.screen.BaseActivity;

/**
 * A screen that this version only opens: it has no content of its own yet.
 */
public class MarColVerify extends BaseActivity {
    /** Whether the collateral transfer has been verified in this run of the app. */
    public static boolean verified = false;
}
