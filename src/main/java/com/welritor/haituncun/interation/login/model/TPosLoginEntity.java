package com.welritor.haituncun.interation.login.model;

/**
 * Union (third-party) login result: ret 1 when the platform id is linked to an account, which then
 * comes in user_info; any other ret means the id must be bound first.
 */
public class TPosLoginEntity {
    private int ret;
    private UserInfoBean user_info;

    public int getRet() {
        return ret;
    }

    public UserInfoBean getUser_info() {
        return user_info;
    }

    public static class UserInfoBean {
        private String customer_id;
        private String nickname;
        private String headimg;
        private String email;
        private String telephone;
        private String token;

        public String getCustomer_id() {
            return customer_id;
        }

        public String getNickname() {
            return nickname;
        }

        public String getHeadimg() {
            return headimg;
        }

        public String getEmail() {
            return email;
        }

        public String getTelephone() {
            return telephone;
        }

        public String getToken() {
            return token;
        }
    }
}
