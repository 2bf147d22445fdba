/*
 * Opens ProblemFeedbackDialog over a bare FragmentActivity with two problem tags and a callback
 * that records each submission. Submit is enabled by a picked tag or by non-blank text, and
 * submitting closes the dialog. The click guard ignores clicks that come within 500 ms of the
 * previous one, so setUp resets its stored time and settle moves the main looper past that window
 * before each click.
 */
package com.lib.aitutor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lib.aitutor.ui.dialog.ProblemFeedbackDialog;
import com.lib.aitutor.ui.widget.CounterEditView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.util4.AppConfig;
import app.util4.ClickGuard;
import appcontext.AppContextHolder;
import kotlin.Unit;

/** "Not helpful" feedback on an answer: pick a problem tag and/or type text, then submit. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ProblemFeedbackDialogTest {
    private FragmentActivity activity;
    /**
     * Each submission is recorded as problem and text joined by |, with an empty side when one is
     * missing; a tag alone gives 步骤不清楚|.
     */
    private final List<String> submitted = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContextHolder.attach(app);
        AppConfig.setContext(app);
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // the click guard keeps the last click time in a static; start each test without it
        java.lang.reflect.Field last = ClickGuard.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0L);
    }

    private ProblemFeedbackDialog open() {
        // The lambda returns Unit.INSTANCE because the callback is a Kotlin function type that
        // returns Unit.
        return ProblemFeedbackDialog.Companion.show(activity, Arrays.asList("答案错误", "步骤不清楚"),
                (problem, text) -> { submitted.add(problem + "|" + text); return Unit.INSTANCE; });
    }

    /** Lets the click guard's 500 ms pass and lays out the dialog so list rows exist. */
    private static void settle(ProblemFeedbackDialog dialog) {
        // 600 ms on the paused main looper is just past the 500 ms window, and it also runs posted
        // work such as the list's first bind.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        View root = dialog.getWindow().getDecorView();
        // Exactly 1080 px wide and at most 1920 px tall, so the dialog takes its natural height,
        // which layout then uses.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, 1080, root.getMeasuredHeight());
    }

    @Test
    public void pickingAProblemEnablesSubmitWhichReportsItAndCloses() {
        ProblemFeedbackDialog dialog = open();
        settle(dialog);
        TextView submit = dialog.findViewById(R.id.tv_submit_feedback);
        // Disabled while nothing is picked or typed.
        assertFalse(submit.isEnabled());

        RecyclerView list = dialog.findViewById(R.id.rv_problem);
        // Both tags are laid out as rows, in the order they were passed to show.
        assertEquals(2, list.getChildCount());
        TextView second = (TextView) list.getChildAt(1);
        assertEquals("步骤不清楚", second.getText().toString());
        second.performClick();
        // Settled again so the submit click falls outside the guard window and the selection
        // change is laid out.
        settle(dialog);
        assertTrue(submit.isEnabled());
        assertTrue(((TextView) list.getChildAt(1)).isSelected());

        submit.performClick();
        // No text was typed, so the record ends with |.
        assertEquals(Arrays.asList("步骤不清楚|"), submitted);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void typedTextAloneEnablesSubmitButBlankTextDoesNot() {
        ProblemFeedbackDialog dialog = open();
        settle(dialog);
        TextView submit = dialog.findViewById(R.id.tv_submit_feedback);
        CounterEditView input = dialog.findViewById(R.id.cet_feedback);

        // Spaces alone count as blank and keep submit disabled.
        input.getEtInput().setText("   ");
        assertFalse(submit.isEnabled());
        input.getEtInput().setText("看不懂第二步");
        // The enabled state changes right after setText, with no settle, so it tracks the text as
        // it changes.
        assertTrue(submit.isEnabled());

        submit.performClick();
        // No tag was picked, so the record starts with |.
        assertEquals(Arrays.asList("|看不懂第二步"), submitted);
    }
}
