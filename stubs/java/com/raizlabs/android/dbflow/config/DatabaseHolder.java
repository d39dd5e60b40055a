// Stand-in for DBFlow 3.x (com.raizlabs.android.dbflow, not served here): the few members the
// region model adapters (interation/form/address/model) use, working over android.database.sqlite.
package com.raizlabs.android.dbflow.config;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the database definitions of an app, by name.
 */
public abstract class DatabaseHolder {

    protected final Map<String, DatabaseDefinition> databaseNameMap = new HashMap<>();

    public DatabaseDefinition getDatabase(String databaseName) {
        return databaseNameMap.get(databaseName);
    }
}
