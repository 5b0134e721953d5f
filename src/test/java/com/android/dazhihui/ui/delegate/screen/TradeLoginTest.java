/*
 * Drives TradeLogin through its account and password fields and its login button. It covers a
 * correct login, a wrong password, an empty field and an unreachable server.
 */
package com.android.dazhihui.ui.delegate.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.android.dazhihui.R;
import com.android.dazhihui.TradeTestBase;
import com.android.dazhihui.ui.delegate.model.TradeHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TradeLoginTest extends TradeTestBase {
    /**
     * The only account line the server knows. Logins are checked against this account and
     * password.
     */
    private static final String ACCOUNT = "function=login\taccount=10001\tpassword=135790";

    /**
     * setupActivity brings the screen to resumed before the fields are filled and the button is
     * clicked.
     */
    private TradeLogin login(String account, String password) {
        TradeLogin screen = Robolectric.setupActivity(TradeLogin.class);
        ((EditText) screen.findViewById(R.id.account)).setText(account);
        ((EditText) screen.findViewById(R.id.password)).setText(password);
        screen.findViewById(R.id.login).performClick();
        return screen;
    }

    @Test
    public void rightPasswordLogsInAndCloses() throws Exception {
        startServer(ACCOUNT);
        TradeLogin screen = login("10001", "135790");
        // On success the screen finishes, and both the logged-in account and the static
        // justLoggedIn flag are set. tearDown clears both.
        waitFor(screen::isFinishing);
        assertTrue(TradeHelper.isLoggedIn());
        assertTrue(TradeLogin.justLoggedIn);
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        startServer(ACCOUNT);
        TradeLogin screen = login("10001", "000000");
        // The toast text is the server's own message, and the screen stays open.
        waitFor(() -> "交易密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
        assertFalse(TradeHelper.isLoggedIn());
    }

    @Test
    public void emptyFieldIsToldAndNothingSent() throws Exception {
        // No server is started. A single toast after settle proves the empty field was rejected
        // before anything was sent, since a network-failure toast would otherwise follow.
        login("", "135790");
        settle();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("请输入资金账号和交易密码", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noServerToastsTheNetworkFailure() throws Exception {
        // Without startServer the connection fails, and the screen stays open showing the network
        // toast.
        TradeLogin screen = login("10001", "135790");
        waitFor(() -> "网络连接失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
    }
}
