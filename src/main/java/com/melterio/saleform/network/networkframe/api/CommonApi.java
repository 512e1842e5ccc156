/*
 * Declares the Retrofit endpoints the app calls, each returning an RxJava 1 Observable rather than
 * doing the request directly. Calls that write send a form-encoded POST body built from a
 * caller-supplied map, while most reads are GETs whose arguments become URL query parameters. Most
 * responses are decoded into a BaseResp envelope with a typed payload. Calls that declare no
 * payload type use raw BaseResp, and the two WeChat OAuth calls decode straight into WxBean. The
 * upload call alone sends a multipart body.
 */
package com.melterio.saleform.network.networkframe.api;

import com.melterio.saleform.dto.AdBean;
import com.melterio.saleform.dto.ApplyBean;
import com.melterio.saleform.dto.BackupBean;
import com.melterio.saleform.dto.BannerBean;
import com.melterio.saleform.dto.BaseInfoBean;
import com.melterio.saleform.dto.CommonBean;
import com.melterio.saleform.dto.CustomerModifyBean;
import com.melterio.saleform.dto.FirstCreateBean;
import com.melterio.saleform.dto.LoginBean;
import com.melterio.saleform.dto.MsgBean;
import com.melterio.saleform.dto.MsgCountBean;
import com.melterio.saleform.dto.MutUnitBean;
import com.melterio.saleform.dto.PriceSearchResultPageBean;
import com.melterio.saleform.dto.QuickInputBean;
import com.melterio.saleform.dto.SaleBean;
import com.melterio.saleform.dto.SaleDailyBean;
import com.melterio.saleform.dto.SaleProductPageBean;
import com.melterio.saleform.dto.ShareAdBean;
import com.melterio.saleform.dto.UnitBean;
import com.melterio.saleform.dto.UpdateBean;
import com.melterio.saleform.dto.UploadBean;
import com.melterio.saleform.dto.VipCardBean;
import com.melterio.saleform.dto.VipInfoBean;
import com.melterio.saleform.dto.WxBean;
import com.melterio.saleform.network.networkframe.bean.BaseResp;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Retrofit builds the implementation of this interface; each method maps to one HTTP call that
 * runs when the returned Observable is subscribed, once per subscription.
 */
public interface CommonApi {
    @FormUrlEncoded
    @POST("login")
    Observable<BaseResp<LoginBean>> login(@FieldMap Map<String, Object> map);

    /**
     * No payload type is declared, so the raw BaseResp leaves its data untyped and callers can
     * rely only on the envelope fields.
     */
    @FormUrlEncoded
    @POST("send")
    Observable<BaseResp> getSmsCode(@FieldMap Map<String, Object> map);

    /**
     * Sends a bare GET with no parameters, yet returns the same LoginBean payload type as login,
     * loginWx and loginSms.
     */
    @GET("visitor")
    Observable<BaseResp<LoginBean>> loginVisitor();

    @FormUrlEncoded
    @POST("getOrderCountByClientName")
    Observable<BaseResp<CustomerModifyBean>> getOrderCountByClientName(@FieldMap Map<String, Object> map);

    /**
     * Retrofit leaves out any query parameter whose String argument is null; for example field
     * "a", order "b" and both dates null produce dayList?field=a&order=b.
     */
    @GET("dayList")
    Observable<BaseResp<SaleDailyBean>> saleDaily(@Query("field") String field
            , @Query("order") String order
            , @Query("begin_date") String begin_date
            , @Query("end_date") String end_date);

    /**
     * Ints are always sent, so zero still appears in the URL.
     */
    @GET("list")
    Observable<BaseResp<List<SaleBean>>> getFormList(@Query("search_type") String search_type
            , @Query("keyword") String keyword
            , @Query("begin_date") String begin_date
            , @Query("end_date") String end_date
            , @Query("color") String color
            , @Query("page") int page
            , @Query("limit") int limit
            , @Query("has_delete") int has_delete
            , @Query("fuzzy") int fuzzy);

