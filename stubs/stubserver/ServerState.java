// The stand-in recipe server (the real one can't be had): its in-memory state, seeded from
// server-data.json and changed by the write calls. Every answer is built from this state.
package stubserver;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.PropertyNamingStrategies;

import java.io.IOException;
import java.io.InputStream;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.Predicate;

final class ServerState {

    static final List<String> NOTIFICATIONS =
            List.of("posts-subscribed", "posts-recommended", "sources-subscription", "sources-recipe");

    private static final Locale PL = Locale.forLanguageTag("pl");
    private static final Comparator<Recipe> NEWEST_FIRST = Comparator
            .comparingLong((Recipe r) -> r.createdAt).reversed()
            .thenComparing(Comparator.comparingLong((Recipe r) -> r.id).reversed());

    /** An error answered with this status and a plain-text body. */
    static final class ApiError extends RuntimeException {
        final int status;

        ApiError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    // Shapes of the seed file (snake_case keys) and of the state.

    static final class User {
        public long id;
        public String username, email, password;
        public String avatarUrl = "";
    }

    static final class Blog {
        public long id, userId, hitsCount;
        public String name, url;
    }

    static final class Recipe {
        public long id, blogId, counter;
        public String title, url;
        public int daysAgo, minutesAgo;
        public boolean recommended;
        @JsonIgnore long createdAt;
    }

    static final class Follow {
        public long userId, blogId;
    }

    static final class CookBook {
        public long id, userId;
        public String title;
        public String description = "";
    }

    static final class Link {
        public long id, cookbookId, recipeId;
    }

    static final class Seed {
        public List<User> users = List.of();
        public List<Blog> blogs = List.of();
        public List<Recipe> recipes = List.of();
        public List<Follow> follows = List.of();
        public List<CookBook> cookbooks = List.of();
        public List<Link> cookbookRecipes = List.of();
    }

    private static final class Device {
        Long userId;
        final Map<String, Boolean> notifications = new LinkedHashMap<>();
    }

    private final String imageBase;
    private final SecureRandom random = new SecureRandom();
    private final Map<Long, User> users = new TreeMap<>();
    private final Map<Long, Blog> blogs = new TreeMap<>();
    private final Map<Long, Recipe> recipes = new TreeMap<>();
    private final Map<Long, Set<Long>> follows = new HashMap<>();
    private final Map<Long, CookBook> cookBooks = new TreeMap<>();
    private final Map<Long, Link> links = new TreeMap<>();
    private final Map<String, Long> tokens = new HashMap<>();
    private final Map<String, Device> devices = new HashMap<>();
    private final List<String> recoveryRequests = new ArrayList<>();
    private long nextUserId, nextCookBookId, nextLinkId;

    /** Loads the seed; recipe dates are counted back from now. Images point at imageBase. */
    ServerState(InputStream seedJson, String imageBase) throws IOException {
        this.imageBase = imageBase;
        ObjectMapper mapper = new ObjectMapper().setPropertyNamingStrategy(PropertyNamingStrategies.SNAKE_CASE);
        Seed seed = mapper.readValue(seedJson, Seed.class);
        long now = System.currentTimeMillis();
        seed.users.forEach(u -> users.put(u.id, u));
        for (Blog b : seed.blogs) {
            check(users.containsKey(b.userId), "blog " + b.id + ": unknown user " + b.userId);
            blogs.put(b.id, b);
        }
        for (Recipe r : seed.recipes) {
            check(blogs.containsKey(r.blogId), "recipe " + r.id + ": unknown blog " + r.blogId);
            r.createdAt = now - r.daysAgo * 86_400_000L - r.minutesAgo * 60_000L;
            recipes.put(r.id, r);
        }
        for (Follow f : seed.follows) {
            check(users.containsKey(f.userId) && blogs.containsKey(f.blogId), "bad follow " + f.userId + "->" + f.blogId);
            follows.computeIfAbsent(f.userId, k -> new HashSet<>()).add(f.blogId);
        }
        for (CookBook c : seed.cookbooks) {
            check(users.containsKey(c.userId), "cookbook " + c.id + ": unknown user " + c.userId);
            cookBooks.put(c.id, c);
        }
        for (Link l : seed.cookbookRecipes) {
            check(cookBooks.containsKey(l.cookbookId) && recipes.containsKey(l.recipeId), "bad cookbook recipe " + l.id);
            links.put(l.id, l);
        }
        nextUserId = maxKey(users) + 1;
        nextCookBookId = maxKey(cookBooks) + 1;
        nextLinkId = maxKey(links) + 1;
    }

