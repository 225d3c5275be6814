/*
 * Handles a tap on a row's delete control by opening a confirmation dialog. It keeps the tapped
 * entry, its row index and the list callback so that the confirm handler built here can later
 * reach the owning activity.
 */
package com.nf.android.eoa.ui.studenttrain;

import android.view.View;

import com.baidu.ocr.ui.R;
import com.nf.android.eoa.protocol.response.QuickViewsListRespone;
import com.nf.android.eoa.utils.DialogUtils;

class DeleteClickListener implements View.OnClickListener {
    final QuickViewsListRespone.Entry entry;
    final QuickViewsListCallback callback;
    final int position;

    DeleteClickListener(QuickViewsListCallback callback, QuickViewsListRespone.Entry entry, int n) {
        this.callback = callback;
        this.entry = entry;
        this.position = n;
    }

    @Override
    public void onClick(View view) {
        // The 0.25 ratio and the red accent colour only style the dialog. Passing this listener
        // lets DeleteConfirmListener read entry, position and callback when a button is pressed.
        DialogUtils.showColoredRatioDialog(callback.owner.mContext, "确定删除?", callback.owner.getString(R.string.action_not_delete), callback.owner.getString(R.string.action_confirm_delete), 0.25, callback.owner.mContext.getResources().getColor(R.color.accent_red), new DeleteConfirmListener(this));
    }
}
