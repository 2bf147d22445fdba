/*
 * Drives StringStreamPrint and StreamPrintGroup on Robolectric's paused main looper, advancing
 * virtual time with runFor so the typewriter's posted steps run without real waiting. Each print
 * reports its printed pieces through a print listener into a StringBuilder, and the tests compare
 * that accumulated output with what was appended. The group case shows that prints created from
 * one group run in creation order, with the second held back until the first has ended and
 * finished printing, and that onFinished fires once every section is read. The other cases pin how
 * whitespace around line breaks is collapsed or trimmed, and how pause, resume and endInput gate
 * the text.
 */
package com.lib.aitutor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.lib.aitutor.ui.streamprint.StreamPrintGroup;
import com.lib.aitutor.ui.streamprint.StringStreamPrint;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

import appcontext.AppContextHolder;

/** The typewriter that prints streamed answer text piece by piece, section after section. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StreamPrintTest {

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        AppContextHolder.attach(app);
    }

    /**
     * idleFor advances the looper clock and runs every task due within that span, including tasks
     * that each step posts again.
     */
    private static void runFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static StringStreamPrint into(StringStreamPrint print, StringBuilder out) {
        // Each printed piece is appended, so the builder always holds the whole text printed so
        // far.
        print.setOnPrintListener(out::append);
        return print;
    }

    @Test
    public void sectionsPrintInOrderAsTheStreamArrivesThenTheGroupFinishes() {
        // A one-element array, because the anonymous subclass below cannot assign to a captured
        // local but can write into an array element.
        boolean[] finished = {false};
        StreamPrintGroup group = new StreamPrintGroup() {
            @Override
            public void onFinished() {
                finished[0] = true;
            }
        };
        StringBuilder whole = new StringBuilder();
        StringBuilder good = new StringBuilder();
        StringStreamPrint first = into(group.createPrint(), whole);
        StringStreamPrint second = into(group.createPrint(), good);

        first.appendText("全文");
        group.retryCurrent();
        second.appendText("亮点");
        runFor(1000);
        assertEquals("全文", whole.toString());
        assertEquals("", good.toString());   // waits for the first section to end

        first.appendText("通顺");
        // Ending the first section's input is what lets the second section's queued text print;
        // before this the second print's output stays empty.
        first.endInput();
        second.endInput();
        group.enableAutoRepeat();
        runFor(2000);

        assertEquals("全文通顺", whole.toString());
        assertEquals("亮点", good.toString());
        assertTrue(first.isReadCompleted());
        assertTrue(second.isReadCompleted());
        assertTrue(finished[0]);
    }

    @Test
    public void whitespaceAfterALineBreakPrintsInOneStepAndTrailingWhitespaceIsTrimmed() {
        StringBuilder out = new StringBuilder();
        StringStreamPrint print = into(new StringStreamPrint(), out);
        // Worked case: "a\n  \nb\n   " prints as "a\n\nb", since the spaces on the blank line go
        // in the step after the break and the three trailing spaces are trimmed once input ends.
        print.appendText("a\n  \nb\n   ");
        print.start();
        print.endInput();
        runFor(2000);

        assertEquals("a\n\nb", out.toString());
        assertTrue(print.isReadCompleted());
    }

    @Test
    public void theCharacterRightAfterALineBreakIsPrintedAndASpaceBeforeItIsTrimmed() {
        StringBuilder out = new StringBuilder();
        StringStreamPrint print = into(new StringStreamPrint(), out);
        // Here the space between the first break and b is dropped while b itself prints, giving
        // "a\nb\nc".
        print.appendText("a\n b\nc");
        print.start();
        print.endInput();
        runFor(2000);

        assertEquals("a\nb\nc", out.toString());
        assertTrue(print.isReadCompleted());
    }

    @Test
    public void pausedPrintHoldsItsTextAndTextAfterTheEndIsDropped() {
        StringBuilder out = new StringBuilder();
        StringStreamPrint print = into(new StringStreamPrint(), out);
        print.start();
        // Pausing right after start means the appended text is buffered and nothing reaches the
        // listener while the looper runs.
        print.pause();
        print.appendText("ab");
        runFor(1000);
        assertEquals("", out.toString());

        print.resume();
        print.endInput();
        // Text appended after endInput is ignored: after resume only ab prints, and getText never
        // contains cd.
        print.appendText("cd");
        runFor(1000);
        assertEquals("ab", out.toString());
        assertFalse(print.getText().contains("cd"));
    }
}
