// Stand-in for the IPTV panel the app logs in to (a vendor server that cannot be had here).
// A small HTTP server on 127.0.0.1 (JDK com.sun.net.httpserver) that serves the panel protocol
// from a JSON data file; written for this project, not any product's code.
package panel;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The panel stand-in. Everything it answers comes from the data file, read again on each request:
 * <pre>
 * {"live_seconds": 120,          length of a live/catch-up stream (system property panel.live.seconds wins)
 *  "movie_bytes": 940000,        size of a movie body
 *  "users": [{"username","password","status","exp_date","is_trial","active_cons",
 *             "max_connections","created_at","user_id"}],   sent as user_info
 *  "live_categories": [...], "live_streams": [...], "vod_categories": [...], "vod_streams": [...],
 *  "epg": {"&lt;epg_channel_id or stream_id&gt;": [{"title","description",
 *          "start_min","end_min"}]}}   minutes from the start of the current hour, in time order
 * </pre>
 * Paths: player_api.php (login and actions), live/U/P/ID.ts, movie/U/P/ID.EXT,
 * timeshift/U/P/MINUTES/yyyy-MM-dd:HH-mm/ID.ts, speedtest?bytes=N, files/PATH (from the "files"
 * folder beside the data file, e.g. the recordings the FTP server keeps there).
 */
public final class PanelServer {

    private static final DateTimeFormatter EPG_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private static final DateTimeFormatter ARCHIVE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd:HH-mm");

    private static final int PACKET_SIZE = 188;

    /** Packets written every CHUNK_INTERVAL_MS on a live or catch-up stream. */
    private static final int PACKETS_PER_CHUNK = 10;

    private static final long CHUNK_INTERVAL_MS = 100;

    private final Gson gson = new Gson();

    private final File dataFile;

    private final HttpServer server;

    private final ExecutorService executor;

    private volatile boolean stopped;

    private PanelServer(File dataFile, HttpServer server, ExecutorService executor) {
        this.dataFile = dataFile;
        this.server = server;
        this.executor = executor;
    }

