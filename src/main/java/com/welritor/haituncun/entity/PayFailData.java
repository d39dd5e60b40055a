/*
 * Holds a payment-failure payload: two status strings and a list of ItemsBean entries, each
 * describing one option with a name, title, description text and link, a sort key and visibility
 * flags. Both classes are plain mutable beans, filled and read through their getters and setters.
 * Both implement Serializable, so a whole instance, list included, can go through Java
 * serialization.
 */
package com.welritor.haituncun.entity;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape; adding or renaming
 * a field changes it, and copies serialized before the change can no longer be read back.
 */
public class PayFailData implements Serializable {

    private String is_close;
    private String pay_active;
    /**
     * Stored as given; the List implementation passed in must itself be serializable for the
     * enclosing object to serialize.
     */
    private List<ItemsBean> items;

    public String getIs_close() {
        return is_close;
    }

    public List<ItemsBean> getItems() {
        return items;
    }

    public String getPay_active() {
        return pay_active;
    }

    public void setIs_close(String is_close) {
        this.is_close = is_close;
    }

    public void setItems(List<ItemsBean> items) {
        this.items = items;
    }

    public void setPay_active(String pay_active) {
        this.pay_active = pay_active;
    }

    public static class ItemsBean implements Serializable {

        private String name;
        private String title;
        private String describe;
        private String describe_url;
        private String sort;
        /**
         * is_hide is kept as a String while isShow and is_default are ints, so callers must
         * compare them differently; unset ints read as 0 and unset strings as null.
         */
        private String is_hide;
        private int isShow;
        private int is_default;

        public String getDescribe() {
            return describe;
        }

        public String getDescribe_url() {
            return describe_url;
        }

        public int getIsShow() {
            return isShow;
        }

        public int getIs_default() {
            return is_default;
        }

        public String getIs_hide() {
            return is_hide;
        }

        public String getName() {
            return name;
        }

        public String getSort() {
            return sort;
        }

        public String getTitle() {
            return title;
        }

        public void setDescribe(String describe) {
            this.describe = describe;
        }

        public void setDescribe_url(String describe_url) {
            this.describe_url = describe_url;
        }

        public void setIsShow(int isShow) {
            this.isShow = isShow;
        }

        public void setIs_default(int is_default) {
            this.is_default = is_default;
        }

        public void setIs_hide(String is_hide) {
            this.is_hide = is_hide;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setSort(String sort) {
            this.sort = sort;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
