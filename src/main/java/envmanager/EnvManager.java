/*
 * Builds the env picker's rows and remembers the env being chosen, in one shared instance. Each
 * call to getEnvItems records the env and rebuilds the full row list. At most one row is marked as
 * selected.
 */
package envmanager;

import android.text.TextUtils;

import com.galdetix.env.repository.model.DTOEnvItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The choice being made in the env picker: the rows it offers (the fixed envs plus one custom row
 * that takes any env name or a whole base URL) and the env picked so far.
 */
public final class EnvManager {

    /** Marks the custom row while nothing has been typed into it. */
    public static final String CUSTOM_MARKER = "#custom#";

    /**
     * Each pair holds an env code and the name shown for it.
     */
    private static final String[][] ENVS = {
            {"online", "正式环境"},
            {"test", "测试环境"},
            {"dev", "开发环境"},
    };

    private static final EnvManager INSTANCE = new EnvManager();

    private String currentEnv;

    public static EnvManager getInstance() {
        return INSTANCE;
    }

    public String getCurrentEnv() {
        return currentEnv;
    }

    public void setCurrentEnv(String env) {
        currentEnv = env;
    }

    /** The picker rows with the given env selected; an env not in the fixed list fills the custom row. */
    public List<DTOEnvItem> getEnvItems(String env) {
        // Recorded even when the env is unknown or empty.
        currentEnv = env;
        List<DTOEnvItem> items = new ArrayList<>();
        boolean known = false;
        for (String[] e : ENVS) {
            DTOEnvItem item = new DTOEnvItem().setEnv(e[0]).setEnvName(e[1]);
            item.viewType = DTOEnvItem.NORMAL;
            item.selected = TextUtils.equals(e[0], env);
            known |= item.selected;
            items.add(item);
        }
        // For example, test selects its fixed row, and a base URL selects the custom row that
        // carries the URL. Null or empty selects nothing, and the custom row carries the marker.
        boolean custom = !known && !TextUtils.isEmpty(env);
        DTOEnvItem customItem = new DTOEnvItem().setEnv(custom ? env : CUSTOM_MARKER).setEnvName("自定义");
        customItem.viewType = DTOEnvItem.CUSTOM;
        customItem.selected = custom;
        items.add(customItem);
        return items;
    }
}
