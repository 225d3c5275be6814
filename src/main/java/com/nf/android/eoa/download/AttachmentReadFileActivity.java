/*
 * Shows a meeting attachment inside the app or through an online preview page, with the user's
 * name watermarked over the content. initView picks the path. When the X5 core is ready,
 * DownloadFileTask fetches the file or reuses a cached copy, and onPostExecute shows it as an
 * image, in the TBS reader, or through another app. Otherwise loadPreviewUrl points the DWebView
 * at a converting preview service while the file still downloads in the background. Downloads are
 * stored as nfrc_<fileNo>.dat, renamed to their real suffix for viewing and renamed back in
 * onDestroy; each display path calls reportStudyState.
 */
package com.nf.android.eoa.download;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.nf.android.common.base.ImmersiveBaseActivity;
import com.nf.android.common.utils.AppStorage;
import com.nf.android.eoa.EOAApplication;
import com.nf.android.eoa.R;
import com.nf.android.eoa.dsbridge.DWebView;
import com.nf.android.eoa.dsbridge.JSAPI;
import com.nf.android.eoa.network.BaseCallback;
import com.nf.android.eoa.network.EoaApi;
import com.nf.android.eoa.network.RequestManager;
import com.nf.android.eoa.protocol.response.CourseStudyStateRespone;
import com.nf.android.eoa.protocol.response.UserInfoBean;
import com.nf.android.eoa.utils.DialogUtils;
import com.nf.android.eoa.utils.FileProviderUtils;
import com.nf.android.eoa.utils.ToastUtils;
import com.nf.android.eoa.utils.WatermarkDrawable;
import com.tencent.smtt.sdk.TbsReaderView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 会议附件阅读器
 *
 */
public class AttachmentReadFileActivity extends ImmersiveBaseActivity implements TbsReaderView.ReaderCallback {
    private final static String TAG = AttachmentReadFileActivity.class.getSimpleName();

    @BindView(R.id.ll_water)
    LinearLayout llWater;
    @BindView(R.id.fl_readfile_content)
    FrameLayout flReadfileContent;
    @BindView(R.id.gesture_iv)
    GestureImageView gestureImageView;
    @BindView(R.id.dWebview)
    DWebView dWebView;

    /**
     * Download address from the file_url extra; loadPreviewUrl also builds the preview link from
     * it by appending parameters with '&'.
     */
    private String fileUrl;
    //文档阅读工具
    private TbsReaderView tbsReaderView;
    /**
     * The downloaded file after onPostExecute renamed it to its real suffix, or the .dat file if
     * that rename failed; onDestroy renames it back to .dat.
     */
    private File downloadedFile;

    private String fileName;

    private boolean webLoadFailed;
    private Dialog loadingDialog;
    /**
     * Scratch directory created by openWithTbsReader before the reader opens a file; the same path
     * is passed to the reader as tempPath.
     */
    private String tempDirPath = AppStorage.getStoragePath() + "/TbsReaderTemp";

    /**
     * Set by the web view's onPageFinished.
     */
    private boolean previewReady;

    private String previewUrl;
    /**
     * Suffix including the dot, taken from file_name: "plan.docx" gives ".docx". It is empty when
     * the name has no dot and stays null when file_name is empty.
     */
    private String fileSuffix;
    private DownloadFileTask downloadTask;
    private String fileNo;
    private String title;
    private int studyStatus;
    // 是否使用网页预览
    private boolean useWebPreview;

    @Override
    protected int getLayout() {
        return R.layout.acvity_read_meeting_file_view;
    }

    @Override
    protected void setTitleBar() {

    }

