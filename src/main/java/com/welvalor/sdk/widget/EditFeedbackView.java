/*
 * Builds a feedback form inside a vertical LinearLayout: a content box with a live count of
 * characters left out of 200, four image slots, optional contact shortcuts and a commit button.
 * Images come back from the host via setImageItems. compressImagesAsync then shrinks pending ones
 * on a worker thread, and uploadPendingImages sends them from the UI thread. onImageUploaded
 * records each result and scheduleRefresh redraws the slots. Commit checks the input and hands a
 * Bundle to EditFeedbackCallback.onCommit. setActivity and setEditFeedbackCallback must be called
 * before the user taps the add slot, or neither the permission request nor the picker can run.
 */
package com.welvalor.sdk.widget;

import com.bumptech.glide.request.RequestOptions;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import app.image.DoubleClickGuard;
import app.image.ImageUtils;
import app.image.StreamUtils;

import com.welvalor.sdk.FeedbackSettings;
import com.welvalor.sdk.R;
import com.welvalor.sdk.api.FeedbackApi;
import com.welvalor.sdk.api.StringCallbackStub;
import com.welvalor.sdk.e.PermissionHelper;
import com.welvalor.sdk.model.ImageItem;
import com.welvalor.sdk.model.ImageResponse;
import com.welvalor.sdk.utils.ImageLoader2;

