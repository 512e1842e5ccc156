// Stand-in for UMeng analytics' MobclickAgent: analytics are not run here, so the calls do nothing.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public enum EScenarioType {
        E_UM_NORMAL
    }

    public static void setScenarioType(Context context, EScenarioType type) {
    }

    public static void onKillProcess(Context context) {
    }
}
