/*
 * Downloads a file over HTTP into the app cache directory, blocking the calling thread, and
 * reports whole-number progress percentages to a listener. download stores the context and
 * listener on the shared singleton and then calls downloadFile, so overlapping calls share those
 * fields. UpdateState.downloading is true for the duration of the transfer. The saved File is
 * returned, or null if any exception occurs.
 */
package com.nf.android.eoa.update;

import android.content.Context;
import android.text.TextUtils;

import com.nf.android.eoa.protocol.response.UserInfoBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 *  Apk下载封装
 */
public class ApkDownloader {
    private Context context;
    private ProgressListener progressListener;

    /**
     * The holder class creates the single instance the first time getInstance is called.
     */
    private static class InstanceHolder {
        public static ApkDownloader INSTANCE = new ApkDownloader();
    }

    public static ApkDownloader getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public interface ProgressListener {
        void onProgress(int percent);
    }

    /**
     * Must be used instead of calling downloadFile directly on a fresh path, because downloadFile
     * reads the context and listener that this method sets.
     */
    public File download(Context context, ProgressListener listener, String url) {
        this.context = context;
        this.progressListener = listener;
        return downloadFile(url);
    }

    public File downloadFile(String downLoadUrl) {
        File file = null;
        FileOutputStream fos = null;
        InputStream is = null;

        try {
            //连接网络
            UpdateState.downloading = true;
            URL url = new URL(downLoadUrl);
            HttpURLConnection conn = (HttpURLConnection) url
                    .openConnection();
            conn.setRequestMethod("GET");
            conn.setDoOutput(false);

            // 30秒超时设置
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);

            // 建立连接
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("Charset", "UTF-8");
            // Asking for an identity encoding keeps the response uncompressed, so the reported
            // content length matches the bytes read for the percentage.
            conn.setRequestProperty("Accept-Encoding", "identity");
            // The TOKEN header is added only when the signed-in user has a non-empty token.
            if (!TextUtils.isEmpty(UserInfoBean.getInstance().getToken_id())) {
                conn.setRequestProperty("TOKEN", UserInfoBean.getInstance().getToken_id());
            }
            conn.connect();
            long contentLength = conn.getContentLength();
            long total_count = 0;

            is = conn.getInputStream();
            File filePath = CacheDirs.getCacheDirectory(context);
            // The file name is whatever follows the last slash of the URL; for example
            // ".../files/app-2.apk" is saved as "app-2.apk".
            String fileName = downLoadUrl.substring(
                    downLoadUrl.lastIndexOf("/") + 1, downLoadUrl.length());

            file = new File(filePath, fileName);
            fos = new FileOutputStream(file);

            byte[] data = new byte[1024 * 10];
            int count = -1;
            int percent = 0;
            int cpercent = 0;
            while ((count = is.read(data)) != -1) {
                total_count += count;
                fos.write(data, 0, count);

                // Percent is bytes read so far times 100 divided by the total. For example, 512000
                // of 2048000 bytes gives 25. The listener fires only when this value differs from
                // the previous chunk's value.
                percent = (int) (total_count * 100 / contentLength);
                if (percent != cpercent) {
                    progressListener.onProgress(percent);
                }
                cpercent = percent;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception during connecting, reading or writing makes the method return null
            // instead of a File.
            file = null;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            UpdateState.downloading = false;
        }

        return file;
    }
}
