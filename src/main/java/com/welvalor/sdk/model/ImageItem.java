/*
 * Describes one picked or uploaded image: its local path and name, size, id, remote URL and upload
 * status. It is Parcelable so it can travel in an Intent or Bundle. Each new item takes a creation
 * time from a process-wide counter, which keeps times unique even when items are created in the
 * same millisecond. The status values 0, 1 and 2 mean pending, uploading and failed, as the isX
 * methods test them.
 */
package com.welvalor.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import app.image.StreamUtils;

public class ImageItem implements Parcelable{
    public String name;
    public long time;
    public String imgId;

    public long size;
    public String path;
    public String remoteUrl;//上传后的图片url
    public String thumbPath;
    public int itemType;
    public int status;

    public String getRemoteUrl() {
        return remoteUrl;
    }

    /**
     * Rebuilds an item through the Parcel constructor, so the restored time is the saved one and
     * nextTime is not called.
     */
    public static final Creator<ImageItem> CREATOR = new Creator<ImageItem>() {
        @Override
        public ImageItem createFromParcel(Parcel in) {
            return new ImageItem(in);
        }

        @Override
        public ImageItem[] newArray(int size) {
            return new ImageItem[size];
        }
    };

    public int getStatus() {
        return this.status;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getImgId() {
        return imgId;
    }

    public int getItemType() {
        return itemType;
    }

    public boolean isFailed() {
        return status == 2;
    }

    public boolean isPending() {
        return status == 0;
    }

    public boolean isUploading() {
        return status == 1;
    }

    public void setImgId(String imgId) {
        this.imgId = imgId;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    /**
     * Copies only imgId, itemType, time, status and remoteUrl; path, name, size and thumbPath keep
     * their own values. The argument must be non-null.
     */
    public void copyFrom(ImageItem imageItem) {
        this.setImgId(imageItem.getImgId());
        this.setItemType(imageItem.getItemType());
        this.setTime(imageItem.getTime());
        this.setStatus(imageItem.getStatus());
        this.setRemoteUrl(imageItem.getRemoteUrl());
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setRemoteUrl(String remoteUrl) {
        this.remoteUrl = remoteUrl;
    }

    /**
     * A new item starts pending (status 0) with itemType 0 and no remote URL.
     */
    public ImageItem(String path, String name, long size, String imgId) {
        this.time = nextTime();
        this.path = path;
        this.thumbPath = thumbPath;
        this.remoteUrl = null;
        this.name = name;
        this.size = size;
        this.imgId = imgId;
        this.itemType = 0;
        this.status = 0;
    }

    private static long lastTime;

    /** The creation time in ms, one later than the last item's when both fall in the same ms: the item's id. */
    private static synchronized long nextTime() {
        // lastTime is static and shared by all items, and the method is synchronized, so
        // concurrent constructors still get distinct values. For example, with lastTime at 1000
        // and the clock at 1000 the result is 1001; with the clock at 1500 it is 1500.
        lastTime = Math.max(lastTime + 1, StreamUtils.currentTimeMillis());
        return lastTime;
    }

    /**
     * The read order must match writeToParcel field for field: time, path, thumbPath, remoteUrl,
     * name, size, imgId, itemType, status.
     */
    public ImageItem(Parcel in) {
        time = in.readLong();
        path = in.readString();
        thumbPath = in.readString();
        remoteUrl = in.readString();
        name = in.readString();
        size = in.readLong();
        imgId = in.readString();
        itemType = in.readInt();
        status = in.readInt();
    }

    @Override
    public boolean equals(Object obj) {
        try {
            ImageItem item = (ImageItem) obj;
            // Two items are equal when their paths match under TextUtils.equals, which also treats
            // two null paths as equal, whatever their ids or status.
            return TextUtils.equals(path, item.path);
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        return super.equals(obj);
    }

    public String getPath() {
        return path;
    }

    @Override
    public String toString() {
        return "imgId = " + imgId + " ; name = " + name + " ; path = " + path;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(time);
        dest.writeString(path);
        dest.writeString(thumbPath);
        dest.writeString(remoteUrl);
        dest.writeString(name);
        dest.writeLong(size);
        dest.writeString(imgId);
        dest.writeInt(itemType);
        dest.writeInt(status);
    }


}
