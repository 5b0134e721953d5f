/*
 * start sends the job's requests. handleResponse may receive replies to requests the job did not
 * send, so implementations must ignore those.
 */
package com.android.dazhihui.ui.delegate.screen.newstock;

import com.android.dazhihui.network.packet.Request;
import com.android.dazhihui.network.packet.Response;

/**
 * A new-stock job that queries the trade server through its fragment; the fragment hands every
 * reply on to it.
 */
public interface NewStockHandler {
    void start();

    void handleResponse(Request request, Response response);
}
