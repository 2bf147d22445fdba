/*
 * Shows the AI-written articles for one result as pages of a ViewPager2, with a TabLayout of
 * titles kept in step with the pages in both directions. The view model drives the screen:
 * articleCount adds tabs, articleList replaces the adapter data when its size changes, loading2
 * toggles the action buttons, and articleCallback pushes single-article updates that
 * refreshArticle applies to one page. The bottom buttons act on the article of the current page,
 * found through currentIndex, to write again, append or copy it. Each page's feedback view sends
 * helpful or unhelpful votes back to the view model.
 */
package com.lib.aitutor.ui.activity

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.material.tabs.TabLayout
import com.lib.aitutor.R
import com.lib.aitutor.ui.dialog.ProblemFeedbackDialog
import com.lib.aitutor.ui.dialog.WritingAppendDialog
import com.lib.aitutor.ui.viewmodel.AiWritingResultViewModel
import com.lib.aitutor.ui.viewmodel.Article
import com.lib.aitutor.ui.widget.AIArticleView
import com.lib.aitutor.ui.widget.ProblemFeedbackView
import com.lib.base.util.ktx.finishSafely
import com.lib.base.util.ktx.lazyActivityViewById
import com.lib.base.util.ktx.lazyActivityViewModel
import com.lib.base.util.ktx.setEnabledWithAlphas
import com.lib.base.util.ktx.setGone
import com.lib.bizcommon.bean.FeedbackStatus
import com.lib.bizcommon.repo.FeedbackRepo
import com.lib.bizcommon.ui.activity.FeatureEntryActivity
import config.BuildConfig
import kotlin.jvm.JvmField
import kotlinx.coroutines.launch
import app.util4.ClickGuard
import app.util4.StatusBarHelper

@Route(path = "/aitutor/activity/aiwritingresult", name = "AI写作结果页")
class AiWritingResultActivity : FeatureEntryActivity(), View.OnClickListener {

    /**
     * Filled by name from the route extras when ARouter injection runs, otherwise left as empty
     * strings; all three are passed on to viewModel.init.
     */
    @Autowired(name = "subject")
    @JvmField
    var subject: String = ""

    @Autowired(name = "configures")
    @JvmField
    var configures: String = ""

    @Autowired(name = "resultId")
    @JvmField
    var resultId: String = ""

    private val vgTitleBar: ViewGroup by lazyActivityViewById(R.id.vg_title_bar)
    private val ivBack: ImageView by lazyActivityViewById(R.id.iv_back)
    private val tvTitle: TextView by lazyActivityViewById(R.id.tv_title)
    private val tlWritingTitles: TabLayout by lazyActivityViewById(R.id.tl_writing_titles)
    private val vpArticles: ViewPager2 by lazyActivityViewById(R.id.vp_articles)
    private val tvWriteAgain: TextView by lazyActivityViewById(R.id.tv_write_again)
    private val tvCopy: TextView by lazyActivityViewById(R.id.tv_copy)

    private val viewModel: AiWritingResultViewModel by lazyActivityViewModel(AiWritingResultViewModel::class.java)

    /**
     * Binds each page's AIArticleView with the feature type, the article and its stored feedback.
     * feedbackCallback is declared further down, but it is only read when a page binds, after
     * construction has finished.
     */
    private val articleAdapter = object : BaseQuickAdapter<Article, BaseViewHolder>(R.layout.item_article) {
        override fun convert(helper: BaseViewHolder, item: Article) {
            item ?: return
            helper.getView<AIArticleView>(R.id.v_article)?.apply {
                feedbackCallback = this@AiWritingResultActivity.feedbackCallback
                bindArticle(featureData?.type, item, viewModel.getFeedback(item.index))
            }
        }
    }

    private val tabListener = object : TabLayout.OnTabSelectedListener {
        override fun onTabReselected(tab: TabLayout.Tab?) {
        }

        override fun onTabUnselected(tab: TabLayout.Tab?) {
        }

        override fun onTabSelected(tab: TabLayout.Tab?) {
            // A null tab falls back to the first page; otherwise the page index is set equal to
            // the selected tab's position.
            vpArticles.currentItem = if (tab == null) 0 else tlWritingTitles.selectedTabPosition
        }
    }

