package com.melterio.saleform.dto;

/**
 * 网页端查看申请 (user_bind/list). status: 0 待处理, 1 已同意, 2 已拒绝.
 */
public class ApplyBean {
    public static class PcUserBean {
        private String nickname;

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }
    }

    private int id;
    /**
     * An absent status stays 0 and so reads as 待处理; 1 and 2 are the other values named above.
     */
    private int status;
    private String apply_time_text;
    /**
     * Null when the reply has no pc_user key, so check it before reading the nickname.
     */
    private PcUserBean pc_user;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getApply_time_text() {
        return apply_time_text;
    }

    public void setApply_time_text(String apply_time_text) {
        this.apply_time_text = apply_time_text;
    }

    public PcUserBean getPc_user() {
        return pc_user;
    }

    public void setPc_user(PcUserBean pc_user) {
        this.pc_user = pc_user;
    }
}
