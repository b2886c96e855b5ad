// Stand-in for the app's feed server, which can't be had here: a small HTTP server on this
// machine's loopback that answers a GET at /latest, the path of Constant.CATEGORY_ITEM_URL, with
// a feed file read anew on each request; any other path gets 404.
// Run: java stubs/FeedServer.java [port, 8080] [feed file, stubs/latest.json]

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;

public class FeedServer {
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path feed = Path.of(args.length > 1 ? args[1] : "stubs/latest.json");
        HttpServer server = HttpServer.create(
                new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            if (exchange.getRequestMethod().equals("GET")
                    && exchange.getRequestURI().getPath().equals("/latest")) {
                byte[] body = Files.readAllBytes(feed);
                exchange.getResponseHeaders().set("Content-Type", "application/json");
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            } else {
                exchange.sendResponseHeaders(404, -1);
            }
            exchange.close();
        });
        server.start();
        System.out.println("Serving " + feed + " at http://localhost:" + port + "/latest");
    }
}
