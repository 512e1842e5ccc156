package com.melterio.saleform.utils;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限申请：全部授予回调 passPermissions，否则回调 forbidPermissions
 */
public class PermissionsUtils {

    private static final int REQUEST_CODE = 0x0521;

    private IPermissionsResult mPermissionsResult;

    public interface IPermissionsResult {
        void passPermissions();

        void forbidPermissions();
    }

    /**
     * Only permissions not yet granted are requested. When none are missing, including an empty
     * array, passPermissions runs at once with no dialog.
     */
    public void checkPermissions(Activity activity, String[] permissions, IPermissionsResult permissionsResult) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            permissionsResult.passPermissions();
            return;
        }
        // Only one pending callback is kept. A second request before the result replaces the
        // first.
        mPermissionsResult = permissionsResult;
        ActivityCompat.requestPermissions(activity, denied.toArray(new String[0]), REQUEST_CODE);
    }

    /**
     * The Activity must forward its own onRequestPermissionsResult here, or no callback ever
     * fires.
     */
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE || mPermissionsResult == null) {
            return;
        }
        IPermissionsResult result = mPermissionsResult;
        // Cleared before dispatch so a repeated result is ignored.
        mPermissionsResult = null;
        // An empty result, as when the request is interrupted, counts as denied.
        boolean granted = grantResults != null && grantResults.length > 0;
        if (grantResults != null) {
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    break;
                }
            }
        }
        if (granted) {
            result.passPermissions();
        } else {
            result.forbidPermissions();
        }
    }
}