import com.welvalor.sdk.imageselect.ImagePickerBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class EditFeedbackView extends LinearLayout {
    public TextView contentHeadTitleView;
    public TextView contentLeftTipsView;
    public EditText contentEditText;
    public TextView uploadPictureTitleView;
    public TextView pictureCountView;
    public TextView contactTitleView;
    public EditText contactEditText;
    public TextView contactWechatNumberView;
    public View contactUsLayout;
    public View contactDividerView;
    public TextView qqNumberView;
    public TextView commitButton;

    public String qqNumber;
    public String qqPackageName;
    public String wechatNumber;

    public FragmentActivity activity;

    /**
     * Switches the texts between the "problem" and the plain feedback variants: commit label,
     * empty and short content toasts, and the type id passed to the config title getters. It is
     * also passed to the image upload call.
     */
    public boolean fromProblems;
    public String extend;
    public String extendTwo;

    public EditFeedbackCallback editCallback;
    /**
     * Read once per view, at field initialisation; init copies the contact numbers and hints from
     * it.
     */
    public FeedbackSettings feedbackConfig = FeedbackSettings.getInstance();

    /**
     * Fixed list of the four slot views, filled in layout order by init; a view's index here is
     * the image position it displays.
     */
    public final ArrayList<View> imageItemViews = new ArrayList<View>();
    /**
     * Current selection, in display order. Each item's getTime() value serves as its id for
     * deletion and for matching upload results.
     */
    public ArrayList<ImageItem> imageItems = new ArrayList<>();

    public EditFeedbackView(Context context) {
        super(context);
        init(context);
    }

    public EditFeedbackView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public EditFeedbackView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Config text wins when non-empty; otherwise the string resource is shown, so a blank config
     * value never leaves the view empty.
     */
    public final void setTextOrDefault(TextView textView, String value, int defaultResId) {
        if (textView == null) {
            return;
        }

        if (!TextUtils.isEmpty(value)) {
            textView.setText(value);
        } else {
            textView.setText(defaultResId);
        }
    }

    /**
     * Order matters: the layout must be inflated before any findViewById, and every view reference
     * must be bound before the hint, count, contact and image helpers use them.
     */
    public final void init(Context context) {
        setOrientation(VERTICAL);

        inflate(context, R.layout.feedback_edit_feedback_view, this);

        qqNumber = feedbackConfig.getQqNumber();
        wechatNumber = feedbackConfig.getWechatNumber();
        qqPackageName = feedbackConfig.getQqPackageName();

        contentHeadTitleView = findViewById(R.id.feedback_content_head_title_view);
        contentLeftTipsView = findViewById(R.id.feedback_content_left_tips_text_view);
        contentEditText = findViewById(R.id.feedback_content_edit_text);

        uploadPictureTitleView = findViewById(R.id.feedback_upload_picture_title_view);
        pictureCountView = findViewById(R.id.feedback_pictures_upload_count_text_view);

        contactTitleView = findViewById(R.id.feedback_contact_us_title_view);
        contactEditText = findViewById(R.id.feedback_contact_edit_text);

        contactWechatNumberView = findViewById(R.id.feedback_contact_wechat_number_text_view);
        contactUsLayout = findViewById(R.id.feedback_contact_us_layout);
        contactDividerView = findViewById(R.id.feedback_contact_divider_view);
        qqNumberView = findViewById(R.id.feedback_contact_qq_number_text_view);
        commitButton = findViewById(R.id.commit_button);

        if (!TextUtils.isEmpty(feedbackConfig.getContentHint())) {
            contentEditText.setHint(feedbackConfig.getContentHint());
        } else {
            // Without a configured hint, the default hint is formatted with the minimum content
            // length, so it states the same limit that commitFeedback enforces.
            String defaultHint = getStringWithArgs(R.string.feedback_edit_hint_q_and_a_text, feedbackConfig.getMinContentLength());
            contentEditText.setHint(defaultHint);
        }

        if (!TextUtils.isEmpty(feedbackConfig.getContactHint())) {
            contactEditText.setHint(feedbackConfig.getContactHint());
        }

        updateContactViews();
        // Draws the countdown once before any typing, with the full 200 characters left.
        updateContentCount(200);
        contentEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Recomputes the count from the whole text after every edit, e.g. 150 characters
                // typed gives 50 left. The count can go negative, since nothing here caps the
                // input length.
                int leftNumber = 200;
                if (!TextUtils.isEmpty(s)) {
                    leftNumber -= s.length();
                }
                updateContentCount(leftNumber);
            }
        });

        commitButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // DoubleClickGuard filters rapid repeat taps, so one press cannot produce two
                // commits.
                if(DoubleClickGuard.isDoubleClick()){
                    return;
                }
                commitFeedback();
            }
        });

        // Cleared before adding so the list holds exactly these four slots, in this order.
        imageItemViews.clear();
        imageItemViews.add(findViewById(R.id.feedback_show_image_item_1));
        imageItemViews.add(findViewById(R.id.feedback_show_image_item_2));
        imageItemViews.add(findViewById(R.id.feedback_show_image_item_3));
        imageItemViews.add(findViewById(R.id.feedback_show_image_item_4));

        updateImageCountText();
        // false lets occupied slots load their images; with an empty selection, slot 0 becomes the
        // add button and the rest are hidden.
        refreshImageGrid(false);
    }

    /**
     * Returns null when there is no context or theme, or when the attribute is not defined, so
     * callers fall back to a color resource.
     */
    public final TypedValue resolveThemeAttr(int attr) {
        TypedValue typedValue = new TypedValue();
        if (getContext() != null && getContext().getTheme() != null) {
            if (!getContext().getTheme().resolveAttribute(attr, typedValue, true)) {
                return null;
            }
            return typedValue;
        }
        return null;
    }

    /**
     * Returns 0 when resources are missing or the lookup throws, so callers always get some color
     * value.
     */
    public final int getColorSafely(int colorResId) {
        try {
            if (getResources() != null) {
                return getResources().getColor(colorResId);
            }
        } catch (Exception e) {
        }
        return 0;
    }

    public final String getStringSafely(int stringResId) {
        try {
            if (getResources() != null) {
                return getResources().getString(stringResId);
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Formats the string with args. Returns null on any failure, so callers check for null before
     * using the result.
     */
    public final String getStringWithArgs(int stringResId, Object... args) {
        try {
            if (getResources() != null) {
                return getResources().getString(stringResId, args);
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Theme attributes override the bundled colors. At 0 or fewer characters left, both the tip
     * text and the number switch to the "over" color. For example, 200 typed gives 0 left and the
     * over color; 199 typed gives 1 left and the normal colors.
     */
    public final void updateContentCount(int leftNumber) {
        if (contentLeftTipsView != null) {
            TypedValue overNumberColor = resolveThemeAttr(R.attr.feedbackContentOverColor);
            int overNumberColorValue = overNumberColor != null ? overNumberColor.data : getColorSafely(R.color.feedback_red_color);

            TypedValue leftTipsColor = resolveThemeAttr(R.attr.feedbackInnerTitleRightTextColor);
            int leftTipsColorValue = leftTipsColor != null ? leftTipsColor.data : getColorSafely(R.color.feedback_common_text_light_color);
            int leftTipsFinalColor = leftTipsColorValue;
            if (leftNumber <= 0) {
                leftTipsFinalColor = overNumberColorValue;
            }
            contentLeftTipsView.setTextColor(leftTipsFinalColor);

            TypedValue leftNumberColor = resolveThemeAttr(R.attr.feedbackContentLeftNumberColor);
            int leftNumberColorValue = leftNumberColor != null ? leftNumberColor.data : getColorSafely(R.color.feedback_blue_color);
            int leftNumberFinalColor = leftNumberColorValue;
            if (leftNumber <= 0) {
                leftNumberFinalColor = overNumberColorValue;
            }

            String leftText = String.valueOf(leftNumber);
            String tips = getStringWithArgs(R.string.feedback_q_and_a_content_tips_html_text,
                    leftText);
            if (tips == null) {
                tips = "";
            }
            // The span covers the first occurrence of the number in the formatted tip, so only the
            // digits are colored, not the surrounding text.
            int startColorIndex = tips.indexOf(leftText);
            SpannableStringBuilder builder = new SpannableStringBuilder(tips);
            // The span is applied only when the chosen color is not -1; otherwise the tip keeps
            // the single color set on the view.
            if (leftNumberFinalColor != -1) {
                ForegroundColorSpan span = new ForegroundColorSpan(leftNumberFinalColor);
                builder.setSpan(span, startColorIndex, startColorIndex + leftText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            contentLeftTipsView.setText(builder);
        }
    }

    /**
     * Disabled shows the in-progress label; re-enabling restores the label that matches
     * fromProblems.
     */
    public void setCommitEnabled(boolean enable) {
        if (commitButton != null) {
            commitButton.setEnabled(enable);
            if (enable) {
                commitButton.setText(fromProblems ? R.string.feedback_problem_commit_content_text : R.string.feedback_commit_content_text);
            } else {
                commitButton.setText(R.string.feedback_is_commit);
            }
        }
    }

    /**
     * Joins the server ids of uploaded images with commas, skipping items without an id (failed or
     * not yet uploaded). For example, ids "7" and "9" plus one failed item give "7,9"; no ids give
     * "".
     */
    private String getUploadImageList() {
        String uploadImageList = "";
        if (imageItems != null && imageItems.size() > 0) {
            for (ImageItem imageItem : imageItems) {
                if (TextUtils.isEmpty(imageItem.getImgId())) {
                    continue;
                }
                if (!TextUtils.isEmpty(uploadImageList)) {
                    uploadImageList += "," + imageItem.getImgId();
                } else {
                    uploadImageList += imageItem.getImgId();
                }
            }
        }
        return uploadImageList;
    }

    /**
     * True while any item is still pending or uploading; commitFeedback uses this to refuse
     * sending an image list that may be missing ids.
     */
    public final boolean hasUploadingImages() {
        if (imageItems != null && imageItems.size() > 0) {
            for (ImageItem imageItem : imageItems) {
                if (imageItem.isPending() || imageItem.isUploading()) {
                    return true;
                }
            }
        }

        return false;
    }

    public final void commitFeedback() {
        // Checks run in this order: uploads in progress, empty content, then too-short content.
        // Each failure shows one toast and returns without calling the callback.
        if (hasUploadingImages()) {
            showToast(getStringSafely(R.string.feedback_uploading_images_tips_text));
            return;
        }

        String content = contentEditText.getText().toString();
        if (TextUtils.isEmpty(content)) {
            if (fromProblems) {
                showToast(getStringSafely(R.string.feedback_commit_empty_problem_tips_text));
            } else {
                showToast(getStringSafely(R.string.feedback_commit_empty_content_tips_text));
            }
            return;
        }

        // Trimming comes after the empty check, so whitespace-only text passes that check and then
        // fails the length check when the minimum is above 0. For example, with a minimum of 10, "
        // hello  " trims to 5 characters and is rejected.
        content = content.trim();
        int questionLengthLimit = feedbackConfig.getMinContentLength();
        // The minimum is capped at 200 to match the countdown; otherwise a configured minimum
        // above 200 could never be reached within the counted length.
        if (questionLengthLimit > 200) {
            questionLengthLimit = 200;
        }
        if (content.length() < questionLengthLimit) {
            if (fromProblems) {
                showToast(getStringWithArgs(R.string.feedback_problem_commit_less_content_tips_text,
                        questionLengthLimit));
            } else {
                showToast(getStringWithArgs(R.string.feedback_commit_less_content_tips_text, questionLengthLimit));
            }
            return;
        }

        String contact = contactEditText.getText().toString().trim();

        String uploadImage = getUploadImageList();

        String extendValue = extend == null ? "" : extend;
        String extendTwoValue = extendTwo == null ? "" : extendTwo;
        // The two null slots are filled by FeedbackApi.buildCommitBundle's own handling. The
        // extend values are passed as "" rather than null.
        Bundle feedbackData = FeedbackApi.buildCommitBundle(content,
                contact,
                null,
                extendValue,
                extendTwoValue,
                uploadImage,
                null);
        // The view only builds the data; actually sending it is the callback's job. With no
        // callback set, a valid commit does nothing.
        if (editCallback != null) {
            editCallback.onCommit(feedbackData);
        }
    }

    public final void showToast(String message) {
        // Empty or null messages are ignored, which covers the null returned by the getString
        // helpers on failure.
        if (getContext() != null && !TextUtils.isEmpty(message)) {
            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Passes true so no image loads are started, though with the list now empty every slot ends up
     * as the add button or hidden anyway.
     */
    public void clearInput() {
        if (imageItems != null) {
            imageItems.clear();
        }
        contentEditText.setText("");
        contactEditText.setText("");
        updateImageCountText();
        refreshImageGrid(true);
    }

    public final void updateContactViews() {
        // The contact block is hidden only when both numbers are empty; the divider is shown only
        // when both are present.
        if (TextUtils.isEmpty(qqNumber) && TextUtils.isEmpty(wechatNumber)) {
            contactUsLayout.setVisibility(GONE);
            return;
        }

        contactUsLayout.setVisibility(VISIBLE);

        if (TextUtils.isEmpty(wechatNumber) || TextUtils.isEmpty(qqNumber)) {
            contactDividerView.setVisibility(GONE);
        } else {
            contactDividerView.setVisibility(VISIBLE);
        }

        if (!TextUtils.isEmpty(wechatNumber)) {
            contactUsLayout.findViewById(R.id.feedback_wechat_contact_layout).setVisibility(VISIBLE);
            contactWechatNumberView.setText(wechatNumber);
            // Tapping the wechatNumber row copies the number to the clipboard and confirms with a
            // toast.
            contactUsLayout.findViewById(R.id.feedback_wechat_contact_layout).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    StreamUtils.copyToClipboard(getContext(),
                            wechatNumber);

                    showToast(getStringSafely(R.string.feedback_clipboard_text));
                }
            });
        } else {
            contactUsLayout.findViewById(R.id.feedback_wechat_contact_layout).setVisibility(GONE);
        }

        if (!TextUtils.isEmpty(qqNumber)) {
            contactUsLayout.findViewById(R.id.feedback_qq_contact_layout).setVisibility(VISIBLE);
            qqNumberView.setText(qqNumber);
            contactUsLayout.findViewById(R.id.feedback_qq_contact_layout).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // First tries to launch the app named by qqPackageName. The number is copied
                    // and the toast shown only if StreamUtils.launchApp returns false.
                    if (!StreamUtils.launchApp(getContext(),
                            qqPackageName)) {
                        StreamUtils.copyToClipboard(getContext(),
                                qqNumber);
                        showToast(getStringSafely(R.string.feedback_clipboard_text));
                    }
                }
            });
        } else {
            contactUsLayout.findViewById(R.id.feedback_qq_contact_layout).setVisibility(GONE);
        }
    }

    /**
     * Shows the current count against the fixed maximum of 4, the same limit used by the picker
     * and the four slots.
     */
    public final void updateImageCountText() {
        if (pictureCountView != null) {
            int uploadCount = imageItems == null ? 0 : imageItems.size();
            String countText = getStringWithArgs(R.string.feedback_pictures_count_text,
                    uploadCount, 4);
            pictureCountView.setText(countText == null ? "" : countText);
        }
    }

    /**
     * Each of the four slots is rebound against the current count: images first, then one add
     * slot, then hidden slots.
     */
    public final void refreshImageGrid(boolean needImmediately) {
        if (imageItemViews == null || imageItemViews.size() <= 0) {
            return;
        }
        int imageCount = imageItems != null ? imageItems.size() : 0;
        for (int i = 0; i < imageItemViews.size(); i++) {
            bindImageItemView(imageItemViews.get(i), i, imageCount, needImmediately);
        }
    }

    /**
     * A single shared instance, so scheduleRefresh can cancel an earlier post of this same
     * Runnable.
     */
    public Runnable refreshRunnable =new Runnable() {
        @Override
        public void run() {
            refreshImageGrid(false);
        }
    };

    /**
     * Debounces redraws: each call cancels any pending refresh and reposts it 250 ms later.
     * Several deletions or upload results within that window produce one redraw.
     */
    public final void scheduleRefresh() {
        removeCallbacks(refreshRunnable);
        postDelayed(refreshRunnable, 250);
    }

    /**
     * Slot rule, e.g. with 2 images and 4 slots: positions 0 and 1 show images, 2 shows the add
     * button, 3 is invisible. With 4 images every slot shows an image and there is no add slot.
     * Non-ViewGroup views are skipped.
     */
    public final void bindImageItemView(View view, int position, int imageCount, boolean needImmediately) {
        if (!(view instanceof ViewGroup)) {
            return;
        }
        ImageView imageView = view.findViewById(R.id.feedback_show_image_image);
        ProgressBar progressBar = view.findViewById(R.id.feedback_show_image_progress);
        View closeButton = view.findViewById(R.id.feedback_show_image_close);
        if (position < imageCount) {
            view.setVisibility(VISIBLE);
            // Clears any add-button listener left from when this slot was the add slot.
            imageView.setOnClickListener(null);

            ImageItem imageItem = imageItems.get(position);
            // The delete listener stores the item's time id, not its position, so it still removes
            // the right item after the list shifts.
            closeButton.setOnClickListener(new DeleteImageClickListener(imageItem.getTime()));
            if (!needImmediately) {
                RequestOptions options = RequestOptions.placeholderOf(R.drawable.feedback_empty_default_image).error(R.drawable.feedback_empty_default_image);
                String filePath = imageItem.getPath();
                // A thumbnail path, when present, is loaded instead of the full image path.
                if (!TextUtils.isEmpty(imageItem.getThumbPath())) {
                    filePath = imageItem.getThumbPath();
                }
                ImageLoader2.loadImage(getContext(), filePath, options, imageView);
            }

            // While an item is pending or uploading, the close button is hidden, so it cannot be
            // removed mid-upload. The progress bar shows getItemType() as its progress value.
            if (imageItem.isPending() || imageItem.isUploading()) {
                progressBar.setVisibility(VISIBLE);
                closeButton.setVisibility(INVISIBLE);
                progressBar.setProgress(imageItem.getItemType());
            } else if (imageItem.isFailed()) {
                progressBar.setVisibility(INVISIBLE);
                closeButton.setVisibility(VISIBLE);
            } else {
                progressBar.setVisibility(INVISIBLE);
                closeButton.setVisibility(VISIBLE);
            }
        } else if (position == imageCount) {
            view.setVisibility(VISIBLE);
            imageView.setImageResource(R.drawable.feedback_add_image_default);
            progressBar.setVisibility(INVISIBLE);
            closeButton.setVisibility(INVISIBLE);

            imageView.setOnClickListener(addImageClickListener);
            closeButton.setOnClickListener(null);

        } else {
            // INVISIBLE rather than GONE keeps the empty slot's space in the layout.
            view.setVisibility(INVISIBLE);
            imageView.setOnClickListener(null);
            closeButton.setOnClickListener(null);
        }
    }

    public View.OnClickListener addImageClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // The picker opens whether the storage permission is granted or denied. This listener
            // reads the activity field, which setActivity must set beforehand.
            PermissionHelper.requestStoragePermission(activity, new PermissionHelper.PermissionResultCallback() {
                @Override
                public void onPermissionsResult(List<String> allGrantedPermissions, List<String> deniedPermissions) {
                    openImagePicker();
                }

                @Override
                public void onPermissionsDenied(List<String> deniedPermissions) {
                    openImagePicker();
                }
            });
        }
    };

    /**
     * Removes the first item whose time id matches, then stops. The break also ends the for-each
     * right after the list is modified. The count text updates right away; the slots redraw after
     * the scheduleRefresh delay.
     */
    public final void removeImageById(long imageId) {
        if (imageItems != null && imageItems.size() > 0) {
            for (ImageItem item : imageItems) {
                if (item.getTime() == imageId) {
                    imageItems.remove(item);
                    scheduleRefresh();
                    break;
                }
            }
            updateImageCountText();
        }
    }

    public class DeleteImageClickListener implements OnClickListener {
        public long itemId;

        public DeleteImageClickListener(long itemId) {
            this.itemId = itemId;
        }

        @Override
        public void onClick(View v) {
            removeImageById(itemId);
        }
    }

    /**
     * Only pending items are sent. Each one's type and status are set to 1 and 15 before the
     * request, and its time id is passed along so the callback can find it again.
     */
    public final void uploadPendingImages() {
        if (imageItems != null && imageItems.size() > 0) {
            for (ImageItem item : imageItems) {
                if (item.isPending()) {
                    item.setItemType(1);
                    item.setStatus(15);

                    // Uploads the compressed copy stored in remoteUrl by compressImagesAsync when
                    // there is one; otherwise it falls back to the original path.
                    String path = item.getRemoteUrl();
                    if(TextUtils.isEmpty(path)){
                        path = item.getPath();
                    }
                    FeedbackApi.uploadFeedbackImage(getContext(),
                            path,
                            fromProblems,
                            item.getTime(),
                            new StringCallbackStub() {
                                @Override
                                public void onSuccess2(long itemId,
                                                       String content) {
                                    // Only a parsed, successful response yields an image id. Parse
                                    // failures and unsuccessful responses are reported like
                                    // network failures, with a null id.
                                    ImageResponse imageResponse = ImageResponse.parse(content);
                                    if (imageResponse != null && imageResponse.isSuccess()) {
                                        onImageUploaded(itemId, String.valueOf(imageResponse.getImageId()));
                                    } else {
                                        onImageUploaded(itemId, null);
                                    }
                                }

                                @Override
                                public void onFailure(long itemId,
                                                      Throwable e) {
                                    onImageUploaded(itemId, null);
                                }
                            });
                }
            }
        }
    }

    /**
     * An empty id marks the item status 0 and type 3; a real id stores it with status 100 and type
     * 2. Either way the compressed temp file is deleted and remoteUrl cleared, and a redraw is
     * scheduled. Ids with no matching item are ignored.
     */
    public final void onImageUploaded(long itemId, String imageId) {
        if (imageItems != null && imageItems.size() > 0) {
            for (ImageItem item : imageItems) {
                if (item.getTime() == itemId) {
                    if (TextUtils.isEmpty(imageId)) {
                        item.setStatus(0);
                        item.setItemType(3);
                    } else {
                        item.setImgId(imageId);
                        item.setStatus(100);
                        item.setItemType(2);
                    }

                    StreamUtils.deleteFile(item.getRemoteUrl());
                    item.setRemoteUrl(null);

                    scheduleRefresh();
                    break;
                }
            }
        }
    }

    /**
     * A null or empty list is ignored, so this cannot clear the selection; clearInput does that.
     * Incoming items found in the old list by indexOf copy the old item's state via copyFrom, so
     * already uploaded images keep their ids and status.
     */
    public void setImageItems(ArrayList<ImageItem> imageItems) {
        if (imageItems != null && imageItems.size() > 0) {
            if (this.imageItems != null && this.imageItems.size() > 0) {
                for (ImageItem item : imageItems) {
                    int itemIndex = this.imageItems.indexOf(item);
                    if (itemIndex >= 0) {
                        ImageItem oldItem = this.imageItems.get(itemIndex);
                        item.copyFrom(oldItem);
                    }
                }
                this.imageItems = imageItems;
            } else {
                this.imageItems = imageItems;
            }
            // Compression, and then upload, runs on every call, but only items still pending are
            // processed.
            updateImageCountText();
            compressImagesAsync();
        }
    }

    public final void compressImagesAsync() {
        // Iterates a copy of the list, so a list swapped by setImageItems or an item removed
        // during compression does not disturb the loop.
        final ArrayList<ImageItem> itemsSnapshot = new ArrayList<>(imageItems);
        new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (imageItems){
                    for (ImageItem item : itemsSnapshot) {
                        if (!item.isPending()) {
                            continue;
                        }

                        // 先压缩图片
                        String thumbPath = item.getThumbPath();
                        if(TextUtils.isEmpty(thumbPath)){
                            File thumbFile = ImageUtils.saveScaledPathToFile(getContext(),
                                    item.getPath(),
                                    600,
                                    600);
                            if(thumbFile != null){
                                if(thumbFile.length() > 200*1024L){
                                    File tempFile =  ImageUtils.saveScaledPathToFile(getContext(),
                                            item.getPath(),
                                            300,
                                            300);
                                    if(tempFile != null){
                                        item.setRemoteUrl(tempFile.getAbsolutePath());
                                    }
                                    StreamUtils.deleteFile(thumbFile.getAbsolutePath());
                                }else {
                                    item.setRemoteUrl(thumbFile.getAbsolutePath());
                                }
                            }
                            // The thumbnail branch below is skipped for this item.
                            continue;
                        }


                        // A thumbnail path is parsed as a Uri and scaled through the Uri variant,
                        // with the same 600/300 and 204800-byte rule. If scaling returns null,
                        // remoteUrl stays unset and the upload uses the original path.
                        Uri thumbUri = Uri.parse(thumbPath);

                        File thumbFile = ImageUtils.saveScaledUriToFile(getContext(),
                                thumbUri,
                                600,
                                600);
                        if(thumbFile != null){
                            if(thumbFile.length() > 200*1024L){
                                File tempFile =  ImageUtils.saveScaledUriToFile(getContext(),
                                        thumbUri,
                                        300,
                                        300);
                                if(tempFile != null){
                                    item.setRemoteUrl(tempFile.getAbsolutePath());
                                }
                                StreamUtils.deleteFile(thumbFile.getAbsolutePath());
                            }else {
                                item.setRemoteUrl(thumbFile.getAbsolutePath());
                            }
                        }
                    }
                }

                // Upload and redraw are posted back to the view's thread, because they touch views
                // and start requests from callbacks, after all snapshot items have been processed.
                post(new Runnable() {
                    @Override
                    public void run() {
                        uploadPendingImages();
                        // 压缩结束后更新一次图片
                        refreshImageGrid(false);
                    }
                });
            }
        }).start();
    }

    /**
     * Builds the picker with camera off, a limit of 4 and the current items preselected. It only
     * hands the builder to the callback; without a callback nothing opens.
     */
    public void openImagePicker() {
        ImagePickerBuilder builder = ImagePickerBuilder.create();
        builder.setShowCamera(false);
        builder.setSelectLimit(4);
        builder.clearSelected();

        if (imageItems != null && imageItems.size() > 0) {
            builder.setSelectedImages(imageItems);
        }

        if (editCallback != null) {
            editCallback.onPickerReady(builder);
        }
    }

    public void setActivity(FragmentActivity activity) {
        this.activity = activity;
    }

    public void setEditFeedbackCallback(EditFeedbackCallback editCallback) {
        this.editCallback = editCallback;
    }

    /**
     * Call after init (the constructors do this) so the views exist. The label and the three
     * titles are set at once, and each title prefers the config text for typeId 1 or 0 over the
     * resource default.
     */
    public void setFromProblemsAction(boolean fromProblems) {
        this.fromProblems = fromProblems;

        if (commitButton != null) {
            commitButton.setText(fromProblems ? R.string.feedback_problem_commit_content_text :
                    R.string.feedback_commit_content_text);
        }

        int typeId = fromProblems ? 1 : 0;

        if (contentHeadTitleView != null) {
            int defaultHeadResId = fromProblems ? R.string.feedback_problem_question_and_advice_text :
                    R.string.feedback_question_and_advice_text;
            setTextOrDefault(contentHeadTitleView,
                    feedbackConfig.getContentTitle(typeId),
                    defaultHeadResId);
        }
        if (uploadPictureTitleView != null) {
            setTextOrDefault(uploadPictureTitleView,
                    feedbackConfig.getPictureTitle(typeId),
                    R.string.feedback_pictures_title_text);
        }
        if (contactTitleView != null) {
            setTextOrDefault(contactTitleView,
                    feedbackConfig.getContactTitle(typeId),
                    R.string.feedback_contact_title_text);
        }
    }

    /**
     * onCommit receives the bundle from a validated commit; onPickerReady receives the configured
     * picker builder to launch.
     */
    public interface EditFeedbackCallback {
        void onCommit(Bundle feedbackData);

        void onPickerReady(ImagePickerBuilder builder);
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    public void setExtendTwo(String extendTwo) {
        this.extendTwo = extendTwo;
    }
}
