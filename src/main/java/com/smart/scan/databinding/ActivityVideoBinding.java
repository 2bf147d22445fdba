/*
 * Gives typed handles to the views of the activity_video layout: the video container, a loading
 * image, a top mask, a title bar with a back button, and a control bar holding a play button, a
 * seek bar and the played and total time texts. Callers create the binding through the inflate
 * overloads, which all reach the four-argument one, or attach it to an existing view with bind.
 * ActivityVideoBindingImpl resolves slots 1 to 10 and passes them in parameter order, so the two
 * lists must stay aligned.
 */
package com.smart.scan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.smart.scan.R;

/**
 * Binding for R.layout.activity_video: one final field per view with an id.
 */
public abstract class ActivityVideoBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout videoContainer;

    @NonNull
    public final ImageView ivVideoLoading;

    /**
     * Typed as a plain View, so only View methods are available without a cast.
     */
    @NonNull
    public final View topMask;

    /**
     * This is a RelativeLayout here, unlike the TitleBar widget that uses the same id in
     * activity_subfeatures.
     */
    @NonNull
    public final RelativeLayout titleBar;

    @NonNull
    public final ImageView backButton;

    @NonNull
    public final LinearLayout controlLayout;

    @NonNull
    public final ImageView playButton;

    @NonNull
    public final TextView playedTimeText;

    @NonNull
    public final SeekBar seekBar;

    @NonNull
    public final TextView totalTimeText;

    /**
     * Parameter order matches the slot order in ActivityVideoBindingImpl: videoContainer is slot 1
     * and totalTimeText is slot 10. Swapping the three ImageView parameters would still compile,
     * but it would point ivVideoLoading, backButton or playButton at the wrong view.
     */
    public ActivityVideoBinding(Object _bindingComponent, View _root, int _localFieldCount, FrameLayout videoContainer, ImageView ivVideoLoading, View topMask, RelativeLayout titleBar, ImageView backButton, LinearLayout controlLayout, ImageView playButton, TextView playedTimeText, SeekBar seekBar, TextView totalTimeText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.videoContainer = videoContainer;
        this.ivVideoLoading = ivVideoLoading;
        this.topMask = topMask;
        this.titleBar = titleBar;
        this.backButton = backButton;
        this.controlLayout = controlLayout;
        this.playButton = playButton;
        this.playedTimeText = playedTimeText;
        this.seekBar = seekBar;
        this.totalTimeText = totalTimeText;
    }

    @NonNull
    public static ActivityVideoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Supplies DataBindingUtil's default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityVideoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates R.layout.activity_video under root and attaches it only when
        // attachToRoot is true.
        return ViewDataBinding.<ActivityVideoBinding>inflateInternal(inflater, R.layout.activity_video, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityVideoBinding inflate(@NonNull LayoutInflater inflater) {
        // Leaves the view unattached and without parent layout params; the caller places it.
        return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityVideoBinding bind(@NonNull View view) {
        // Works only for a view inflated from activity_video, because the layout id picks the
        // binding class that this cast expects.
        return (ActivityVideoBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_video);
    }
}
