package com.melterio.saleform.network;

/**
 * App-wide constants. Third-party ids and keys are placeholders to be filled in with the app's own.
 */
public class Constants {
    //微信
    public static final String WX_APP_ID = "wx_app_id_placeholder";
    public static final String WX_APP_SECRET = "wx_app_secret_placeholder";

    //友盟
    public static final String UMENG_KEY = "umeng_key_placeholder";
    public static final String UMENG_CHANNEL = "official";

    //阿里云验证码
    public static final String ALI_CAPTCHA_APPID = "ali_captcha_appid_placeholder";

    public static final String SP_NAME = "saleform";

    //标记颜色，与服务端 color 字段一致
    public static final String COLOR_R = "red";
    public static final String COLOR_B = "blue";
    public static final String COLOR_G = "green";

    //网页地址，拼在 host 后面
    public static final String WEB_PAGE_PROTOCOL_1 = "/h5/privacy";
    public static final String WEB_PAGE_PROTOCOL_2 = "/h5/agreement";
    public static final String WEB_PAGE_INSTRUCTIONS = "/h5/instructions";
    public static final String WEB_PAGE_VIP_PROTOCOL = "/h5/vip_agreement";
    public static final String WEB_PAGE_SHARE = "/h5/download";
    //合并分享，后面直接拼接逗号分隔的 share_id
    public static final String WEB_PAGE_SHARE_TASK = "/h5/share?ids=";
}
