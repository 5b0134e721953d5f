package com.android.dazhihui.ui.delegate.screen.margin;

import com.android.dazhihui.ui.screen.BaseActivity;

/**
 * A screen that this version only opens: it has no content of its own yet.
 */
public class MarginCreditChangeMain extends BaseActivity {
}
