/*
 * Drives MarginMenuMainScreen against the trade server. It covers the login redirect and return,
 * the five figures and their colors, the new-stock and lottery notices and where they lead, a
 * failed account query, the shortcut and menu targets, and the re-queries on resume and refresh.
 * DATA, assets and text are shared with MarginMenuMainFragmentTest's tests in this package.
 */
package com.android.dazhihui.ui.delegate.screen.margin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.TradeTestBase;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.screen.TradeLogin;
import com.android.dazhihui.ui.delegate.screen.newstock.NewStockFragmentActivity;
import com.android.dazhihui.ui.state.AppStateManager;
import com.android.dazhihui.util.config.ClientConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MarginMenuTest extends TradeTestBase {
    /**
     * Computed once at class load. Rows dated TODAY match the screen's date filter, while rows
     * dated 20000101 never do.
     */
    private static final String TODAY = TradeHelper.getDateString(0);

    /**
     * Builds the 12132 row for account 10001, with mainFlag in 1415 and profit in 1064. The fixed
     * figures 100000, 80000, 25000.5 and 230.12 show as tv_11 to tv_44, formatted as
     * "100000.00|80000.00|25000.50|230.12".
     */
    static String assets(String mainFlag, String profit) {
        return "function=12132\taccount=10001\t1415=" + mainFlag + "\t1059=100000\t1060=80000\t1078=25000.5\t1605=230.12\t1064="
                + profit + "\t1028=0\t2223=-12.5\t6099=0";
    }

    /**
     * One line per server row, and index 2 is the row tests replace. Row 1 also belongs to 10001,
     * but with 1415=0 and figures of 1 and -1. The asserted values show that the screen uses the
     * 1415=1 row instead.
     */
    static final String[] DATA = {
            "function=login\taccount=10001\tpassword=135790",
            "function=12132\taccount=10001\t1415=0\t1059=1\t1060=1\t1078=1\t1605=1\t1064=-1\t1028=1\t2223=1\t6099=1",
            assets("1", "350"),
            "function=12938\tdate=" + TODAY + "\t1036=780001\t1037=新股甲",
            "function=12938\tdate=" + TODAY + "\t1036=780002\t1037=新股乙",
            "function=12938\tdate=20000101\t1036=780009\t1037=旧股",
            "function=12522\taccount=10001\tdate=" + TODAY + "\t1036=780003\t1037=中签甲\t1219=500",
            "function=12522\taccount=10001\tdate=" + TODAY + "\t1036=780004\t1037=中签乙\t1219=1000",
            "function=12522\taccount=10001\tdate=20000101\t1036=780005\t1037=旧签\t1219=100",
            "function=robot\taccount=10001\tagreed=1\tcontent=机器人协议",
            "function=security\taccount=10001\tmessage=请注意账户安全" };

    /**
     * Reads the current text of the TextView with the given id on the screen.
     */
    static String text(MarginMenuMainScreen screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * With no account set, the screen starts TradeLogin. The test builds that login from the
     * captured intent and logs in. pause().resume() then lets the screen notice the login and
     * start its queries.
     */
    @Test
    public void startLogsInThenShowsFiguresAndNotices() throws Exception {
        startServer(DATA);
        ClientConfig.setBrokerId(8662);
        ActivityController<MarginMenuMainScreen> controller = Robolectric.buildActivity(MarginMenuMainScreen.class).setup();
        MarginMenuMainScreen screen = controller.get();
        Intent loginIntent = shadowOf(screen).getNextStartedActivity();
        assertEquals(TradeLogin.class.getName(), loginIntent.getComponent().getClassName());
        TradeLogin login = Robolectric.buildActivity(TradeLogin.class, loginIntent).setup().get();
        ((EditText) login.findViewById(R.id.account)).setText("10001");
        ((EditText) login.findViewById(R.id.password)).setText("135790");
        login.findViewById(R.id.login).performClick();
        waitFor(login::isFinishing);
        controller.pause().resume();

        // xgsgPay becoming visible marks the point at which the figures and notices are checked.
        waitFor(() -> screen.findViewById(R.id.xgsgPay).getVisibility() == View.VISIBLE);
        assertEquals("总资产|净资产|可用资金|维持担保比例|浮动盈亏", text(screen, R.id.tv_1) + "|" + text(screen, R.id.tv_2) + "|"
                + text(screen, R.id.tv_3) + "|" + text(screen, R.id.tv_4) + "|" + text(screen, R.id.tv_5));
        assertEquals("100000.00|80000.00|25000.50|230.12|350.00", text(screen, R.id.tv_11) + "|" + text(screen, R.id.tv_22)
                + "|" + text(screen, R.id.tv_33) + "|" + text(screen, R.id.tv_44) + "|" + text(screen, R.id.tv_55));
        assertEquals(Color.RED, ((TextView) screen.findViewById(R.id.tv_55)).getCurrentTextColor());
        // Only the 12938 rows dated today appear, in file order and each with its own heading.
        // 780009 is filtered out.
        assertEquals("今日有新股   股票名称:新股甲   股票代码:780001   今日有新股   股票名称:新股乙   股票代码:780002   ",
                text(screen, R.id.xgsgMsg));
        assertEquals("恭喜您中签啦！  中签甲 (780003 )500股  恭喜您中签啦！  中签乙 (780004 )1000股   详情", text(screen, R.id.xgsgPay));

        // Opening the new-stock screen also stores the first listed code, 780001, as the shared
        // stock code. The extras 4660 and 12940 are pinned as they stand.
        screen.findViewById(R.id.xgsgMsg).performClick();
        Intent newStock = shadowOf(screen).getNextStartedActivity();
        assertEquals(NewStockFragmentActivity.class.getName(), newStock.getComponent().getClassName());
        assertEquals("新股", newStock.getStringExtra("name_Mark"));
        assertEquals(4660, newStock.getIntExtra("mark_type", 0));
        assertEquals("780001", AppStateManager.getInstance().getStockCode());
        screen.findViewById(R.id.xgsgPay).performClick();
        assertEquals(12940, shadowOf(screen).getNextStartedActivity().getIntExtra("id_Mark", 0));
    }

    /**
     * Account 20002 has no rows. After the failure toast, settle and a count still at 1 show that
     * no later query ran. The notices stay GONE and tv_11 stays empty.
     */
    @Test
    public void failedAccountQueryToastsAndStopsTheChain() throws Exception {
        startServer(DATA);
        ClientConfig.setBrokerId(8662);
        TradeHelper.setAccount("20002");
        MarginMenuMainScreen screen = Robolectric.setupActivity(MarginMenuMainScreen.class);
        waitFor(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("账号不存在: 20002", ShadowToast.getTextOfLatestToast());
        settle();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(View.GONE, screen.findViewById(R.id.xgsgMsg).getVisibility());
        assertEquals("", text(screen, R.id.tv_11));
    }

    /**
     * No server is needed, since only started intents are checked. The first
     * getNextStartedActivity consumes the login redirect. Under broker id 8606 the shortcut reads
     * "担保品买入".
     */
    @Test
    public void shortcutsAndListItemsOpenTheirScreens() {
        ClientConfig.setBrokerId(8606);
        MarginMenuMainScreen screen = Robolectric.setupActivity(MarginMenuMainScreen.class);
        shadowOf(screen).getNextStartedActivity();
        assertEquals("担保品买入", text(screen, R.id.tv_dbpmr));

        screen.findViewById(R.id.ll_rqmc).performClick();
        Intent shortcut = shadowOf(screen).getNextStartedActivity();
        assertEquals(MarginCommonScreen2.class.getName(), shortcut.getComponent().getClassName());
        assertEquals(1, shortcut.getIntExtra("mode", -1));
        assertEquals(0, shortcut.getIntExtra("type", -1));

        tapMenuItem(screen, "卖券还款");
        Intent item = shadowOf(screen).getNextStartedActivity();
        assertEquals(MarginCommonScreen2.class.getName(), item.getComponent().getClassName());
        assertEquals(2, item.getIntExtra("mode", -1));
        assertEquals(1, item.getIntExtra("type", -1));

        // Collateral transfer goes to MarColVerify until the static verified flag is true, and
        // only then to MarginColScreen. tearDown resets the flag.
        tapMenuItem(screen, "担保品划转");
        assertEquals(MarColVerify.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        MarColVerify.verified = true;
        tapMenuItem(screen, "担保品划转");
        assertEquals(MarginColScreen.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Each data change is followed by a re-query, either from resume or from onRefresh. The profit
     * field then shows "-12.50" in bule_color, "0.00" in black, and finally an empty string once
     * key 1064 is missing.
     */
    @Test
    public void laterResumeAndRefreshQueryAgain() throws Exception {
        String[] data = DATA.clone();
        startServer(data);
        ClientConfig.setBrokerId(0);
        TradeHelper.setAccount("10001");
        ActivityController<MarginMenuMainScreen> controller = Robolectric.buildActivity(MarginMenuMainScreen.class).setup();
        MarginMenuMainScreen screen = controller.get();
        TextView profit = (TextView) screen.findViewById(R.id.tv_55);
        waitFor(() -> "350.00".equals(profit.getText().toString()));

        data[2] = assets("1", "-12.5");
        writeData(data);
        controller.pause().resume();
        waitFor(() -> "-12.50".equals(profit.getText().toString()));
        assertEquals(screen.getResources().getColor(R.color.bule_color), profit.getCurrentTextColor());

        // onRefresh is called directly on the fragment found in android.R.id.content, without a
        // pause and resume.
        data[2] = assets("1", "0");
        writeData(data);
        ((MarginMenuMainFragment) screen.getSupportFragmentManager().findFragmentById(android.R.id.content)).onRefresh();
        waitFor(() -> "0.00".equals(profit.getText().toString()));
        assertEquals(Color.BLACK, profit.getCurrentTextColor());

        data[2] = assets("1", "").replace("\t1064=", "");
        writeData(data);
        controller.pause().resume();
        waitFor(() -> "100000.00".equals(text(screen, R.id.tv_11)));
        assertEquals("", profit.getText().toString());
    }
}
