package com.galdetix;

import android.app.Application;
import android.net.Uri;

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

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * valnelix downloads: a forced download is fetched to its destination and reported to the notifier.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloadManagerTest {
    HttpServer server;

    @After
    public void tearDown() {
        if (server != null) {
            server.stop(0);
        }
    }

    String serve(int code, String body) throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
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
        for (int i = 0; i < 100; i++) {
            shadowOf(RuntimeEnvironment.getApplication().getMainLooper()).idle();
            List<DownloadEntity> list = manager.query(new DownloadManager.Query().setFilterByUri(url));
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
        assertEquals("hello download", new String(Files.readAllBytes(dest.toPath()), StandardCharsets.UTF_8));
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
        manager.forceDownload(new DownloadManager.Request(url), null);

        DownloadEntity entity = waitFor(manager, url, DownloadManager.STATUS_FAILED);
        assertEquals(404, entity.mReason);
        assertTrue(!entity.isCompleted());
    }
}
