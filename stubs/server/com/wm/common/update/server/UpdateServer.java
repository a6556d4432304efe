package com.wm.common.update.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/**
 * Small replacement of the update server that UpdateManager asks, for the tests: it listens on
 * 127.0.0.1 and answers GET /version.json with the newest release of a data file (version.json
 * beside this file: versionCode, versionName, updateLogs), 404 for anything else. Point the app
 * at it with the system property update.server = {@link #address()}.
 */
public final class UpdateServer {

    public static final File DATA = new File("stubs/server/com/wm/common/update/server/version.json");

    private final HttpServer server;
    private final File data;

    private UpdateServer(HttpServer server, File data) {
        this.server = server;
        this.data = data;
    }

    /**
     * Starts a server on a free port of 127.0.0.1 over the release in data.
     */
    public static UpdateServer start(File data) throws IOException {
        HttpServer httpServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        UpdateServer updateServer = new UpdateServer(httpServer, data);
        httpServer.createContext("/", updateServer::answer);
        httpServer.start();
        return updateServer;
    }

    public String address() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        byte[] body = new byte[0];
        int code = 404;
        if (exchange.getRequestURI().getPath().equals("/version.json")) {
            body = Files.readAllBytes(data.toPath());
            code = 200;
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
