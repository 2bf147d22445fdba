package com.smart.scan;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The resources aapt links are the ones the app reads, and the launcher is FlashActivity. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourcesLinkTest {
    @Test
    public void launcherAndResourcesComeFromTheLinkedPackage() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("作业辅导", context.getString(R.string.app_name));
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        ResolveInfo info = context.getPackageManager().resolveActivity(launcher, 0);
        assertEquals("com.smart.scan.homepage.flash.view.FlashActivity", info.activityInfo.name);
    }
}
