/*
 * Holds the column properties of the Province table and maps column names to them. The static
 * block creates one property per column, and getAllColumnProperties returns them in creation
 * order. getProperty, also used by PROPERTY_CONVERTER, returns the property for a name or throws.
 */
package com.welritor.haituncun.interation.form.address.model;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.IntProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

public final class Province_Table {
    public static final IntProperty id;
    public static final Property<String> name;
    public static final IntProperty parent_id;
    public static final IntProperty level;

    public static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER = new BaseContentProvider.PropertyConverter() {
        // Resolves names only when called, after the static block has set the fields.
        public IProperty fromName(String str) {
            return Province_Table.getProperty(str);
        }
    };

    static {
        id = new IntProperty(Province.class, "id");
        name = new Property<>(Province.class, "name");
        parent_id = new IntProperty(Province.class, "parent_id");
        level = new IntProperty(Province.class, "level");
    }

    public static final IProperty[] getAllColumnProperties() {
        // Returns a new array on each call, in the column order of Province_Adapter's queries.
        return new IProperty[]{id, name, parent_id, level};
    }

    public static BaseProperty getProperty(String str) {
        BaseProperty property;
        // quoteIfNeeded adds backticks to a bare name, so "name" and "`name`" both match the name
        // case; an unknown name falls to default and throws IllegalArgumentException.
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
