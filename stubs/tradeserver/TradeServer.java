/*
 * Stand-in for the broker's trade server, which can't be had here; not part of the app.
 *
 * It listens on the loopback port the app is set to (res/values trade_server_port) and answers
 * each query from a plain data file that it reads anew for every query. A data line is one record
 * of fields "key=value" split by tabs; "function" names the query it answers, "account" the
 * account it belongs to; lines starting with '#' are comments:
 *
 *   function=login     account=10001  password=135790
 *   function=12132     account=10001  1415=1  1059=...  1064=...   (asset rows, 12133 keys)
 *   function=12938     date=20261216  1036=780001  1037=...        (new stocks, any account)
 *   function=12522     account=10001  date=20261216  1036=...  1037=...  1219=...  (winning lots)
 *   function=robot     account=10001  agreed=1  content=...       (robot agreement)
 *   function=security  account=10001  message=...                 (security notice)
 *
 * Answers: login checks the password; 12132, robot and security return the account's records;
 * 12938 the new stocks whose date is the server's today, paged by 1206 (first row) and 1277
 * (rows); 12522 the account's lots dated from 1022 to 1023. An unknown function or account gets
 * a failure with a message. Messages are framed and written as QueryResult's comment says.
 *
 * Start: java stubs/tradeserver/TradeServer.java DATA_FILE [PORT]
 */
package tradeserver;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TradeServer implements Runnable {
    private static final List<String> FUNCTIONS = Arrays.asList("login", "12132", "12938", "12522", "robot", "security");

    private static final Pattern ESCAPED = Pattern.compile("\\\\(.)");

    private final ServerSocket serverSocket;
    private final File dataFile;

    public TradeServer(int port, File dataFile) throws IOException {
        this.dataFile = dataFile;
        serverSocket = new ServerSocket();
        serverSocket.setReuseAddress(true);
        serverSocket.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 18620;
        System.out.println("trade server stand-in on port " + port + ", data " + args[0]);
        new TradeServer(port, new File(args[0])).run();
    }

    public void start() {
        Thread thread = new Thread(this, "trade-server");
        thread.setDaemon(true);
        thread.start();
    }

    public void close() throws IOException {
        serverSocket.close();
    }

    @Override
    public void run() {
        while (!serverSocket.isClosed()) {
            try (Socket socket = serverSocket.accept()) {
                DataInputStream in = new DataInputStream(socket.getInputStream());
                DataOutputStream out = new DataOutputStream(socket.getOutputStream());
                while (true) {
                    byte[] query = new byte[in.readInt()];
                    in.readFully(query);
                    byte[] reply = answer(new String(query, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
                    out.writeInt(reply.length);
                    out.write(reply);
                    out.flush();
                }
            } catch (EOFException e) {
                // the client has sent all its queries
            } catch (IOException e) {
                if (!serverSocket.isClosed()) {
                    System.err.println("trade server stand-in: " + e);
                }
            }
        }
    }

    String answer(String text) throws IOException {
        Map<String, String> query = parseLine(text.split("\n")[0]);
        String function = query.get("function");
        String account = query.get("account");
        List<Map<String, String>> records = new ArrayList<>();
        for (String line : Files.readAllLines(dataFile.toPath(), StandardCharsets.UTF_8)) {
            if (!line.trim().isEmpty() && !line.startsWith("#")) {
                records.add(parseLine(line));
            }
        }
        if (!FUNCTIONS.contains(function)) {
            return fail("不支持的功能号: " + function);
        }
        Map<String, String> login = null;
        for (Map<String, String> record : records) {
            if ("login".equals(record.get("function")) && Objects.equals(record.get("account"), account)) {
                login = record;
            }
        }
        if (login == null) {
            return fail("账号不存在: " + account);
        }
        if (function.equals("login")) {
            return Objects.equals(login.get("password"), query.get("password")) ? "ok=1" : fail("交易密码错误");
        }
        String today = LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE);
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> record : records) {
            if (!function.equals(record.get("function"))) {
                continue;
            }
            if (function.equals("12938")) {
                if (today.equals(record.get("date"))) {
                    rows.add(record);
                }
            } else if (Objects.equals(record.get("account"), account)) {
                String date = record.get("date");
                if (!function.equals("12522") || (date != null
                        && date.compareTo(query.get("1022")) >= 0 && date.compareTo(query.get("1023")) <= 0)) {
                    rows.add(record);
                }
            }
        }
        if (function.equals("12938")) {
            int first = Math.min(rows.size(), Integer.parseInt(query.get("1206")));
            int count = Integer.parseInt(query.get("1277"));
            rows = rows.subList(first, Math.min(rows.size(), first + count));
        }
        StringBuilder reply = new StringBuilder("ok=1");
        for (Map<String, String> row : rows) {
            reply.append('\n').append(formatLine(row));
        }
        return reply.toString();
    }

    private static String fail(String message) {
        return "ok=0\tmessage=" + escape(message);
    }

    private static Map<String, String> parseLine(String line) {
        Map<String, String> fields = new LinkedHashMap<>();
        for (String field : line.split("\t")) {
            int eq = field.indexOf('=');
            if (eq > 0) {
                fields.put(field.substring(0, eq).trim(), ESCAPED.matcher(field.substring(eq + 1)).replaceAll(
                        m -> m.group(1).equals("n") ? "\n" : m.group(1).equals("t") ? "\t" : Matcher.quoteReplacement(m.group(1))));
            }
        }
        return fields;
    }

    private static String formatLine(Map<String, String> fields) {
        StringBuilder line = new StringBuilder();
        for (Map.Entry<String, String> field : fields.entrySet()) {
            if (line.length() > 0) {
                line.append('\t');
            }
            line.append(field.getKey()).append('=').append(escape(field.getValue()));
        }
        return line.toString();
    }

    private static String escape(String value) {
        return value.replace("\\", "\\\\").replace("\t", "\\t").replace("\n", "\\n");
    }
}
