// Stand-in for DBFlow 3.x (com.raizlabs.android.dbflow, not served here): the few members the
// region model adapters (interation/form/address/model) use, working over android.database.sqlite.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.QueryBuilder;

import java.util.List;

/**
 * The FROM part; the table is named after the model class, as the generated adapters name it.
 */
public class From<T> {

    private final Select select;
    private final Class<T> table;

    From(Select select, Class<T> table) {
        this.select = select;
        this.table = table;
    }

    public Where<T> where(SQLCondition... conditions) {
        return new Where<>(this, conditions);
    }

    /**
     * All rows of the table, as models.
     */
    public List<T> queryList() {
        return where().queryList();
    }

    Class<T> getTable() {
        return table;
    }

    String getQuery() {
        return select.getQuery() + " FROM " + QueryBuilder.quoteIfNeeded(table.getSimpleName());
    }
}
