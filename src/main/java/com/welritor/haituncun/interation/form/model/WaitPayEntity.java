/*
 * Holds an order payload as mutable beans: an OrderBean with its groups and items, an address, an
 * int cancel_time and a list of payment strings. Each class only stores and returns values, so
 * nothing validates, copies or recomputes them; the totals in OrderBean are independent of the
 * group and item data. The nested types share names with OrderEntity's beans but differ in fields
 * and field types, so values cannot move between them without conversion.
 */
package com.welritor.haituncun.interation.form.model;

import java.util.List;

public class WaitPayEntity {

    /**
     * Null until set, since no constructor fills any field; code must check order and address
     * before using them.
     */
    private OrderBean order;
    private AddressBean address;
    /**
     * A plain int that defaults to 0 until set; this class fixes no unit for it.
     */
    private int cancel_time;
    /**
     * A list returned by reference, while OrderBean.payment_method is a single String; the class
     * does not relate the two.
     */
    private List<String> payment;

    public OrderBean getOrder() {
        return order;
    }

    public void setOrder(OrderBean order) {
        this.order = order;
    }

    public AddressBean getAddress() {
        return address;
    }

    public void setAddress(AddressBean address) {
        this.address = address;
    }

    public int getCancel_time() {
        return cancel_time;
    }

    public void setCancel_time(int cancel_time) {
        this.cancel_time = cancel_time;
    }

    public List<String> getPayment() {
        return payment;
    }

    public void setPayment(List<String> payment) {
        this.payment = payment;
    }

    /**
     * Order header with money figures as Strings and a list of store groups. Unlike
     * OrderEntity.CartBean, it has no checked counts or currency symbol, and total_count here is a
     * String.
     */
    public static class OrderBean {

        /**
         * Kept as text with no parsing here, so any date handling falls to the caller.
         */
        private String created_at;
        private String increment_id;
        private String total_amount;
        private String shipping_amount;
        private String discount_amount;
        private String grand_total;
        /**
         * A String here, though CartBean.total_count is an int; e.g. "3" must go through
         * Integer.parseInt before counting, which throws NumberFormatException on non-numeric
         * text.
         */
        private String total_count;
        /**
         * Text here, while OrderEntity.PointsBean keeps its points figure as an int.
         */
        private String points_spent;
        private String tax_amount;
        /**
         * None of these amounts is derived from another: setting total_amount, shipping, discount
         * or tax does not recompute grand_total.
         */
        private String shipping_discount_amount;
        private String payment_method;
        private List<GroupBean> group;

