package com.melterio.saleform.dto;

/**
 * 微信 OAuth / userinfo reply (not wrapped in BaseResp); errcode 0 = ok.
 */
public class WxBean {
    /**
     * An absent errcode stays 0, the same as success, so a reply with neither errcode nor
     * access_token still looks ok; check the token too.
     */
    private int errcode;
    private String errmsg;
    /**
     * Null unless the reply carries it; this reply is not wrapped in BaseResp.
     */
    private String access_token;
    private String openid;
    private String unionid;
    private String nickname;

    public int getErrcode() {
        return errcode;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
