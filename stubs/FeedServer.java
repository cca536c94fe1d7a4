/*
 * Stand-in for the feed server: the server that publishes the app's manifest feed and the social
 * and contacts feeds that it links to. It serves the files of a folder (stubs/feeds, or the folder
 * given as the argument) on localhost, at the port that the manifestFeed string resource names.
 *
 * Run from the project's root: java stubs/FeedServer.java [folder]
 */
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FeedServer {
    public static void main(String[] args) throws Exception {
        Path root = Path.of(args.length > 0 ? args[0] : "stubs/feeds").toAbsolutePath().normalize();
        String strings = Files.readString(Path.of("src/main/res/values/values.xml"));
        Matcher feed = Pattern.compile("name=\"manifestFeed\">([^<]+)<").matcher(strings);
        if (!feed.find()) throw new IllegalStateException("no manifestFeed string resource");
        int port = URI.create(feed.group(1)).getPort();

        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", exchange -> {
            Path file = root.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
            if (!file.startsWith(root) || !Files.isRegularFile(file)) {
                exchange.sendResponseHeaders(404, -1);
            } else {
                byte[] body = Files.readAllBytes(file);
                String type = Files.probeContentType(file);
                exchange.getResponseHeaders().set("Content-Type", type != null ? type : "application/octet-stream");
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        server.start();
        System.out.println("Serving " + root + " at http://localhost:" + port + "/");
    }
}
