package com.welritor.haituncun.interation.form.address.model;

import com.raizlabs.android.dbflow.e.a_2;
import com.raizlabs.android.dbflow.f.a.a.b_2;
import com.raizlabs.android.dbflow.f.a.a.c_2;
import com.raizlabs.android.dbflow.f.a.a.d_2;

/**
 * Column handles for `City`. Their names must match getCreationQuery and the keys read in
 * loadFromCursor.
 */
public final class City_Table {
    public static final c_2 id;
    public static final d_2<String> name;
    public static final c_2 parent_id;
    public static final c_2 level;

    public static final a_2.a_3 PROPERTY_CONVERTER = new a_2.a_3() {
        public b_2 fromName(String str) {
            return City_Table.getProperty(str);
        }
    };

    static {
        id = new c_2(City.class, "id");
        name = new d_2<>(City.class, "name");
        parent_id = new c_2(City.class, "parent_id");
        level = new c_2(City.class, "level");
    }

    /**
     * Builds a new array on each call, in the same order as the insert columns.
     */
    public static final b_2[] getAllColumnProperties() {
        return new b_2[]{id, name, parent_id, level};
    }

    /**
     * The cases are backtick-quoted names. Anything that doesn't match one of the four throws
     * IllegalArgumentException instead of returning null.
     */
    public static com.raizlabs.android.dbflow.f.a.a.a_2 getProperty(String str) {
        com.raizlabs.android.dbflow.f.a.a.a_2 property;
        switch (com.raizlabs.android.dbflow.f.c_2.b(str)) {
            case "`id`":
                property = id;
                break;
            case "`name`":
                property = name;
                break;
            case "`parent_id`":
                property = parent_id;
                break;
            case "`level`":
                property = level;
                break;
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
        return property;
    }
}