    private static void check(boolean ok, String problem) {
        if (!ok) throw new IllegalStateException("server-data.json: " + problem);
    }

    private static long maxKey(Map<Long, ?> map) {
        return map.keySet().stream().mapToLong(Long::longValue).max().orElse(0);
    }

    // Account

    /** The user id bound to this access token, or null. */
    synchronized Long userForToken(String accessToken) {
        return accessToken == null ? null : tokens.get(accessToken);
    }

    synchronized Map<String, Object> login(String grantType, String email, String password) {
        if (!"password".equals(grantType)) throw new ApiError(400, "Nieobsługiwany typ logowania");
        User user = userByEmail(email);
        if (user == null || !user.password.equals(password)) {
            throw new ApiError(400, "Nieprawidłowy e-mail lub hasło");
        }
        String accessToken = randomToken();
        tokens.put(accessToken, user.id);
        return obj("access_token", accessToken, "token_type", "bearer", "expires_in", 3600,
                "refresh_token", randomToken());
    }

    synchronized Map<String, Object> me(long userId) {
        return obj("user", userJson(users.get(userId)));
    }

    synchronized Map<String, Object> userBlogs(long userId, Long viewer) {
        if (!users.containsKey(userId)) throw notFound();
        List<Object> list = new ArrayList<>();
        for (Blog b : blogs.values()) {
            if (b.userId == userId) list.add(blogJson(b, viewer));
        }
        return obj("sources", list);
    }

    synchronized Map<String, Object> register(String username, String email, String password) {
        if (isBlank(username) || isBlank(email) || isBlank(password)) {
            throw new ApiError(422, "Nazwa użytkownika, adres e-mail i hasło są wymagane");
        }
        if (userByEmail(email) != null) throw new ApiError(422, "Adres e-mail jest już zajęty");
        User user = new User();
        user.id = nextUserId++;
        user.username = username.trim();
        user.email = email.trim();
        user.password = password;
        users.put(user.id, user);
        return obj("user", userJson(user));
    }

    synchronized void recoverPassword(String email) {
        User user = userByEmail(email);
        if (user == null) throw new ApiError(404, "Nie znaleziono konta o tym adresie e-mail");
        recoveryRequests.add(user.email);
    }

    private User userByEmail(String email) {
        if (email == null) return null;
        for (User u : users.values()) {
            if (u.email.equalsIgnoreCase(email.trim())) return u;
        }
        return null;
    }

    private String randomToken() {
        byte[] bytes = new byte[20];
        random.nextBytes(bytes);
        return HexFormat.of().formatHex(bytes);
    }

    // Devices and notifications

    synchronized void registerDevice(String deviceToken, Long userId) {
        if (isBlank(deviceToken)) throw new ApiError(422, "Brak tokenu urządzenia");
        device(deviceToken, userId);
    }

    synchronized void removeDevice(String deviceToken) {
        if (devices.remove(deviceToken) == null) throw notFound();
    }

    synchronized Map<String, Object> notifications(String deviceToken) {
        List<Object> list = new ArrayList<>();
        Device device = devices.get(deviceToken);
        if (device != null) {
            device.notifications.forEach((name, enabled) -> list.add(obj("notification", name, "enabled", enabled)));
        }
        return obj("mobile_notifications", list);
    }

    synchronized void setNotification(String deviceToken, String name, String enabled, Long userId) {
        if (!NOTIFICATIONS.contains(name)) throw new ApiError(422, "Nieznany rodzaj powiadomienia");
        if (!"true".equals(enabled) && !"false".equals(enabled)) {
            throw new ApiError(422, "Parametr enabled musi mieć wartość true albo false");
        }
        device(deviceToken, userId).notifications.put(name, Boolean.parseBoolean(enabled));
    }

    /** A copy of the settings kept for this device, or null when it is not registered. */
    synchronized Map<String, Boolean> deviceSettings(String deviceToken) {
        Device device = devices.get(deviceToken);
        return device == null ? null : new LinkedHashMap<>(device.notifications);
    }

