package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Stand-in for the app's PHP API and for the file host its links lead to, on 127.0.0.1, working
 * from a data file (stubs/data.json). The API takes the app's form-encoded POSTs and answers JSON
 * in the shapes of the app's Reponses classes, or status 500 when the data lacks what a call
 * reads. Links in the data that are paths are completed with this server's address. /page/NAME is a host page whose dl-link leads to /dl/NAME, which
 * redirects to /files/NAME.mp4; /posters/NAME.png is a solid placeholder image.
 */
public class ApiServer {
    private final JsonObject data;
    private final String base;

    private ApiServer(JsonObject data, String base) {
        this.data = data;
        this.base = base;
    }

    /** Serves the data file on the given port (0: any free one). */
    public static HttpServer start(int port, String dataFile) throws IOException {
        JsonObject data = JsonParser.parseString(Files.readString(Paths.get(dataFile))).getAsJsonObject();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        ApiServer api = new ApiServer(data, "http://127.0.0.1:" + server.getAddress().getPort());
        server.createContext("/", api::handle);
        server.start();
        return server;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String name = path.substring(path.lastIndexOf('/') + 1);
        if (path.endsWith(".php")) {
            Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            JsonObject answer;
            try {
                answer = api(name, form);
            } catch (RuntimeException e) {
                // The data lacks what the call reads: the server fails with 500, as the script would.
                send(exchange, 500, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
                return;
            }
            send(exchange, 200, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
        } else if (path.startsWith("/page/")) {
            String body = isLinked(path)
                    ? "<html><body><h1>" + name + "</h1><div class=\"dl-link\"><a href=\"" + base + "/dl/" + name + "\">Download</a></div></body></html>"
                    : "<html><body><p>This file was removed.</p></body></html>";
            send(exchange, 200, "text/html; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
        } else if (path.startsWith("/dl/")) {
            exchange.getResponseHeaders().set("Location", base + "/files/" + name + ".mp4");
            send(exchange, 302, "text/plain", new byte[0]);
        } else if (path.startsWith("/files/")) {
            send(exchange, 200, "application/octet-stream", ("file " + name + "\n").getBytes(StandardCharsets.UTF_8));
        } else if (path.startsWith("/posters/")) {
            send(exchange, 200, "image/png", poster(name));
        } else {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private JsonObject api(String script, Map<String, String> form) {
        if (!data.get("key").getAsString().equals(form.get("key"))) {
            return error("Wrong or missing key");
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("error", false);
        answer.addProperty("message", "");
        switch (script) {
            case "getMovies.php":
                answer.add("movies", completed(data.getAsJsonArray("movies")));
                break;
            case "getSeries.php":
                answer.add("series", completed(data.getAsJsonArray("series")));
                break;
            case "getLastEpisodes.php": {
                JsonArray episodes = new JsonArray();
                for (JsonObject episode : sorted("episodes", Comparator.comparingInt((JsonObject e) -> -e.get("id").getAsInt()))) {
                    episode.add("serie", serie(episode.get("serie_id").getAsInt()));
                    episodes.add(episode);
                }
                answer.add("episodes", episodes);
                break;
            }
            case "getSerieEpisodes.php": {
                String serieId = form.get("serie_id");
                if (serieId == null) {
                    return error("Missing serie_id");
                }
                if (serie(Integer.parseInt(serieId)) == null) {
                    return error("No serie with id " + serieId);
                }
                JsonArray episodes = new JsonArray();
                for (JsonObject episode : sorted("episodes", Comparator.comparingInt((JsonObject e) -> e.get("saison").getAsInt())
                        .thenComparingInt(e -> e.get("episode").getAsInt()))) {
                    if (episode.get("serie_id").getAsString().equals(serieId)) {
                        episodes.add(episode);
                    }
                }
                answer.add("episodes", episodes);
                break;
            }
            case "update.php": {
                List<JsonObject> updates = sorted("updates", Comparator.comparingInt((JsonObject u) -> -u.get("versionCode").getAsInt()));
                if (updates.isEmpty()) {
                    return error("No update");
                }
                answer.add("result", updates.get(0));
                break;
            }
            default:
                return error("Unknown call " + script);
        }
        return answer;
    }

    private static JsonObject error(String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("error", true);
        answer.addProperty("message", message);
        return answer;
    }

    private JsonObject serie(int id) {
        for (JsonElement serie : completed(data.getAsJsonArray("series"))) {
            if (serie.getAsJsonObject().get("id").getAsInt() == id) {
                return serie.getAsJsonObject();
            }
        }
        return null;
    }

    /** Copies of the data's items in the given order, their links completed. */
    private List<JsonObject> sorted(String table, Comparator<JsonObject> order) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement item : completed(data.getAsJsonArray(table))) {
            items.add(item.getAsJsonObject());
        }
        items.sort(order);
        return items;
    }

    /** A copy of the items whose image and link paths start with this server's address. */
    private JsonArray completed(JsonArray items) {
        JsonArray copy = items.deepCopy();
        for (JsonElement item : copy) {
            for (String field : new String[]{"image", "link"}) {
                JsonElement value = item.getAsJsonObject().get(field);
                if (value != null && value.getAsString().startsWith("/")) {
                    item.getAsJsonObject().addProperty(field, base + value.getAsString());
                }
            }
        }
        return copy;
    }

    /** Whether a movie or an episode of the data links to this page. */
    private boolean isLinked(String page) {
        for (String table : new String[]{"movies", "episodes"}) {
            for (JsonElement item : data.getAsJsonArray(table)) {
                if (item.getAsJsonObject().get("link").getAsString().endsWith(page)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** A solid image whose colour comes from the poster's name. */
    private static byte[] poster(String name) throws IOException {
        BufferedImage image = new BufferedImage(60, 90, BufferedImage.TYPE_INT_RGB);
        Color color = Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.6f, 0.8f);
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                image.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                form.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
