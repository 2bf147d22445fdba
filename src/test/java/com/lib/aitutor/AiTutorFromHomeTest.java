/*
 * Runs the AI tutor and homework features through the full app under Robolectric with native
 * graphics, so screenshots and pixels are real. `fromHome` launches the app, waits for the home
 * card and taps it. `shoot` renders a page with given text as the camera's next picture and
 * presses the shutter. `resultPage` and `scan` chain crop and confirm screens to a result, polling
 * with `await` until a predicate holds. `main` and `textTop` are shared fields: `main` lets later
 * steps return to the home tabs, and `textTop` sets where `shoot` draws text.
 */
package com.lib.aitutor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.smart.scan.HostSupport.await;
import static com.smart.scan.HostSupport.build;
import static com.smart.scan.HostSupport.find;
import static com.smart.scan.HostSupport.launch;
import static com.smart.scan.HostSupport.next;
import static com.smart.scan.HostSupport.page;
import static com.smart.scan.HostSupport.png;
import static com.smart.scan.HostSupport.press;
import static com.smart.scan.HostSupport.row;
import static com.smart.scan.HostSupport.started;
import static com.smart.scan.HostSupport.tap;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.cameraview.CameraView;
import com.smart.scan.HostSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.IOException;
import java.util.function.Predicate;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import composition.CorrectData;
import com.lib.aitutor.bean.AnswerInfo;
import com.lib.aitutor.ui.adapter.AnswerType;
import com.lib.aitutor.ui.adapter.QAAdapter;
import com.lib.aitutor.ui.dialog.AnalysisErrorDialog;
import com.lib.aitutor.ui.dialog.AnalyzingDialog;
import com.lib.aitutor.ui.activity.CompositionCorrectActivity;
import com.lib.aitutor.ui.activity.QuestionAnswerActivity;
import com.lib.aitutor.ui.widget.AnswerView;
import com.lib.aitutor.ui.widget.MaskImageView;
import com.lib.aitutor.ui.viewmodel.ArithmeticCorrectionViewModel;
import com.lib.aitutor.ui.viewmodel.QuestionAnswerViewModel;
import org.robolectric.shadows.ShadowDialog;
import java.util.ArrayList;
import java.util.Arrays;
import com.lib.account.AccountStore;
import com.smart.scan.dao.ScanResultBean;
import com.smart.scan.MainActivity;
import com.smart.scan.homepage.document.view.DocumentFragment;
import com.smart.scan.homework.HomeworkMathResultActivity;
import app.ui.bottombar.TabItem;
import com.smart.scan.lib.data.homework.math.Item;
import com.smart.scan.lib.data.homework.math.ItemCoord;
import com.smart.scan.recognition.WrongQuestionClassifyDialog;
import com.smart.scan.vip.VipActivity;
import com.zendevan.AccountJobs;
import com.zendevan.activity.UCLoginActivity;

import kotlin.Unit;
import model.AnswerItem;
import writingconfig.AiWritingConfigHolder;

