/*
 * Stand-in for the ad server, which can't be had here. It answers the SDK's ad requests from the
 * data file beside it (ads.txt): image ads as JSON, video ads as VAST, placeholder images for the
 * ads' image and icon urls, and tracking urls, each hit of which it records. It checks each ad
 * request's sign and expires and answers 401 when they are wrong, with its own time (UTC) in a
 * ServerTime element when the request has expired.
 *
 * Run: java stubs/AdServer.java <port> [data file, default stubs/ads.txt]
 * The tests start it in-process.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public final class AdServer {

    private static HttpServer server;
    private static final List<String> hits = new ArrayList<>();

    /** Token of each site id. */
    private final Map<String, String> tokens = new HashMap<>();
    /** Ads of each "image" or "video" slot, as the fields of their data lines. */
    private final Map<String, List<String[]>> slots = new HashMap<>();

    private AdServer(String dataFile) throws IOException {
        for (String line : Files.readAllLines(Paths.get(dataFile), StandardCharsets.UTF_8)) {
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] fields = line.split("\\|");
            if (fields[0].equals("site")) {
                tokens.put(fields[1], fields[2]);
            } else {
                slots.computeIfAbsent(fields[0] + fields[1], k -> new ArrayList<>()).add(fields);
            }
        }
    }

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), args.length > 1 ? args[1] : "stubs/ads.txt");
        System.out.println("ad server on http://127.0.0.1:" + args[0]);
    }

    /** Starts the server on 127.0.0.1 once; later calls do nothing. */
    public static synchronized void start(int port, String dataFile) throws IOException {
        if (server != null) {
            return;
        }
        AdServer ads = new AdServer(dataFile);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", exchange -> {
            try {
                ads.handle(exchange);
            } catch (RuntimeException e) {
                send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            }
        });
        server.start();
    }

    /** The tracking urls hit since the last call, in order. */
    public static List<String> takeHits() {
        synchronized (hits) {
            List<String> taken = new ArrayList<>(hits);
            hits.clear();
            return taken;
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        if (path.startsWith("/track/")) {
            synchronized (hits) {
                hits.add(base + exchange.getRequestURI());
            }
            send(exchange, 200, "text/plain", new byte[0]);
        } else if (path.startsWith("/images/") || path.startsWith("/icons/")) {
            send(exchange, 200, "image/png", image(path));
        } else if (path.equals("/ads/image") || path.equals("/ads/video")) {
            Map<String, String> params = params(query);
            String refusal = refusal(query, params);
            if (refusal != null) {
                send(exchange, 401, "text/plain", refusal.getBytes(StandardCharsets.UTF_8));
                return;
            }
            int number = Math.max(1, Integer.parseInt(params.getOrDefault("number", "1")));
            boolean image = path.equals("/ads/image");
            List<String[]> ads = slots.getOrDefault((image ? "image" : "video") + params.get("slotid"), new ArrayList<>());
            ads = ads.subList(0, Math.min(number, ads.size()));
            String body = image ? imageAds(base, params.get("slotid"), ads) : vast(base, params.get("slotid"), ads);
            send(exchange, 200, image ? "application/json" : "text/xml", body.getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, 404, "text/plain", new byte[0]);
        }
    }

    /**
     * Why the request is refused, or null: the sign, last, must be sha256 of all that stands before
     * it, a newline and the site's token, and expires must be yet to come; an expired one is told
     * the server's time.
     */
    private String refusal(String query, Map<String, String> params) {
        int at = query == null ? -1 : query.lastIndexOf("&sign=");
        String token = tokens.get(params.get("siteid"));
        if (at < 0 || token == null || !query.substring(at + 6).equals(sha256(query.substring(0, at) + "\n" + token))) {
            return "bad sign";
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            Date now = new Date();
            if (params.get("expires") == null || !format.parse(params.get("expires")).after(now)) {
                format.applyPattern("yyyy-MM-dd'T'HH:mm:ss'Z'");
                return "<ServerTime>" + format.format(now) + "</ServerTime>";
            }
        } catch (ParseException e) {
            return "bad expires";
        }
        return null;
    }

    private static Map<String, String> params(String query) {
        Map<String, String> params = new LinkedHashMap<>();
        if (query != null) {
            for (String item : query.split("&")) {
                int eq = item.indexOf('=');
                if (eq > 0) {
                    params.put(item.substring(0, eq), item.substring(eq + 1));
                }
            }
        }
        return params;
    }

    /** Image ads: image|slot|name|description|package. */
    private static String imageAds(String base, String slot, List<String[]> ads) {
        StringBuilder json = new StringBuilder("{\"ads\":{\"id\":\"image-" + slot + "\",\"ad\":[");
        for (int i = 0; i < ads.size(); i++) {
            String[] ad = ads.get(i);
            String id = slot + "-" + (i + 1);
            json.append(i > 0 ? "," : "").append('{')
                    .append("\"width\":640,\"height\":360,\"slotid\":").append(slot)
                    .append(",\"pkgName\":").append(quote(ad[4]))
                    .append(",\"price\":0.0,\"name\":").append(quote(ad[2]))
                    .append(",\"platform\":\"android\",\"actionType\":1,\"description\":").append(quote(ad[3]))
                    .append(",\"click_url\":").append(quote("market://details?id=" + ad[4]))
                    .append(",\"image_url\":").append(quote(base + "/images/" + id + ".png"))
                    .append(",\"icon_url\":").append(quote(base + "/icons/" + id + ".png"))
                    .append(",\"tracking_url\":").append(quote(base + "/track/image/" + id))
                    .append('}');
        }
        return json.append("]}}").toString();
    }

    /** Video ads: video|slot|title|description|package|app score|end card; an Error with none. */
    private static String vast(String base, String slot, List<String[]> ads) {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><VAST version=\"3.0\">");
        if (ads.isEmpty()) {
            xml.append("<Error>").append(base).append("/track/error/").append(slot).append("</Error>");
        }
        for (int i = 0; i < ads.size(); i++) {
            String[] ad = ads.get(i);
            String id = slot + "-" + (i + 1);
            String click = escape("market://details?id=" + ad[4]);
            xml.append("<Ad id=\"video-").append(id).append("\" sequence=\"").append(i + 1).append("\"><InLine>")
                    .append("<AdSystem version=\"1.0\">stand-in</AdSystem>")
                    .append("<AdTitle>").append(escape(ad[2])).append("</AdTitle>")
                    .append("<Description>").append(escape(ad[3])).append("</Description>")
                    .append("<Impression id=\"imp-").append(id).append("\">").append(base).append("/track/impression/").append(id).append("</Impression>")
                    .append("<Creatives><Creative id=\"creative-").append(id).append("\" sequence=\"1\"><Linear>")
                    .append("<Duration>00:00:15</Duration>")
                    .append("<TrackingEvents>")
                    .append("<Tracking event=\"start\">").append(base).append("/track/start/").append(id).append("</Tracking>")
                    .append("<Tracking event=\"complete\">").append(base).append("/track/complete/").append(id).append("</Tracking>")
                    .append("</TrackingEvents>")
                    .append("<VideoClicks><ClickThrough id=\"through-").append(id).append("\">").append(click).append("</ClickThrough>")
                    .append("<ClickTracking id=\"click-").append(id).append("\">").append(base).append("/track/click/").append(id).append("</ClickTracking></VideoClicks>")
                    .append("<MediaFiles><MediaFile id=\"media-").append(id).append("\" delivery=\"progressive\" type=\"video/mp4\" width=\"1280\" height=\"720\">")
                    .append(base).append("/media/").append(id).append(".mp4</MediaFile></MediaFiles>")
                    .append("<Icons>").append(icon(base, id, "start", click)).append(icon(base, id, "complete", click))
                    .append("<Icon program=\"appicon\" width=\"96\" height=\"96\" xPosition=\"0\" yPosition=\"0\">")
                    .append("<StaticResource creativeType=\"image/png\">").append(base).append("/icons/video-").append(id).append(".png</StaticResource></Icon>")
                    .append("</Icons></Linear></Creative></Creatives>")
                    .append("<Extensions><Extension><AppScore>").append(ad[5]).append("</AppScore><EndCard>").append(ad[6])
                    .append("</EndCard></Extension></Extensions></InLine></Ad>");
        }
        return xml.append("</VAST>").toString();
    }

    /** The card shown at the start or the end of the video. */
    private static String icon(String base, String id, String offset, String click) {
        return "<Icon program=\"" + offset + "card\" width=\"640\" height=\"360\" xPosition=\"0\" yPosition=\"0\" offset=\"" + offset + "\">"
                + "<StaticResource creativeType=\"image/png\">" + base + "/images/video-" + id + "-" + offset + ".png</StaticResource>"
                + "<IconClicks><IconClickThrough>" + click + "</IconClickThrough>"
                + "<IconClickTracking id=\"icon-" + id + "\">" + base + "/track/" + offset + "card/" + id + "</IconClickTracking></IconClicks></Icon>";
    }

    /** A plain PNG in a colour of its own for each path: 640 x 360 for images, 96 x 96 for icons. */
    private static byte[] image(String path) throws IOException {
        boolean icon = path.startsWith("/icons/");
        BufferedImage picture = new BufferedImage(icon ? 96 : 640, icon ? 96 : 360, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.6f, 0.8f);
        for (int y = 0; y < picture.getHeight(); y++) {
            for (int x = 0; x < picture.getWidth(); x++) {
                picture.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(picture, "png", png);
        return png.toByteArray();
    }

    private static String sha256(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
