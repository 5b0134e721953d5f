/*
 * Runs MarginMenuMainFragmentTest inside MarginMenuMainScreen's content area, with a login faked
 * the way TradeLogin leaves it. Each test waits for replies from the shared MarginMenuTest.DATA.
 * The tests check the figures, the lottery notice, the security toast, the detail popup, a reply
 * with no 1064, and how the robot entry depends on the agreement flag.
 */
package com.android.dazhihui.ui.delegate.screen.margin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.TradeTestBase;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.screen.TradeLogin;
import com.android.dazhihui.ui.delegate.screen.newstock.NewRobotRiskAgreementActivity;
import com.android.dazhihui.ui.delegate.screen.newstock.NewRobotTabActivity;
import com.android.dazhihui.util.config.ClientConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The other version's margin menu, hosted in the launcher's container after a fresh login. */
@RunWith(RobolectricTestRunner.class)
public class MarginMenuOtherVersionTest extends TradeTestBase {

    /**
     * The screen first starts TradeLogin, since no account is set. getNextStartedActivity discards
     * that intent, so later checks see only new starts. The account and justLoggedIn are then set
     * as a fresh login leaves them. executePendingTransactions attaches the fragment
     * synchronously, so its views exist on return.
     */
    private MarginMenuMainScreen host(MarginMenuMainFragmentTest fragment) {
        MarginMenuMainScreen screen = Robolectric.setupActivity(MarginMenuMainScreen.class);
        shadowOf(screen).getNextStartedActivity();
        TradeHelper.setAccount("10001");
        TradeLogin.justLoggedIn = true;
        screen.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
        screen.getSupportFragmentManager().executePendingTransactions();
        return screen;
    }

    /**
     * Each row of auto_table holds its value in child 1.
     */
    private static TextView popupValue(TableLayout table, int row) {
        return (TextView) ((TableRow) table.getChildAt(row)).getChildAt(1);
    }

    @Test
    public void showsFiguresDetailsReminderAndSecurityNotice() throws Exception {
        // 8654 is the broker id under which this test expects the security toast and the reminder.
        startServer(MarginMenuTest.DATA);
        ClientConfig.setBrokerId(8654);
        MarginMenuMainFragmentTest fragment = new MarginMenuMainFragmentTest();
        MarginMenuMainScreen screen = host(fragment);
        View remind = screen.findViewById(R.id.remind);
        // The reminder turning visible is the sign that replies have been handled.
        waitFor(() -> remind.getVisibility() == View.VISIBLE);
        assertTrue(ShadowToast.showedToast("请注意账户安全"));
        // 1064=350 from DATA[2] shows as "350.00" in red. Elsewhere a negative value is blue and
        // zero is black.
        assertEquals("350.00", MarginMenuTest.text(screen, R.id.tv_55));
        assertEquals(Color.RED, ((TextView) screen.findViewById(R.id.tv_55)).getCurrentTextColor());
        // The heading appears once before the stocks, unlike the per-stock heading in
        // MarginMenuTest. Only 12522 rows dated today are listed, so 780005, dated 20000101, is
        // left out.
        assertEquals("恭喜您中签啦！中签甲 (780003 )500股  中签乙 (780004 )1000股   详情",
                MarginMenuTest.text(screen, R.id.xgsgPay));
        // The first list is the new-stock section. Only its row 0 shows tv1.
        ListView newStockList = (ListView) ((LinearLayout) screen.findViewById(R.id.ll_listview)).getChildAt(0);
        assertEquals(View.VISIBLE, newStockList.getAdapter().getView(0, null, newStockList).findViewById(R.id.tv1).getVisibility());
        assertEquals(View.INVISIBLE, newStockList.getAdapter().getView(1, null, newStockList).findViewById(R.id.tv1).getVisibility());

        // The popup has 8 rows. Row 5 shows "人民币" because 1028=0 goes through formatCode. Rows 4,
        // 6 and 7 are pinned to red, bule_color and black.
        screen.findViewById(R.id.img_xiala).performClick();
        assertTrue(fragment.detailPopup.isShowing());
        TableLayout table = (TableLayout) fragment.detailPopup.getContentView().findViewById(R.id.auto_table);
        assertEquals(8, table.getChildCount());
        assertEquals("人民币", popupValue(table, 5).getText().toString());
        assertEquals(Color.RED, popupValue(table, 4).getCurrentTextColor());
        assertEquals(screen.getResources().getColor(R.color.bule_color), popupValue(table, 6).getCurrentTextColor());
        assertEquals(Color.BLACK, popupValue(table, 7).getCurrentTextColor());
        fragment.detailPopup.getContentView().findViewById(R.id.img_x).performClick();
        assertFalse(fragment.detailPopup.isShowing());

        // close removes the reminder completely (GONE), not just hides it.
        screen.findViewById(R.id.close).performClick();
        assertEquals(View.GONE, remind.getVisibility());
    }

    @Test
    public void replyWithoutProfitLeavesItEmpty() throws Exception {
        // DATA is cloned so the shared static array stays intact. assets("1", "") gives
        // "…\t1064=\t1028=0…", and removing "\t1064=" leaves "…\t1028=0…", so key 1064 is absent.
        String[] data = MarginMenuTest.DATA.clone();
        data[2] = MarginMenuTest.assets("1", "").replace("\t1064=", "");
        startServer(data);
        ClientConfig.setBrokerId(0);
        MarginMenuMainScreen screen = host(new MarginMenuMainFragmentTest());
        // tv_11 showing "100000.00" means the account reply was handled. Only then can the empty
        // tv_55 be checked.
        waitFor(() -> "100000.00".equals(MarginMenuTest.text(screen, R.id.tv_11)));
        assertEquals("", MarginMenuTest.text(screen, R.id.tv_55));
    }

    /**
     * data[9] with agreed=1 opens NewRobotTabActivity directly. The server rereads the file for
     * each query, so after data[9] is rewritten with agreed=0, the second tap opens the agreement
     * screen and passes the content as an extra.
     */
    @Test
    public void robotOpensByTheAgreement() throws Exception {
        String[] data = MarginMenuTest.DATA.clone();
        startServer(data);
        ClientConfig.setBrokerId(0);
        MarginMenuMainScreen screen = host(new MarginMenuMainFragmentTest());
        tapMenuItem(screen, "新股机器人");
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(NewRobotTabActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        data[9] = "function=robot\taccount=10001\tagreed=0\tcontent=机器人协议";
        writeData(data);
        tapMenuItem(screen, "新股机器人");
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent agreement = shadowOf(screen).getNextStartedActivity();
        assertEquals(NewRobotRiskAgreementActivity.class.getName(), agreement.getComponent().getClassName());
        assertEquals("机器人协议", agreement.getStringExtra("content"));
    }
}
