package com.melterio.saleform.dto;

/**
 * 登录/注册结果; the session token is userinfo.token.
 */
public class LoginBean {
    public static class UserinfoBean {
        private String nickname;
        private String mobile;
        private String token;

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }
    }

    /**
     * Null when the reply has no userinfo key, so getUserinfo().getToken() throws unless userinfo
     * is checked first.
     */
    private UserinfoBean userinfo;

    public UserinfoBean getUserinfo() {
        return userinfo;
    }

    public void setUserinfo(UserinfoBean userinfo) {
        this.userinfo = userinfo;
    }
}
