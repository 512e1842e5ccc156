package com.melterio.saleform.network.networkframe.net.rx;

import android.text.TextUtils;

import com.alibaba.fastjson.support.retrofit.Retrofit2ConverterFactory;
import com.melterio.saleform.network.ConfigStorage;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

/**
 * Builds the Retrofit proxies: rx Observables, fastjson bodies parsed into the full generic type.
 */
public class RxService {
    /**
     * Shared by all three clients, since newBuilder() keeps the same connection pool and
     * dispatcher.
     */
    private static final OkHttpClient BASIC_CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build();

    //登录后的请求在 header 里带上 token
    private static final OkHttpClient TOKEN_CLIENT = BASIC_CLIENT.newBuilder()
            .addInterceptor(chain -> {
                // Read on every request, so a login or logout takes effect without rebuilding the
                // client. An empty token sends no header.
                String token = ConfigStorage.getInstance().getToken();
                Request request = chain.request();
                if (!TextUtils.isEmpty(token)) {
                    request = request.newBuilder().header("token", token).build();
                }
                return chain.proceed(request);
            })
            .build();

    /**
     * Inherits the token interceptor and the 15 s connect timeout. Only read and write wait
     * longer, for large bodies.
     */
    private static final OkHttpClient UPLOAD_CLIENT = TOKEN_CLIENT.newBuilder()
            .readTimeout(120, TimeUnit.SECONDS)
            .writeTimeout(120, TimeUnit.SECONDS)
            .build();

    /**
     * Without the session token: login, register, sms and the WeChat host.
     */
    public static <T> T createBasicApi(Class<T> api, String baseUrl) {
        return create(BASIC_CLIENT, api, baseUrl);
    }

    public static <T> T createApiFor(Class<T> api, String baseUrl) {
        return create(TOKEN_CLIENT, api, baseUrl);
    }

    public static <T> T createApiUploadFor(Class<T> api, String baseUrl) {
        return create(UPLOAD_CLIENT, api, baseUrl);
    }

    private static <T> T create(OkHttpClient client, Class<T> api, String baseUrl) {
        // A new Retrofit is built on each call. Retrofit rejects a base URL whose path does not
        // end in "/"; a bare host passes because its path is "/".
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(Retrofit2ConverterFactory.create())
                .build()
                .create(api);
    }
}
