package com.melterio.saleform.network;

import android.content.Context;

import com.melterio.saleform.R;
import com.melterio.saleform.network.service.CommonService;

/**
 * Holds the server host of the environment chosen at start-up and hands out the service.
 */
public class NetworkMaster {
    /**
     * Null until init() runs, so init() must come before any getInstance() call.
     */
    private static NetworkMaster mInstance;

    private final String mHostUrl;
    private final String mWxServer;

    private NetworkMaster(String hostUrl, String wxServer) {
        this.mHostUrl = hostUrl;
        this.mWxServer = wxServer;
    }

    /**
     * The host comes from the string resource host_&lt;env&gt; (for example host_release) and has no
     * trailing slash. WeChat's OAuth base comes from wx_server.
     */
    public static void init(Context context, String env) {
        // getIdentifier returns 0 for an unknown env, and getString(0) then throws
        // Resources.NotFoundException.
        int resId = context.getResources().getIdentifier("host_" + env, "string", context.getPackageName());
        mInstance = new NetworkMaster(context.getString(resId), context.getString(R.string.wx_server));
    }

    public static NetworkMaster getInstance() {
        return mInstance;
    }

    public String getHostUrl() {
        return mHostUrl;
    }

    public String getWxServer() {
        return mWxServer;
    }

    public CommonService getCommonService() {
        return CommonService.getInstance();
    }
}
