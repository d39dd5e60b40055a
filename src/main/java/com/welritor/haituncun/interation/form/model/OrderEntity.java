/*
 * Holds an order payload as a tree of mutable beans. The top object carries one address, one cart,
 * one points record and a list of payment method strings. The cart holds groups, and each group
 * holds line items. Every class only stores and returns values, with a getter and setter per
 * field, so nothing checks, copies or recomputes them; cart-level totals are independent of the
 * group and item figures. Money and price values are Strings, while counts and flags are ints.
 */
package com.welritor.haituncun.interation.form.model;

import java.util.List;

/**
 * Extends BasOrderModel, so an instance can be held wherever that base type is expected, alongside
 * OrderTitleModel rows and cart line items.
 */
public class OrderEntity extends BasOrderModel {

    /**
     * Null until setAddress is called, since no constructor initialises any of the four fields;
     * callers must null-check before walking into the nested beans.
     */
    private AddressBean address;
    private CartBean cart;
    private PointsBean points;
    /**
     * Stored and returned by reference, so the getter hands back the same list and changes made
     * through it are visible in this object.
     */
    private List<String> payment_method;

    public AddressBean getAddress() {
        return address;
    }

    public CartBean getCart() {
        return cart;
    }

    public PointsBean getPoints() {
        return points;
    }

    /**
     * The accessor keeps the field's underscore, so the JavaBeans property name is payment_method
     * rather than paymentMethod; the same holds for every underscored accessor in these beans.
     */
    public List<String> getPayment_method() {
        return payment_method;
    }

    public void setAddress(AddressBean address) {
        this.address = address;
    }

    public void setCart(CartBean cart) {
        this.cart = cart;
    }

    public void setPoints(PointsBean points) {
        this.points = points;
    }

    public void setPayment_method(List<String> payment_method) {
        this.payment_method = payment_method;
    }

    /**
     * A static nested class, so it can be created without an OrderEntity instance. Its simple name
     * matches WaitPayEntity.AddressBean, which has different fields (an int entity_id and a
     * country_id), so code that uses both must qualify one of them.
     */
    public static class AddressBean {

        /**
         * Kept as a String rather than a boolean; this class gives its content no meaning.
         */
        private String default_shipping;
        private String firstname;
        private String email;
        private String postcode;
        private String identity;
        private String telephone;

        private String city;
        private String region;
        private String street;
        /**
         * A String here, whereas WaitPayEntity.AddressBean keeps entity_id as an int.
         */
        private String entity_id;
        private String county;

        public void setDefault_shipping(String default_shipping) {
            this.default_shipping = default_shipping;
        }

