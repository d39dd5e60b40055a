package com.welritor.haituncun.interation.form.address.model;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;

/**
 * The region database (Database.NAME, Database.VERSION) as DBFlow defines a database: its tables
 * Province, City and Country through their adapters, and RegionMigration (version 0), which fills
 * them when the database is created.
 */
public final class RegionDatabase extends DatabaseDefinition {

    /**
     * The app's holder of the region database, handed to FlowManager.initModule.
     */
    public static final class Holder extends DatabaseHolder {
        public Holder() {
            new RegionDatabase(this);
        }
    }

    RegionDatabase(DatabaseHolder holder) {
        addModelAdapter(new Province_Adapter(holder, this), holder);
        addModelAdapter(new City_Adapter(holder, this), holder);
        addModelAdapter(new Country_Adapter(holder, this), holder);
        addMigration(0, new RegionMigration());
    }

    @Override
    public String getDatabaseName() {
        return Database.NAME;
    }

    @Override
    public int getDatabaseVersion() {
        return Database.VERSION;
    }
}
