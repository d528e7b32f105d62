// Stand-in for the earnings feed server that Income's ReadJSON asks (GET /hostal/money_makers_bd.php?cat=N).
// It answers on 127.0.0.1 from stubs/feed/categories.tsv, one category a line (BodyOne, a tab, BodyTwo):
// {"responce":[{"BodyOne":..,"BodyTwo":..,"maxcount":"<number of categories>"}]}; anything else gets 404.
// Income's fixed URL reaches it through the JVM settings http.proxyHost=127.0.0.1 and http.proxyPort=port().
package earningsfeed;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FeedServer {
    private static final Pattern CATEGORY = Pattern.compile("(?:^|&)cat=(\\d+)(?:&|$)");
    private final List<String> categories;
    private final HttpServer server;

    public FeedServer() throws IOException {
        categories = Files.readAllLines(Paths.get("stubs/feed/categories.tsv"), StandardCharsets.UTF_8);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String body = answer(exchange.getRequestURI());
                byte[] bytes = (body == null ? "Not Found" : body).getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", body == null ? "text/plain" : "application/json");
                exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(bytes);
                }
            }
        });
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private String answer(URI uri) {
        Matcher cat = CATEGORY.matcher(uri.getRawQuery() == null ? "" : uri.getRawQuery());
        if (!"/hostal/money_makers_bd.php".equals(uri.getPath()) || !cat.find()) {
            return null;
        }
        int n = Integer.parseInt(cat.group(1));
        if (n < 1 || n > categories.size()) {
            return null;
        }
        String[] bodies = categories.get(n - 1).split("\t", 2);
        try {
            JSONObject entry = new JSONObject().put("BodyOne", bodies[0]).put("BodyTwo", bodies[1])
                    .put("maxcount", String.valueOf(categories.size()));
            return new JSONObject().put("responce", new JSONArray().put(entry)).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
