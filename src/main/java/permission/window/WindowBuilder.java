/*
 * Keeps the context it was built with in a public final field and does nothing else with it.
 */
package permission.window;

import android.content.Context;

/**
 * Entry for the overlay (draw over other apps) permission. The overlay permission itself is not
 * part of this copy of the SDK, so the builder only keeps its context.
 */
public class WindowBuilder {
    public final Context context;

    public WindowBuilder(Context context) {
        this.context = context;
    }
}
