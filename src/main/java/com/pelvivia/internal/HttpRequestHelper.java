package com.pelvivia.internal;

import android.content.Context;

import com.pelvivia.internal.bean.BodyActive;
import com.pelvivia.internal.bean.BodyCustomData;
import com.pelvivia.internal.client.ability.IClientImpl;
import com.pelvivia.internal.response.CustomDataResponse;
import com.pelvivia.internal.response.SendDataResponse;
import com.pelvivia.util.WlbLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Delivers commits. The statistics backend is an outside service, so nothing goes on the network:
 * each body is logged and appended as one JSON line to files/wlb_outbox/PROJECT.log, and a
 * written body is answered 200, a missing one 400 and a failed write 500.
 */
public class HttpRequestHelper {
    private static final String TAG = "HttpRequestHelper";
    public static final String OUTBOX_DIR = "wlb_outbox";

    public static SendDataResponse postActivateData(IClientImpl client, BodyActive body) {
        if (client == null || body == null) {
            return new SendDataResponse(400);
        }
        return new SendDataResponse(deliver(client.getContext(), body.getProject(), body.toString()));
    }

    public static CustomDataResponse postBodyCustomEvents(IClientImpl client, BodyCustomData body) {
        if (client == null || body == null) {
            return new CustomDataResponse(400);
        }
        return new CustomDataResponse(deliver(client.getContext(), body.getProject(), body.toString()));
    }

    private static synchronized int deliver(Context context, String project, String json) {
        WlbLogger.t(TAG).i("%s: %s", project, json);
        File dir = new File(context.getFilesDir(), OUTBOX_DIR);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return 500;
        }
        try (FileOutputStream out = new FileOutputStream(new File(dir, project + ".log"), true)) {
            out.write((json + "\n").getBytes(StandardCharsets.UTF_8));
            return 200;
        } catch (Exception e) {
            WlbLogger.t(TAG).e(e, "deliver error");
            return 500;
        }
    }
}
