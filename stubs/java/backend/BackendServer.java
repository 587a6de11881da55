package backend;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Stand-in for the app's backend (the Belsatro API, data service and PSF vote hosts): a small HTTP
 * server on 127.0.0.1 that serves the endpoints the app's request classes call from state seeded by
 * stubs/backend/seed.json. Paths come from the app's own path string resources (src/main/res/values),
 * so the server answers exactly the URLs the app builds. Votes are counted, uploads stored, users
 * created and tokens issued; a bad token gets 401 and lists page with "next".
 * Run: java -cp target/classes:$(cat target/classpath.txt) backend.BackendServer [port] [seed] [res/values]
 */
public final class BackendServer {
    interface Handler {
        Reply handle(Call call) throws Exception;
    }

    static final class Route {
        final String method;
        final Pattern pattern;
        final Handler handler;

        Route(String method, Pattern pattern, Handler handler) {
            this.method = method;
            this.pattern = pattern;
            this.handler = handler;
        }
    }

    /** One incoming request: path arguments, query, body and the calling user. */
    static final class Call {
        List<String> args = new ArrayList<>();
        Map<String, String> query = new HashMap<>();
        Map<String, String> form = new HashMap<>();
        Map<String, byte[]> files = new HashMap<>();
        JsonObject json;
        String user;
        HttpExchange exchange;

        String arg(int i) {
            return args.get(i);
        }
    }

    static final class Reply {
        final int code;
        final byte[] body;
        final String type;

        Reply(int code, byte[] body, String type) {
            this.code = code;
            this.body = body;
            this.type = type;
        }
    }

    private final Gson gson = new Gson();
    private final JsonObject db;
    private final Map<String, String> paths = new HashMap<>();
    private final Set<String> basePaths = new HashSet<>();
    private final List<Route> routes = new ArrayList<>();
    private final Map<String, String> refreshTokens = new HashMap<>();
    private final Map<String, byte[]> imageFiles = new HashMap<>();
    private final Map<String, Set<String>> voters = new HashMap<>();
    private final int pageSize;
    private HttpServer server;

