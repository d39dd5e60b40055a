/*
 * Holds one store entry: id, name, description, activity text, logo, image, link fields and a list
 * of Product items. Gson maps these from the annotated snake_case keys or from same-named keys,
 * and plain getters and setters pass values through unchanged.
 */
package com.welritor.haituncun.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HomeStore {

	@SerializedName("entity_id")
	private int id;
	private String name;
	private String description;
	@SerializedName("activity_info")
	private String activityInfo;
	private String logo;
	@SerializedName("image_url")
	private String imageUrl;
	@SerializedName("target_url")
	private String targetUrl;
	/**
	 * targetId is an int read from app_target_url, so that JSON value must be numeric for Gson to
	 * parse it. targetUrl, a String read from target_url, is a separate field.
	 */
	@SerializedName("app_target_url")
	private int targetId;
	/**
	 * Read from product_list. The constructor and setData keep the given list reference itself, so
	 * later changes to that list show through getData.
	 */
	@SerializedName("product_list")
	private List<Product> data;

	public HomeStore() {
		super();
	}

	public HomeStore(int id, String name, String description,
			String activityInfo, String logo, String imageUrl,
			String targetUrl, int targetId, List<Product> data) {
		super();
		this.id = id;
		this.name = name;
		this.description = description;
		this.activityInfo = activityInfo;
		this.logo = logo;
		this.imageUrl = imageUrl;
		this.targetUrl = targetUrl;
		this.targetId = targetId;
		this.data = data;
	}

	public String getActivityInfo() {
		return activityInfo;
	}

	public List<Product> getData() {
		return data;
	}

	public String getDescription() {
		return description;
	}

	public int getId() {
		return id;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getLogo() {
		return logo;
	}

	public String getName() {
		return name;
	}

	public int getTargetId() {
		return targetId;
	}

	public String getTargetUrl() {
		return targetUrl;
	}

	public void setActivityInfo(String activityInfo) {
		this.activityInfo = activityInfo;
	}

	public void setData(List<Product> data) {
		this.data = data;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setTargetId(int targetId) {
		this.targetId = targetId;
	}

	public void setTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
	}

}
