package stubserver;

import com.sun.net.httpserver.HttpServer;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the host of the tutorial videos that the home and tutorial configs name: GET
 * /video/tutorial.mp4 answers the one short clip it has (tutorial.mp4 beside this file, read from the
 * project's root: a second of a plain colour), and the configs the app server answers name that clip
 * at the server's own address in place of each video address they hold (a tutorial's "video", the
 * videoUrl of a row's link).
 * The app server registers it ({@code TutorialVideoHandlers.register(http)}) and answers its configs
 * through {@link #withVideo}.
 */
public final class TutorialVideoHandlers {

    private static final Path CLIP = Paths.get("stubs/server/java/stubserver/tutorial.mp4");
    private static final Pattern VIDEO_URL = Pattern.compile("videoUrl=[^&]*");

    private TutorialVideoHandlers() {
    }

    /** The config as answered from the server at baseUrl: its video addresses name this server's clip. */
    @SuppressWarnings("unchecked")
    static Object withVideo(Object config, String baseUrl) {
        String video = baseUrl + "/video/tutorial.mp4";
        if (config instanceof Map) {
            Map<String, Object> answer = new LinkedHashMap<>();
            for (Map.Entry<String, Object> e : ((Map<String, Object>) config).entrySet()) {
                boolean isVideo = e.getKey().equals("video") && e.getValue() instanceof String;
                answer.put(e.getKey(), isVideo ? video : withVideo(e.getValue(), baseUrl));
            }
            return answer;
        }
        if (config instanceof List) {
            List<Object> answer = new ArrayList<>();
            for (Object item : (List<Object>) config) answer.add(withVideo(item, baseUrl));
            return answer;
        }
        if (config instanceof String) {
            return VIDEO_URL.matcher((String) config).replaceAll(Matcher.quoteReplacement("videoUrl=" + video));
        }
        return config;
    }

    static void register(HttpServer server) {
        server.createContext("/video/tutorial.mp4", ex -> {
            if (!Files.isRegularFile(CLIP)) {
                ex.sendResponseHeaders(404, -1);
            } else {
                UpgradeFeedbackHandlers.send(ex, 200, Files.readAllBytes(CLIP), "video/mp4");
            }
            ex.close();
        });
    }
}
