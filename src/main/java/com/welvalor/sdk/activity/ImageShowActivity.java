/*
 * Shows a list of image URLs full screen as swipeable pages with a position counter. start packs
 * the URLs and a starting index into the intent and does nothing for a null or empty list.
 * onCreate reads those extras through registerFinishReceiver before initViews builds the pager,
 * since the adapter's page count and the jump to the starting page both read imageUrls and
 * currentPosition. Page changes drive updateIndicator, and tapping any page closes the activity.
 */
package com.welvalor.sdk.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.welvalor.sdk.R;
import com.welvalor.sdk.ui.FeedbackActivity;
import com.welvalor.sdk.widget.NetworkImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 图像显示
 */
public class ImageShowActivity extends FeedbackActivity implements ViewPager.OnPageChangeListener{
    public static void start(Context context, ArrayList<String> imageUrls,int currentIndex){
        if(imageUrls!=null&&imageUrls.size()>0){
            Intent intent=new Intent(context,ImageShowActivity.class);
            intent.putStringArrayListExtra("extra_image_urls",imageUrls);
            intent.putExtra("extra_show_position",currentIndex);
            context.startActivity(intent);
        }
    }


    /**
     * 页面视图
     */
    public ViewPager viewPager;

    /**
     * 指示器文本
     */
    public TextView indicatorText;

    /**
     * 图片列表
     */
    public List<String> imageUrls;

    /**
     * 当前索引值
     */
    public int currentPosition;

    /**
     * {@inheritDoc}
     *
     * @param savedInstanceState 保存的实例状态值.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback_image_view_layout);
        setFullScreen();
        // Must run before initViews so imageUrls and currentPosition are set before the adapter
        // counts pages and the pager jumps to the start index.
        registerFinishReceiver();
        initViews(savedInstanceState);
    }

    /**
     * {@inheritDoc}
     *
     * @param message 消息
     */
    @Override
    public void handleActivityMessage(Message message) {
        super.handleActivityMessage(message);
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 设置全屏
     */
    public final void setFullScreen() {
        Window window = getWindow();
        if (window != null) {
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * 初始化视图
     *
     * @param savedInstanceState 保存的状态
     */
    public final void initViews(Bundle savedInstanceState) {
        viewPager = (ViewPager) findViewById(R.id.feedback_image_view_view_pager);

        indicatorText = (TextView) findViewById(R.id.feedback_image_view_indicator);

        // Sets the first page's label before any page event arrives, e.g. 1 and 3 for three URLs.
        updateIndicator(0);
        // Registered before the adapter and setCurrentItem so the jump to the starting page
        // reaches onPageSelected and updates the counter.
        viewPager.setOnPageChangeListener(this);

        ImagePagerAdapter adapter = new ImagePagerAdapter(this, this);
        viewPager.setAdapter(adapter);
        // A negative or out-of-range start index is ignored and the pager stays on the first page.
        if(currentPosition>=0&&imageUrls!=null&&currentPosition<imageUrls.size()) {
            viewPager.setCurrentItem(currentPosition);
        }
    }

    public void setImageUrls(List<String> imageUrls) {
        // A null or empty list is ignored and imageUrls keeps its previous value, null on first
        // use, which makes the adapter report zero pages.
        if(imageUrls!=null && imageUrls.size()>0) {
            this.imageUrls = imageUrls;
        }
    }
    /**
     * 更新指示器
     * @param position 当前页索引值
     */
    public final void updateIndicator(int position){
        if(indicatorText!=null) {
            int count = imageUrls == null ? 0 : imageUrls.size();
            // Pages are zero-based but the label is one-based: position 2 of 5 shows 3 and 5.
            int currentIndex = position + 1;
            String format = getString(R.string.feedback_image_view_count_text);
            indicatorText.setText(String.format(Locale.getDefault(),format,currentIndex, count));
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        //do nothing
    }

    @Override
    public void onPageSelected(int position) {
        updateIndicator(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        //do nothing
    }

    /**
     * 读取Intent参数
     */
    public final void registerFinishReceiver() {
        Intent intent=getIntent();
        if(intent!=null){
            // Missing extras leave the URL list unset and give a start index of 0.
            setImageUrls(intent.getStringArrayListExtra("extra_image_urls"));
            setCurrentPosition(intent.getIntExtra("extra_show_position",0));
        }
    }

    /**
     * 设置当前项索引值
     * @param currentPosition 当前索引值
     */
    public final void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    /**
     * 图片页面适配器
     */
    public class ImagePagerAdapter extends PagerAdapter {
        public Context context;
        /**
         * Page click listeners reach the activity only through this weak reference and skip finish
         * once it has been cleared.
         */
        public WeakReference<ImageShowActivity> activityRef;


        public ImagePagerAdapter(Context context, ImageShowActivity activity){
            this.context=context;
            activityRef=new WeakReference<ImageShowActivity>(activity);
        }

        @Override
        public int getCount() {
            // Reads the outer activity's imageUrls directly, so the count follows whatever
            // setImageUrls last stored.
            return imageUrls==null?0:imageUrls.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the page view itself as the key, so equality of view and key
            // is the match test.
            return arg0.equals(arg1);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = LayoutInflater.from(context).inflate(R.layout.feedback_image_view_page_item, container,
                    false);
            NetworkImageView imageView = (NetworkImageView) view.findViewById(R.id.feedback_image_view_page_image_view);
            imageView.setPlaceholderViews(view.findViewById(R.id.feedback_image_view_page_loading_bar),
                                                                        view.findViewById(R.id.feedback_image_view_page_failed_view));
            if(imageUrls!=null) {
                imageView.setImageUrl(imageUrls.get(position));
            }

            // Any tap on a page closes the viewer.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(activityRef!=null){
                        ImageShowActivity activity=activityRef.get();
                        if(activity!=null){
                            activity.finish();
                        }
                    }
                }
            });

            // The page view is added to the container here and removed by destroyItem when the
            // pager drops it.
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

    }

}
