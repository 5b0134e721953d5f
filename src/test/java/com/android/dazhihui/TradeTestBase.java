/*
 * Subclasses call startServer inside a test, then drive screens and poll with waitFor or settle.
 * tearDown closes the server and clears the static login and verification flags, so no test sees
 * another's state.
 */
package com.android.dazhihui;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.screen.TradeLogin;
import com.android.dazhihui.ui.delegate.screen.margin.MarColVerify;

import org.junit.After;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import tradeserver.TradeServer;

/**
 * Starts the trade server stand-in on the app's port with a data file the test writes, waits for
 * the replies on the main looper, and resets the app's static state after each test.
 */
public abstract class TradeTestBase {
    /**
     * TemporaryFolder gives each test a fresh directory. newFile fails if the name already exists,
     * so startServer may run only once per test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    protected File dataFile;
    private TradeServer server;

    /**
     * Each argument becomes one line of the data file, in the order given.
     */
    protected void startServer(String... lines) throws Exception {
        dataFile = folder.newFile("trade-data.txt");
        writeData(lines);
        // The port comes from the R.integer.trade_server_port resource rather than a fixed number.
        int port = RuntimeEnvironment.getApplication().getResources().getInteger(R.integer.trade_server_port);
        server = new TradeServer(port, dataFile);
        server.start();
    }

    /** Rewrites the data file; the server reads it anew for each query. */
    protected void writeData(String... lines) throws Exception {
        Files.write(dataFile.toPath(), Arrays.asList(lines), StandardCharsets.UTF_8);
    }

    /**
     * Each round first idles the main looper, so replies posted there are handled, and then checks
     * the condition. A condition that is already true returns without sleeping. After 5000 ms the
     * test fails. The 10 ms sleep gives the server thread time to answer.
     */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            Thread.sleep(10);
        }
    }

    /** Lets replies that would come arrive. */
    protected static void settle() throws InterruptedException {
        // Thirty rounds of 10 ms make roughly 300 ms. Tests use this to assert that nothing more
        // happens, for example that the toast count stays at 1.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Taps the row showing the given text in one of the margin menu's lists. */
    protected static void tapMenuItem(Activity screen, String text) {
        // ll_listview holds one ListView per menu section. Rows are built through getView with a
        // null convertView, so they need not be on screen. The position is also passed as the item
        // id.
        LinearLayout lists = (LinearLayout) screen.findViewById(R.id.ll_listview);
        for (int i = 0; i < lists.getChildCount(); i++) {
            ListView list = (ListView) lists.getChildAt(i);
            for (int position = 0; position < list.getAdapter().getCount(); position++) {
                View row = list.getAdapter().getView(position, null, list);
                if (text.equals(((TextView) row.findViewById(R.id.tv)).getText().toString())) {
                    list.performItemClick(row, position, position);
                    return;
                }
            }
        }
        fail("no menu item " + text);
    }

    @After
    public void tearDown() throws Exception {
        // server stays null in tests that never started one.
        if (server != null) {
            server.close();
        }
        TradeHelper.setAccount(null);
        TradeLogin.justLoggedIn = false;
        MarColVerify.verified = false;
    }
}
