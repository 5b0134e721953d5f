/*
 * Adds shortcuts that open a screen by its class, copying optional Bundle extras into the Intent;
 * a null bundle opens the screen with no extras.
 */
package com.android.dazhihui.ui.screen;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

public class BaseActivity extends FragmentActivity {

    public void startActivity(Class<?> screen) {
        startActivity(screen, null);
    }

    public void startActivity(Class<?> screen, Bundle bundle) {
        Intent intent = new Intent(this, screen);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }
}
