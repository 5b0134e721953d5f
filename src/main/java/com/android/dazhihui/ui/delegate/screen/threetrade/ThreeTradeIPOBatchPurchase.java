/*
 * Builds the tabbed one-click declaration screen. loadFragments walks the entries from
 * getMenuItems() and turns each recognised entry into a ThreeTradeIPOBatchPurchaseFragment. The
 * "type" argument is the only thing that tells the two tabs apart.
 */
package com.android.dazhihui.ui.delegate.screen.threetrade;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.model.screen.TradeTabBaseActivity;

import java.util.ArrayList;

public class ThreeTradeIPOBatchPurchase extends TradeTabBaseActivity implements View.OnClickListener {
    @Override
    public String getPageTitle() {
        return "一键申报";
    }

    @Override
    public int getMenuId() {
        return R.array.ThreeTradeShareBatchPurchaseMenu;
    }

    @Override
    public void loadFragments(ArrayList<Fragment> fragmentList) {
        Resources resource = getResources();
        Bundle bundle;
        // Fragments are added in menu order. An entry that matches neither string gets no
        // fragment, so the list can be shorter than the menu.
        for (String menuEntry : getMenuItems()) {
            if (menuEntry.equals(resource.getString(R.string.ThreeTradeShareBatchPurchaseMenu_GKFXXJ))) {
                Fragment fragment = new ThreeTradeIPOBatchPurchaseFragment();
                bundle = new Bundle();
                bundle.putInt("type", 4098);
                fragment.setArguments(bundle);
                fragmentList.add(fragment);
            } else if (menuEntry.equals(resource.getString(R.string.ThreeTradeSharePurchaseMenu_GKFXSG))) {
                Fragment fragment = new ThreeTradeIPOBatchPurchaseFragment();
                bundle = new Bundle();
                bundle.putInt("type", 4097);
                fragment.setArguments(bundle);
                fragmentList.add(fragment);
            }
        }
    }

    /**
     * The click listener is implemented but takes no action.
     */
    @Override
    public void onClick(View v) {
    }
}
