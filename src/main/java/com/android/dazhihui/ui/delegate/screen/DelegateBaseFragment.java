/*
 * Ties requests to the fragment. registRequestListener routes replies to handleResponse,
 * sendRequest can show one shared progress dialog, and the base handleResponse closes it.
 * Subclasses that override handleResponse must call super, or the dialog stays open.
 */
package com.android.dazhihui.ui.delegate.screen;

import android.app.ProgressDialog;

import com.android.dazhihui.network.packet.NetRequest;
import com.android.dazhihui.network.packet.Request;
import com.android.dazhihui.network.packet.Response;
import com.android.dazhihui.network.packet.TradeConnection;
import com.android.dazhihui.ui.screen.BaseFragment;

/**
 * A fragment that queries the trade server: replies to a registered request come to
 * {@link #handleResponse(Request, Response)} while the fragment is attached.
 */
public class DelegateBaseFragment extends BaseFragment {
    private ProgressDialog waiting;

    public void registRequestListener(NetRequest request) {
        request.setListener(new Request.Listener() {
            @Override
            public void handleResponse(Request request, Response response) {
                // Replies that arrive after the fragment is detached are dropped, so handlers can
                // use getActivity without a null check.
                if (getActivity() != null) {
                    DelegateBaseFragment.this.handleResponse(request, response);
                }
            }
        });
    }

    public void sendRequest(NetRequest request, boolean showWaiting) {
        // At most one dialog exists: a second waiting request reuses it, and the first reply to
        // arrive closes it for all.
        if (showWaiting && waiting == null) {
            waiting = ProgressDialog.show(getActivity(), null, "请稍候...");
        }
        TradeConnection.send(getActivity(), request);
    }

    public void handleResponse(Request request, Response response) {
        if (waiting != null) {
            waiting.dismiss();
            waiting = null;
        }
    }

    public void onRefresh() {
    }
}
