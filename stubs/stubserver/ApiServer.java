// Stand-in for the app's API server (the other end of ApiService), on the JDK's HTTP server,
// bound to this machine's loopback address. /ip answers the caller's own address as plain
// text; /config and /channels answer the JSON data file. Start it on its own with
//   java stubs/stubserver/ApiServer.java PORT [DATA_FILE]
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ApiServer {
    public static final String DEFAULT_DATA = "stubs/stubserver/server-data.json";

    /** The paths asked for, in order. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    private final HttpServer server;
    private final Path dataFile;

    /** Starts the server; port 0 takes a free one. */
    public ApiServer(int port, Path dataFile) throws IOException {
        this.dataFile = dataFile;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        requests.add(path);
        int status = 200;
        String type = "application/json";
        byte[] body;
        if (path.equals("/ip")) {
            type = "text/plain";
            body = exchange.getRemoteAddress().getAddress().getHostAddress().getBytes(StandardCharsets.UTF_8);
        } else if (path.equals("/config") || path.equals("/channels")) {
            body = Files.readAllBytes(dataFile);
        } else {
            status = 404;
            type = "text/plain";
            body = "Not found".getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        ApiServer server = new ApiServer(Integer.parseInt(args[0]), Paths.get(args.length > 1 ? args[1] : DEFAULT_DATA));
        System.out.println("API server at " + server.getBaseUrl());
    }
}
