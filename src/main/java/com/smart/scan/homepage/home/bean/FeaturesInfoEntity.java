/*
 * Home feature card: display fields, an availability flag and optional nested subFeatures.
 * filterEmpty prunes the nested list in place, and valid relaxes the inherited action rule for
 * unavailable cards. HomeInfoEntity calls filterEmpty on each top-level card before checking that
 * card's own validity.
 */
package com.smart.scan.homepage.home.bean;

import android.text.TextUtils;

import com.lib.base.annotation.NotProguard;

import java.util.Iterator;
import java.util.List;

@NotProguard
public class FeaturesInfoEntity extends Feature {

    /**
     * When false, valid skips the inherited action and link check.
     */
    private boolean available;

    private String bgImage;
    private int bgImageResId;
    private String category;
    private String corner;
    private String desc;
    private String groupName;
    private String groupType;
    private String icon;
    private String title;
    private String unit;
    private String model;
    private int resId;
    /**
     * Nested cards; emptied to null by filterEmpty, so readers must null-check.
     */
    private List<FeaturesInfoEntity> subFeatures;

    /**
     * Removes null children, invalid children, and MEASURE children that hide when AR is
     * unsupported. It goes one level deep only, since it does not call filterEmpty on the
     * children, and it edits the list through its iterator, so the list must be mutable.
     */
    public void filterEmpty(boolean arSupported) {
        if (subFeatures != null) {
            Iterator<FeaturesInfoEntity> iterable = subFeatures.iterator();
            while (iterable != null && iterable.hasNext()) {
                FeaturesInfoEntity features = iterable.next();
                if (features == null || !features.valid()) {
                    iterable.remove();
                    continue;
                }
                // For example, with arSupported false, a MEASURE child with the default strategy 1
                // is removed, while one with strategy 2 stays.
                if (TextUtils.equals("MEASURE", features.getType()) && (!arSupported && features.hideWhenNotSupport())) {
                    iterable.remove();
                }
            }
            // An emptied list becomes null, so callers only need a single null check.
            if (subFeatures.size() == 0) {
                subFeatures = null;
            }
        }
    }

    public String getBgImage() {
        return bgImage;
    }

    public int getBgImageResId() {
        return bgImageResId;
    }

    public String getCategory() {
        return category;
    }

    public String getCorner() {
        return corner;
    }

    public String getDesc() {
        return desc;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getGroupType() {
        return groupType;
    }

    public String getIcon() {
        return icon;
    }

    public String getModel() {
        return model;
    }

    public int getResId() {
        return resId;
    }

    public List<FeaturesInfoEntity> getSubFeatures() {
        return subFeatures;
    }

    public String getTitle() {
        return title;
    }

    public String getUnit() {
        return unit;
    }

    public boolean isAvailable() {
        return available;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    public void setBgImage(String bgImage) {
        this.bgImage = bgImage;
    }

    public void setBgImageResId(int bgImageResId) {
        this.bgImageResId = bgImageResId;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setCorner(String corner) {
        this.corner = corner;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setGroupType(String groupType) {
        this.groupType = groupType;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public void setSubFeatures(List<FeaturesInfoEntity> subFeatures) {
        this.subFeatures = subFeatures;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    @Override
    public boolean valid() {
        // A title is always required. For example, available false, action 0 and title "x" gives
        // valid, while available true with action 0 gives invalid.
        return (!available || super.valid()) && !TextUtils.isEmpty(title);
    }
}