/** The AI tutor and homework scans, each started from its card on the home tab; each screen goes to target/aitutor. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AccountJobs.App.class, qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AiTutorFromHomeTest {

    /**
     * Robolectric's application for this test; used for permissions, component names and views
     * built outside an activity.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by `fromHome`; later steps reach the home tabs through it after finishing a result
     * screen.
     */
    private Activity main;

    /**
     * All screenshots go under an "aitutor/" prefix passed to `png`.
     */
    private static void shot(View root, String name) {
        png(root, "aitutor/" + name);
    }

    private static void shot(Activity a, String name) {
        png(a, "aitutor/" + name);
    }

    /** Starts the app from its launcher and taps the home card with this title. */
    private Activity fromHome(String title) throws Exception {
        // Called before launch so the app's startup requests are answered.
        HostSupport.standInServer();
        // Granted up front so the camera and storage steps don't stop at a permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        main = launch();
        RecyclerView list = main.findViewById(com.smart.scan.R.id.rv_tools_group);
        // A RecyclerView binds only rows that fit, so each poll lays the list out 720 by 20000
        // exactly, which makes every card a child view `find` can reach.
        await("home card " + title, () -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 720, 20000);
            return find(list, title) != null;
        });
        // the AI tutor's configs load as the app starts
        await("writing config", () -> !AiWritingConfigHolder.getConfig().getZh().getWord().isEmpty());
        // The card is tapped only after the writing config has loaded.
        press(row(list, title));
        return nextScreen();
    }

    /** The next screen the app starts, built; the VIP offers a signed-out start makes over the home screen are passed over. */
    private Activity nextScreen() {
        // Takes the next started intent whose component is not `VipActivity`, and builds that
        // activity.
        return build(started(i -> !new ComponentName(app, VipActivity.class).equals(i.getComponent())));
    }

    /** Signs the test account in; the stand-in makes it a member. */
    private static void signInVip() throws IOException {
        // Marks the server's user "t-homework" as a member (vipStatus 1), then stores the same
        // ticket in `AccountStore`, so the app's account calls send it.
        HostSupport.standInServer().user("t-homework").vipStatus = 1;
        AccountStore.Companion.putString("ticket", "t-homework");
    }

    /** How far down the photo its text starts. */
    private float textTop = 300f;

    /** Photographs a page with this text with the camera's shutter: the crop screen it opens. */
    private Activity shoot(Activity camera, int shutter, String name, String text) throws Exception {
        shot(camera, name + "-camera");
        // The rendered page becomes the picture the camera returns, with text drawn from x 150 and
        // y `textTop`.
        CameraView.setPictureSource(page(name + ".jpg", text, 150f, textTop));
        press(camera.findViewById(shutter));
        // The shutter opens the crop screen, so the next started activity is it.
        Activity crop = nextScreen();
        shot(crop, name + "-crop");
        return crop;
    }

    /** True once every text shows on the screen. */
    private static boolean shows(Activity a, String... texts) {
        // Returns true for no texts; otherwise false at the first one not found in the decor view.
        for (String t : texts) {
            if (find(a.getWindow().getDecorView(), t) == null) return false;
        }
        return true;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** True once the photo shows its line at this height of the picture between the photo's top and the panel. */
    private static boolean lineAbovePanel(Activity page, ImageView image, float line, View panel) {
        View photo = page.findViewById(R.id.sv_image_container);
        // A point at x 0 and the given picture height; the image matrix maps it into the
        // ImageView's coordinates.
        float[] middle = {0f, line};
        image.getImageMatrix().mapPoints(middle);
        int[] photoAt = new int[2];
        int[] panelAt = new int[2];
        photo.getLocationInWindow(photoAt);
        panel.getLocationInWindow(panelAt);
        // Window y of the line: container top plus the image's offset in it plus the mapped
        // height, minus the container's scroll. Example: container at 100, image top 0, mapped
        // 500, scroll 300 gives 300.
        float y = photoAt[1] + image.getTop() + middle[1] - photo.getScrollY();
        // Strictly below the container's top and above the panel's top; in the example, a panel at
        // 400 gives true.
        return y > photoAt[1] && y < panelAt[1];
    }

    /** From the feature's home card, signed in, through the camera and crop to its result page, once it is shown. */
    private <A extends Activity> A resultPage(String title, String name, String text, Predicate<A> shown) throws Exception {
        Activity camera = fromHome(title);
        // Sign-in comes after `fromHome`, so the card is opened signed out and the crop step runs
        // signed in.
        signInVip();
        Activity crop = shoot(camera, R.id.iv_capture, name, text);
        press(crop.findViewById(R.id.fl_crop));
        // The crop's confirm starts the result activity directly.
        A page = build(next());
        // Results arrive asynchronously, so the predicate is polled until it holds.
        await(name + " result", () -> shown.test(page));
        shot(page, name + "-result");
        return page;
    }

    /** From the scan's camera, signed in, through the shutter, the crop and its confirm to the result screen, once it is shown. */
    private Activity scan(Activity camera, String name, String text, Predicate<Activity> shown) throws Exception {
        // Signed in before the shutter, so each later step runs as a member.
        signInVip();
        Activity crop = shoot(camera, com.smart.scan.R.id.iv_take_picture, name, text);
        press(crop.findViewById(com.smart.scan.R.id.fl_sure));
        // The crop confirm opens a confirm screen first; its `tv_sure` starts the result.
        Activity confirm = build(next());
        shot(confirm, name + "-confirm");
        press(confirm.findViewById(com.smart.scan.R.id.tv_sure));
        Activity result = build(next());
        await(name + " result", () -> shown.test(result));
        shot(result, name + "-result");
        return result;
    }

    @Test
    public void questionsOfAPhotoAreAnswered() throws Exception {
        // At 460 the panel covers question 2's line, so the scroll on selection can be checked.
        textTop = 460f; // low enough that the panel covers question 2's line until the photo scrolls
        Activity page = resultPage("拍题答疑", "question", "1+2=?\n3*4=?", a -> shows(a, "1+2=?", "1+2 = 3，按加法计算。", "加法"));
        // question 2 picked on the number strip: the photo scrolls above the panel to its line
        tap(row(page.findViewById(R.id.v_question_number), "2"));
        MaskImageView image = ((QuestionAnswerActivity) page).getIvQuestionImage();
        await("the second line above the panel", () -> {
            // Frames may not be set yet, hence the null check; indices 1 and 5 hold y values, and
            // their mean is the line's middle height.
            float[] frame = image.getFrames().get(2);
            return frame != null && lineAbovePanel(page, image, (frame[1] + frame[5]) / 2, page.findViewById(R.id.inc_answer_content));
        });
        shot(page, "question-selected");
        // a tap on the handle drops the panel from the middle to the bottom
        View panel = page.findViewById(R.id.inc_answer_content);
        // The panel's height while it sits in the middle, used as the baseline.
        int middle = panel.getHeight();
        // A down and an up at the same point and time make a tap, not a drag.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            page.findViewById(R.id.iv_panel_drag).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, 10, 0));
        }
        await("the panel at the bottom", () -> panel.getHeight() < middle);
        shot(page, "question-panel-down");
    }

    @Test
    public void theAnswerListHandedToTheAdapterIsTheOneItShows() {
        QAAdapter adapter = new QAAdapter(new ArrayList<>(), knowledge -> Unit.INSTANCE);
        // Items set after construction must replace what the adapter shows; the count of 1 proves
        // the new list is used.
        adapter.setItems(new ArrayList<>(Arrays.asList(new AnswerItem(AnswerType.QUESTION, "识别题目", "1+2=?"))));
        assertEquals(1, adapter.getItemCount());
    }

    @Test
    public void anAnswerStreamedAgainWithTheSameKnowledgeShowsItOnce() {
        AnswerView answer = new AnswerView(app);
        // The same knowledge bound twice; the count of 2 means the second bind added no duplicate
        // row.
        for (int i = 0; i < 2; i++) {
            AnswerInfo info = new AnswerInfo();
            info.setKnowledge(new String[]{"加法"});
            answer.bindData(info, "识别题目", null);
        }
        // the knowledge row and the progress footer
        assertEquals(2, answer.getAdapter().getItemCount());
    }

    @Test
    public void aSignedInPhotoWithoutAQuestionEndsTheAnalysis() throws Exception {
        // Empty text gives a photo with no question on it.
        Activity crop = shoot(fromHome("拍题答疑"), R.id.iv_capture, "blank", "");
        // the gate asks a signed-out user to sign in
        press(crop.findViewById(R.id.fl_crop));
        // The first confirm, signed out, starts `UCLoginActivity` instead of the analysis.
        assertEquals(UCLoginActivity.class.getName(), next().getComponent().getClassName());
        signInVip();
        press(crop.findViewById(R.id.fl_crop));
        // After sign-in the same button starts the analysis screen, built here.
        build(next());
        // Passes only once the latest dialog is the error dialog and is showing.
        await("the error dialog", () -> ShadowDialog.getLatestDialog() instanceof AnalysisErrorDialog
                && ShadowDialog.getLatestDialog().isShowing());
        Dialog error = ShadowDialog.getLatestDialog();
        // No analyzing dialog may still be showing once the error appears.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            assertFalse(d instanceof AnalyzingDialog && d.isShowing());
        }
        shot(error.getWindow().getDecorView(), "question-none");
    }

    @Test
    public void homeworkIsMarked() throws Exception {
        // Two lines, so error and right positions must add up to 2 before the page counts as
        // marked.
        FragmentActivity page = resultPage("作业批改", "homework", "1+1=3\n2+2=4",
                (FragmentActivity a) -> progress(a) != null && progress(a).getErrorPos().size() + progress(a).getRightPos().size() == 2
                        && shows(a, "1+1=3"));
        assertEquals(Arrays.asList(1), new ArrayList<>(progress(page).getErrorPos()));
        assertEquals(Arrays.asList(2), new ArrayList<>(progress(page).getRightPos()));
    }

    private static CorrectData progress(FragmentActivity page) {
        // Reads the activity-scoped view model's LiveData; null until a result is posted.
        return new ViewModelProvider(page).get(QuestionAnswerViewModel.class).getProgressLiveData().getValue();
    }

    @Test
    public void arithmeticIsMarked() throws Exception {
        // the wrong item below the room the panel leaves, with its right answer
        FragmentActivity page = resultPage("口算批改", "arithmetic", "3+4=7\n\n9-5=3", a -> shows(a, "9-5=3", "4"));
        // The right item's text is not shown anywhere on the page.
        assertNull(find(page.getWindow().getDecorView(), "3+4=7"));
        // the wrong item picked on the number strip: the photo scrolls above the panel to its line
        tap(row(page.findViewById(R.id.v_question_number), "1"));
        // The first wrong item's box; its middle height is the line the photo must scroll to.
        com.lib.aitutor.bean.ItemCoord line = new ViewModelProvider(page).get(ArithmeticCorrectionViewModel.class).getWrongItems().getValue().get(0).getItemCoord();
        await("the wrong line above the panel", () -> lineAbovePanel(page, page.findViewById(R.id.iv_arithmetic_image),
                (float) (line.getY() + line.getHeight() / 2), page.findViewById(R.id.ll_bottom)));
        shot(page, "arithmetic-selected");
    }

    @Test
    public void mathHomeworkIsMarkedOnItsLines() throws Exception {
        // One right and one wrong line, so each counter shows "1".
        Activity result = scan(fromHome("数学作业批改"), "math", "1+1=2\n2+3=6",
                a -> text(a, com.smart.scan.R.id.tv_right_num).equals("1") && text(a, com.smart.scan.R.id.tv_error_num).equals("1"));
        // each mark's frame holds its own line of the photo
        Bitmap photo = BitmapFactory.decodeFile(result.getIntent()
                .<ScanResultBean>getParcelableExtra(HomeworkMathResultActivity.KEY_RESULT_BEAN).getFilePath());
        for (Item item : HomeworkMathResultActivity.Companion.getResultCache()) {
            ItemCoord c = item.getItemCoord();
            // Each box is shorter than an eighth of the photo, so it holds a single line, not the
            // whole page.
            assertTrue(c.getHeight() < photo.getHeight() / 8f);
            boolean ink = false;
            // Scans across the box at its middle height; a red channel below 100 counts as dark
            // ink, and one such pixel is enough.
            for (int x = (int) c.getX(); x < c.getX() + c.getWidth(); x++) {
                ink |= Color.red(photo.getPixel(x, (int) (c.getY() + c.getHeight() / 2))) < 100;
            }
            assertTrue(ink);
        }
        // saved, it reopens from the document tab as its result
        press(result.findViewById(com.smart.scan.R.id.tv_save));
        // Save opens a share dialog, which is dismissed so the home screen can be reached.
        await("the share sheet", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        // Finishing the result returns to `main`, where the document tab is opened.
        result.finish();
        press(row(main.getWindow().getDecorView(), "文档"));
        DocumentFragment documents = null;
        // The document tab's fragment is found by its key, "document".
        for (TabItem tab : ((MainActivity) main).tabList) if ("document".equals(tab.getKey())) documents = (DocumentFragment) tab.fragment;
        View folders = documents.binding.rvGroup;
        await("the folder", () -> find(folders, "数学作业批改") != null);
        press(row(folders, "数学作业批改"));
        RecyclerView files = documents.binding.rvDocument;
        await("the file", () -> files.getChildCount() > 0);
        shot(main, "math-documents");
        // Tapping the first file's description opens its saved result.
        press(files.getChildAt(0).findViewById(com.smart.scan.R.id.ll_des));
        Activity reopened = build(next());
        shot(reopened, "math-reopened");
        // The reopened result shows the same error count as the scan.
        assertEquals("1", text(reopened, com.smart.scan.R.id.tv_error_num));
    }

    @Test
    public void aWrongQuestionIsFiledAndReopensFromTheWrongNotes() throws Exception {
        Activity result = scan(fromHome("错题整理"), "wrong", "1+1=2", a -> a.findViewById(com.smart.scan.R.id.tv_save).isShown());
        press(result.findViewById(com.smart.scan.R.id.tv_save));
        // Save opens the classify dialog directly, so it is the latest dialog.
        WrongQuestionClassifyDialog dialog = (WrongQuestionClassifyDialog) ShadowDialog.getLatestDialog();
        View sheet = dialog.getWindow().getDecorView();
        // Subject and level are picked before confirming, so the saved note carries both.
        press(row(sheet, "数学"));
        press(dialog.getLevelPartlyView());
        shot(sheet, "wrong-classify");
        press(dialog.getSureView());
        result.finish();
        // The wrong-notes tab lists the filed question.
        press(row(main.getWindow().getDecorView(), "错题本"));
        RecyclerView notes = main.findViewById(com.smart.scan.R.id.rv_list);
        await("the note", () -> notes.getChildCount() > 0 && find(notes, "数学") != null);
        shot(main, "wrong-notes");
        press(notes.getChildAt(0).findViewById(com.smart.scan.R.id.cl_content));
        Activity note = build(next());
        shot(note, "wrong-note");
        // The reopened note keeps the level picked in the dialog.
        assertTrue(note.findViewById(com.smart.scan.R.id.v_level_partly).isSelected());
    }

    @Test
    public void englishHomeworkIsCorrected() throws Exception {
        // This card opens a screen of choices rather than the camera.
        Activity more = fromHome("英语作文批改");
        shot(more, "english-more");
        press(row(more.getWindow().getDecorView(), "英语作文批改（小学）"));
        Activity result = scan(build(next()), "english", "We like apples\nShe has a cat.",
                a -> text(a, com.smart.scan.R.id.tv_recommend).contains("原文1:\nWe like apples\n建议1:\nEnd the sentence"));
        // The recognized text must match the photo's two lines exactly.
        assertEquals("We like apples\nShe has a cat.", text(result, com.smart.scan.R.id.tv_text));
    }

    @Test
    public void aCompositionIsCorrectedAndPolished() throws Exception {
        Activity camera = fromHome("作文批改");
        Activity crop = shoot(camera, R.id.iv_capture, "composition", "我的妈妈\n妈妈很很温柔\n我爱她");
        // the cropped photo goes back to the camera, whose button opens the correction past the gate
        press(crop.findViewById(R.id.fl_crop));
        // The crop hands the photo back as an activity result instead of starting a screen.
        await("the cropped photo", () -> shadowOf(crop).getResultIntent() != null);
        // The result is passed to the camera by hand, since Robolectric doesn't deliver it on its
        // own.
        shadowOf(camera).receiveResult(crop.getIntent(), shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        View correct = camera.findViewById(R.id.tv_to_correction);
        // Shown and laid out with a width, so the tap lands on it.
        await("the correction button", () -> correct.isShown() && correct.getWidth() > 0);
        // The first tap meets the sign-in gate; after signing in there, the second tap opens the
        // correction.
        tap(correct);
        HostSupport.signInAtTheGate("13800138016", "aitutor/composition");
        tap(correct);
        Activity page = build(CompositionCorrectActivity.class);
        await("the recognised text", () -> text(page, R.id.et_composition).contains("我爱她"));
        shot(page, "composition-text");
        // Starts the correction; the button's label changes once the comments finish.
        press(page.findViewById(R.id.btn_bottom));
        // the comments type out; then the button offers the polish
        await("the polish button", () -> text(page, R.id.btn_bottom).equals("全文润色"));
        shot(page, "composition-result");
        // The same button now opens the polish screen.
        press(page.findViewById(R.id.btn_bottom));
        Activity polish = build(next());
        await("the polished text", () -> text(polish, R.id.et_composition).contains("我爱她。"));
        shot(polish, "composition-polish");
        assertEquals("复制全文", text(polish, R.id.btn_bottom));
    }


    @Test
    public void anEssayIsWrittenOnTheTopic() throws Exception {
        Activity writing = fromHome("AI写作");
        shot(writing, "writing");
        // a style picked in its dialog goes with the topic
        press(writing.findViewById(R.id.inc_configure_writing_type));
        Dialog styles = ShadowDialog.getLatestDialog();
        tap(row(styles.getWindow().getDecorView(), "议论文"));
        shot(styles.getWindow().getDecorView(), "writing-styles");
        press(styles.findViewById(R.id.tv_action));
        ((TextView) writing.findViewById(R.id.et_input)).setText("我的老师");
        // The first press meets the sign-in gate; the press after signing in starts the essay.
        press(writing.findViewById(R.id.tv_action));
        HostSupport.signInAtTheGate("13800138015", "aitutor");
        press(writing.findViewById(R.id.tv_action));
        Activity result = build(next());
        await("the essay", () -> shows(result, "范文1") && result.findViewById(R.id.v_feedback).isShown());
        shot(result, "writing-result");
        // The essay's opening sentence reflects the style picked in the dialog.
        assertTrue(text(result, R.id.tv_article_content).startsWith("这是一篇议论文。"));
    }
}
