package com.welritor.haituncun.entity;

import java.util.List;

/**
 * One filter group of a product list: its title (kind), the request field it filters on and the
 * options.
 */
public class Attributes {

    private String kind;
    private String field;
    private List<Data> data;

    public String getKind() {
        return kind;
    }

    public String getField() {
        return field;
    }

    public void setField(String field) {
        this.field = field;
    }

    public List<Data> getData() {
        return data;
    }

    /**
     * One option of the group.
     */
    public static class Data {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
