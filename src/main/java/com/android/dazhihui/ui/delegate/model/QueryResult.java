/*
 * Builds a query's bytes with set and build, and turns a reply's bytes into a header and rows with
 * parse, read through isSuccess, getMessage, getRowCount and getValue. Both directions use one
 * line format, so the escaping in appendLine and unescape must stay exact inverses. Both maps keep
 * insertion order, so fields are written in the order they were set.
 */
package com.android.dazhihui.ui.delegate.model;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A query to the trade server or its reply. On the wire a message is UTF-8 text of lines split
 * by '\n'. The first line is the header, each further line one row of the reply; a line holds
 * fields "key=value" split by '\t'. In a value, '\\', '\t' and '\n' are written as "\\\\",
 * "\\t" and "\\n".
 * <p>
 * A query's header holds "function" (the function id), "account" and the query's fields. A
 * reply's header holds "ok" ("1" for success) and, on failure, "message".
 */
public class QueryResult {
    private final Map<String, String> header = new LinkedHashMap<String, String>();
    private final List<Map<String, String>> rows = new ArrayList<Map<String, String>>();

    /**
     * A later set of the same key replaces the value but keeps its first position, because
     * LinkedHashMap keeps insertion order.
     */
    public QueryResult set(String key, String value) {
        header.put(key, value);
        return this;
    }

    public QueryResult set(String key, int value) {
        return set(key, String.valueOf(value));
    }

    public byte[] build() {
        StringBuilder text = new StringBuilder();
        // The header is always the first line and each row follows after a '\n'. Values have their
        // newlines escaped, so a message with no rows contains no line break.
        appendLine(text, header);
        for (Map<String, String> row : rows) {
            text.append('\n');
            appendLine(text, row);
        }
        return text.toString().getBytes(StandardCharsets.UTF_8);
    }

    public static QueryResult parse(byte[] data) {
        QueryResult result = new QueryResult();
        // The limit -1 keeps trailing empty strings, so a reply ending in '\n' yields an empty
        // last row instead of losing it. An empty byte array gives one empty line and so an empty
        // header.
        String[] lines = new String(data, StandardCharsets.UTF_8).split("\n", -1);
        result.header.putAll(parseLine(lines[0]));
        for (int i = 1; i < lines.length; i++) {
            result.rows.add(parseLine(lines[i]));
        }
        return result;
    }

    public boolean isSuccess() {
        return "1".equals(header.get("ok"));
    }

    public String getMessage() {
        return header.get("message");
    }

    public int getRowCount() {
        return rows.size();
    }

    /** The value of key in the given row, or null where the row has no such key. */
    public String getValue(int row, String key) {
        // rows.get throws for a row outside 0 to getRowCount()-1, so callers check the count
        // first.
        return rows.get(row).get(key);
    }

    private static void appendLine(StringBuilder text, Map<String, String> fields) {
        boolean first = true;
        for (Map.Entry<String, String> field : fields.entrySet()) {
            if (!first) {
                text.append('\t');
            }
            first = false;
            // A null value is written as an empty one, so it reads back as "" and not as null.
            String value = field.getValue() == null ? "" : field.getValue();
            // Backslashes are escaped first; escaping them later would double the backslashes just
            // added for tab and newline. Example: a value of a, tab, b is written as the four
            // characters a, backslash, t, b.
            text.append(field.getKey()).append('=')
                    .append(value.replace("\\", "\\\\").replace("\t", "\\t").replace("\n", "\\n"));
        }
    }

    private static Map<String, String> parseLine(String line) {
        Map<String, String> fields = new LinkedHashMap<String, String>();
        if (line.isEmpty()) {
            return fields;
        }
        // Splitting on raw tabs works because tabs inside values were escaped. Only the first '='
        // splits, so values may contain '='. A field with no '=', or with an empty key (eq of 0),
        // is dropped.
        for (String field : line.split("\t")) {
            int eq = field.indexOf('=');
            if (eq > 0) {
                fields.put(field.substring(0, eq), unescape(field.substring(eq + 1)));
            }
        }
        return fields;
    }

    private static String unescape(String value) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            // A backslash followed by t or n becomes a tab or a newline, and followed by anything
            // else becomes that character, so two backslashes give one. A lone backslash at the
            // end is kept.
            if (c == '\\' && i + 1 < value.length()) {
                char next = value.charAt(++i);
                out.append(next == 't' ? '\t' : next == 'n' ? '\n' : next);
            } else {
                out.append(c);
            }
        }
        return out.toString();
    }
}
