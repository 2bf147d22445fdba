package com.smart.scan;

import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;

import com.smart.scan.api.ApiConfig;

import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import stubserver.AppServer;

/**
 * Robolectric runs the main looper on the test thread, where ScanApplication's looper guard
 * (CrashInterceptor.installLooperGuard posts a task that calls Looper.loop() for ever) would
 * never return: the tests take that one task off the queue before they let the looper run.
 */
public final class HostSupport {

    private static AppServer server;

    private HostSupport() {
    }

    /**
     * One stand-in server per test JVM, answering the home config with the bundled one (again at
     * each call); the app's
     * requests are pointed at it.
     */
    public static AppServer standInServer() throws IOException {
        if (server == null) {
            server = new AppServer(0).start();
        }
        server.putConfig("index", new String(Files.readAllBytes(Paths.get("src/main/assets/data/def_home.json")),
                StandardCharsets.UTF_8));
        ApiConfig.Companion.setEnvOverride(server.baseUrl());
        return server;
    }

    public static void dropLooperGuard() {
        MessageQueue queue = Looper.getMainLooper().getQueue();
        Message m = ReflectionHelpers.getField(queue, "mMessages");
        while (m != null) {
            Runnable r = m.getCallback();
            if (r != null && r.getClass().getName().contains("CrashInterceptor")) {
                m.getTarget().removeCallbacks(r);
                return;
            }
            m = ReflectionHelpers.getField(m, "next");
        }
    }
}
