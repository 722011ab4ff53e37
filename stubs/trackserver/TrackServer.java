// Stand-in for the tracking server that BiziTrack uploads its positions to: an HTTP server on
// 127.0.0.1 that takes GET / with id, timestamp, lat, lon, speed, bearing, batt and altitude,
// prints and keeps each position, answers 200, or 400 when id is missing or empty;
// any other path or method gets 404.
// Run: java stubs/trackserver/TrackServer.java PORT
package trackserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class TrackServer {
    public final List<Map<String, String>> positions = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    public TrackServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new LinkedHashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        int status;
        if (!exchange.getRequestMethod().equals("GET") || !exchange.getRequestURI().getPath().equals("/")) {
            status = 404;
        } else if (query.getOrDefault("id", "").isEmpty()) {
            status = 400;
        } else {
            status = 200;
            positions.add(query);
            System.out.println("position: " + query);
        }
        exchange.sendResponseHeaders(status, -1);
        exchange.close();
    }

    public static void main(String[] args) throws IOException {
        TrackServer trackServer = new TrackServer(Integer.parseInt(args[0]));
        System.out.println("TrackServer listening on 127.0.0.1:" + trackServer.port());
    }
}
