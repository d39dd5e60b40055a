// Stand-in for DBFlow 3.x (com.raizlabs.android.dbflow, not served here): the few members the
// region model adapters (interation/form/address/model) use, working over android.database.sqlite.
package com.raizlabs.android.dbflow.structure.database;

/**
 * A compiled statement; slots are 1-based.
 */
public interface DatabaseStatement {

    void bindLong(int index, long value);

    void bindString(int index, String value);

    void bindNull(int index);

    long executeInsert();

    void close();
}
