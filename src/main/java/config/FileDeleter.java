/*
 * Answers the env screens' theme and dark-mode questions by reading RemoteBeanConverter.config on
 * every call. While that config is null, fixed fallbacks are returned.
 */
package config;

import com.galdetix.env.JalvaVexConfig;
import com.galdetix.env.R;
import com.galdetix.env.core.RemoteBeanConverter;

/**
 * The theme of the env settings screens and their dark mode, as the JalvaVexConfig handed to
 * JalvaVex.init sets them; before init, the env SDK's base theme, not dark.
 */
public final class FileDeleter {

    private static final FileDeleter INSTANCE = new FileDeleter();

    public static FileDeleter getInstance() {
        return INSTANCE;
    }

    public int getTheme() {
        // Read fresh each time, so a config set after this singleton exists is still picked up.
        JalvaVexConfig config = RemoteBeanConverter.config;
        return config != null ? config.getTheme() : R.style.JalvaVexBaseTheme;
    }

    public boolean isDarkMode() {
        JalvaVexConfig config = RemoteBeanConverter.config;
        return config != null && config.isDarkMode();
    }
}
