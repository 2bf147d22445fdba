package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the statistics backend of the pelvivia SDK (com.pelvivia.internal.HttpRequestHelper):
 * records each JSON body posted to /wlb/active and /wlb/events and answers 200, 400 for a body that
 * is not a JSON object. The SDK reaches it when the env project "wlb_statistic" holds this
 * server's base url.
 */
public class StatisticsHandlers {

    /** One received commit: its path and its body. */
    public static class Commit {
        public final String path;
        public final String body;

        Commit(String path, String body) {
            this.path = path;
            this.body = body;
        }
    }

    private static final List<Commit> RECEIVED = new ArrayList<>();

    public static synchronized List<Commit> received() {
        return new ArrayList<>(RECEIVED);
    }

    public static synchronized void clear() {
        RECEIVED.clear();
    }

    public static void register(HttpServer server) {
        server.createContext("/wlb/active", StatisticsHandlers::record);
        server.createContext("/wlb/events", StatisticsHandlers::record);
    }

    static void record(HttpExchange ex) throws IOException {
        String body = new String(UpgradeFeedbackHandlers.readAll(ex.getRequestBody()), StandardCharsets.UTF_8).trim();
        if (!"POST".equals(ex.getRequestMethod()) || !body.startsWith("{")) {
            UpgradeFeedbackHandlers.send(ex, 400, new byte[0], "text/plain");
            return;
        }
        synchronized (StatisticsHandlers.class) {
            RECEIVED.add(new Commit(ex.getRequestURI().getPath(), body));
        }
        UpgradeFeedbackHandlers.send(ex, 200, "{\"code\":200}".getBytes(StandardCharsets.UTF_8), "application/json");
    }
}
