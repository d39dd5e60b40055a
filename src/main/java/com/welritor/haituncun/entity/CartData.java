/*
 * CartData mirrors a cart response in three nested levels. Gson fills them by matching each
 * snake_case field to the JSON key with the same spelling: the cart-wide totals here, one
 * GroupBean per entry in "group", and one ItemsBean per entry in each group's "items". Money,
 * weights and most ids arrive as Strings and selection states as ints. No class here computes or
 * checks anything, so every total and count is exactly what was parsed, and setters change only
 * the single field they name.
 */
package com.welritor.haituncun.entity;

import java.util.List;

public class CartData {
    /**
     * Plain ints: a missing key leaves 0, which cannot be told apart from a real zero.
     */
    private int checked_count;
    private int total_count;
    /**
     * The amount fields are text, so any arithmetic needs parsing first. Double.parseDouble, for
     * example, throws NumberFormatException on null or on text containing a currency symbol, which
     * is carried separately in currency_symbol.
     */
    private String total_amount;
    private String grand_total;
    private String shipping_amount;
    private String currency_symbol;
    /**
     * An int, not a boolean. Gson's int adapter rejects a JSON true or false with a
     * JsonSyntaxException, so this key must arrive as a number.
     */
    private int is_all_checked;
    private String discount_amount;
    private String top_tips;
    /**
     * Stays null rather than empty when the response has no "group" key, so iterating it needs a
     * null check.
     */
    private List<GroupBean> group;

    public int getChecked_count() {
        return checked_count;
    }

    public String getCurrency_symbol() {
        return currency_symbol;
    }

    public String getDiscount_amount() {
        return discount_amount;
    }

    public String getGrand_total() {
        return grand_total;
    }

    /**
     * Returns the list held by this object; sorting or removing through it changes the cart data
     * in place.
     */
    public List<GroupBean> getGroup() {
        return group;
    }

    public int getIs_all_checked() {
        return is_all_checked;
    }

    public String getShipping_amount() {
        return shipping_amount;
    }

    public String getTop_tips() {
        return top_tips;
    }

    public String getTotal_amount() {
        return total_amount;
    }

    public int getTotal_count() {
        return total_count;
    }

    public void setChecked_count(int checked_count) {
        this.checked_count = checked_count;
    }

    public void setCurrency_symbol(String currency_symbol) {
        this.currency_symbol = currency_symbol;
    }

    public void setDiscount_amount(String discount_amount) {
        this.discount_amount = discount_amount;
    }

    public void setGrand_total(String grand_total) {
        this.grand_total = grand_total;
    }

    public void setGroup(List<GroupBean> group) {
        this.group = group;
    }

    /**
     * Setting this does not touch any group's is_store_checked or any item's checked; the levels
     * stay as parsed unless each is set separately.
     */
    public void setIs_all_checked(int is_all_checked) {
        this.is_all_checked = is_all_checked;
    }

    public void setShipping_amount(String shipping_amount) {
        this.shipping_amount = shipping_amount;
    }

    public void setTop_tips(String top_tips) {
        this.top_tips = top_tips;
    }

    public void setTotal_amount(String total_amount) {
        this.total_amount = total_amount;
    }

    public void setTotal_count(int total_count) {
        this.total_count = total_count;
    }

    /**
     * One entry of the cart's group list. It has its own counts, amounts, tax and tip texts, and
     * its own item list. It is static nested so Gson can build it without an outer CartData.
     */
    public static class GroupBean {
        private int total_count;
        private int checked_count;
        /**
         * Int flag read from JSON like is_all_checked, with the same rule that a JSON boolean
         * fails to parse.
         */
        private int is_store_checked;
        /**
         * An int here but a String in ItemsBean. Matching an item to its group therefore needs a
         * conversion, for example String.valueOf(group.getStore_id()).equals(item.getStore_id()).
         */
        private int store_id;
        private String store_name;
        private String store_url;
        private String shipping_amount;
        private String grand_total;
        private String country;
        /**
         * tax_type is numeric while tax_amount below is text, so the two need different handling.
         */
        private int tax_type;
        private String tax_amount;
        private String bottom_tips;
        /**
         * Weight is text too, the same as each item's weight, so it must be parsed before summing
         * or comparing.
         */
        private String total_weight;
        private String shipping_origin;
        private String top_tips;
        private String buy_limit_tips;
        /**
         * Null when the group has no "items" key.
         */
        private List<ItemsBean> items;