    /**
     * Same list path as getFormList but without color and has_delete; query parameters are
     * appended in declaration order, so search_type "a", null keyword and dates, page 1, limit 20
     * and fuzzy 1 give list?search_type=a&page=1&limit=20&fuzzy=1.
     */
    @GET("list")
    Observable<BaseResp<List<SaleBean>>> getCollectList(@Query("search_type") String search_type
            , @Query("keyword") String keyword
            , @Query("begin_date") String begin_date
            , @Query("end_date") String end_date
            , @Query("page") int page
            , @Query("limit") int limit
            , @Query("fuzzy") int fuzzy);

    /**
     * Returns a single SaleBean rather than a list and takes no filter arguments.
     */
    @GET("preDetail")
    Observable<BaseResp<SaleBean>> getLastTask();

    /**
     * Same parameter set and order as getCollectList; page and limit are ints, so a 0 for either
     * still reaches the server as written.
     */
    @GET("listRecycle")
    Observable<BaseResp<List<SaleBean>>> getRecycleList(@Query("search_type") String search_type, @Query("keyword") String keyword, @Query("begin_date") String begin_date, @Query("end_date") String end_date, @Query("page") int page, @Query("limit") int limit, @Query("fuzzy") int fuzzy);

    /**
     * delSale and delSaleForm declare identical paths and signatures, so both issue the same form
     * POST to del.
     */
    @FormUrlEncoded
    @POST("del")
    Observable<BaseResp> delSale(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("del")
    Observable<BaseResp> delSaleForm(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("restore")
    Observable<BaseResp> restore(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("delProductName")
    Observable<BaseResp> delProductName(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("delComplete")
    Observable<BaseResp> delComplete(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("setClientName")
    Observable<BaseResp> setClientName(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("setProductName")
    Observable<BaseResp> setProductName(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("delClientName")
    Observable<BaseResp> delClientName(@FieldMap Map<String, Object> map);

    /**
     * Fields travel in the form body rather than the URL, so nothing from the map appears in the
     * request line.
     */
    @FormUrlEncoded
    @POST("resetpwd")
    Observable<BaseResp> changePsd(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("changemobile")
    Observable<BaseResp> changePhone(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("keywordAdd")
    Observable<BaseResp> addSearchRecord(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("setColor")
    Observable<BaseResp> markColor(@FieldMap Map<String, Object> map);

    /**
     * Unlike most calls here, the body is parsed straight into WxBean with no BaseResp envelope,
     * so success has to be read from WxBean's own fields; appid, secret and code are sent as URL
     * query parameters.
     */
    @GET("oauth2/access_token")
    Observable<WxBean> getWxOpenID(@Query("appid") String appid, @Query("secret") String secret, @Query("code") String code, @Query("grant_type") String grant_type);

    /**
     * Also decodes into an unwrapped WxBean; access_token and openid go in as plain query values.
     */
    @GET("userinfo")
    Observable<WxBean> getWxUserInfo(@Query("access_token") String access_token, @Query("openid") String openid);

    @FormUrlEncoded
    @POST("wechatlogin")
    Observable<BaseResp<LoginBean>> loginWx(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("mobilelogin")
    Observable<BaseResp<LoginBean>> loginSms(@FieldMap Map<String, Object> map);

    @GET("vipInfo")
    Observable<BaseResp<VipInfoBean>> vipInfo();

    /**
     * The payload is a bare String inside BaseResp, with no further structure declared.
     */
    @FormUrlEncoded
    @POST("createOrder")
    Observable<BaseResp<String>> orderPay(@FieldMap Map<String, Object> map);

    @GET("notice")
    Observable<BaseResp<List<MsgBean>>> getMsgList();

    /**
     * Takes token as an explicit query value, unlike getMsgList, which takes no arguments.
     */
    @GET("noticeDetail")
    Observable<BaseResp<MsgBean>> getMsgInfo(@Query("token") String token, @Query("id") String id);

    @FormUrlEncoded
    @POST("numberAuthLogin")
    Observable<BaseResp<LoginBean>> numberAuthLogin(@FieldMap Map<String, Object> map);

    /**
     * getDefaultUnit yields one MutUnitBean, while multipleUnitDefault below yields a list of
     * them.
     */
    @GET("unitDefault")
    Observable<BaseResp<MutUnitBean>> getDefaultUnit();

    @GET("banner")
    Observable<BaseResp<List<BannerBean>>> getBanner();

    @GET("myMultipleUnitList")
    Observable<BaseResp<List<UnitBean>>> getMutList();

    @GET("multipleUnitDefault")
    Observable<BaseResp<List<MutUnitBean>>> multipleUnitDefault();

    @GET("myUnitList")
    Observable<BaseResp<List<UnitBean>>> getUnitList();

    @FormUrlEncoded
    @POST("unitAdd")
    Observable<BaseResp> addUnit(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("unitDel")
    Observable<BaseResp> delUnit(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("add")
    Observable<BaseResp> addCollect(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("cancel")
    Observable<BaseResp> cancelCollect(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("canAddOrder")
    Observable<BaseResp<FirstCreateBean>> canAddOrder(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("fastProductNameList")
    Observable<BaseResp<List<QuickInputBean>>> fastProductNameList(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("showFastProductName")
    Observable<BaseResp<CommonBean>> showFastProductName(@FieldMap Map<String, Object> map);

    /**
     * Annotation order does not matter to Retrofit, so this is a normal form POST to save with a
     * String payload; saveBaseInfo also posts to save but declares no payload type.
     */
    @POST("save")
    @FormUrlEncoded
    Observable<BaseResp<String>> saveSaleForm(@FieldMap Map<String, Object> map);

    /**
     * Each of the three filters is dropped from the URL when null; the reply is a plain list of
     * strings.
     */
    @GET("historyOrder")
    Observable<BaseResp<List<String>>> historyOrder(@Query("status") String status, @Query("search_type") String search_type, @Query("keyword") String keyword);

    /**
     * page and limit are ints and always sent, while a null token or keyword is omitted.
     */
    @GET("historyOtherMoney")
    Observable<BaseResp<List<String>>> historyOtherMoney(@Query("token") String token, @Query("page") int page, @Query("limit") int limit, @Query("keyword") String keyword);

    @FormUrlEncoded
    @POST("save")
    Observable<BaseResp> saveBaseInfo(@FieldMap Map<String, Object> map);

    /**
     * Takes no parameters; the relative list path is shared with getFormList, getCollectList and
     * getApplyList, and each is resolved against the base URL of the Retrofit instance that
     * created the proxy.
     */
    @GET("list")
    Observable<BaseResp<List<BaseInfoBean>>> getBaseInfoList();

    @FormUrlEncoded
    @POST("del")
    Observable<BaseResp> delBaseInfo(@FieldMap Map<String, Object> map);

    @GET("ad/index")
    Observable<BaseResp<AdBean>> getAd();

    /**
     * saleClient and saleProduct take the same five parameters and both decode into
     * SaleProductPageBean; fuzzy is an int and so always sent.
     */
    @GET("clientList20260119")
    Observable<BaseResp<SaleProductPageBean>> saleClient(@Query("keyword") String keyword, @Query("order") String order, @Query("begin_date") String begin_date, @Query("end_date") String end_date, @Query("fuzzy") int fuzzy);

    @GET("productList20260119")
    Observable<BaseResp<SaleProductPageBean>> saleProduct(@Query("keyword") String keyword, @Query("order") String order, @Query("begin_date") String begin_date, @Query("end_date") String end_date, @Query("fuzzy") int fuzzy);

    /**
     * Eight parameters in this order; with keyword "k", page 2, limit 10 and every other String
     * null, the query becomes keyword=k&page=2&limit=10.
     */
    @GET("list20260119")
    Observable<BaseResp<PriceSearchResultPageBean>> searchPrice(@Query("keyword") String keyword, @Query("client") String client, @Query("field") String field, @Query("order") String order, @Query("begin_date") String begin_date, @Query("end_date") String end_date, @Query("page") int page, @Query("limit") int limit);

    @Multipart
    @POST("upload")
    Observable<BaseResp<UploadBean>> uploadFile(@Part MultipartBody.Part part);

    @GET("keywordList")
    Observable<BaseResp<List<String>>> getSearchRecordList(@Query("search_type") String search_type);

    @FormUrlEncoded
    @POST("keywordDel")
    Observable<BaseResp> delSearchRecord(@FieldMap Map<String, Object> map);

    @GET("demo/test")
    Observable<BaseResp> demoTest();

    /**
     * version is an int, so it is always present in the query.
     */
    @GET("app_version/index")
    Observable<BaseResp<UpdateBean>> checkVersion(@Query("version") int version);

    /**
     * A GET used only for its envelope; a null id drops the parameter.
     */
    @GET("bannerView")
    Observable<BaseResp> clickBanner(@Query("id") String id);

    @FormUrlEncoded
    @POST("agree")
    Observable<BaseResp> agreeApply(@FieldMap Map<String, Object> map);

    /**
     * The token is passed as a query value, and items decode as ApplyBean.
     */
    @GET("list")
    Observable<BaseResp<List<ApplyBean>>> getApplyList(@Query("token") String token);

    @FormUrlEncoded
    @POST("refuse")
    Observable<BaseResp> refuseApply(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("del")
    Observable<BaseResp> delApply(@FieldMap Map<String, Object> map);

    /**
     * os is a query value, omitted when null.
     */
    @GET("vipcard")
    Observable<BaseResp<VipCardBean>> VipCard(@Query("os") String os);

    @FormUrlEncoded
    @POST("logout")
    Observable<BaseResp> logout(@FieldMap Map<String, Object> map);

    /**
     * getUnRead and noticeCount hit the same path but decode the payload as MsgCountBean and
     * CommonBean respectively; only noticeCount adds a token query.
     */
    @GET("noticeCount")
    Observable<BaseResp<MsgCountBean>> getUnRead();

    @GET("noticeCount")
    Observable<BaseResp<CommonBean>> noticeCount(@Query("token") String token);

    @GET("isOpen")
    Observable<BaseResp<CommonBean>> isOpenVip();

    @GET("noticeUseOverTime")
    Observable<BaseResp<ShareAdBean>> getShareAd();

    /**
     * Paths containing a slash still resolve relative to the base URL because they have no leading
     * slash.
     */
    @GET("order_bakup/bakMailNotice")
    Observable<BaseResp<CommonBean>> bakMailNotice();

    @GET("order_bakup/bakMailNoticeCancel")
    Observable<BaseResp> bakMailNoticeCancel();

    /**
     * Unlike the GET calls around it, backup is a form POST built from the caller's map.
     */
    @FormUrlEncoded
    @POST("order_bakup/bakMail")
    Observable<BaseResp> backup(@FieldMap Map<String, Object> map);

    @GET("order_bakup/bakMailList")
    Observable<BaseResp<List<BackupBean>>> backupList();

    @GET("pcWebsite")
    Observable<BaseResp<CommonBean>> pcWebsite(@Query("token") String token);

    /**
     * register and registerWx return a LoginBean payload, the same type as the login calls.
     */
    @FormUrlEncoded
    @POST("register")
    Observable<BaseResp<LoginBean>> register(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("thirdregister")
    Observable<BaseResp<LoginBean>> registerWx(@FieldMap Map<String, Object> map);

    /**
     * Form POST with no payload type, so callers get only the envelope.
     */
    @FormUrlEncoded
    @POST("closeAccount")
    Observable<BaseResp> clearUser(@FieldMap Map<String, Object> map);

    /**
     * Same CustomerModifyBean payload and form POST as getOrderCountByClientName, sent to a
     * different path.
     */
    @FormUrlEncoded
    @POST("getOrderCountByProductName")
    Observable<BaseResp<CustomerModifyBean>> getOrderCountByProductName(@FieldMap Map<String, Object> map);

}
