/*
 * Holds one product record, filled either by Gson from a JSON object or by hand through the
 * 31-argument constructor. The @SerializedName keys link snake_case payload keys to camelCase
 * fields. Every getter and setter reads or stores a field as is, with no checking or conversion,
 * and instances share no state. No call order is needed beyond building the object before reading
 * it.
 */
package com.welritor.haituncun.entity;

import com.google.gson.annotations.SerializedName;

public class Goods {
	/**
	 * Annotated fields are read from the key named in their annotation. Unannotated ones, such as
	 * image, name, price and symbol, are read under Gson's default naming from a key spelled
	 * exactly like the field.
	 */
	@SerializedName("currency_code")
    private String currencyCode;
	@SerializedName("original_price")
    private double originalPrice;
	@SerializedName("country_of_filter")
    private int countryOfFilter;
	@SerializedName("split_order")
    private int splitOrder;
    private String image;
    @SerializedName("image_url")
    private String imageUrl;
    @SerializedName("small_image")
    private String smallImage;
    private String name;
    private double price;
    @SerializedName("final_price")
    private double finalPrice;
    @SerializedName("special_price")
    private double specialPrice;
    @SerializedName("foreign_price")
    private double foreignPrice;
    @SerializedName("original_special_price")
    private double originalSpecialPrice;
    @SerializedName("foreign_price_symbol")
    private String foreignPriceSymbol;
    private String symbol;
    @SerializedName("country_of_manufacture")
    private String countryOfManufacture;
    @SerializedName("country_of_shipments")
    private String countryOfShipments;
    @SerializedName("country_name")
    private String countryName;
    private String country;
    @SerializedName("entity_id")
    private int id;
    @SerializedName("big_image")
    private String bigImage;
    @SerializedName("provider_id")
    private int providerId;
    private String provider;
    @SerializedName("url_path")
    private String urlPath;
    @SerializedName("stock_qty")
    private double stockQty;
    @SerializedName("is_in_stock")
    private int isInStock;
    @SerializedName("activity_icon")
    private String activityIcon;
    @SerializedName("type_id")
    private String typeId;
    @SerializedName("seckill_price")
    private double seckillPrice;
    @SerializedName("is_stock")
    private int isStock; 
    @SerializedName("promotion_icon")
    private String  promotion_icon;
    

    /**
     * Gson uses this no-argument constructor to create an instance before filling fields by
     * reflection. Without it, Gson would allocate objects without running any constructor.
     */
    public Goods() {

    }

    /**
     * Arguments are positional and many share a type, so swapping two doubles or two Strings
     * compiles silently. The seckill_price parameter goes to seckillPrice, and promotion_icon goes
     * to the field of the same name. Values are stored exactly as passed, with no null checks.
     */
    public Goods(String currencyCode, double originalPrice,
                 int countryOfFilter, int splitOrder, String image,
                 String imageUrl, String smallImage, String name, double price,double finalPrice,double specialPrice,double foreignPrice,double originalSpecialPrice, String foreignPriceSymbol,
                 String symbol,String countryOfManufacture,String countryOfShipments,String countryName,String country,int id,String bigImage,
                 int providerId,String provider,String urlPath,double stockQty,int isInStock, String activityIcon,String typeId,double seckill_price,int isStock,String promotion_icon) {
        super();
        this.currencyCode = currencyCode;
        this.originalPrice = originalPrice;
        this.countryOfFilter = countryOfFilter;
        this.splitOrder = splitOrder;
        this.image = image;
        this.imageUrl = imageUrl;
        this.smallImage = smallImage;
        this.name = name;
        this.price = price;
        this.finalPrice = finalPrice;
        this.specialPrice = specialPrice;
        this.foreignPrice = foreignPrice;
        this.originalSpecialPrice = originalSpecialPrice;
        this.foreignPriceSymbol = foreignPriceSymbol;
        this.symbol = symbol;
        this.countryOfManufacture = countryOfManufacture;
        this.countryOfShipments = countryOfShipments;
        this.countryName = countryName;
        this.country = country;
        this.id = id;
        this.bigImage = bigImage;
        this.providerId = providerId;
        this.provider = provider;
        this.urlPath = urlPath;
        this.stockQty = stockQty;
        this.isInStock = isInStock;
        this.activityIcon = activityIcon;
        this.typeId = typeId;
        this.seckillPrice = seckill_price;
        this.isStock = isStock;
        this.promotion_icon = promotion_icon;
    }
    
