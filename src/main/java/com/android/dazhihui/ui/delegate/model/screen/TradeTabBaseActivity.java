/*
 * Template for tabbed trade screens. Subclasses supply a title, a string-array menu id and the
 * fragments, and initScreen wires them into a row of equal-width text tabs above a ViewPager. Tab
 * i shows menu entry i and moves the pager to page i, and page changes recolour the tabs, so tab
 * and page stay in step whichever one is used. The header's callback closes the screen.
 */
package com.android.dazhihui.ui.delegate.model.screen;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.widget.DzhHeader;

import java.util.ArrayList;

/**
 * A trade screen of tabs: a header with the page title, one tab per loaded fragment titled by its
 * menu entry, and the fragments in a pager opened at {@link #getFirstShowPosition()}.
 */
public abstract class TradeTabBaseActivity extends DelegateBaseActivity
        implements DzhHeader.HeaderTitleSetter {
    private LinearLayout tabs;
    private ViewPager pager;

    public abstract String getPageTitle();

    public abstract int getMenuId();

    public abstract void loadFragments(ArrayList<Fragment> fragmentList);

    /**
     * Hook run before the layout is built, so a subclass can read Intent extras that loadFragments
     * or getFirstShowPosition depend on.
     */
    protected void readIntentExtras() {
    }

    /**
     * Must be a valid page index; it is applied both to the pager and to the tab colours.
     */
    public int getFirstShowPosition() {
        return 0;
    }

    public String[] getMenuItems() {
        return getResources().getStringArray(getMenuId());
    }

    @Override
    public void initScreen(Bundle savedInstanceState) {
        super.initScreen(savedInstanceState);
        readIntentExtras();
        setContentView(R.layout.trade_tab_layout);
        ((DzhHeader) findViewById(R.id.title_header)).init(this, this);
        final ArrayList<Fragment> fragments = new ArrayList<Fragment>();
        loadFragments(fragments);
        // Titles are matched to fragments by index, so the menu array needs at least as many
        // entries as there are fragments; extra entries are ignored.
        String[] titles = getMenuItems();
        tabs = (LinearLayout) findViewById(R.id.tabs);
        pager = (ViewPager) findViewById(R.id.pager);
        for (int i = 0; i < fragments.size(); i++) {
            // Copied to a final local so each click listener keeps its own tab's index.
            final int position = i;
            TextView tab = new TextView(this);
            tab.setText(titles[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(0, 20, 0, 20);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            // Width 0 with weight 1 shares the row equally; three tabs each get a third.
            tabs.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
        pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                markTab(position);
            }
        });
        // ViewPager reports onPageSelected only when the page changes, so opening at position 0
        // fires nothing; marking the tab directly covers that case.
        pager.setCurrentItem(getFirstShowPosition());
        markTab(getFirstShowPosition());
    }

    /**
     * Colours the tab at position red and all others black; runs on every page change.
     */
    private void markTab(int position) {
        for (int i = 0; i < tabs.getChildCount(); i++) {
            ((TextView) tabs.getChildAt(i)).setTextColor(i == position ? Color.RED : Color.BLACK);
        }
    }

    @Override
    public void configHeader(Context context, DzhHeader.HeaderConfig config) {
        config.title = getPageTitle();
        // The header callback finishes the screen on any click it reports.
        config.callback = new DzhHeader.HeaderClickListener() {
            @Override
            public boolean onClick(View v) {
                finish();
                return true;
            }
        };
    }

    @Override
    public void setHeader(DzhHeader header) {
    }
}
