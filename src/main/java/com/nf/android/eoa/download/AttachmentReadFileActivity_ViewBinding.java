/*
 * Binds the activity's four @BindView fields to views in the given layout root and clears them
 * again on unbind.
 */
package com.nf.android.eoa.download;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nf.android.eoa.R;
import com.nf.android.eoa.dsbridge.DWebView;

public class AttachmentReadFileActivity_ViewBinding implements Unbinder {
    private AttachmentReadFileActivity target;
    @UiThread
    public AttachmentReadFileActivity_ViewBinding(AttachmentReadFileActivity target, View view) {
        this.target = target;
        target.llWater = Utils.findRequiredViewAsType(view, R.id.ll_water, "field 'llWater'", LinearLayout.class);
        target.flReadfileContent = Utils.findRequiredViewAsType(view, R.id.fl_readfile_content, "field 'flReadfileContent'", FrameLayout.class);
        target.gestureImageView = Utils.findRequiredViewAsType(view, R.id.gesture_iv, "field 'gestureImageView'", GestureImageView.class);
        target.dWebView = Utils.findRequiredViewAsType(view, R.id.dWebview, "field 'dWebView'", DWebView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AttachmentReadFileActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.llWater = null;
        target.flReadfileContent = null;
        target.gestureImageView = null;
        target.dWebView = null;
    }
}
