// Stand-in for the promotion (ad) server (not rebuilt): answers the promotion request with the
// '#'-separated list that the splash screen splits, first the URL of the promotion image it
// serves (a plain placeholder), then the click links it is given.
// Start: java stubs/servers/PromoServer.java 8098 https://link/1 https://link/2 https://link/3
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import javax.imageio.ImageIO;

public class PromoServer {

    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(args[0]);
        StringBuilder list = new StringBuilder("http://localhost:" + port + "/promo.png");
        for (int i = 1; i < args.length; i++)
            list.append('#').append(args[i]);
        BufferedImage image = new BufferedImage(180, 320, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 320; y++)
            for (int x = 0; x < 180; x++)
                image.setRGB(x, y, x > 30 && x < 150 && y > 60 && y < 260 ? 0xffb300 : 0x00838f);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/", exchange -> {
            byte[] body = exchange.getRequestURI().getPath().endsWith("/promo.png") ? png.toByteArray()
                    : list.toString().getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        System.out.println("promotion server on port " + port + ": " + list);
    }
}
