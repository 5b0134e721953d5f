/*
 * Checks the tab titles, the starting page and each page's fragment arguments for
 * ThreeTradeIPOPurchase and ThreeTradeIPOBatchPurchase. The fragments are read straight from the
 * pager's adapter.
 */
package com.android.dazhihui.ui.delegate.screen.threetrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.domain.ThreeTradeNewStock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ThreeTradeTabsTest {

    /**
     * Joins each tab's text with a trailing '|', so three tabs give "a|b|c|".
     */
    private static String tabs(Activity screen) {
        LinearLayout tabs = (LinearLayout) screen.findViewById(R.id.tabs);
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < tabs.getChildCount(); i++) {
            titles.append(((TextView) tabs.getChildAt(i)).getText()).append('|');
        }
        return titles.toString();
    }

    /**
     * Reads the arguments of the fragment that getItem returns for the given page.
     */
    private static Bundle arguments(Activity screen, int tab) {
        ViewPager pager = (ViewPager) screen.findViewById(R.id.pager);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab).getArguments();
    }

    @Test
    public void purchaseOpensOnTheGivenTabWithTheStock() {
        // first_show_position 1 opens the second page. The stock is passed only to that page,
        // along with type 4098. Page 2 has a type but no stock, and page 0 gets no stock either.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ThreeTradeIPOPurchase.class)
                .putExtra("first_show_position", 1).putExtra("new_stock", new ThreeTradeNewStock());
        ThreeTradeIPOPurchase screen = Robolectric.buildActivity(ThreeTradeIPOPurchase.class, intent).setup().get();
        assertEquals("申购|询价|查询|", tabs(screen));
        assertEquals(1, ((ViewPager) screen.findViewById(R.id.pager)).getCurrentItem());
        assertNotNull(arguments(screen, 1).getParcelable("new_stock"));
        assertEquals(4098, arguments(screen, 1).getInt("type"));
        assertFalse(arguments(screen, 0).containsKey("new_stock"));
        assertFalse(arguments(screen, 2).containsKey("new_stock"));
        assertTrue(arguments(screen, 2).containsKey("type"));

        // Without extras the pager starts on page 0.
        ThreeTradeIPOPurchase plain = Robolectric.setupActivity(ThreeTradeIPOPurchase.class);
        assertEquals(0, ((ViewPager) plain.findViewById(R.id.pager)).getCurrentItem());
    }

    @Test
    public void batchPurchaseHasTwoDeclarationTabs() {
        // The batch screen has two pages, with types 4098 and 4097 in that order.
        ThreeTradeIPOBatchPurchase screen = Robolectric.setupActivity(ThreeTradeIPOBatchPurchase.class);
        assertEquals("公开发行询价|公开发行申购|", tabs(screen));
        assertEquals(4098, arguments(screen, 0).getInt("type"));
        assertEquals(4097, arguments(screen, 1).getInt("type"));
    }
}
