package stubserver;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the download host of the AR plug-ins that the home config names (arCore, arCoreHW):
 * GET /plugin/{name} answers the bytes given through {@link #publish} under that name, 404
 * otherwise. The bundled home config names its plug-in as {server}/plugin/..., where {server} is
 * this server's base url (filled in as the config is put, see AppServer.putConfig).
 */
public final class ArPluginHandlers {

    private static final Map<String, byte[]> PLUGINS = new ConcurrentHashMap<>();

    private ArPluginHandlers() {
    }

    /** Makes these bytes downloadable as /plugin/{name}. */
    public static void publish(String name, byte[] apk) {
        PLUGINS.put(name, apk);
    }

    static void register(HttpServer server) {
        server.createContext("/plugin/", ex -> {
            byte[] apk = PLUGINS.get(ex.getRequestURI().getPath().substring("/plugin/".length()));
            if (apk == null) {
                ex.sendResponseHeaders(404, -1);
            } else {
                ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
                ex.sendResponseHeaders(200, apk.length);
                try (OutputStream out = ex.getResponseBody()) {
                    out.write(apk);
                }
            }
            ex.close();
        });
    }
}
