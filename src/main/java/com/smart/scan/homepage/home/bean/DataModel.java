/*
 * Pairs two model descriptors, each with a name, tf, txt and url. The whole pair counts as valid
 * only when both descriptors exist and each has non-empty txt, tf and url; name is not checked.
 * Gson maps the second descriptor from a differently named key.
 */
package com.smart.scan.homepage.home.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.lib.base.annotation.NotProguard;

@NotProguard
public class DataModel implements Entity {

    private Model yolo4;
    /**
     * Gson reads this field from the key "yolo5_rebar", while yolo4 keeps its field name as its
     * key.
     */
    @SerializedName("yolo5_rebar")
    private Model yolo5;

    public DataModel.Model getYolo4() {
        return yolo4;
    }

    public DataModel.Model getYolo5() {
        return yolo5;
    }

    public void setYolo4(DataModel.Model yolo4) {
        this.yolo4 = yolo4;
    }

    public void setYolo5(DataModel.Model yolo5) {
        this.yolo5 = yolo5;
    }

    @Override
    public boolean valid() {
        // The null checks come first and short-circuit, so valid is never called on a missing
        // model.
        return yolo4 != null && yolo5 != null && yolo4.valid() && yolo5.valid();
    }

    @NotProguard
    public static class Model implements Entity {
        private String name;
        private String tf;
        private String txt;
        private String url;

        public String getName() {
            return name;
        }

        public String getTf() {
            return tf;
        }

        public String getTxt() {
            return txt;
        }

        public String getUrl() {
            return url;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setTf(String tf) {
            this.tf = tf;
        }

        public void setTxt(String txt) {
            this.txt = txt;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        @Override
        public boolean valid() {
            return !TextUtils.isEmpty(txt) && !TextUtils.isEmpty(tf) && !TextUtils.isEmpty(url);
        }
    }
}