    public String getActivityIcon() {
		return activityIcon;
	}

    public String getBigImage() {
        return bigImage;
    }

    public String getCountry() {
        return country;
    }
    
    public String getCountryName() {
        return countryName;
    }

    public  int getCountryOfFilter() {
        return countryOfFilter;
    }

    public String getCountryOfManufacture() {
        return countryOfManufacture;
    }

    public String getCountryOfShipments() {
        return countryOfShipments;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public double getFinalPrice() {
        return finalPrice;
    }

    public double getForeignPrice() {
        return foreignPrice;
    }

    public String getForeignPriceSymbol() {
        return foreignPriceSymbol;
    }

	public int getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public  int getIsInStock() {
        return isInStock;
    }
    
    public int getIsStock() {
        return isStock;
    }

    public String getName() {
        return name;
    }

    public double getOriginalPrice() {
        return originalPrice;
    }

    public double getOriginalSpecialPrice() {
        return originalSpecialPrice;
    }

    public double getPrice() {
        return price;
    }
    
    public String getPromotion_icon(){
    	return promotion_icon;
    }

    public String getProvider() {
        return provider;
    }

    public int getProviderId() {
        return providerId;
    }

    
    public double getSeckillPrice() {
		return seckillPrice;
	}

    public String getSmallImage() {
        return smallImage;
    }

    public double getSpecialPrice() {
        return specialPrice;
    }

    public int getSplitOrder() {
        return splitOrder;
    }

    public double getStockQty() {
        return stockQty;
    }

    public String getSymbol() {
        return symbol;
    }

    public String getTypeId() {
        return typeId;
    }

    public String getUrlPath() {
        return urlPath;
    }

    public void setActivityIcon(String activityIcon) {
		this.activityIcon = activityIcon;
	}

    public void setBigImage(String bigImage) {
        this.bigImage = bigImage;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public  void setCountryOfFilter(int countryOfFilter) {
        this.countryOfFilter = countryOfFilter;
    }

    public void setCountryOfManufacture(String countryOfManufacture) {
        this.countryOfManufacture = countryOfManufacture;
    }

    public void setCountryOfShipments(String countryOfShipments) {
        this.countryOfShipments = countryOfShipments;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public void setFinalPrice(double finalPrice) {
        this.finalPrice = finalPrice;
    }

    public void setForeignPrice(double foreignPrice) {
        this.foreignPrice = foreignPrice;
    }

    public void setForeignPriceSymbol(String foreignPriceSymbol) {
        this.foreignPriceSymbol = foreignPriceSymbol;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setIsInStock(int isInStock) {
        this.isInStock = isInStock;
    }

    public void setIsStock(int isStock) {
        this.isStock = isStock;
    }
    
    public void setName(String name) {
        this.name = name;
    }

    public void setOriginalPrice(double originalPrice) {
        this.originalPrice = originalPrice;
    }

    public void setOriginalSpecialPrice(double originalSpecialPrice) {
        this.originalSpecialPrice = originalSpecialPrice;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setPromotion_icon(String promotion_icon){
    	this.promotion_icon = promotion_icon;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public void setProviderId(int providerId) {
        this.providerId = providerId;
    }

    public void setSeckillPrice(double seckillPrice) {
		this.seckillPrice = seckillPrice;
	}

    public void setSmallImage(String smallImage) {
        this.smallImage = smallImage;
    }

    public void setSpecialPrice(double specialPrice) {
        this.specialPrice = specialPrice;
    }

    public void setSplitOrder(int splitOrder) {
        this.splitOrder = splitOrder;
    }

    public void setStockQty(double stockQty) {
        this.stockQty = stockQty;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public void setUrlPath(String urlPath) {
        this.urlPath = urlPath;
    }
}
