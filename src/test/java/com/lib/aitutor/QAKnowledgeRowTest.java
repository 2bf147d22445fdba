/*
 * Checks the answer panel's knowledge row under Robolectric by inflating item_qa_part_knowledge,
 * binding an AnswerItem through QAKnowledgeViewHolder, and laying the row out so its inner
 * RecyclerView creates child views. The test then reads the title, the chip count and the first
 * chip, and clicks that chip. The click callback passed to the holder collects each reported name,
 * so the test can assert exactly one click carrying the first name. A second case binds an ANSWER
 * item whose knowledge list is null and checks that the holder never installs an adapter.
 */
package com.lib.aitutor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lib.aitutor.ui.adapter.AnswerType;
import com.lib.aitutor.ui.adapter.QAKnowledgeViewHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import appcontext.AppContextHolder;
import kotlin.Unit;
import model.AnswerItem;

/** The answer panel's knowledge row: chips from the item's names, a chip click opens that knowledge. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QAKnowledgeRowTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // AppContextHolder is attached before each test so that code reading the application from
        // it finds this test's instance.
        AppContextHolder.attach(app);
    }

    /**
     * Hosts the view in a 1080x1920 parent and runs one exact measure and layout pass; without it
     * the inner RecyclerView has no size and creates no children, so getChildAt(0) would return
     * null.
     */
    private View layOut(View v) {
        FrameLayout parent = new FrameLayout(app);
        parent.addView(v);
        parent.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        parent.layout(0, 0, 1080, 1920);
        return v;
    }

    @Test
    public void knowledgeRowShowsChipsAndReportsTheClickedOne() {
        View item = LayoutInflater.from(app).inflate(R.layout.item_qa_part_knowledge, null, false);
        List<String> clicked = new ArrayList<>();
        // The holder's callback returns Kotlin's Unit, so the Java lambda must return
        // Unit.INSTANCE after recording the name.
        QAKnowledgeViewHolder holder = new QAKnowledgeViewHolder(item, k -> { clicked.add(k); return Unit.INSTANCE; });

        holder.bind(new AnswerItem(AnswerType.KNOWLEDGE, "知识点", new String[]{"加法", "四则运算"}));
        // Layout comes after bind so the adapter already holds both names when the RecyclerView
        // lays out its children.
        layOut(item);

        assertEquals("知识点", ((TextView) item.findViewById(R.id.tv_knowledge_title)).getText().toString());
        RecyclerView rv = item.findViewById(R.id.rv_knowledge);
        assertEquals(2, rv.getAdapter().getItemCount());
        View first = rv.getChildAt(0);
        assertEquals("加法", ((TextView) first.findViewById(R.id.tv_knowledge_name)).getText().toString());
        // The click goes to vg_item_root, the chip's root view, because that is where the test
        // expects the chip's listener to sit.
        first.findViewById(R.id.vg_item_root).performClick();
        assertEquals(1, clicked.size());
        assertEquals("加法", clicked.get(0));
    }

    @Test
    public void rowWithoutKnowledgeNamesLeavesTheHolderUntouched() {
        View item = LayoutInflater.from(app).inflate(R.layout.item_qa_part_knowledge, null, false);
        QAKnowledgeViewHolder holder = new QAKnowledgeViewHolder(item, k -> Unit.INSTANCE);
        AnswerItem answerText = new AnswerItem(AnswerType.ANSWER, "答案", "3");

        // Guards the premise of the case: the constructor taking a plain string answer leaves the
        // knowledge list null, so bind has no names to show.
        assertNull(answerText.getKnowledges());
        holder.bind(answerText);
        assertNull(((RecyclerView) item.findViewById(R.id.rv_knowledge)).getAdapter());
    }
}
