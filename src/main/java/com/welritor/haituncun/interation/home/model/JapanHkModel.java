/*
 * Holds a parsed recommendation response: a named section with a list of stores, each with its own
 * products and tabs. JapanHkRepository passes JapanHkModel.class to the request call and gets back
 * a filled instance, which it hands to the parser; list adapters later read the products. Every
 * member is a plain getter or setter with no checks or copies, so lists are shared by reference,
 * and any field that was never set reads null, or 0 for the int.
 */
package com.welritor.haituncun.interation.home.model;

import java.util.List;

public class JapanHkModel {
    private String name;
    /**
     * Stays null until set; nothing here puts an empty list in its place, so readers must check
     * for null.
     */
    private List<StoresBean> stores;

    public String getName() {
        return name;
    }

    public List<StoresBean> getStores() {
        return stores;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStores(List<StoresBean> stores) {
        this.stores = stores;
    }

    /**
     * A single store entry with its image URLs, a product list and a tab list.
     */
    public static class StoresBean {
        private String aggImageUrl;
        /**
         * ProductsBean and TabsBean each have their own entity_id field as well; nothing in these
         * classes links the three values.
         */
        private String entity_id;
        private String image_url;
        private String name;
        private String tailImageUrl;
        /**
         * The element type inherits the public tag field from JapanModel, and ProductListAdapter
         * reads that field to choose a row's view type.
         */
        private List<ProductsBean> products;
        private List<TabsBean> tabs;


        public String getAggImageUrl() {
            return aggImageUrl;
        }

        public String getEntity_id() {
            return entity_id;
        }

        public String getImage_url() {
            return image_url;
        }

        public String getName() {
            return name;
        }

        public List<ProductsBean> getProducts() {
            return products;
        }

        public List<TabsBean> getTabs() {
            return tabs;
        }

        public String getTailImageUrl() {
            return tailImageUrl;
        }

        public void setAggImageUrl(String aggImageUrl) {
            this.aggImageUrl = aggImageUrl;
        }

        public void setEntity_id(String entity_id) {
            this.entity_id = entity_id;
        }

        public void setImage_url(String image_url) {
            this.image_url = image_url;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setProducts(List<ProductsBean> products) {
            this.products = products;
        }

        public void setTabs(List<TabsBean> tabs) {
            this.tabs = tabs;
        }

        public void setTailImageUrl(String tailImageUrl) {
            this.tailImageUrl = tailImageUrl;
        }

        /**
         * Extends JapanModel to carry the inherited public tag field, which has no accessor and
         * defaults to 0. A tag of 2 makes the product adapters report view type 2, and any other
         * value gives 0.
         */
        public static class ProductsBean extends JapanModel{
            private String country;
            private String country_of_filter;
            private String description;
            private String entity_id;
            private String image_url;
            /**
             * Prices are stored as strings exactly as set, so any arithmetic or formatting has to
             * parse them first; nothing here checks for null or non-numeric text.
             */
            private String msrp;
            private String name;
            private String original_price;
            private String split_order;
            private String sub_title;
            private String target_url;
            private String title;
            /**
             * Because this is a primitive int, it reads 0 when never set, unlike the String
             * fields, which read null. It is separate from the inherited tag.
             */
            private int type;

            public String getCountry() {
                return country;
            }

            public String getCountry_of_filter() {
                return country_of_filter;
            }

            public String getDescription() {
                return description;
            }

            public String getEntity_id() {
                return entity_id;
            }

            public String getImage_url() {
                return image_url;
            }

            public String getMsrp() {
                return msrp;
            }

            public String getName() {
                return name;
            }

            public String getOriginal_price() {
                return original_price;
            }

            public String getSplit_order() {
                return split_order;
            }

            public String getSub_title() {
                return sub_title;
            }

            public String getTarget_url() {
                return target_url;
            }

            public String getTitle() {
                return title;
            }

            public int getType() {
                return type;
            }

            public void setCountry(String country) {
                this.country = country;
            }

            public void setCountry_of_filter(String country_of_filter) {
                this.country_of_filter = country_of_filter;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public void setEntity_id(String entity_id) {
                this.entity_id = entity_id;
            }

            public void setImage_url(String image_url) {
                this.image_url = image_url;
            }

            public void setMsrp(String msrp) {
                this.msrp = msrp;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setOriginal_price(String original_price) {
                this.original_price = original_price;
            }

            public void setSplit_order(String split_order) {
                this.split_order = split_order;
            }

            public void setSub_title(String sub_title) {
                this.sub_title = sub_title;
            }

            public void setTarget_url(String target_url) {
                this.target_url = target_url;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setType(int type) {
                this.type = type;
            }
        }

        /**
         * A tab entry under a store, holding only string ids and a display name.
         */
        public static class TabsBean {
            private String category_id;
            private String entity_id;
            private String name;
            private String recommend_id;

            public String getCategory_id() {
                return category_id;
            }

            public String getEntity_id() {
                return entity_id;
            }

            public String getName() {
                return name;
            }

            public String getRecommend_id() {
                return recommend_id;
            }

            public void setCategory_id(String category_id) {
                this.category_id = category_id;
            }

            public void setEntity_id(String entity_id) {
                this.entity_id = entity_id;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setRecommend_id(String recommend_id) {
                this.recommend_id = recommend_id;
            }
        }
    }
}
