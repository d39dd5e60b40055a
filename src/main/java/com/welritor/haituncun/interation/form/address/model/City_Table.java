/*
 * Holds the column properties of the City table and resolves column names to them. The static
 * block builds one property per column, and getAllColumnProperties returns them in creation order.
 * getProperty, also reached through PROPERTY_CONVERTER, maps a name to its property or throws.
 */
package com.welritor.haituncun.interation.form.address.model;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.IntProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

public final class City_Table {
    public static final IntProperty id;
    public static final Property<String> name;
    public static final IntProperty parent_id;
    public static final IntProperty level;

    public static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER = new BaseContentProvider.PropertyConverter() {
        // Calls getProperty only when invoked, so it sees the fields assigned in the static block
        // below.
        public IProperty fromName(String str) {
            return City_Table.getProperty(str);
        }
    };

    static {
        id = new IntProperty(City.class, "id");
        name = new Property<>(City.class, "name");
        parent_id = new IntProperty(City.class, "parent_id");
        level = new IntProperty(City.class, "level");
    }

    public static final IProperty[] getAllColumnProperties() {
        // Builds a new array on each call, in the column order of City_Adapter's queries.
        return new IProperty[]{id, name, parent_id, level};
    }

    public static BaseProperty getProperty(String str) {
        BaseProperty property;
        // quoteIfNeeded wraps a bare name in backticks, so "level" and "`level`" both resolve to
        // level; any other name reaches default and throws.
        switch (QueryBuilder.quoteIfNeeded(str)) {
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
