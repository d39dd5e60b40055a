// Stand-in for DBFlow 3.x (com.raizlabs.android.dbflow, not served here): the few members the
// region model adapters (interation/form/address/model) use, working over android.database.sqlite.
package com.raizlabs.android.dbflow.config;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.raizlabs.android.dbflow.sql.migration.BaseMigration;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.AndroidDatabase;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Describes one database (name, version) that model adapters belong to, and opens it: the file
 * name + ".db" in the app's databases, its tables made from the adapters' creation queries when it
 * is created, then the migrations of each version up to the current one run (version 0 on creation).
 */
public abstract class DatabaseDefinition {

    private final Map<Class<?>, ModelAdapter<?>> modelAdapters = new LinkedHashMap<>();
    private final Map<Integer, List<BaseMigration>> migrationMap = new HashMap<>();
    private SQLiteOpenHelper helper;

    public abstract String getDatabaseName();

    public abstract int getDatabaseVersion();

    protected void addModelAdapter(ModelAdapter<?> adapter, DatabaseHolder holder) {
        holder.putDatabaseForTable(adapter.getModelClass(), this);
        modelAdapters.put(adapter.getModelClass(), adapter);
    }

    protected void addMigration(int version, BaseMigration migration) {
        if (!migrationMap.containsKey(version)) {
            migrationMap.put(version, new ArrayList<BaseMigration>());
        }
        migrationMap.get(version).add(migration);
    }

    @SuppressWarnings("unchecked")
    public <T> ModelAdapter<T> getModelAdapterForTable(Class<T> table) {
        return (ModelAdapter<T>) modelAdapters.get(table);
    }

    public synchronized DatabaseWrapper getWritableDatabase() {
        if (helper == null) {
            helper = new SQLiteOpenHelper(FlowManager.getContext(), getDatabaseName() + ".db", null, getDatabaseVersion()) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    DatabaseWrapper database = AndroidDatabase.from(db);
                    for (ModelAdapter<?> adapter : modelAdapters.values()) {
                        database.execSQL(adapter.getCreationQuery());
                    }
                    migrate(database, -1, getDatabaseVersion());
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                    migrate(AndroidDatabase.from(db), oldVersion, newVersion);
                }
            };
        }
        return AndroidDatabase.from(helper.getWritableDatabase());
    }

    private void migrate(DatabaseWrapper database, int oldVersion, int newVersion) {
        for (int version = oldVersion + 1; version <= newVersion; version++) {
            if (migrationMap.containsKey(version)) {
                for (BaseMigration migration : migrationMap.get(version)) {
                    migration.migrate(database);
                }
            }
        }
    }
}
