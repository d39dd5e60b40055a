// Stand-in for DBFlow 3.x (com.raizlabs.android.dbflow, not served here): the few members the
// region model adapters (interation/form/address/model) use, working over android.database.sqlite.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;

/**
 * Where queries start: SQLite.select().from(Model.class)...
 */
public class SQLite {

    public static Select select(IProperty... properties) {
        return new Select(properties);
    }
}
