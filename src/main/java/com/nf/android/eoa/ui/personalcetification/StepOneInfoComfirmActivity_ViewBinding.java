/*
 * Binds StepOneInfoComfirmActivity's bottomButton from the root view by id; the lookup fails if
 * that view is missing or is not a Button. unbind clears the reference.
 */
package com.nf.android.eoa.ui.personalcetification;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class StepOneInfoComfirmActivity_ViewBinding implements Unbinder {
	private StepOneInfoComfirmActivity target;

	@UiThread
	public StepOneInfoComfirmActivity_ViewBinding(StepOneInfoComfirmActivity target, View source) {
		this.target = target;
		target.bottomButton = Utils.findRequiredViewAsType(source, 2131296390, "field 'bottomButton'",
				Button.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		StepOneInfoComfirmActivity target = this.target;
		if (target == null) {
			// A second unbind throws instead of being ignored.
			throw new IllegalStateException("Bindings already cleared.");
		} else {
			this.target = null;
			target.bottomButton = null;
		}
	}
}
