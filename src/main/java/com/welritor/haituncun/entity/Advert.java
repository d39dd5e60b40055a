/*
 * Advert is one advert record that three mechanisms use at once. Gson fills entityId, imageUrl and
 * targetUrl from the JSON keys named in @SerializedName. ORMLite stores the object as a row of the
 * "advert" table. Android's Parcelable contract lets it travel inside a Bundle or Intent. The read
 * order in Advert(Parcel) must match the write order in writeToParcel, field for field.
 */
package com.welritor.haituncun.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "advert")
public class Advert implements Parcelable {
    /**
     * Android looks up this static field by name to rebuild Adverts from a parcel; newArray only
     * allocates, so its slots start out null.
     */
    public static final Creator<Advert> CREATOR = new Creator<Advert>() {
        @Override
        public Advert createFromParcel(Parcel in) {
            return new Advert(in);
        }

        @Override
        public Advert[] newArray(int size) {
            return new Advert[size];
        }
    };
    /**
     * ORMLite generates id itself when the row is created, so it is a local key and is separate
     * from entityId, which comes from the JSON entity_id.
     */
    @DatabaseField(generatedId = true, columnName = "id")
    private int id;
    @SerializedName("entity_id")
    @DatabaseField(columnName = "entity_id")
    private int entityId;
    @SerializedName("image_url")
    @DatabaseField(columnName = "image_url")
    private String imageUrl;
    @SerializedName("target_url")
    @DatabaseField(columnName = "target_url")
    private String targetUrl;
    @DatabaseField(columnName = "type")
    private int type;

    public Advert() {
    }

    public Advert(int id, int entityId, String imageUrl, String targetUrl, int type) {
        this.id = id;
        this.entityId = entityId;
        this.imageUrl = imageUrl;
        this.targetUrl = targetUrl;
        this.type = type;
    }

    /**
     * Reads int, int, String, String, int, which is the sequence writeToParcel writes. A new field
     * must go at the same position in both methods, or every later field is read from the wrong
     * bytes.
     */
    public Advert(Parcel in) {
        id = in.readInt();
        entityId = in.readInt();
        imageUrl = in.readString();
        targetUrl = in.readString();
        type = in.readInt();
    }

    /**
     * Returning 0 declares that the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public int getEntityId() {
        return entityId;
    }

    public int getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public int getType() {
        return type;
    }

    public void setEntityId(int entityId) {
        this.entityId = entityId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(entityId);
        dest.writeString(imageUrl);
        dest.writeString(targetUrl);
        dest.writeInt(type);
    }
}
