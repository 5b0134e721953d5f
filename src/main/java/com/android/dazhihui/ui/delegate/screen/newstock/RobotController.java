/*
 * start sends one "robot" query through the fragment, with the waiting dialog. The fragment passes
 * replies to handleResponse, which keeps only its own request, checks the packet and the ok flag,
 * and reads the first row into a RobotAgreement for the listener. Failures end with a toast and no
 * listener call.
 */
package com.android.dazhihui.ui.delegate.screen.newstock;

import com.android.dazhihui.network.packet.NetRequest;
import com.android.dazhihui.network.packet.PacketResponse;
import com.android.dazhihui.network.packet.Request;
import com.android.dazhihui.network.packet.Response;
import com.android.dazhihui.ui.delegate.model.DataPacket;
import com.android.dazhihui.ui.delegate.model.QueryResult;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseFragment;

/**
 * Asks the trade server whether the account has agreed to the new-stock robot's terms and tells
 * the listener, with the terms' text.
 */
public class RobotController implements NewStockHandler {
    /**
     * agreed is true only for a value of exactly "1". With no rows the agreement stays not agreed,
     * with null content.
     */
    public static class RobotAgreement {
        public boolean agreed;
        public String content;
    }

    private final DelegateBaseFragment fragment;
    private final RobotAgreementListener listener;
    /**
     * The last request sent. Calling start again replaces it, so replies to the older request are
     * then ignored.
     */
    private NetRequest agreementRequest;

    public RobotController(DelegateBaseFragment fragment, RobotAgreementListener listener) {
        this.fragment = fragment;
        this.listener = listener;
    }

    @Override
    public void start() {
        QueryResult query = TradeHelper.createQuery("robot");
        agreementRequest = new NetRequest(new DataPacket[] { new DataPacket(query.build()) });
        fragment.registRequestListener(agreementRequest);
        fragment.sendRequest(agreementRequest, true);
    }

    @Override
    public void handleResponse(Request request, Response response) {
        // Identity check: replies to any other request are skipped.
        if (request != agreementRequest) {
            return;
        }
        DataPacket packet = ((PacketResponse) response).getPacket();
        if (!DataPacket.isValid(packet, fragment.getActivity())) {
            return;
        }
        QueryResult reply = QueryResult.parse(packet.getData());
        if (!reply.isSuccess()) {
            fragment.showMessage(reply.getMessage());
            return;
        }
        RobotAgreement agreement = new RobotAgreement();
        if (reply.getRowCount() > 0) {
            agreement.agreed = "1".equals(reply.getValue(0, "agreed"));
            agreement.content = reply.getValue(0, "content");
        }
        listener.onRobotAgreement(agreement);
    }
}
