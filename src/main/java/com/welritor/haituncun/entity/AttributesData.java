package com.welritor.haituncun.entity;

import java.util.Iterator;
import java.util.List;

/**
 * The filter groups of a category or brand product list.
 */
public class AttributesData {

    private List<Attributes> data;

    public List<Attributes> getData() {
        return data;
    }

    /**
     * Drops the groups that filter on field (e.g. "brand" on a brand's own list).
     */
    public void filter(String field) {
        if (data == null || field == null) {
            return;
        }
        Iterator<Attributes> iterator = data.iterator();
        while (iterator.hasNext()) {
            if (field.equals(iterator.next().getField())) {
                iterator.remove();
            }
        }
    }
}
