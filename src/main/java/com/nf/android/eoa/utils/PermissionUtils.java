/*
 * Every public method ends in the private request, which first checks which permissions are
 * missing. With none missing it answers true at once. Where no dialog can be shown, it answers
 * false: a context that is not an activity, a system before Android 6, or a finishing activity.
 * Otherwise the callback is stored in pending under a new request code, and the headless
 * PermissionFragment asks the system. Its onRequestPermissionsResult takes the entry back, and
 * deliver shows any tip and calls back. release empties pending between those steps.
 */
package com.nf.android.eoa.utils;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.SparseArray;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permissions. A permission already held answers at once; otherwise the system dialog is
 * asked for through a small headless fragment added to the activity, and the callback gets true
 * only when every asked permission was granted. A refusal shows a tip naming the permission.
 */
public class PermissionUtils {

    public interface PermissionCallback {
        void onPermissionGranted(boolean granted);
    }

    private static final String FRAGMENT_TAG = "eoa_permission_fragment";
    /**
     * Fine and coarse location together; the answer is true only when each missing one is granted.
     */
    private static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION};

    /** Callbacks waiting for the system dialog, by request code. */
    private static final SparseArray<Pending> pending = new SparseArray<>();
    /**
     * The next request code to use. It runs from 1 to 250 and then starts again at 1, and it and
     * pending are both guarded by synchronizing on pending.
     */
    private static int nextRequestCode = 1;

    /**
     * What deliver needs once the answer comes: the tip text, whether to show it, and the
     * callback.
     */
    private static class Pending {
        final String name;
        final boolean showTip;
        final PermissionCallback callback;

        Pending(String name, boolean showTip, PermissionCallback callback) {
            this.name = name;
            this.showTip = showTip;
            this.callback = callback;
        }
    }

    /** One permission; name (e.g. "拨打电话权限") is shown when it is refused. */
    public static void requestPermission(Context context, String permission, String name, PermissionCallback callback) {
        request(context, new String[]{permission}, name, true, callback);
    }

    /** The location permissions. */
    public static void requestPermission(Context context, PermissionCallback callback) {
        request(context, LOCATION, "定位权限", true, callback);
    }

    /** One permission; the tip on refusal is shown only when showTip is true. */
    public static void requestPermissionWithFlag(Context context, String permission, String name, boolean showTip,
                                                 PermissionCallback callback) {
        request(context, new String[]{permission}, name, showTip, callback);
    }

    /** Same as requestPermissionWithFlag. */
    public static void request(Context context, String permission, String name, boolean showTip,
                               PermissionCallback callback) {
        request(context, new String[]{permission}, name, showTip, callback);
    }

    /** The permissions automatic punching needs (location); tipPrefix starts the refusal tip. */
    public static void requestPermissions(Context context, boolean showTip, String tipPrefix, PermissionCallback callback) {
        // Example: a null tipPrefix gives the tip name 需要定位权限; a non-null prefix is put in front
        // of it.
        request(context, LOCATION, (tipPrefix == null ? "" : tipPrefix) + "需要定位权限", showTip, callback);
    }

    /** Forgets the callbacks still waiting, so a late answer reaches no closed screen. */
    public static void release() {
        synchronized (pending) {
            // A result that arrives afterwards finds no entry and is dropped without a callback.
            pending.clear();
        }
    }

    private static void request(Context context, String[] permissions, String name, boolean showTip,
                                PermissionCallback callback) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            // Only permissions not yet held go to the dialog, so a half-held pair asks just for
            // the rest.
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            // Answered synchronously, before request returns.
            if (callback != null) callback.onPermissionGranted(true);
            return;
        }
        // Without an activity there is no fragment to receive the answer. Below Android 6 there is
        // no runtime dialog, and a finishing activity cannot host one. Each case answers false,
        // with the tip when asked for.
        if (!(context instanceof Activity) || Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || ((Activity) context).isFinishing()) {
            deliver(new Pending(name, showTip, callback), false);
            return;
        }
        Activity activity = (Activity) context;
        FragmentManager manager = activity.getFragmentManager();
        // The tag lets an existing fragment be reused, so repeated requests share one fragment.
        PermissionFragment fragment = (PermissionFragment) manager.findFragmentByTag(FRAGMENT_TAG);
        if (fragment == null) {
            fragment = new PermissionFragment();
            manager.beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
            // executePendingTransactions attaches the fragment now, because a Fragment must be
            // attached before it can call requestPermissions.
            manager.executePendingTransactions();
        }
        int requestCode;
        synchronized (pending) {
            requestCode = nextRequestCode;
            // Example: 1 becomes 2, and 250 becomes 250 % 250 + 1 = 1.
            nextRequestCode = nextRequestCode % 250 + 1;
            // The entry is stored before the dialog is asked for, so the answer finds it unless
            // release ran in between.
            pending.put(requestCode, new Pending(name, showTip, callback));
        }
        fragment.requestPermissions(missing.toArray(new String[missing.size()]), requestCode);
    }

    private static void deliver(Pending request, boolean granted) {
        // The tip needs a refusal, showTip and a name; the callback is called either way.
        if (!granted && request.showTip && request.name != null) {
            ToastUtils.showShortToast("未获得" + request.name + "，请在系统设置中开启");
        }
        if (request.callback != null) {
            request.callback.onPermissionGranted(granted);
        }
    }

    /** Receives the system dialog's answer for PermissionUtils. */
    public static class PermissionFragment extends Fragment {

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            Pending request;
            synchronized (pending) {
                request = pending.get(requestCode);
                // Removed as soon as it is read, so each entry is delivered at most once.
                pending.remove(requestCode);
            }
            if (request == null) {
                return;
            }
            // An empty result, which the system gives when the dialog is interrupted, counts as
            // refused. One denied permission makes the whole answer false.
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                }
            }
            deliver(request, granted);
        }
    }
}
