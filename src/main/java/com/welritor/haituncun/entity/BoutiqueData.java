/*
 * BoutiqueData holds one boutique page as Gson parses it. A BoutiqueDetail header is read from the
 * "description" key and a list of Goods from the "items" key. Inside the header only app_image
 * needs a rename; its other fields match JSON keys by field name.
 */
package com.welritor.haituncun.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BoutiqueData {
    /**
     * Despite its name this holds the whole header object, not a text description.
     */
    private BoutiqueDetail description;
    /**
     * The JSON key is "items", although the field and its accessors call it data; it is null when
     * the key is absent.
     */
    @SerializedName("items")
    private List<Goods> data;

    public BoutiqueData() {
    }

    public BoutiqueData(BoutiqueDetail description, List<Goods> data) {
        this.description = description;
        this.data = data;
    }

    public List<Goods> getData() {
        return data;
    }

    public BoutiqueDetail getDescription() {
        return description;
    }

    public void setData(List<Goods> data) {
        this.data = data;
    }

    public void setDescription(BoutiqueDetail description) {
        this.description = description;
    }

    /**
     * Static nested, so Gson can create it without an enclosing BoutiqueData instance.
     */
    public static class BoutiqueDetail {
        private String title;
        private String sketch;
        private String referral;
        private String src;
        @SerializedName("app_image")
        private String appImage;

        public BoutiqueDetail() {
        }

        public BoutiqueDetail(String title, String sketch, String referral, String src, String appImage) {
            this.title = title;
            this.sketch = sketch;
            this.referral = referral;
            this.src = src;
            this.appImage = appImage;
        }

        public String getAppImage() {
            return appImage;
        }

        public String getReferral() {
            return referral;
        }

        public String getSketch() {
            return sketch;
        }

        public String getSrc() {
            return src;
        }

        public String getTitle() {
            return title;
        }

        public void setAppImage(String appImage) {
            this.appImage = appImage;
        }

        public void setReferral(String referral) {
            this.referral = referral;
        }

        public void setSketch(String sketch) {
            this.sketch = sketch;
        }

        public void setSrc(String src) {
            this.src = src;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
