package mellario.com.digitalclockdomo.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Small replacement of the network time source that StandardTimeEvent (and LocalTimeEvent and
 * TimeUpdateEvent.getChinaUpdateEvent) read: the app asks a web page only for the HTTP Date
 * header of its answer. This server listens on 127.0.0.1 and answers every request with an empty
 * page whose Date header is the real current time. Point the app at it with the system property
 * time.server = {@link #address()}.
 */
public final class TimeServer {

    private final HttpServer server;
    private final AtomicInteger answered = new AtomicInteger();

    private TimeServer(HttpServer server) {
        this.server = server;
    }

    /**
     * Starts a server on a free port of 127.0.0.1.
     */
    public static TimeServer start() throws IOException {
        HttpServer httpServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        final TimeServer timeServer = new TimeServer(httpServer);
        httpServer.createContext("/", timeServer::answer);
        httpServer.start();
        return timeServer;
    }

    public String address() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /**
     * How many times the time was asked.
     */
    public int answered() {
        return answered.get();
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        exchange.getResponseHeaders().set("Date", DateTimeFormatter.RFC_1123_DATE_TIME.format(ZonedDateTime.now(java.time.ZoneOffset.UTC)));
        exchange.sendResponseHeaders(200, -1);
        exchange.close();
        answered.incrementAndGet();
    }
}
