// Replacement server for the app's backend (stubs/server): JDK HttpServer + org.json on 127.0.0.1.
// State lives in memory (db), seeded from data.json; routes /<prefix>/<CONSTANT_NAME>/<args...> to handlers.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

public class ReplacementServer {
    public interface Handler { JSONObject handle(Req r) throws Exception; }

    /** A rejection: answered as the endpoint's failure envelope (see failOf). */
    public static class Fail extends RuntimeException { public Fail(String msg) { super(msg); } }

    public static class Req {
        public final String name; public final List<String> args; public final Map<String, String> params;
        public int code = 200; public byte[] bytes; public String type = "application/json; charset=utf-8";
        Req(String name, List<String> args, Map<String, String> params) { this.name = name; this.args = args; this.params = params; }
        public String arg(int i) { return i < args.size() ? args.get(i) : ""; }
        public String rest() { return String.join("/", args); }
        public String p(String k) { String v = params.get(k); return v == null || v.equals("null") ? "" : v.trim(); }
        /** Copies parameters into a row: "ROW_KEY=param ..." (or "key" when both are the same). */
        public JSONObject into(JSONObject row, String map) throws Exception {
            for (String f : map.split(" ")) { String[] kv = f.split("="); row.put(kv[0], p(kv[kv.length - 1])); }
            return row;
        }
    }

    public final JSONObject db;
    private final HttpServer http;
    private final Map<String, Handler> handlers = new HashMap<>();
    private final Map<String, String> arrays = new HashMap<>();

    public static ReplacementServer start(int port) {
        try {
            ReplacementServer s = new ReplacementServer(port, System.getProperty("server.data", "stubs/server/data.json"));
            AccountEndpoints.register(s);
            PurchaseEndpoints.register(s);
            s.http.start();
            return s;
        } catch (Exception e) { throw new IllegalStateException(e); }
    }

    public static void main(String[] a) {
        ReplacementServer s = start(Integer.getInteger("server.port", 8080));
        System.out.println("Replacement server on http://127.0.0.1:" + s.port() + "/");
    }

    ReplacementServer(int port, String data) throws Exception {
        db = new JSONObject(new String(Files.readAllBytes(Paths.get(data)), StandardCharsets.UTF_8));
        Map<String, Double> run = new HashMap<>();
        for (JSONObject e : list("ledger")) {
            double before = run.getOrDefault(e.getString("MEMBER_ID"), 0.0), after = before + e.getDouble("AMOUNT");
            run.put(e.getString("MEMBER_ID"), after);
            e.put("PRIOR_BALANCE", money(before)).put("CURRENT_BALANCE", money(after));
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", ex -> { try { serve(ex); } finally { ex.close(); } });
    }

    public int port() { return http.getAddress().getPort(); }

    public void stop() { http.stop(0); }

    /** Registers a handler; array names the failure envelope: "x_message" = {"success":"0",x:msg}, null = {"status":"0","message":msg}. */
    public void on(String name, String array, Handler h) { handlers.put(name, h); arrays.put(name, array); }

    private synchronized void serve(HttpExchange ex) throws IOException {
        String[] seg = ex.getRequestURI().getRawPath().split("/", -1);
        List<String> args = new ArrayList<>();
        for (int i = 3; i < seg.length; i++) args.add(dec(seg[i].replace("+", "%2B")));
        Map<String, String> p = new HashMap<>();
        form(ex.getRequestURI().getRawQuery(), p);
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
        Req r = new Req(seg.length > 2 ? seg[2] : "", args, p);
        JSONObject out;
        try {
            if (body.startsWith("{")) {
                JSONObject o = new JSONObject(body);
                for (Iterator<String> k = o.keys(); k.hasNext(); ) { String n = k.next(); p.put(n, o.optString(n)); }
            } else form(body, p);
            p.remove("");
            Handler h = handlers.get(r.name);
            if (h == null) throw new Fail("Unknown endpoint " + r.name);
            out = h.handle(r);
        } catch (Fail f) {
            out = failOf(arrays.get(r.name), f.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            out = failOf(arrays.get(r.name), "Server error: " + e.getMessage());
        }
        byte[] b = r.bytes != null ? r.bytes : out.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", r.type);
        ex.sendResponseHeaders(r.code, b.length == 0 ? -1 : b.length);
        if (b.length > 0) ex.getResponseBody().write(b);
    }

    private JSONObject failOf(String array, String msg) {
        if (array == null) return row("status", "0", "message", msg);
        if (array.endsWith("_message")) return row("success", "0", array, msg);
        return answer(array, "0", msg);
    }

    private static void form(String s, Map<String, String> p) {
        if (s == null) return;
        for (String f : s.split("&")) {
            int i = f.indexOf('=');
            if (!f.isEmpty()) p.put(dec(i < 0 ? f : f.substring(0, i)), i < 0 ? "" : dec(f.substring(i + 1)));
        }
    }

    private static String dec(String s) { return URLDecoder.decode(s, StandardCharsets.UTF_8); }

    // ---- envelopes ----
    public JSONObject row(Object... kv) {
        JSONObject o = new JSONObject();
        try { for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]); } catch (Exception e) { throw new IllegalStateException(e); }
        return o;
    }

