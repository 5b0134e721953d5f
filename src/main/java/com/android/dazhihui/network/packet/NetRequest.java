/*
 * A request that carries the packets TradeConnection sends in array order over one connection,
 * each answered by one PacketResponse to the listener.
 */
package com.android.dazhihui.network.packet;

import com.android.dazhihui.ui.delegate.model.DataPacket;

public class NetRequest extends Request {
    private final DataPacket[] packets;

    public NetRequest(DataPacket[] packets) {
        this.packets = packets;
    }

    public DataPacket[] getPackets() {
        return packets;
    }
}
