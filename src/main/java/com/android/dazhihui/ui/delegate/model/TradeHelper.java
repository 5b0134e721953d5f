/*
 * Holds the logged-in account in one static field: TradeLogin sets it, isLoggedIn tests it, and
 * createQuery writes it into every query's header. The other helpers are stateless formatting of
 * dates and reply values.
 */
package com.android.dazhihui.ui.delegate.model;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * The logged-in trade account and the helpers that build queries and format replies.
 */
public class TradeHelper {
    private static String account;

    public static boolean isLoggedIn() {
        return account != null;
    }

    /** Marks the account logged in; null logs out. */
    public static void setAccount(String loggedInAccount) {
        account = loggedInAccount;
    }

    /** A query of the given function for the logged-in account. */
    public static QueryResult createQuery(String functionId) {
        // A query built while logged out carries an empty account, because QueryResult writes null
        // values as empty.
        return new QueryResult().set("function", functionId).set("account", account);
    }

    /** Today plus the given days, as yyyyMMdd. */
    public static String getDateString(int days) {
        // Calendar rolls over months and years, so -1 on the first of a month gives the last day
        // of the previous month.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(calendar.getTime());
    }

    /** Numbers with two decimals; other text as it is. */
    public static String formatValue(String key, String value) {
        if (value == null) {
            return null;
        }
        try {
            // Example: "1059" gives "1059.00", and text such as "abc" fails to parse and is
            // returned unchanged. Locale.US keeps '.' as the decimal separator whatever the device
            // language.
            return String.format(Locale.US, "%.2f", Double.parseDouble(value.trim()));
        } catch (NumberFormatException e) {
            return value;
        }
    }

    /** The name of a 1028 currency code. */
    public static String formatCode(String code) {
        if ("0".equals(code)) {
            return "人民币";
        } else if ("1".equals(code)) {
            return "美元";
        } else if ("2".equals(code)) {
            return "港币";
        }
        return code;
    }
}
