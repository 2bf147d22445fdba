/*
 * Shows a list of image URLs in a full-screen dialog with a swipeable pager and a position
 * indicator. The constructor builds the dialog and inflates its views, but the adapter and
 * starting page are only wired up in the dialog's onCreate, which runs on the first show. So
 * setImageUrls and setCurrentPosition must be called before show to take effect. Selecting a page
 * refreshes the indicator, and the back key or a tap on any page dismisses the dialog.
 */
package com.welvalor.sdk.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.welvalor.sdk.R;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Locale;

public class ImagePreviewDialog implements ViewPager.OnPageChangeListener {

    public Dialog dialog;
    public View rootView;
    public ViewPager viewPager;
    public TextView indicator;
    public Context context;
    public List<String> imageUrls;
    public int currentPosition;

    public ImagePreviewDialog(Context context) {
        this.context = context;
        // The anonymous subclass reads rootView, viewPager and the URL list, which are assigned
        // after this statement; that works because onCreate runs only once the dialog is shown.
        dialog = new Dialog(context, R.style.FeedbackPopupDialog) {
            @Override
            public void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                setContentView(rootView);
                getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                setCanceledOnTouchOutside(false);

                // The indicator starts at the first page, and the listener is registered before
                // the adapter so later page selections update it.
                updateIndicator(0);
                viewPager.setOnPageChangeListener(ImagePreviewDialog.this);
                ImagePagerAdapter adapter = new ImagePagerAdapter(context, ImagePreviewDialog.this);
                viewPager.setAdapter(adapter);

                // Out-of-range or unset starting positions are ignored, leaving the pager on its
                // first page.
                if (imageUrls != null && currentPosition >= 0 && currentPosition < imageUrls.size()) {
                    viewPager.setCurrentItem(currentPosition);
                }
            }

            @Override
            public boolean onKeyDown(int keyCode, KeyEvent event) {
                // Back closes the preview and consumes the key; all other keys get default
                // handling.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismiss();
                    return true;
                }
                return super.onKeyDown(keyCode, event);
            }
        };
        rootView = LayoutInflater.from(context).inflate(R.layout.feedback_image_view_layout, null);
        viewPager = rootView.findViewById(R.id.feedback_image_view_view_pager);
        indicator = rootView.findViewById(R.id.feedback_image_view_indicator);
    }

    public void show() {
        if (dialog != null) {
            dialog.show();
        }
    }

    public void setImageUrls(List<String> urls) {
        // A null or empty list is ignored, keeping whatever list was set before, possibly none.
        if (urls != null && urls.size() > 0) {
            imageUrls = urls;
        }
    }

    public final void updateIndicator(int currentPosition) {
        if (indicator != null) {
            int total = imageUrls == null ? 0 : imageUrls.size();
            // The format string receives a 1-based position and the total, so position 2 of 5
            // images passes 3 and 5.
            String text = context.getString(R.string.feedback_image_view_count_text);
            indicator.setText(String.format(Locale.getDefault(), text, currentPosition + 1, total));
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        updateIndicator(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Only stored; it is applied in onCreate, so setting it after the first show has no effect.
     */
    public void setCurrentPosition(int position) {
        currentPosition = position;
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * The inner class reads imageUrls straight from the enclosing instance; the weak reference is
     * used only to dismiss on tap.
     */
    public class ImagePagerAdapter extends PagerAdapter {

        public Context context;
        public WeakReference<ImagePreviewDialog> ownerRef;
        
        public ImagePagerAdapter(Context context, ImagePreviewDialog dialog) {
            this.context = context;
            ownerRef = new WeakReference<>(dialog);
        }

        @Override
        public int getCount() {
            // With no URLs the count is 0, so instantiateItem, which indexes imageUrls directly,
            // is never asked for a page.
            return imageUrls == null ? 0 : imageUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // The key returned by instantiateItem is the page view itself, so a view matches only
            // its own key.
            return view.equals(o);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View rootView = LayoutInflater.from(context).inflate(R.layout.feedback_image_view_page_item, container, false);
            NetworkImageView imageView = rootView.findViewById(R.id.feedback_image_view_page_image_view);
            imageView.setPlaceholderViews(rootView.findViewById(R.id.feedback_image_view_page_loading_bar),
                    rootView.findViewById(R.id.feedback_image_view_page_failed_view));
            imageView.setImageUrl(imageUrls.get(position));
            // Tapping a page closes the preview
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ownerRef != null) {
                        ImagePreviewDialog dialog = ownerRef.get();
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                }
            });
            // The page must be attached before returning; destroyItem later removes that same view
            // as its key.
            container.addView(rootView);
            return rootView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

    }

}
