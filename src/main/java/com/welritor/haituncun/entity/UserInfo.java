/*
 * Serves both as the ORMLite mapping of the stored user row and as the Gson target of the login
 * and register replies, so each field carries a column name and, where the JSON key differs, a
 * serialized name. Only the local id is kept out of JSON; every other field is read from replies
 * and written to the table unchanged.
 */
package com.welritor.haituncun.entity;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * The logged-in user: one row of the "user_info" table (UserInfoDao, rows matched by mark) and
 * the Gson model of the login/register replies, where the id comes as customer_id.
 */
@DatabaseTable(tableName = "user_info")
public class UserInfo {

    /**
     * ORMLite assigns this on insert; transient makes Gson skip it, so a parsed reply leaves it 0
     * and serializing never writes it.
     */
    @DatabaseField(generatedId = true, columnName = "id")
    private transient int id;
    /**
     * Gson reads the JSON key customer_id into this field, while the table stores it in column
     * user_id; neither name matches the Java field.
     */
    @SerializedName("customer_id")
    @DatabaseField(columnName = "user_id")
    private String userId;
    /**
     * The remaining fields use one name as field, JSON key and column, so a reply's keys line up
     * with the columns directly.
     */
    @DatabaseField(columnName = "email")
    private String email;
    @DatabaseField(columnName = "nickname")
    private String nickname;
    @DatabaseField(columnName = "telephone")
    private String telephone;
    @DatabaseField(columnName = "headimg")
    private String headimg;
    @DatabaseField(columnName = "token")
    private String token;
    @DatabaseField(columnName = "verify_phone")
    private String verify_phone;
    @DatabaseField(columnName = "type_phone")
    private String type_phone;
    @DatabaseField(columnName = "verify_email")
    private String verify_email;
    @DatabaseField(columnName = "type_email")
    private String type_email;
    /**
     * A plain column: the annotation makes it neither an id nor an index.
     */
    @DatabaseField(columnName = "mark")
    private String mark;

    /**
     * No-argument constructor, which ORMLite needs to build the objects for rows it reads and
     * which Gson can use when parsing.
     */
    public UserInfo() {
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getHeadimg() {
        return headimg;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getVerify_phone() {
        return verify_phone;
    }

    public void setVerify_phone(String verify_phone) {
        this.verify_phone = verify_phone;
    }

    public String getType_phone() {
        return type_phone;
    }

    public void setType_phone(String type_phone) {
        this.type_phone = type_phone;
    }

    public String getVerify_email() {
        return verify_email;
    }

    public void setVerify_email(String verify_email) {
        this.verify_email = verify_email;
    }

    public String getType_email() {
        return type_email;
    }

    public void setType_email(String type_email) {
        this.type_email = type_email;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }
}