        public String getBottom_tips() {
            return bottom_tips;
        }

        public String getBuy_limit_tips() {
            return buy_limit_tips;
        }

        public int getChecked_count() {
            return checked_count;
        }

        public String getCountry() {
            return country;
        }

        public String getGrand_total() {
            return grand_total;
        }

        public int getIs_store_checked() {
            return is_store_checked;
        }

        /**
         * Returns the live item list; changes through it alter this group directly.
         */
        public List<ItemsBean> getItems() {
            return items;
        }

        public String getShipping_amount() {
            return shipping_amount;
        }

        public String getShipping_origin() {
            return shipping_origin;
        }

        public int getStore_id() {
            return store_id;
        }

        public String getStore_name() {
            return store_name;
        }

        public String getStore_url() {
            return store_url;
        }

        public String getTax_amount() {
            return tax_amount;
        }

        public int getTax_type() {
            return tax_type;
        }

        public String getTop_tips() {
            return top_tips;
        }

        public int getTotal_count() {
            return total_count;
        }

        public String getTotal_weight() {
            return total_weight;
        }

        public void setBottom_tips(String bottom_tips) {
            this.bottom_tips = bottom_tips;
        }

        public void setBuy_limit_tips(String buy_limit_tips) {
            this.buy_limit_tips = buy_limit_tips;
        }

