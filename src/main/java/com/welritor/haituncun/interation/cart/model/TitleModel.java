/*
 * Row model for a store header: it holds a name, express text, image, link uri, an integer check
 * flag and a tag, and overrides BaseModel's tag accessors with its own field. The store id is
 * written into a field inherited from BaseModel, since this class declares none.
 */
package com.welritor.haituncun.interation.cart.model;

public class TitleModel extends BaseModel {
	private String storeName;
	private String storeExpress;
	private String storeImage;
	private String uri;
	private int tag;
	/**
	 * The 0 default is always overwritten by the constructor, which is the only one declared.
	 */
	private int isCheck = 0;
	/**
	 * Argument order differs from field order (tag, then store id, then check flag, then uri), so
	 * swapping two of the adjacent ints compiles without complaint.
	 */
	public TitleModel(String storeName,String storeExpress,String storeImage,int tag,int storeid,int isCheck, String uri) {
		this.storeName = storeName;
		this.storeExpress = storeExpress ;
		this.storeImage = storeImage ;
		this.tag = tag;
		this.storeId = storeid;
		this.isCheck = isCheck ;
		this.uri = uri;
	}

	public int getIsCheck() {
		return isCheck;
	}
	public String getStoreExpress() {
		return storeExpress;
	}

	public String getStoreImage() {
		return storeImage;
	}

	public String getStoreName() {
		return storeName;
	}
	@Override
	public int getTag() {
		return tag;
	}


	public String getUri() {
		return uri;
	}

	public void setIsCheck(int isCheck) {
		this.isCheck = isCheck;
	}
	public void setStoreExpress(String storeExpress) {
		this.storeExpress = storeExpress;
	}
	public void setStoreImage(String storeImage) {
		this.storeImage = storeImage;
	}
	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}
	@Override
	public void setTag(int tag) {
		this.tag = tag;
	}

	public void setUri(String uri) {
		this.uri = uri;
	}
}
