/*
 * Login screen. login checks both fields and sends one "login" query on its own connection.
 * handleResponse runs on the main thread, records the account in TradeHelper, sets justLoggedIn
 * and closes the screen. On failure the screen stays open and shows a toast with the network
 * message or the server's message.
 */
package com.android.dazhihui.ui.delegate.screen;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.android.dazhihui.R;
import com.android.dazhihui.network.packet.NetRequest;
import com.android.dazhihui.network.packet.PacketResponse;
import com.android.dazhihui.network.packet.Request;
import com.android.dazhihui.network.packet.Response;
import com.android.dazhihui.network.packet.TradeConnection;
import com.android.dazhihui.ui.delegate.model.DataPacket;
import com.android.dazhihui.ui.delegate.model.QueryResult;
import com.android.dazhihui.ui.delegate.model.TradeHelper;

/**
 * Logs in to the trade server with an account and its password.
 */
public class TradeLogin extends DelegateBaseActivity implements Request.Listener {
    /** Set by a successful login; the screen that shows next clears it. */
    public static boolean justLoggedIn = false;

    private EditText accountView;
    private EditText passwordView;
    /**
     * The trimmed account from the last login attempt, kept so that handleResponse stores the
     * account that was actually sent.
     */
    private String account;

    @Override
    public void initScreen(Bundle savedInstanceState) {
        super.initScreen(savedInstanceState);
        setContentView(R.layout.trade_login);
        accountView = (EditText) findViewById(R.id.account);
        passwordView = (EditText) findViewById(R.id.password);
        findViewById(R.id.login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
    }

    private void login() {
        // The account is trimmed but the password is not, so spaces in a password are sent as
        // typed.
        account = accountView.getText().toString().trim();
        String password = passwordView.getText().toString();
        if (account.isEmpty() || password.isEmpty()) {
            Toast.makeText(this, R.string.TradeLogin_Empty, Toast.LENGTH_SHORT).show();
            return;
        }
        // createQuery is not used here, since it would add the stored account, which is null
        // before the first login.
        QueryResult query = new QueryResult().set("function", "login")
                .set("account", account).set("password", password);
        NetRequest request = new NetRequest(new DataPacket[] { new DataPacket(query.build()) });
        // The activity is its own listener; each tap sends a new request, and every reply runs
        // handleResponse.
        request.setListener(this);
        TradeConnection.send(this, request);
    }

    @Override
    public void handleResponse(Request request, Response response) {
        // The cast holds because TradeConnection only delivers PacketResponse objects.
        DataPacket packet = ((PacketResponse) response).getPacket();
        if (!DataPacket.isValid(packet, this)) {
            return;
        }
        QueryResult reply = QueryResult.parse(packet.getData());
        if (!reply.isSuccess()) {
            Toast.makeText(this, reply.getMessage(), Toast.LENGTH_SHORT).show();
            return;
        }
        // Set only after isSuccess, so a refused login leaves any earlier account in place.
        TradeHelper.setAccount(account);
        justLoggedIn = true;
        finish();
    }
}
