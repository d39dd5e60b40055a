/*
 * Maps City objects to and from rows of the City table for DBFlow. Writes go through
 * bindToInsertStatement or bindToInsertValues, which emit id, name, parent_id and level using the
 * column keys held in City_Table. Reads go through loadFromCursor into an object from newInstance.
 * Row identity rests only on id, the table's primary key.
 */
package com.welritor.haituncun.interation.form.address.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.ConditionGroup;
import com.raizlabs.android.dbflow.sql.language.Method;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

public final class City_Adapter extends ModelAdapter<City> {
    public City_Adapter(DatabaseHolder holder, DatabaseDefinition definition) {
        // The holder argument is not kept; only the definition reaches ModelAdapter.
        super(definition);
    }

    @Override
    public final void bindToStatement(DatabaseStatement statement, City city) {
        bindToInsertStatement(statement, city, 0);
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, City city, int i) {
        // Indices are 1-based and shifted by i, so the order id, name, parent_id, level must match
        // the INSERT column list; with i = 0, level lands on placeholder 4.
        statement.bindLong(i + 1, city.id);
        if (city.name != null) {
            statement.bindString(i + 2, city.name);
        } else {
            // A null name is bound as SQL NULL rather than skipped, so all four placeholders are
            // always filled.
            statement.bindNull(i + 2);
        }
        statement.bindLong(i + 3, city.parent_id);
        statement.bindLong(i + 4, city.level);
    }

    @Override
    public final void bindToContentValues(ContentValues values, City city) {
        bindToInsertValues(values, city);
    }

    @Override
    public final void bindToInsertValues(ContentValues values, City city) {
        // Keys come from City_Table so they match the declared column names.
        values.put(City_Table.id.getCursorKey(), Integer.valueOf(city.id));
        if (city.name != null) {
            values.put(City_Table.name.getCursorKey(), city.name);
        } else {
            values.putNull(City_Table.name.getCursorKey());
        }
        values.put(City_Table.parent_id.getCursorKey(), Integer.valueOf(city.parent_id));
        values.put(City_Table.level.getCursorKey(), Integer.valueOf(city.level));
    }

    @Override
    public final boolean exists(City city, DatabaseWrapper wrapper) {
        // Counts rows whose id equals city.id; any count above zero means it exists, and the other
        // fields are not compared.
        return new Select(Method.count(new IProperty[0])).from(City.class).where(getPrimaryConditionClause(city)).count(wrapper) > 0;
    }

    @Override
    public final ConditionGroup getPrimaryConditionClause(City city) {
        ConditionGroup clause = ConditionGroup.clause();
        clause.and(City_Table.id.eq(city.id));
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
    public final IProperty[] getAllColumnProperties() {
        return City_Table.getAllColumnProperties();
    }

    @Override
    public final BaseProperty getProperty(String str) {
        return City_Table.getProperty(str);
    }

    @Override
    public final String getInsertStatementQuery() {
        return "INSERT INTO `City`(`id`,`name`,`parent_id`,`level`) VALUES (?,?,?,?)";
    }

    @Override
    public final String getCompiledStatementQuery() {
        // Same text as the insert query, so both insert paths bind identically.
        return "INSERT INTO `City`(`id`,`name`,`parent_id`,`level`) VALUES (?,?,?,?)";
    }

    @Override
    public final String getCreationQuery() {
        // IF NOT EXISTS lets this run repeatedly without error; the primary key on id makes a
        // plain INSERT of an existing id fail.
        return "CREATE TABLE IF NOT EXISTS `City`(`id` INTEGER,`name` TEXT,`parent_id` INTEGER,`level` INTEGER, PRIMARY KEY(`id`));";
    }

    @Override
    public final void loadFromCursor(Cursor cursor, City city) {
        // Columns are looked up by name, so any column order or subset works; a missing column
        // (-1) or a NULL value gives 0, so a NULL id reads the same as a stored 0.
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
        // Supplies the empty object that loadFromCursor fills.
        return new City();
    }
}
