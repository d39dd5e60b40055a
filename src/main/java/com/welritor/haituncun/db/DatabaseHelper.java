/*
 * Opens the app's SQLite database through OrmLite and makes sure the History, UserInfo and Advert
 * tables exist. Creation and upgrade share one path, so a version change only adds tables that are
 * missing.
 */
package com.welritor.haituncun.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.welritor.haituncun.entity.Advert;
import com.welritor.haituncun.entity.History;
import com.welritor.haituncun.entity.UserInfo;
import com.welritor.haituncun.util.LogUtils;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    private static final String DATABASE_NAME = "db_haituncun_android";
    /**
     * Raising this makes Android call onUpgrade on devices that hold an older database version.
     */
    private static final int DATABASE_VERSION = 8;

    protected static final String TAG = DatabaseHelper.class.getSimpleName();


    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        LogUtils.debug(TAG, "DatabaseHelper db name: %s", DATABASE_NAME);
    }

    @Override
    public void onCreate(SQLiteDatabase database,
                         ConnectionSource connectionSource) {
        try {
            // createTableIfNotExists lets this run again from onUpgrade without failing on tables
            // that already exist; if one call throws, the error is logged and the remaining tables
            // in the try block are skipped.
            TableUtils.createTableIfNotExists(connectionSource, History.class);
            TableUtils.createTableIfNotExists(connectionSource, UserInfo.class);
            TableUtils.createTableIfNotExists(connectionSource, Advert.class);
        } catch (SQLException e) {
            e.printStackTrace();
            LogUtils.error(TAG, "Unable to create datbases", e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database,
                          ConnectionSource connectionSource, int oldVersion, int newVersion) {
        // No table is dropped or altered here; running onCreate again only adds tables that do not
        // yet exist.
        onCreate(database, connectionSource);
        LogUtils.debug(TAG, "Upgrade database from version " +
                oldVersion + " to new " + newVersion);
    }
}
