package mellario.com.digitalclockdomo.http.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * Plain stand-in for the maker's account and pay server (BaseUtil.baseUrl, paths
 * appPay/api/user/info/...), for the tests and the start: it listens on 127.0.0.1 and answers every
 * call {"succ":false,"msg":"Not logged in"}, so no user is logged in and no skin is unlocked.
 * Point the app at it with the system property account.server = {@link #address()}.
 */
public final class AccountServer {

    private final HttpServer server;

    private AccountServer(HttpServer server) {
        this.server = server;
    }

    /**
     * Starts a server on a free port of 127.0.0.1.
     */
    public static AccountServer start() throws IOException {
        HttpServer httpServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        httpServer.createContext("/appPay/api/user/info/", AccountServer::notLoggedIn);
        httpServer.start();
        return new AccountServer(httpServer);
    }

    public String address() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private static void notLoggedIn(HttpExchange exchange) throws IOException {
        exchange.getRequestBody().close();
        byte[] answer = "{\"succ\":false,\"msg\":\"Not logged in\"}".getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        exchange.sendResponseHeaders(200, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }
}
