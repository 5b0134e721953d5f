/*
 * Checks TradeRightSetMenu's numbered items and the screens they open. Also checks that the search
 * key opens SearchStockScreen, and that both the back key and the header's back button finish the
 * menu.
 */
package com.android.dazhihui.ui.delegate.screen.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.screen.stock.SearchStockScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TradeRightSetMenuTest {

    /**
     * Builds the row from the adapter, clicks it, and returns the next started intent, or null if
     * nothing started.
     */
    private Intent tap(TradeRightSetMenu menu, int position) {
        ListView list = (ListView) menu.findViewById(R.id.TradeMenu_ListView);
        View row = list.getAdapter().getView(position, null, list);
        list.performItemClick(row, position, position);
        return shadowOf(menu).getNextStartedActivity();
    }

    @Test
    public void numbersItemsAndOpensTheirScreens() {
        TradeRightSetMenu menu = Robolectric.setupActivity(TradeRightSetMenu.class);
        // Each label is its 1-based number, a dot, then the array entry, for example "1." followed
        // by item 0.
        String[] items = menu.getResources().getStringArray(R.array.TradeRightSetMenu);
        ListView list = (ListView) menu.findViewById(R.id.TradeMenu_ListView);
        assertEquals(3, list.getAdapter().getCount());
        for (int i = 0; i < 3; i++) {
            TextView label = (TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.child_tv);
            assertEquals((i + 1) + "." + items[i], label.getText().toString());
        }

        // Items 0 and 1 both open SignProtocol, with Protocol 1 and then 0. Item 2 opens
        // TradeSignProtocolScreen instead.
        Intent riskAlert = tap(menu, 0);
        assertEquals(SignProtocol.class.getName(), riskAlert.getComponent().getClassName());
        assertEquals(1, riskAlert.getIntExtra("Protocol", -1));
        Intent delisting = tap(menu, 1);
        assertEquals(SignProtocol.class.getName(), delisting.getComponent().getClassName());
        assertEquals(0, delisting.getIntExtra("Protocol", -1));
        assertEquals(TradeSignProtocolScreen.class.getName(), tap(menu, 2).getComponent().getClassName());
    }

    @Test
    public void keysAndHeaderBackAct() {
        TradeRightSetMenu menu = Robolectric.setupActivity(TradeRightSetMenu.class);
        menu.onKeyDown(KeyEvent.KEYCODE_SEARCH, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SEARCH));
        assertEquals(SearchStockScreen.class.getName(),
                shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        menu.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(menu.isFinishing());

        // A fresh menu is needed because the back key already finished the first one. The title as
        // child 1 and the back button tagged 0 match the layout DzhHeader builds.
        TradeRightSetMenu other = Robolectric.setupActivity(TradeRightSetMenu.class);
        ViewGroup header = (ViewGroup) other.findViewById(R.id.addTitle);
        assertEquals(other.getString(R.string.TradeRightSet), ((TextView) header.getChildAt(1)).getText().toString());
        header.findViewWithTag(0).performClick();
        assertTrue(other.isFinishing());
    }
}
