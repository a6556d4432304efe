package com.wm.common.feedback.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Small replacement of the maker's feedback server (FeedbackManager.FEEDBACK_URL and COMPLAIN_URL),
 * for the tests and the start: it listens on 127.0.0.1, keeps every feedback form posted to
 * /Statistics_branch/transit/addData and every complaint (a multipart form with its file) posted to
 * /Statistics_branch/api/saveUserComplaints, and answers {"code":"200"}, as the app expects; a
 * request that is no such post answers {"code":"400"}. Point the app at it with the system property
 * feedback.server = {@link #address()}.
 */
public final class FeedbackServer {

    public static final String ADD_DATA = "/Statistics_branch/transit/addData";
    public static final String SAVE_USER_COMPLAINTS = "/Statistics_branch/api/saveUserComplaints";

    private final HttpServer server;
    private final List<Map<String, String>> feedbacks = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    private final List<Map<String, byte[]>> complaints = Collections.synchronizedList(new ArrayList<Map<String, byte[]>>());

    private FeedbackServer(HttpServer server) {
        this.server = server;
    }

    /**
     * Starts a server on a free port of 127.0.0.1.
     */
    public static FeedbackServer start() throws IOException {
        HttpServer httpServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        final FeedbackServer feedbackServer = new FeedbackServer(httpServer);
        httpServer.createContext(ADD_DATA, feedbackServer::addData);
        httpServer.createContext(SAVE_USER_COMPLAINTS, feedbackServer::saveUserComplaints);
        httpServer.start();
        return feedbackServer;
    }

    public String address() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /**
     * The feedback forms received, oldest first, each as its fields.
     */
    public List<Map<String, String>> feedbacks() {
        synchronized (feedbacks) {
            return new ArrayList<>(feedbacks);
        }
    }

    /**
     * The complaints received, oldest first, each as the content of its parts by name.
     */
    public List<Map<String, byte[]>> complaints() {
        synchronized (complaints) {
            return new ArrayList<>(complaints);
        }
    }

    public void stop() {
        server.stop(0);
    }

    private void addData(HttpExchange exchange) throws IOException {
        String code = "400";
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if ("POST".equals(exchange.getRequestMethod()) && type != null
                && type.startsWith("application/x-www-form-urlencoded")) {
            Map<String, String> form = parseForm(new String(read(exchange.getRequestBody()), StandardCharsets.UTF_8));
            if (!form.isEmpty()) {
                feedbacks.add(form);
                code = "200";
            }
        }
        answer(exchange, code);
    }

    private void saveUserComplaints(HttpExchange exchange) throws IOException {
        String code = "400";
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if ("POST".equals(exchange.getRequestMethod()) && type != null
                && type.startsWith("multipart/form-data; boundary=")) {
            Map<String, byte[]> complaint = parseParts(read(exchange.getRequestBody()), type.substring(type.indexOf('=') + 1));
            if (!complaint.isEmpty()) {
                complaints.add(complaint);
                code = "200";
            }
        }
        answer(exchange, code);
    }

    private static void answer(HttpExchange exchange, String code) throws IOException {
        byte[] answer = ("{\"code\":\"" + code + "\"}").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        exchange.sendResponseHeaders(200, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toByteArray();
    }

    /**
     * Each part of a multipart body by its name. ISO-8859-1 keeps one char per byte, so a file's
     * bytes come back whole.
     */
    private static Map<String, byte[]> parseParts(byte[] body, String boundary) {
        Map<String, byte[]> parts = new LinkedHashMap<>();
        for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote("--" + boundary))) {
            int headersEnd = part.indexOf("\r\n\r\n");
            int name = part.indexOf("name=\"");
            if (headersEnd < 0 || name < 0 || name > headersEnd) {
                continue;
            }
            String content = part.substring(headersEnd + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            parts.put(part.substring(name + 6, part.indexOf('"', name + 6)), content.getBytes(StandardCharsets.ISO_8859_1));
        }
        return parts;
    }

    private static Map<String, String> parseForm(String body) throws IOException {
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return form;
    }
}
