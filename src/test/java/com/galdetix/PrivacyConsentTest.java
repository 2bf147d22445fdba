/*
 * Tests the privacy consent dialogs that RenbeNia shows on a fresh FragmentActivity. The dialogs
 * are fragments looked up by tag after the main looper is idled. The recorder appends agree,
 * disagree, agreed and error to events in call order, so each test checks the exact sequence as
 * one string. config() supplies a titled privacy dialog and an empty warning dialog config.
 * checkPrivacyDialogIfNeed returning false is how the tests tell that consent was stored.
 */
package com.galdetix;

import android.app.Application;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.galdetix.permissionsdk.bean.PrivacyConfig;
import com.galdetix.permissionsdk.bean.PrivacyDialogConfig;
import com.galdetix.permissionsdk.listener.OnPrivacyCallback;
import com.galdetix.permissionsdk.ui.dialog.AbstractPmsDialog;
import com.galdetix.renbenia.RenbeNia;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The privacy dialog on first start, agreeing stores consent, disagreeing goes through the
 * warning dialog and is reported.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PrivacyConsentTest {

    FragmentActivity activity;
    /**
     * JUnit builds a new test instance for every method, so each test starts with an empty list.
     */
    final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        RenbeNia.init((Application) RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    /**
     * Both UI configs must be non-null because the disagree path opens the warning dialog; the
     * warning config keeps its defaults.
     */
    PrivacyConfig config() {
        PrivacyConfig config = new PrivacyConfig();
        config.privacyUIConfig = new PrivacyDialogConfig();
        config.privacyUIConfig.title = "隐私";
        config.privacyWarningUIConfig = new PrivacyDialogConfig();
        return config;
    }

    /**
     * Idles first so that a pending fragment transaction for the dialog is committed; returns null
     * when no fragment has the tag.
     */
    AbstractPmsDialog shown(String tag) {
        shadowOf(activity.getMainLooper()).idle();
        return (AbstractPmsDialog) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /**
     * Only four callbacks record anything; link clicks are ignored because no test checks them.
     */
    OnPrivacyCallback recorder() {
        return new OnPrivacyCallback() {
            public void onPrivacyAndProtocolAgreed() { events.add("agreed"); }
            public void onAgreeClick() { events.add("agree"); }
            public void onDisagreeClick() { events.add("disagree"); }
            public void onPrivacyPolicyClick() { }
            public void onUserProtocolClick() { }
            public void onTeenagerProtocolClick() { }
            public void onPrivacySummaryClick() { }
            public void onError() { events.add("error"); }
        };
    }

    @Test
    public void agreeStoresConsentAndSkipsTheDialogNextTime() {
        PrivacyConfig config = config();
        // True means consent has not been given yet, so the dialog is still needed.
        assertTrue(RenbeNia.checkPrivacyDialogIfNeed(activity, config));
        RenbeNia.checkAndShowPrivacyDialogIfNeed(activity, config, recorder());
        AbstractPmsDialog dialog = shown("PmsPrivacyDialog");
        assertNotNull(dialog);

        // The positive button reports "agree" (the click) and then "agreed" (consent stored), in
        // that order.
        dialog.getPositiveButton().performClick();
        shadowOf(activity.getMainLooper()).idle();

        assertEquals("[agree, agreed]", events.toString());
        assertFalse(dialog.isShowing());
        // False after agreeing shows the consent was stored, so the dialog is skipped the next
        // time.
        assertFalse(RenbeNia.checkPrivacyDialogIfNeed(activity, config));
    }

    @Test
    public void disagreeShowsTheWarningThenReportsDisagree() {
        RenbeNia.checkAndShowPrivacyDialogIfNeed(activity, config(), recorder());
        AbstractPmsDialog privacy = shown("PmsPrivacyDialog");
        // The negative button does not report at once; it opens the warning dialog, and only the
        // warning's negative button produces "disagree".
        privacy.getNegativeButton().performClick();
        AbstractPmsDialog warning = shown("PmsPrivacyWarningDialog");
        assertNotNull(warning);

        warning.getNegativeButton().performClick();
        shadowOf(activity.getMainLooper()).idle();

        assertEquals("[disagree]", events.toString());
        assertFalse(privacy.isShowing());
        // After disagreeing, no consent is stored, so the check still asks for the dialog.
        assertTrue(RenbeNia.checkPrivacyDialogIfNeed(activity, config()));
    }

    @Test
    public void tabDialogIsClosedByTheWarningAnswer() {
        // On the tab dialog the negative button leads to the warning dialog, and the warning's
        // positive answer counts as agreeing.
        RenbeNia.forceShowPrivacyTabDialog(activity, config(), recorder());
        AbstractPmsDialog tab = shown("PmsPrivacyTabDialog");
        View close = tab.getNegativeButton();
        close.performClick();
        AbstractPmsDialog warning = shown("PmsPrivacyWarningDialog");

        warning.getPositiveButton().performClick();
        shadowOf(activity.getMainLooper()).idle();

        assertEquals("[agree, agreed]", events.toString());
        assertFalse(tab.isShowing());
        // The tab dialog is removed from the fragment manager, not just hidden.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("PmsPrivacyTabDialog"));
    }
}
