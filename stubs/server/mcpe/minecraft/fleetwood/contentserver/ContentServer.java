package mcpe.minecraft.fleetwood.contentserver;

import android.content.Context;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

/**
 * Stands in for the app's content hosts: the catalogue (one JSON list per url part), the banner
 * JSON, and the files and images the items point to. It listens on 127.0.0.1 at a free port.
 *
 * The JSON lives in stubs/server/data; "{BASE}" in it becomes this server's base url when it is
 * served. The files and images are made at start by {@link ContentFiles}, one for each
 * "{BASE}files/..." or "{BASE}images/..." link the JSON holds. Any other path answers 404, and
 * a method other than GET and HEAD 405.
 */
public final class ContentServer {

    public static final String BASE_TOKEN = "{BASE}";
    private static final Pattern LINK = Pattern.compile(Pattern.quote(BASE_TOKEN) + "((?:files|images)/[A-Za-z0-9_.-]+)");

    private static ContentServer running;

    private final HttpServer http;
    private final Path dataDir;
    private final Map<String, byte[]> files = new TreeMap<>();

    private ContentServer(Path dataDir) throws IOException {
        this.dataDir = dataDir;
        try (Stream<Path> json = Files.walk(dataDir)) {
            for (Path p : (Iterable<Path>) json.filter(p -> p.toString().endsWith(".json"))::iterator) {
                Matcher m = LINK.matcher(Files.readString(p));
                while (m.find()) files.computeIfAbsent(m.group(1), ContentFiles::build);
            }
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "content-server");
            t.setDaemon(true);
            return t;
        }));
        http.start();
    }

    /** Starts the server once (later calls return the same one). */
    public static synchronized ContentServer start() {
        if (running == null) {
            try {
                running = new ContentServer(findDataDir());
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return running;
    }

    /** The running server's base url, e.g. "http://127.0.0.1:41234/"; starts it if needed. */
    public static String baseUrl() {
        return start().base();
    }

    /**
     * Points the app at this server through the settings it already keeps: the working catalogue
     * base in json_base_prefs and the picked banner mirror in banner_base_prefs, neither expiring.
     */
    public static void pointAppAt(Context context) {
        String base = baseUrl();
        context.getSharedPreferences("json_base_prefs", Context.MODE_PRIVATE).edit()
                .putString("working_base", base)
                .putLong("working_base_ttl", Long.MAX_VALUE)
                .commit();
        context.getSharedPreferences("banner_base_prefs", Context.MODE_PRIVATE).edit()
                .putString("banner_pick", base)
                .putLong("banner_pick_ttl", Long.MAX_VALUE)
                .commit();
    }

    public String base() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public static synchronized void stop() {
        if (running != null) {
            running.http.stop(0);
            running = null;
        }
    }

    private static Path findDataDir() {
        Path dir = Paths.get("").toAbsolutePath();
        while (dir != null && !Files.isDirectory(dir.resolve("stubs/server/data"))) dir = dir.getParent();
        if (dir == null) throw new IllegalStateException("stubs/server/data not found above " + Paths.get("").toAbsolutePath());
        return dir.resolve("stubs/server/data");
    }

    private void handle(HttpExchange ex) throws IOException {
        try (ex) {
            String method = ex.getRequestMethod();
            if (!method.equals("GET") && !method.equals("HEAD")) {
                ex.sendResponseHeaders(405, -1);
                return;
            }
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            byte[] body = files.get(path);
            String type = path.endsWith(".png") ? "image/png" : "application/octet-stream";
            if (body == null) {
                Path json = jsonFor(path);
                if (json == null) {
                    ex.sendResponseHeaders(404, -1);
                    return;
                }
                body = Files.readString(json).replace(BASE_TOKEN, base()).getBytes(StandardCharsets.UTF_8);
                type = "application/json; charset=utf-8";
            }
            ex.getResponseHeaders().set("Content-Type", type);
            if (method.equals("HEAD")) {
                ex.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
                ex.sendResponseHeaders(200, -1);
                return;
            }
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    /** The data file for a .json path, or null when there is none. */
    private Path jsonFor(String path) {
        if (!path.endsWith(".json") || path.contains("..")) return null;
        Path p = dataDir.resolve(path);
        return Files.isRegularFile(p) ? p : null;
    }
}
