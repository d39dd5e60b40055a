// Stand-in for DBFlow 3.x (com.raizlabs.android.dbflow, not served here): the few members the
// region model adapters (interation/form/address/model) use, working over android.database.sqlite.
package com.raizlabs.android.dbflow.sql.language;

import android.database.Cursor;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * The WHERE part; conditions are joined with AND and their values bound as arguments.
 */
public class Where<T> {

    private final From<T> from;
    private final SQLCondition[] conditions;

    Where(From<T> from, SQLCondition... conditions) {
        this.from = from;
        this.conditions = conditions;
    }

    /**
     * Runs the query and returns the first column of the first row as a long (0 when no row).
     */
    public long count(DatabaseWrapper wrapper) {
        Cursor cursor = query(wrapper);
        try {
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        } finally {
            cursor.close();
        }
    }

    /**
     * Runs the query on the table's database and loads each row into a model through the table's
     * ModelAdapter.
     */
    public List<T> queryList() {
        ModelAdapter<T> adapter = FlowManager.getModelAdapter(from.getTable());
        Cursor cursor = query(FlowManager.getDatabaseForTable(from.getTable()).getWritableDatabase());
        try {
            List<T> models = new ArrayList<>();
            while (cursor.moveToNext()) {
                T model = adapter.newInstance();
                adapter.loadFromCursor(cursor, model);
                models.add(model);
            }
            return models;
        } finally {
            cursor.close();
        }
    }

    private Cursor query(DatabaseWrapper wrapper) {
        List<String> args = new ArrayList<>();
        StringBuilder query = new StringBuilder(from.getQuery());
        if (conditions != null && conditions.length > 0) {
            query.append(" WHERE ");
            for (int i = 0; i < conditions.length; i++) {
                if (i > 0) {
                    query.append(" AND ");
                }
                conditions[i].appendConditionToQuery(query, args);
            }
        }
        return wrapper.rawQuery(query.toString(), args.toArray(new String[args.size()]));
    }
}
