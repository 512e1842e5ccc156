/*
 * Wraps the server's REST endpoints in one lazily created singleton. Each public method asks
 * RxService for a CommonApi proxy bound to one of the base URLs below, calls one endpoint, and
 * passes the result through RxUtil.handleRestfullResult(). The request runs on the io scheduler,
 * and the outcome is delivered on the Android main thread. Successes go straight to the caller's
 * ServiceCallback or UploadCallback through onSuccess, and errors go to the inherited
 * handlerThrowable with the same callback. The base URLs are built when the instance is
 * constructed, so they hold whatever NetworkMaster returns at that moment. No method returns its
 * Subscription, so a request cannot be cancelled through this class once it has started.
 */
package com.melterio.saleform.network.service;

import android.graphics.Bitmap;

import com.melterio.saleform.network.ConfigStorage;
import com.melterio.saleform.network.NetworkMaster;
import com.melterio.saleform.network.callback.ServiceCallback;
import com.melterio.saleform.network.callback.UploadCallback;
import com.melterio.saleform.network.networkframe.api.CommonApi;
import com.melterio.saleform.network.networkframe.bean.BitmapRequestBody;
import com.melterio.saleform.network.networkframe.bean.FileRequestBody;
import com.melterio.saleform.network.networkframe.net.HttpsUtil;
import com.melterio.saleform.network.networkframe.net.rx.RxService;
import com.melterio.saleform.network.networkframe.net.rx.RxUtil;

import java.io.File;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The implicit constructor is public, so other code can create further instances. Their URL fields
 * are never read by the request methods, which always go through the shared instance.
 */
public class CommonService extends BaseService {
    /**
     * Set by the first getInstance() call and cleared by release(). Every request method
     * dereferences it to get its base URL.
     */
    private static CommonService mInstance;

    public String USER_SERVER = NetworkMaster.getInstance().getHostUrl() + "/api/user/";
    /**
     * The bare /api/ root, used here by checkVersion, getAd, the four backup calls and demoTest.
     */
    public String API_SERVER = NetworkMaster.getInstance().getHostUrl() + "/api/";
    /**
     * Used only by getSmsCode.
     */
    public String SMS_SERVER = NetworkMaster.getInstance().getHostUrl() + "/api/sms/";
    /**
     * Used by getBanner, clickBanner, getUnRead, getMsgList, getMsgInfo and getShareAd.
     */
    public String HOME_SERVER = NetworkMaster.getInstance().getHostUrl() + "/api/index/";
    /**
     * Used by the three base-info calls: getBaseInfoList, saveBaseInfo and delBaseInfo.
     */
    public String COMPANY_SERVER = NetworkMaster.getInstance().getHostUrl() + "/api/company/";
    /**
     * The busiest base in this class. It serves the form list, sale form, recycle, product and
     * client name, quick name, colour mark and last-task calls.
     */
    public String ORDER_SERVER = NetworkMaster.getInstance().getHostUrl() + "/api/order/";
    /**
     * Used by getCollectList, addCollect and cancelCollect.
     */
    public String COLLECT_SERVER = NetworkMaster.getInstance().getHostUrl() + "/api/collect/";
    /**
     * Used by the unit calls, historyOrder, the search-record calls, historyOtherMoney and
     * multipleUnitDefault.
     */
    public String ORDER_SEARCH_SERVER = NetworkMaster.getInstance().getHostUrl() + "/api/order_search/";
    /**
     * Used only by the two uploadFile overloads.
     */
    public String COMMON_SERVER = NetworkMaster.getInstance().getHostUrl() + "/api/common/";
    /**
     * Used only by searchPrice.
     */
    public String PRICE_SERVER = NetworkMaster.getInstance().getHostUrl() + "/api/product_price/";
    /**
     * Used by saleProduct, saleClient and saleDaily.
     */
    public String SALE_SEARCH_SERVER = NetworkMaster.getInstance().getHostUrl() + "/api/sale_search/";
    /**
     * Used by the apply-list calls, noticeCount and pcWebsite.
     */
    public String USER_BIND_SERVER = NetworkMaster.getInstance().getHostUrl() + "/api/user_bind/";
    /**
     * Used by orderPay, getVipCard and isOpenVip. getVipInfo goes to USER_SERVER instead.
     */
    public String VIP_PAY = NetworkMaster.getInstance().getHostUrl() + "/api/pay/";
    /**
     * WeChat's OAuth base; it does not follow NetworkMaster's host but is set by the wx_server
     * string resource (read by NetworkMaster.init).
     */
    public String WX_SERVER = NetworkMaster.getInstance().getWxServer();

    /**
     * Builds the instance on the first call and returns that same object until release() clears
     * it. The URL fields are evaluated during this construction, so NetworkMaster should be
     * configured before the first call.
     */
    public static CommonService getInstance() {
        if (mInstance == null) {
            mInstance = new CommonService();
        }
        return mInstance;
    }

    /**
     * Drops the shared instance. The request methods read their base URL through mInstance, not
     * this. After release(), any of them throws NullPointerException until getInstance() is called
     * again, even on an old reference; a request already on its way still reports its failure.
     */
    public void release() {
        mInstance = null;
    }

