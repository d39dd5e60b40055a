package com.welritor.haituncun.entity;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The category tree of m_catalog/product/category: a JSON array of top categories
 * {id, name, src, children: [{id, name, children: [{id, name, src}]}]}. parse keeps the top level
 * in getCategoryData and files each top category's children by its id, where
 * OneLevel.getData(CategoryData) finds them.
 */
public class CategoryData {

    private List<OneLevel> categoryData;
    private Map<Integer, List<TwoLevel>> children = new HashMap<Integer, List<TwoLevel>>();

    /**
     * Unreadable text gives an empty tree.
     */
    public static CategoryData parse(String json) {
        CategoryData result = new CategoryData();
        List<OneLevel> levels = null;
        try {
            levels = new Gson().fromJson(json, new TypeToken<List<OneLevel>>() {
            }.getType());
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        result.categoryData = levels == null ? new ArrayList<OneLevel>() : levels;
        for (OneLevel level : result.categoryData) {
            List<TwoLevel> two = level.children == null ? new ArrayList<TwoLevel>() : level.children;
            result.children.put(level.getId(), two);
        }
        return result;
    }

    public List<OneLevel> getCategoryData() {
        return categoryData;
    }

    public static class OneLevel {
        private int id;
        private String name;
        private String src;
        @SerializedName("children")
        private List<TwoLevel> children;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getSrc() {
            return src;
        }

        /**
         * The second level under this category in categories (empty when none).
         */
        public List<TwoLevel> getData(CategoryData categories) {
            List<TwoLevel> list = categories.children.get(id);
            return list == null ? new ArrayList<TwoLevel>() : list;
        }
    }

    public static class TwoLevel {
        private int id;
        private String name;
        @SerializedName("children")
        private List<ThreeLevel> data;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public List<ThreeLevel> getData() {
            return data;
        }
    }

    /**
     * A leaf category, or a title row of the grid: one built with only a name (no id).
     */
    public static class ThreeLevel {
        private int id;
        private String name;
        private String src;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getSrc() {
            return src;
        }

        public boolean isTitle() {
            return id == 0;
        }
    }
}
