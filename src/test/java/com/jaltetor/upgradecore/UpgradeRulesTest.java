/*
 * Tests the upgrade module's pure rules under Robolectric: the update check's URL constant,
 * writing, reading and removing channel data in an APK zip, failure on a non-zip file, and parsing
 * a list answer in `NormalJsonCallback`. The `apk` helper builds a tiny zip in a temporary folder,
 * so each test gets fresh files. The channel tests use MD5 to compare exact bytes. The callback
 * test builds an OkHttp `Response` by hand and drives `parseNetworkResponse` and `onResponse` in
 * turn, with no network.
 */
package com.jaltetor.upgradecore;

import android.app.Application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jaltetor.commonlib.http.NormalJsonCallback;
import com.jaltetor.commonlib.utils.MD5;
import com.jaltetor.upgradecore.bean.CommonResponse;
import com.jaltetor.upgradecore.update.ChannelReader;
import com.jaltetor.upgradecore.update.ChannelWriter;
import com.jaltetor.upgradecore.update.ExtInfoWriter;
import com.jaltetor.upgradecore.update.UpdateNetHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Robolectric supplies Android classes the helpers under test may touch.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UpgradeRulesTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * A minimal valid zip with one entry, "classes.dex", holding the UTF-8 content; `newFile`
     * fails if the name already exists in this test's folder.
     */
    private File apk(String name, String content) throws Exception {
        File f = tmp.newFile(name);
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(f))) {
            zip.putNextEntry(new ZipEntry("classes.dex"));
            zip.write(content.getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return f;
    }

    /** The update check of the real host goes over https; only a custom base url keeps its own scheme. */
    @Test
    public void theUpdateCheckOfTheRealHostIsHttps() {
        // Compared as an exact string, so scheme, host and path all count.
        assertEquals("https://update.app.example/server/api3/NormalDiffApiV3", UpdateNetHelper.API_URL);
    }

    /** Channel and apk_from survive together, the package stays a readable zip, and removal restores the exact base bytes. */
    @Test
    public void channelWriteReadRemove() throws Exception {
        File base = apk("base.apk", "v1");
        String baseMd5 = MD5.getFileMd5(base);
        File withChannel = new File(tmp.getRoot(), "ch.apk");
        // Writes to a new file; `addChannel` returns true on success.
        assertTrue(ChannelWriter.addChannel(base, withChannel, "huawei"));
        // Input and output are the same file, so `addExt` must be able to rewrite a package in
        // place, and the channel written just before must survive.
        assertTrue(ExtInfoWriter.addExt(withChannel, withChannel, "apk_from", "diff"));
        assertEquals("huawei", ChannelReader.getChannel(withChannel));
        assertEquals("diff", ChannelReader.getValue(withChannel, "apk_from"));
        try (ZipFile zip = new ZipFile(withChannel)) {
            // Still exactly one entry: channel and ext data are not added as zip entries, and the
            // file still opens as a zip.
            assertEquals(1, Collections.list(zip.entries()).size());
        }
        File stripped = new File(tmp.getRoot(), "stripped.apk");
        // Removal writes the stripped package to a separate output.
        assertTrue(ChannelWriter.removeChannel(withChannel, stripped));
        // A package without channel data reads as an empty string, not null.
        assertEquals("", ChannelReader.getChannel(stripped));
        // Equal MD5 means removal restores the base file byte for byte.
        assertEquals(baseMd5, MD5.getFileMd5(stripped));
    }

    /** Not a zip: nothing written, nothing read. */
    @Test
    public void channelOnNonZipFails() throws Exception {
        File junk = tmp.newFile("junk.apk");
        Files.write(junk.toPath(), "not a zip".getBytes(StandardCharsets.UTF_8));
        // Returns false on a file that is not a zip.
        assertFalse(ChannelWriter.addChannel(junk, junk, "x"));
        assertEquals("", ChannelReader.getChannel(junk));
        // `getFileMd5` on a missing file gives "" rather than throwing.
        assertEquals("", MD5.getFileMd5(new File(tmp.getRoot(), "missing")));
    }

    /** A callback for a list of beans gets the parsed list of a 200 answer, not error 207. */
    @Test
    public void listCallbackParsesItsAnswer() throws Exception {
        List<String> got = new ArrayList<>();
        NormalJsonCallback<List<CommonResponse>> callback = new NormalJsonCallback<List<CommonResponse>>() {
            @Override public void onBaseSuccess(List<CommonResponse> data) { got.add(data.get(0).msg); }
            @Override public void onError(int errorCode, String errorMessage) { got.add("error " + errorCode); }
        };
        // The body is sent Base64-encoded; since the test expects "ok" back,
        // `parseNetworkResponse` decodes it before parsing the JSON into the list type.
        String body = Base64.getEncoder().encodeToString("[{\"code\":200,\"msg\":\"ok\"}]".getBytes(StandardCharsets.UTF_8));
        Response response = new Response.Builder().request(new Request.Builder().url("http://127.0.0.1/").build())
                .protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(ResponseBody.create(body, MediaType.get("text/plain"))).build();
        // Parses, then delivers on the calling thread with id 0, so `got` is filled before the
        // assertion.
        callback.onResponse(callback.parseNetworkResponse(response, 0), 0);
        // "[ok]" means exactly one call, to `onBaseSuccess` with the first bean's msg, and none to
        // `onError`.
        assertEquals("[ok]", got.toString());
    }
}
