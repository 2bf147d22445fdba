/*
 * Converts banner entities into lists for image display: either one mixed list of URL strings and
 * resource ids, or separate lists of URLs or of ids. Each method returns null for a null input
 * list.
 */
package app.ads;

import android.text.TextUtils;

import com.smart.scan.homepage.home.bean.BannersInfoEntity;

import java.util.ArrayList;
import java.util.List;

public class BannerUtils {
    public static List<Object> toImageList(List<BannersInfoEntity> bannersInfoEntities) {
        if (bannersInfoEntities == null) {
            return null;
        }
        List<Object> imageList = new ArrayList<>();
        for (BannersInfoEntity bannersInfoEntity : bannersInfoEntities) {
            // Null entries are skipped, so this list can be shorter than the input.
            if (bannersInfoEntity == null) {
                continue;
            }
            String imageUrl = bannersInfoEntity.getImage();
            if (!TextUtils.isEmpty(imageUrl)) {
                imageList.add(imageUrl);
            } else {
                // A URL wins when both a URL and a resource id are set. A banner with neither a
                // URL nor a nonzero resource id is dropped.
                if (bannersInfoEntity.getResId() != 0) {
                    imageList.add(bannersInfoEntity.getResId());
                }
            }
        }
        return imageList;
    }

    public static List<String> toImageUrls(List<BannersInfoEntity> bannersInfoEntities) {
        if (bannersInfoEntities == null) {
            return null;
        }
        List<String> imageList = new ArrayList<>();
        for (int i = 0; i < bannersInfoEntities.size(); i++) {
            // Null entries become empty strings, so each index lines up with the input list.
            imageList.add(bannersInfoEntities.get(i) == null ? "" : bannersInfoEntities.get(i).getImage());
        }
        return imageList;
    }

    public static List<Integer> toResIds(List<BannersInfoEntity> bannersInfoEntities) {
        if (bannersInfoEntities == null) {
            return null;
        }
        List<Integer> resList = new ArrayList<>();
        for (int i = 0; i < bannersInfoEntities.size(); i++) {
            resList.add(bannersInfoEntities.get(i).getResId());
        }
        return resList;
    }
}
