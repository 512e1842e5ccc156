package com.melterio.saleform;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import androidx.multidex.MultiDexApplication;

import com.melterio.saleform.network.Constants;
import com.melterio.saleform.network.NetworkMaster;
import com.tencent.mmkv.MMKV;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.io.File;

/**
 * the primary class in the whole project
 */
public class MyApplication extends MultiDexApplication {

    /**
     * Set in onCreate, so null until the application object has been created.
     */
    private static Application application;
    /**
     * Tracks the last resumed activity; it is never cleared, so it may point at a paused or
     * destroyed activity.
     */
    private static Activity current;

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
        // MMKV files live in an mmkv folder under the app's shared_prefs directory.
        File file = new File("/data/data/" + getPackageName() + "/shared_prefs");
        String path = file.getAbsolutePath() + "/mmkv";
        // MMKV must be initialised before any MMKV instance is opened, so this runs ahead of the
        // network and SDK setup.
        MMKV.initialize(path);

        NetworkMaster.init(this, "release");

        initLifecycle();
        init3rd();
    }

    private void init3rd() {
        SharedPreferences sharedPreferences = getSharedPreferences(Constants.SP_NAME, Context.MODE_PRIVATE);
        // Analytics start only once the "is_first" flag is true in this preference file; until
        // then the SDK is not initialised.
        if(sharedPreferences.getBoolean("is_first",false)){
            //初始化umeng
            UMConfigure.init(this, Constants.UMENG_KEY, Constants.UMENG_CHANNEL, UMConfigure.DEVICE_TYPE_PHONE,"");
            MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
        }
    }

    private void initLifecycle() {
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Only resume updates the current activity, so it reflects the foreground screen.
                current = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

    public static Application getApplication() {
        return application;
    }

    public static Activity getCurrentActivity(){
        return current;
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        Log.d(MyApplication.class.getSimpleName(), "onTerminate");
    }
}
