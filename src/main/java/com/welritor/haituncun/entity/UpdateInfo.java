/*
 * Holds update details as strings: current version, update text, update URL and creation time.
 * Gson fills them from JSON through the snake_case keys, and the object can be written to an
 * Android Parcel. writeToParcel and the Parcel constructor must agree on field order, and CREATOR
 * ties them together for the platform.
 */
package com.welritor.haituncun.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class UpdateInfo implements Parcelable {

    @SerializedName("current_version")
    private String currentVersion;

    @SerializedName("update_info")
    private String updateInfo;

    @SerializedName("update_url")
    private String updateUrl;

    @SerializedName("created_at")
    private String createdAt;

    /**
     * The platform looks up this public static CREATOR to rebuild instances and arrays from a
     * Parcel.
     */
    public static final Creator<UpdateInfo> CREATOR = new Creator<UpdateInfo>() {
        @Override
        public UpdateInfo createFromParcel(Parcel source) {
            return new UpdateInfo(source);
        }

        @Override
        public UpdateInfo[] newArray(int size) {
            return new UpdateInfo[size];
        }
    };

    public UpdateInfo() {

    }

    /**
     * Reads currentVersion, updateInfo, updateUrl and createdAt in the exact order writeToParcel
     * writes them; a new field must be added at the same position on both sides.
     */
    public UpdateInfo(Parcel source) {
        this.currentVersion = source.readString();
        this.updateInfo = source.readString();
        this.updateUrl = source.readString();
        this.createdAt = source.readString();
    }

    public UpdateInfo(String currentVersion, String updateInfo, String updateUrl, String createdAt) {
        this.currentVersion = currentVersion;
        this.updateInfo = updateInfo;
        this.updateUrl = updateUrl;
        this.createdAt = createdAt;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getCurrentVersion() {
        return currentVersion;
    }

    public String getUpdateInfo() {
        return updateInfo;
    }

    public String getUpdateUrl() {
        return updateUrl;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setCurrentVersion(String currentVersion) {
        this.currentVersion = currentVersion;
    }

    public void setUpdateInfo(String updateInfo) {
        this.updateInfo = updateInfo;
    }

    public void setUpdateUrl(String updateUrl) {
        this.updateUrl = updateUrl;
    }

    @Override
    public int describeContents() {
        // Zero because the parcel holds only strings and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null fields survive the round trip, since writeString and readString carry null.
        dest.writeString(currentVersion);
        dest.writeString(updateInfo);
        dest.writeString(updateUrl);
        dest.writeString(createdAt);
    }
}