    /**
     * Builds the watermark, reads the intent extras, shows the loading dialog, then starts either
     * the local viewing path or the web preview path. In both cases DownloadFileTask is started.
     */
    @Override
    public void initView(Bundle arg0) {
        titleBar.setTitleColor(Color.WHITE);
        loadingDialog = DialogUtils.showLoadingDialogByMessage(this, "努力加载中...");
        loadingDialog.setCancelable(true);
        tbsReaderView = new TbsReaderView(this, this);
        initWebView();
        // 水印
        String waterWord = UserInfoBean.getInstance().getUser_mobile();
        // Only the last four characters of the mobile number are kept: "13800001234" becomes
        // "1234". A number of four characters or fewer is used whole.
        if (!TextUtils.isEmpty(waterWord)) {
            if (waterWord.length() > 4) {
                waterWord = waterWord.substring(waterWord.length() - 4);
            }
        } else {
            waterWord = null;
        }
        String user_name = UserInfoBean.getInstance().getUser_name();
        // The watermark text is the user name with those digits appended, or the bare name when
        // there is no mobile number.
        if (!TextUtils.isEmpty(waterWord)) {
            user_name = UserInfoBean.getInstance().getUser_name() + waterWord;
        }
        llWater.setBackground(new WatermarkDrawable(getActivity(), user_name, true));
        flReadfileContent.addView(tbsReaderView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        title = getIntent().getStringExtra("title");
        fileUrl = getIntent().getStringExtra("file_url");
        fileName = getIntent().getStringExtra("file_name");

        fileNo = getIntent().getStringExtra("file_no");
        studyStatus = getIntent().getIntExtra("study_status", 0);
        if (!TextUtils.isEmpty(title)) {
            titleBar.setTitle(title);
        } else {
            titleBar.setTitle("附件预览");
        }
        if (!TextUtils.isEmpty(fileName)) {
            // lastIndexOf picks the final dot, so "a.b.pdf" gives ".pdf".
            int suffixIndex = fileName.lastIndexOf(".");
            if (suffixIndex >= 0) {
                fileSuffix = fileName.substring(suffixIndex, fileName.length());
            } else {
                fileSuffix = "";
            }
        }

        // In local mode onPostExecute closes this dialog; in web preview mode the WebViewClient
        // callbacks close it.
        loadingDialog.show();
        //x5内核是否已经就绪
        if (EOAApplication.x5Ready) {
            // X5 is ready, so the reader container is shown and the web view is hidden until a
            // fallback calls loadPreviewUrl.
            useWebPreview = false;
            flReadfileContent.setVisibility(View.VISIBLE);
            dWebView.setVisibility(View.GONE);
            downloadTask = new DownloadFileTask();
            // The second argument becomes the cache file suffix, so the file is first stored as
            // nfrc_<fileNo>.dat.
            downloadTask.execute(fileNo, ".dat");
        } else {
            // Without X5 the page is shown through the preview service. The download still runs
            // and renames the file, but onPostExecute skips displaying it.
            useWebPreview = true;
            loadPreviewUrl();
            downloadTask = new DownloadFileTask();
            downloadTask.execute(fileNo, ".dat");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a download that is still in progress so its callbacks do not act on the destroyed
        // activity.
        if (downloadTask != null && downloadTask.getStatus() == AsyncTask.Status.RUNNING) {
            downloadTask.cancel(true);
        }

        if (tbsReaderView != null) {
            tbsReaderView.onStop();
        }

        // Renames nfrc_42.pdf back to nfrc_42.dat, the name doInBackground checks, so the next
        // visit reuses the file without downloading it.
        if (downloadedFile != null && downloadedFile.exists()) {
            int fileExtensionIndex = downloadedFile.toString().lastIndexOf(".");
            if (fileExtensionIndex >= 0) {
                String path = downloadedFile.toString().substring(0, fileExtensionIndex);
                downloadedFile.renameTo(new File(path + ".dat"));
            }
        }
    }

    /**
     * Tells the server the attachment was viewed; the last argument is 1 only when the
     * study_status extra was 3. No loading dialog is shown for this call.
     */
    private void reportStudyState() {
        RequestManager.Builder builder = new RequestManager.Builder();
        builder.setShowLoading(false);
        RequestManager mRequestManager = builder.build(mContext);

        mRequestManager.createService(EoaApi.class)
                .recordStudyTime(fileNo, 0L, 3, studyStatus == 3 ? 1 : 0)
                .enqueue(new BaseCallback<CourseStudyStateRespone>(mContext, mRequestManager) {
                    @Override
                    public void onFailure(Call<CourseStudyStateRespone> call, Throwable
                            t) {
                        super.onFailure(call, t);
                    }

                    @Override
                    public void onResponse(Call<CourseStudyStateRespone> call, Response<CourseStudyStateRespone> response) {
                        super.onResponse(call, response);
                        // A successful response sets RESULT_OK as the result returned to the
                        // launching activity.
                        if (response.body() != null && response.body().success) {
                            setResult(Activity.RESULT_OK);
                        }
                    }
                });
    }

    /**
     * 获取保存文件的存储路径
     */
    private String getMeetingDir() {
        // Creates the meeting directory under app storage on first use and returns its path
        // without a trailing separator.
        File fileDir = new File(AppStorage.getStoragePath() + "/meeting/");

        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }
        return fileDir.toString();
    }


    @Override
    public void onCallBackAction(Integer integer, Object o, Object o1) {
    }

    private void initWebView() {
        // Remote debugging of web contents is turned on only when the app is built as debuggable.
        DWebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        dWebView.clearCache(true);
        dWebView.clearHistory();
        dWebView.clearFormData();

        dWebView.addJavascriptObject(new JSAPI(this), null);
        dWebView.setHorizontalScrollBarEnabled(false);
        dWebView.setVerticalScrollBarEnabled(false);
        dWebView.getSettings().setUseWideViewPort(true);
        dWebView.getSettings().setLoadWithOverviewMode(true);
        dWebView.getSettings().setSupportZoom(true);
        dWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // When the preview page finishes loading, it is marked ready and the view is
                // reported. The loading dialog is closed in either case.
                if (previewUrl.startsWith("null")) {
                    previewReady = false;
                } else {
                    previewReady = true;
                    // 查看会议资料
                    reportStudyState();
                }
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.cancel();
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // On Android M and later the request-based overload below also runs for these
                // errors, so this one returns early there to avoid handling them twice.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    return;
                }
                webLoadFailed = false;
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.cancel();
                }
            }

            @Override
            @TargetApi(Build.VERSION_CODES.M)
            public void onReceivedError(WebView view, WebResourceRequest req, WebResourceError err) {
                super.onReceivedError(view, req, err);
                webLoadFailed = false;
                boolean isMainFrameErr = req.isForMainFrame();
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.cancel();
                }
            }
        });
        dWebView.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                // Back goes one step back in the web view's history when possible; otherwise false
                // lets the activity handle the key.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        if (keyCode == KeyEvent.KEYCODE_BACK && dWebView.canGoBack()) {
                            dWebView.goBack();
                            return true;
                        }
                    }
                }
                return false;
            }
        });
    }

    private void loadPreviewUrl() {
        flReadfileContent.setVisibility(View.GONE);
        dWebView.setVisibility(View.VISIBLE);
        String originalUrl = fileUrl;
        // Adds the token, the name the preview service should use (fileNo plus suffix, such as
        // "42.pdf"), and a timestamp that makes each request URL different.
        originalUrl += "&token_id=" + UserInfoBean.getInstance().getToken_id() + "&fullfilename=" + fileNo + fileSuffix + "&timestamp=" + System.currentTimeMillis();

        // Encoding turns the whole download URL into one value for the preview service's url
        // parameter, so its own '&' and '=' do not split the outer query.
        originalUrl = URLEncoder.encode(originalUrl);

        previewUrl = "https://preview.example/onlinePreview?url=" + originalUrl + "&officePreviewType=pdf";
        // The page is loaded 120 ms later on the handler of the current thread, after the web view
        // has been made visible.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dWebView.loadUrl(previewUrl);
            }
        }, 120);
    }

    /**
     * Downloads the attachment on a background thread and, back on the UI thread, renames and
     * displays it. It returns "error" when the server reports no length, and null otherwise.
     */
    class DownloadFileTask extends AsyncTask<Object, Integer, String> {
        /**
         * Set when a cached file is reused or a download is written; onPostExecute treats null as
         * a failure.
         */
        private File cachedFile;

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            if (isCancelled()) {
                return;
            }
        }

        @Override
        protected void onPreExecute() {
            // Shows the loading dialog again if it was closed, such as by the user cancelling it.
            if (loadingDialog != null && !loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        }

        @Override
        protected String doInBackground(Object... strings) {
            if (isCancelled()) {
                return null;
            }
            // The cache name uses the fileNo field and the suffix argument, such as nfrc_42.dat.
            File cacheFile = new File(getMeetingDir(), "nfrc_" + fileNo + strings[1]);

            // A non-empty file from an earlier visit is reused and no request is made; an empty
            // file is downloaded again.
            if (cacheFile.exists() && cacheFile.length() > 0) {
                cachedFile = cacheFile;
                return null;
            }

            URL url = null;
            try {
                url = new URL(fileUrl);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(30000);
                connection.setDoOutput(false);
                connection.setUseCaches(false);
                // Asking for an uncompressed body keeps getContentLength equal to the bytes
                // actually read, which the progress figure divides by.
                connection.setRequestProperty("Accept-Encoding", "identity");
                connection.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
                connection.setRequestMethod("GET");
                connection.setChunkedStreamingMode(0);
                // The session token is sent as a TOKEN header only when one is present.
                if (!TextUtils.isEmpty(UserInfoBean.getInstance().getToken_id())) {
                    connection.setRequestProperty("TOKEN", UserInfoBean.getInstance().getToken_id());
                }
                InputStream inputStream = connection.getInputStream();
                int fileLength = connection.getContentLength();
                // A missing length (-1) or zero length is reported as "error", which onPostExecute
                // shows as a failure toast.
                if (fileLength <= 0) {
                    return "error";
                }

                byte[] buffer = new byte[10240];
                float total = 0L;
                int len1 = 0;
                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                while ((len1 = inputStream.read(buffer)) != -1) {
                    total += len1;
                    // Percentage so far: 5120 of 20480 bytes gives (5120 * 100) / 20480 = 25.
                    int progress = (int) ((total * 100) / fileLength);
                    publishProgress(progress);
                    outputStream.write(buffer, 0, len1);
                }
                File fileDir = new File(getMeetingDir());
                if (!fileDir.exists()) {
                    fileDir.mkdirs();
                }
                // The whole body is held in memory and written in one step once reading ends.
                cachedFile = new File(fileDir + File.separator + "nfrc_" + fileNo + strings[1]);
                FileOutputStream fileOutputStream = new FileOutputStream(cachedFile);
                byte[] b = outputStream.toByteArray();
                fileOutputStream.write(b);
                outputStream.close();
                fileOutputStream.close();

                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (Exception e) {
                // Any network or file error is only logged and null is returned, so onPostExecute
                // decides success by whether cachedFile was set.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            // In web preview mode the dialog is left to the web view callbacks.
            if (!useWebPreview) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.cancel();
                }
            }

            if (isCancelled()) {
                return;
            }

            // Covers the zero or missing content length case from doInBackground.
            if ("error".equals(s)) {
                ToastUtils.showShortToast("下载文件失败");
                return;
            }

            // Only a .dat cache file is accepted. nfrc_42.dat is renamed to nfrc_42.pdf when
            // fileSuffix is ".pdf"; if the rename fails, the .dat file is used as it is.
            if (cachedFile != null && !TextUtils.isEmpty(cachedFile.toString()) && cachedFile.toString().endsWith(".dat")) { // 下载文件成功
                int fileExtensionIndex = cachedFile.toString().lastIndexOf(".");
                String path = cachedFile.toString().substring(0, fileExtensionIndex);
                if (cachedFile.renameTo(new File(path + fileSuffix))) {
                    downloadedFile = new File(path + fileSuffix);
                } else {
                    downloadedFile = cachedFile;
                }
                // 根据文件类型，如果是图片，则显示图片，不是图片则使用tbs加载器加载
                if (!useWebPreview) {
                    // Images are decoded by Glide into the zoomable view instead of opening in the
                    // reader. The Glide caches are cleared first.
                    if (isImageFile(downloadedFile.toString().toLowerCase())) {
                        flReadfileContent.setVisibility(View.GONE);
                        gestureImageView.setVisibility(View.VISIBLE);
                        clearImageCaches();
                        Glide.with(mContext).load(downloadedFile).into(gestureImageView);
                        // 查看会议资料
                        reportStudyState();
                    } else {
                        // Known document types open in the TBS reader when X5 is ready.
                        if (EOAApplication.x5Ready && isDocumentFile(downloadedFile.getPath().toLowerCase())) {
                            gestureImageView.setVisibility(View.GONE);
                            flReadfileContent.setVisibility(View.VISIBLE);
                            // 打开文件
                            openWithTbsReader(downloadedFile.toString());
                        } else {
                            // Any other file is handed to an external app with a wildcard type,
                            // leaving the choice to the system.
                            openWithSystemApp(downloadedFile, "*/*");
                        }
                    }
                }
            } else {
                ToastUtils.showShortToast("下载文件失败");
            }
        }
    }

    /**
     * Matches on the end of the lower-cased path, so "/m/nfrc_42.JPG" counts as ".jpg". Null or
     * empty input gives false.
     */
    private boolean isImageFile(String fileName) {
        List<String> imageElements = new ArrayList<>();
        imageElements.add(".png");
        imageElements.add(".jpg");
        imageElements.add(".bmp");
        imageElements.add(".jpeg");
        imageElements.add(".gif");
        if (!TextUtils.isEmpty(fileName)) {
            for (int i = 0; i < imageElements.size(); i++) {
                if (fileName.endsWith(imageElements.get(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    private void openWithTbsReader(String fileName) {
        File s = new File(tempDirPath);
        if (!s.exists()) {
            s.mkdirs();
        }

        // preOpen gets the extension without the dot, such as "pdf". If the reader declines the
        // type, the view switches to the online preview page.
        if (tbsReaderView.preOpen(getFileExtension(fileName), false)) {
            Bundle bundle = new Bundle();
            bundle.putString("filePath", fileName);
            bundle.putString("tempPath", AppStorage.getStoragePath() + "/TbsReaderTemp");
            tbsReaderView.openFile(bundle);
            // 查看会议资料
            reportStudyState();
        } else {
            loadPreviewUrl();
        }
    }

    /**
     * A path matches when any listed extension appears anywhere in it, not just at the end; ".doc"
     * already matches "x.docx".
     */
    private boolean isDocumentFile(String fileName) {
        List<String> documentElements = new ArrayList<>();
        documentElements.add(".doc");
        documentElements.add(".docx");
        documentElements.add(".ppt");
        documentElements.add(".pptx");
        documentElements.add(".xlsx");
        documentElements.add(".xls");
        documentElements.add(".txt");
        documentElements.add(".pdf");
        for (int i = 0; i < documentElements.size(); i++) {
            if (fileName.contains(documentElements.get(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the text after the last dot: "a/b.pdf" gives "pdf". It gives "" for null, empty or
     * dotless input.
     */
    public String getFileExtension(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return "";
        }
        int lastDot = fileName.lastIndexOf('.');
        if (lastDot <= -1) {
            return "";
        }
        return fileName.substring(lastDot + 1);
    }

    private void openWithSystemApp(File file, String type) {
        // 查看会议资料
        reportStudyState();
        Intent t = new Intent(Intent.ACTION_VIEW);
        t.addCategory(Intent.CATEGORY_DEFAULT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            t.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri uri = FileProviderUtils.getUriForFile(mContext, file);
            t.setDataAndType(uri, type);
        } else {
            t.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            t.setDataAndType(Uri.fromFile(file), type);
        }
        startActivity(t);
    }

    /**
     * 清除图片内存缓存
     */
    public void clearGlideMemory() {
        // Glide's memory clear has to run on the main thread, so off the main thread this does
        // nothing.
        try {
            //只能在主线程执行
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Glide.get(mContext).clearMemory();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 清除图片磁盘缓存
     */
    public void clearGlideCache() {
        // Glide's disk clear has to run off the main thread, so from the main thread it runs on a
        // new thread and returns before the clear finishes.
        try {
            //只能在子线程执行
            if (Looper.myLooper() == Looper.getMainLooper()) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Glide.get(mContext).clearDiskCache();
                    }
                }).start();
            } else {
                Glide.get(mContext).clearDiskCache();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 清除图片所有缓存
     */
    public void clearImageCaches() {
        // The disk clear may still be running on its own thread when the memory clear runs.
        clearGlideCache();
        clearGlideMemory();
    }
}
