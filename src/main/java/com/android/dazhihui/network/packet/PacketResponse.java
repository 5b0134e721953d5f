/*
 * Wraps one reply packet. TradeConnection builds one per sent packet, and listeners cast the
 * Response to this type to read it.
 */
package com.android.dazhihui.network.packet;

import com.android.dazhihui.ui.delegate.model.DataPacket;

/**
 * The trade server's reply to one packet; the packet is null when no reply came.
 */
public class PacketResponse extends Response {
    private final DataPacket packet;

    public PacketResponse(DataPacket packet) {
        this.packet = packet;
    }

    public DataPacket getPacket() {
        return packet;
    }
}
