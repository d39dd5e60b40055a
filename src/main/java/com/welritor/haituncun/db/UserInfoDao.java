/*
 * Stores user profile rows keyed by mark and merges partial updates into the stored row, so
 * callers can save only the fields they just received. findByMark locates the row, save fills
 * empty incoming fields from it and writes it back, and getFirst returns whichever row the query
 * lists first. SQL errors are printed and returned as -1 or null.
 */
package com.welritor.haituncun.db;

import com.welritor.haituncun.entity.UserInfo;
import com.welritor.haituncun.util.CommonUtils;
import com.welritor.haituncun.util.StringUtils;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

/**
 * 目前保存用户的邮箱、手机号，验证状态，用户token
 */
public class UserInfoDao extends BaseDao<UserInfo> {

    /**
     * 更新用户信息
     */
    public int save(UserInfo entity) {
        // -1 means the update or insert threw; otherwise it is OrmLite's affected-row count.
        int result = -1;
        UserInfo first = findByMark(entity.getMark());
        try {
            // Each field below keeps the stored value when the incoming one is empty. Example:
            // saving an entity that carries only a new token under the same mark changes the token
            // and leaves email, telephone and the verification fields as stored.
            if (first != null) {
                first.setUserId(StringUtils.isEmpty(entity.getUserId()) ? first.getUserId() : entity.getUserId());
                first.setEmail(StringUtils.isEmpty(entity.getEmail()) ? first.getEmail() : entity.getEmail());
                first.setNickname(StringUtils.isEmpty(entity.getNickname()) ? first.getNickname() : entity.getNickname());
                first.setTelephone(StringUtils.isEmpty(entity.getTelephone()) ? first.getTelephone() : entity.getTelephone());
                first.setHeadimg(StringUtils.isEmpty(entity.getHeadimg()) ? first.getHeadimg() : entity.getHeadimg());
                first.setToken(StringUtils.isEmpty(entity.getToken()) ? first.getToken() : entity.getToken());
                first.setVerify_phone(StringUtils.isEmpty(entity.getVerify_phone()) ? first.getVerify_phone() : entity.getVerify_phone());
                first.setType_phone(StringUtils.isEmpty(entity.getType_phone()) ? first.getType_phone() : entity.getType_phone());
                first.setVerify_email(StringUtils.isEmpty(entity.getVerify_email()) ? first.getVerify_email() : entity.getVerify_email());
                first.setType_email(StringUtils.isEmpty(entity.getType_email()) ? first.getType_email() : entity.getType_email());
                first.setMark(StringUtils.isEmpty(entity.getMark()) ? first.getMark() : entity.getMark());
                result = dao.update(first);
            } else {
                // No row has this mark, so the entity is inserted as given, empty fields included.
                result = dao.create(entity);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 取第一项
     */
    public UserInfo getFirst() {
        List<UserInfo> userInfos = getAll();
        // queryForAll gives no ordering guarantee, so when several marks are stored the row
        // returned is not chosen by mark.
        return CommonUtils.isEmpty(userInfos) ? null : userInfos.get(0);
    }

    public UserInfo findByMark(String mark) {
        UserInfo userInfo = null;
        try {
            // Exact match on the mark column; null when none matches.
            userInfo = dao.queryBuilder().where().eq("mark", mark).queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return userInfo;
    }

    @Override
    protected Dao<UserInfo, String> createDao(DatabaseHelper helper) {
        Dao<UserInfo, String> userInfoDao = null;
        try {
            userInfoDao = helper.getDao(UserInfo.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return userInfoDao;
    }

    public List<UserInfo> getAll() {
        List<UserInfo> userInfos = null;
        try {
            userInfos = dao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return userInfos;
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
