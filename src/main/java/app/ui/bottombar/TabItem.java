/*
 * Describes one tab of the bottom bar and builds both its view and its fragment. Configuration
 * such as key, colors, icon URLs, default icon and badge options is set first. createView() then
 * inflates either a big-image layout holding only an icon, or a normal layout with icon, title and
 * optional badge, and tags the view with this object. Selection and badge state are stored even
 * before a view exists and applied at inflation; afterwards the setters update the live views
 * directly. createFragment() maps tabKey to a page, and hasPendingChanges() forwards to the
 * back-press handlers of two of those pages.
 */
package app.ui.bottombar;

import appcontext.AppContextHolder;
import app.tabs.BaseTab;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;

import app.imageload.GlideImageLoader;
import app.util4.ScreenUtils;

import com.lib.base.ui.drawable.TabRippleDrawable;
import com.smart.scan.R;
import com.smart.scan.homepage.document.view.DocumentFragment;
import com.smart.scan.homepage.home.ui.fragment.HomeFragment;
import com.smart.scan.homepage.tool.ToolFragment;
import com.smart.scan.homepage.tutorial.TutorialFragment;
import com.smart.scan.homepage.user.ui.fragment.UserFragment;
import com.smart.scan.homepage.wrongnotes.ui.WrongNotesFragment;

public class TabItem extends BaseTab {

    /**
     * Set by createFragment() or setFragment() and null until then, which hasPendingChanges()
     * treats as no pending changes.
     */
    public Fragment fragment;

    /**
     * Remote icons are used only when both URLs are non-empty; otherwise updateIcon() falls back
     * to defaultIcon.
     */
    public String normalIconUrl;
    public String selectedIconUrl;

    public static final String TAB_MINE = "mine";
    public static final String TAB_DOCUMENT = "document";
    public static final String TAB_TEACH = "teach";
    public static final String TAB_FEATURE = "feature";
    public static final String TAB_WRONG_NOTES = "wrongnotes";
    public static final String TAB_HOME = "home";
    public static final String TAB_TOOL = "tool";
    /**
     * Expected to hold one of the TAB_ constants, since createFragment() switches on it.
     */
    public String tabKey;
    public ImageView icon;
    public TextView textView;
    public TextView badgeView;
    public String badgeText;
    /**
     * Decides at inflation whether badgeView is bound. When false, badgeView stays null and
     * setBadgeCount() ignores every count.
     */
    public boolean showBadge;
    public ColorStateList textColors;//颜色
    public Integer iconSelectorRes = R.drawable.selector_bottombar_scan;
    public Integer defaultIcon;
    @ColorRes
    public Integer normalColorRes  = R.color.bottom_tab_normal_color;
    @ColorRes
    public Integer selectedColorRes = R.color.bottom_tab_select_color;
    public View itemView;
    @DrawableRes
    public int badgeBackgroundRes = R.drawable.public_point_bg;
    /**
     * -1 marks a color as unset: inflateNormal() then loads both colors from normalColorRes and
     * selectedColorRes, even if only one of them is -1.
     */
    @ColorInt
    public int normalColor=-1;
    @ColorInt
    public int selectedColor=-1;
    public boolean bigImage=false;
    /**
     * Recorded even before a view exists, so a tab selected early is drawn as selected when
     * createView() runs.
     */
    public boolean selected;
    public String tabTag;
    public boolean dotMode;


    public void setTabTag(String tag) {
        this.tabTag = tag;
    }

    /**
     * The big-image layout has no text or badge view, so textView and badgeView stay null for such
     * tabs; this is why setSelected() checks textView for null.
     */
    public final void inflateBigImage(ViewGroup parent) {
        itemView= LayoutInflater.from(AppContextHolder.getContext()).inflate(R.layout.bottombaritem_big_img, parent, false);
        ViewCompat.setBackground(itemView, new TabRippleDrawable());
        icon=(ImageView)itemView.findViewById(R.id.bottom_img);
        updateIcon(selected);
        icon.setSelected(selected);
        itemView.setTag(this);
    }
    public String getTabTag() {
        return tabTag;
    }
    public boolean isBigImage() {
        return bigImage;
    }

