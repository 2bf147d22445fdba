/*
 * Adapter for an image picker grid that tracks which images are selected and draws a check mark
 * and mask on each selected one. When showCamera is set, position 0 is a camera tile and every
 * image shifts one place down, so getCount, getItem and getItemViewType all apply the same offset.
 * Tapping an image tile toggles it in the selected list, up to maxSelect items. The adapter then
 * redraws that tile's state and notifies the listener. Image views are recycled through a
 * ViewHolder, and thumbnails load through ImageLoader2, falling back to the full path when no
 * thumbnail path is set.
 */
package com.welvalor.sdk.imageselect;

import com.bumptech.glide.request.RequestOptions;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.welvalor.sdk.R;
import com.welvalor.sdk.model.ImageItem;
import com.welvalor.sdk.utils.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择图片的适配器
 */
public class SelectImageAdapter extends BaseAdapter {
    private Context context;
    private boolean showCamera = true; // 是否显示摄像头图片
    private boolean checkable = true; // 是否可选
    private int maxSelect = 4; // 最多可选数目
    private List<ImageItem> images = new ArrayList<ImageItem>(); // 所有的图片
    /**
     * The selected images are matched with contains and remove, so ImageItem equality decides
     * whether a tile counts as selected.
     */
    private List<ImageItem> selected = new ArrayList<ImageItem>(); // 选中的图片

    private OnImageSelectListener listener;

    public SelectImageAdapter(Context context, boolean showCamera, int maxSelect) {
        this.context = context;
        this.showCamera = showCamera;
        this.maxSelect = maxSelect;
    }

    public void setCheckable(boolean b) {
        this.checkable = b;
    }

    public void setMaxSelect(int count) {
        this.maxSelect = count;
    }

    /**
     * 选中部分图片
     */
    public void setSelectedImages(ArrayList<ImageItem> parcelExtra) {
        // A null argument leaves the current selection unchanged; otherwise the selection is
        // replaced by the given items.
        if (parcelExtra != null) {
            selected.clear();
            selected.addAll(parcelExtra);
        }
    }

    /**
     * 设置数据集
     */
    public void setImages(List<ImageItem> images) {
        // A non-empty list is kept as given, not copied, while null or empty clears the current
        // data set instead.
        if (images != null && images.size() > 0) {
            this.images = images;
        } else {
            this.images.clear();
        }

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Example: 10 images with the camera tile shown gives 11 rows.
        int count = showCamera ? images.size() + 1 : images.size();
        return count;
    }

    /**
     * 显示摄像头时第一个位置留给摄像头图片，返回null
     */
    @Override
    public ImageItem getItem(int position) {
        // Example: with the camera shown, position 3 returns images.get(2), and position 0 returns
        // null.
        if (showCamera) {
            if (position == 0) {
                return null;
            }
            return images.get(position - 1);
        } else {
            return images.get(position);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is the camera tile and type 1 is an image tile; with showCamera false every
        // position is type 1.
        return showCamera ? (position == 0 ? 0 : 1) : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The camera tile is inflated fresh on every call and ignores convertView.
        if (getItemViewType(position) == 0) {
            return View.inflate(context,
                    R.layout.feedback_select_image_item_camera, null);
        }
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context,
                    R.layout.feedback_select_image_item_image, null);
            holder.itemLayout = (FrameLayout) convertView.findViewById(R.id.select_item_layout);
            holder.image = (ImageView) convertView
                    .findViewById(R.id.feedback_select_item_image_view);
            holder.checkIcon = (ImageView) convertView
                    .findViewById(R.id.feedback_select_item_image_check);
            holder.mask = convertView.findViewById(R.id.feedback_select_item_image_mask);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (holder != null) {
            bindView(holder, position, getItem(position));
        }
        return convertView;
    }

    private void bindView(final ViewHolder holder, final int position, final ImageItem item) {
        // A null item here is the camera position, which gets no binding.
        if (item == null) {
            return;
        }

        updateCheckState(holder, item);
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deselecting is always allowed; only adding an image is limited by maxSelect.
                if (selected.contains(item)) {
                    selected.remove(item);
                } else {
                    // Example: with maxSelect 4 and 4 already selected, tapping a fifth calls
                    // onMaxReached and returns, so nothing changes and onImageToggled is not
                    // called.
                    if (selected.size() >= maxSelect) {
                        // 多选模式下，最大已经选到了
                        if (listener != null) {
                            listener.onMaxReached();
                        }
                        return;
                    }
                    selected.add(item);
                }

                updateCheckState(holder, item);

                if (listener != null) {
                    listener.onImageToggled(position, item);
                }
            }
        });

        RequestOptions options = RequestOptions.placeholderOf(R.drawable.feedback_select_image_default_error)
                .error(R.drawable.feedback_select_image_default_error);

        String path;
        // Loads the thumbnail when one is set, otherwise the full image path; the same drawable is
        // used as the placeholder and as the error image.
        if (TextUtils.isEmpty(item.getThumbPath())) {
            path = item.getPath();
        } else {
            path = item.getThumbPath();
        }

        ImageLoader2.loadImage(context, path, options, holder.image);
    }

    private void updateCheckState(ViewHolder holder, ImageItem item) {
        // When checkable is false the check icon is hidden and the mask is left as it is.
        if (checkable) {
            holder.checkIcon.setVisibility(View.VISIBLE);
            // 多选
            if (selected.contains(item)) {
                holder.checkIcon
                        .setImageResource(R.drawable.feedback_select_image_check_selected);
                holder.mask.setVisibility(View.VISIBLE);
            } else {
                holder.checkIcon
                        .setImageResource(R.drawable.feedback_select_image_check_unselected);
                holder.mask.setVisibility(View.GONE);
            }
        } else {
            holder.checkIcon.setVisibility(View.GONE);
        }
    }

    class ViewHolder {
        FrameLayout itemLayout;
        ImageView image;
        ImageView checkIcon;
        View mask;
    }

    public void setListener(OnImageSelectListener listener) {
        this.listener = listener;
    }

    /**
     * 选择图片的监听器
     *
     */
    public interface OnImageSelectListener {
        /**
         * Called after a tap adds or removes an image; position is the adapter position, which
         * includes the camera offset.
         */
        void onImageToggled(int position, ImageItem item);

        /**
         * 已经达到最大可选数目时
         */
        void onMaxReached();
    }

    public boolean isShowCamera() {
        return showCamera;
    }
}
