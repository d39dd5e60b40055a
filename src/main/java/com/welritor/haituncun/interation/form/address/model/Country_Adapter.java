/*
 * Maps Country objects to and from rows of the Country table for DBFlow. Writing uses
 * bindToInsertStatement or bindToInsertValues, both emitting id, name, parent_id and level with
 * the column keys from Country_Table. Reading fills an object from newInstance via loadFromCursor.
 * Only id, the primary key, identifies a row.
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

public final class Country_Adapter extends ModelAdapter<Country> {
    public Country_Adapter(DatabaseHolder holder, DatabaseDefinition definition) {
        // The holder argument is dropped; only the definition is passed to ModelAdapter.
        super(definition);
    }

    @Override
    public final void bindToStatement(DatabaseStatement statement, Country country) {
        // Offset 0 binds the four values to placeholders 1 to 4 of the insert query.
        bindToInsertStatement(statement, country, 0);
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, Country country, int i) {
        // Placeholders are 1-based and shifted by i; the order id, name, parent_id, level must
        // match the INSERT column list, so with i = 0 name goes to placeholder 2.
        statement.bindLong(i + 1, country.id);
        if (country.name != null) {
            statement.bindString(i + 2, country.name);
        } else {
            // A null name is bound as SQL NULL, keeping the placeholder count at four.
            statement.bindNull(i + 2);
        }
        statement.bindLong(i + 3, country.parent_id);
        statement.bindLong(i + 4, country.level);
    }

    @Override
    public final void bindToContentValues(ContentValues values, Country country) {
        bindToInsertValues(values, country);
    }

    @Override
    public final void bindToInsertValues(ContentValues values, Country country) {
        // Keys come from Country_Table, and ints are boxed because ContentValues stores objects.
        values.put(Country_Table.id.getCursorKey(), Integer.valueOf(country.id));
        if (country.name != null) {
            values.put(Country_Table.name.getCursorKey(), country.name);
        } else {
            values.putNull(Country_Table.name.getCursorKey());
        }
        values.put(Country_Table.parent_id.getCursorKey(), Integer.valueOf(country.parent_id));
        values.put(Country_Table.level.getCursorKey(), Integer.valueOf(country.level));
    }

    @Override
    public final boolean exists(Country country, DatabaseWrapper wrapper) {
        // Counts rows with the same id; a result above zero means the row exists, regardless of
        // the other fields.
        return new Select(Method.count(new IProperty[0])).from(Country.class).where(getPrimaryConditionClause(country)).count(wrapper) > 0;
    }

    @Override
    public final ConditionGroup getPrimaryConditionClause(Country country) {
        ConditionGroup clause = ConditionGroup.clause();
        // Matches on id alone, the only PRIMARY KEY column in the creation query.
        clause.and(Country_Table.id.eq(country.id));
        return clause;
    }

    @Override
    public final Class<Country> getModelClass() {
        return Country.class;
    }

    @Override
    public final String getTableName() {
        return "`Country`";
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return Country_Table.getAllColumnProperties();
    }

    @Override
    public final BaseProperty getProperty(String str) {
        return Country_Table.getProperty(str);
    }

    @Override
    public final String getInsertStatementQuery() {
        return "INSERT INTO `Country`(`id`,`name`,`parent_id`,`level`) VALUES (?,?,?,?)";
    }

    @Override
    public final String getCompiledStatementQuery() {
        // Identical to the insert query, so both insert paths use the same bindings.
        return "INSERT INTO `Country`(`id`,`name`,`parent_id`,`level`) VALUES (?,?,?,?)";
    }

    @Override
    public final String getCreationQuery() {
        // IF NOT EXISTS makes repeated runs harmless; PRIMARY KEY(id) makes a plain INSERT of an
        // already stored id fail.
        return "CREATE TABLE IF NOT EXISTS `Country`(`id` INTEGER,`name` TEXT,`parent_id` INTEGER,`level` INTEGER, PRIMARY KEY(`id`));";
    }

    @Override
    public final void loadFromCursor(Cursor cursor, Country country) {
        // Each column is found by name, so the cursor may hold columns in any order or only some
        // of them; an absent column (-1) or a NULL gives 0 or null, so a NULL id becomes 0.
        int columnIndex = cursor.getColumnIndex("id");
        if (columnIndex == -1 || cursor.isNull(columnIndex)) {
            country.id = 0;
        } else {
            country.id = cursor.getInt(columnIndex);
        }
        columnIndex = cursor.getColumnIndex("name");
        if (columnIndex == -1 || cursor.isNull(columnIndex)) {
            country.name = null;
        } else {
            country.name = cursor.getString(columnIndex);
        }
        columnIndex = cursor.getColumnIndex("parent_id");
        if (columnIndex == -1 || cursor.isNull(columnIndex)) {
            country.parent_id = 0;
        } else {
            country.parent_id = cursor.getInt(columnIndex);
        }
        columnIndex = cursor.getColumnIndex("level");
        if (columnIndex == -1 || cursor.isNull(columnIndex)) {
            country.level = 0;
        } else {
            country.level = cursor.getInt(columnIndex);
        }
    }

    @Override
    public final Country newInstance() {
        // Supplies the blank object that loadFromCursor populates.
        return new Country();
    }
}