    /**
     * Both branches inflate the same layout. The badge branch also binds badgeView and, if an
     * earlier setBadgeCount() already left text, shows it at once.
     */
    public final void inflateNormal(ViewGroup parent) {
        if(showBadge){
            itemView= LayoutInflater.from(AppContextHolder.getContext()).inflate(R.layout.bottombaritem, parent, false);
            badgeView=(TextView)itemView.findViewById(R.id.countview);
            if(badgeText!=null){
                badgeView.setText(badgeText);
                badgeView.setVisibility(View.VISIBLE);
                badgeView.setBackgroundResource(badgeBackgroundRes);
            }
        } else {
            itemView= LayoutInflater.from(AppContextHolder.getContext()).inflate(R.layout.bottombaritem, parent, false);
        }
        ViewCompat.setBackground(itemView, new TabRippleDrawable());
        textView=(TextView)itemView.findViewById(R.id.bottomtext);
        icon=(ImageView)itemView.findViewById(R.id.bottom_img);
        
        // If either color is still -1, both are replaced with the resource colors, so a custom
        // pair is kept only when both values were set.
        if(normalColor==-1 || selectedColor==-1){
            normalColor = AppContextHolder.getContext().getResources().getColor(normalColorRes);
            selectedColor = AppContextHolder.getContext().getResources().getColor(selectedColorRes);

        }
        // A negative attribute means that state must be absent, and the first matching row wins. A
        // selected, unpressed tab fails row one and row two, matches row three and gets
        // selectedColor; a pressed tab gets selectedColor from row two.
        textColors=new ColorStateList(
                new int[][]{
                        new int[]{-android.R.attr.state_pressed,-android.R.attr.state_selected},
                        new int[]{android.R.attr.state_pressed},
                        new int[]{android.R.attr.state_selected}
                },
                new int[]{normalColor,selectedColor,selectedColor}
        );
        
        textView.setTextColor(textColors);
        textView.setSelected(selected);
        updateIcon(selected);
        icon.setSelected(selected);
        textView.setText(this.getTitle());
        itemView.setTag(this);
    }

    public Integer getDefaultIcon() {
        return defaultIcon;
    }

    public String getTabKey() {
        return tabKey;
    }

    public boolean isShowBadge() {
        return showBadge;
    }

