// Stand-in for the game's score server (not rebuilt): keeps the scores sent to it per game code
// in memory and answers the score module's requests. Start: java stubs/servers/ScoreServer.java 8099
//   .../submit?game=G&name=N&score=S&country=C   keeps a score, answers OK
//   .../list?game=G&order=desc|asc&count=N        the best N as name<TAB>score<TAB>country lines
//   .../flag?country=C                            a plain placeholder flag (PNG) for that country
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.imageio.ImageIO;

public class ScoreServer {

    private static final Map<String, List<String[]>> SCORES = new HashMap<>();

    public static void main(String[] args) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress(Integer.parseInt(args[0])), 0);
        server.createContext("/", ScoreServer::answer);
        server.start();
        System.out.println("score server on port " + args[0]);
    }

    private static synchronized void answer(HttpExchange exchange) throws java.io.IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        List<String[]> scores = SCORES.computeIfAbsent(query.getOrDefault("game", ""), g -> new ArrayList<>());
        byte[] body;
        String type = "text/plain";
        if (path.endsWith("/submit")) {
            Long.parseLong(query.get("score"));
            scores.add(new String[] {query.get("name"), query.get("score"), query.getOrDefault("country", "")});
            body = "OK\n".getBytes();
        } else if (path.endsWith("/list")) {
            Comparator<String[]> order = Comparator.comparingLong(s -> Long.parseLong(s[1]));
            List<String[]> sorted = new ArrayList<>(scores);
            sorted.sort("asc".equals(query.get("order")) ? order : order.reversed());
            StringBuilder list = new StringBuilder();
            int count = Integer.parseInt(query.getOrDefault("count", "10"));
            for (int i = 0; i < Math.min(count, sorted.size()); i++)
                list.append(String.join("\t", sorted.get(i))).append("\n");
            body = list.toString().getBytes(StandardCharsets.UTF_8);
        } else if (path.endsWith("/flag")) {
            BufferedImage flag = new BufferedImage(30, 20, BufferedImage.TYPE_INT_RGB);
            int rgb = Color.HSBtoRGB((query.getOrDefault("country", "").hashCode() & 0xff) / 255f, 0.7f, 0.9f);
            for (int y = 0; y < 20; y++)
                for (int x = 0; x < 30; x++)
                    flag.setRGB(x, y, rgb);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(flag, "png", png);
            body = png.toByteArray();
            type = "image/png";
        } else {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }
}
