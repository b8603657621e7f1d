// Stand-in for the Piwigo-style gallery web service that the app's
// R.string.get_pictures names. It serves a folder of pictures (one subfolder
// per category id) for tests and the start example.
package gallery;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class GalleryServer {

    private static final String[] DERIVATIVES = {"2small", "xsmall", "small", "large"};

    private final File folder;
    private final String base;
    private final HttpServer server;
    private final ExecutorService executor = Executors.newFixedThreadPool(4);
    private final Map<String, AtomicInteger> hits = new ConcurrentHashMap<>();

    private GalleryServer(File folder, int port) throws IOException {
        this.folder = folder;
        this.base = "http://127.0.0.1:" + port;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/ws.php", this::listImages);
        server.createContext("/i/", this::serveImage);
        server.createContext("/picture/", this::countHit);
        server.setExecutor(executor);
    }

    public static GalleryServer start(File folder, int port) throws IOException {
        GalleryServer gallery = new GalleryServer(folder, port);
        gallery.server.start();
        return gallery;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    private void listImages(HttpExchange exchange) throws IOException {
        // The method and format parameters are never read, so any query on ws.php gets this image
        // list, unlike Piwigo, which chooses the web service call by its method parameter.
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        String cat = query.getOrDefault("cat_id", "");
        int page = Integer.parseInt(query.getOrDefault("page", "0"));
        int perPage = Integer.parseInt(query.getOrDefault("per_page", "30"));
        String[] names = new File(folder, cat).list((dir, name) -> new File(dir, name).isFile());
        if (names == null) {
            names = new String[0];
        }
        Arrays.sort(names);
        int from = Math.min(page * perPage, names.length);
        int to = Math.min(from + perPage, names.length);
        StringBuilder images = new StringBuilder();
        for (int i = from; i < to; i++) {
            String path = cat + "/" + names[i];
            String url = base + "/i/" + path;
            if (i > from) {
                images.append(",");
            }
            images.append("{\"id\":\"").append(i + 1)
                    .append("\",\"element_url\":\"").append(url)
                    .append("\",\"page_url\":\"").append(base).append("/picture/").append(path)
                    .append("\",\"hit\":\"").append(hitCounter(path).get())
                    .append("\",\"derivatives\":{");
            for (int d = 0; d < DERIVATIVES.length; d++) {
                if (d > 0) {
                    images.append(",");
                }
                // Each derivative URL points to the same file with a d parameter that serveImage
                // ignores because it reads only the path, so every size returns the original
                // bytes, unlike Piwigo, which serves resized copies.
                images.append("\"").append(DERIVATIVES[d]).append("\":{\"url\":\"")
                        .append(url).append("?d=").append(DERIVATIVES[d]).append("\"}");
            }
            images.append("}}");
        }
        String json = "{\"result\":{\"paging\":{\"page\":" + page + ",\"per_page\":" + perPage
                + ",\"count\":" + (to - from) + "},\"images\":[" + images + "]}}";
        send(exchange, 200, "application/json", json.getBytes(StandardCharsets.UTF_8));
    }

    private void serveImage(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/i/".length());
        File file = new File(folder, path);
        if (!file.isFile()) {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(exchange, 200, contentType(file.getName()), Files.readAllBytes(file.toPath()));
    }

    private void countHit(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/picture/".length());
        int count = hitCounter(path).incrementAndGet();
        String html = "<html><body>" + path + " seen " + count + " times</body></html>";
        send(exchange, 200, "text/html", html.getBytes(StandardCharsets.UTF_8));
    }

    private AtomicInteger hitCounter(String path) {
        return hits.computeIfAbsent(path, key -> new AtomicInteger());
    }

    private static Map<String, String> parseQuery(String query) {
        Map<String, String> result = new HashMap<>();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    result.put(pair.substring(0, eq), pair.substring(eq + 1));
                }
            }
        }
        return result;
    }

    private static String contentType(String name) {
        String lower = name.toLowerCase();
        if (lower.endsWith(".png")) {
            return "image/png";
        }
        if (lower.endsWith(".gif")) {
            return "image/gif";
        }
        return "image/jpeg";
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body)
            throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