    public BackendServer(File seed, File resValues) throws Exception {
        db = JsonParser.parseString(new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        pageSize = db.has("page_size") ? db.get("page_size").getAsInt() : 2;
        // Seeded images name their picture file beside the seed.
        for (Map.Entry<String, JsonElement> image : table("images").entrySet()) {
            JsonElement file = image.getValue().getAsJsonObject().get("file");
            if (file != null) imageFiles.put(image.getKey(), Files.readAllBytes(new File(seed.getParentFile(), file.getAsString()).toPath()));
        }
        // A contest's or an ad's start and end may be given as days from the load time ("+5d", "-30d").
        List<JsonElement> dated = new ArrayList<>(table("ads").asMap().values());
        for (JsonElement contest : table("contests").asMap().values()) dated.add(contest.getAsJsonObject().get("contest_config"));
        for (JsonElement e : dated) {
            JsonObject config = e == null ? null : e.getAsJsonObject();
            for (String field : new String[]{"start", "end"}) {
                String value = config != null && config.has(field) ? config.get(field).getAsString() : "";
                if (value.matches("[+-]\\d+d")) config.addProperty(field, java.time.Instant.parse(now()).plus(java.time.Duration.ofDays(Integer.parseInt(value.replace("d", "")))).toString());
            }
        }
        readPaths(resValues);
        addRoutes();
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File seed = new File(args.length > 1 ? args[1] : "stubs/backend/seed.json");
        File res = new File(args.length > 2 ? args[2] : "src/main/res/values");
        BackendServer backend = new BackendServer(seed, res);
        backend.start(port);
        System.out.println("Backend stand-in listening on http://127.0.0.1:" + backend.getPort() + "/");
    }

    public void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The seeded and changed state, for inspection. */
    public synchronized JsonObject table(String name) {
        if (!db.has(name)) db.add(name, new JsonObject());
        return db.getAsJsonObject(name);
    }

    // ---- path templates from the app's string resources

    private void readPaths(File dir) throws Exception {
        File[] files = dir.listFiles((d, n) -> n.endsWith(".xml"));
        if (files == null) throw new IOException("No resource folder: " + dir);
        Pattern host = Pattern.compile("^127\\.0\\.0\\.1(:\\d+)?/(.+)$");
        for (File file : files) {
            NodeList strings = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getElementsByTagName("string");
            for (int i = 0; i < strings.getLength(); i++) {
                Element e = (Element) strings.item(i);
                String value = e.getTextContent();
                paths.put(e.getAttribute("name"), value);
                Matcher m = host.matcher(value);
                if (m.matches()) basePaths.add(m.group(2));
            }
        }
    }

    private void on(String method, String resource, Handler handler) {
        String template = paths.get(resource);
        if (template == null) return;
        StringBuilder regex = new StringBuilder("^");
        for (String segment : template.split("/")) {
            if (segment.isEmpty()) continue;
            regex.append('/').append(segment.matches("%(\\d+\\$)?[sd]") ? "([^/]+)" : Pattern.quote(segment));
        }
        routes.add(new Route(method, Pattern.compile(regex.append("/?$").toString()), handler));
    }

    private void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            reply = dispatch(exchange);
        } catch (Exception e) {
            reply = error(500, "Server error", String.valueOf(e));
        }
        exchange.getResponseHeaders().add("Content-Type", reply.type);
        exchange.sendResponseHeaders(reply.code, reply.body.length == 0 ? -1 : reply.body.length);
        if (reply.body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply.body);
            }
        }
        exchange.close();
    }

    private synchronized Reply dispatch(HttpExchange exchange) throws Exception {
        String path = exchange.getRequestURI().getRawPath();
        String method = exchange.getRequestMethod();
        // A host string may carry a base path (the PSF and geo hosts): it is dropped unless the
        // whole path is itself a route.
        for (String base : basePaths) {
            if (path.startsWith("/" + base + "/") && !isRoute(path)) path = path.substring(base.length() + 1);
        }
        List<String> keys = db.has("api_keys") ? gson.fromJson(db.get("api_keys"), List.class) : new ArrayList<>();
        String devKey = exchange.getRequestHeaders().getFirst("belsatro-dev-key");
        if (devKey != null && !keys.contains(devKey)) return error(403, "Forbidden", "Unknown developer key");
        Call call = new Call();
        call.exchange = exchange;
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        // A signed-out app sends "Bearer null": no token, not a bad one.
        if (auth != null && auth.startsWith("Bearer ") && !auth.equals("Bearer null")) {
            // Issued access tokens are a table (token to user key), so a test can see and add them.
            JsonElement owner = table("access_tokens").get(auth.substring(7));
            call.user = owner == null ? null : owner.getAsString();
            if (call.user == null) return error(401, "Unauthorized", "Invalid access token");
        }
        call.query = parseForm(exchange.getRequestURI().getRawQuery());
        if (call.user == null && call.query.containsKey("u") && table("users").has(call.query.get("u"))) {
            call.user = call.query.get("u");
        }
        readBody(call);
        boolean pathKnown = false;
        for (Route route : routes) {
            Matcher m = route.pattern.matcher(path);
            if (!m.matches()) continue;
            pathKnown = true;
            if (!route.method.equals(method)) continue;
            for (int i = 1; i <= m.groupCount(); i++) call.args.add(URLDecoder.decode(m.group(i), "UTF-8"));
            return route.handler.handle(call);
        }
        return pathKnown ? error(405, "Method not allowed", method + " " + path) : error(404, "Not found", path);
    }

    private boolean isRoute(String path) {
        for (Route route : routes) {
            if (route.pattern.matcher(path).matches()) return true;
        }
        return false;
    }

    private void readBody(Call call) throws IOException {
        byte[] body = call.exchange.getRequestBody().readAllBytes();
        String type = call.exchange.getRequestHeaders().getFirst("Content-Type");
        if (body.length == 0 || type == null) return;
        if (type.startsWith("application/json")) {
            JsonElement json = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            if (json.isJsonObject()) call.json = json.getAsJsonObject();
        } else if (type.startsWith("application/x-www-form-urlencoded")) {
            call.form = parseForm(new String(body, StandardCharsets.UTF_8));
        } else if (type.startsWith("multipart/")) {
            Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
            if (m.find()) parseMultipart(body, m.group(1), call);
        }
    }

    private static Map<String, String> parseForm(String text) throws IOException {
        Map<String, String> map = new LinkedHashMap<>();
        if (text == null || text.isEmpty()) return map;
        for (String pair : text.split("&")) {
            int i = pair.indexOf('=');
            String key = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
            map.put(key, i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
        return map;
    }

    /** Splits a multipart body: text parts go to form, parts with a file name to files. */
    private static void parseMultipart(byte[] body, String boundary, Call call) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String headers = part.substring(0, split);
            String content = part.substring(split + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            if (!name.find()) continue;
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (headers.contains("filename=")) {
                call.files.put(name.group(1), bytes);
            } else {
                call.form.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    // ---- replies

    private Reply json(int code, JsonElement body) {
        return new Reply(code, gson.toJson(body).getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
    }

    private Reply error(int code, String title, String message) {
        JsonObject item = new JsonObject();
        item.addProperty("code", code);
        item.addProperty("title", title);
        item.addProperty("message", message);
        JsonArray errors = new JsonArray();
        errors.add(item);
        JsonObject body = new JsonObject();
        body.add("errors", errors);
        return json(code, body);
    }

    private Reply find(String table, String key) {
        return find(table, key, row -> { });
    }

    /** A stored row as find gives it, with edit applied to a copy of it first. */
    private Reply find(String table, String key, java.util.function.Consumer<JsonObject> edit) {
        JsonObject row = table(table).getAsJsonObject(key);
        if (row == null) return error(404, "Not found", table + "/" + key);
        JsonObject body = row.deepCopy();
        edit.accept(body);
        return json(200, body);
    }

    /** The current time as the seed writes dates (ISO 8601, whole seconds). */
    private static String now() {
        return java.time.Instant.now().truncatedTo(java.time.temporal.ChronoUnit.SECONDS).toString();
    }

    /** One page of items: "next" is the index of the first item of the following page. */
    private JsonObject page(String field, List<JsonElement> items, Call call) {
        int from = call.query.containsKey("next") ? Integer.parseInt(call.query.get("next")) : 0;
        JsonArray array = new JsonArray();
        for (int i = from; i < Math.min(items.size(), from + pageSize); i++) array.add(items.get(i));
        JsonObject body = new JsonObject();
        body.add(field, array);
        if (from + pageSize < items.size()) body.addProperty("next", String.valueOf(from + pageSize));
        return body;
    }

    private static String newKey(String prefix) {
        return prefix + UUID.randomUUID().toString().replace("-", "").substring(0, 12);
    }

    private String value(Call call, String name) {
        if (call.json != null && call.json.has(name) && !call.json.get(name).isJsonNull()) return call.json.get(name).getAsString();
        return call.form.get(name);
    }

    // ---- users and tokens

    /** A JWT-shaped access token ("exp" a week ahead, read by the app) and a refresh token. */
    private JsonObject issueTokens(String userKey, JsonObject into) {
        Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
        JsonObject claims = new JsonObject();
        claims.addProperty("sub", userKey);
        claims.addProperty("exp", System.currentTimeMillis() / 1000L + 7 * 24 * 3600);
        claims.addProperty("jti", UUID.randomUUID().toString());
        String access = b64.encodeToString("{\"alg\":\"none\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8)) + "."
                + b64.encodeToString(claims.toString().getBytes(StandardCharsets.UTF_8)) + ".";
        String refresh = UUID.randomUUID().toString();
        table("access_tokens").addProperty(access, userKey);
        refreshTokens.put(refresh, userKey);
        into.addProperty("access_token", access);
        into.addProperty("refresh_token", refresh);
        into.addProperty("login_token", access);
        return into;
    }

    private JsonObject newUser(boolean anonymous) {
        JsonObject user = new JsonObject();
        String key = newKey("u");
        user.addProperty("key", key);
        user.addProperty("is_anonymous", anonymous);
        table("users").add(key, user);
        return user;
    }

    private Reply login(JsonObject user, int code) {
        JsonObject body = user.deepCopy();
        body.remove("password");
        return json(code, issueTokens(user.get("key").getAsString(), body));
    }

    private boolean isProvider(String providerKey) {
        for (Map.Entry<String, JsonElement> e : table("apps").entrySet()) {
            JsonElement profile = e.getValue().getAsJsonObject().get("studio_app_profile");
            if (profile != null && profile.isJsonObject() && profile.getAsJsonObject().has("provider_key")
                    && profile.getAsJsonObject().get("provider_key").getAsString().equals(providerKey)) return true;
        }
        return false;
    }

    /**
     * The server's side of the app's Realtime Database (the database stand-in of this JVM):
     * users/<Firebase uid> gets the user's key and update time, which the app's profile sync reads.
     */
    private void publishUser(JsonObject user) {
        if (!user.has("firebase_uid") || !paths.containsKey("firebase_database_url")) return;
        Map<String, Object> node = new HashMap<>();
        node.put("key", user.get("key").getAsString());
        node.put("updated_firebase", now());
        FirebaseDatabase.getInstance(paths.get("firebase_database_url")).getReference("users/" + user.get("firebase_uid").getAsString()).updateChildren(node);
    }

    /** The claims of a JWT-shaped Firebase ID token ("sub" is the account), or null. */
    private static JsonObject firebaseClaims(String token) {
        try {
            JsonObject claims = JsonParser.parseString(new String(Base64.getUrlDecoder().decode(token.split("\\.")[1]), StandardCharsets.UTF_8)).getAsJsonObject();
            return claims.has("sub") ? claims : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private JsonObject findUser(String field, String value) {
        for (Map.Entry<String, JsonElement> e : table("users").entrySet()) {
            JsonObject user = e.getValue().getAsJsonObject();
            if (user.has(field) && user.get(field).getAsString().equals(value)) return user;
        }
        return null;
    }

    // ---- contests

    private JsonObject voteCounts(String contestKey) {
        long total = 0;
        Set<String> allVoters = new HashSet<>();
        JsonObject perParticipant = new JsonObject();
        for (Map.Entry<String, JsonElement> e : table("participants").entrySet()) {
            JsonObject p = e.getValue().getAsJsonObject();
            if (!contestKey.equals(p.get("contest_key").getAsString())) continue;
            long count = p.has("vote_count") ? p.get("vote_count").getAsLong() : 0;
            Set<String> pVoters = voters.getOrDefault(e.getKey(), new HashSet<>());
            JsonObject item = new JsonObject();
            item.addProperty("count", count);
            item.addProperty("unique_voter_count", pVoters.size());
            perParticipant.add(e.getKey(), item);
            total += count;
            allVoters.addAll(pVoters);
        }
        JsonObject body = new JsonObject();
        body.addProperty("count", total);
        body.addProperty("unique_voter_count", allVoters.size());
        body.add("participants", perParticipant);
        return body;
    }

    private List<JsonElement> participantsOf(String contestKey, String order) {
        List<JsonElement> list = new ArrayList<>();
        for (Map.Entry<String, JsonElement> e : table("participants").entrySet()) {
            if (contestKey.equals(e.getValue().getAsJsonObject().get("contest_key").getAsString())) list.add(e.getValue());
        }
        String field = order == null ? "participated" : order;
        list.sort((a, b) -> {
            JsonElement x = a.getAsJsonObject().get(field), y = b.getAsJsonObject().get(field);
            if (x == null || y == null) return 0;
            return "vote_count".equals(field) ? Long.compare(y.getAsLong(), x.getAsLong()) : x.getAsString().compareTo(y.getAsString());
        });
        return list;
    }

    private Reply vote(Call call) {
        String participantKey = value(call, "participant_key");
        JsonObject participant = participantKey == null ? null : table("participants").getAsJsonObject(participantKey);
        if (participant == null) return error(404, "Not found", "Unknown participant");
        String voter = String.valueOf(call.user != null ? call.user : value(call, "user_key"));
        String type = value(call, "vote_type");
        if ("free".equals(type) || type == null) {
            int votes = call.json != null && call.json.has("free_votes") ? call.json.get("free_votes").getAsInt() : 1;
            addVotes(participant, votes);
        } else {
            // A rating (its votes, or the sum of its sub-ratings) replaces the voter's earlier one.
            if (!participant.has("ratings")) participant.add("ratings", new JsonObject());
            JsonObject ratings = participant.getAsJsonObject("ratings");
            long before = ratings.has(voter) ? ratings.getAsJsonObject(voter).get("free_votes").getAsLong() : 0;
            JsonObject rating = new JsonObject();
            rating.add("free_votes", call.json.get("free_votes"));
            if (call.json.has("sub_rating")) rating.add("sub_rating", call.json.get("sub_rating"));
            ratings.add(voter, rating);
            addVotes(participant, rating.get("free_votes").getAsLong() - before);
        }
        voters.computeIfAbsent(participantKey, k -> new HashSet<>()).add(voter);
        JsonObject body = new JsonObject();
        body.addProperty("participant_key", participantKey);
        body.addProperty("vote_count", participant.get("vote_count").getAsLong());
        return json(200, body);
    }

    private static void addVotes(JsonObject participant, long votes) {
        participant.addProperty("vote_count", participant.get("vote_count").getAsLong() + votes);
    }

    private Reply buy(Call call, String shopKey, String packageKey) {
        if (call.user == null) return error(401, "Unauthorized", "Sign in to buy");
        JsonObject shop = shopKey == null ? null : table("shops").getAsJsonObject(shopKey);
        JsonObject pkg = null;
        if (shop != null) for (JsonElement p : shop.getAsJsonArray("packages")) {
            if (p.getAsJsonObject().get("package_key").getAsString().equals(packageKey)) pkg = p.getAsJsonObject();
        }
        if (pkg == null) return error(404, "Not found", shopKey + "/" + packageKey);
        String token = value(call, "purchase_token");
        if (token == null || !token.equals(com.belsatro.shop.PlayBilling.getPurchaseToken(pkg.get("play_id").getAsString()))) {
            return error(402, "Payment required", "The store has no such purchase");
        }
        int votes = pkg.has("votes") ? pkg.get("votes").getAsInt() : 0;
        for (Map.Entry<String, JsonElement> e : table("purchases").entrySet()) {
            JsonObject found = e.getValue().getAsJsonObject();
            if (found.has("purchase_token") && token.equals(found.get("purchase_token").getAsString())) {
                if (!found.has("status") || !"pending".equals(found.get("status").getAsString())) return error(409, "Conflict", "Purchase already confirmed");
                // A pending purchase the store now holds is confirmed once, and its votes go to its participant.
                found.addProperty("status", "acknowledged");
                JsonObject participant = found.has("participant_key") ? table("participants").getAsJsonObject(found.get("participant_key").getAsString()) : null;
                if (participant != null) addVotes(participant, votes);
                return json(200, found);
            }
        }
        JsonObject purchase = new JsonObject();
        purchase.addProperty("key", newKey("pur"));
        purchase.addProperty("order_id", "GPA." + purchase.get("key").getAsString());
        purchase.addProperty("status", "acknowledged");
        purchase.addProperty("shop_key", shopKey);
        purchase.addProperty("package_key", packageKey);
        purchase.addProperty("purchase_token", token);
        purchase.addProperty("owner", call.user);
        purchase.addProperty("created", now());
        JsonObject vote = new JsonObject();
        vote.addProperty("count", votes);
        purchase.add("vote", vote);
        String participantKey = value(call, "participant_key");
        JsonObject participant = participantKey == null ? null : table("participants").getAsJsonObject(participantKey);
        if (participant != null) {
            purchase.addProperty("participant_key", participantKey);
            purchase.add("contest_key", participant.get("contest_key"));
            addVotes(participant, votes);
        }
        table("purchases").add(purchase.get("key").getAsString(), purchase);
        return json(200, purchase);
    }

    /** A stored feed page with its article keys replaced by the articles; thumb_only leaves out their content. */
    private JsonObject feedPage(String pageKey, Call call) {
        JsonObject stored = table("feed_pages").getAsJsonObject(pageKey);
        if (stored == null) return null;
        JsonObject page = stored.deepCopy();
        JsonArray content = new JsonArray();
        if (stored.has("articles")) {
            for (JsonElement key : stored.getAsJsonArray("articles")) {
                JsonObject article = table("articles").getAsJsonObject(key.getAsString());
                if (article == null) continue;
                article = article.deepCopy();
                if ("true".equals(call.query.get("thumb_only"))) article.remove("content");
                content.add(article);
            }
        }
        page.remove("articles");
        page.add("content", content);
        return page;
    }

    // ---- routes

    private void addRoutes() {
        // Content
        on("GET", "api_get_app", c -> find("apps", c.arg(0)));
        on("GET", "api_get_screen", c -> find("screens", c.arg(0)));
        on("GET", "api_get_article", c -> find("articles", c.arg(0)));
        // The feed carries its first page as "page"; first_page_key is only the stand-in's link to it.
        on("GET", "api_get_feed", c -> find("feeds", c.arg(0), feed -> {
            JsonElement firstPage = feed.remove("first_page_key");
            if (firstPage != null) feed.add("page", feedPage(firstPage.getAsString(), c));
        }));
        on("GET", "api_get_feed_page", c -> {
            JsonObject page = feedPage(c.arg(0), c);
            return page == null ? error(404, "Not found", c.arg(0)) : json(200, page);
        });
        on("GET", "api_get_ad", c -> find("ads", c.arg(0)));
        on("GET", "api_get_shop", c -> find("shops", c.arg(0)));
        on("GET", "belsatro_url_convention_single", c -> find("conventions", c.arg(0), convention -> convention.remove("timeslots")));
        on("GET", "belsatro_url_convention_timeslots", c -> {
            JsonObject convention = table("conventions").getAsJsonObject(c.arg(0));
            if (convention == null) return error(404, "Not found", c.arg(0));
            List<JsonElement> slots = new ArrayList<>();
            // The app stores the slots by "convention_key", which it does not fill in itself.
            if (convention.has("timeslots")) convention.getAsJsonArray("timeslots").forEach(slot -> {
                JsonObject copy = slot.getAsJsonObject().deepCopy();
                copy.addProperty("convention_key", c.arg(0));
                slots.add(copy);
            });
            return json(200, page("timeslots", slots, c));
        });

        // Contests, participants and votes
        on("GET", "url_get_contest", c -> find("contests", c.arg(0), contest -> {
            JsonObject counts = voteCounts(c.arg(0));
            contest.addProperty("total_vote_count", counts.get("count").getAsLong());
            contest.addProperty("unique_voter_count", counts.get("unique_voter_count").getAsLong());
            contest.addProperty("participant_count", participantsOf(c.arg(0), null).size());
        }));
        on("GET", "url_get_contest_participants", c -> {
            if (!table("contests").has(c.arg(0))) return error(404, "Not found", c.arg(0));
            JsonObject page = page("participants", participantsOf(c.arg(0), c.query.get("order")), c);
            JsonObject body = new JsonObject();
            if (page.has("next")) body.add("next_page_key", page.get("next"));
            body.add("participants", page.get("participants"));
            return json(200, body);
        });
        on("GET", "url_get_contest_votes", c -> table("contests").has(c.arg(0)) ? json(200, voteCounts(c.arg(0))) : error(404, "Not found", c.arg(0)));
        // FetchParticipantRequest reads the whole body with Gson, whose field for the contest has no
        // JSON name of its own: "contestKey".
        on("GET", "url_get_participant", c -> find("participants", c.arg(0), participant -> participant.add("contestKey", participant.get("contest_key"))));
        on("POST", "api_endpoint_votes", this::vote);
        on("POST", "url_set_image_tags", c -> {
            String imageId = value(c, "image_id"), contestId = value(c, "contest_id");
            if (!table("images").has(imageId) || !table("contests").has(contestId)) return error(404, "Not found", "Unknown image or contest");
            JsonObject participant = new JsonObject();
            String key = newKey("p");
            participant.addProperty("key", key);
            participant.addProperty("contest_key", contestId);
            participant.addProperty("participated", now());
            participant.addProperty("running_number", participantsOf(contestId, null).size() + 1);
            participant.addProperty("vote_count", 0);
            participant.add("image", table("images").get(imageId));
            table("participants").add(key, participant);
            return json(201, participant);
        });
        on("POST", "url_update_participant", c -> {
            JsonObject participant = table("participants").getAsJsonObject(c.arg(0));
            if (participant == null) return error(404, "Not found", c.arg(0));
            for (String field : new String[]{"title", "story"}) {
                if (value(c, field) != null) participant.addProperty(field, value(c, field));
            }
            return json(200, participant);
        });
        on("DELETE", "url_remove_participation", c -> table("participants").remove(c.arg(0)) == null ? error(404, "Not found", c.arg(0)) : json(200, new JsonObject()));

        // Images
        on("POST", "rest_upload_image", c -> {
            if (c.user == null) return error(401, "Unauthorized", "Sign in to upload");
            // The app's upload: the image as the "file" part, its fields as the "data" JSON part.
            byte[] file = c.files.get("file");
            if (file == null) return error(400, "Bad request", "No image file");
            JsonObject data = c.form.containsKey("data") ? JsonParser.parseString(c.form.get("data")).getAsJsonObject() : new JsonObject();
            JsonObject image = new JsonObject();
            String key = newKey("i");
            image.addProperty("key", key);
            image.add("title", data.get("title"));
            image.add("image_text", data.get("image_text"));
            image.addProperty("format", "jpg");
            image.addProperty("owner", c.user);
            table("images").add(key, image);
            imageFiles.put(key, file);
            return json(200, image);
        });
        on("GET", "rest_x_get_media_data", c -> find("images", c.arg(0)));
        on("POST", "rest_set_media_text", c -> {
            JsonObject image = table("images").getAsJsonObject(c.arg(0));
            if (image == null) return error(404, "Not found", c.arg(0));
            for (String field : new String[]{"title", "image_text", "image_title"}) {
                if (value(c, field) != null) image.addProperty(field.equals("image_title") ? "title" : field, value(c, field));
            }
            return json(200, image);
        });
        on("DELETE", "rest_delete_image", c -> {
            JsonObject image = table("images").getAsJsonObject(c.arg(0));
            if (image == null) return error(404, "Not found", c.arg(0));
            // DeleteImageRequest sends no token or user key; only a caller known as someone else is refused.
            if (c.user != null && !c.user.equals(image.get("owner").getAsString())) return error(403, "Forbidden", "Not your image");
            table("images").remove(c.arg(0));
            imageFiles.remove(c.arg(0));
            return json(200, new JsonObject());
        });
        on("GET", "ch_resource_image_url", c -> imageFiles.containsKey(c.arg(0)) ? new Reply(200, imageFiles.get(c.arg(0)), "image/jpeg") : error(404, "Not found", c.arg(0)));
        on("GET", "api_user_images", c -> {
            if (c.user == null) return error(401, "Unauthorized", "Unknown user");
            List<JsonElement> mine = new ArrayList<>();
            for (Map.Entry<String, JsonElement> e : table("images").entrySet()) {
                JsonElement owner = e.getValue().getAsJsonObject().get("owner");
                if (owner != null && c.user.equals(owner.getAsString())) mine.add(e.getValue());
            }
            return json(200, page("images", mine, c));
        });

        // Users, sign-in and tokens
        on("POST", "api_register_anonymous_alt_provider", c -> {
            // Anonymous users are made only for a provider one of the apps names.
            if (!isProvider(c.arg(0))) return error(404, "Not found", "Unknown provider " + c.arg(0));
            return login(newUser(true), 201);
        });
        on("POST", "api_belsatro_studio_register_email", c -> {
            String email = value(c, "email"), password = value(c, "password");
            if (email == null || password == null) return error(400, "Bad request", "Email and password are needed");
            // The account is the Firebase project's that the route names (the app resets its password
            // there): made there when the email is new, its password checked there.
            String uid = FirebaseAuth.getInstance().emailAccountUid(email, password);
            if (uid == null) return error(401, "Unauthorized", "This email is in use with another password");
            // The app signs up and signs in with the same request: a known account signs in.
            JsonObject user = findUser("firebase_uid", uid);
            if (user != null) return login(user, 200);
            user = newUser(false);
            user.addProperty("email", email);
            user.addProperty("firebase_uid", uid);
            return login(user, 201);
        });
        on("POST", "api_belsatro_studio_register", c -> {
            String token = value(c, "token") != null ? value(c, "token") : value(c, "firebase_token");
            if (token == null) return error(400, "Bad request", "No token");
            JsonObject user = findUser("provider_token", token);
            if (user != null) return login(user, 200);
            user = newUser(false);
            user.addProperty("provider_token", token);
            return login(user, 201);
        });
        // A Firebase ID token signs in its account's user (201 when new; the signed-in anonymous user becomes it)
        on("POST", "api_register_firebase_token_alt_provider", c -> {
            JsonObject claims = firebaseClaims(value(c, "firebase_token"));
            if (claims == null) return error(400, "Bad request", "No valid firebase_token");
            String uid = claims.get("sub").getAsString();
            JsonObject user = findUser("firebase_uid", uid);
            if (user != null) {
                publishUser(user);
                return login(user, 200);
            }
            JsonObject anonymous = c.user == null ? null : table("users").getAsJsonObject(c.user);
            user = anonymous != null && anonymous.get("is_anonymous").getAsBoolean() ? anonymous : newUser(false);
            user.addProperty("is_anonymous", false);
            user.addProperty("firebase_uid", uid);
            if (claims.has("email") && !claims.get("email").isJsonNull()) user.add("email", claims.get("email"));
            publishUser(user);
            return login(user, 201);
        });
        on("POST", "api_refresh_token", c -> {
            String token = c.exchange.getRequestHeaders().getFirst("Belsatro-Refresh-Token");
            String userKey = token == null ? null : refreshTokens.remove(token);
            if (userKey == null) return error(401, "Unauthorized", "Invalid refresh token");
            return json(200, issueTokens(userKey, new JsonObject()));
        });
        on("GET", "api_get_user", c -> find("users", c.arg(0)));
        on("DELETE", "api_delete_user", c -> {
            if (c.user == null || !c.user.equals(c.arg(0))) return error(401, "Unauthorized", "Not signed in as this user");
            table("users").remove(c.arg(0));
            table("access_tokens").entrySet().removeIf(e -> e.getValue().getAsString().equals(c.arg(0)));
            refreshTokens.values().removeIf(c.arg(0)::equals);
            return json(200, new JsonObject());
        });

        on("PATCH", "belsatro_profile_sync_url", c -> {
            if (c.user == null || !c.user.equals(c.arg(0))) return error(401, "Unauthorized", "Not signed in as this user");
            if (c.json == null) return error(400, "Bad request", "No profile");
            JsonObject user = table("users").getAsJsonObject(c.user);
            for (String field : new String[]{"full_name", "phone_number", "email", "year_of_birth", "gender"}) {
                if (c.json.has(field)) user.add(field, c.json.get(field));
            }
            if (c.json.has("user_handle")) user.add("name", c.json.get("user_handle"));
            if (c.json.has("image")) {
                String imageKey = value(c, "image");
                JsonObject image = table("images").has(String.valueOf(imageKey)) ? table("images").getAsJsonObject(imageKey).deepCopy() : new JsonObject();
                image.addProperty("key", imageKey);
                if (imageKey == null) user.remove("image");
                else user.add("image", image);
            }
            if (c.json.has("city_location")) {
                JsonElement uuid = c.json.getAsJsonObject("city_location").get("location_uuid");
                JsonElement city = uuid == null ? null : table("cities").get(uuid.getAsString());
                if (city == null) user.remove("city_location");
                else user.add("city_location", city);
            }
            publishUser(user);
            return json(200, user);
        });
        // User consents: each stored under its consent key, with the sending user when one signed in
        on("POST", "belsatro_fetch_remote_url", c -> {
            if (c.json == null || !c.json.has("consents")) return error(400, "Bad request", "consents missing");
            for (JsonElement item : c.json.getAsJsonArray("consents")) {
                JsonObject consent = item.getAsJsonObject().deepCopy();
                if (!consent.has("consent_key")) return error(400, "Bad request", "consent_key missing");
                consent.addProperty("user_key", c.user);
                table("consents").add((c.user == null ? "" : c.user + "/") + consent.get("consent_key").getAsString(), consent);
            }
            return json(200, c.json);
        });

        // Shop: a subscription's state is worked out again from its stored expiry (no renewal
        // without a payment); only its owner, or the holder of an unowned purchase's token, may ask.
        on("POST", "api_post_update_subscription", c -> {
            if (c.user == null) return error(401, "Unauthorized", "Sign in to update a subscription");
            String token = value(c, "purchase_token");
            for (Map.Entry<String, JsonElement> e : table("purchases").entrySet()) {
                JsonObject purchase = e.getValue().getAsJsonObject();
                if (token == null || !purchase.has("purchase_token") || !token.equals(purchase.get("purchase_token").getAsString())) continue;
                if (purchase.has("owner") && !c.user.equals(purchase.get("owner").getAsString())) return error(403, "Forbidden", "Not your purchase");
                JsonObject sub = purchase.getAsJsonObject("subscription");
                if (sub == null) return error(400, "Bad request", "Not a subscription");
                // Access lasts until the expiry or, when later, the end of the grace period.
                boolean access = false;
                for (String end : new String[]{"expiry_datetime", "sub_grace_end"}) {
                    if (sub.has(end) && java.time.Instant.now().isBefore(java.time.Instant.parse(sub.get(end).getAsString()))) access = true;
                }
                sub.addProperty("has_sub_access", access);
                purchase.addProperty("status", access ? "active" : "expired");
                return json(200, purchase);
            }
            return error(404, "Not found", "Unknown purchase token");
        });
        // A buy is confirmed only with the token the store (PlayBilling) gave for the package's
        // product, once; the purchase is recorded for the user and its votes go to the participant.
        on("POST", "api_post_buy_and_consume", c -> buy(c, c.arg(0), c.arg(1)));
        on("POST", "api_post_buy_subscription", c -> buy(c, value(c, "shop_key"), value(c, "package_key")));
        // The user's purchases of a shop; the seed's purchases have no owner and count as the user's.
        on("GET", "api_get_my_shop_purchases", c -> {
            if (c.user == null) return error(401, "Unauthorized", "Sign in to list purchases");
            JsonArray list = new JsonArray();
            for (Map.Entry<String, JsonElement> e : table("purchases").entrySet()) {
                JsonObject purchase = e.getValue().getAsJsonObject();
                if (!c.arg(0).equals(purchase.get("shop_key").getAsString())) continue;
                if (!purchase.has("owner") || purchase.get("owner").getAsString().equals(c.user)) list.add(purchase);
            }
            return json(200, list);
        });
        on("GET", "qq_server_download_file", c -> {
            JsonElement font = table("fonts").get(c.arg(0));
            return font == null ? error(404, "Not found", c.arg(0)) : new Reply(200, Base64.getDecoder().decode(font.getAsString()), "application/octet-stream");
        });
        // Geo: cities whose name starts with the search text, at most "limit"
        on("GET", "geo_api_cities_search", c -> {
            int limit = c.query.containsKey("limit") ? Integer.parseInt(c.query.get("limit")) : 10;
            JsonArray found = new JsonArray();
            for (Map.Entry<String, JsonElement> e : table("cities").entrySet()) {
                String name = e.getValue().getAsJsonObject().get("city_name").getAsString();
                if (found.size() < limit && name.toLowerCase().startsWith(c.arg(0).toLowerCase())) found.add(e.getValue());
            }
            JsonObject body = new JsonObject();
            body.add("data", found);
            return json(200, body);
        });

        // Surveys
        on("GET", "api_get_survey", c -> find("surveys", c.arg(0)));
        on("POST", "api_answer_survey", c -> {
            if (!table("surveys").has(c.arg(0))) return error(404, "Not found", c.arg(0));
            JsonObject answer = new JsonObject();
            answer.addProperty("key", newKey("a"));
            answer.addProperty("survey_key", c.arg(0));
            answer.addProperty("user_key", c.user != null ? c.user : c.query.get("u"));
            answer.add("answer", c.json != null ? c.json.get("answer") : null);
            table("survey_answers").add(answer.get("key").getAsString(), answer);
            return json(201, answer);
        });

        // User posts (SUP): the posted article is stored as a new article under the signed-in user
        on("POST", "api_post_sup", c -> {
            if (c.user == null) return error(401, "Unauthorized", "Sign in to post");
            if (c.json == null || !c.json.has("article")) return error(400, "Bad request", "article missing");
            JsonObject article = c.json.getAsJsonObject("article").deepCopy();
            article.addProperty("key", newKey("sup"));
            article.addProperty("sup_key", c.arg(0));
            article.addProperty("owner", c.user);
            table("articles").add(article.get("key").getAsString(), article);
            return json(201, article);
        });

        // Convo
        on("GET", "belsatro_sdk_api_fetch_convo_channels", c -> {
            JsonArray channels = new JsonArray();
            for (Map.Entry<String, JsonElement> e : table("channels").entrySet()) {
                JsonObject channel = e.getValue().getAsJsonObject();
                if (c.arg(0).equals(channel.get("convo_key").getAsString())) channels.add(channel);
            }
            JsonObject body = new JsonObject();
            body.add("convo_channels", channels);
            return json(200, body);
        });
        on("GET", "belsatro_sdk_api_fetch_convo_content", c -> find("convos", c.arg(0)));
        // DeleteConvoRequest puts the open chat's channel key in this path; the app then drops that channel.
        on("DELETE", "belsatro_sdk_api_delete_convo", c -> table("channels").remove(c.arg(0)) == null ? error(404, "Not found", c.arg(0)) : json(200, new JsonObject()));
        on("POST", "belsatro_sdk_api_post_convo_channel", c -> {
            if (!table("convos").has(c.arg(0))) return error(404, "Not found", c.arg(0));
            JsonObject channel = new JsonObject();
            channel.addProperty("key", newKey("c"));
            channel.addProperty("convo_key", c.arg(0));
            channel.addProperty("title", value(c, "title"));
            channel.addProperty("is_ai_enabled", Boolean.parseBoolean(value(c, "is_ai_enabled")));
            channel.add("messages", new JsonArray());
            table("channels").add(channel.get("key").getAsString(), channel);
            return json(201, channel);
        });
        on("POST", "belsatro_sdk_api_post_convo_message", c -> {
            JsonObject channel = table("channels").getAsJsonObject(c.arg(0));
            if (channel == null) return error(404, "Not found", c.arg(0));
            JsonObject message = new JsonObject();
            // The body's "key" is the channel's (PostConvoMessageRequest sends it twice): each message gets its own.
            message.addProperty("key", newKey("m"));
            message.addProperty("message", value(c, "message"));
            message.addProperty("actor_id", c.user);
            message.addProperty("actor_type", "user");
            message.addProperty("created", now());
            channel.getAsJsonArray("messages").add(message);
            // PostConvoMessageRequest reads "user_message" and "bot_message"; no bot answers here.
            JsonObject body = new JsonObject();
            body.add("user_message", message);
            return json(201, body);
        });
    }
}
