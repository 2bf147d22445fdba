package stubserver;

import com.sun.net.httpserver.HttpServer;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the download host of the AR plug-ins (ARCore, and Huawei's AR Engine) that the home
 * config names: once a plug-in is given through {@link #publish}, the home config the app server
 * answers names it as arCore and as arCoreHW (its version, and this server's /plugin/arcore.apk or
 * /plugin/arengine.apk as its url, unless the config names one itself), and GET on either path
 * answers its bytes; 404 before.
 * The app server registers it ({@code ArPluginHandlers.register(http)}) and answers its home config
 * through {@link #withPlugin}.
 */
public final class ArPluginHandlers {

    private static volatile String version;
    private static volatile byte[] plugin;

    private ArPluginHandlers() {
    }

    /** Makes this plug-in the one the home config names and /plugin/arcore.apk and /plugin/arengine.apk serve. */
    public static synchronized void publish(String pluginVersion, byte[] apk) {
        version = pluginVersion;
        plugin = apk;
    }

    /** The home config as answered from the server at baseUrl: with the published plug-in as its arCore and arCoreHW. */
    @SuppressWarnings("unchecked")
    static synchronized Object withPlugin(Object home, String baseUrl) {
        if (plugin == null || !(home instanceof Map)) {
            return home;
        }
        Map<String, Object> answer = new LinkedHashMap<>((Map<String, Object>) home);
        answer.putIfAbsent("arCore", Json.obj("version", version, "url", baseUrl + "/plugin/arcore.apk"));
        answer.putIfAbsent("arCoreHW", Json.obj("version", version, "url", baseUrl + "/plugin/arengine.apk"));
        return answer;
    }

    static void register(HttpServer server) {
        for (String path : new String[]{"/plugin/arcore.apk", "/plugin/arengine.apk"}) server.createContext(path, ex -> {
            byte[] apk = plugin;
            if (apk == null) {
                ex.sendResponseHeaders(404, -1);
            } else {
                UpgradeFeedbackHandlers.send(ex, 200, apk, "application/vnd.android.package-archive");
            }
            ex.close();
        });
    }
}
