/*
 * Runs the update flow on screen. It checks for an update unless an upgrade is already confirmed,
 * shows the update dialog and starts DownloadAPKService when the user confirms. The constructor's
 * Handler is passed to the service as its progress target. For forced updates, updateProgress
 * writes the percent on the confirm button and uses downloadPending to keep the dialog open until
 * 100 arrives.
 */
package com.nf.android.eoa.update;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.Button;

import com.nf.android.eoa.R;
import com.nf.android.eoa.utils.DialogUtils;

public class UpdateDialogController {
    private Context context;

    /**
     * Captured only inside the dialog's click listener, so it stays null, and updateProgress does
     * nothing, until the user has pressed a dialog button once.
     */
    private Dialog dialog;
    private boolean forced = false;
    private boolean downloadPending;
    private Handler handler;

    public UpdateDialogController(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    public void checkUpdate(boolean showLatestToast, boolean showLoading) {
        // The check is skipped once the user has confirmed an upgrade, since upgrading is set to
        // true on confirm.
        if (!UpdateState.upgrading) {
            new UpdateChecker().check(context, new UpdateCheckListener(),showLatestToast,showLoading);
        }
    }

    private class UpdateCheckListener implements UpdateChecker.UpdateCallback {

        @Override
        public void onUpdateFound(String version, String desc, String url, boolean forced) {
            UpdateDialogController.this.forced = forced;
            //弹窗
            if (dialog != null) {
                dialog.show();
                return;
            }

            DialogUtils.showUpdateDialog(context, version, desc, "暂不升级", "立即升级",
                    forced, new DialogUtils.InputConfirmListener() {
                        @Override
                        public void onClick(Dialog dialog, View v, String content) {
                            UpdateDialogController.this.dialog = dialog;
                            // Confirm marks upgrading and starts the download. For a forced update
                            // the method returns early, so the dialog stays on screen to show
                            // progress.
                            if (v.getId() == R.id.exit_submit) {
                                UpdateState.upgrading = true;
                                //下载
                                startDownload(url);

                                if (forced) {
                                    return;
                                }
                            } else if (forced && !downloadPending) {
                                if (v.getId() == R.id.exit_cancle) {
                                    downloadPending = false;
                                    if (context instanceof Activity) {
                                        ((Activity) context).finish();
                                    }
                                }
                            }
                            // While a forced download is still in progress, no button dismisses
                            // the dialog.
                            if (forced && downloadPending) {
                                return;
                            }

                            dialog.dismiss();
                        }
                    });

        }

        @Override
        public void onNoUpdate() {

        }
    }

    /**
     * Starts the download service and then hands it the handler.
     */
    private void startDownload(String downUrl) {
        Intent intent = new Intent(context, DownloadAPKService.class);
        intent.putExtra("APK_DOWNLOAD_URL", downUrl);
        context.startService(intent);

        DownloadAPKService.setProgressHandler(handler);
    }

    public void updateProgress(int percent) {
        // Only forced updates with a captured dialog show progress. Exactly 100 clears
        // downloadPending; any other value, including 0, keeps the dialog locked.
        if (dialog == null || !forced) return;

        if (percent == 100) {
            downloadPending = false;
        } else {
            downloadPending = true;
        }

        Button confirmButton = dialog.findViewById(R.id.exit_submit);
        confirmButton.setText("正在升级..." + percent + "%");
    }
}
