/*
 * Stand-in for the servers that the app calls and that can't be had here: the deck-share service
 * (www.deck-share.example, deck-share.example, deck-server.example, www.deckshare.example), dpaste
 * (dpaste.com) and Pastebin (pastebin.com). It answers only what the app calls, and keeps what it
 * is sent in memory. stubs/hosts maps those names to this machine.
 *
 * Run on its own (as root, for port 80): java stubs/server/standin/StandInServer.java
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class StandInServer {
    /** Community decks by id: name, author, desc and content. */
    private final Map<Integer, Map<String, String>> communityDecks = new LinkedHashMap<>();
    /** Decks sent for editing on a computer, by code. */
    private final Map<String, String> codedDecks = new HashMap<>();
    /** dpaste's and Pastebin's pastes, by key. */
    private final Map<String, String> pastes = new HashMap<>();
    private int lastId;
    private int lastKey = 36 * 36 * 36;

    public static void main(String[] args) throws IOException {
        start(80);
        System.out.println("stand-in server on port 80");
    }

    public static HttpServer start(int port) throws IOException {
        StandInServer state = new StandInServer();
        HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/", exchange -> {
            try {
                state.handle(exchange);
            } finally {
                exchange.close();
            }
        });
        server.start();
        return server;
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        boolean post = exchange.getRequestMethod().equals("POST");
        Map<String, String> form = post ? parseForm(readAll(exchange.getRequestBody())) : Map.of();
        if (post && path.equals("/addDeck")) {
            communityDecks.put(++lastId, form);
            answer(exchange, 200, "Success! Thank you for sharing.");
        } else if (post && path.equals("/post_deck/")) {
            String code = newKey();
            codedDecks.put(code, form.get("deck"));
            answer(exchange, 200, code);
        } else if (post && path.equals("/api/v1/") && form.getOrDefault("content", "").isEmpty()) {
            answer(exchange, 400, "Empty paste");
        } else if (post && path.equals("/api/v1/")) {
            String key = newKey();
            pastes.put(key, form.get("content"));
            exchange.getResponseHeaders().set("Location", "http://dpaste.com/" + key + "/");
            exchange.sendResponseHeaders(302, -1);
        } else if (post && path.equals("/api/api_post.php")) {
            String key = newKey();
            pastes.put(key, form.get("api_paste_code"));
            answer(exchange, 200, "http://pastebin.com/" + key);
        } else if (path.equals("/listDecks")) {
            StringBuilder list = new StringBuilder();
            for (Map.Entry<Integer, Map<String, String>> deck : communityDecks.entrySet()) {
                Map<String, String> d = deck.getValue();
                list.append(deck.getKey()).append(',').append(d.get("name")).append(',')
                        .append(d.get("author")).append(',').append(d.get("desc")).append('\n');
            }
            answer(exchange, 200, list.toString());
        } else if (path.equals("/getDeck")) {
            String query = exchange.getRequestURI().getQuery();
            Map<String, String> deck = null;
            if (query != null && query.matches("id=\\d{1,9}")) {
                deck = communityDecks.get(Integer.valueOf(query.substring(3)));
            }
            found(exchange, deck == null ? null : deck.get("content"));
        } else if (path.matches("/download_deck/[^/]+/")) {
            found(exchange, codedDecks.get(path.split("/")[2]));
        } else if (path.matches("/[^/]+(/plain/)?")) {
            found(exchange, pastes.get(path.split("/")[1]));
        } else {
            answer(exchange, 404, "Not found");
        }
    }

    private String newKey() {
        return Integer.toString(++lastKey, 36);
    }

    private static void found(HttpExchange exchange, String body) throws IOException {
        if (body == null) {
            answer(exchange, 404, "Not found");
        } else {
            answer(exchange, 200, body);
        }
    }

    private static void answer(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        in.transferTo(bytes);
        return bytes.toString(StandardCharsets.ISO_8859_1);
    }

    /** The fields of a url-encoded form; a field sent twice keeps its last value. */
    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }
}
