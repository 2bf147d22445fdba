/*
 * Subclasses supply the tab's view through getItemView and its page through createFragment. The
 * title, position and link are plain fields with getters and setters.
 */
package app.tabs;

import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * A bottom-bar tab: its title, its place in the bar, the deeplink it opens and the page it shows.
 */
public abstract class BaseTab {

    private String title;
    private int position;
    private String link;
    private boolean overflow;
    private boolean defaultSelected;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * The tab's slot index in the bar.
     */
    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    /** True when the tab's view draws outside its slot. */
    public boolean isOverflow() {
        return overflow;
    }

    /** True when the tab starts selected. */
    public boolean isDefaultSelected() {
        return defaultSelected;
    }

    /** The view made for this tab, or null before it is made. */
    public abstract View getItemView();

    /**
     * Only forwards to getItemView, so it too returns null until the subclass has made the view.
     */
    public View getView() {
        return getItemView();
    }

    public abstract Fragment createFragment();
}