    /** Starts a panel on 127.0.0.1 at port (0: any free port) serving dataFile. */
    public static PanelServer start(int port, File dataFile) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        ExecutorService executor = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "panel");
            thread.setDaemon(true);
            return thread;
        });
        PanelServer panel = new PanelServer(dataFile, server, executor);
        server.createContext("/", panel::handle);
        server.setExecutor(executor);
        server.start();
        return panel;
    }

    private int getPort() {
        return server.getAddress().getPort();
    }

    /** The base URL, "http://127.0.0.1:PORT/". */
    public String getUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    /** Stops serving; running streams end. */
    public void stop() {
        stopped = true;
        server.stop(0);
        executor.shutdownNow();
    }

    private void handle(HttpExchange exchange) {
        try {
            String[] parts = exchange.getRequestURI().getPath().substring(1).split("/");
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            JsonObject data = readData();
            switch (parts[0]) {
                case "player_api.php":
                    playerApi(exchange, data, query);
                    break;
                case "live":
                    live(exchange, data, parts);
                    break;
                case "movie":
                    movie(exchange, data, parts);
                    break;
                case "timeshift":
                    timeshift(exchange, data, parts);
                    break;
                case "speedtest":
                    speedtest(exchange, query);
                    break;
                case "files":
                    file(exchange, parts);
                    break;
                default:
                    sendText(exchange, 404, "not found");
            }
        } catch (IOException | RuntimeException e) {
            try {
                sendText(exchange, 500, e.toString());
            } catch (IOException | RuntimeException ignored) {
                // headers were already sent, or the client has gone
            }
        } finally {
            exchange.close();
        }
    }

    private JsonObject readData() throws IOException {
        try (Reader reader = Files.newBufferedReader(dataFile.toPath(), StandardCharsets.UTF_8)) {
            return gson.fromJson(reader, JsonObject.class);
        }
    }

    // ---- player_api.php ----

    private void playerApi(HttpExchange exchange, JsonObject data, Map<String, String> query) throws IOException {
        JsonObject user = findUser(data, query.get("username"), query.get("password"));
        String action = query.get("action");
        if (user == null || (action != null && !isActive(user))) {
            JsonObject refused = new JsonObject();
            refused.addProperty("auth", 0);
            JsonObject reply = new JsonObject();
            reply.add("user_info", refused);
            sendJson(exchange, reply);
            return;
        }
        if (action == null) {
            JsonObject serverInfo = new JsonObject();
            serverInfo.addProperty("url", "127.0.0.1");
            serverInfo.addProperty("port", String.valueOf(getPort()));
            JsonObject reply = new JsonObject();
            reply.add("user_info", user);
            reply.add("server_info", serverInfo);
            sendJson(exchange, reply);
            return;
        }
        switch (action) {
            case "get_live_categories":
            case "get_live_streams":
            case "get_vod_categories":
            case "get_vod_streams":
                sendJson(exchange, array(data, action.substring("get_".length())));
                break;
            case "get_short_epg":
            case "get_simple_data_table": {
                boolean table = action.equals("get_simple_data_table");
                JsonObject stream = findById(array(data, "live_streams"), query.get("stream_id"));
                JsonObject reply = new JsonObject();
                reply.add("epg_listings", stream == null ? new JsonArray()
                        : listings(data, stream, table, table ? 0 : parseInt(query.get("limit"))));
                sendJson(exchange, reply);
                break;
            }
            default:
                sendText(exchange, 400, "unknown action " + action);
        }
    }

    /**
     * The channel's programmes: for the short EPG those not yet ended (at most limit when limit is
     * above 0); for the data table all of them, each with has_archive (1 when it has ended and
     * lies within the channel's tv_archive_duration days of archive).
     */
    private JsonArray listings(JsonObject data, JsonObject stream, boolean table, int limit) {
        String streamId = text(stream, "stream_id");
        String epgId = text(stream, "epg_channel_id");
        JsonObject epg = data.has("epg") ? data.getAsJsonObject("epg") : new JsonObject();
        String key = epgId != null && epg.has(epgId) ? epgId : streamId;
        JsonArray programmes = epg.has(key) ? epg.getAsJsonArray(key) : new JsonArray();

        ZonedDateTime now = ZonedDateTime.now();
        ZonedDateTime hour = now.truncatedTo(ChronoUnit.HOURS);
        ZonedDateTime archiveFrom = now.minusDays(archiveDays(stream));
        JsonArray result = new JsonArray();
        for (int i = 0; i < programmes.size(); i++) {
            JsonObject programme = programmes.get(i).getAsJsonObject();
            ZonedDateTime start = programmeTime(programme, "start", hour);
            ZonedDateTime end = programmeTime(programme, "end", hour);
            if (!table && !end.isAfter(now)) {
                continue;
            }
            JsonObject listing = new JsonObject();
            listing.addProperty("id", String.valueOf(i + 1));
            listing.addProperty("epg_id", key);
            listing.addProperty("title", orEmpty(text(programme, "title")));
            listing.addProperty("description", orEmpty(text(programme, "description")));
            listing.addProperty("start", EPG_TIME.format(start));
            listing.addProperty("end", EPG_TIME.format(end));
            listing.addProperty("start_timestamp", String.valueOf(start.toEpochSecond()));
            listing.addProperty("stop_timestamp", String.valueOf(end.toEpochSecond()));
            if (table) {
                boolean archived = !end.isAfter(now) && !start.isBefore(archiveFrom);
                listing.addProperty("has_archive", archived ? 1 : 0);
            }
            result.add(listing);
            if (limit > 0 && result.size() == limit) {
                break;
            }
        }
        return result;
    }

    /** The start of the hour plus "start_min"/"end_min". */
    private static ZonedDateTime programmeTime(JsonObject programme, String name, ZonedDateTime hour) {
        return hour.plusMinutes(programme.get(name + "_min").getAsLong());
    }

    /** Days of archive a channel keeps: tv_archive_duration when tv_archive is 1, else 0. */
    private static long archiveDays(JsonObject stream) {
        if (parseInt(text(stream, "tv_archive")) != 1) {
            return 0;
        }
        return parseInt(text(stream, "tv_archive_duration"));
    }

    // ---- stream bytes ----

    /** live/U/P/ID.ts: a paced packet stream for the live time limit. */
    private void live(HttpExchange exchange, JsonObject data, String[] parts) throws IOException {
        JsonObject stream = streamFor(exchange, data, parts, 4, "live_streams");
        if (stream == null) {
            return;
        }
        if (!parts[3].endsWith(".ts")) {
            sendText(exchange, 404, "live streams are .ts");
            return;
        }
        sendPacedStream(exchange, liveSeconds(data));
    }

    /** movie/U/P/ID.EXT (EXT the movie's container_extension): movie_bytes of packets. */
    private void movie(HttpExchange exchange, JsonObject data, String[] parts) throws IOException {
        JsonObject movie = streamFor(exchange, data, parts, 4, "vod_streams");
        if (movie == null) {
            return;
        }
        if (!parts[3].endsWith("." + text(movie, "container_extension"))) {
            sendText(exchange, 404, "wrong container extension");
            return;
        }
        long packets = data.get("movie_bytes").getAsLong() / PACKET_SIZE;
        exchange.getResponseHeaders().set("Content-Type", "video/mp2t");
        exchange.sendResponseHeaders(200, packets == 0 ? -1 : packets * PACKET_SIZE);
        try (OutputStream out = exchange.getResponseBody()) {
            int[] counter = {0};
            for (long sent = 0; sent < packets && !stopped; sent += PACKETS_PER_CHUNK) {
                out.write(packets((int) Math.min(PACKETS_PER_CHUNK, packets - sent), counter));
            }
        }
    }

    /**
     * timeshift/U/P/MINUTES/yyyy-MM-dd:HH-mm/ID.ts: a channel with tv_archive 1, a start in the past
     * within its archive days; a paced stream for MINUTES, at most the live time limit.
     */
    private void timeshift(HttpExchange exchange, JsonObject data, String[] parts) throws IOException {
        JsonObject stream = streamFor(exchange, data, parts, 6, "live_streams");
        if (stream == null) {
            return;
        }
        int minutes = parseInt(parts[3]);
        ZonedDateTime start;
        try {
            start = LocalDateTime.parse(parts[4], ARCHIVE_TIME).atZone(ZoneId.systemDefault());
        } catch (DateTimeParseException e) {
            sendText(exchange, 400, "bad start " + parts[4]);
            return;
        }
        ZonedDateTime now = ZonedDateTime.now();
        if (minutes <= 0 || !parts[5].endsWith(".ts") || archiveDays(stream) == 0
                || !start.isBefore(now) || start.isBefore(now.minusDays(archiveDays(stream)))) {
            sendText(exchange, 404, "no archive for this request");
            return;
        }
        sendPacedStream(exchange, Math.min(minutes * 60L, liveSeconds(data)));
    }

    /**
     * Checks a stream path of the given length (kind/U/P/.../ID.EXT): an active user and an ID in
     * the named array. Sends the error and returns null when one is wrong.
     */
    private JsonObject streamFor(HttpExchange exchange, JsonObject data, String[] parts, int length,
                                 String arrayName) throws IOException {
        if (parts.length != length) {
            sendText(exchange, 404, "not found");
            return null;
        }
        JsonObject user = findUser(data, parts[1], parts[2]);
        if (user == null || !isActive(user)) {
            sendText(exchange, 403, "unknown or inactive user");
            return null;
        }
        String last = parts[length - 1];
        int dot = last.lastIndexOf('.');
        JsonObject stream = findById(array(data, arrayName), dot < 0 ? last : last.substring(0, dot));
        if (stream == null) {
            sendText(exchange, 404, "no such stream");
        }
        return stream;
    }

    /** Chunks of packets every CHUNK_INTERVAL_MS until seconds have passed or the client leaves. */
    private void sendPacedStream(HttpExchange exchange, long seconds) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "video/mp2t");
        exchange.sendResponseHeaders(200, 0);
        long end = System.currentTimeMillis() + seconds * 1000;
        int[] counter = {0};
        try (OutputStream out = exchange.getResponseBody()) {
            while (!stopped && System.currentTimeMillis() < end) {
                out.write(packets(PACKETS_PER_CHUNK, counter));
                out.flush();
                Thread.sleep(CHUNK_INTERVAL_MS);
            }
        } catch (IOException e) {
            // the client disconnected
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** count MPEG-TS-like packets: sync byte 0x47, PID 0x100, continuity counter, 0xFF filler. */
    private static byte[] packets(int count, int[] counter) {
        byte[] bytes = new byte[count * PACKET_SIZE];
        Arrays.fill(bytes, (byte) 0xFF);
        for (int i = 0; i < count; i++) {
            int offset = i * PACKET_SIZE;
            bytes[offset] = 0x47;
            bytes[offset + 1] = 0x01;
            bytes[offset + 2] = 0x00;
            bytes[offset + 3] = (byte) (0x10 | (counter[0]++ & 0x0F));
        }
        return bytes;
    }

    private static long liveSeconds(JsonObject data) {
        String property = System.getProperty("panel.live.seconds");
        if (property != null) {
            return Long.parseLong(property.trim());
        }
        return data.get("live_seconds").getAsLong();
    }

    // ---- speed test and files ----

    /** speedtest?bytes=N: N random bytes. */
    private void speedtest(HttpExchange exchange, Map<String, String> query) throws IOException {
        long size;
        try {
            size = Long.parseLong(query.getOrDefault("bytes", ""));
        } catch (NumberFormatException e) {
            size = -1;
        }
        if (size < 0) {
            sendText(exchange, 400, "bytes=N expected");
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
        exchange.sendResponseHeaders(200, size == 0 ? -1 : size);
        Random random = new Random();
        byte[] block = new byte[65536];
        try (OutputStream out = exchange.getResponseBody()) {
            for (long left = size; left > 0 && !stopped; left -= block.length) {
                random.nextBytes(block);
                out.write(block, 0, (int) Math.min(block.length, left));
            }
        }
    }

    /** files/NAME: a file of the "files" folder beside the data file. */
    private void file(HttpExchange exchange, String[] parts) throws IOException {
        File folder = new File(dataFile.getAbsoluteFile().getParentFile(), "files");
        File file = parts.length >= 2 ? new File(folder, String.join("/", Arrays.copyOfRange(parts, 1, parts.length))) : null;
        if (file == null || !file.isFile()
                || !file.getCanonicalPath().startsWith(folder.getCanonicalPath() + File.separator)) {
            sendText(exchange, 404, "no such file");
            return;
        }
        String type = file.getName().endsWith(".apk") ? "application/vnd.android.package-archive"
                : "application/octet-stream";
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, file.length() == 0 ? -1 : file.length());
        try (OutputStream out = exchange.getResponseBody()) {
            Files.copy(file.toPath(), out);
        }
    }

    // ---- helpers ----

    private static JsonObject findUser(JsonObject data, String username, String password) {
        for (JsonElement element : array(data, "users")) {
            JsonObject user = element.getAsJsonObject();
            if (username != null && username.equals(text(user, "username"))
                    && password != null && password.equals(text(user, "password"))) {
                return user;
            }
        }
        return null;
    }

    private static boolean isActive(JsonObject user) {
        return "active".equalsIgnoreCase(text(user, "status"));
    }

    /** The entry of array whose stream_id is id (numbers and strings compare as text). */
    private static JsonObject findById(JsonArray array, String id) {
        for (JsonElement element : array) {
            JsonObject entry = element.getAsJsonObject();
            if (id != null && id.equals(text(entry, "stream_id"))) {
                return entry;
            }
        }
        return null;
    }

    private static JsonArray array(JsonObject data, String name) {
        return data.has(name) ? data.getAsJsonArray(name) : new JsonArray();
    }

    /** A primitive member as text, or null when it is missing or null. */
    private static String text(JsonObject object, String name) {
        JsonElement element = object.get(name);
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }

    private static String orEmpty(String value) {
        return value == null ? "" : value;
    }

    /** The number in value, or 0 when there is none. */
    private static int parseInt(String value) {
        try {
            return value == null ? 0 : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery == null) {
            return query;
        }
        for (String pair : rawQuery.split("&")) {
            int equals = pair.indexOf('=');
            String name = equals < 0 ? pair : pair.substring(0, equals);
            String value = equals < 0 ? "" : pair.substring(equals + 1);
            query.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return query;
    }

    private void sendJson(HttpExchange exchange, JsonElement json) throws IOException {
        send(exchange, 200, "application/json; charset=utf-8", gson.toJson(json));
    }

    private static void sendText(HttpExchange exchange, int status, String text) throws IOException {
        send(exchange, status, "text/plain; charset=utf-8", text);
    }

    private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
