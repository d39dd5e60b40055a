/*
 * Keeps search keywords with their last-used time: save updates the row for a keyword already
 * stored or inserts a new one, and getAll lists rows newest first. Errors are printed and turn
 * into -1 or null.
 */
package com.welritor.haituncun.db;

import com.welritor.haituncun.entity.History;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

public class HistoryDao extends BaseDao<History> {

    /**
     * 保存搜索记录
     */
    public int save(History entity) {
        int result = -1;
        History history = findByKeyword(entity.getKeyword());
        try {
            if (history != null) {
                // Only the time is refreshed, so searching the same keyword again moves its single
                // row to the top of getAll instead of adding a duplicate.
                history.setUpdateTime(entity.getUpdateTime());
                result = dao.update(history);
            } else {
                result = dao.create(entity);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 根据关键字查询完全匹配的数据
     */
    public History findByKeyword(String keyword) {
        History history = null;
        try {
            // Exact match on the keyword column; queryForFirst gives null when no row matches, and
            // save treats that as a new keyword.
            history = dao.queryBuilder().where().eq("keyword", keyword).queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return history;
    }

    @Override
    protected Dao<History, String> createDao(DatabaseHelper helper) {
        Dao<History, String> historyDao = null;
        try {
            historyDao = helper.getDao(History.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return historyDao;
    }

    /**
     * 按更新时间倒序查询全部搜索记录
     */
    public List<History> getAll() {

        List<History> histories = null;

        try {
            // Descending by update_time; this name must match the column name stored for History.
            histories = dao.queryBuilder().orderBy("update_time", false).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return histories;
    }

    public int deleteAll() {
        int result = -1;
        try {
            result = dao.delete(getAll());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result;
    }
}
