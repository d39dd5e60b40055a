/*
 * Holder for a list of grouped cart products. Each GroupBean carries an image URL, item and
 * product ids, a name, an original price, a quantity and a promotion text, all exposed through
 * plain getters and setters with no checks on the values.
 */
package com.welritor.haituncun.interation.cart.model;

import java.util.List;

public class PresentModel {

	/**
	 * Stays null until setGroup is called, so callers must check it before iterating.
	 */
	private List<GroupBean> group;

	public List<GroupBean> getGroup() {
		return group;
	}

	public void setGroup(List<GroupBean> group) {
		this.group = group;
	}

	public static class GroupBean {
		private String image_url;
		private int item_id;
		private String name;
		/**
		 * Stored as a double, so prices are binary floating point values rather than exact
		 * decimals.
		 */
		private double origin_price;
		private int product_id;
		private int qty;
		private String single_promotion;

		public String getImage_url() {
			return image_url;
		}

		public int getItem_id() {
			return item_id;
		}

		public String getName() {
			return name;
		}

		public double getOrigin_price() {
			return origin_price;
		}

		public int getProduct_id() {
			return product_id;
		}

		public int getQty() {
			return qty;
		}

		public String getSingle_promotion() {
			return single_promotion;
		}

		public void setImage_url(String image_url) {
			this.image_url = image_url;
		}

		public void setItem_id(int item_id) {
			this.item_id = item_id;
		}

		public void setName(String name) {
			this.name = name;
		}

		public void setOrigin_price(double origin_price) {
			this.origin_price = origin_price;
		}

		public void setProduct_id(int product_id) {
			this.product_id = product_id;
		}

		public void setQty(int qty) {
			this.qty = qty;
		}

		public void setSingle_promotion(String single_promotion) {
			this.single_promotion = single_promotion;
		}
	}
}
