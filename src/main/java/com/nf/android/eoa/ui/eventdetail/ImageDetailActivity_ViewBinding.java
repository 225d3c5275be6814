/*
 * Binds ImageDetailActivity's pager field to the view with id pager inside source. unbind clears
 * that field and drops the target, so a second unbind throws IllegalStateException.
 */
package com.nf.android.eoa.ui.eventdetail;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nf.android.eoa.R;

public class ImageDetailActivity_ViewBinding implements Unbinder {
    private ImageDetailActivity target;

    @UiThread
    public ImageDetailActivity_ViewBinding(ImageDetailActivity target, View source) {
        this.target = target;

        // Butter Knife's findRequiredViewAsType throws if no view with this id exists or it is not
        // a ViewPager.
        target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ImageDetailActivity target = this.target;
        // Clearing target first makes unbind single-use; a repeat call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.pager = null;
    }
}
