// Stand-in for DBFlow 3.x (com.raizlabs.android.dbflow, not served here): the few members the
// region model adapters (interation/form/address/model) use, working over android.database.sqlite.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;

import java.util.List;

/**
 * "column op ?" with its value as a bound argument; a null value gives "column IS NULL".
 */
public class Condition implements SQLCondition {

    private final IProperty property;
    private final String operation;
    private final Object value;

    public Condition(IProperty property, String operation, Object value) {
        this.property = property;
        this.operation = operation;
        this.value = value;
    }

    @Override
    public void appendConditionToQuery(StringBuilder query, List<String> args) {
        query.append(property.getQuery());
        if (value == null) {
            query.append(" IS NULL");
        } else {
            query.append(operation).append('?');
            args.add(String.valueOf(value));
        }
    }
}
