package com.welritor.haituncun.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.welritor.haituncun.entity.Attributes;
import com.welritor.haituncun.entity.Brand;
import com.welritor.haituncun.entity.Indexable;
import com.welritor.haituncun.net.callback.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * Brand index (A-Z sections) and search filter helpers.
 */
public class BrandIndexUtils {

    private static final String OTHER = "#";

    /**
     * Groups brands by the upper-case first letter of their name, A to Z, with names that do not
     * start with a Latin letter under "#" at the end. Each group starts with a section row (type
     * 1) whose value carries the letter as its name; brands keep their order inside a group.
     */
    public static List<Indexable> groupByInitial(List<Brand> brands) {
        List<Indexable> result = new ArrayList<Indexable>();
        if (brands == null) {
            return result;
        }
        Map<String, List<Brand>> groups = new TreeMap<String, List<Brand>>();
        List<Brand> others = new ArrayList<Brand>();
        for (Brand brand : brands) {
            String initial = initialOf(brand.getName());
            if (OTHER.equals(initial)) {
                others.add(brand);
            } else {
                List<Brand> group = groups.get(initial);
                if (group == null) {
                    group = new ArrayList<Brand>();
                    groups.put(initial, group);
                }
                group.add(brand);
            }
        }
        for (Map.Entry<String, List<Brand>> entry : groups.entrySet()) {
            addGroup(result, entry.getKey(), entry.getValue());
        }
        if (!others.isEmpty()) {
            addGroup(result, OTHER, others);
        }
        return result;
    }

    private static void addGroup(List<Indexable> result, String initial, List<Brand> brands) {
        Brand section = new Brand();
        section.setName(initial);
        result.add(new Indexable(Indexable.SECTION, section));
        for (Brand brand : brands) {
            result.add(new Indexable(Indexable.ITEM, brand));
        }
    }

    private static String initialOf(String name) {
        if (TextUtils.isEmpty(name)) {
            return OTHER;
        }
        char c = name.trim().isEmpty() ? ' ' : name.trim().charAt(0);
        String initial = String.valueOf(c).toUpperCase(Locale.US);
        char upper = initial.charAt(0);
        return upper >= 'A' && upper <= 'Z' ? initial : OTHER;
    }

    /**
     * Reads the search facets, a JSON object keyed by filter field whose values are
     * {"kind": title, "data": [{"id", "name"}]}. The key becomes the field when the value names
     * none. Unreadable text gives an empty list.
     */
    public static List<Attributes> parseAttributes(String facets) {
        List<Attributes> result = new ArrayList<Attributes>();
        if (TextUtils.isEmpty(facets)) {
            return result;
        }
        Gson gson = new Gson();
        try {
            JSONObject object = new JSONObject(facets);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String field = keys.next();
                JSONObject value = object.optJSONObject(field);
                if (value == null) {
                    continue;
                }
                Attributes attributes = gson.fromJson(value.toString(), Attributes.class);
                if (TextUtils.isEmpty(attributes.getField())) {
                    attributes.setField(field);
                }
                result.add(attributes);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * The filter value the search request takes; the same key as JsonUtils builds.
     */
    public static String buildFilterKey(String field, String id) {
        return JsonUtils.buildFilterKey(field, id);
    }
}
