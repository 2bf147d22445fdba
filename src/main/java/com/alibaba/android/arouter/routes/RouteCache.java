/*
 * register reads the installed version first, keeps each name in TABLES whose class can be loaded,
 * and then writes the set and the version pair in a single edit. Because the edit is the last
 * step, a failure anywhere earlier leaves the old cache untouched.
 */
package com.alibaba.android.arouter.routes;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.util.HashSet;
import java.util.Set;

/**
 * Registers the route tables without a dex scan. ARouter.init (not in debug mode) reads the table
 * class names from its own cache, SharedPreferences "SP_AROUTER_CACHE" key "ROUTER_MAP", when the
 * cached version equals the installed one; this writes that cache before init. Only the tables
 * present in the build are listed, as a scan would find them.
 */
public final class RouteCache {

    /**
     * These are fully qualified names of root and provider tables. A name whose class is absent is
     * simply skipped, so this list may name more tables than a given build contains.
     */
    static final String[] TABLES = {
            "com.alibaba.android.arouter.routes.ARouter$$Root$$arouterapi",
            "com.alibaba.android.arouter.routes.ARouter$$Providers$$arouterapi",
            "com.alibaba.android.arouter.routes.ARouter$$Root$$app",
            "com.alibaba.android.arouter.routes.ARouter$$Providers$$app",
            "com.alibaba.android.arouter.routes.ARouter$$Root$$libaccount",
            "com.alibaba.android.arouter.routes.ARouter$$Providers$$libaccount",
            "com.alibaba.android.arouter.routes.ARouter$$Root$$libaitutor",
            "com.alibaba.android.arouter.routes.ARouter$$Providers$$libaitutor",
            "com.alibaba.android.arouter.routes.ARouter$$Root$$libalipay",
            "com.alibaba.android.arouter.routes.ARouter$$Providers$$libalipay",
            "com.alibaba.android.arouter.routes.ARouter$$Root$$libdownload",
            "com.alibaba.android.arouter.routes.ARouter$$Providers$$libdownload",
            "com.alibaba.android.arouter.routes.ARouter$$Root$$libstatistics",
            "com.alibaba.android.arouter.routes.ARouter$$Root$$libwebbridge",
            "com.alibaba.android.arouter.routes.ARouter$$Root$$standin",
    };

    private RouteCache() {
    }

    /**
     * Call before ARouter.init(application).
     */
    public static void register(Context context) {
        try {
            // Read first because the stored version pair is what makes the cached set count as
            // current.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            Set<String> tables = new HashSet<>();
            for (String name : TABLES) {
                try {
                    // Class.forName also runs each table's static initializer. A missing class
                    // only drops that one name.
                    Class.forName(name);
                    tables.add(name);
                } catch (ClassNotFoundException ignored) {
                }
            }
            // All three keys go in one editor, so the set and its version are saved together.
            // apply updates the in-memory preferences at once and writes to disk in the
            // background.
            context.getSharedPreferences("SP_AROUTER_CACHE", Context.MODE_PRIVATE).edit()
                    .putString("LAST_VERSION_NAME", info.versionName)
                    .putInt("LAST_VERSION_CODE", info.versionCode)
                    .putStringSet("ROUTER_MAP", tables)
                    .apply();
        } catch (Exception e) {
            // Any failure is only printed, and no partial cache is written.
            e.printStackTrace();
        }
    }
}
