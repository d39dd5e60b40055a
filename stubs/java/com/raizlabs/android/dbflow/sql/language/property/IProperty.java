// Stand-in for DBFlow 3.x (com.raizlabs.android.dbflow, not served here): the few members the
// region model adapters (interation/form/address/model) use, working over android.database.sqlite.
package com.raizlabs.android.dbflow.sql.language.property;

/**
 * A column (or expression) of a table.
 */
public interface IProperty {

    /**
     * The SQL text of the column, quoted.
     */
    String getQuery();

    /**
     * The unquoted column name, as used for cursor and ContentValues keys.
     */
    String getCursorKey();

    Class<?> getTable();
}