    /**
     * Sends the caller's map unchanged to CommonApi.login. Like the other sign-in, registration,
     * SMS-code, version, password and phone calls, it gets its proxy from createBasicApi, whereas
     * most of the remaining calls use createApiFor.
     */
    public void login(Map<String, Object> params, ServiceCallback listener) {
        // This class keeps no proxy of its own and asks RxService for one on every call.
        // subscribeOn moves the request onto the io scheduler. Because observeOn comes after
        // compose, both the onSuccess lambda and handlerThrowable run on the main thread, so
        // callbacks may touch views.
        RxService.createBasicApi(CommonApi.class, mInstance.USER_SERVER)
                .login(params)
                .compose(RxUtil.handleRestfullResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(user -> listener.onSuccess(user),
                        e -> handlerThrowable(e, listener));
    }

    /**
     * Uses the same pipeline as login against USER_SERVER, but calls CommonApi.loginSms. Which
     * keys the map needs is settled by CommonApi and the server, not checked here.
     */
    public void loginSms(Map<String, Object> params, ServiceCallback listener) {
        RxService.createBasicApi(CommonApi.class, mInstance.USER_SERVER)
                .loginSms(params)
                .compose(RxUtil.handleRestfullResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(user -> listener.onSuccess(user),
                        e -> handlerThrowable(e, listener));
    }

    public void loginVisitor(Map<String, Object> params, ServiceCallback listener) {
        RxService.createBasicApi(CommonApi.class, mInstance.USER_SERVER)
                .loginVisitor()
                .compose(RxUtil.handleRestfullResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(user -> listener.onSuccess(user),
                        e -> handlerThrowable(e, listener));
    }

    /**
     * Forwards params to CommonApi.numberAuthLogin on USER_SERVER through createBasicApi. The
     * result reaches onSuccess on the main thread.
     */
    public void numberAuthLogin(Map<String, Object> params, ServiceCallback listener) {
        RxService.createBasicApi(CommonApi.class, mInstance.USER_SERVER)
                .numberAuthLogin(params)
                .compose(RxUtil.handleRestfullResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(user -> listener.onSuccess(user),
                        e -> handlerThrowable(e, listener));
    }

    /**
     * Targets WX_SERVER, which comes from NetworkMaster.getWxServer() rather than the app host.
     * appid, secret, code and grantType are passed as four separate arguments. The response goes
     * through the same handleRestfullResult transformer that the app's own endpoints use.
     */
    public void getWxOpenID(String appid,String secret, String code, String grantType,  ServiceCallback listener) {
        RxService.createBasicApi(CommonApi.class, mInstance.WX_SERVER)
                .getWxOpenID(appid, secret,  code, grantType)
                .compose(RxUtil.handleRestfullResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(user -> listener.onSuccess(user),
                        e -> handlerThrowable(e, listener));
    }
    /**
     * Also on WX_SERVER, taking an access token and an open id as plain arguments. This class does
     * not link this call to getWxOpenID, so the caller must carry any values between the two
     * calls.
     */
    public void getWxUserInfo(String access_token,String openId,  ServiceCallback listener) {
        RxService.createBasicApi(CommonApi.class, mInstance.WX_SERVER)
                .getWxUserInfo(access_token,openId)
                .compose(RxUtil.handleRestfullResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(user -> listener.onSuccess(user),
                        e -> handlerThrowable(e, listener));
    }

    /**
     * Posts to the app's USER_SERVER, not WX_SERVER. Anything obtained from the two WeChat calls
     * above reaches this endpoint only if the caller puts it into params.
     */
    public void loginWx(Map<String, Object> params, ServiceCallback listener) {
        RxService.createBasicApi(CommonApi.class, mInstance.USER_SERVER)
                .loginWx(params)
                .compose(RxUtil.handleRestfullResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(user -> listener.onSuccess(user),
                        e -> handlerThrowable(e, listener));
    }

    /**
     * Sends no caller data. The request argument is built by HttpsUtil.getCommonPostRequest() each
     * time logout is called, and the proxy comes from createApiFor rather than createBasicApi.
     */
    public void logout(ServiceCallback listener) {
        RxService.createApiFor(CommonApi.class, mInstance.USER_SERVER)
                .logout(HttpsUtil.getCommonPostRequest())
                .compose(RxUtil.handleRestfullResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(user -> listener.onSuccess(user),
                        e -> handlerThrowable(e, listener));
    }

    /**
     * The only request on SMS_SERVER. The map is passed straight to CommonApi.getSmsCode, and
     * whatever handleRestfullResult emits is handed to onSuccess.
     */
    public void getSmsCode(Map<String, Object> params, ServiceCallback listener) {
        RxService.createBasicApi(CommonApi.class, mInstance.SMS_SERVER)
                .getSmsCode(params)
                .compose(RxUtil.handleRestfullResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(obj -> listener.onSuccess(obj),
                        e -> handlerThrowable(e, listener));
    }

    /**
     * Registration on USER_SERVER through createBasicApi, the same factory as login. params are
     * sent as the caller built them.
     */
    public void register(Map<String, Object> params, ServiceCallback listener) {
        RxService.createBasicApi(CommonApi.class, mInstance.USER_SERVER)
                .register(params)
                .compose(RxUtil.handleRestfullResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(obj -> listener.onSuccess(obj),
                        e -> handlerThrowable(e, listener));
    }
    /**
     * Works like register, through the same base and factory, but calls CommonApi.registerWx with
     * the caller's map.
     */
    public void registerWx(Map<String, Object> params, ServiceCallback listener) {
        RxService.createBasicApi(CommonApi.class, mInstance.USER_SERVER)
                .registerWx(params)
                .compose(RxUtil.handleRestfullResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(obj -> listener.onSuccess(obj),
                        e -> handlerThrowable(e, listener));
    }

    /**
     * Like logout, it builds its request argument from HttpsUtil.getCommonPostRequest() at call
     * time instead of taking caller data, and uses createApiFor on USER_SERVER.
     */
    public void clearUser(ServiceCallback listener) {
        RxService.createApiFor(CommonApi.class, mInstance.USER_SERVER)
                .clearUser(HttpsUtil.getCommonPostRequest())
                .compose(RxUtil.handleRestfullResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(obj -> listener.onSuccess(obj),
                        e -> handlerThrowable(e, listener));
    }


    /**
     * Always sends the fixed argument 233 to CommonApi.checkVersion on API_SERVER. Callers cannot
     * supply a value, so changing what is sent means editing this literal.
     */
    public void checkVersion(ServiceCallback listener) {
        RxService.createBasicApi(CommonApi.class, mInstance.API_SERVER)
                .checkVersion(233)
                .compose(RxUtil.handleRestfullResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(obj -> listener.onSuccess(obj),
                        e -> handlerThrowable(e, listener));
    }

    /**
     * Sends params to CommonApi.changePsd on USER_SERVER through createBasicApi, the same factory
     * as login.
     */
    public void changePsd(Map<String, Object> params, ServiceCallback listener) {
        RxService.createBasicApi(CommonApi.class, mInstance.USER_SERVER)
                .changePsd(params)
                .compose(RxUtil.handleRestfullResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(obj -> listener.onSuccess(obj),
                        e -> handlerThrowable(e, listener));
    }

    /**
     * Sends params to CommonApi.changePhone on USER_SERVER, also through createBasicApi.
     */
    public void changePhone(Map<String, Object> params, ServiceCallback listener) {
        RxService.createBasicApi(CommonApi.class, mInstance.USER_SERVER)
                .changePhone(params)
                .compose(RxUtil.handleRestfullResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(obj -> listener.onSuccess(obj),
                        e -> handlerThrowable(e, listener));
    }

    /**
     * Takes no arguments and goes to HOME_SERVER through createApiFor. Whatever
     * handleRestfullResult emits is passed to onSuccess unchanged.
     */
    public void getBanner(ServiceCallback listener) {
        RxService.createApiFor(CommonApi.class, mInstance.HOME_SERVER)
                .getBanner()
                .compose(RxUtil.handleRestfullResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(obj -> listener.onSuccess(obj),
                        e -> handlerThrowable(e, listener));
    }

    /**
     * Passes advertise_id as the only argument with no check here, so a null or empty id reaches
     * CommonApi as given.
     */
    public void clickBanner(String advertise_id, ServiceCallback listener) {
        RxService.createApiFor(CommonApi.class, mInstance.HOME_SERVER)
                .clickBanner(advertise_id)
                .compose(RxUtil.handleRestfullResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(obj -> listener.onSuccess(obj),
                        e -> handlerThrowable(e, listener));
    }


    /**
     * Takes no arguments. It uses the same HOME_SERVER base as the banner and message calls.
     */
    public void getUnRead(ServiceCallback listener) {
        RxService.createApiFor(CommonApi.class, mInstance.HOME_SERVER)
                .getUnRead()
                .compose(RxUtil.handleRestfullResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(obj -> listener.onSuccess(obj),
                        e -> handlerThrowable(e, listener));
    }

    /**
     * The caller cannot set the literal 0 placed between limit and fuzzy. Every list request from
     * here sends that fixed value.
     */
    public void getFormList(String searchType, String keyword, String beginDate, String endDate, String color, int page, int limit, int fuzzy,  ServiceCallback listener) {
        // page and limit are forwarded without range checks, so a page of 0 or a negative limit
        // reaches the server unchanged. The argument order must match CommonApi.getFormList
        // exactly.
        RxService.createApiFor(CommonApi.class, mInstance.ORDER_SERVER)
                .getFormList(searchType, keyword, beginDate, endDate, color, page, limit, 0,fuzzy)
                .compose(RxUtil.handleRestfullResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(obj -> listener.onSuccess(obj),
                        e -> handlerThrowable(e, listener));
    }

    /**
     * Sends no token argument, unlike getMsgInfo below, which passes the stored token explicitly.
     */
    public void getMsgList(ServiceCallback listener) {
        RxService.createApiFor(CommonApi.class, mInstance.HOME_SERVER)
                .getMsgList()
                .compose(RxUtil.handleRestfullResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(obj -> listener.onSuccess(obj),
                        e -> handlerThrowable(e, listener));
    }

    /**
     * Reads the token from ConfigStorage each time getMsgInfo is called, so a token stored after
     * sign-in is used without recreating this service. The id is passed through as given.
     */
    public void getMsgInfo(String id, ServiceCallback listener) {
        RxService.createApiFor(CommonApi.class, mInstance.HOME_SERVER)
                .getMsgInfo(ConfigStorage.getInstance().getToken(), id)
                .compose(RxUtil.handleRestfullResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(obj -> listener.onSuccess(obj),
                        e -> handlerThrowable(e, listener));
    }

    /**
     * Uploads the file as one multipart part to COMMON_SERVER. Upload progress is forwarded to
     * callback.onProgress, and the final result goes to onSuccess or handlerThrowable on the main
     * thread.
     */
    public void uploadFile(File file, UploadCallback callback) {
        // OkHttp reads a file-backed body only when it writes the request, so the file must still
        // exist and be readable when the request is sent on the io thread.
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        //再次封装RequestBody，加入进度条功能
        FileRequestBody requestBody = new FileRequestBody(requestFile,
                (currentBytes, contentLength) -> callback.onProgress(currentBytes, contentLength));
        // The form field is named "file" and the filename is the file's own name. For example, a
        // File for /x/a.jpg is sent as a.jpg under field "file".
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestBody);
        // Only the two uploadFile overloads use createApiUploadFor; every other method uses
        // createApiFor or createBasicApi.
        RxService.createApiUploadFor(CommonApi.class, mInstance.COMMON_SERVER)
                .uploadFile(body)
                .compose(RxUtil.handleRestfullResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(obj -> callback.onSuccess(obj),
                        e -> handlerThrowable(e, callback));
    }

    /**
     * This overload wraps the bitmap in BitmapRequestBody with no progress listener, so it never
     * calls callback.onProgress. Only onSuccess or the error path runs.
     */
    public void uploadFile(Bitmap bmp, UploadCallback callback) {
        BitmapRequestBody bitmapRequestBody = new BitmapRequestBody(bmp);
        // The filename is the current clock value in milliseconds plus ".png". For example, a
        // reading of 123456 gives "123456.png", and two uploads started in the same millisecond
        // get the same name.
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", System.currentTimeMillis() + ".png", bitmapRequestBody);
        RxService.createApiUploadFor(CommonApi.class, mInstance.COMMON_SERVER)
                .uploadFile(body)
                .compose(RxUtil.handleRestfullResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(obj -> callback.onSuccess(obj),
                        e -> handlerThrowable(e, callback));
    }

    /**
     * Forwards params to CommonApi.delSale on ORDER_SERVER, with the standard io-to-main pipeline.
     */
    public void delSale(Map<String, Object> params, ServiceCallback listener) {
        RxService.createApiFor(CommonApi.class, mInstance.ORDER_SERVER)
                .delSale(params)
                .compose(RxUtil.handleRestfullResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(obj -> listener.onSuccess(obj),
                        e -> handlerThrowable(e, listener));
    }

    /**
     * Sends params to CommonApi.canAddOrder on ORDER_SERVER. Whatever result handleRestfullResult
     * emits reaches onSuccess unchanged.
     */
    public void canAddOrder(Map<String, Object> params, ServiceCallback listener) {
        RxService.createApiFor(CommonApi.class, mInstance.ORDER_SERVER)
                .canAddOrder(params)
                .compose(RxUtil.handleRestfullResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(obj -> listener.onSuccess(obj),
                        e -> handlerThrowable(e, listener));
    }

    /**
     * Uses the API_SERVER root, while getShareAd below goes to HOME_SERVER. Neither takes
     * arguments.
     */
    public void getAd(ServiceCallback listener) {
        RxService.createApiFor(CommonApi.class, mInstance.API_SERVER)
                .getAd()
                .compose(RxUtil.handleRestfullResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(obj -> listener.onSuccess(obj),
                        e -> handlerThrowable(e, listener));
    }

    /**
     * Takes no arguments and goes to HOME_SERVER through createApiFor.
     */
    public void getShareAd(ServiceCallback listener) {
        RxService.createApiFor(CommonApi.class, mInstance.HOME_SERVER)
                .getShareAd()
                .compose(RxUtil.handleRestfullResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(obj -> listener.onSuccess(obj),
                        e -> handlerThrowable(e, listener));
    }

    /**
     * The first of the three COMPANY_SERVER calls. It sends no arguments.
     */
    public void getBaseInfoList(ServiceCallback listener) {
        RxService.createApiFor(CommonApi.class, mInstance.COMPANY_SERVER)
                .getBaseInfoList()
                .compose(RxUtil.handleRestfullResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(obj -> listener.onSuccess(obj),
                        e -> handlerThrowable(e, listener));
    }

    /**
     * Sends the caller's map to CommonApi.saveBaseInfo on COMPANY_SERVER.
     */
    public void saveBaseInfo(Map<String, Object> params, ServiceCallback listener) {
        RxService.createApiFor(CommonApi.class, mInstance.COMPANY_SERVER)
                .saveBaseInfo(params)
                .compose(RxUtil.handleRestfullResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(obj -> listener.onSuccess(obj),
                        e -> handlerThrowable(e, listener));
    }

    /**
     * Sends the caller's map to CommonApi.delBaseInfo on COMPANY_SERVER. Nothing here checks which
     * keys are present.
     */
    public void delBaseInfo(Map<String, Object> params, ServiceCallback listener) {
        RxService.createApiFor(CommonApi.class, mInstance.COMPANY_SERVER)
                .delBaseInfo(params)
                .compose(RxUtil.handleRestfullResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(obj -> listener.onSuccess(obj),
                        e -> handlerThrowable(e, listener));
    }

    /**
     * Takes no arguments and goes to ORDER_SEARCH_SERVER, like the other unit calls.
     */
    public void getUnitList(ServiceCallback listener) {
        RxService.createApiFor(CommonApi.class, mInstance.ORDER_SEARCH_SERVER)
                .getUnitList()
                .compose(RxUtil.handleRestfullResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(obj -> listener.onSuccess(obj),
                        e -> handlerThrowable(e, listener));
    }

    /**
     * Takes no arguments and goes to ORDER_SEARCH_SERVER through createApiFor.
     */
    public void getMutList(ServiceCallback listener) {
        RxService.createApiFor(CommonApi.class, mInstance.ORDER_SEARCH_SERVER)
                .getMutList()
                .compose(RxUtil.handleRestfullResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(obj -> listener.onSuccess(obj),
                        e -> handlerThrowable(e, listener));
    }

    /**
     * Takes no arguments. It shares ORDER_SEARCH_SERVER with getUnitList and multipleUnitDefault.
     */
    public void getDefaultUnit(ServiceCallback listener) {
        RxService.createApiFor(CommonApi.class, mInstance.ORDER_SEARCH_SERVER)
                .getDefaultUnit()
                .compose(RxUtil.handleRestfullResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(obj -> listener.onSuccess(obj),
                        e -> handlerThrowable(e, listener));
    }

    /**
     * Takes no arguments and goes to ORDER_SERVER.
     */
    public void getLastTask(ServiceCallback listener) {
        RxService.createApiFor(CommonApi.class, mInstance.ORDER_SERVER)
                .getLastTask()
                .compose(RxUtil.handleRestfullResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(obj -> listener.onSuccess(obj),
                        e -> handlerThrowable(e, listener));
    }


    /**
     * Passes status, searchType and keyword in that order with no filtering, so null values reach
     * CommonApi.historyOrder as given.
     */
    public void historyOrder(String status, String searchType, String keyword, ServiceCallback listener) {
        RxService.createApiFor(CommonApi.class, mInstance.ORDER_SEARCH_SERVER)
                .historyOrder(status, searchType, keyword)
                .compose(RxUtil.handleRestfullResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(obj -> listener.onSuccess(obj),
                        e -> handlerThrowable(e, listener));
    }

    /**
     * Sends the caller's map to CommonApi.saveSaleForm on ORDER_SERVER.
     */
    public void saveSaleForm(Map<String, Object> params, ServiceCallback listener) {
        RxService.createApiFor(CommonApi.class, mInstance.ORDER_SERVER)
                .saveSaleForm(params)
                .compose(RxUtil.handleRestfullResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(obj -> listener.onSuccess(obj),
                        e -> handlerThrowable(e, listener));
    }

    /**
     * Sends the caller's map to CommonApi.delSaleForm on ORDER_SERVER.
     */
    public void delSaleForm(Map<String, Object> params, ServiceCallback listener) {
        RxService.createApiFor(CommonApi.class, mInstance.ORDER_SERVER)
                .delSaleForm(params)
                .compose(RxUtil.handleRestfullResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(obj -> listener.onSuccess(obj),
                        e -> handlerThrowable(e, listener));
    }

    /**
     * Sends the caller's map to CommonApi.delComplete on ORDER_SERVER.
     */
    public void delComplete(Map<String, Object> params, ServiceCallback listener) {
        RxService.createApiFor(CommonApi.class, mInstance.ORDER_SERVER)
                .delComplete(params)
                .compose(RxUtil.handleRestfullResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(obj -> listener.onSuccess(obj),
                        e -> handlerThrowable(e, listener));
    }

    /**
     * Sends the caller's map to CommonApi.restore on ORDER_SERVER.
     */
    public void restore(Map<String, Object> params, ServiceCallback listener) {
        RxService.createApiFor(CommonApi.class, mInstance.ORDER_SERVER)
                .restore(params)
                .compose(RxUtil.handleRestfullResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(obj -> listener.onSuccess(obj),
                        e -> handlerThrowable(e, listener));
    }

    /**
     * Adds a fixed 1 after limit that the caller cannot change. getCollectList below does the same
     * on COLLECT_SERVER. page and limit are forwarded unchecked.
     */
    public void getRecycleList(String searchType, String keyword, String beginDate, String endDate, int page, int limit, ServiceCallback listener) {
        RxService.createApiFor(CommonApi.class, mInstance.ORDER_SERVER)
                .getRecycleList(searchType, keyword, beginDate, endDate, page, limit, 1)
                .compose(RxUtil.handleRestfullResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(obj -> listener.onSuccess(obj),
                        e -> handlerThrowable(e, listener));
    }

    /**
     * Has the same parameter shape and fixed trailing 1 as getRecycleList, but uses the
     * COLLECT_SERVER base.
     */
    public void getCollectList(String searchType, String keyword, String beginDate, String endDate, int page, int limit, ServiceCallback listener) {
        RxService.createApiFor(CommonApi.class, mInstance.COLLECT_SERVER)
                .getCollectList(searchType, keyword, beginDate, endDate, page, limit, 1)
                .compose(RxUtil.handleRestfullResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(obj -> listener.onSuccess(obj),
                        e -> handlerThrowable(e, listener));
    }

    /**
     * Sends the caller's map to CommonApi.addCollect on COLLECT_SERVER.
     */
    public void addCollect(Map<String, Object> params, ServiceCallback listener) {
        RxService.createApiFor(CommonApi.class, mInstance.COLLECT_SERVER)
                .addCollect(params)
                .compose(RxUtil.handleRestfullResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(obj -> listener.onSuccess(obj),
                        e -> handlerThrowable(e, listener));
    }

    /**
     * Sends the caller's map to CommonApi.cancelCollect on COLLECT_SERVER.
     */
    public void cancelCollect(Map<String, Object> params, ServiceCallback listener) {
        RxService.createApiFor(CommonApi.class, mInstance.COLLECT_SERVER)
                .cancelCollect(params)
                .compose(RxUtil.handleRestfullResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(obj -> listener.onSuccess(obj),
                        e -> handlerThrowable(e, listener));
    }

    /**
     * Passes only searchType to CommonApi.getSearchRecordList on ORDER_SEARCH_SERVER.
     */
    public void getSearchRecordList(String searchType, ServiceCallback listener) {
        RxService.createApiFor(CommonApi.class, mInstance.ORDER_SEARCH_SERVER)
                .getSearchRecordList(searchType)
                .compose(RxUtil.handleRestfullResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(obj -> listener.onSuccess(obj),
                        e -> handlerThrowable(e, listener));
    }

    /**
     * Sends the caller's map to CommonApi.addSearchRecord on ORDER_SEARCH_SERVER.
     */
    public void addSearchRecord(Map<String, Object> params, ServiceCallback listener) {
        RxService.createApiFor(CommonApi.class, mInstance.ORDER_SEARCH_SERVER)
                .addSearchRecord(params)
                .compose(RxUtil.handleRestfullResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(obj -> listener.onSuccess(obj),
                        e -> handlerThrowable(e, listener));
    }

    /**
     * Sends the caller's map to CommonApi.delSearchRecord on ORDER_SEARCH_SERVER.
     */
    public void delSearchRecord(Map<String, Object> params, ServiceCallback listener) {
        RxService.createApiFor(CommonApi.class, mInstance.ORDER_SEARCH_SERVER)
                .delSearchRecord(params)
                .compose(RxUtil.handleRestfullResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(obj -> listener.onSuccess(obj),
                        e -> handlerThrowable(e, listener));
    }

    /**
     * The only call on PRICE_SERVER. All eight filter and paging arguments go through in declared
     * order, so any change to the parameter list must match CommonApi.searchPrice.
     */
    public void searchPrice(String keyword, String client, String field, String order, String beginDate, String endDate, int page, int limit, ServiceCallback listener) {
        RxService.createApiFor(CommonApi.class, mInstance.PRICE_SERVER)
                .searchPrice(keyword, client, field, order, beginDate, endDate, page, limit)
                .compose(RxUtil.handleRestfullResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(obj -> listener.onSuccess(obj),
                        e -> handlerThrowable(e, listener));
    }

    /**
     * Adds a fixed trailing 1 that the caller cannot set. saleClient does the same, while
     * saleDaily sends none.
     */
    public void saleProduct(String keyword, String order, String beginDate, String endDate, ServiceCallback listener) {
        RxService.createApiFor(CommonApi.class, mInstance.SALE_SEARCH_SERVER)
                .saleProduct(keyword, order, beginDate, endDate, 1)
                .compose(RxUtil.handleRestfullResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(obj -> listener.onSuccess(obj),
                        e -> handlerThrowable(e, listener));
    }

    /**
     * Has the same shape as saleProduct on SALE_SEARCH_SERVER, including the fixed trailing 1.
     */
    public void saleClient(String keyword, String order, String beginDate, String endDate, ServiceCallback listener) {
        RxService.createApiFor(CommonApi.class, mInstance.SALE_SEARCH_SERVER)
                .saleClient(keyword,order,beginDate,endDate,1)
                .compose(RxUtil.handleRestfullResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(obj -> listener.onSuccess(obj),
                        e -> handlerThrowable(e, listener));
    }

    /**
     * Takes a field argument instead of a keyword and adds no fixed trailing value.
     */
    public void saleDaily(String field, String order, String beginDate, String endDate,  ServiceCallback listener) {
        RxService.createApiFor(CommonApi.class, mInstance.SALE_SEARCH_SERVER)
                .saleDaily(field,order,beginDate,endDate)
                .compose(RxUtil.handleRestfullResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(obj -> listener.onSuccess(obj),
                        e -> handlerThrowable(e, listener));
    }

    /**
     * Sends the caller's map to CommonApi.markColor on ORDER_SERVER.
     */
    public void markColor(Map<String, Object> params, ServiceCallback listener) {
        RxService.createApiFor(CommonApi.class, mInstance.ORDER_SERVER)
                .markColor(params)
                .compose(RxUtil.handleRestfullResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(obj -> listener.onSuccess(obj),
                        e -> handlerThrowable(e, listener));
    }

    /**
     * Sends the caller's map to CommonApi.getOrderCountByProductName on ORDER_SERVER.
     */
    public void getOrderCountByProductName(Map<String, Object> params, ServiceCallback listener) {
        RxService.createApiFor(CommonApi.class, mInstance.ORDER_SERVER)
                .getOrderCountByProductName(params)
                .compose(RxUtil.handleRestfullResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(obj -> listener.onSuccess(obj),
                        e -> handlerThrowable(e, listener));
    }

    /**
     * Sends the caller's map to CommonApi.getOrderCountByClientName on ORDER_SERVER.
     */
    public void getOrderCountByClientName(Map<String, Object> params, ServiceCallback listener) {
        RxService.createApiFor(CommonApi.class, mInstance.ORDER_SERVER)
                .getOrderCountByClientName(params)
                .compose(RxUtil.handleRestfullResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(obj -> listener.onSuccess(obj),
                        e -> handlerThrowable(e, listener));
    }

    /**
     * Sends the caller's map to CommonApi.setProductName on ORDER_SERVER.
     */
    public void setProductName(Map<String, Object> params, ServiceCallback listener) {
        RxService.createApiFor(CommonApi.class, mInstance.ORDER_SERVER)
                .setProductName(params)
                .compose(RxUtil.handleRestfullResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(obj -> listener.onSuccess(obj),
                        e -> handlerThrowable(e, listener));
    }

    /**
     * Sends the caller's map to CommonApi.setClientName on ORDER_SERVER.
     */
    public void setClientName(Map<String, Object> params, ServiceCallback listener) {
        RxService.createApiFor(CommonApi.class, mInstance.ORDER_SERVER)
                .setClientName(params)
                .compose(RxUtil.handleRestfullResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(obj -> listener.onSuccess(obj),
                        e -> handlerThrowable(e, listener));
    }

    /**
     * Reads the token from ConfigStorage at call time and sends fixed values after it: 1,
     * Integer.MAX_VALUE (2147483647) and a literal string. The caller cannot change any of these.
     */
    public void historyOtherMoney(ServiceCallback listener) {
        RxService.createApiFor(CommonApi.class, mInstance.ORDER_SEARCH_SERVER)
                .historyOtherMoney(ConfigStorage.getInstance().getToken(),1, Integer.MAX_VALUE, "")
                .compose(RxUtil.handleRestfullResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(obj -> listener.onSuccess(obj),
                        e -> handlerThrowable(e, listener));
    }

    /**
     * Reads the stored token at call time and passes it explicitly to CommonApi.getApplyList on
     * USER_BIND_SERVER.
     */
    public void getApplyList(ServiceCallback listener) {
        RxService.createApiFor(CommonApi.class, mInstance.USER_BIND_SERVER)
                .getApplyList(ConfigStorage.getInstance().getToken())
                .compose(RxUtil.handleRestfullResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(obj -> listener.onSuccess(obj),
                        e -> handlerThrowable(e, listener));
    }

    /**
     * Reads the token from ConfigStorage for each call, as getApplyList does.
     */
    public void noticeCount(ServiceCallback listener) {
        RxService.createApiFor(CommonApi.class, mInstance.USER_BIND_SERVER)
                .noticeCount(ConfigStorage.getInstance().getToken())
                .compose(RxUtil.handleRestfullResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(obj -> listener.onSuccess(obj),
                        e -> handlerThrowable(e, listener));
    }

    /**
     * Also passes the stored token explicitly and sends no other arguments.
     */
    public void pcWebsite(ServiceCallback listener) {
        RxService.createApiFor(CommonApi.class, mInstance.USER_BIND_SERVER)
                .pcWebsite(ConfigStorage.getInstance().getToken())
                .compose(RxUtil.handleRestfullResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(obj -> listener.onSuccess(obj),
                        e -> handlerThrowable(e, listener));
    }

    /**
     * Sends the caller's map to CommonApi.refuseApply on USER_BIND_SERVER. No token is added here,
     * so any token the endpoint needs must come from params or RxService.
     */
    public void refuseApply(Map<String, Object> params, ServiceCallback listener) {
        RxService.createApiFor(CommonApi.class, mInstance.USER_BIND_SERVER)
                .refuseApply(params)
                .compose(RxUtil.handleRestfullResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(obj -> listener.onSuccess(obj),
                        e -> handlerThrowable(e, listener));
    }

    /**
     * Sends the caller's map to CommonApi.agreeApply on USER_BIND_SERVER.
     */
    public void agreeApply(Map<String, Object> params, ServiceCallback listener) {
        RxService.createApiFor(CommonApi.class, mInstance.USER_BIND_SERVER)
                .agreeApply(params)
                .compose(RxUtil.handleRestfullResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(obj -> listener.onSuccess(obj),
                        e -> handlerThrowable(e, listener));
    }

    /**
     * Sends the caller's map to CommonApi.delApply on USER_BIND_SERVER.
     */
    public void delApply(Map<String, Object> params, ServiceCallback listener) {
        RxService.createApiFor(CommonApi.class, mInstance.USER_BIND_SERVER)
                .delApply(params)
                .compose(RxUtil.handleRestfullResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(obj -> listener.onSuccess(obj),
                        e -> handlerThrowable(e, listener));
    }

    /**
     * Sends the caller's map to CommonApi.showFastProductName on ORDER_SERVER.
     */
    public void showFastProductName(Map<String, Object> params, ServiceCallback listener) {
        RxService.createApiFor(CommonApi.class, mInstance.ORDER_SERVER)
                .showFastProductName(params)
                .compose(RxUtil.handleRestfullResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(obj -> listener.onSuccess(obj),
                        e -> handlerThrowable(e, listener));
    }

    /**
     * Sends the caller's map to CommonApi.fastProductNameList on ORDER_SERVER.
     */
    public void fastProductNameList(Map<String, Object> params, ServiceCallback listener) {
        RxService.createApiFor(CommonApi.class, mInstance.ORDER_SERVER)
                .fastProductNameList(params)
                .compose(RxUtil.handleRestfullResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(obj -> listener.onSuccess(obj),
                        e -> handlerThrowable(e, listener));
    }

    /**
     * Sends the caller's map to CommonApi.backup on the API_SERVER root.
     */
    public void backup(Map<String, Object> params, ServiceCallback listener) {
        RxService.createApiFor(CommonApi.class, mInstance.API_SERVER)
                .backup(params)
                .compose(RxUtil.handleRestfullResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(obj -> listener.onSuccess(obj),
                        e -> handlerThrowable(e, listener));
    }

    /**
     * Takes no arguments and goes to API_SERVER.
     */
    public void backupList(ServiceCallback listener) {
        RxService.createApiFor(CommonApi.class, mInstance.API_SERVER)
                .backupList()
                .compose(RxUtil.handleRestfullResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(obj -> listener.onSuccess(obj),
                        e -> handlerThrowable(e, listener));
    }

    /**
     * Takes no arguments. Its counterpart bakMailNoticeCancel below uses the same base.
     */
    public void bakMailNotice(ServiceCallback listener) {
        RxService.createApiFor(CommonApi.class, mInstance.API_SERVER)
                .bakMailNotice()
                .compose(RxUtil.handleRestfullResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(obj -> listener.onSuccess(obj),
                        e -> handlerThrowable(e, listener));
    }

    /**
     * Takes no arguments and goes to API_SERVER.
     */
    public void bakMailNoticeCancel(ServiceCallback listener) {
        RxService.createApiFor(CommonApi.class, mInstance.API_SERVER)
                .bakMailNoticeCancel()
                .compose(RxUtil.handleRestfullResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(obj -> listener.onSuccess(obj),
                        e -> handlerThrowable(e, listener));
    }

    /**
     * Sends the caller's map to CommonApi.orderPay on VIP_PAY.
     */
    public void orderPay(Map<String, Object> params, ServiceCallback listener) {
        RxService.createApiFor(CommonApi.class, mInstance.VIP_PAY)
                .orderPay(params)
                .compose(RxUtil.handleRestfullResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(obj -> listener.onSuccess(obj),
                        e -> handlerThrowable(e, listener));
    }

    /**
     * Uses USER_SERVER and CommonApi.vipInfo, while getVipCard and isOpenVip go to VIP_PAY.
     */
    public void getVipInfo(ServiceCallback listener) {
        RxService.createApiFor(CommonApi.class, mInstance.USER_SERVER)
                .vipInfo()
                .compose(RxUtil.handleRestfullResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(obj -> listener.onSuccess(obj),
                        e -> handlerThrowable(e, listener));
    }

    /**
     * Always passes the fixed string "android" to CommonApi.VipCard. Callers supply nothing but
     * the callback.
     */
    public void getVipCard(ServiceCallback listener) {
        RxService.createApiFor(CommonApi.class, mInstance.VIP_PAY)
                .VipCard("android")
                .compose(RxUtil.handleRestfullResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(obj -> listener.onSuccess(obj),
                        e -> handlerThrowable(e, listener));
    }

    /**
     * Takes no arguments and goes to VIP_PAY.
     */
    public void isOpenVip(ServiceCallback listener) {
        RxService.createApiFor(CommonApi.class, mInstance.VIP_PAY)
                .isOpenVip()
                .compose(RxUtil.handleRestfullResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(obj -> listener.onSuccess(obj),
                        e -> handlerThrowable(e, listener));
    }

    /**
     * Takes no arguments and goes to ORDER_SEARCH_SERVER.
     */
    public void multipleUnitDefault(ServiceCallback listener) {
        RxService.createApiFor(CommonApi.class, mInstance.ORDER_SEARCH_SERVER)
                .multipleUnitDefault()
                .compose(RxUtil.handleRestfullResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(obj -> listener.onSuccess(obj),
                        e -> handlerThrowable(e, listener));
    }

    /**
     * Sends the caller's map to CommonApi.delClientName on ORDER_SERVER.
     */
    public void delClientName(Map<String, Object> params, ServiceCallback listener) {
        RxService.createApiFor(CommonApi.class, mInstance.ORDER_SERVER)
                .delClientName(params)
                .compose(RxUtil.handleRestfullResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(obj -> listener.onSuccess(obj),
                        e -> handlerThrowable(e, listener));
    }

    /**
     * Sends the caller's map to CommonApi.delProductName on ORDER_SERVER.
     */
    public void delProductName(Map<String, Object> params, ServiceCallback listener) {
        RxService.createApiFor(CommonApi.class, mInstance.ORDER_SERVER)
                .delProductName(params)
                .compose(RxUtil.handleRestfullResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(obj -> listener.onSuccess(obj),
                        e -> handlerThrowable(e, listener));
    }

    /**
     * Calls the same CommonApi.delProductName on ORDER_SERVER as the method above, so both methods
     * send their map to one endpoint.
     */
    public void delQuickName(Map<String, Object> params, ServiceCallback listener) {
        RxService.createApiFor(CommonApi.class, mInstance.ORDER_SERVER)
                .delProductName(params)
                .compose(RxUtil.handleRestfullResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(obj -> listener.onSuccess(obj),
                        e -> handlerThrowable(e, listener));
    }

    /**
     * Sends the caller's map to CommonApi.addUnit on ORDER_SEARCH_SERVER.
     */
    public void addUnit(Map<String, Object> params, ServiceCallback listener) {
        RxService.createApiFor(CommonApi.class, mInstance.ORDER_SEARCH_SERVER)
                .addUnit(params)
                .compose(RxUtil.handleRestfullResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(obj -> listener.onSuccess(obj),
                        e -> handlerThrowable(e, listener));
    }

    /**
     * Sends the caller's map to CommonApi.delUnit on ORDER_SEARCH_SERVER.
     */
    public void delUnit(Map<String, Object> params, ServiceCallback listener) {
        RxService.createApiFor(CommonApi.class, mInstance.ORDER_SEARCH_SERVER)
                .delUnit(params)
                .compose(RxUtil.handleRestfullResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(obj -> listener.onSuccess(obj),
                        e -> handlerThrowable(e, listener));
    }

    /**
     * Takes no arguments and goes to the API_SERVER root through createApiFor.
     */
    public void demoTest(ServiceCallback listener) {
        RxService.createApiFor(CommonApi.class, mInstance.API_SERVER)
                .demoTest()
                .compose(RxUtil.handleRestfullResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(obj -> listener.onSuccess(obj),
                        e -> handlerThrowable(e, listener));
    }
}
