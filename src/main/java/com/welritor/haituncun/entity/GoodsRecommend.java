/*
 * Carries the fields of one product entry between a JSON payload and the code that reads it, with
 * store, product, price, stock and country data. Eight fields have no annotation, so Gson reads
 * them from keys spelled like the fields, such as storeUrl and productImg. The other eight use the
 * snake_case keys given in their annotations. All accessors store and return values unchanged.
 */
package com.welritor.haituncun.entity;

import com.google.gson.annotations.SerializedName;

public class GoodsRecommend {
	
	private String country;
	private String store;
	private String storeUrl;
	private String product;
	private String productImg;
	private String productUrl;
	/**
	 * Two independent price fields exist. price is a String kept as text, and prices is a double
	 * read from its own key, so setting one does not update the other.
	 */
	private String price;
	@SerializedName("provider_id")
	private int providerId;
	@SerializedName("foreign_price_symbol")
	private String foreignPriceSymbol;
	private double prices;
	@SerializedName("original_price")
	private double originalPrice;
	@SerializedName("country_name")
	private String countryName;
	@SerializedName("is_in_stock")
	private int isInStock;
	/**
	 * A missing stock_qty or is_in_stock key leaves 0.0 or 0 respectively, the same value a zero
	 * in the payload would give.
	 */
	@SerializedName("stock_qty")
	private double stockQty;
	@SerializedName("activity_icon")
	private String activityIcon;
	@SerializedName("url_path")
	private String urlPath;
	
	/**
	 * Gson uses this no-argument constructor to create the object before setting its fields.
	 */
	public GoodsRecommend() {

	}

	/**
	 * All 16 arguments are stored exactly as given. price is the String seventh argument and
	 * prices the double tenth, so swapping those two fails to compile. Swapping any two Strings,
	 * such as store and storeUrl, compiles silently.
	 */
	public GoodsRecommend(String country, String store, String storeUrl,
			String product, String productImg,
			String productUrl, String price, int providerId,
			String foreignPriceSymbol, double prices,
			double originalPrice, String countryName,
			int isInStock, double stockQty, String activityIcon,
			String urlPath) {
		super();
		this.country = country;
		this.store =store;
		this.storeUrl = storeUrl;
		this.product = product;
		this.productImg = productImg;
		this.productUrl = productUrl;
		this.price = price;
		this.providerId = providerId;
		this.foreignPriceSymbol = foreignPriceSymbol;
		this.prices = prices;
		this.originalPrice = originalPrice;
		this.countryName = countryName;
		this.isInStock = isInStock;
		this.stockQty = stockQty;
		this.activityIcon = activityIcon;
		this.urlPath = urlPath;
	}

	public String getActivityIcon() {
		return activityIcon;
	}

	public String getCountry() {
		return country;
	}

	public String getCountryName() {
		return countryName;
	}

	public String getForeignPriceSymbol() {
		return foreignPriceSymbol;
	}

	public int getIsInStock() {
		return isInStock;
	}

	public double getOriginalPrice() {
		return originalPrice;
	}

	public String getPrice() {
		return price;
	}

	public double getPrices() {
		return prices;
	}

	public String getProduct() {
		return product;
	}

	public String getProductImg() {
		return productImg;
	}

	public String getProductUrl() {
		return productUrl;
	}

	public int getProviderId() {
		return providerId;
	}

	public double getStockQty() {
		return stockQty;
	}

	public String getStore() {
		return store;
	}

	public String getStoreUrl() {
		return storeUrl;
	}

	public String getUrlPath() {
		return this.urlPath;
	}

	public void setActivityIcon(String activityIcon) {
		this.activityIcon = activityIcon;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public void setCountryName(String countryName) {
		this.countryName = countryName;
	}

	public void setForeignPriceSymbol(String foreignPriceSymbol) {
		this.foreignPriceSymbol = foreignPriceSymbol;
	}

	public void setIsInStock(int isInStock) {
		this.isInStock = isInStock;
	}

	public void setOriginalPrice(double originalPrice) {
		this.originalPrice = originalPrice;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setPrices(double prices) {
		this.prices = prices;
	}

	public void setProduct(String product) {
		this.product = product;
	}

	public void setProductImg(String productImg) {
		this.productImg = productImg;
	}

	public void setProductUrl(String productUrl) {
		this.productUrl = productUrl;
	}

	public void setProviderId(int providerId) {
		this.providerId = providerId;
	}

	public void setStockQty(double stockQty) {
		this.stockQty = stockQty;
	}

	public void setStore(String store) {
		this.store = store;
	}

	public void setStoreUrl(String storeUrl) {
		this.storeUrl = storeUrl;
	}

	public void setUrlPath(String urlPath) {
		this.urlPath = urlPath;
	}

}
