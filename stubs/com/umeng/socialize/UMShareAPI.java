// Stand-in for Umeng share's UMShareAPI: the per-app share handle; no platform app is present, so there is no pending share to finish on results.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

public class UMShareAPI {
    private static UMShareAPI instance;

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    /** Results of a platform app's share screen; none is ever started here. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * This is empty here, while Umeng's release frees what the share handle holds.
     */
    public void release() {
    }
}