        /**
         * Changing this count does not update the cart-level checked_count or any item's checked
         * value.
         */
        public void setChecked_count(int checked_count) {
            this.checked_count = checked_count;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public void setGrand_total(String grand_total) {
            this.grand_total = grand_total;
        }

        public void setIs_store_checked(int is_store_checked) {
            this.is_store_checked = is_store_checked;
        }

        public void setItems(List<ItemsBean> items) {
            this.items = items;
        }

        public void setShipping_amount(String shipping_amount) {
            this.shipping_amount = shipping_amount;
        }

        public void setShipping_origin(String shipping_origin) {
            this.shipping_origin = shipping_origin;
        }

        public void setStore_id(int store_id) {
            this.store_id = store_id;
        }

        public void setStore_name(String store_name) {
            this.store_name = store_name;
        }

        public void setStore_url(String store_url) {
            this.store_url = store_url;
        }

        public void setTax_amount(String tax_amount) {
            this.tax_amount = tax_amount;
        }

        public void setTax_type(int tax_type) {
            this.tax_type = tax_type;
        }

        public void setTop_tips(String top_tips) {
            this.top_tips = top_tips;
        }

        public void setTotal_count(int total_count) {
            this.total_count = total_count;
        }

        public void setTotal_weight(String total_weight) {
            this.total_weight = total_weight;
        }

        /**
         * One line in a group. Each field maps to the JSON key of the same name, and prices, ids,
         * tax rate and weight are kept as text.
         */
        public static class ItemsBean {
            /**
             * item_id and product_id are Strings, unlike GroupBean's int store_id; compare them as
             * text.
             */
            private String item_id;
            private String name;
            private String sku;
            /**
             * qty and status are ints, so a missing key reads as 0.
             */
            private int qty;
            private String image_url;
            private int status;
            private String product_type;
            /**
             * price, original_price, final_price, special_price, original_special_price,
             * finance_price and row_total are separate texts from the response; none is derived
             * from another here.
             */
            private String price;
            private String weight;
            private String original_price;
            private String row_total;
            private String single_promotion;
            private String store_id;
            /**
             * An int selection flag that follows the same number-only rule as is_store_checked and
             * is_all_checked.
             */
            private int checked;
            private String product_id;
            private String url;
            private String order_group;
            private String split_order;
            private String final_price;
            private String tax_rate;
            private String finance_price;
            private String special_price;
            private String original_special_price;
            /**
             * buy_limit is numeric, while buy_limit_tips is display text parallel to the
             * group-level tip of the same name.
             */
            private int buy_limit;
            private String buy_limit_tips;
            /**
             * Declared as List<?>, so Gson builds elements with its generic mapping: JSON objects
             * become maps and numbers become Double. Callers must cast to match.
             */
            private List<?> cart_promotion;
            private List<?> gift_list;
            private List<?> child;

            public int getBuy_limit() {
                return buy_limit;
            }

            public String getBuy_limit_tips() {
                return buy_limit_tips;
            }

            /**
             * Returns the raw wildcard list, so its elements need casting before use.
             */
            public List<?> getCart_promotion() {
                return cart_promotion;
            }

            public int getChecked() {
                return checked;
            }

            public List<?> getChild() {
                return child;
            }

            public String getFinal_price() {
                return final_price;
            }

            public String getFinance_price() {
                return finance_price;
            }

            public List<?> getGift_list() {
                return gift_list;
            }

            public String getImage_url() {
                return image_url;
            }

            public String getItem_id() {
                return item_id;
            }

            public String getName() {
                return name;
            }

            public String getOrder_group() {
                return order_group;
            }

            public String getOriginal_price() {
                return original_price;
            }

            public String getOriginal_special_price() {
                return original_special_price;
            }

            public String getPrice() {
                return price;
            }

            public String getProduct_id() {
                return product_id;
            }

            public String getProduct_type() {
                return product_type;
            }

            public int getQty() {
                return qty;
            }

            public String getRow_total() {
                return row_total;
            }

            public String getSingle_promotion() {
                return single_promotion;
            }

            public String getSku() {
                return sku;
            }

            public String getSpecial_price() {
                return special_price;
            }

            public String getSplit_order() {
                return split_order;
            }

            public int getStatus() {
                return status;
            }

            public String getStore_id() {
                return store_id;
            }

            public String getTax_rate() {
                return tax_rate;
            }

            public String getUrl() {
                return url;
            }

            public String getWeight() {
                return weight;
            }

            /**
             * Setters change only this item. Totals, counts and row_total on the item, group or
             * cart are not recomputed.
             */
            public void setBuy_limit(int buy_limit) {
                this.buy_limit = buy_limit;
            }

            public void setBuy_limit_tips(String buy_limit_tips) {
                this.buy_limit_tips = buy_limit_tips;
            }

            public void setCart_promotion(List<?> cart_promotion) {
                this.cart_promotion = cart_promotion;
            }

            /**
             * Changing checked leaves the group's and cart's checked_count as they were.
             */
            public void setChecked(int checked) {
                this.checked = checked;
            }

            public void setChild(List<?> child) {
                this.child = child;
            }

            public void setFinal_price(String final_price) {
                this.final_price = final_price;
            }

            public void setFinance_price(String finance_price) {
                this.finance_price = finance_price;
            }

            public void setGift_list(List<?> gift_list) {
                this.gift_list = gift_list;
            }

            public void setImage_url(String image_url) {
                this.image_url = image_url;
            }

            public void setItem_id(String item_id) {
                this.item_id = item_id;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setOrder_group(String order_group) {
                this.order_group = order_group;
            }

            public void setOriginal_price(String original_price) {
                this.original_price = original_price;
            }

            public void setOriginal_special_price(String original_special_price) {
                this.original_special_price = original_special_price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public void setProduct_id(String product_id) {
                this.product_id = product_id;
            }

            public void setProduct_type(String product_type) {
                this.product_type = product_type;
            }

            /**
             * Changing qty does not recompute row_total or any group or cart amount.
             */
            public void setQty(int qty) {
                this.qty = qty;
            }

            public void setRow_total(String row_total) {
                this.row_total = row_total;
            }

            public void setSingle_promotion(String single_promotion) {
                this.single_promotion = single_promotion;
            }

            public void setSku(String sku) {
                this.sku = sku;
            }

            public void setSpecial_price(String special_price) {
                this.special_price = special_price;
            }

            public void setSplit_order(String split_order) {
                this.split_order = split_order;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public void setStore_id(String store_id) {
                this.store_id = store_id;
            }

            public void setTax_rate(String tax_rate) {
                this.tax_rate = tax_rate;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public void setWeight(String weight) {
                this.weight = weight;
            }
        }
    }
}
