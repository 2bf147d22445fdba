/*
 * Runs the feedback flow from the mine tab against the test server. The user tab is opened and the
 * feedback page started. Two picture files are returned from the image picker as one result and
 * uploaded, and the text is committed. Five more feedbacks go straight through FeedbackApi, so the
 * mine list needs a second page. A second test builds the problem pages itself, has the server
 * reply, and casts a helpful vote. Both tests read back what the server's UpgradeFeedbackHandlers
 * recorded, so that record is cleared before each test.
 */
package com.smart.scan;

import static com.smart.scan.HostSupport.await;
import static com.smart.scan.HostSupport.build;
import static com.smart.scan.HostSupport.find;
import static com.smart.scan.HostSupport.follow;
import static com.smart.scan.HostSupport.png;
import static com.smart.scan.HostSupport.tab;
import static com.smart.scan.HostSupport.tap;
import static com.smart.scan.SdkJobSupport.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lib.account.AccountStore;
import com.smart.scan.homepage.user.ui.fragment.UserFragment;
import com.welvalor.sdk.R;
import com.welvalor.sdk.activity.FeedbackMainActivity;
import com.welvalor.sdk.activity.FeedbackMineActivity;
import com.welvalor.sdk.activity.ImageSelectActivity;
import com.welvalor.sdk.activity.ProblemsMainActivity;
import com.welvalor.sdk.activity.ProblemsMineActivity;
import com.welvalor.sdk.api.FeedbackApi;
import com.welvalor.sdk.api.StringCallbackStub;
import com.welvalor.sdk.model.FeedbackItem;
import com.welvalor.sdk.model.ImageItem;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import common.AppInfo;
import stubserver.UpgradeFeedbackHandlers;

