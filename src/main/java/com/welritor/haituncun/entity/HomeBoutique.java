/*
 * Holds a named entry with an id, several image URLs, a list of BoutiqueTab tabs and a list of
 * Product items. Gson fills it from JSON, and Android's Parcel carries it between components.
 * writeToParcel writes the id, the five strings and the two lists in a fixed order, and the Parcel
 * constructor reads them back in that same order. CREATOR calls that constructor when the system
 * unparcels an instance.
 */
package com.welritor.haituncun.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HomeBoutique implements Parcelable {
	@SerializedName("entity_id")
	private int id;
	private String name;
	@SerializedName("image_url")
	private String imageUrl;
	private String indexImageUrl;
	private String aggImageUrl;
	private String tailImageUrl;
	private List<BoutiqueTab> tabs;
	/**
	 * The product list arrives under the JSON key products but is named data in code and in its
	 * accessors.
	 */
	@SerializedName("products")
	private List<Product> data;

	/**
	 * tag is neither written to nor read from the Parcel, so an instance rebuilt from a Parcel has
	 * tag 0 whatever it held before.
	 */
	private int tag;

	public HomeBoutique() {
		super();
	}

	public HomeBoutique(int id, String name, String imageUrl,
			String indexImageUrl, String aggImageUrl, String tailImageUrl,
			List<BoutiqueTab> tabs, List<Product> data) {
		super();
		this.id = id;
		this.name = name;
		this.imageUrl = imageUrl;
		this.indexImageUrl = indexImageUrl;
		this.aggImageUrl = aggImageUrl;
		this.tailImageUrl = tailImageUrl;
		this.tabs = tabs;
		this.data = data;
	}


	/**
	 * Reads fields in exactly the order writeToParcel writes them. Reordering one side without the
	 * other shifts every later value into the wrong field. The class loaders let the Parcel
	 * rebuild list elements of those types, and a list written as null comes back as null.
	 */
	public HomeBoutique(Parcel source) {
        id = source.readInt(); 
        name = source.readString();
        imageUrl = source.readString();
        indexImageUrl = source.readString();
        aggImageUrl = source.readString();
        tailImageUrl = source.readString();
        tabs = source.readArrayList(BoutiqueTab.class.getClassLoader()); 
        data = source.readArrayList(Product.class.getClassLoader()); 
    }
	
	/**
	 * Returns 0, declaring no special contents such as file descriptors in the Parcel.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	public String getAggImageUrl() {
		return aggImageUrl;
	}

	public List<Product> getData() {
		return data;
	}

	public int getId() {
		return id;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getIndexImageUrl() {
		return indexImageUrl;
	}

	public String getName() {
		return name;
	}

	public List<BoutiqueTab> getTabs() {
		return tabs;
	}

	public int getTag() {
		return tag;
	}

	public String getTailImageUrl() {
		return tailImageUrl;
	}

	public void setAggImageUrl(String aggImageUrl) {
		this.aggImageUrl = aggImageUrl;
	}

	public void setData(List<Product> data) {
		this.data = data;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setIndexImageUrl(String indexImageUrl) {
		this.indexImageUrl = indexImageUrl;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setTabs(List<BoutiqueTab> tabs) {
		this.tabs = tabs;
	}

	public void setTag(int tag) {
		this.tag = tag;
	}

	public void setTailImageUrl(String tailImageUrl) {
		this.tailImageUrl = tailImageUrl;
	}

	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeString(name);
		dest.writeString(imageUrl);
		dest.writeString(indexImageUrl);
		dest.writeString(aggImageUrl);
		dest.writeString(tailImageUrl);
		dest.writeList(tabs);
		dest.writeList(data);
	}
	
	/**
	 * Android finds this public static field by the name CREATOR to unparcel the class. newArray
	 * returns an array of the requested size filled with nulls.
	 */
	public static final Creator<HomeBoutique> CREATOR = new Creator<HomeBoutique>() {  
        public HomeBoutique createFromParcel(Parcel source) {  
            return new HomeBoutique(source);  
        }  
        public HomeBoutique[] newArray(int size) {  
            return new HomeBoutique[size];  
        } 
    };  

}
