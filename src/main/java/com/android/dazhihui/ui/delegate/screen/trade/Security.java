/*
 * check sends one "security" query on its own connection, with no waiting dialog, and its listener
 * shows the first row's message as a long toast. The listener is set directly instead of through a
 * fragment's registration, so it checks for a detached fragment itself.
 */
package com.android.dazhihui.ui.delegate.screen.trade;

import com.android.dazhihui.network.packet.NetRequest;
import com.android.dazhihui.network.packet.PacketResponse;
import com.android.dazhihui.network.packet.Request;
import com.android.dazhihui.network.packet.Response;
import com.android.dazhihui.network.packet.TradeConnection;
import com.android.dazhihui.ui.delegate.model.DataPacket;
import com.android.dazhihui.ui.delegate.model.QueryResult;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.screen.BaseFragment;

/**
 * The account's security notice from the trade server.
 */
public class Security {

    /** Asks for the logged-in account's security notice and shows it where there is one. */
    public static void check(final BaseFragment fragment) {
        QueryResult query = TradeHelper.createQuery("security");
        NetRequest request = new NetRequest(new DataPacket[] { new DataPacket(query.build()) });
        request.setListener(new Request.Listener() {
            @Override
            public void handleResponse(Request request, Response response) {
                DataPacket packet = ((PacketResponse) response).getPacket();
                // getActivity is tested first because isValid shows its toast with it; for a
                // detached fragment the reply is dropped silently.
                if (fragment.getActivity() == null || !DataPacket.isValid(packet, fragment.getActivity())) {
                    return;
                }
                QueryResult reply = QueryResult.parse(packet.getData());
                // Only the first row is read; a reply with no rows or without the key shows
                // nothing.
                String message = reply.getRowCount() > 0 ? reply.getValue(0, "message") : null;
                // A failed reply is ignored without any toast.
                if (reply.isSuccess() && message != null && !message.isEmpty()) {
                    fragment.showMessage(message);
                }
            }
        });
        // Uses the fragment's activity, which must be attached when check runs, because send reads
        // the server settings from it.
        TradeConnection.send(fragment.getActivity(), request);
    }
}
