/*
 * Null-tolerant wrappers for two view operations: a null layout manager or parent becomes a null
 * result or a no-op.
 */
package app.util4;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * View helpers that tolerate a missing view or layout manager.
 */
public final class ViewUtils {

    private ViewUtils() {
    }

    /** The laid-out child at the adapter position, or null when there is none. */
    public static View findViewByPosition(RecyclerView.LayoutManager layoutManager, int position) {
        if (layoutManager == null) {
            return null;
        }
        // Also null when the position is scrolled off screen or not yet laid out.
        return layoutManager.findViewByPosition(position);
    }

    public static void removeAllChildren(ViewGroup parent) {
        if (parent != null) {
            parent.removeAllViews();
        }
    }
}
