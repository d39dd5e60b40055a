// Stand-in for DBFlow 3.x (com.raizlabs.android.dbflow, not served here): the few members the
// region model adapters (interation/form/address/model) use, working over android.database.sqlite.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;

/**
 * An SQL function over columns, e.g. COUNT(*).
 */
public class Method implements IProperty {

    private final String methodName;
    private final IProperty[] properties;

    public static Method count(IProperty... properties) {
        return new Method("COUNT", properties);
    }

    public Method(String methodName, IProperty... properties) {
        this.methodName = methodName;
        this.properties = properties;
    }

    @Override
    public String getQuery() {
        StringBuilder query = new StringBuilder(methodName).append('(');
        if (properties == null || properties.length == 0) {
            query.append('*');
        } else {
            for (int i = 0; i < properties.length; i++) {
                if (i > 0) {
                    query.append(',');
                }
                query.append(properties[i].getQuery());
            }
        }
        return query.append(')').toString();
    }

    @Override
    public String getCursorKey() {
        return getQuery();
    }

    @Override
    public Class<?> getTable() {
        return null;
    }
}
