/*
 * Static holder filled once by attach with the application; every Context accessor returns that
 * same object, and all of them return null before attach.
 */
package appcontext;

import android.app.Application;
import android.content.Context;

/**
 * Holds the application for code that has no Context at hand. ScanApplication attaches it in
 * attachBaseContext, before any other setup runs.
 */
public final class AppContextHolder {

    /**
     * context and appContext are public, mutable and assigned the same value, but the accessors
     * read only context, so overwriting it alone changes what they all return.
     */
    public static Context context;
    public static Context appContext;
    private static Application application;

    private AppContextHolder() {
    }

    public static void attach(Application app) {
        application = app;
        context = app;
        appContext = app;
    }

    public static Context getContext() {
        return context;
    }

    public static Context context() {
        return context;
    }

    public static Context ctx() {
        return context;
    }

    public static Context getAppContext() {
        return context;
    }

    public static Context appContext() {
        return context;
    }

    public static Context getApplicationContext() {
        return context;
    }

    public static Application getApplication() {
        return application;
    }
}
