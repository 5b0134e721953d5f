/*
 * Runs a request's packet exchange off the main thread. send starts a thread that opens one
 * socket, passes each packet in array order to exchange, and posts every result back through
 * deliver. Replies stay one per packet and in order, because each exchange waits for its reply
 * before the next frame is written.
 */
package com.android.dazhihui.network.packet;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.model.DataPacket;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Sends a request's packets to the trade server (res/values trade_server_host and
 * trade_server_port) on a background thread, one connection per request. Each packet goes as a
 * frame: its length as a 4-byte big-endian int, then its bytes; the server answers each with a
 * frame of the same kind. Each reply is handed to the request's listener on the main thread; a
 * packet that got no reply (server down, I/O error) is answered with a null packet.
 */
public class TradeConnection {
    /**
     * Milliseconds, used both as the connect timeout and as the read timeout, so a silent server
     * ends a read after 10 s with an IOException and a null reply.
     */
    private static final int TIMEOUT = 10000;

    public static void send(Context context, final NetRequest request) {
        final String host = context.getString(R.string.trade_server_host);
        final int port = context.getResources().getInteger(R.integer.trade_server_port);
        // Created on the calling thread but bound to the main looper, so listeners always run on
        // the UI thread, whichever thread called send.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                Socket socket = new Socket();
                try {
                    socket.connect(new InetSocketAddress(host, port), TIMEOUT);
                    socket.setSoTimeout(TIMEOUT);
                } catch (IOException e) {
                    // every packet below is then answered with null
                }
                // Every packet is delivered exactly once, in array order, even when the connect
                // failed.
                for (DataPacket packet : request.getPackets()) {
                    deliver(mainHandler, request, new PacketResponse(exchange(socket, packet)));
                }
                // Closed only after all exchanges, so all of a request's packets share one
                // connection.
                try {
                    socket.close();
                } catch (IOException e) {
                }
            }
        }).start();
    }

    private static DataPacket exchange(Socket socket, DataPacket packet) {
        // isConnected stays false after a failed connect, which turns every packet into a null
        // reply without touching the streams.
        if (!socket.isConnected()) {
            return null;
        }
        try {
            DataOutputStream out = new DataOutputStream(socket.getOutputStream());
            // Frame example: a 5-byte packet is written as the int bytes 00 00 00 05, followed by
            // its 5 bytes.
            out.writeInt(packet.getData().length);
            out.write(packet.getData());
            out.flush();
            DataInputStream in = new DataInputStream(socket.getInputStream());
            // The array is sized by the length the server sent. readFully then blocks until all of
            // it arrives, the stream ends, or the read timeout fires; the last two become a null
            // reply.
            byte[] reply = new byte[in.readInt()];
            in.readFully(reply);
            return new DataPacket(reply);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Posts instead of calling directly, so each response reaches the listener on the main thread,
     * in the order the packets were sent.
     */
    private static void deliver(Handler mainHandler, final NetRequest request, final PacketResponse response) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                request.getListener().handleResponse(request, response);
            }
        });
    }
}
