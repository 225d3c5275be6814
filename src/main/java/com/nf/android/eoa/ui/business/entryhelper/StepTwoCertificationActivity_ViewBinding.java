/*
 * Binds the activity's two view fields for ButterKnife. The constructor looks up the bottom button
 * and the content layout in the source view and fails if either is missing or has the wrong type.
 * unbind clears both fields and drops the target, so a second call throws IllegalStateException.
 */
package com.nf.android.eoa.ui.business.entryhelper;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baidu.ocr.ui.R;

public class StepTwoCertificationActivity_ViewBinding implements Unbinder {
    private StepTwoCertificationActivity target;

    @UiThread
    public StepTwoCertificationActivity_ViewBinding(StepTwoCertificationActivity target,
                                                    View source) {
        this.target = target;

        target.bottomButton = Utils.findRequiredViewAsType(source, 2131296390, "field 'bottomButton'", Button.class);
        target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        StepTwoCertificationActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.bottomButton = null;
        target.content = null;
    }
}
