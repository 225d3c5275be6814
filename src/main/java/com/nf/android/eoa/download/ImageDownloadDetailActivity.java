/*
 * Reads the image list and start index from the intent, builds one page view per image tagged with
 * the address to show, and hands them to ImageViewPageAdapter. position follows the page that is
 * selected, so the title and the download action always refer to the image on screen. The download
 * runs on a plain thread that writes to a temporary file and renames it, then reports the result
 * with a toast on the UI thread.
 */
package com.nf.android.eoa.download;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.nf.android.common.base.ImmersiveBaseActivity;
import com.nf.android.common.listmodule.listitems.ExtraFileBean;
import com.nf.android.common.utils.AppStorage;
import com.nf.android.eoa.R;
import com.nf.android.eoa.adapter.ImageViewPageAdapter;
import com.nf.android.eoa.protocol.response.UserInfoBean;
import com.nf.android.eoa.utils.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Pages through attached images ("extraFileBeans", opening at "position"); an image already
 * downloaded to its local path is shown from there, otherwise from its URL. The title shows
 * "n/size"; "下载" on the right saves the current image to its local path.
 */
public class ImageDownloadDetailActivity extends ImmersiveBaseActivity {

    ViewPager pager;

    /**
     * Filled only in initIntent; it stays empty when the extra is missing or is not a List.
     */
    private List<ExtraFileBean> fileBeans = new ArrayList<>();
    /**
     * Index of the page on screen; clamped in initIntent and kept current by the page listener.
     */
    private int position;
    private List<View> views = new ArrayList<>();

    @Override
    protected int getLayout() {
        return R.layout.activity_image_pager;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void initIntent(Intent intent) {
        super.initIntent(intent);
        Object beans = intent.getSerializableExtra("extraFileBeans");
        if (beans instanceof List) {
            fileBeans.addAll((List<ExtraFileBean>) beans);
        }
        position = intent.getIntExtra("position", 0);
        // An index outside the list falls back to 0: position 5 with 3 images opens the first one.
        if (position < 0 || position >= fileBeans.size()) {
            position = 0;
        }
    }

    @Override
    protected void setTitleBar() {
        // An empty list shows no title at all instead of "0/0"; index 0 of 3 shows "1/3".
        titleBar.setTitle(fileBeans.isEmpty() ? "" : (position + 1) + "/" + fileBeans.size());
        titleBar.setTitleColor(Color.WHITE);
        titleBar.setRightText("下载");
        titleBar.setRightClickListener(v -> downloadCurrent());
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        pager = (ViewPager) findViewById(R.id.pager);
        for (ExtraFileBean bean : fileBeans) {
            View view = View.inflate(this, R.layout.image_layout_item, null);
            // The tag carries the local path or URL chosen when the page is built.
            view.setTag(displayAddress(bean));
            views.add(view);
        }
        pager.setAdapter(new ImageViewPageAdapter(this, views, 1001));
        pager.setCurrentItem(position);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int index) {
                position = index;
                titleBar.setTitle((index + 1) + "/" + fileBeans.size());
            }
        });
    }

    /**
     * A local path set on the bean wins; otherwise AppStorage derives one from the file URL.
     */
    private static String localPath(ExtraFileBean bean) {
        if (!TextUtils.isEmpty(bean.getLocalPath())) {
            return bean.getLocalPath();
        }
        return AppStorage.getLocalPath(bean.getFileUrl());
    }

    private static String displayAddress(ExtraFileBean bean) {
        String local = localPath(bean);
        // A local file counts only when it has content; File.length gives 0 for a missing file, so
        // a missing or empty file falls back to the URL.
        if (local != null && new File(local).length() > 0) {
            return local;
        }
        return bean.getFileUrl();
    }

    private void downloadCurrent() {
        if (fileBeans.isEmpty()) {
            return;
        }
        final ExtraFileBean bean = fileBeans.get(position);
        final String url = bean.getFileUrl();
        final String local = localPath(bean);
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(local)) {
            ToastUtils.showShortToast("下载失败");
            return;
        }
        // Same non-empty test as displayAddress: a file that is already there is reported as saved
        // and not downloaded again.
        if (new File(local).length() > 0) {
            ToastUtils.showShortToast("已保存到 " + local);
            return;
        }
        // The token is read on the UI thread before the worker thread starts, and download sends
        // it as the TOKEN header.
        final String token = UserInfoBean.getInstance().getToken_id();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean saved = download(url, local, token);
                // Toasts are shown from the UI thread, so the result is posted back there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showShortToast(saved ? "已保存到 " + local : "下载失败");
                    }
                });
            }
        }).start();
    }

    /**
     * Writes the body of url to a temporary file next to target and renames it, so a broken
     * download never counts as saved.
     */
    private static boolean download(String url, String target, String token) {
        File file = new File(target);
        File parent = file.getParentFile();
        // Missing folders are created first so that the temporary file can be opened.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // target plus ".tmp" lies in the same folder as the target, so the final rename stays
        // within one directory.
        File temp = new File(target + ".tmp");
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(30000);
            if (!TextUtils.isEmpty(token)) {
                connection.setRequestProperty("TOKEN", token);
            }
            // Any status other than 200 fails before any temporary file is created.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(temp);
            try {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            } finally {
                // Both streams close even when copying throws; the exception then reaches the
                // catch below, which deletes the partial file.
                out.close();
                in.close();
            }
            // An empty body counts as a failure, and success also needs the rename to work.
            return temp.length() > 0 && temp.renameTo(file);
        } catch (Exception e) {
            e.printStackTrace();
            // Removes a partial temporary file so the next try starts from nothing.
            temp.delete();
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
