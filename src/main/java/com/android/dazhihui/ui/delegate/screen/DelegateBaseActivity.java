/*
 * Gives subclasses one setup hook: onCreate calls initScreen right after the base setup, so
 * screens build their views there instead of overriding onCreate.
 */
package com.android.dazhihui.ui.delegate.screen;

import android.os.Bundle;

import com.android.dazhihui.ui.screen.BaseActivity;

public class DelegateBaseActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initScreen(savedInstanceState);
    }

    public void initScreen(Bundle savedInstanceState) {
    }
}
