package com.welritor.haituncun.interation.form.address.model;

import com.raizlabs.android.dbflow.e.a_2;
import com.raizlabs.android.dbflow.f.a.a.b_2;
import com.raizlabs.android.dbflow.f.a.a.c_2;
import com.raizlabs.android.dbflow.f.a.a.d_2;

/**
 * Column handles for `Country`. The names must agree with getCreationQuery and loadFromCursor.
 */
public final class Country_Table {
    public static final c_2 id;
    public static final d_2<String> name;
    public static final c_2 parent_id;
    public static final c_2 level;

    public static final a_2.a_3 PROPERTY_CONVERTER = new a_2.a_3() {
        public b_2 fromName(String str) {
            return Country_Table.getProperty(str);
        }
    };

    static {
        id = new c_2(Country.class, "id");
        name = new d_2<>(Country.class, "name");
        parent_id = new c_2(Country.class, "parent_id");
        level = new c_2(Country.class, "level");
    }

    /**
     * Returns a fresh array each call, in insert-column order.
     */
    public static final b_2[] getAllColumnProperties() {
        return new b_2[]{id, name, parent_id, level};
    }

    /**
     * Only the four backtick-quoted names resolve. Any other name throws IllegalArgumentException.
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
