/*
 * Holds the tool tab's feature list and a local-data flag; it counts as valid only while the list
 * exists. filterEmpty prunes the list in place. It drops null entries, drops MEASURE features when
 * AR is unsupported and they ask to be hidden, and drops features that are invalid after their own
 * filtering. If no features remain, it sets the list to null so that valid() turns false.
 */
package com.smart.scan.homepage.tool.bean;

import appcontext.AppContextHolder;

import android.text.TextUtils;

import com.lib.base.annotation.NotProguard;
import com.lib.service_armeasure.IArMeasureService;
import com.smart.scan.homepage.home.bean.Entity;
import com.smart.scan.homepage.home.bean.FeaturesInfoEntity;

import java.util.Iterator;
import java.util.List;

@NotProguard
public class ToolInfoEntity implements Entity {

    private List<FeaturesInfoEntity> features;
    private boolean useLocal = false;

    public List<FeaturesInfoEntity> getFeatures() {
        return features;
    }

    public void setFeatures(List<FeaturesInfoEntity> features) {
        this.features = features;
    }

    public boolean isUseLocal() {
        return useLocal;
    }

    public void setUseLocal(boolean useLocal) {
        this.useLocal = useLocal;
    }

    @Override
    public boolean valid() {
        return features != null;
    }

    public void filterEmpty() {
        IArMeasureService measureService = IArMeasureService.opt();
        // With no AR measure service present, AR counts as unsupported.
        boolean supportAr = measureService != null && measureService.supportAr(AppContextHolder.getContext());
        if (features != null) {
            Iterator<FeaturesInfoEntity> featuresIterator = features.iterator();
            while (featuresIterator != null && featuresIterator.hasNext()) {
                FeaturesInfoEntity infoEntity = featuresIterator.next();
                if (infoEntity == null) {
                    featuresIterator.remove();
                } else {
                    if (TextUtils.equals("MEASURE", infoEntity.getType()) && !supportAr && infoEntity.hideWhenNotSupport()) {
                        // 功能类型为AR测量，但是设备不支持，则从工具箱列表中删除
                        featuresIterator.remove();
                        // The feature was removed, so its own filtering is skipped.
                        continue;
                    }

                    // The AR support result is passed down so each feature can filter its own
                    // content the same way.
                    infoEntity.filterEmpty(supportAr);
                    if (!infoEntity.valid()) {
                        featuresIterator.remove();
                    }
                }
            }

            // An emptied list becomes null, which makes valid() return false for a tool info whose
            // features were all filtered out.
            if (features.size() == 0) {
                features = null;
            }
        }
    }
}