        public String getCreated_at() {
            return created_at;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public String getIncrement_id() {
            return increment_id;
        }

        public void setIncrement_id(String increment_id) {
            this.increment_id = increment_id;
        }

        public String getTotal_amount() {
            return total_amount;
        }

        public void setTotal_amount(String total_amount) {
            this.total_amount = total_amount;
        }

        public String getShipping_amount() {
            return shipping_amount;
        }

        public void setShipping_amount(String shipping_amount) {
            this.shipping_amount = shipping_amount;
        }

        public String getDiscount_amount() {
            return discount_amount;
        }

        public void setDiscount_amount(String discount_amount) {
            this.discount_amount = discount_amount;
        }

        public String getGrand_total() {
            return grand_total;
        }

        public void setGrand_total(String grand_total) {
            this.grand_total = grand_total;
        }

        public String getTotal_count() {
            return total_count;
        }

        public void setTotal_count(String total_count) {
            this.total_count = total_count;
        }

        public String getPoints_spent() {
            return points_spent;
        }

        public void setPoints_spent(String points_spent) {
            this.points_spent = points_spent;
        }

        public String getTax_amount() {
            return tax_amount;
        }

        public void setTax_amount(String tax_amount) {
            this.tax_amount = tax_amount;
        }

        public String getShipping_discount_amount() {
            return shipping_discount_amount;
        }

        public void setShipping_discount_amount(String shipping_discount_amount) {
            this.shipping_discount_amount = shipping_discount_amount;
        }

        public String getPayment_method() {
            return payment_method;
        }

        public void setPayment_method(String payment_method) {
            this.payment_method = payment_method;
        }

        public List<GroupBean> getGroup() {
            return group;
        }

        public void setGroup(List<GroupBean> group) {
            this.group = group;
        }

        /**
         * Store group with tips and tax information but, unlike OrderEntity's GroupBean, no
         * counts, totals, weight or checked state.
         */
        public static class GroupBean {

            /**
             * An int, while the nested ItemsBean.store_id is a String, so matching items to groups
             * needs a conversion.
             */
            private int store_id;
            private String store_name;
            private String store_url;
            private String top_tips;
            private String bottom_tips;
            private String buy_limit_tips;
            private String country;
            private String shipping_origin;
            /**
             * A numeric code for which this class defines no constants.
             */
            private int tax_type;
            private List<ItemsBean> items;

            public int getStore_id() {
                return store_id;
            }

            public void setStore_id(int store_id) {
                this.store_id = store_id;
            }

            public String getStore_name() {
                return store_name;
            }

            public void setStore_name(String store_name) {
                this.store_name = store_name;
            }

            public String getStore_url() {
                return store_url;
            }

            public void setStore_url(String store_url) {
                this.store_url = store_url;
            }

            public String getTop_tips() {
                return top_tips;
            }

            public void setTop_tips(String top_tips) {
                this.top_tips = top_tips;
            }

            public String getBottom_tips() {
                return bottom_tips;
            }

            public void setBottom_tips(String bottom_tips) {
                this.bottom_tips = bottom_tips;
            }

            public String getBuy_limit_tips() {
                return buy_limit_tips;
            }

            public void setBuy_limit_tips(String buy_limit_tips) {
                this.buy_limit_tips = buy_limit_tips;
            }

            public String getCountry() {
                return country;
            }

            public void setCountry(String country) {
                this.country = country;
            }

            public String getShipping_origin() {
                return shipping_origin;
            }

            public void setShipping_origin(String shipping_origin) {
                this.shipping_origin = shipping_origin;
            }

            public int getTax_type() {
                return tax_type;
            }

            public void setTax_type(int tax_type) {
                this.tax_type = tax_type;
            }

            public List<ItemsBean> getItems() {
                return items;
            }

            public void setItems(List<ItemsBean> items) {
                this.items = items;
            }

            /**
             * Extends BasOrderModel, so it can share a base-typed list with OrderTitleModel rows;
             * it is a separate class from OrderEntity's ItemsBean.
             */
            public static class ItemsBean extends BasOrderModel {

                private String name;
                private String price;
                /**
                 * qty is a String here but an int in OrderEntity's ItemsBean, and product_id is an
                 * int here but a String there, so copying between them needs conversion both ways.
                 */
                private String qty;
                private String image_url;
                private String order_group;
                private String split_order;
                private int product_id;
                private String sku;
                /**
                 * A String, unlike the int store_id of the enclosing GroupBean.
                 */
                private String store_id;
                private String product_type;
                /**
                 * Wildcard list: elements read back as Object, and non-null elements cannot be
                 * added through this reference.
                 */
                private List<?> configurable;

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public String getPrice() {
                    return price;
                }

                public void setPrice(String price) {
                    this.price = price;
                }

                public String getQty() {
                    return qty;
                }

                public void setQty(String qty) {
                    this.qty = qty;
                }

                public String getImage_url() {
                    return image_url;
                }

                public void setImage_url(String image_url) {
                    this.image_url = image_url;
                }

                public String getOrder_group() {
                    return order_group;
                }

                public void setOrder_group(String order_group) {
                    this.order_group = order_group;
                }

                public String getSplit_order() {
                    return split_order;
                }

                public void setSplit_order(String split_order) {
                    this.split_order = split_order;
                }

                public int getProduct_id() {
                    return product_id;
                }

                public void setProduct_id(int product_id) {
                    this.product_id = product_id;
                }

                public String getSku() {
                    return sku;
                }

                public void setSku(String sku) {
                    this.sku = sku;
                }

                public String getStore_id() {
                    return store_id;
                }

                public void setStore_id(String store_id) {
                    this.store_id = store_id;
                }

                public String getProduct_type() {
                    return product_type;
                }

                public void setProduct_type(String product_type) {
                    this.product_type = product_type;
                }

                public List<?> getConfigurable() {
                    return configurable;
                }

                public void setConfigurable(List<?> configurable) {
                    this.configurable = configurable;
                }
            }
        }
    }

    /**
     * Address carrying country_id and an int entity_id; OrderEntity.AddressBean instead uses a
     * String entity_id and has identity and default_shipping but no country_id.
     */
    public static class AddressBean {

        private String city;
        private String region;
        private String street;
        private String telephone;
        private String email;
        private String country_id;
        private String postcode;
        /**
         * Defaults to 0 until set, so a zero cannot be told apart from a missing id.
         */
        private int entity_id;
        private String firstname;
        private String county;

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getRegion() {
            return region;
        }

        public void setRegion(String region) {
            this.region = region;
        }

        public String getStreet() {
            return street;
        }

        public void setStreet(String street) {
            this.street = street;
        }

        public String getTelephone() {
            return telephone;
        }

        public void setTelephone(String telephone) {
            this.telephone = telephone;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getCountry_id() {
            return country_id;
        }

        public void setCountry_id(String country_id) {
            this.country_id = country_id;
        }

        public String getPostcode() {
            return postcode;
        }

        public void setPostcode(String postcode) {
            this.postcode = postcode;
        }

        public int getEntity_id() {
            return entity_id;
        }

        public void setEntity_id(int entity_id) {
            this.entity_id = entity_id;
        }

        public String getFirstname() {
            return firstname;
        }

        public void setFirstname(String firstname) {
            this.firstname = firstname;
        }

        public String getCounty() {
            return county;
        }

        public void setCounty(String county) {
            this.county = county;
        }
    }
}