    public Fragment getFragment() {
        return this.fragment;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public void setBigImage(boolean bigImage) {
        this.bigImage = bigImage;
    }

    public void setDefaultIcon(Integer defaultIcon) {
        this.defaultIcon = defaultIcon;
    }

    public String getSelectedIconUrl() {
        return selectedIconUrl;
    }

    public void setShowBadge(boolean showBadge) {
        this.showBadge = showBadge;
    }

    public void setNormalIconUrl(String normalIconUrl) {
        this.normalIconUrl = normalIconUrl;
    }

    public String getNormalIconUrl() {
        return normalIconUrl;
    }

    public void setSelectedIconUrl(String selectedIconUrl) {
        this.selectedIconUrl = selectedIconUrl;
    }

    // Method to update icon based on selection state
    public final void updateIcon(boolean isSelected) {
        // Needs icon to be bound, so it only runs after inflation or behind the null check in
        // setSelected(). If either URL is missing, the local defaultIcon is used for both states.
        if (!TextUtils.isEmpty(normalIconUrl) && !TextUtils.isEmpty(selectedIconUrl)) {
            if (isSelected) {
                GlideImageLoader.loadUrlWithPlaceholder(AppContextHolder.getContext(), icon, selectedIconUrl,
                        R.drawable.tab_ic_graphic_pressed, R.drawable.tab_ic_graphic_pressed, false);
            } else {
                GlideImageLoader.loadUrlWithPlaceholder(AppContextHolder.getContext(), icon, normalIconUrl,
                        R.drawable.tab_ic_graphic_default, R.drawable.tab_ic_graphic_default, false);
            }
        } else {
            // defaultIcon is an Integer unboxed here, so it must be set for tabs without both
            // remote icon URLs.
            icon.setImageResource(defaultIcon);
        }
    }

    /**
     * Must run before the setters below can reach any view; each call replaces itemView and the
     * bound child views.
     */
    public View createView(ViewGroup parent) {
        if (bigImage){
            inflateBigImage(parent);
        } else {
            inflateNormal(parent);
        }
        return itemView;
    }


    /**
     * The state is stored before the view check so that a later createView() applies it. The title
     * is set again on every selection change, refreshing it from getTitle().
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
        if(itemView==null){
            return;
        }
        if(icon!=null){
            icon.setSelected(selected);
            updateIcon(selected);
        }
        if(textView!=null){
            textView.setSelected(selected);
            textView.setText(this.getTitle());
        }
    }

    /**
     * Counts map to text as follows: 5 gives "5", 150 gives "99+", and 0 or a negative count gives
     * null, which hides the badge. Without a view, only badgeText is stored, for inflateNormal()
     * to show later.
     */
    public void setBadgeCount(int count){
        if(!showBadge){
            return;
        }
        if(count>0){
            if(count>99){
                badgeText="99+";
            } else {
                badgeText=String.valueOf(count);
            }
        } else {
            badgeText=null;
        }

        if(itemView==null){
            return;
        }
        if(badgeText!=null){
            badgeView.setText(badgeText);
            badgeView.setVisibility(View.VISIBLE);
            badgeView.setBackgroundResource(badgeBackgroundRes);
        } else {
            badgeView.setText(String.valueOf(0));
            badgeView.setVisibility(View.GONE);
        }
    }

    public TabItem setBadgeBackgroundRes(@DrawableRes int badgeBackgroundRes) {
        this.badgeBackgroundRes = badgeBackgroundRes;
        return this;
    }

    public TabItem setNormalColorRes(@ColorRes int normalColorRes) {
        this.normalColorRes = normalColorRes;
        return this;
    }

    public TabItem setSelectedColorRes(@ColorRes int selectedColorRes) {
        this.selectedColorRes = selectedColorRes;
        return this;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Returns the same field as getTabKey().
     */
    public String getKey(){
        return tabKey;
    }

    public View getItemView(){
        return itemView;
    }

    public void setTabKey(String tabKey) {
        this.tabKey = tabKey;
    }

    public TabItem setDotMode(boolean dotMode) {
        this.dotMode = dotMode;
        return this;
    }

    public boolean isDotMode() {
        return dotMode;
    }

    /**
     * Update red dot visibility.
     * Shows a small red circle (8dp) when visible, hides completely when not.
     */
    public void updateBadgeVisibility(boolean showDot) {
        // Does nothing for tabs without a badge view. Showing the dot resizes badgeView's layout
        // params in place, and setBadgeCount() later reapplies only the background, not that size.
        if (showBadge && badgeView != null) {
            if (showDot) {
                // Show small red dot
                android.view.ViewGroup.LayoutParams params = badgeView.getLayoutParams();
                params.width = ScreenUtils.dpToPx(AppContextHolder.getContext(), 8.0f);
                params.height = ScreenUtils.dpToPx(AppContextHolder.getContext(), 8.0f);
                badgeView.setLayoutParams(params);
                badgeView.setBackgroundResource(R.drawable.red_circle_bg);
                badgeView.setVisibility(View.VISIBLE);
            } else {
                // Hide completely
                badgeView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * tabKey must be non-null, since switching on a null String throws NullPointerException.
     * Unknown keys, including TAB_FEATURE, fall back to a HomeFragment. Each call builds a new
     * fragment and replaces the stored one.
     */
    @Override
    public Fragment createFragment() {
        Fragment fragment ;
        switch (tabKey) {
            case TAB_HOME:
                fragment = new HomeFragment();
                break;
            case TAB_DOCUMENT:
                fragment = new DocumentFragment();
                break;
            case TAB_TOOL:
                fragment = new ToolFragment();
                break;
            case TAB_TEACH:
                fragment = new TutorialFragment();
                break;
            case TAB_WRONG_NOTES:
                fragment = new WrongNotesFragment();
                break;
            case TAB_MINE:
                fragment = new UserFragment();
                break;


            default:
                fragment = new HomeFragment();
                break;
        }
        setFragment(fragment);
        return fragment;
    }

    /**
     * Only DocumentFragment and WrongNotesFragment are asked. Their back-press handlers are
     * invoked here and their return value is the answer; any other page, or no fragment yet, gives
     * false.
     */
    public boolean hasPendingChanges() {
        Fragment fragment = getFragment();
        if (fragment == null) {
            return false;
        }
        
        if (fragment instanceof DocumentFragment) {
            return ((DocumentFragment) fragment).onBackPressed();
        }
        
        if (fragment instanceof WrongNotesFragment) {
            return ((WrongNotesFragment) fragment).handleBackPressed();
        }
        
        return false;
    }

    /**
     * Applied only when both strings are non-empty. A parse failure in either string resets both
     * to the resource colors, so no half-updated pair remains. The text only picks up the new
     * colors at the next inflateNormal(), since textColors is built there.
     */
    public TabItem setColors(String color, String selectedColor) {
        if (!TextUtils.isEmpty(color) && !TextUtils.isEmpty(selectedColor)) {
            try {
                this.normalColor = Color.parseColor(color);
                this.selectedColor = Color.parseColor(selectedColor);
            } catch (Exception e) {
                e.printStackTrace();
                this.normalColor = AppContextHolder.getContext().getResources().getColor(normalColorRes);
                this.selectedColor = AppContextHolder.getContext().getResources().getColor(selectedColorRes);
            }
        }
        return this;
    }


}
