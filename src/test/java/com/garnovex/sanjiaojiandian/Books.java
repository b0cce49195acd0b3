/*
 * Shared helpers for these tests. insert writes a book row through the provider, serve starts a
 * local HTTP server for download tests, and waitFor lets main-looper work run while polling a
 * condition. A test that calls serve must stop the returned server itself.
 */
package com.garnovex.sanjiaojiandian;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Test helpers: book rows, a plain file server on this machine, and waiting for downloads.
 */
final class Books {

    /**
     * Writes only bookId, title, author, state and type. The author is always "Author of " plus
     * the title, which is what the shelf test expects to see.
     */
    static void insert(ContentResolver cr, String bookId, String title, int state, int type) {
        ContentValues values = new ContentValues();
        values.put("bookId", bookId);
        values.put("title", title);
        values.put("author", "Author of " + title);
        values.put("state", state);
        values.put("type", type);
        cr.insert(ProviderHelper.uri("book"), values);
    }

    /**
     * Serves each text under its path; any other path answers 404.
     */
    static HttpServer serve(int port, Map<String, String> files) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            String text = files.get(exchange.getRequestURI().getPath());
            byte[] body = text == null ? new byte[0] : text.getBytes(StandardCharsets.UTF_8);
            // For a missing path or empty text the length is -1, which HttpServer sends as no
            // body. A length of 0 would instead mean a chunked body of unknown length.
            exchange.sendResponseHeaders(text == null ? 404 : 200, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    /**
     * Runs the main looper until the condition holds, for ten seconds at most.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Runs up to 1000 rounds with a 10 ms sleep each, about ten seconds. Each round first
        // idles the main looper so posted results run before the condition is checked.
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out");
    }
}
