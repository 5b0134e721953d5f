/*
 * Holds a byte array as given, with no copy. isValid is the shared check that the reply handlers
 * run before parsing.
 */
package com.android.dazhihui.ui.delegate.model;

import android.content.Context;
import android.widget.Toast;

import com.android.dazhihui.R;

/**
 * The bytes of one message to or from the trade server.
 */
public class DataPacket {
    private final byte[] data;

    public DataPacket(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }

    /** False, with a short toast, for a packet that did not come or holds no data. */
    public static boolean isValid(DataPacket packet, Context context) {
        // Covers a missing reply (TradeConnection's null packet) and an empty frame; both show the
        // same network-failure toast.
        if (packet == null || packet.getData() == null || packet.getData().length == 0) {
            Toast.makeText(context, R.string.network_failed, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }
}