    /** The device with this token, registered when unknown; bound to the user when one is given. */
    private Device device(String deviceToken, Long userId) {
        Device device = devices.computeIfAbsent(deviceToken, k -> new Device());
        if (userId != null) device.userId = userId;
        return device;
    }

    // Recipes

    synchronized Map<String, Object> newest(Long viewer, Long offset, int limit) {
        return posts(afterOffset(sorted(r -> true), offset, limit), viewer);
    }

    synchronized Map<String, Object> recommended(Long viewer, Long offset, int limit) {
        return posts(afterOffset(sorted(r -> r.recommended), offset, limit), viewer);
    }

    synchronized Map<String, Object> subscribed(Long viewer, Long offset, int limit) {
        if (viewer == null) return posts(List.of(), null);
        Set<Long> followed = follows.getOrDefault(viewer, Set.of());
        return posts(afterOffset(sorted(r -> followed.contains(r.blogId)), offset, limit), viewer);
    }

    synchronized Map<String, Object> search(Long viewer, String phrase, int page, int limit) {
        if (isBlank(phrase)) return posts(List.of(), viewer);
        String needle = phrase.trim().toLowerCase(PL);
        return posts(page(sorted(r -> r.title.toLowerCase(PL).contains(needle)), page, limit), viewer);
    }

    synchronized Map<String, Object> recipe(Long viewer, long id) {
        Recipe recipe = recipes.get(id);
        if (recipe == null) throw notFound();
        return obj("post", recipeJson(recipe, viewer));
    }

    synchronized Map<String, Object> blogRecipes(Long viewer, long blogId) {
        if (!blogs.containsKey(blogId)) throw notFound();
        return posts(sorted(r -> r.blogId == blogId), viewer);
    }

    private List<Recipe> sorted(Predicate<Recipe> filter) {
        return recipes.values().stream().filter(filter).sorted(NEWEST_FIRST).toList();
    }

    /** The recipes that come after the offset recipe in newest-first order, at most limit. */
    private List<Recipe> afterOffset(List<Recipe> ordered, Long offset, int limit) {
        int start = 0;
        if (offset != null) {
            Recipe after = recipes.get(offset);
            if (after == null) return List.of();
            while (start < ordered.size() && NEWEST_FIRST.compare(ordered.get(start), after) <= 0) start++;
        }
        return ordered.subList(start, Math.min(ordered.size(), start + limit));
    }

    private Map<String, Object> posts(List<Recipe> list, Long viewer) {
        List<Object> json = new ArrayList<>();
        for (Recipe r : list) json.add(recipeJson(r, viewer));
        return obj("posts", json);
    }

    // Blogs

    synchronized void setFollowing(long userId, long blogId, boolean follow) {
        if (!blogs.containsKey(blogId)) throw notFound();
        Set<Long> followed = follows.computeIfAbsent(userId, k -> new HashSet<>());
        if (follow) followed.add(blogId);
        else followed.remove(blogId);
    }

    // Cook books

    synchronized Map<String, Object> cookBooks(long userId) {
        List<Object> list = new ArrayList<>();
        for (CookBook c : cookBooks.values()) {
            if (c.userId == userId) list.add(cookBookJson(c));
        }
        return obj("cookbooks", list);
    }

    synchronized Map<String, Object> createCookBook(long userId, String title) {
        if (isBlank(title)) throw blankTitle();
        CookBook cookBook = new CookBook();
        cookBook.id = nextCookBookId++;
        cookBook.userId = userId;
        cookBook.title = title.trim();
        cookBooks.put(cookBook.id, cookBook);
        return obj("cookbook", cookBookJson(cookBook));
    }

    synchronized Map<String, Object> renameCookBook(long userId, long id, String title) {
        CookBook cookBook = ownCookBook(userId, id);
        if (isBlank(title)) throw blankTitle();
        cookBook.title = title.trim();
        return obj("cookbook", cookBookJson(cookBook));
    }

    synchronized void deleteCookBook(long userId, long id) {
        ownCookBook(userId, id);
        cookBooks.remove(id);
        links.values().removeIf(l -> l.cookbookId == id);
    }

