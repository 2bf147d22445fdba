/*
 * Installs an ARCore package record, version name 1.40 and code 5, in Robolectric's package
 * manager. It then asks TalveDexManager for the plugin at various offered versions and reads the
 * outcome from toasts. A foreground request for the same or an older version shows the up-to-date
 * toast, and a newer one shows the downloading toast. A request without a url, or a background
 * request, shows nothing.
 */
package talvedex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.routes.RouteCache;
import com.smart.scan.homepage.home.bean.ArCoreData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import app.util4.AppConfig;
import appcontext.AppContextHolder;

/** The AR plugin request: the installed plugin's version decides whether a new one is fetched. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TalveDexManagerTest {
    /**
     * Only the toasts are checked, not any download from this url.
     */
    private static final String URL = "http://127.0.0.1:9/plugins/arcore.apk";

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        AppContextHolder.attach(app);
        AppConfig.setContext(app);
        RouteCache.register(app);
        ARouter.init(app);
        // Offered versions are written name-code, so "1.40-5" matches this package's name 1.40 and
        // code 5.
        PackageInfo arCore = new PackageInfo();
        arCore.packageName = TalveDexManager.GOOGLE_PACKAGE;
        arCore.versionName = "1.40";
        arCore.versionCode = 5;
        shadowOf(app.getPackageManager()).installPackage(arCore);
    }

    @Test
    public void foregroundRequestFetchesOnlyANewerPlugin() {
        // "1.40-5" equals the installed version, so nothing is fetched and the up-to-date toast
        // shows.
        TalveDexManager.INSTANCE.requestGooglePlugin(new ArCoreData("1.40-5", URL), false);
        assertEquals("插件已更新到最新版本", ShadowToast.getTextOfLatestToast());

        TalveDexManager.INSTANCE.requestGooglePlugin(new ArCoreData("1.39-4", URL), false);
        // The older "1.39-4" adds a second toast with the same text.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("插件已更新到最新版本", ShadowToast.getTextOfLatestToast());

        TalveDexManager.INSTANCE.requestGooglePlugin(new ArCoreData("1.41-6", URL), false);
        // "1.41-6" is newer than 1.40 and 5, so a download begins and its toast becomes the
        // latest.
        assertEquals("正在下载中，请稍后", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void missingUrlOrBackgroundRequestShowsNothing() {
        TalveDexManager.INSTANCE.requestGooglePlugin(new ArCoreData("1.41-6", null), false);
        // The same version requested in the background shows nothing, and neither does the newer
        // version without a url, so the count stays 0.
        TalveDexManager.INSTANCE.requestGooglePlugin(new ArCoreData("1.40-5", URL), true);
        assertEquals(0, ShadowToast.shownToastCount());
    }
}
