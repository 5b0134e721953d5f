/*
 * Keeps one process-wide map of screen state behind an eagerly built singleton. The stock code is
 * written and read under the STOCK_CODE key, and remove clears any key.
 */
package com.android.dazhihui.ui.state;

import java.util.HashMap;
import java.util.Map;

/**
 * One map of app state shared by the screens.
 */
public class AppStateManager {
    public static final String STOCK_CODE = "stock_code";

    private static final AppStateManager instance = new AppStateManager();

    private final Map<String, Object> state = new HashMap<String, Object>();

    public static AppStateManager getInstance() {
        return instance;
    }

    public void setStockCode(String code) {
        state.put(STOCK_CODE, code);
    }

    public String getStockCode() {
        // The cast cannot fail, because setStockCode is the only writer to the private map. The
        // result is null before any set, or after remove(STOCK_CODE).
        return (String) state.get(STOCK_CODE);
    }

    public void remove(String key) {
        state.remove(key);
    }
}
