// The stand-in recipe server (the real one can't be had): the HTTP side. It reads the request,
// sends it to ServerState by method and path, and writes the answer as JSON (or plain-text errors).
package stubserver;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import stubserver.ServerState.ApiError;

public final class RecipeServer {

    private static final int DEFAULT_PORT = 8089;
    private static final int RECIPES_LIMIT = 25;
    private static final int COOKBOOK_RECIPES_LIMIT = 50;

    private final HttpServer server;
    private final ExecutorService executor = Executors.newFixedThreadPool(4);
    private final ObjectMapper mapper = new ObjectMapper();
    private final ServerState state;

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
    }

    /** Starts a server on this port (0 picks a free one), with the state freshly seeded. */
    public static RecipeServer start(int port) throws IOException {
        RecipeServer recipeServer = new RecipeServer(port);
        System.out.println("Stand-in recipe server listening on http://localhost:" + recipeServer.getPort() + "/");
        return recipeServer;
    }

    private RecipeServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(port), 0);
        try (InputStream seed = RecipeServer.class.getResourceAsStream("server-data.json")) {
            if (seed == null) throw new IOException("server-data.json not found beside stubserver.RecipeServer");
            state = new ServerState(seed, "http://localhost:" + getPort() + "/img/");
        } catch (IOException | RuntimeException e) {
            server.stop(0);
            executor.shutdown();
            throw e;
        }
        server.createContext("/", this::handle);
        server.setExecutor(executor);
        server.start();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** The notification settings kept for this device (for tests), or null when it is not registered. */
    public Map<String, Boolean> deviceSettings(String deviceToken) {
        return state.deviceSettings(deviceToken);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    private record Reply(int status, Object body) {
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            Reply reply = route(exchange);
            send(exchange, reply.status(), "application/json; charset=UTF-8", mapper.writeValueAsString(reply.body()));
        } catch (ApiError e) {
            send(exchange, e.status, "text/plain; charset=UTF-8", e.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain; charset=UTF-8", "Błąd serwera");
        } finally {
            exchange.close();
        }
    }

    private Reply route(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath().replaceAll("^/+|/+$", "");
        String[] p = path.split("/");
        Map<String, String> params = params(exchange);
        Long viewer = state.userForToken(bearerToken(exchange));

        if (is(method, p, "POST", "oauth/token")) {
            return ok(state.login(params.get("grant_type"), params.get("username"), params.get("password")));
        }
        if (is(method, p, "GET", "me")) return ok(state.me(auth(viewer)));
        if (is(method, p, "GET", "users/*/sources")) return ok(state.userBlogs(id(p[1]), viewer));
        if (is(method, p, "POST", "users")) {
            return new Reply(201, state.register(params.get("username"), params.get("email"), params.get("password")));
        }
        if (is(method, p, "POST", "password/recover")) {
            state.recoverPassword(params.get("email"));
            return empty();
        }

        if (is(method, p, "POST", "devices")) {
            state.registerDevice(params.get("token"), viewer);
            return empty();
        }
        if (is(method, p, "DELETE", "devices/*")) {
            state.removeDevice(p[1]);
            return empty();
        }
        if (is(method, p, "GET", "devices/*/notifications")) return ok(state.notifications(p[1]));
        if (is(method, p, "PUT", "devices/*/notifications")) {
            state.setNotification(p[1], params.get("notification"), params.get("enabled"), viewer);
            return empty();
        }

        if (is(method, p, "GET", "posts/newest")) {
            return ok(state.newest(viewer, longParam(params, "offset"), number(params, "limit", RECIPES_LIMIT)));
        }
        if (is(method, p, "GET", "posts/recommended")) {
            return ok(state.recommended(viewer, longParam(params, "offset"), number(params, "limit", RECIPES_LIMIT)));
        }
        if (is(method, p, "GET", "posts/subscribed")) {
            return ok(state.subscribed(viewer, longParam(params, "offset"), number(params, "limit", RECIPES_LIMIT)));
        }
        if (is(method, p, "GET", "posts/search")) {
            int page = number(params, "page", 1);
            return ok(state.search(viewer, params.get("phrase"), page, number(params, "limit", RECIPES_LIMIT)));
        }
        if (is(method, p, "GET", "posts/*")) return ok(state.recipe(viewer, id(p[1])));
        if (is(method, p, "GET", "sources/*/posts")) return ok(state.blogRecipes(viewer, id(p[1])));
        if (is(method, p, "POST", "sources/*/subscription")) {
            state.setFollowing(auth(viewer), id(p[1]), true);
            return empty();
        }
        if (is(method, p, "DELETE", "sources/*/subscription")) {
            state.setFollowing(auth(viewer), id(p[1]), false);
            return empty();
        }

        if (is(method, p, "GET", "cookbooks")) return ok(state.cookBooks(auth(viewer)));
        if (is(method, p, "POST", "cookbooks")) return new Reply(201, state.createCookBook(auth(viewer), params.get("title")));
        if (is(method, p, "PUT", "cookbooks/*")) return ok(state.renameCookBook(auth(viewer), id(p[1]), params.get("title")));
        if (is(method, p, "DELETE", "cookbooks/*")) {
            state.deleteCookBook(auth(viewer), id(p[1]));
            return empty();
        }
        if (is(method, p, "GET", "cookbooks/*/recipes")) {
            int page = number(params, "page", 1);
            return ok(state.cookBookRecipes(auth(viewer), id(p[1]), page, number(params, "limit", COOKBOOK_RECIPES_LIMIT)));
        }
        if (is(method, p, "POST", "cookbooks/*/recipes")) {
            long userId = auth(viewer);
            Long recipeId = longParam(params, "post_id");
            if (recipeId == null) throw new ApiError(422, "Brak parametru post_id");
            return new Reply(201, state.addRecipe(userId, id(p[1]), recipeId));
        }
        if (is(method, p, "DELETE", "cookbooks/*/recipes/*")) {
            state.removeRecipe(auth(viewer), id(p[1]), id(p[3]));
            return empty();
        }
        throw ServerState.notFound();
    }

    /** Whether the request has this method and its path segments match the pattern ("*" = any one segment). */
    private static boolean is(String method, String[] path, String wantedMethod, String pattern) {
        String[] wanted = pattern.split("/");
        if (!method.equals(wantedMethod) || path.length != wanted.length) return false;
        for (int i = 0; i < wanted.length; i++) {
            if (!wanted[i].equals("*") && !wanted[i].equals(path[i])) return false;
        }
        return true;
    }

    private static Reply ok(Object body) {
        return new Reply(200, body);
    }

    private static Reply empty() {
        return new Reply(200, Map.of());
    }

    private static long auth(Long viewer) {
        if (viewer == null) throw new ApiError(401, "Wymagane zalogowanie");
        return viewer;
    }

    /** A path id; one that is not a number names nothing, so 404. */
    private static long id(String segment) {
        try {
            return Long.parseLong(segment);
        } catch (NumberFormatException e) {
            throw ServerState.notFound();
        }
    }

    /** A count parameter (limit, page); missing or below 1 gives the default. */
    private static int number(Map<String, String> params, String name, int byDefault) {
        Long n = longParam(params, name);
        return n == null || n < 1 || n > Integer.MAX_VALUE ? byDefault : n.intValue();
    }

    /** An id parameter, or null when missing; not a number gives 400. */
    private static Long longParam(Map<String, String> params, String name) {
        String value = params.get(name);
        if (ServerState.isBlank(value)) return null;
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            throw new ApiError(400, "Nieprawidłowa wartość parametru " + name);
        }
    }

    private static String bearerToken(HttpExchange exchange) {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        if (header == null || !header.regionMatches(true, 0, "Bearer ", 0, 7)) return null;
        return header.substring(7).trim();
    }

    /** Query parameters, then the form-encoded body's parameters on top. */
    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        addForm(params, exchange.getRequestURI().getRawQuery());
        addForm(params, new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        return params;
    }

    private static void addForm(Map<String, String> params, String form) {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            } catch (IllegalArgumentException e) {
                throw new ApiError(400, "Nieprawidłowo zakodowany parametr");
            }
        }
    }

    private static void send(HttpExchange exchange, int status, String contentType, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
