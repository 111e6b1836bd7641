package com.hk.standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPOutputStream;

/**
 * STAND-IN for the app maker's label server, which can't be had. It answers the endpoints that
 * com.hk.calnovan.task.Config builds (/api/BDS//ExcuteByLabel, GetTableByLabel, GetTablesByLabel,
 * GetTablesByLabels, SubmitTableByLabel, SubmitTablesByLabel, GetWhenNotLoginedIn) and the files under /res/.
 * Each label is answered by the SQL of its entry in labels*.txt over an in-memory H2 database loaded
 * from seed*.sql. Entry lines (run in order, in one transaction):
 *   check:   a row means failure, its first cell is the message (any further cells are the MsgList)
 *   exec:    an update
 *   rows:    an update run once for each row of the submitted table (rows1/rows2 for table1/table2)
 *   list: / list0..list9:  a query whose rows are the reply's table
 *   msg:     first cell of a query is Msg;  msglist: the cells of a query are MsgList;  ask: a row sets IsAsk
 * A label that several parts of the app share may have an entry in each part's file: the entries run one after
 * the other (each part guards its steps by the request's bill type), and their lists add up.
 * Placeholders, bound as parameters: :pN (request param N), :rN (cell N of the submitted row), :dN
 * (listDetail N), :company, :user. {pN} puts an SQL fragment that the app itself sends in as given.
 * Start: java com.hk.standin.LabelServer PORT [DIR]; it listens on 127.0.0.1 only.
 */
public class LabelServer {
    private static final Pattern PLACEHOLDER = Pattern.compile(":(p|r|d)(\\d+)|:(company|user)\\b");
    private final Map<String, List<String[]>> labels = new LinkedHashMap<>();
    private final Connection db;
    private final File dir;
    private HttpServer http;

    public LabelServer(File dir) throws Exception {
        this.dir = dir;
        db = DriverManager.getConnection("jdbc:h2:mem:hk" + System.nanoTime() + ";DATABASE_TO_UPPER=FALSE;CASE_INSENSITIVE_IDENTIFIERS=TRUE");
        try (Statement st = db.createStatement()) {
            for (File f : files("seed")) st.execute("RUNSCRIPT FROM '" + f.getAbsolutePath().replace("'", "''") + "' CHARSET 'UTF-8'");
        }
        db.setAutoCommit(false);
        List<String[]> entry = null;
        List<String> lines = new ArrayList<>();
        for (File f : files("labels")) lines.addAll(Files.readAllLines(f.toPath(), StandardCharsets.UTF_8));
        for (String line : lines) {
            if (line.startsWith("#") || line.trim().isEmpty()) continue;
            if (line.startsWith("== ")) {
                entry = labels.computeIfAbsent(line.substring(3).trim(), k -> new ArrayList<>());
            } else if (line.startsWith(" ") || line.startsWith("\t")) {
                String[] last = entry.get(entry.size() - 1);
                last[1] += "\n" + line;
            } else {
                int i = line.indexOf(':');
                entry.add(new String[]{line.substring(0, i).trim(), line.substring(i + 1)});
            }
        }
    }

    /** seed.sql then seed_*.sql, labels.txt then labels_*.txt: each part of the app keeps its own data file. */
    private File[] files(String prefix) {
        File[] fs = dir.listFiles((d, n) -> n.startsWith(prefix) && (n.endsWith(".sql") || n.endsWith(".txt")));
        Arrays.sort(fs);
        return fs;
    }

