// Stand-in for DBFlow 3.x (com.raizlabs.android.dbflow, not served here): the few members the
// region model adapters (interation/form/address/model) use, working over android.database.sqlite.
package com.raizlabs.android.dbflow.config;

/**
 * Describes one database (name, version) that model adapters belong to.
 */
public abstract class DatabaseDefinition {

    public abstract String getDatabaseName();

    public abstract int getDatabaseVersion();
}
