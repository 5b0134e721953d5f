/*
 * Maps a query function id to two parallel arrays, captions and reply keys, where index i of one
 * matches index i of the other.
 */
package com.android.dazhihui.ui.delegate.config;

/**
 * The captions and reply keys of the trade queries' fields.
 */
public class TradeConfig {
    /** 12133: the margin account's figures; the first five are shown on the menu. */
    private static final String[][] FIELDS_12133 = {
            { "总资产", "净资产", "可用资金", "维持担保比例", "浮动盈亏", "币种", "当日盈亏", "累计盈亏" },
            { "1059", "1060", "1078", "1605", "1064", "1028", "2223", "6099" } };

    /** {captions, keys} of the given id; {null, null} for an id that has no fields. */
    public static String[][] getFields(String id) {
        if ("12133".equals(id)) {
            return FIELDS_12133;
        }
        // A fresh pair of nulls, so callers must check each array before using it.
        return new String[][] { null, null };
    }
}