    private val onPageChangeListener = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            // Mirrors the page onto the tab, then rebinds that page's article from the latest
            // list, so a page that is swiped to shows current content.
            tlWritingTitles.selectTab(tlWritingTitles.getTabAt(position), true)
            viewModel.articleList.value?.getOrNull(position)?.run {
                refreshArticle(this)
            }
        }
    }

    private val articleCallback = object : AiWritingResultViewModel.ArticleCallback {
        override fun onArticleUpdate(article: Article) {
            // Launched in lifecycleScope so the refresh runs on the main thread whatever thread
            // the view model calls from, and is cancelled once the activity is destroyed.
            lifecycleScope.launch {
                refreshArticle(article)
            }
        }
    }

    private val feedbackCallback = object : ProblemFeedbackView.FeedbackCallback {
        override fun onHelpfulClicked(view: ProblemFeedbackView) {
            // The status is shown at once, and the vote is recorded for the article on the current
            // page.
            view.setStatus(FeedbackStatus.HELPFUL)
            viewModel.markHelpful(currentIndex)
        }

        override fun onUnhelpfulClicked(view: ProblemFeedbackView) {
            // The view turns unhelpful and the vote is stored only inside the dialog's result
            // callback, together with the chosen problem and the feedback text.
            ProblemFeedbackDialog.show(
                this@AiWritingResultActivity,
                FeedbackRepo.instance.getFeatureList(type)
            ) { problem, feedback ->
                view.setStatus(FeedbackStatus.UNHELPFUL)
                viewModel.markUnhelpful(currentIndex, problem, feedback)
            }
        }
    }

    private fun setupViews() {
        tvTitle.setGone()
        tlWritingTitles.addOnTabSelectedListener(tabListener)
        vpArticles.adapter = articleAdapter
        vpArticles.registerOnPageChangeCallback(onPageChangeListener)
        ivBack.setOnClickListener(this)
        tvWriteAgain.setOnClickListener(this)
        tvCopy.setOnClickListener(this)
    }

    /**
     * Maps the article's index to its adapter position and rebinds that single page; an empty
     * adapter makes this do nothing.
     */
    private fun refreshArticle(article: Article) {
        try {
            if (articleAdapter.itemCount <= 0) {
                return
            }
            // The adapter lists articles in reverse order of their index
            val pos = articleAdapter.itemCount - article.index - 1
            // A direct rebind is tried only while the first page is showing; every other page goes
            // through notifyItemChanged.
            if (vpArticles.currentItem == 0) {
                if (article.finish) {
                    articleAdapter.notifyItemChanged(pos)
                } else {
                    // While still being written, update the visible view directly when possible
                    val articleView = vpArticles.getChildAt(pos)
                        ?.findViewById<AIArticleView>(R.id.v_article)
                    // If no matching child view is found, the code falls back to a normal adapter
                    // rebind.
                    if (articleView != null) {
                        articleView.bindArticle(featureData?.type, article, viewModel.getFeedback(article.index))
                    } else {
                        articleAdapter.notifyItemChanged(pos)
                    }
                }
            } else {
                articleAdapter.notifyItemChanged(pos)
            }
        } catch (e: Throwable) {
            if (BuildConfig.DEBUG) {
                e.printStackTrace()
            }
        }
    }

    /**
     * The article index of the visible page, not its position, so the result also holds with
     * reversed ordering; it is 0 when there is no item.
     */
    private val currentIndex: Int
        get() = (articleAdapter.getItem(vpArticles.currentItem)?.index ?: 0)

    /**
     * Adds only the titles beyond the current tab count, inserting each at position 0 in
     * descending order. Example: with 1 tab and 3 titles, i runs 1 then 0, which gives titles[0],
     * titles[1] and then the old tab, with titles[0] selected.
     */
    private fun refreshTabs(articleCount: Int) {
        val titles = viewModel.buildSampleTitles(articleCount)
        if (titles.size > tlWritingTitles.tabCount) {
            for (i in (titles.size - tlWritingTitles.tabCount - 1) downTo 0) {
                tlWritingTitles.addTab(
                    tlWritingTitles.newTab().setText(titles[i]),
                    0,
                    i == 0,
                )
            }
        }
        // A single tab or none gets a transparent indicator.
        if (tlWritingTitles.tabCount <= 1) {
            tlWritingTitles.setSelectedTabIndicator(R.drawable.transparent)
        } else {
            tlWritingTitles.setSelectedTabIndicator(R.drawable.layer_ai_writing_tab_indicator)
        }
    }

    private fun initViewModel() {
        viewModel.articleCallback = articleCallback
        viewModel.articleCount.observe(this) { total ->
            refreshTabs(total)
        }
        viewModel.articleList.observe(this) {
            // Only a change in size resets the pages and jumps to the first one; updates that keep
            // the same size don't reset the pager.
            if (it.size != articleAdapter.itemCount) {
                articleAdapter.setNewData(it.toMutableList())
                vpArticles.currentItem = 0
            }
        }
        viewModel.loading2.observe(this) {
            tvWriteAgain.setEnabledWithAlphas(!it)
            tvCopy.setEnabledWithAlphas(!it)
        }
        // Called last, after the callback and the observers are attached.
        viewModel.init(this, getFeatureData(), resultId, subject, configures)
    }

    override fun onClick(v: View?) {
        v ?: return
        // Fast repeated clicks are dropped by ClickGuard.
        if (ClickGuard.isFastClick()) {
            return
        }
        when (v.id) {
            R.id.tv_write_again -> {
                // index is used only to look up the subject. The dialog lambdas read currentIndex
                // again when they run, so they act on whichever page is current at that moment.
                val index = currentIndex
                val article = viewModel.getArticle(index)
                WritingAppendDialog.show(
                    this,
                    type,
                    article?.subject,
                    viewModel.writingConf,
                    { appendContent ->
                        viewModel.startAppendWriting(currentIndex, appendContent)
                    },
                ) {
                    // The trailing lambda starts free writing instead of an append.
                    viewModel.startFreeWriting(currentIndex)
                }
            }

            R.id.tv_copy -> {
                viewModel.copyArticle(currentIndex)
            }

            R.id.iv_back -> {
                finishSafely()
            }

            else -> {}
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so it already holds during that call.
        immersiveEnabled = false
        super.onCreate(savedInstanceState)
        StatusBarHelper.setLightStatusBar(this, false)
        setContentView(R.layout.activity_ai_writing_result)
        // Must follow setContentView, because the lazy view lookups need the inflated layout.
        StatusBarHelper.fitStatusBarHeight(vgTitleBar)
        initViewModel()
        setupViews()
    }

    override fun onDestroy() {
        // Detaches the listeners registered in setupViews before the base teardown.
        tlWritingTitles.removeOnTabSelectedListener(tabListener)
        vpArticles.unregisterOnPageChangeCallback(onPageChangeListener)
        super.onDestroy()
    }
}