    /** {"status":st, array:[{"STATUS":st,"MESSAGE_DESC":msg, extra...}]} */
    public JSONObject answer(String array, String st, String msg, Object... extra) {
        return row("status", st, array, new JSONArray().put(merge(row("STATUS", st, "MESSAGE_DESC", msg), row(extra))));
    }

    public JSONObject done(String array, String msg, Object... extra) { return answer(array, "1", msg, extra); }

    public JSONObject fail(String array, String msg) { return answer(array, "0", msg); }

    /** status "1" with the rows, even when there are none. */
    public JSONObject ok(String array, List<JSONObject> rows) { return row("status", "1", array, new JSONArray(rows)); }

    /** status "1" with the rows, or "0" with an empty array. */
    public JSONObject some(String array, List<JSONObject> rows) { return row("status", rows.isEmpty() ? "0" : "1", array, new JSONArray(rows)); }

    /** status "1" with the rows, or "0" with one message row. */
    public JSONObject list(String array, List<JSONObject> rows, String none) { return rows.isEmpty() ? fail(array, none) : ok(array, rows); }

    // ---- state ----
    public JSONArray rows(String table) {
        JSONArray a = db.optJSONArray(table);
        if (a == null) merge(db, row(table, a = new JSONArray()));
        return a;
    }

    public List<JSONObject> list(String table) {
        List<JSONObject> l = new ArrayList<>();
        JSONArray a = rows(table);
        for (int i = 0; i < a.length(); i++) l.add(a.optJSONObject(i));
        return l;
    }