    public int start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** Runs a query against the stand-in's database, for looking at what a job stored. */
    public synchronized List<Map<String, String>> query(String sql, Object... params) throws SQLException {
        try (PreparedStatement ps = db.prepareStatement(sql)) {
            for (int i = 0; i < params.length; i++) ps.setObject(i + 1, params[i]);
            List<Map<String, String>> rows = new ArrayList<>();
            try (ResultSet rs = ps.executeQuery()) {
                ResultSetMetaData md = rs.getMetaData();
                while (rs.next()) {
                    Map<String, String> row = new LinkedHashMap<>();
                    for (int c = 1; c <= md.getColumnCount(); c++) row.put(md.getColumnLabel(c), text(rs.getString(c)));
                    rows.add(row);
                }
            } finally {
                db.commit();
            }
            return rows;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] out;
        if (path.startsWith("/res/")) {
            File f = new File(new File(dir, "res"), path.substring(5));
            if (!f.isFile() || !f.getCanonicalPath().startsWith(new File(dir, "res").getCanonicalPath())) {
                ex.sendResponseHeaders(404, -1);
                ex.close();
                return;
            }
            out = Files.readAllBytes(f.toPath());
        } else {
            String endpoint = path.substring(path.lastIndexOf('/') + 1);
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            out = answer(endpoint, JsonParser.parseString(body).getAsJsonObject()).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        }
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    synchronized String answer(String endpoint, JsonObject req) {
        JsonObject reply = new JsonObject();
        String label = str(req.get("label"));
        List<String[]> entry = labels.get(label);
        if (entry == null) return fail("未知的标签:" + label);
        Map<String, Object> vars = new LinkedHashMap<>();
        vars.put("company", str(req.get("CompanyID")));
        vars.put("user", str(req.get("UserID")));
        putAll(vars, "p", req.get("list"));
        putAll(vars, "d", req.get("listDetail"));
        JsonArray msgList = new JsonArray();
        String msg = "";
        boolean ask = false;
        try {
            for (String[] step : entry) {
                String kind = step[0], sql = step[1];
                if (kind.startsWith("rows")) {
                    String n = kind.substring(4);
                    JsonElement t = req.get("table" + (n.isEmpty() ? "" : n));
                    if (t == null || t.isJsonNull()) t = req.get(n.isEmpty() ? "table0" : "list" + n);
                    if (t == null || !t.isJsonArray()) continue;
                    for (JsonElement row : t.getAsJsonArray()) {
                        Map<String, Object> rv = new LinkedHashMap<>(vars);
                        if (row.isJsonArray()) putAll(rv, "r", row);
                        else {
                            int i = 1;
                            for (Map.Entry<String, JsonElement> e : row.getAsJsonObject().entrySet()) rv.put("r" + i++, str(e.getValue()));
                        }
                        update(sql, rv);
                    }
                    continue;
                }
                if (kind.equals("exec")) {
                    update(sql, vars);
                    continue;
                }
                List<List<String>> rows = new ArrayList<>();
                List<String> cols = select(sql, vars, rows);
                if (kind.equals("check")) {
                    if (!rows.isEmpty()) {
                        db.rollback();
                        return fail(rows.get(0).get(0), rows.get(0).subList(1, rows.get(0).size()));
                    }
                } else if (kind.equals("msg")) {
                    if (!rows.isEmpty()) msg = rows.get(0).get(0);
                } else if (kind.equals("msglist")) {
                    for (List<String> r : rows) for (String c : r) msgList.add(c);
                } else if (kind.equals("ask")) {
                    ask |= !rows.isEmpty();
                } else if (kind.startsWith("list")) {
                    JsonArray list = reply.has(kind) ? reply.getAsJsonArray(kind) : new JsonArray();
                    for (List<String> r : rows) {
                        JsonObject o = new JsonObject();
                        for (int c = 0; c < cols.size(); c++) o.addProperty(cols.get(c), r.get(c));
                        list.add(o);
                    }
                    reply.add(kind, list);
                }
            }
            db.commit();
        } catch (SQLException e) {
            try {
                db.rollback();
            } catch (SQLException ignored) {
            }
            return fail("服务器错误:" + e.getMessage());
        }
        reply.addProperty("Msg", msg);
        reply.add("MsgList", msgList);
        reply.addProperty("IsAsk", ask);
        reply.addProperty("IsOK", true);
        if (endpoint.startsWith("Get")) {
            JsonObject wrap = new JsonObject();
            wrap.addProperty("IsOK", true);
            wrap.addProperty("Msg", msg);
            wrap.add("MsgList", msgList);
            wrap.addProperty("CompressData", gzipBase64(new Gson().toJson(reply)));
            return wrap.toString();
        }
        return reply.toString();
    }

    private List<String> select(String sql, Map<String, Object> vars, List<List<String>> rows) throws SQLException {
        try (PreparedStatement ps = prepare(sql, vars); ResultSet rs = ps.executeQuery()) {
            ResultSetMetaData md = rs.getMetaData();
            List<String> cols = new ArrayList<>();
            for (int c = 1; c <= md.getColumnCount(); c++) cols.add(md.getColumnLabel(c));
            while (rs.next()) {
                List<String> r = new ArrayList<>();
                for (int c = 1; c <= cols.size(); c++) r.add(text(rs.getString(c)));
                rows.add(r);
            }
            return cols;
        }
    }

    private void update(String sql, Map<String, Object> vars) throws SQLException {
        try (PreparedStatement ps = prepare(sql, vars)) {
            ps.executeUpdate();
        }
    }

    private PreparedStatement prepare(String sql, Map<String, Object> vars) throws SQLException {
        for (Map.Entry<String, Object> e : vars.entrySet()) sql = sql.replace("{" + e.getKey() + "}", String.valueOf(e.getValue()));
        Matcher m = PLACEHOLDER.matcher(sql);
        List<Object> params = new ArrayList<>();
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            String key = m.group(3) != null ? m.group(3) : m.group(1) + m.group(2);
            params.add(vars.containsKey(key) ? vars.get(key) : "");
            m.appendReplacement(sb, "?");
        }
        m.appendTail(sb);
        PreparedStatement ps = db.prepareStatement(sb.toString());
        for (int i = 0; i < params.size(); i++) ps.setObject(i + 1, params.get(i));
        return ps;
    }

    private static void putAll(Map<String, Object> vars, String prefix, JsonElement arr) {
        if (arr == null || !arr.isJsonArray()) return;
        int i = 1;
        for (JsonElement e : arr.getAsJsonArray()) vars.put(prefix + i++, str(e));
    }

    private static String str(JsonElement e) {
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static String text(String s) {
        return s == null ? "" : s;
    }

    private static String fail(String msg) {
        return fail(msg, new ArrayList<String>());
    }

    private static String fail(String msg, List<String> msgList) {
        JsonObject o = new JsonObject();
        o.addProperty("IsOK", false);
        o.addProperty("Msg", msg);
        JsonArray list = new JsonArray();
        for (String m : msgList) list.add(m);
        o.add("MsgList", list);
        o.addProperty("IsAsk", false);
        return o.toString();
    }

    private static String gzipBase64(String s) {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            try (GZIPOutputStream gz = new GZIPOutputStream(bos)) {
                gz.write(s.getBytes(StandardCharsets.UTF_8));
            }
            return Base64.getEncoder().encodeToString(bos.toByteArray());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8052;
        LabelServer s = new LabelServer(new File(args.length > 1 ? args[1] : "stubs/server"));
        System.out.println("stand-in label server on http://127.0.0.1:" + s.start(port));
    }
}
