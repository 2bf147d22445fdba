/*
 * Robolectric tests run the shared DownloadManager against a loopback HttpServer, then poll
 * query() rows until one reaches the expected status before they check the file on disk and the
 * callbacks. Each test creates one server and keeps it in the server field so that tearDown stops
 * it. waitFor idles the main looper between polls so that work posted there runs while the test
 * waits. The parallel test starts its downloads through DownloadServiceImpl and also drains the
 * manager's notify-thread looper. The pause/cancel test holds each response partway through with a
 * latch, so pause and cancel arrive while bytes are still in flight.
 */
package com.galdetix;

import android.app.Application;
import android.net.Uri;

import com.lib.download.DownloadServiceImpl;
import com.lib.service.interaction.callbacks.IDownloadCallback;
import com.smart.scan.HostSupport;
import com.sun.net.httpserver.HttpServer;
import com.valnelix.downloads.DownloadEntity;
import com.valnelix.downloads.DownloadManager;
import com.valnelix.downloads.DownloadNotifierAdapter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.util4.AppConfig;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * valnelix downloads: a forced download is fetched to its destination and reported to the notifier;
 * a paused one resumes where it stopped, a canceled one leaves no file; each download's end reaches
 * its callback once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloadManagerTest {
    /**
     * Only one server per test: tearDown stops whatever this field holds, so a second assignment
     * would leave the first server running.
     */
    HttpServer server;

    @After
    public void tearDown() {
        // The null check covers a test that failed before any server was created; stop(0) closes
        // at once without waiting for open exchanges.
        if (server != null) {
            server.stop(0);
        }
    }

    String serve(int code, String body) throws Exception {
        // Port 0 lets the system pick a free port, which is read back below to build the URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Every request to /f.txt gets the same code and body, whatever its method or headers; the
        // length sent is the UTF-8 byte count, e.g. 14 for "hello download".
        server.createContext("/f.txt", exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(code, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/f.txt";
    }

    DownloadEntity waitFor(DownloadManager manager, String url, int status) throws Exception {
        // Polls for at most 100 rounds of 50 ms (about 5 s plus idle time); each round idles the
        // main looper first, so work posted there runs before the row is read.
        for (int i = 0; i < 100; i++) {
            shadowOf(RuntimeEnvironment.getApplication().getMainLooper()).idle();
            List<DownloadEntity> list = manager.query(new DownloadManager.Query().setFilterByUri(url));
            // The list can be null or empty before the manager has a row for the url; only the
            // first matching row is compared.
            if (list != null && !list.isEmpty() && list.get(0).mStatus == status) {
                return list.get(0);
            }
            Thread.sleep(50);
        }
        throw new AssertionError("status " + status + " not reached");
    }

    @Test
    public void forcedDownloadIsSavedAndReportedAsSucceeded() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String url = serve(200, "hello download");
        File dest = new File(app.getFilesDir(), "out/f.txt");
        // A one-element array lets the anonymous notifier set a flag that the test thread can
        // read, because captured locals must be effectively final.
        final boolean[] succeeded = {false};
        DownloadManager manager = DownloadManager.getInstance(app);
        manager.forceDownload(new DownloadManager.Request(url).setDestinationUri(Uri.fromFile(dest)),
                new DownloadNotifierAdapter() {
                    @Override
                    public void onDownloadSucceed(boolean firstSuccess) {
                        succeeded[0] = true;
                    }
                });

        DownloadEntity entity = waitFor(manager, url, DownloadManager.STATUS_SUCCESSFUL);
        assertTrue(entity.isCompleted());
        // The whole served body must be on disk at the requested destination, which serve wrote
        // under out/.
        assertEquals("hello download", new String(Files.readAllBytes(dest.toPath()), StandardCharsets.UTF_8));
        // The success notice can arrive after the row status changes, so this polls up to 40 times
        // at 50 ms, idling the main looper after each sleep.
        for (int i = 0; i < 40 && !succeeded[0]; i++) {
            Thread.sleep(50);
            shadowOf(app.getMainLooper()).idle();
        }
        assertTrue(succeeded[0]);
    }

    @Test
    public void httpErrorEndsAsFailedWithTheHttpCodeAsReason() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String url = serve(404, "none");
        DownloadManager manager = DownloadManager.getInstance(app);
        // No destination and no notifier: only the row's status and reason are checked.
        manager.forceDownload(new DownloadManager.Request(url), null);

        DownloadEntity entity = waitFor(manager, url, DownloadManager.STATUS_FAILED);
        // The failed row carries the HTTP status, 404, as its reason.
        assertEquals(404, entity.mReason);
        assertTrue(!entity.isCompleted());
    }

    @Test
    public void eachOfManyParallelDownloadsEndsOnceAndA404FailsOnce() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppConfig.context = app;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The root context catches every path: only /missing answers 404, and all others get 200
        // with the same body.
        server.createContext("/", exchange -> {
            byte[] bytes = "hello download".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/missing") ? 404 : 200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        // A cached thread pool lets the 31 requests be served in parallel; without an executor,
        // HttpServer handles exchanges on its own dispatcher thread.
        server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        List<String> urls = new ArrayList<>();
        // 30 successful URLs plus the one /missing URL below make urls.size() equal 31.
        for (int i = 0; i < 30; i++) {
            urls.add(base + "/f" + i + ".txt");
        }
        urls.add(base + "/missing");
        // Each URL's list collects its end events; it must end with exactly one entry, so a
        // repeated callback shows up as a second element.
        Map<String, List<String>> ends = new HashMap<>();
        for (String url : urls) {
            ends.put(url, new ArrayList<>());
            // The destination mirrors the URL path under filesDir/many, e.g. base + "/f3.txt" goes
            // to many/f3.txt.
            new DownloadServiceImpl().downloadToPath(url, new File(app.getFilesDir(), "many" + url.substring(base.length())).getPath(),
                    new IDownloadCallback() {
                        @Override
                        public void onSuccessful(String path) {
                            ends.get(url).add("succeeded");
                        }

                        @Override
                        public void onFailed() {
                            ends.get(url).add("failed");
                        }
                    });
        }
        DownloadManager manager = DownloadManager.getInstance(app);
        // Waits until every URL has at least one end and the manager reports 31 rows that are
        // successful or failed; the two status constants are combined with | into a single filter.
        HostSupport.await("every download ended", () -> ends.values().stream().noneMatch(List::isEmpty)
                && manager.query(new DownloadManager.Query().setFilterByStatus(
                        DownloadManager.STATUS_SUCCESSFUL | DownloadManager.STATUS_FAILED)).size() == urls.size());
        // the notices still queued for the ended downloads are handled before the ends are counted
        shadowOf(((android.os.HandlerThread) ReflectionHelpers.getField(manager, "mNotifyThread")).getLooper()).idle();
        // The main looper is idled after the notify thread, so anything the notify thread posted
        // to the main thread runs before the counting.
        shadowOf(app.getMainLooper()).idle();

        for (String url : urls) {
            // Exactly one end per URL: ["failed"] for /missing and ["succeeded"] for every other
            // URL; the URL is the assertion message.
            assertEquals(url, List.of(url.endsWith("/missing") ? "failed" : "succeeded"), ends.get(url));
        }
    }

    @Test
    public void aPausedDownloadResumesWhereItStoppedAndACanceledOneLeavesNoFile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // 256 KiB where byte i is (byte) i, so the pattern repeats every 256 bytes; a resume at
        // the wrong offset shows up as mismatched bytes unless the shift is a multiple of 256.
        byte[] content = new byte[256 * 1024];
        for (int i = 0; i < content.length; i++) {
            content[i] = (byte) i;
        }
        // Holds every response after its first chunk until countDown, which the test calls only
        // after pausing and canceling.
        CountDownLatch release = new CountDownLatch(1);
        // Synchronized, because the handlers add to it on pool threads while the test thread reads
        // it.
        List<String> ranges = java.util.Collections.synchronizedList(new ArrayList<>());
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String range = exchange.getRequestHeaders().getFirst("Range");
            ranges.add(exchange.getRequestURI().getPath() + " " + range);
            // Strips every non-digit from the Range header, e.g. "bytes=70000-" gives 70000; no
            // header gives 0. Only an open-ended range with a single start parses correctly.
            int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
            // 200 with the full length for a plain request; 206 with content.length - from for a
            // ranged one.
            exchange.sendResponseHeaders(range == null ? 200 : 206, content.length - from);
            try (OutputStream out = exchange.getResponseBody()) {
                // A plain request writes the first 65536 bytes, flushes, and blocks on the latch
                // for up to 10 s; a ranged request writes nothing first and then sends the rest
                // once the latch is open.
                int first = range == null ? 64 * 1024 : 0;
                out.write(content, from, first);
                out.flush();
                release.await(10, TimeUnit.SECONDS);
                // A write that fails after the client drops the connection on pause or cancel is
                // swallowed by the empty catch below.
                out.write(content, from + first, content.length - from - first);
            } catch (Exception ignored) {
            }
        });
        server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        File paused = new File(app.getFilesDir(), "out/paused.bin");
        File canceled = new File(app.getFilesDir(), "out/canceled.bin");
        DownloadManager manager = DownloadManager.getInstance(app);
        manager.forceDownload(new DownloadManager.Request(base + "/p.bin").setDestinationUri(Uri.fromFile(paused)), null);
        manager.forceDownload(new DownloadManager.Request(base + "/c.bin").setDestinationUri(Uri.fromFile(canceled)), null);
        // Waits up to 5 s until both files hold at least the first 64 KiB, so pause and cancel
        // land mid-transfer; if that is never reached, the loop simply ends without an assertion.
        for (int i = 0; i < 100 && (paused.length() < 64 * 1024 || canceled.length() < 64 * 1024); i++) {
            Thread.sleep(50);
        }

        // Pause and cancel come before the latch is released, so both transfers are still held by
        // the server when they are stopped.
        manager.pauseDownload(base + "/p.bin", null);
        manager.cancelDownload(base + "/c.bin", null);
        // Releasing lets the held handlers finish writing or fail against a closed connection.
        release.countDown();
        waitFor(manager, base + "/p.bin", DownloadManager.STATUS_PAUSED);
        // The file can be removed some time after cancelDownload returns, so existence is polled
        // for up to 5 s.
        for (int i = 0; i < 100 && canceled.exists(); i++) {
            Thread.sleep(50);
        }
        assertFalse(canceled.exists());

        // Waits until the file length equals the row's mCurrentBytes, so the kept length is the
        // offset the resume should request.
        HostSupport.await("the paused file holds the bytes its row counts", () -> paused.length()
                == manager.query(new DownloadManager.Query().setFilterByUri(base + "/p.bin")).get(0).mCurrentBytes);
        long kept = paused.length();
        manager.resumeDownload(base + "/p.bin", null);
        waitFor(manager, base + "/p.bin", DownloadManager.STATUS_SUCCESSFUL);
        // The resume must ask for "bytes=<kept>-", which proves it continued from the stored
        // offset instead of starting again at zero.
        assertTrue(ranges.contains("/p.bin bytes=" + kept + "-"));
        // The resumed file must match the whole content byte for byte, including the part written
        // before the pause.
        assertArrayEquals(content, Files.readAllBytes(paused.toPath()));
    }
}
