// Stand-in for the recommend and update servers (recommend.example, mobileapp.example and
// updates.example), which can't be had here: serves the files of a folder by the request's path,
// with 404 for what it lacks. Run: java stubs/recommend/RecommendServer.java PORT [FOLDER]
// (FOLDER defaults to stubs/recommend/files); the app reaches it through the JVM's proxy setting
// http.proxyHost=127.0.0.1, http.proxyPort=PORT.
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class RecommendServer {
    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        Path root = Paths.get(args.length > 1 ? args[1] : "stubs/recommend/files").toAbsolutePath().normalize();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            Path file = root.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
            if (file.startsWith(root) && Files.isRegularFile(file)) {
                byte[] body = Files.readAllBytes(file);
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
            } else {
                exchange.sendResponseHeaders(404, -1);
            }
            exchange.close();
        });
        server.start();
        System.out.println("serving " + root + " on 127.0.0.1:" + port);
    }
}