    synchronized Map<String, Object> cookBookRecipes(long userId, long id, int page, int limit) {
        ownCookBook(userId, id);
        List<Link> newestFirst = links.values().stream()
                .filter(l -> l.cookbookId == id)
                .sorted(Comparator.comparingLong((Link l) -> l.id).reversed())
                .toList();
        List<Object> list = new ArrayList<>();
        for (Link l : page(newestFirst, page, limit)) list.add(linkJson(l, userId));
        return obj("recipes", list);
    }

    synchronized Map<String, Object> addRecipe(long userId, long id, long recipeId) {
        ownCookBook(userId, id);
        if (!recipes.containsKey(recipeId)) throw notFound();
        for (Link l : links.values()) {
            if (l.cookbookId == id && l.recipeId == recipeId) return obj("recipe", linkJson(l, userId));
        }
        Link link = new Link();
        link.id = nextLinkId++;
        link.cookbookId = id;
        link.recipeId = recipeId;
        links.put(link.id, link);
        return obj("recipe", linkJson(link, userId));
    }

    synchronized void removeRecipe(long userId, long id, long linkId) {
        ownCookBook(userId, id);
        Link link = links.get(linkId);
        if (link == null || link.cookbookId != id) throw notFound();
        links.remove(linkId);
    }

    private CookBook ownCookBook(long userId, long id) {
        CookBook cookBook = cookBooks.get(id);
        if (cookBook == null || cookBook.userId != userId) throw notFound();
        return cookBook;
    }

    private static ApiError blankTitle() {
        return new ApiError(422, "Tytuł książki kucharskiej nie może być pusty");
    }

    // JSON views

    private Map<String, Object> userJson(User u) {
        boolean author = blogs.values().stream().anyMatch(b -> b.userId == u.id);
        return obj("id", u.id, "username", u.username, "email", u.email, "avatar_url", u.avatarUrl,
                "is_author", author);
    }

    private Map<String, Object> blogJson(Blog b, Long viewer) {
        long posts = recipes.values().stream().filter(r -> r.blogId == b.id).count();
        long followers = follows.values().stream().filter(s -> s.contains(b.id)).count();
        boolean subscribed = viewer != null && follows.getOrDefault(viewer, Set.of()).contains(b.id);
        return obj("id", b.id, "name", b.name, "url", b.url, "subscribed", subscribed,
                "posts_count", posts, "subscriptions_count", followers, "hits_count", b.hitsCount);
    }

    private Map<String, Object> recipeJson(Recipe r, Long viewer) {
        Blog blog = blogs.get(r.blogId);
        List<Long> viewerCookBooks = new ArrayList<>();
        int allCookBooks = 0;
        for (Link l : links.values()) {
            if (l.recipeId != r.id) continue;
            allCookBooks++;
            if (viewer != null && cookBooks.get(l.cookbookId).userId == viewer) viewerCookBooks.add(l.cookbookId);
        }
        viewerCookBooks.sort(null);
        String image = imageBase + r.id;
        return obj("id", r.id, "title", r.title, "url", r.url,
                "source", blogJson(blog, viewer), "user", userJson(users.get(blog.userId)),
                "counter", r.counter, "created_at", r.createdAt, "published_at", r.createdAt,
                "image", obj("small", image + "-small.png", "madium", image + "-medium.png",
                        "big", image + "-big.png", "original", image + ".png"),
                "recommendation_id", r.recommended ? r.id : null,
                "current_user_in_cookbooks", viewerCookBooks,
                "current_user_recipes_count", viewerCookBooks.size(),
                "recipes_count", allCookBooks);
    }

    private Map<String, Object> cookBookJson(CookBook c) {
        long count = links.values().stream().filter(l -> l.cookbookId == c.id).count();
        return obj("id", c.id, "title", c.title, "description", c.description, "recipes_count", count);
    }

    private Map<String, Object> linkJson(Link l, Long viewer) {
        return obj("id", l.id, "post", recipeJson(recipes.get(l.recipeId), viewer));
    }

    // Helpers

    /** Page number page (1-based) of limit items. */
    private static <T> List<T> page(List<T> list, int page, int limit) {
        long from = (long) (page - 1) * limit;
        if (from >= list.size()) return List.of();
        return list.subList((int) from, (int) Math.min(list.size(), from + limit));
    }

    private static Map<String, Object> obj(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return map;
    }

    static boolean isBlank(String s) {
        return s == null || s.isBlank();
    }

    static ApiError notFound() {
        return new ApiError(404, "Nie znaleziono");
    }
}
