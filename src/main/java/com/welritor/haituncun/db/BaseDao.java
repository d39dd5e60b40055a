/*
 * Base for the table DAOs: the constructor gets the OrmLite helper with the app context and lets
 * the subclass build its Dao, and release hands the helper back.
 */
package com.welritor.haituncun.db;

import com.welritor.haituncun.executor.AppExecutor;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;

public abstract class BaseDao<T> {

    protected Dao<T, String> dao;

    protected BaseDao() {
        DatabaseHelper helper = OpenHelperManager.getHelper(AppExecutor.getInstance().getContext(), DatabaseHelper.class);
        dao = createDao(helper);
    }

    protected abstract Dao<T, String> createDao(DatabaseHelper helper);

    public void release() {
        OpenHelperManager.releaseHelper();
        dao = null;
    }
}
