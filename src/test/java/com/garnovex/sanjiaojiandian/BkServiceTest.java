/*
 * Exercises the book service through the binder that a freshly created BkService returns from
 * onBind, using BkServiceProxy in one test and BkServiceStub.asInterface in another. Each test
 * first starts a local HTTP server on a free port that serves TEXT under /b1.txt; tearDown stops
 * it. Every Bundle sent to the registered callback goes into results, so assertions can check what
 * the service reported after adds, updates and downloads. The last two tests check
 * DownloadProgressUpdater's bookkeeping in a DownloadHolder and that the callback proxy passes a
 * Bundle, or null, through to the stub.
 */
package com.garnovex.sanjiaojiandian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import com.garnovex.sanjiaojiandian.service.BkService;
import com.garnovex.sanjiaojiandian.service.DownloadService;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BkServiceTest {
    /**
     * The 20-character sentence repeated 1000 times gives 20000 ASCII characters, so the download
     * test expects total and downloaded to be 20000, and the file to hold the same number of
     * bytes.
     */
    private static final String TEXT = "A text of the book. ".repeat(1000);

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Synchronized because waitFor polls this list from the test thread while a download can
     * report through the callback from another thread.
     */
    private final List<Bundle> results = Collections.synchronizedList(new ArrayList<>());
    private final BkServiceCallbackStub callback = new BkServiceCallbackStub() {
        @Override
        public void onResult(Bundle extra) {
            results.add(extra);
        }
    };
    private HttpServer server;
    private IBinder binder;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port; the download test reads it back from
        // getAddress().getPort() to build its URLs.
        server = Books.serve(0, Collections.singletonMap("/b1.txt", TEXT));
        // The binder comes straight from a created service's onBind, so no binding through the
        // framework is needed.
        binder = Robolectric.buildService(BkService.class).create().get().onBind(new Intent());
    }

    @After
    public void tearDown() {
        // A delay of 0 closes the server at once, so each test's server is gone before the next
        // test starts its own.
        server.stop(0);
    }

    @Test
    public void serviceJobsThroughTheProxy() throws Exception {
        IBkService proxy = new BkServiceProxy(binder);
        // The first addBook for b1 returns 1 and the second returns 0. The book keeps the first
        // call's title "Title", so a duplicate id does not overwrite the stored row.
        assertEquals(1, proxy.registerCallback(callback));
        assertEquals(1, proxy.addBook("b1", "Title", true, true, 5, "server-1"));
        assertEquals(0, proxy.addBook("b1", "Again", false, false, 5, "server-1"));
        Bundle info = proxy.getBookInfo("b1");
        assertEquals(Arrays.asList("Title", 0, 5, 1), Arrays.asList(info.getString("title"),
                info.getInt("state"), info.getInt("type"), info.getInt("hideMark")));
        // The add already reached the registered callback: its first result carries bookId b1.
        assertEquals("b1", results.get(0).getString("bookId"));

        // After the update, getBookInfo shows title "New", state 2, type 3, downloaded 10 and
        // hideMark 0, and the second result reports state 2.
        assertEquals(1, proxy.updateBook("b1", "New", 2, 10, 10, false, false, false, 3, "server-1"));
        info = proxy.getBookInfo("b1");
        assertEquals(Arrays.asList("New", 2, 3, 10L, 0), Arrays.asList(info.getString("title"),
                info.getInt("state"), info.getInt("type"), info.getLong("downloaded"), info.getInt("hideMark")));
        assertEquals(2, results.get(1).getInt("state"));

        // isValid is false until a file exists at the path mkBookFilePath gives for b1 and "txt".
        // A one-byte file is enough to make it true.
        assertFalse(proxy.isValid("b1", "txt"));
        Files.write(new File(BookFiles.mkBookFilePath("b1", "txt")).toPath(), new byte[1]);
        assertTrue(proxy.isValid("b1", "txt"));
        // setMode stores the screen mode where BookSettings.loadScreenMode reads it back.
        proxy.setMode(1);
        assertEquals(1, BookSettings.loadScreenMode(app));
        assertNull(proxy.getBookInfo("unknown"));

        // Once unregistered, the callback gets nothing more. The same update with its eighth
        // argument set to true leaves getBookInfo returning null for b1, and results still holds
        // only the two earlier Bundles.
        proxy.unregisterCallback(callback);
        assertEquals(1, proxy.updateBook("b1", "New", 2, 10, 10, false, false, true, 3, "server-1"));
        assertNull(proxy.getBookInfo("b1"));
        assertEquals(2, results.size());
    }

    @Test
    public void downloadEndsDoneOrFailed() throws Exception {
        IBkService service = BkServiceStub.asInterface(binder);
        service.addBook("b1", "Served", false, false, 5, "server-1");
        service.addBook("b2", "Missing", false, false, 5, "server-2");
        service.registerCallback(callback);
        // The base URL uses the port the system picked in setUp.
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";

        // waitFor idles the main looper until BookManager sees b1 in state 2. The stored total and
        // downloaded values and the written file then match the served text.
        service.process(book("b1", base + "b1.txt"), 0);
        Books.waitFor(() -> BookManager.instance(app).getBookInfo("b1").state == 2);
        Bundle info = service.getBookInfo("b1");
        assertEquals(TEXT.length(), info.getInt("total"));
        assertEquals(TEXT.length(), info.getLong("downloaded"));
        assertEquals(TEXT, new String(Files.readAllBytes(new File(BookFiles.mkBookFilePath("b1", "txt")).toPath()),
                StandardCharsets.UTF_8));
        assertTrue(results.stream().anyMatch(b -> "b1".equals(b.getString("bookId")) && b.getInt("state") == 2));

        results.clear();
        // b2.txt is not in the server's map, so the request gets a 404. The test waits until the
        // callback reports b2 back in state 0, with no valid file, and a further process call for
        // b2 returns -1.
        service.process(book("b2", base + "b2.txt"), 1);
        Books.waitFor(() -> results.stream().anyMatch(b -> "b2".equals(b.getString("bookId")) && b.getInt("state") == 0));
        assertEquals(0, service.getBookInfo("b2").getInt("state"));
        assertFalse(service.isValid("b2", "txt"));
        assertEquals(-1, service.process(book("b2", base + "b2.txt"), 2));
    }

    @Test
    public void updaterKeysProgressByUrlOrDownloadId() {
        List<Integer> messages = new ArrayList<>();
        DownloadHolder holder = new DownloadHolder();
        holder.mDownloadHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                messages.add(msg.what);
            }
        };
        DownloadProgressUpdater updater = new DownloadProgressUpdater(holder);
        DownloadService.getInstance().urlMap.put(77, "http://host/a.txt");

        // Starting sets state 1 and the update records 30 of 120. Completion sets state 3 and
        // raises downloaded to the total, 120.
        updater.setDownloadStarted(77, null);
        updater.updateDownloadProgress(77, "", 30, 120);
        DownloadProgress progress = (DownloadProgress) holder.downloadProgressMap.get("http://host/a.txt");
        assertEquals(Arrays.asList(1, 30L, 120L), Arrays.asList(progress.state, progress.downloaded, progress.total));
        updater.markDownloadCompleted(77, null);
        assertEquals(Arrays.asList(3, 120L), Arrays.asList(progress.state, progress.downloaded));

        // For id 78 the URL is passed directly. After the error and markDownloadFailed, the entry
        // holds state 4 and downloadId -111.
        updater.notifyDownloadError(78, "http://host/b.txt", new Exception());
        updater.markDownloadFailed("http://host/b.txt");
        DownloadProgress failed = (DownloadProgress) holder.downloadProgressMap.get("http://host/b.txt");
        assertEquals(Arrays.asList(4, -111), Arrays.asList(failed.state, failed.downloadId));
        // The handler runs on the main looper, so the posted message codes are collected only
        // after idling it, in the order they were sent.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(13, 13, 10, 9, 12), messages);
    }

    @Test
    public void callbackProxyCarriesTheBundleOrNull() throws Exception {
        // Calls through BkServiceCallbackProxy reach the stub's onResult unchanged, including a
        // null Bundle. asInterface on the local stub returns that same object rather than a new
        // proxy.
        IBkServiceCallback proxy = new BkServiceCallbackProxy(callback);
        Bundle extra = new Bundle();
        extra.putString("bookId", "b1");
        proxy.onResult(extra);
        proxy.onResult(null);
        assertEquals("b1", results.get(0).getString("bookId"));
        assertNull(results.get(1));
        assertTrue(BkServiceCallbackStub.asInterface(callback) == callback);
    }

    /**
     * Builds the Bundle that process reads, holding only the bookId and the download url.
     */
    private static Bundle book(String bookId, String url) {
        Bundle extra = new Bundle();
        extra.putString("bookId", bookId);
        extra.putString("url", url);
        return extra;
    }
}