    /** Rows whose key equals val (case-insensitive, trimmed). */
    public List<JSONObject> all(String table, String key, String val) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject o : list(table)) if (o.optString(key).trim().equalsIgnoreCase(val.trim())) l.add(o);
        return l;
    }

    public List<JSONObject> newest(String table, String key, String val) { List<JSONObject> l = all(table, key, val); Collections.reverse(l); return l; }

    public JSONObject find(String table, String key, String val) { List<JSONObject> l = all(table, key, val); return l.isEmpty() ? null : l.get(0); }

    /** Appends a row with the next numeric id in idKey. */
    public JSONObject add(String table, String idKey, JSONObject row) throws Exception {
        long max = 0;
        for (JSONObject o : list(table)) try { max = Math.max(max, Long.parseLong(o.optString(idKey))); } catch (NumberFormatException e) { }
        rows(table).put(row.put(idKey, String.valueOf(max + 1)));
        return row;
    }

    /** A copy without the lower-case (internal) keys. */
    public JSONObject copy(JSONObject o) {
        JSONObject c = new JSONObject();
        for (Iterator<String> k = o.keys(); k.hasNext(); ) {
            String n = k.next();
            if (!Character.isLowerCase(n.charAt(0))) try { c.put(n, o.get(n)); } catch (Exception e) { throw new IllegalStateException(e); }
        }
        return c;
    }

    public JSONObject merge(JSONObject into, JSONObject from) { for (Iterator<String> k = from.keys(); k.hasNext(); ) { String n = k.next(); try { into.put(n, from.get(n)); } catch (Exception e) { throw new IllegalStateException(e); } } return into; }

    /** New row from "OUT=SRC ..." (or "KEY" to keep the name). */
    public JSONObject pick(JSONObject src, String map) throws Exception {
        JSONObject o = new JSONObject();
        for (String f : map.split(" ")) { String[] kv = f.split("="); o.put(kv[0], src.optString(kv[kv.length - 1])); }
        return o;
    }

    public JSONObject member(String id) { JSONObject m = find("members", "MEMBER_ID", id); if (m == null) throw new Fail("Member not found."); return m; }

    public void token(JSONObject m, Req r) { if (!m.optString("TOKEN_ID").equals(r.p("token_id"))) throw new Fail("Invalid token. Please refresh and try again."); }

    public String name(String group, String code) { JSONObject g = db.optJSONObject("codes").optJSONObject(group); return g == null ? code : g.optString(code, code); }

    public String locName(String id) { JSONObject l = find("locations", "LOC_ID", id); return l == null ? "" : l.optString("LOCATION_NAME"); }

    // ---- wallet, points, notifications, mail ----
    /** {credits, debits} of the member's ledger. */
    public double[] wallet(String mid) {
        double[] w = new double[2];
        for (JSONObject e : all("ledger", "MEMBER_ID", mid)) { double a = e.optDouble("AMOUNT"); w[a > 0 ? 0 : 1] += Math.abs(a); }
        return w;
    }

    public double balance(String mid) { double[] w = wallet(mid); return w[0] - w[1]; }

    /** Writes a ledger row (amount signed: + credit, - debit) with extra key/values. */
    public JSONObject ledger(String mid, String kind, double amount, Object... extra) throws Exception {
        double before = balance(mid);
        return add("ledger", "ID", merge(row("MEMBER_ID", mid, "DATE", now(), "KIND", kind, "AMOUNT", money(amount),
                "PRIOR_BALANCE", money(before), "CURRENT_BALANCE", money(before + amount)), row(extra)));
    }

    public JSONObject debit(String mid, double amount, String kind, Object... extra) throws Exception {
        if (balance(mid) + 0.001 < amount) throw new Fail("Insufficient balance.");
        return ledger(mid, kind, -amount, extra);
    }

    /** Parses a positive amount, else Fail. */
    public double amount(String s) {
        try { double a = Double.parseDouble(s.replace(",", "")); if (a > 0) return a; } catch (NumberFormatException e) { }
        throw new Fail("Invalid amount.");
    }

    public long[] points(String mid) {
        long[] p = new long[2];
        for (JSONObject e : all("points", "MEMBER_ID", mid)) { long v = e.optLong("REWARD_POINT"); p[v > 0 ? 0 : 1] += Math.abs(v); }
        return p;
    }

    public JSONObject point(String mid, long pts, String type, String loc) throws Exception {
        return add("points", "REWARD_ID", row("MEMBER_ID", mid, "REWARD_DATE", now(), "LOC_ID", loc, "REWARD_TYPE", type, "REWARD_POINT", String.valueOf(pts)));
    }

    public JSONObject notify(String mid, String code, String msg, String loc, String amount) throws Exception {
        return add("notifications", "NOTIFICATION_ID", row("NOTIFICATION_MEMBER_ID", mid, "NOTIFICATION_TYPE", "INFO", "NOTIFICATION_CODE", code,
                "NOTIFICATION_CODE_MESSAGE", msg, "NOTIFICATION_DATE", now(), "NOTIFICATION_READ", "N", "NOTIFICATION_LOC_ID", loc,
                "NOTIFICATION_AMOUNT", amount, "CREATED_DATE", now(), "UPDATED_DATE", now()));
    }

    /** No mail can be sent: the mail goes to the "outbox" table and to the console. */
    public void mail(String to, String subject, String body) throws Exception {
        add("outbox", "ID", row("TO", to, "SUBJECT", subject, "BODY", body, "DATE", now()));
        System.out.println("[mail to " + to + "] " + subject + ": " + body);
    }

    public String newToken() { return UUID.randomUUID().toString().replace("-", ""); }

    public String money(double a) { return String.format(Locale.US, "%.2f", a); }

    public String now() { return fmt("yyyy-MM-dd HH:mm:ss"); }

    public String fmt(String pattern) { return new SimpleDateFormat(pattern, Locale.US).format(new Date()); }

    public Date date(String s) throws Exception { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(s); }

    public static String md5(String s) throws Exception {
        StringBuilder b = new StringBuilder();
        for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) b.append(String.format("%02x", x));
        return b.toString();
    }

    /** An image endpoint: a small PNG, coloured from the id, for a row of table with key = id; else 404. */
    public void image(String name, String table, String key) {
        on(name, null, r -> {
            if (find(table, key, r.rest()) == null) { r.code = 404; r.bytes = new byte[0]; return null; }
            BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
            int c = (name + r.rest()).hashCode() & 0xFFFFFF;
            for (int i = 0; i < 48 * 48; i++) img.setRGB(i % 48, i / 48, c);
            ByteArrayOutputStream o = new ByteArrayOutputStream();
            ImageIO.write(img, "png", o);
            r.bytes = o.toByteArray(); r.type = "image/png";
            return null;
        });
    }
}
