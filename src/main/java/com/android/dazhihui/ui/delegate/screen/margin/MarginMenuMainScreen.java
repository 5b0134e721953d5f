/*
 * Adds MarginMenuMainFragment as the whole content and, when TradeHelper holds no account, opens
 * TradeLogin on top of it.
 */
package com.android.dazhihui.ui.delegate.screen.margin;

import android.os.Bundle;

import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.screen.TradeLogin;
import com.android.dazhihui.ui.screen.BaseActivity;

/**
 * The app's start: the margin menu, after a trade login while no account is logged in.
 */
public class MarginMenuMainScreen extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on a fresh start; after recreation the fragment manager restores the fragment, and
        // adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new MarginMenuMainFragment()).commit();
        }
        if (!TradeHelper.isLoggedIn()) {
            startActivity(TradeLogin.class);
        }
    }
}
