package mellario.com.digitalclockdomo.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Small replacement of the weather service that utils.OKHttpHelper asks: it listens on 127.0.0.1
 * and answers GET /weather?city=..&country=.. (or ?coordinate=lat,lng, the nearest place) with the
 * place's line of a small data file (weather.csv beside this file: weather, temperature in whole
 * degrees Celsius, humidity, sunrise, sunset) and createTime, the day of the answer as yyyyMMdd,
 * which the clocks use to keep the weather for the day. An unknown place answers 404. Point the
 * app at it with the system property weather.server = {@link #address()}.
 */
public final class WeatherServer {

    public static final File DATA = new File("stubs/server/mellario/com/digitalclockdomo/server/weather.csv");

    private final HttpServer server;
    private final List<String[]> places = new ArrayList<>();

    private WeatherServer(HttpServer server) {
        this.server = server;
    }

    /**
     * Starts a server on a free port of 127.0.0.1 with the places of the data file.
     */
    public static WeatherServer start(File data) throws IOException {
        HttpServer httpServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        final WeatherServer weatherServer = new WeatherServer(httpServer);
        for (String line : Files.readAllLines(data.toPath(), StandardCharsets.UTF_8)) {
            if (!line.startsWith("#") && !line.trim().isEmpty()) {
                weatherServer.places.add(line.split(","));
            }
        }
        httpServer.createContext("/weather", weatherServer::answer);
        httpServer.start();
        return weatherServer;
    }

    public String address() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        String[] place = find(query);
        if (place == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        String json = "{\"weather\":\"" + place[4] + "\",\"temperature\":\"" + place[5]
                + "\",\"humidity\":\"" + place[6] + "\",\"sunrise\":\"" + place[7]
                + "\",\"sunset\":\"" + place[8] + "\",\"createTime\":\""
                + LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE) + "\"}";
        byte[] answer = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        exchange.sendResponseHeaders(200, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    private String[] find(Map<String, String> query) {
        String city = query.get("city");
        if (city != null) {
            for (String[] place : places) {
                if (place[0].equalsIgnoreCase(city)) {
                    return place;
                }
            }
            return null;
        }
        String coordinate = query.get("coordinate");
        if (coordinate == null || !coordinate.contains(",")) {
            return null;
        }
        double lat = Double.parseDouble(coordinate.split(",")[0]);
        double lng = Double.parseDouble(coordinate.split(",")[1]);
        String[] nearest = null;
        double best = Double.MAX_VALUE;
        for (String[] place : places) {
            double d = Math.pow(Double.parseDouble(place[2]) - lat, 2) + Math.pow(Double.parseDouble(place[3]) - lng, 2);
            if (d < best) {
                best = d;
                nearest = place;
            }
        }
        return nearest;
    }
}
