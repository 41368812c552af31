// Stand-in for the two photo search web APIs that OnlinePhotosListActivity calls (api.unsplash.com
// "search/photos" and pixabay.com "api/"), which can't be reached here. A small local HTTP server
// (JDK com.sun.net.httpserver) answers both JSON shapes from the sample photos below, pages them,
// serves each photo as a small PNG and answers Unsplash's download_location ping. Point
// AppConfig.unsplashApiUrl / AppConfig.pixabayApiUrl at baseUrl() (start() does so).
// It also stands in for the app's image host (AppConfig's image base URLs, which start() points at
// baseUrl() + "storage/"): a path under /storage/ answers the file of that path under stubs/data/storage/,
// or 404 when there is none.
// Run alone: java unnamed.PhotoSearchServer [port]
package unnamed;

import com.google.firebase.StubData;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public final class PhotoSearchServer {

    /** Sample photos: id, photographer user name, display name, width, height, tags, colour. */
    static final Object[][] PHOTOS = {
            {"p01", "anna_k", "Anna K", 800, 1200, "nature sky landscape mountain wallpapers backgrounds", 0x4CAF50},
            {"p02", "ben_r", "Ben R", 800, 1200, "nature flowers spring love happy", 0xE91E63},
            {"p03", "chen_l", "Chen L", 900, 1400, "sky sunset sea summer beach", 0xFF9800},
            {"p04", "dina_m", "Dina M", 1600, 900, "nature landscape lake", 0x2196F3},
            {"p05", "emil_s", "Emil S", 700, 1100, "mountain autumn travel nature", 0x795548},
            {"p06", "fay_t", "Fay T", 750, 1300, "space sky minimal wallpapers", 0x3F51B5},
            {"p07", "gus_h", "Gus H", 800, 1250, "desert sunset travel backgrounds", 0xFFC107},
            {"p08", "hana_o", "Hana O", 820, 1230, "food happy minimal", 0x9C27B0},
            {"p09", "ivan_p", "Ivan P", 780, 1200, "sea beach summer sky nature", 0x00BCD4},
            {"p10", "june_w", "June W", 760, 1180, "flowers love spring nature landscape", 0xF44336},
    };

    static HttpServer server;

    public static synchronized String start(int port) throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            server.createContext("/", PhotoSearchServer::handle);
            server.start();
        }
        AppConfig.unsplashApiUrl = baseUrl();
        AppConfig.pixabayApiUrl = baseUrl();
        AppConfig.primaryBaseUrl = AppConfig.fallbackBaseUrl = AppConfig.defaultBaseUrl = AppConfig.activeBaseUrl = baseUrl() + "storage/";
        return baseUrl();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public static String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public static void main(String[] args) throws IOException {
        System.out.println("Photo search stand-in at " + start(args.length > 0 ? Integer.parseInt(args[0]) : 8089));
    }

    /**
     * No API key is read here: neither the Authorization header that Unsplash requires nor
     * Pixabay's key parameter.
     */
    static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> q = query(exchange.getRequestURI().getRawQuery());
        try {
            if (path.equals("/search/photos")) {
                send(exchange, 200, "application/json", unsplash(q).getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/api/")) {
                send(exchange, 200, "application/json", pixabay(q).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/img/")) {
                send(exchange, 200, "image/png", png(colourOf(path.substring(5).replace(".png", ""))));
            } else if (path.startsWith("/download/")) {
                send(exchange, 200, "application/json", ("{\"url\":\"" + baseUrl() + "img/" + path.substring(10) + ".png\"}").getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/storage/") && StubData.file(path.substring(1)).isFile()) {
                send(exchange, 200, "application/octet-stream", Files.readAllBytes(StubData.file(path.substring(1)).toPath()));
            } else {
                send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Photos whose tags contain the search word, page by page. */
    static List<Object[]> matches(String word) {
        List<Object[]> list = new ArrayList<>();
        String w = word == null ? "" : word.trim().toLowerCase(Locale.ROOT);
        // Matching is exact on whole tags, unlike the real searches. For example, "sky" finds p01
        // but "skies" finds nothing, and "sunset sea" matches p03 only because those two tags sit
        // side by side in that order.
        for (Object[] p : PHOTOS)
            if (!w.isEmpty() && (" " + p[5] + " ").contains(" " + w + " "))
                list.add(p);
        return list;
    }

    static List<Object[]> page(List<Object[]> all, Map<String, String> q) {
        int perPage = Integer.parseInt(q.getOrDefault("per_page", "20"));
        int page = Integer.parseInt(q.getOrDefault("page", "1"));
        int from = Math.min(all.size(), (page - 1) * perPage);
        return all.subList(from, Math.min(all.size(), from + perPage));
    }

    static String unsplash(Map<String, String> q) {
        List<Object[]> all = matches(q.get("query"));
        int perPage = Integer.parseInt(q.getOrDefault("per_page", "10"));
        StringBuilder sb = new StringBuilder("{\"total\":").append(all.size())
                .append(",\"total_pages\":").append((all.size() + perPage - 1) / perPage).append(",\"results\":[");
        String base = baseUrl();
        boolean first = true;
        for (Object[] p : page(all, q)) {
            if (!first) sb.append(',');
            first = false;
            // Every size and download link points at this server's same one-colour 16x24 PNG,
            // where the APIs give real images in several sizes.
            sb.append("{\"id\":\"").append(p[0]).append("\",\"width\":").append(p[3]).append(",\"height\":").append(p[4])
                    .append(",\"urls\":{\"regular\":\"").append(base).append("img/").append(p[0]).append(".png\",\"thumb\":\"")
                    .append(base).append("img/").append(p[0]).append(".png\"},\"user\":{\"username\":\"").append(p[1])
                    .append("\",\"name\":\"").append(p[2]).append("\"},\"links\":{\"download\":\"").append(base).append("img/")
                    .append(p[0]).append(".png\",\"download_location\":\"").append(base).append("download/").append(p[0])
                    .append("?ixid=sample\"}}");
        }
        return sb.append("]}").toString();
    }

    static String pixabay(Map<String, String> q) {
        List<Object[]> all = matches(q.get("q"));
        StringBuilder sb = new StringBuilder("{\"total\":").append(all.size()).append(",\"totalHits\":").append(all.size()).append(",\"hits\":[");
        String base = baseUrl();
        boolean first = true;
        for (Object[] p : page(all, q)) {
            if (!first) sb.append(',');
            first = false;
            int userId = 1000 + Integer.parseInt(((String) p[0]).substring(1));
            sb.append("{\"id\":").append(((String) p[0]).substring(1)).append(",\"pageURL\":\"").append(base).append("photos/").append(p[0])
                    .append("\",\"webformatURL\":\"").append(base).append("img/").append(p[0]).append(".png\",\"largeImageURL\":\"")
                    .append(base).append("img/").append(p[0]).append(".png\",\"imageWidth\":").append(p[3]).append(",\"imageHeight\":")
                    .append(p[4]).append(",\"user_id\":").append(userId).append(",\"user\":\"").append(p[1]).append("\"}");
        }
        return sb.append("]}").toString();
    }

    static int colourOf(String id) {
        for (Object[] p : PHOTOS)
            if (p[0].equals(id))
                return (Integer) p[6];
        return 0x9E9E9E;
    }

    static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null) return map;
        for (String part : raw.split("&")) {
            int eq = part.indexOf('=');
            if (eq > 0)
                map.put(URLDecoder.decode(part.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(part.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return map;
    }

    static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** A 16x24 PNG of one colour. */
    static byte[] png(int rgb) throws IOException {
        int w = 16, h = 24;
        byte[] raw = new byte[h * (1 + w * 3)];
        for (int y = 0, i = 0; y < h; y++) {
            raw[i++] = 0;
            for (int x = 0; x < w; x++) {
                raw[i++] = (byte) (rgb >> 16);
                raw[i++] = (byte) (rgb >> 8);
                raw[i++] = (byte) rgb;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        byte[] buf = new byte[raw.length + 64];
        int len = deflater.deflate(buf);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", new byte[]{0, 0, 0, (byte) w, 0, 0, 0, (byte) h, 8, 2, 0, 0, 0});
        byte[] idat = new byte[len];
        System.arraycopy(buf, 0, idat, 0, len);
        chunk(out, "IDAT", idat);
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(new byte[]{(byte) (data.length >>> 24), (byte) (data.length >>> 16), (byte) (data.length >>> 8), (byte) data.length});
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        long c = crc.getValue();
        out.write(new byte[]{(byte) (c >>> 24), (byte) (c >>> 16), (byte) (c >>> 8), (byte) c});
    }
}
