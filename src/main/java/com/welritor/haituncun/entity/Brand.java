/*
 * Carries a brand between JSON and screens. Gson fills it from option_id, name and image_url, and
 * Parcelable lets it go into an Intent or Bundle.
 */
package com.welritor.haituncun.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A brand; optionId is the brand's filter option id (brand product list and attributes).
 */
public class Brand implements Parcelable {

    /**
     * Android looks for this field by the name CREATOR and uses it to rebuild a Brand through the
     * Parcel constructor.
     */
    public static final Creator<Brand> CREATOR = new Creator<Brand>() {
        @Override
        public Brand createFromParcel(Parcel in) {
            return new Brand(in);
        }

        @Override
        public Brand[] newArray(int size) {
            return new Brand[size];
        }
    };

    @SerializedName("option_id")
    private int optionId;
    private String name;
    @SerializedName("image_url")
    private String imageUrl;

    public Brand() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: the int, then the name, then the image URL.
     * Changing one side without the other mixes up the values.
     */
    protected Brand(Parcel in) {
        optionId = in.readInt();
        name = in.readString();
        imageUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(optionId);
        dest.writeString(name);
        dest.writeString(imageUrl);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no content flags to report.
        return 0;
    }

    public int getOptionId() {
        return optionId;
    }

    public void setOptionId(int optionId) {
        this.optionId = optionId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
