/*
 * Parses an image upload reply: the shared status fields plus the integer imgId read from a nested
 * "data" object.
 */
package com.welvalor.sdk.model;

import android.text.TextUtils;

import app.image.StreamUtils;

import org.json.JSONObject;

public class ImageResponse extends BaseResponse {
    private com.welvalor.sdk.model.ImageResponse.ImageData data;

    public void setData(ImageData data) {
        this.data = data;
    }

    /**
     * Returns 0 when the reply had no data object, so 0 also stands for no image id.
     */
    public int getImageId() {
        if (data != null) {
            return com.welvalor.sdk.model.ImageResponse.ImageData.getImgId(data);
        }
        return 0;
    }


    /**
     * An empty string returns null, and any parsing exception also returns null. data is set only
     * when a "data" object was found, so getImageId falls back to 0 otherwise.
     */
    public static com.welvalor.sdk.model.ImageResponse parse(String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            com.welvalor.sdk.model.ImageResponse response = new com.welvalor.sdk.model.ImageResponse();
            response.fillFromJson(jsonObject);

            JSONObject data = StreamUtils.getJSONObject(jsonObject, "data");
            if (data != null) {
                com.welvalor.sdk.model.ImageResponse.ImageData imageData = new com.welvalor.sdk.model.ImageResponse.ImageData();
                imageData.setImgId(StreamUtils.getInt(data, "imgId"));
                response.setData(imageData);
            }
            return response;
        } catch (Exception e) {
            return null;
        }
    }

    public static class ImageData {
        /**
         * The static accessor reads the field directly and needs a non-null argument; getImageId
         * checks for null before calling it.
         */
        public static int getImgId(ImageData imageData) {
            return imageData.imgId;
        }

        public int imgId;

        public void setImgId(int imgId) {
            this.imgId = imgId;
        }
    }
}
