// Stand-in for DBFlow 3.x (com.raizlabs.android.dbflow, not served here): the few members the
// region model adapters (interation/form/address/model) use, working over android.database.sqlite.
package com.raizlabs.android.dbflow.sql.migration;

import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

/**
 * A step run on a database when it reaches the step's version; steps of version 0 run when the
 * database is created.
 */
public abstract class BaseMigration {

    public abstract void migrate(DatabaseWrapper database);
}