        public void setFirstname(String firstname) {
            this.firstname = firstname;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public void setPostcode(String postcode) {
            this.postcode = postcode;
        }

        public void setIdentity(String identity) {
            this.identity = identity;
        }

        public void setTelephone(String telephone) {
            this.telephone = telephone;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setRegion(String region) {
            this.region = region;
        }

        public void setStreet(String street) {
            this.street = street;
        }

        public void setEntity_id(String entity_id) {
            this.entity_id = entity_id;
        }

        public void setCounty(String county) {
            this.county = county;
        }

        public String getDefault_shipping() {
            return default_shipping;
        }

        public String getFirstname() {
            return firstname;
        }

        public String getEmail() {
            return email;
        }

        public String getPostcode() {
            return postcode;
        }

        public String getIdentity() {
            return identity;
        }

        public String getTelephone() {
            return telephone;
        }

        public String getCity() {
            return city;
        }

        public String getRegion() {
            return region;
        }

        public String getStreet() {
            return street;
        }

        public String getEntity_id() {
            return entity_id;
        }

        public String getCounty() {
            return county;
        }
    }

    /**
     * Cart summary plus its groups. The totals here are stored exactly as given: nothing sums
     * group grand_total or item row_total into this grand_total, so a caller who changes one level
     * must update the others itself.
     */
    public static class CartBean {

        private String currency_symbol;
        /**
         * int fields cannot hold null and default to 0 until set, so a missing count reads the
         * same as zero.
         */
        private int total_count;
        /**
         * Amounts are Strings, so arithmetic needs parsing first, and the text keeps whatever
         * formatting it was set with; currency_symbol is held apart from these figures.
         */
        private String total_amount;
        private String grand_total;
        private String discount_amount;
        private String shipping_amount;
        /**
         * Cart-level tip text; GroupBean has its own top_tips field, and the two are not linked.
         */
        private String top_tips;
        private int checked_count;
        /**
         * Selection state held as an int, not a boolean, defaulting to 0; nothing ties it to
         * checked_count or to the items' checked values.
         */
        private int is_all_checked;
        /**
         * Null until set; the getter returns the same list instance that was passed to setGroup.
         */
        private List<GroupBean> group;

        public void setCurrency_symbol(String currency_symbol) {
            this.currency_symbol = currency_symbol;
        }

        public void setTotal_count(int total_count) {
            this.total_count = total_count;
        }

        public void setTotal_amount(String total_amount) {
            this.total_amount = total_amount;
        }

        public void setGrand_total(String grand_total) {
            this.grand_total = grand_total;
        }

        public void setDiscount_amount(String discount_amount) {
            this.discount_amount = discount_amount;
        }

        public void setShipping_amount(String shipping_amount) {
            this.shipping_amount = shipping_amount;
        }

        public void setTop_tips(String top_tips) {
            this.top_tips = top_tips;
        }

        public void setChecked_count(int checked_count) {
            this.checked_count = checked_count;
        }

        public void setIs_all_checked(int is_all_checked) {
            this.is_all_checked = is_all_checked;
        }

        public void setGroup(List<GroupBean> group) {
            this.group = group;
        }

        public String getCurrency_symbol() {
            return currency_symbol;
        }

        public int getTotal_count() {
            return total_count;
        }

        public String getTotal_amount() {
            return total_amount;
        }

        public String getGrand_total() {
            return grand_total;
        }

        public String getDiscount_amount() {
            return discount_amount;
        }

        public String getShipping_amount() {
            return shipping_amount;
        }

        public String getTop_tips() {
            return top_tips;
        }

        public int getChecked_count() {
            return checked_count;
        }

        public int getIs_all_checked() {
            return is_all_checked;
        }

        public List<GroupBean> getGroup() {
            return group;
        }

        /**
         * One group of line items tied to a store_id, with its own counts, tax, shipping and
         * weight figures, none of them derived from its items.
         */
        public static class GroupBean {

            /**
             * An int here, but ItemsBean.store_id is a String, so matching an item to its group
             * needs a conversion, e.g. comparing String.valueOf(12) with "12".
             */
            private int store_id;
            private String store_url;
            private String store_name;
            /**
             * Per-group selection state as an int; nothing keeps it consistent with is_all_checked
             * or with the items' checked fields.
             */
            private int is_store_checked;
            private String top_tips;
            private String bottom_tips;
            private String buy_limit_tips;
            private String country;
            private String shipping_origin;
            /**
             * A numeric code for which this class defines no constants.
             */
            private int tax_type;
            private int total_count;
            private int checked_count;
            private String grand_total;
            private String tax_amount;
            private String shipping_amount;
            /**
             * Text like the items' weight field; it is not summed from the items here.
             */
            private String total_weight;
            /**
             * Null until set; the element type is the nested ItemsBean below, not WaitPayEntity's
             * ItemsBean.
             */
            private List<ItemsBean> items;

            public void setStore_id(int store_id) {
                this.store_id = store_id;
            }

            public void setStore_url(String store_url) {
                this.store_url = store_url;
            }

            public void setStore_name(String store_name) {
                this.store_name = store_name;
            }

            public void setIs_store_checked(int is_store_checked) {
                this.is_store_checked = is_store_checked;
            }

            public void setTop_tips(String top_tips) {
                this.top_tips = top_tips;
            }

            public void setBottom_tips(String bottom_tips) {
                this.bottom_tips = bottom_tips;
            }

            public void setBuy_limit_tips(String buy_limit_tips) {
                this.buy_limit_tips = buy_limit_tips;
            }

            public void setCountry(String country) {
                this.country = country;
            }

            public void setShipping_origin(String shipping_origin) {
                this.shipping_origin = shipping_origin;
            }

            public void setTax_type(int tax_type) {
                this.tax_type = tax_type;
            }

            public void setTotal_count(int total_count) {
                this.total_count = total_count;
            }

            public void setChecked_count(int checked_count) {
                this.checked_count = checked_count;
            }

            public void setGrand_total(String grand_total) {
                this.grand_total = grand_total;
            }

            public void setTax_amount(String tax_amount) {
                this.tax_amount = tax_amount;
            }

            public void setShipping_amount(String shipping_amount) {
                this.shipping_amount = shipping_amount;
            }

            public void setTotal_weight(String total_weight) {
                this.total_weight = total_weight;
            }

            public void setItems(List<ItemsBean> items) {
                this.items = items;
            }

            public int getStore_id() {
                return store_id;
            }

            public String getStore_url() {
                return store_url;
            }

            public String getStore_name() {
                return store_name;
            }

            public int getIs_store_checked() {
                return is_store_checked;
            }

            public String getTop_tips() {
                return top_tips;
            }

            public String getBottom_tips() {
                return bottom_tips;
            }

            public String getBuy_limit_tips() {
                return buy_limit_tips;
            }

            public String getCountry() {
                return country;
            }

            public String getShipping_origin() {
                return shipping_origin;
            }

            public int getTax_type() {
                return tax_type;
            }

            public int getTotal_count() {
                return total_count;
            }

            public int getChecked_count() {
                return checked_count;
            }

            public String getGrand_total() {
                return grand_total;
            }

            public String getTax_amount() {
                return tax_amount;
            }

            public String getShipping_amount() {
                return shipping_amount;
            }

            public String getTotal_weight() {
                return total_weight;
            }

            public List<ItemsBean> getItems() {
                return items;
            }

            /**
             * Line item. Unlike the cart and group beans, it extends BasOrderModel, as
             * OrderTitleModel does, so items and store title rows can share one list typed to the
             * base class.
             */
            public static class ItemsBean extends BasOrderModel {

                private String item_id;
                /**
                 * Several price variants sit side by side as Strings (original, original special,
                 * final, special, plain and finance price); none is derived from another in this
                 * class.
                 */
                private String original_price;
                private String original_special_price;
                private String final_price;
                private String tax_rate;
                private String weight;
                private String sku;
                /**
                 * qty is an int while row_total is a String that is never computed here; e.g. qty
                 * 3 with price "9.90" leaves row_total as whatever was last set, not "29.70".
                 */
                private int qty;
                private int checked;
                private String special_price;
                /**
                 * Nothing here compares qty with buy_limit, so setQty accepts any value, including
                 * one above the limit; buy_limit_tips is independent text.
                 */
                private int buy_limit;
                private String order_group;
                private String image_url;
                private String price;
                private String split_order;
                private String product_type;
                private String finance_price;
                private String buy_limit_tips;
                private String single_promotion;
                private String row_total;
                private String name;
                /**
                 * A String, unlike the int store_id of the enclosing GroupBean.
                 */
                private String store_id;
                private String url;
                private String product_id;
                /**
                 * A numeric code for which this class defines no constants.
                 */
                private int status;
                /**
                 * Wildcard lists: elements come back as Object, and through these references
                 * callers can read elements but cannot add non-null ones.
                 */
                private List<?> child;
                private List<?> cart_promotion;
                private List<?> gift_list;

                public void setItem_id(String item_id) {
                    this.item_id = item_id;
                }

                public void setOriginal_price(String original_price) {
                    this.original_price = original_price;
                }

                public void setOriginal_special_price(String original_special_price) {
                    this.original_special_price = original_special_price;
                }

                public void setFinal_price(String final_price) {
                    this.final_price = final_price;
                }

                public void setTax_rate(String tax_rate) {
                    this.tax_rate = tax_rate;
                }

                public void setWeight(String weight) {
                    this.weight = weight;
                }

                public void setSku(String sku) {
                    this.sku = sku;
                }

                public void setQty(int qty) {
                    this.qty = qty;
                }

                public void setChecked(int checked) {
                    this.checked = checked;
                }

                public void setSpecial_price(String special_price) {
                    this.special_price = special_price;
                }

                public void setBuy_limit(int buy_limit) {
                    this.buy_limit = buy_limit;
                }

                public void setOrder_group(String order_group) {
                    this.order_group = order_group;
                }

                public void setImage_url(String image_url) {
                    this.image_url = image_url;
                }

                public void setPrice(String price) {
                    this.price = price;
                }

                public void setSplit_order(String split_order) {
                    this.split_order = split_order;
                }

                public void setProduct_type(String product_type) {
                    this.product_type = product_type;
                }

                public void setFinance_price(String finance_price) {
                    this.finance_price = finance_price;
                }

                public void setBuy_limit_tips(String buy_limit_tips) {
                    this.buy_limit_tips = buy_limit_tips;
                }

                public void setSingle_promotion(String single_promotion) {
                    this.single_promotion = single_promotion;
                }

                public void setRow_total(String row_total) {
                    this.row_total = row_total;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public void setStore_id(String store_id) {
                    this.store_id = store_id;
                }

                public void setUrl(String url) {
                    this.url = url;
                }

                public void setProduct_id(String product_id) {
                    this.product_id = product_id;
                }

                public void setStatus(int status) {
                    this.status = status;
                }

                public void setChild(List<?> child) {
                    this.child = child;
                }

                public void setCart_promotion(List<?> cart_promotion) {
                    this.cart_promotion = cart_promotion;
                }

                public void setGift_list(List<?> gift_list) {
                    this.gift_list = gift_list;
                }

                public String getItem_id() {
                    return item_id;
                }

                public String getOriginal_price() {
                    return original_price;
                }

                public String getOriginal_special_price() {
                    return original_special_price;
                }

                public String getFinal_price() {
                    return final_price;
                }

                public String getTax_rate() {
                    return tax_rate;
                }

                public String getWeight() {
                    return weight;
                }

                public String getSku() {
                    return sku;
                }

                public int getQty() {
                    return qty;
                }

                public int getChecked() {
                    return checked;
                }

                public String getSpecial_price() {
                    return special_price;
                }

                public int getBuy_limit() {
                    return buy_limit;
                }

                public String getOrder_group() {
                    return order_group;
                }

                public String getImage_url() {
                    return image_url;
                }

                public String getPrice() {
                    return price;
                }

                public String getSplit_order() {
                    return split_order;
                }

                public String getProduct_type() {
                    return product_type;
                }

                public String getFinance_price() {
                    return finance_price;
                }

                public String getBuy_limit_tips() {
                    return buy_limit_tips;
                }

                public String getSingle_promotion() {
                    return single_promotion;
                }

                public String getRow_total() {
                    return row_total;
                }

                public String getName() {
                    return name;
                }

                public String getStore_id() {
                    return store_id;
                }

                public String getUrl() {
                    return url;
                }

                public String getProduct_id() {
                    return product_id;
                }

                public int getStatus() {
                    return status;
                }

                public List<?> getChild() {
                    return child;
                }

                public List<?> getCart_promotion() {
                    return cart_promotion;
                }

                public List<?> getGift_list() {
                    return gift_list;
                }
            }
        }
    }

    /**
     * A single integer points figure that defaults to 0, so an unset value and an explicit zero
     * look the same.
     */
    public static class PointsBean {

        private int points_amount;

        public void setPoints_amount(int points_amount) {
            this.points_amount = points_amount;
        }

        public int getPoints_amount() {
            return points_amount;
        }
    }
}
