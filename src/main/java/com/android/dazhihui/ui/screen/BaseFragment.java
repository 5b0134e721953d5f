/*
 * Fragment versions of BaseActivity's shortcuts that build their Intents from the host activity,
 * plus showMessage, which shows server messages as a long toast.
 */
package com.android.dazhihui.ui.screen;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.Toast;

public class BaseFragment extends Fragment {

    public void startActivity(Class<?> screen) {
        startActivity(screen, null);
    }

    public void startActivity(Class<?> screen, Bundle bundle) {
        Intent intent = new Intent(getActivity(), screen);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public void showMessage(String message) {
        // Uses getActivity as the context, so the fragment must be attached when this runs.
        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
    }
}
