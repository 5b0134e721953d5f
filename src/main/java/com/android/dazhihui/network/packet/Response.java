/*
 * Empty base type for replies; listeners cast it to PacketResponse before reading.
 */
package com.android.dazhihui.network.packet;

public class Response {
}
