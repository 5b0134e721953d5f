/*
 * Builds a horizontal title bar with a back button on the left and a title that fills the rest of
 * the width. A screen must call init after construction. Until it does, the title is empty and the
 * back button does nothing. init lets the screen's HeaderTitleSetter fill a fresh HeaderConfig and
 * receive this header. It then shows config.title and sends back-button clicks to config.callback.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.dazhihui.R;

/**
 * A screen's title bar: a back button (tag 0) and the title, both set up by the screen.
 */
public class DzhHeader extends LinearLayout {

    public interface HeaderClickListener {
        boolean onClick(View v);
    }

    public interface HeaderTitleSetter {
        void configHeader(Context context, HeaderConfig config);

        void setHeader(DzhHeader header);
    }

    public static class HeaderConfig {
        public int type;
        public String title;
        public HeaderClickListener callback;
    }

    private final TextView titleView;

    public DzhHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.rgb(0x1E, 0x64, 0xC8));
        Button back = new Button(context);
        back.setText(R.string.back);
        // Tag 0 is how init, and callers such as tests, find this button through
        // findViewWithTag(0). Changing it breaks that lookup.
        back.setTag(0);
        addView(back);
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(18);
        titleView.setGravity(Gravity.CENTER);
        // A width of 0 with weight 1 gives the title all the space left after the back button.
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public void init(Context context, HeaderTitleSetter setter) {
        final HeaderConfig config = new HeaderConfig();
        // configHeader runs before the title is read, so only a title set inside it is shown.
        setter.configHeader(context, config);
        setter.setHeader(this);
        titleView.setText(config.title);
        findViewWithTag(0).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback is read at click time from the captured config, so a null callback
                // silently ignores the tap. The boolean it returns is discarded.
                if (config.callback != null) {
                    config.callback.onClick(v);
                }
            }
        });
    }
}
