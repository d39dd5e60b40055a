/*
 * Stores a single advert record through OrmLite: save overwrites the first stored row if one
 * exists and otherwise inserts, so the table is kept to one row, and getFirst reads that row back.
 * Every method catches SQLException, prints it and returns -1 or null instead of throwing.
 */
package com.welritor.haituncun.db;

import com.welritor.haituncun.entity.Advert;
import com.welritor.haituncun.util.CommonUtils;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

public class AdvertDao extends BaseDao<Advert> {

    /**
     * 更新广告信息
     */
    public int save(Advert advert) {
        // Stays -1 when the update or insert throws; otherwise it holds the row count OrmLite
        // reports.
        int result = -1;
        Advert first = getFirst();
        try {
            if (first != null) {
                // Copying onto the stored row keeps its id, so update rewrites it in place rather
                // than adding a second row.
                first.setEntityId(advert.getEntityId());
                first.setImageUrl(advert.getImageUrl());
                first.setTargetUrl(advert.getTargetUrl());
                first.setType(advert.getType());
                result = dao.update(first);
            } else {
                result = dao.create(advert);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 数据库只保存一条数据，取第一项
     */
    public Advert getFirst() {
        List<Advert> adverts = getAll();
        return CommonUtils.isEmpty(adverts) ? null : adverts.get(0);
    }

    @Override
    protected Dao<Advert, String> createDao(DatabaseHelper helper) {
        Dao<Advert, String> advertDao = null;
        try {
            advertDao = helper.getDao(Advert.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return advertDao;
    }

    public List<Advert> getAll() {
        List<Advert> adverts = null;
        try {
            adverts = dao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return adverts;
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
