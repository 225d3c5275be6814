/*
 * Callback that receives the dialog and any number of chosen code items.
 */
package com.nf.android.eoa.widget.addressselector;

import android.app.Dialog;

public interface AddressSelectListener {
    void onSelected(Dialog dialog, CodeItem... selected);
}
