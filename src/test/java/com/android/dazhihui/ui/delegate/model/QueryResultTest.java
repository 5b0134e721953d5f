/*
 * Checks that QueryResult builds queries whose fields survive the wire, and that it parses tab-
 * and newline-separated replies. Also pins TradeHelper's value, code and date formatting and its
 * query header, and the TradeConfig field table.
 */
package com.android.dazhihui.ui.delegate.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.android.dazhihui.ui.delegate.config.TradeConfig;

import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;

public class QueryResultTest {

    @Test
    public void queryFieldsSurviveTheWireAndRepliesReadByRow() {
        // set chains and turns the int 0 into "0". The content value holds a real tab, a newline
        // and a literal backslash-n. Since tab and newline also separate fields and rows, build
        // must encode them in a way parse undoes.
        QueryResult query = new QueryResult().set("function", "12938").set("1206", 0).set("content", "a\tb\nc\\n");
        // The first line is the status, and each later line is one row of key=value pairs. Row 1
        // has no 1037, so getValue returns null for it.
        String reply = "ok=1\n1036=780001\t1037=甲\n1036=780002";
        QueryResult parsed = QueryResult.parse(reply.getBytes(StandardCharsets.UTF_8));

        assertEquals("a\tb\nc\\n", parseHeader(query, "content"));
        assertEquals("0", parseHeader(query, "1206"));
        assertTrue(parsed.isSuccess());
        assertEquals(2, parsed.getRowCount());
        assertEquals("甲", parsed.getValue(0, "1037"));
        assertNull(parsed.getValue(1, "1037"));

        // A failed status line can carry the message on the same line, and yields no rows.
        QueryResult failure = QueryResult.parse("ok=0\tmessage=账号不存在".getBytes(StandardCharsets.UTF_8));
        assertFalse(failure.isSuccess());
        assertEquals("账号不存在", failure.getMessage());
        assertEquals(0, failure.getRowCount());
    }

    /**
     * Prefixing "ok=1\n" turns the built query into row 0 of a successful reply.
     */
    private static String parseHeader(QueryResult query, String key) {
        // the header of a query reads back through a reply whose row is that header
        return QueryResult.parse(("ok=1\n" + new String(query.build(), StandardCharsets.UTF_8))
                .getBytes(StandardCharsets.UTF_8)).getValue(0, key);
    }

    @Test
    public void helpersFormatValuesCodesAndDates() {
        // Fields 1078 and 1064 are padded to two decimals, so 25000.5 becomes "25000.50" and -12.5
        // becomes "-12.50". Field 1028 passes through unchanged, and null stays null. formatCode
        // maps 0, 1 and 2 to names and returns any other code as is.
        assertEquals("25000.50", TradeHelper.formatValue("1078", "25000.5"));
        assertEquals("-12.50", TradeHelper.formatValue("1064", "-12.5"));
        assertEquals("人民币", TradeHelper.formatValue("1028", "人民币"));
        assertNull(TradeHelper.formatValue("1064", null));
        assertEquals("人民币|美元|港币|9", TradeHelper.formatCode("0") + "|" + TradeHelper.formatCode("1") + "|"
                + TradeHelper.formatCode("2") + "|" + TradeHelper.formatCode("9"));
        // getDateString(n) is the date n days ahead as yyyyMMdd. 86400000 ms is one day.
        assertEquals(new SimpleDateFormat("yyyyMMdd").format(new Date(System.currentTimeMillis() + 86400000L)),
                TradeHelper.getDateString(1));

        // createQuery stamps the current account and the function into the header. The account is
        // reset at once so later checks see no login.
        TradeHelper.setAccount("10001");
        QueryResult query = TradeHelper.createQuery("12132");
        TradeHelper.setAccount(null);
        assertEquals("10001", parseHeader(query, "account"));
        assertEquals("12132", parseHeader(query, "function"));
    }

    @Test
    public void fieldsAreKnownFor12133Only() {
        // getFields returns two parallel arrays of equal length. For an unknown function both
        // arrays are null, and no exception is thrown.
        String[][] fields = TradeConfig.getFields("12133");
        assertEquals(fields[0].length, fields[1].length);
        assertEquals("1064", fields[1][4]);
        assertNull(TradeConfig.getFields("99999")[0]);
        assertNull(TradeConfig.getFields("99999")[1]);
    }
}
