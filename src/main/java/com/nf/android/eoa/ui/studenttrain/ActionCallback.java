/*
 * Contract for an action with two calls: one to ask whether it is enabled, one to confirm it.
 */
package com.nf.android.eoa.ui.studenttrain;

public interface ActionCallback {
    boolean isEnabled();

    void onConfirm();
}
