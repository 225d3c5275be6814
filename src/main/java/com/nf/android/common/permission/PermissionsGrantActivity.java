/*
 * Activity that holds only a static check: hasPermissions walks the names in order and stops at
 * the first one not granted.
 */
package com.nf.android.common.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/**
 * Screen of the permission requests; its check tells whether permissions are already granted.
 */
public class PermissionsGrantActivity extends Activity {

    /**
     * True when every one of the permissions is granted.
     */
    public static boolean hasPermissions(Context context, String[] permissions) {
        // An empty array has nothing to check and returns true; a null array throws
        // NullPointerException in the loop.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
