/*
 * Checks icon lookup by title. Known titles get their drawable from either source, and an unknown
 * or null title gives 0. Every sub-feature in the bundled default home data must carry a non-zero
 * resource id.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.smart.scan.R;
import com.smart.scan.homepage.home.bean.FeaturesInfoEntity;
import com.smart.scan.homepage.home.model.DefaultData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import appcontext.AppContextHolder;

/** Home icons by feature title: the mapper's own titles first, then the built-in tables. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TitleIconMapperTest {

    @Test
    public void mapperTitlesWinAndOthersFallBackToTheTables() {
        TitleIconMapper mapper = new TitleIconMapper();
        assertEquals(R.drawable.storage_ic_sjsb, mapper.getFuncIcon("试卷识别"));
        assertEquals(R.drawable.ic_doc_pdf_img, mapper.getFuncIcon("PDF转图片"));
        // 0 is the no-icon result for a title found in neither source.
        assertEquals(0, mapper.getFuncIcon("没有这个功能"));

        assertEquals(R.drawable.icon_big_func_bg_1, mapper.getBigFuncIcon("拍题答疑"));
        assertEquals(R.drawable.icon_big_func_bg_2, mapper.getBigFuncIcon("拍照测距"));
        assertEquals(0, mapper.getToolIcon(null));
    }

    @Test
    public void everySubRowOfTheBundledHomeHasItsIcon() {
        // The context holder is set before the default home data is read.
        AppContextHolder.attach(RuntimeEnvironment.getApplication());
        for (FeaturesInfoEntity feature : DefaultData.getInstance().getLocalHomeInfo().getFeatures()) {
            // Top-level features without sub-features are skipped; only sub rows are checked.
            if (feature.getSubFeatures() == null) continue;
            for (FeaturesInfoEntity sub : feature.getSubFeatures()) {
                // The title is the failure message, so a failing run names the sub-feature that
                // lacks an icon.
                assertNotEquals(sub.getTitle(), 0, sub.getResId());
            }
        }
    }
}
