package config;

import com.galdetix.env.R;

/**
 * The theme of the env settings screens: the env SDK's base theme, always light.
 */
public final class FileDeleter {

    private static final FileDeleter INSTANCE = new FileDeleter();

    public static FileDeleter getInstance() {
        return INSTANCE;
    }

    public int getTheme() {
        return R.style.JalvaVexBaseTheme;
    }

    public boolean isDarkMode() {
        return false;
    }
}
