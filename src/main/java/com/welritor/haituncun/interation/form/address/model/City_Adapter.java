package com.welritor.haituncun.interation.form.address.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.a.b_2;
import com.raizlabs.android.dbflow.a.c_2;
import com.raizlabs.android.dbflow.f.a.a.a_2;
import com.raizlabs.android.dbflow.f.a.e_2;
import com.raizlabs.android.dbflow.f.a.l;
import com.raizlabs.android.dbflow.f.a.p;
import com.raizlabs.android.dbflow.structure.database.f;
import com.raizlabs.android.dbflow.structure.database.g;
import com.raizlabs.android.dbflow.structure.i;

/**
 * Maps City to the `City` table. The column order id, name, parent_id, level must stay identical
 * across the insert query, both bind methods and City_Table.getAllColumnProperties.
 */
public final class City_Adapter extends i<City> {
    public City_Adapter(c_2 holder, b_2 definition) {
        super(definition);
    }

    @Override
    public final void bindToStatement(f statement, City city) {
        bindToInsertStatement(statement, city, 0);
    }

    /**
     * Slots are 1-based and shifted by i, so the four values take i+1 to i+4 in the query's column
     * order. With i = 0, name goes to slot 2.
     */
    @Override
    public final void bindToInsertStatement(f statement, City city, int i) {
        statement.a(i + 1, city.id);
        // A null name goes through the one-argument call, so a null String is never passed as
        // text.
        if (city.name != null) {
            statement.a(i + 2, city.name);
        } else {
            statement.a(i + 2);
        }
        statement.a(i + 3, city.parent_id);
        statement.a(i + 4, city.level);
    }

    @Override
    public final void bindToContentValues(ContentValues values, City city) {
        bindToInsertValues(values, city);
    }

    /**
     * Keys come from the City_Table columns, so a renamed column changes them too.
     */
    @Override
    public final void bindToInsertValues(ContentValues values, City city) {
        values.put(City_Table.id.d(), Integer.valueOf(city.id));
        if (city.name != null) {
            values.put(City_Table.name.d(), city.name);
        } else {
            values.putNull(City_Table.name.d());
        }
        values.put(City_Table.parent_id.d(), Integer.valueOf(city.parent_id));
        values.put(City_Table.level.d(), Integer.valueOf(city.level));
    }

    /**
     * Only id takes part in the check. Two cities with equal ids but different names count as the
     * same row.
     */
    @Override
    public final boolean exists(City city, g wrapper) {
        return new p(l.a(new com.raizlabs.android.dbflow.f.a.a.b_2[0])).a(City.class).a(getPrimaryConditionClause(city)).a(wrapper) > 0;
    }

    @Override
    public final e_2 getPrimaryConditionClause(City city) {
        e_2 clause = e_2.h();
        clause.a(City_Table.id.b(city.id));
        return clause;
    }

    @Override
    public final Class<City> getModelClass() {
        return City.class;
    }

    @Override
    public final String getTableName() {
        return "`City`";
    }

    @Override
    public final com.raizlabs.android.dbflow.f.a.a.b_2[] getAllColumnProperties() {
        return City_Table.getAllColumnProperties();
    }

    @Override
    public final a_2 getProperty(String str) {
        return City_Table.getProperty(str);
    }

    @Override
    public final String getInsertStatementQuery() {
        return "INSERT INTO `City`(`id`,`name`,`parent_id`,`level`) VALUES (?,?,?,?)";
    }

    /**
     * This is the same text as getInsertStatementQuery. A column change must be made in both
     * places.
     */
    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `City`(`id`,`name`,`parent_id`,`level`) VALUES (?,?,?,?)";
    }

    /**
     * id is the primary key, so a second city with the same id can't be stored alongside the
     * first. IF NOT EXISTS leaves an existing table untouched.
     */
    @Override
    public final String getCreationQuery() {
        return "CREATE TABLE IF NOT EXISTS `City`(`id` INTEGER,`name` TEXT,`parent_id` INTEGER,`level` INTEGER, PRIMARY KEY(`id`));";
    }

    /**
     * A column missing from the cursor or holding NULL gives 0 for the int fields and null for
     * name. A stored 0 therefore reads back the same as a missing value.
     */
    @Override
    public final void loadFromCursor(Cursor cursor, City city) {
        int columnIndex = cursor.getColumnIndex("id");
        if (columnIndex == -1 || cursor.isNull(columnIndex)) {
            city.id = 0;
        } else {
            city.id = cursor.getInt(columnIndex);
        }
        columnIndex = cursor.getColumnIndex("name");
        if (columnIndex == -1 || cursor.isNull(columnIndex)) {
            city.name = null;
        } else {
            city.name = cursor.getString(columnIndex);
        }
        columnIndex = cursor.getColumnIndex("parent_id");
        if (columnIndex == -1 || cursor.isNull(columnIndex)) {
            city.parent_id = 0;
        } else {
            city.parent_id = cursor.getInt(columnIndex);
        }
        columnIndex = cursor.getColumnIndex("level");
        if (columnIndex == -1 || cursor.isNull(columnIndex)) {
            city.level = 0;
        } else {
            city.level = cursor.getInt(columnIndex);
        }
    }

    @Override
    public final City newInstance() {
        return new City();
    }
}
