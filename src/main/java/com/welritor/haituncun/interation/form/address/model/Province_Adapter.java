/*
 * Converts Province objects to and from rows of the Province table for DBFlow. On write,
 * bindToInsertStatement or bindToInsertValues emit id, name, parent_id and level under the column
 * keys in Province_Table. On read, loadFromCursor fills an object obtained from newInstance. A row
 * is identified by id alone, the primary key used by exists and getPrimaryConditionClause.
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

public final class Province_Adapter extends ModelAdapter<Province> {
    public Province_Adapter(DatabaseHolder holder, DatabaseDefinition definition) {
        // Only the definition goes to ModelAdapter; the holder is not stored.
        super(definition);
    }

    @Override
    public final void bindToStatement(DatabaseStatement statement, Province province) {
        // With offset 0 the values fill placeholders 1 to 4 of the insert query.
        bindToInsertStatement(statement, province, 0);
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, Province province, int i) {
        // Bind positions are 1-based plus i and must follow the INSERT column order id, name,
        // parent_id, level; with i = 0, parent_id goes to placeholder 3.
        statement.bindLong(i + 1, province.id);
        if (province.name != null) {
            statement.bindString(i + 2, province.name);
        } else {
            // A null name is bound as SQL NULL, so every placeholder still receives a value.
            statement.bindNull(i + 2);
        }
        statement.bindLong(i + 3, province.parent_id);
        statement.bindLong(i + 4, province.level);
    }

    @Override
    public final void bindToContentValues(ContentValues values, Province province) {
        bindToInsertValues(values, province);
    }

    @Override
    public final void bindToInsertValues(ContentValues values, Province province) {
        // Keys come from Province_Table, so they match the declared columns; ints are boxed for
        // ContentValues.
        values.put(Province_Table.id.getCursorKey(), Integer.valueOf(province.id));
        if (province.name != null) {
            values.put(Province_Table.name.getCursorKey(), province.name);
        } else {
            values.putNull(Province_Table.name.getCursorKey());
        }
        values.put(Province_Table.parent_id.getCursorKey(), Integer.valueOf(province.parent_id));
        values.put(Province_Table.level.getCursorKey(), Integer.valueOf(province.level));
    }

    @Override
    public final boolean exists(Province province, DatabaseWrapper wrapper) {
        // Counts rows whose id equals province.id; more than zero means it exists, and the other
        // fields are ignored.
        return new Select(Method.count(new IProperty[0])).from(Province.class).where(getPrimaryConditionClause(province)).count(wrapper) > 0;
    }

    @Override
    public final ConditionGroup getPrimaryConditionClause(Province province) {
        ConditionGroup clause = ConditionGroup.clause();
        // Matches on id only, the table's sole PRIMARY KEY column.
        clause.and(Province_Table.id.eq(province.id));
        return clause;
    }

    @Override
    public final Class<Province> getModelClass() {
        return Province.class;
    }

    @Override
    public final String getTableName() {
        return "`Province`";
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return Province_Table.getAllColumnProperties();
    }

    @Override
    public final BaseProperty getProperty(String str) {
        return Province_Table.getProperty(str);
    }

    @Override
    public final String getInsertStatementQuery() {
        return "INSERT INTO `Province`(`id`,`name`,`parent_id`,`level`) VALUES (?,?,?,?)";
    }

    @Override
    public final String getCompiledStatementQuery() {
        // Same statement text as the insert query, so compiled and plain inserts bind alike.
        return "INSERT INTO `Province`(`id`,`name`,`parent_id`,`level`) VALUES (?,?,?,?)";
    }

    @Override
    public final String getCreationQuery() {
        // IF NOT EXISTS allows repeated runs without error; the primary key on id makes a plain
        // INSERT of an existing id fail.
        return "CREATE TABLE IF NOT EXISTS `Province`(`id` INTEGER,`name` TEXT,`parent_id` INTEGER,`level` INTEGER, PRIMARY KEY(`id`));";
    }

    @Override
    public final void loadFromCursor(Cursor cursor, Province province) {
        // Columns are resolved by name, so any order or subset of columns works; an absent column
        // (-1) or a NULL value yields 0 or null, which makes a NULL id indistinguishable from 0.
        int columnIndex = cursor.getColumnIndex("id");
        if (columnIndex == -1 || cursor.isNull(columnIndex)) {
            province.id = 0;
        } else {
            province.id = cursor.getInt(columnIndex);
        }
        columnIndex = cursor.getColumnIndex("name");
        if (columnIndex == -1 || cursor.isNull(columnIndex)) {
            province.name = null;
        } else {
            province.name = cursor.getString(columnIndex);
        }
        columnIndex = cursor.getColumnIndex("parent_id");
        if (columnIndex == -1 || cursor.isNull(columnIndex)) {
            province.parent_id = 0;
        } else {
            province.parent_id = cursor.getInt(columnIndex);
        }
        columnIndex = cursor.getColumnIndex("level");
        if (columnIndex == -1 || cursor.isNull(columnIndex)) {
            province.level = 0;
        } else {
            province.level = cursor.getInt(columnIndex);
        }
    }

    @Override
    public final Province newInstance() {
        // Supplies the empty object that loadFromCursor fills.
        return new Province();
    }
}
