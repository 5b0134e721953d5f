/*
 * Base of trade requests. It holds the single listener that TradeConnection calls on the main
 * thread with each Response, and setting it again replaces the previous one.
 */
package com.android.dazhihui.network.packet;

/**
 * A request to the trade server; its replies go to its listener.
 */
public class Request {

    public interface Listener {
        void handleResponse(Request request, Response response);
    }

    private Listener listener;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public Listener getListener() {
        return listener;
    }
}
