/*
 * Guide overlay made of a ViewPager of guidance pages, a sliding indicator and an enter button.
 * Every constructor ends in initView, which inflates the binding, wires the enter click and makes
 * page scrolling move the indicator. setData installs a SampleGuidePageAdapter and hides the
 * indicator when there is nothing to page through. Taps on enter are forwarded to the listener set
 * through setClickListener.
 */
package com.smart.scan.homepage.flash.view;

import com.smart.scan.homepage.flash.bean.GuidanceItem;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.viewpager.widget.ViewPager;

import com.smart.scan.R;
import com.smart.scan.databinding.ViewSampleGuideBinding;
import com.smart.scan.homepage.flash.adapter.SampleGuidePageAdapter;

import java.util.List;

public class SampleGuideView extends FrameLayout {

    /**
     * Receives taps on the enter button; FlashActivity passes a reference to gotoMainActivity.
     */
    public interface IClickListener {
        void enter();
    }

    public ViewSampleGuideBinding binding;

    public IClickListener clickListener;

    public SampleGuideView(@NonNull Context context) {
        this(context, null);
    }

    public SampleGuideView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SampleGuideView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public final void bindClickListener() {
        binding.tvEnter.setOnClickListener((v) -> onEnterClick(v));
    }

    public final void initView(Context context) {
        // With attachToRoot true, the inflated layout becomes a child of this FrameLayout.
        binding = DataBindingUtil.inflate(
                LayoutInflater.from(context),
                R.layout.view_sample_guide, this, true);
        bindClickListener();
        binding.viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Moves only while visible. Dragging halfway from page 0 to page 1 passes position
                // 0 and offset 0.5.
                if (binding.slidingIndicator != null && binding.slidingIndicator.getVisibility() == VISIBLE) {
                    binding.slidingIndicator.moveIndicator(position, positionOffset);
                }
            }
        });
    }

    private void onEnterClick(View view) {
        // Without a listener a tap is ignored. Because the listener is read at tap time, it can be
        // set after construction.
        if (clickListener != null) {
            clickListener.enter();
        }
    }

    public void setData(List<GuidanceItem> guideItemList) {
        //初始化数据
        SampleGuidePageAdapter serviceGuideAdapter = new SampleGuidePageAdapter(getContext(), guideItemList);
        binding.viewPager.setAdapter(serviceGuideAdapter);
        // With no items or only one, the indicator is made INVISIBLE, which keeps its space in the
        // layout; e.g. a one-item list shows the single page with no indicator.
        if (guideItemList == null || guideItemList.size() <= 1) {
            binding.slidingIndicator.setVisibility(INVISIBLE);
        }
    }

    public void setClickListener(IClickListener listener) {
        clickListener = listener;
    }
}
