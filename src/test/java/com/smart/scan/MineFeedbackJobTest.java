package com.smart.scan;

import static com.smart.scan.HostSupport.await;
import static com.smart.scan.HostSupport.build;
import static com.smart.scan.HostSupport.follow;
import static com.smart.scan.HostSupport.png;
import static com.smart.scan.HostSupport.tab;
import static com.smart.scan.HostSupport.tap;
import static com.smart.scan.SdkJobSupport.start;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lib.account.AccountStore;
import com.smart.scan.homepage.user.ui.fragment.UserFragment;
import com.welvalor.sdk.R;
import com.welvalor.sdk.activity.FeedbackMainActivity;
import com.welvalor.sdk.activity.FeedbackMineActivity;
import com.welvalor.sdk.activity.ImageSelectActivity;
import com.welvalor.sdk.model.ImageItem;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import common.AppInfo;
import stubserver.UpgradeFeedbackHandlers;

/** 意见反馈 on the mine tab: text and two pictures picked together are sent, then listed as mine. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MineFeedbackJobTest {

    @BeforeClass
    public static void standIn() throws Exception {
        SdkJobSupport.pointSdksAtStandIn();
    }

    @Test
    public void feedbackWithTwoPicturesFromTheMineTabIsSentAndListedAsMine() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        UserFragment mine = (UserFragment) tab(start(), 4);
        // signed in with a ticket of the stand-in
        AccountStore.Companion.putString("ticket", "t-feedback");
        tap(mine.requireView().findViewById(com.smart.scan.R.id.rl_feedback));
        FeedbackMainActivity page = build(FeedbackMainActivity.class);
        ((EditText) page.findViewById(R.id.feedback_content_edit_text)).setText("拍照后识别结果是空白的");

        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_IMAGES);
        tap(page.findViewById(R.id.feedback_show_image_item_1).findViewById(R.id.feedback_show_image_image));
        Intent picker = shadowOf(page).getNextStartedActivityForResult().intent;
        png(HostSupport.<ImageSelectActivity>build(picker), "feedback-picker");
        // the picker's answer: two pictures chosen together
        ArrayList<ImageItem> picked = new ArrayList<>();
        for (String name : new String[]{"a.png", "b.png"}) {
            picked.add(new ImageItem(picture(app, name), name, 0, null));
        }
        shadowOf(page).receiveResult(picker, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("select_result", picked));
        await(() -> UpgradeFeedbackHandlers.images().size() == 2 && picked.get(1).getImgId() != null);
        png(page, "feedback-page");

        tap(page.findViewById(R.id.commit_button));
        String success = page.getString(R.string.feedback_commit_content_success_tips);
        await(() -> success.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(AppInfo.FEEDBACK_APP_ID, UpgradeFeedbackHandlers.received().get(0).get("appid"));

        tap(page.findViewById(R.id.feedback_top_title_mine));
        FeedbackMineActivity list = follow(FeedbackMineActivity.class);
        await(() -> list.items.size() == 1);
        ListView rows = list.findViewById(R.id.feedback_content_drop_down_list_view);
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("拍照后识别结果是空白的",
                ((TextView) row.findViewById(R.id.feedback_item_feedback_content_text_view)).getText().toString());
        png(list, "feedback-mine");
    }

    private static String picture(Application app, String name) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(name.startsWith("a") ? 0xFF3366CC : 0xFFCC6633);
        File file = new File(app.getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }
}
