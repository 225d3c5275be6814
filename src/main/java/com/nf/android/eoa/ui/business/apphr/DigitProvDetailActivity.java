/*
 * Shows one image from the server for the "imageId" extra. initView finds the ImageView and calls
 * loadImage. loadImage asks EoaApi.getEntryHistoryImage for the image path, and on a successful,
 * non-empty response loads the user's resource base URL followed by that path into the view with
 * Glide. The request options turn off animation and both Glide caches and override the size to
 * 100, so every time the screen opens the image is fetched again.
 */
package com.nf.android.eoa.ui.business.apphr;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.nf.android.common.base.ImmersiveBaseActivity;
import com.nf.android.eoa.R;
import com.nf.android.eoa.network.BaseCallback;
import com.nf.android.eoa.network.EoaApi;
import com.nf.android.eoa.network.RequestManager;
import com.nf.android.eoa.protocol.response.StringEntryRespone;
import com.nf.android.eoa.protocol.response.UserInfoBean;

public class DigitProvDetailActivity extends ImmersiveBaseActivity {
    private String imageId;
    private ImageView imageView;

    /**
     * skipMemoryCache(true) together with DiskCacheStrategy.NONE means Glide keeps no copy, so
     * every load downloads the image again.
     */
    RequestOptions requestOptions = new RequestOptions()
            .dontAnimate()
            .override(100)
            .skipMemoryCache(true)
            .diskCacheStrategy(DiskCacheStrategy.NONE);

    @Override
    protected int getLayout() {
        return R.layout.activity_img;
    }

    @Override
    protected void initIntent(Intent intent) {
        super.initIntent(intent);
        imageId = intent.getStringExtra("imageId");
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // This must be assigned before loadImage, because the response callback loads into it.
        imageView = findViewById(R.id.imageView);

        loadImage(getActivity(), true, imageId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void setTitleBar() {
        titleBar.setTitle("查看详情").setTitleTextColor(Color.WHITE);
    }

    private void loadImage(Activity activity, boolean showLoading, String id) {
        // The try only covers building and enqueuing the request. The callback runs later and is
        // outside it.
        try {
            RequestManager.Builder builder = new RequestManager.Builder();
            builder.setShowLoading(showLoading);
            RequestManager newRequestManager = builder.build(activity);

            EoaApi apiService = newRequestManager.createService(EoaApi.class);
            retrofit2.Call<StringEntryRespone> call = apiService.getEntryHistoryImage(id);
            call.enqueue(new BaseCallback<StringEntryRespone>(activity, newRequestManager) {
                @Override
                public void onResponse(retrofit2.Call<StringEntryRespone> call, retrofit2.Response<StringEntryRespone> response) {
                    super.onResponse(call, response);
                    // A null body or a false success flag ends here without touching the view, so
                    // the image area stays empty.
                    if (response == null || response.body() == null) {
                        return;
                    }
                    if (!response.body().success) {
                        return;
                    }
                    // Skips the load once the activity is destroyed, because Glide.with refuses to
                    // start a load for a destroyed activity.
                    if (isDestroyed()) {
                        return;
                    }
                    runOnUiThread(
                            new Runnable() {
                                @Override
                                public void run() {
                                    // The URL is made by plain string concatenation with no
                                    // separator added, so the base URL and the returned entry must
                                    // join into a complete address on their own.
                                    RequestBuilder<Drawable> r = Glide.with(activity).load(UserInfoBean.getInstance().getResUrl() + response.body().entry);
                                    r.apply(requestOptions);
                                    r.into(imageView);
                                }
                            }
                    );
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
