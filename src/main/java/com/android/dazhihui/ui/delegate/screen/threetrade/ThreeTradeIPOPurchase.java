/*
 * Builds the tabbed new-stock subscription screen from the ThreeTradeSharePurchaseMenu array.
 * readIntentExtras stores an optional ThreeTradeNewStock and the index of the tab to open first,
 * both taken from the launching intent. loadFragments then creates a ThreeTradeIPOPurchaseFragment
 * for each purchase entry, each with category 22076 and its own type, plus a ThreeTradeQueryMenu
 * for the query entry. The stock reaches a tab only if readIntentExtras has set the fields before
 * loadFragments runs.
 */
package com.android.dazhihui.ui.delegate.screen.threetrade;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.domain.ThreeTradeNewStock;
import com.android.dazhihui.ui.delegate.model.screen.TradeTabBaseActivity;

import java.util.ArrayList;

public class ThreeTradeIPOPurchase extends TradeTabBaseActivity implements View.OnClickListener {
    /**
     * This holds the stock passed by the caller. It stays null when the intent has no extras or
     * lacks the "new_stock" key.
     */
    private ThreeTradeNewStock newStock;

    /**
     * This is the index of the tab to show first. It stays 0 when there are no extras, and getInt
     * also yields 0 when the key is absent.
     */
    private int firstShowPosition = 0;

    @Override
    protected void readIntentExtras() {
        super.readIntentExtras();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            this.firstShowPosition = bundle.getInt("first_show_position");
            this.newStock = (ThreeTradeNewStock) bundle.getParcelable("new_stock");
        }
    }

    @Override
    public int getFirstShowPosition() {
        return this.firstShowPosition;
    }

    @Override
    public String getPageTitle() {
        return "新股申购";
    }

    @Override
    public int getMenuId() {
        return R.array.ThreeTradeSharePurchaseMenu;
    }

    @Override
    public void loadFragments(ArrayList<Fragment> fragmentList) {
        Resources resource = getResources();
        Bundle bundle;
        for (String menuEntry : getMenuItems()) {
            if (menuEntry.equals(resource.getString(R.string.ThreeTradeSharePurchaseMenu_SG))) {
                Fragment fragment = new ThreeTradeIPOPurchaseFragment();
                bundle = new Bundle();
                bundle.putInt("category", 22076);
                bundle.putInt("type", 4097);
                // Position 0 is matched to this entry, so with first_show_position 0 the stock is
                // placed here and the other purchase tab gets none.
                if (this.firstShowPosition == 0) {
                    bundle.putParcelable("new_stock", this.newStock);
                }
                fragment.setArguments(bundle);
                fragmentList.add(fragment);
            } else if (menuEntry.equals(resource.getString(R.string.ThreeTradeSharePurchaseMenu_XJ))) {
                Fragment fragment = new ThreeTradeIPOPurchaseFragment();
                bundle = new Bundle();
                bundle.putInt("category", 22076);
                bundle.putInt("type", 4098);
                // Likewise, position 1 is matched to this entry. A position of 2 or higher passes
                // the stock to neither purchase tab.
                if (this.firstShowPosition == 1) {
                    bundle.putParcelable("new_stock", this.newStock);
                }
                fragment.setArguments(bundle);
                fragmentList.add(fragment);
            } else if (menuEntry.equals(resource.getString(R.string.ThreeTradeSharePurchaseMenu_CX))) {
                // The query entry uses a different fragment class with type 0, and gets no
                // category and no stock.
                ThreeTradeQueryMenu fragment = new ThreeTradeQueryMenu();
                bundle = new Bundle();
                bundle.putInt("type", 0);
                fragment.setArguments(bundle);
                fragmentList.add(fragment);
            }
        }
    }

    @Override
    public void onClick(View v) {
    }
}
