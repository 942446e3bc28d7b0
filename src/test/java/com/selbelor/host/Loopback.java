/*
 * Serves fixed HTTP bodies on a loopback port that the system picks, so a test can point the app
 * at it and then check what the app asked for. Each request's full URI, query included, goes into
 * requests before the reply is sent. The reply body is looked up in answers by path alone, so the
 * query never changes the reply. A test builds addresses with url, sets bodies with answer, and
 * stops the server with close, for example from try-with-resources.
 */
package com.selbelor.host;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/** A server on loopback for a test: answers each path with the body set for it, keeps the requests. */
public class Loopback implements AutoCloseable {

    public final List<String> requests = new CopyOnWriteArrayList<>();
    public final Map<String, byte[]> answers = new ConcurrentHashMap<>();
    private final HttpServer server;

    public Loopback() throws IOException {
        // Port 0 lets the system choose a free port, which url reads back.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestURI().toString());
            byte[] body = answers.getOrDefault(exchange.getRequestURI().getPath(), new byte[0]);
            // For HttpServer a length of -1 means no body and 0 means chunked, so an unset path
            // replies 200 with an empty body.
            exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }

    public String url(String aPath) {
        return "http://localhost:" + server.getAddress().getPort() + aPath;
    }

    public void answer(String aPath, String aBody) {
        answers.put(aPath, aBody.getBytes());
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
