/*
 * Stand-in for the feed host www.feedhost.example: GET /smsapp/Default.aspx?Event=NAME answers a JSON
 * array [{"imagePath": "http://<host>/NAME/<file>"}, ...], one object for each image file in folder NAME
 * of the served folder, and GET /NAME/<file> answers that file. The app keeps its own URLs: the JVM's
 * http.proxyHost=127.0.0.1 and http.proxyPort=<port> send them here.
 * Usage: java feedhost.FeedHost <folder> <port>
 */
package feedhost;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

public class FeedHost {

    public static void main(String[] args) throws IOException {
        start(new File(args[0]), Integer.parseInt(args[1]));
    }

    /** Starts serving folder on 127.0.0.1:port (0: any free port) and returns the running server. */
    public static HttpServer start(final File folder, int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            URI uri = exchange.getRequestURI();
            byte[] body;
            String type;
            if (uri.getPath().equals("/smsapp/Default.aspx")) {
                String event = String.valueOf(uri.getQuery()).replaceFirst("^(.*&)?Event=([^&]*).*$", "$2");
                String[] names = new File(folder, event).list();
                StringBuilder json = new StringBuilder("[");
                if (names != null) {
                    Arrays.sort(names);
                    for (String name : names) {
                        if (String.valueOf(URLConnection.guessContentTypeFromName(name)).startsWith("image/")) {
                            json.append(json.length() > 1 ? "," : "").append("{\"imagePath\":\"http://")
                                    .append(exchange.getRequestHeaders().getFirst("Host"))
                                    .append('/').append(event).append('/').append(name).append("\"}");
                        }
                    }
                }
                body = json.append(']').toString().getBytes(StandardCharsets.UTF_8);
                type = "application/json";
            } else {
                File file = new File(folder, uri.getPath());
                if (!file.isFile()) {
                    exchange.sendResponseHeaders(404, -1);
                    exchange.close();
                    return;
                }
                body = Files.readAllBytes(file.toPath());
                type = URLConnection.guessContentTypeFromName(file.getName());
            }
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return server;
    }
}
