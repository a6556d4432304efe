package mellario.com.digitalclockdomo.theme.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

/**
 * Small replacement of the network theme server, for the tests and the start: it listens on
 * 127.0.0.1 and serves a folder of pictures. GET /themelist.json answers the list that
 * OKHttpHelper.getNetworkDigitalThemeList reads, one entry per picture of the folder (name, data =
 * the picture's address here, fileSize in bytes, uploadDate of its last change), in name order;
 * GET /{file name} answers the picture itself, 404 for anything else. Point the app at it with
 * the system property theme.server = {@link #address()}.
 */
public final class ThemeServer {

    private final HttpServer server;
    private final File folder;

    private ThemeServer(HttpServer server, File folder) {
        this.server = server;
        this.folder = folder;
    }

    /**
     * Starts a server on a free port of 127.0.0.1 over the pictures in folder.
     */
    public static ThemeServer start(File folder) throws IOException {
        HttpServer httpServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        ThemeServer themeServer = new ThemeServer(httpServer, folder);
        httpServer.createContext("/", themeServer::answer);
        httpServer.start();
        return themeServer;
    }

    public String address() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring(1);
        File picture = new File(folder, name);
        if (name.equals("themelist.json")) {
            send(exchange, 200, "application/json;charset=utf-8", list().getBytes(StandardCharsets.UTF_8));
        } else if (!name.isEmpty() && !name.contains("/") && picture.isFile()) {
            send(exchange, 200, "application/octet-stream", Files.readAllBytes(picture.toPath()));
        } else {
            send(exchange, 404, "text/plain", new byte[0]);
        }
    }

    private String list() {
        File[] pictures = folder.listFiles(File::isFile);
        if (pictures == null) {
            pictures = new File[0];
        }
        Arrays.sort(pictures);
        SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        StringBuilder json = new StringBuilder("[");
        for (File picture : pictures) {
            if (json.length() > 1) {
                json.append(',');
            }
            json.append("{\"name\":\"").append(picture.getName())
                    .append("\",\"data\":\"").append(address()).append('/').append(picture.getName())
                    .append("\",\"fileSize\":\"").append(picture.length())
                    .append("\",\"uploadDate\":\"").append(date.format(new Date(picture.lastModified())))
                    .append("\"}");
        }
        return json.append(']').toString();
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
