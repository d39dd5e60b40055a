/*
 * Row model holding a tip message and an integer tag; its tag accessors override BaseModel's and
 * use this class's own field.
 */
package com.welritor.haituncun.interation.cart.model;

public class TipsModel extends BaseModel {
	private int tag;
	private String tips ;
	public TipsModel(String tips,int tag) {
		this.tips = tips ;
		this.tag = tag;
	}
	@Override
	public int getTag() {
		return tag;
	}

	public String getTips() {
		return tips;
	}

	@Override
	public void setTag(int tag) {
		this.tag = tag;
	}

	public void setTips(String tips) {
		this.tips = tips;
	}
}