/**
 * 意见反馈 on the mine tab: text and two pictures picked together are sent, then listed as mine page
 * by page; a replied problem takes the user's helpful vote.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MineFeedbackJobTest {

    /**
     * Runs once per class because the SDK addresses are read from system properties, which must be
     * set before the application starts.
     */
    @BeforeClass
    public static void standIn() throws Exception {
        SdkJobSupport.pointSdksAtStandIn();
    }

    @Before
    public void noFeedbackYet() {
        // Clearing the handlers gives each test empty lists, so positions like received().get(0)
        // and counts like size() == 6 refer only to posts made in this test.
        UpgradeFeedbackHandlers.clear();
    }

    @Test
    public void feedbackWithTwoPicturesFromTheMineTabIsSentAndListedAsMine() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Index 4 of the main activity's tabs must be the user tab, or the cast to UserFragment
        // fails before any feedback step runs.
        UserFragment mine = (UserFragment) tab(start(), 4);
        // signed in with a ticket of the stand-in
        AccountStore.Companion.putString("ticket", "t-feedback");
        tap(mine.requireView().findViewById(com.smart.scan.R.id.rl_feedback));
        FeedbackMainActivity page = build(FeedbackMainActivity.class);
        ((EditText) page.findViewById(R.id.feedback_content_edit_text)).setText("拍照后识别结果是空白的");

        // Both read permissions are granted before the slot is tapped, because the next step
        // expects the tap to have already started the picker for a result.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_IMAGES);
        tap(page.findViewById(R.id.feedback_show_image_item_1).findViewById(R.id.feedback_show_image_image));
        // This same Intent object is passed back to receiveResult, which lets Robolectric match
        // the answer to the page's pending request.
        Intent picker = shadowOf(page).getNextStartedActivityForResult().intent;
        png(HostSupport.<ImageSelectActivity>build(picker), "feedback-picker");
        // the picker's answer: two pictures chosen together
        ArrayList<ImageItem> picked = new ArrayList<>();
        // One item per name: picture() writes a real PNG for each, and its path becomes the item's
        // first argument, so the page uploads two distinct files.
        for (String name : new String[]{"a.png", "b.png"}) {
            picked.add(new ImageItem(picture(app, name), name, 0, null));
        }
        // Both items travel in one "select_result" list, which is how two pictures chosen together
        // arrive in a single activity result.
        shadowOf(page).receiveResult(picker, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("select_result", picked));
        // The wait needs two images on the server and an id on the second item of the test's own
        // list, which shows the upload reached the last picture.
        await(() -> UpgradeFeedbackHandlers.images().size() == 2 && picked.get(1).getImgId() != null);
        // once uploaded, the first picture still shows in its slot, not the empty placeholder
        ImageView first = page.findViewById(R.id.feedback_show_image_item_1).findViewById(R.id.feedback_show_image_image);
        // Main-looper time is advanced first, then the wait requires a BitmapDrawable in the first
        // slot.
        HostSupport.idle(300);
        await(() -> first.getDrawable() instanceof BitmapDrawable);
        png(page, "feedback-page");

        // Commit succeeds only when the latest toast equals the page's own success string, so a
        // different or missing toast keeps the wait going.
        tap(page.findViewById(R.id.commit_button));
        String success = page.getString(R.string.feedback_commit_content_success_tips);
        await(() -> success.equals(ShadowToast.getTextOfLatestToast()));
        // The first recorded post must carry the app id from AppInfo under "appid".
        assertEquals(AppInfo.FEEDBACK_APP_ID, UpgradeFeedbackHandlers.received().get(0).get("appid"));

        // five later ones: with six, the first page (5) leaves the first one for 点击加载更多
        for (int i = 2; i <= 6; i++) {
            // With problem set to false each call goes through submitFeedbackFromBundle. i runs
            // from 2 to 6, which makes five posts and six in all with the committed one.
            send(app, "第" + i + "条反馈：扫描页闪退了", false);
        }
        await(() -> UpgradeFeedbackHandlers.received().size() == 6);
        // Only the sixth recorded post gets a reply, counting in the same way as the second test's
        // reply(1, …) for its only post.
        UpgradeFeedbackHandlers.reply(6, "客服小李", "已收到，下个版本修复");

        tap(page.findViewById(R.id.feedback_top_title_mine));
        FeedbackMineActivity list = follow(FeedbackMineActivity.class);
        // A first page of five out of six shows the list loads in pages of five.
        await(() -> list.items.size() == 5);
        ListView rows = list.findViewById(R.id.feedback_content_drop_down_list_view);
        png(list, "feedback-mine");
        // The load-more row is found by its string resource text, not by position.
        tap(find(rows, list.getString(R.string.feedback_load_more_data)));
        await(() -> list.items.size() == 6);
        // Collecting ids into a set proves that the second page adds the missing item rather than
        // repeating one from the first page: six rows, six distinct ids.
        Set<String> ids = new HashSet<>();
        for (FeedbackItem item : list.items) {
            ids.add(item.getId());
        }
        assertEquals(6, ids.size());
        // Position 5, the last row, holds the first feedback's text, so the list runs newest first
        // and the oldest post is the one the second page brings.
        View row = rows.getAdapter().getView(5, null, rows);
        assertEquals("拍照后识别结果是空白的",
                ((TextView) row.findViewById(R.id.feedback_item_feedback_content_text_view)).getText().toString());
        // Selecting past the last row and idling lets the load-more row be found again for the
        // second tap.
        rows.setSelection(6);
        HostSupport.idle();
        tap(find(rows, list.getString(R.string.feedback_load_more_data)));
        // A second load-more with nothing left only shows the no-more toast, and the list stays at
        // six.
        await(() -> list.getString(R.string.feedback_no_more_data_text).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(6, list.items.size());
    }

    /** 我的问题 (the SDK's problem pages, which the app opens nowhere): 有用 on a replied problem is sent, and the row thanks. */
    @Test
    public void usefulVoteOnARepliedProblemReachesTheServerAndTheRowThanks() {
        Application app = RuntimeEnvironment.getApplication();
        start();
        // problem set to true takes the submitProblemFeedback branch, so this single post is a
        // problem rather than plain feedback.
        send(app, "拍照搜题时第二题没有识别出来", true);
        await(() -> UpgradeFeedbackHandlers.received().size() == 1);
        UpgradeFeedbackHandlers.reply(1, "客服小李", "已修复，请更新到新版后再试");

        // The problem page is built directly with Robolectric and then followed to the mine list.
        ProblemsMainActivity problems = Robolectric.buildActivity(ProblemsMainActivity.class).setup().get();
        tap(problems.findViewById(R.id.feedback_top_title_mine));
        ProblemsMineActivity mine = follow(ProblemsMineActivity.class);
        ListView rows = mine.findViewById(R.id.feedback_content_drop_down_list_view);
        // The row appears only once the server's reply text is in the list, so the vote below is
        // cast on a replied problem.
        await(() -> find(rows, "已修复，请更新到新版后再试") != null);
        png(mine, "feedback-problem-replied");
        // After the vote, the server must hold isHelp "1" on the same first post, the thanks text
        // must show, and the useful text must be hidden.
        tap(find(rows, mine.getString(R.string.feedback_useful_text)));
        await(() -> "1".equals(UpgradeFeedbackHandlers.received().get(0).get("isHelp")));
        await(() -> find(rows, mine.getString(R.string.feedback_help_thanks_text)).isShown());
        assertFalse(find(rows, mine.getString(R.string.feedback_useful_text)).isShown());
        png(mine, "feedback-problem-voted");
    }

    /** A feedback (or a problem, of type 1) sent through the SDK's own request. */
    private static void send(Application app, String text, boolean problem) {
        // Only the text is filled; all six other fields of the commit bundle are null.
        Bundle params = FeedbackApi.buildCommitBundle(text, null, null, null, null, null, null);
        // Both callbacks do nothing: the tests learn of a post only through the server's
        // received() list, never from the result.
        StringCallbackStub ignored = new StringCallbackStub() {
            @Override public void onSuccess2(long id, String body) { }
            @Override public void onFailure(long id, Throwable error) { }
        };
        if (problem) {
            FeedbackApi.submitProblemFeedback(app, 0, 1, params, ignored);
        } else {
            FeedbackApi.submitFeedbackFromBundle(app, 0, params, ignored);
        }
    }

    private static String picture(Application app, String name) throws Exception {
        // A 40 by 30 picture, filled with one of two colours chosen by the name's first letter, so
        // the two files differ.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(name.startsWith("a") ? 0xFF3366CC : 0xFFCC6633);
        File file = new File(app.getFilesDir(), name);
        // try-with-resources closes the stream, so the PNG is complete on disk before its absolute
        // path is handed to the picker's answer.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }
}
