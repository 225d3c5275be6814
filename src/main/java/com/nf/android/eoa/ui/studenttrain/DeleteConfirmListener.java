/*
 * Receives the delete dialog's button click. Only for the confirm button does it ask the owning
 * activity to delete the stored entry on the server, and it closes the dialog whichever button was
 * pressed.
 */
package com.nf.android.eoa.ui.studenttrain;

import android.app.Dialog;
import android.view.View;

import com.baidu.ocr.ui.R;
import com.nf.android.eoa.protocol.response.QuickViewsListRespone;
import com.nf.android.eoa.utils.DialogUtils;

class DeleteConfirmListener implements DialogUtils.InputConfirmListener {
    final DeleteClickListener clickListener;

    DeleteConfirmListener(DeleteClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public void onClick(Dialog dialog, android.view.View view, String input) {
        if (view.getId() == R.id.exit_submit) {
            QuickViewsListRespone.Entry entry = clickListener.entry;

            // The owning activity is reached through the callback that built the row, so the
            // delete runs against that activity's current study-train id and keyword.
            clickListener.callback.owner.deleteQuickView(true, entry.id, clickListener.position);
        }
        dialog.dismiss();
    }
}
