/*
 * Test code changes the three static collections while the server's handler threads read them, so
 * all three are concurrent; hits(path) reads the counts the handler keeps.
 */
package com.alvaza.mirrordesign;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Serves stubs/data at http://localhost:9000, where the database stand-in and the data's urls
 * point; counts the requests of each path, answers 404 for the paths taken down, and holds the
 * answer to a held path until it is let go.
 */
public class DataServer {
    static final Map<String, Integer> hits = new ConcurrentHashMap<>();
    static final Set<String> down = ConcurrentHashMap.newKeySet();
    static final Set<String> held = ConcurrentHashMap.newKeySet();
    private static HttpServer server;

    /**
     * Synchronized, and the null check makes every later call return at once, so each test can
     * call it and port 9000 is bound only once.
     */
    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        final File root = new File("stubs/data");
        server = HttpServer.create(new InetSocketAddress("localhost", 9000), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath();
                // Counted before the hold and the 404 check, so a request that waits or fails
                // still counts; two requests for /a.json leave hits 2.
                hits.merge(path, 1, Integer::sum);
                // Polls every 10 ms and blocks this request until a test removes the path from
                // held; an interrupt becomes an IOException.
                while (held.contains(path)) {
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        throw new IOException(e);
                    }
                }
                File file = new File(root, path);
                byte[] body = file.isFile() && !down.contains(path) ? Files.readAllBytes(file.toPath()) : null;
                // A null body (no such file, a directory, or a path in down) gives 404, and -1
                // tells HttpServer to send no body.
                exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    if (body != null) {
                        out.write(body);
                    }
                }
            }
        });
        server.start();
    }

    static int hits(String path) {
        // A path never requested has no entry, so it counts as 0, not null.
        Integer count = hits.get(path);
        return count == null ? 0 : count;
    }
}
