/*
 * Shows one signature history image, identified by the "imageId" extra. initView finds the
 * ImageView and calls loadImage, which asks EoaApi.getSignHistoryImage for that id. If the
 * response succeeds and the activity is not destroyed, the returned path is joined to
 * UserInfoBean's resource base URL and loaded into the view with Glide, using requestOptions.
 * Because that configuration skips both caches, each visit downloads the image again.
 */
package com.nf.android.eoa.ui.business.entryhelper;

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

import retrofit2.Call;
import retrofit2.Response;

public class ElSignatureDigitProvDetailActivity extends ImmersiveBaseActivity {

    private ImageView imageView;

    /**
     * Read from the intent in initIntent and used once in initView; it is null when the extra is
     * absent.
     */
    private String imageId;

    @Override
    protected int getLayout() {
        return 2131492913;
    }

    @Override
    protected void initIntent(Intent intent) {
        super.initIntent(intent);
        imageId = intent.getStringExtra("imageId");

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        imageView = (ImageView)findViewById(R.id.image);
        loadImage(getActivity(), true, imageId);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void setTitleBar() {
        titleBar.setTitle("查看详情").setTitleColor(Color.WHITE);
    }

    /**
     * Turns off animation, asks for a 100 by 100 pixel target, and bypasses both the memory and
     * disk caches.
     */
    RequestOptions requestOptions = new RequestOptions()
                    .dontAnimate()
                    .override(100)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE);

    /**
     * The activity argument is the context handed to RequestManager, BaseCallback and Glide.with,
     * so the loading dialog and the image load are tied to this screen.
     */
    private void loadImage(final Activity activity, boolean isShowDialog, String imageId) {
        try {
            RequestManager.Builder builder = new RequestManager.Builder();
            builder.setShowLoading(isShowDialog);
            RequestManager requestManager = builder.build(activity);

            requestManager.createService(EoaApi.class).getSignHistoryImage(imageId)
                    .enqueue(new BaseCallback<StringEntryRespone>(activity, requestManager) {
                        @Override
                        public void onResponse(Call<StringEntryRespone> call,
                                               final Response<StringEntryRespone> response) {
                            super.onResponse(call, response);
                            // Needs a non-null response, a body and a true success flag; any other
                            // outcome leaves the ImageView empty.
                            if (response != null && response.body() != null && response.body().success) {
                                // Checking isDestroyed first avoids starting Glide on an activity
                                // that is already torn down, which Glide rejects with an
                                // exception.
                                if (!isDestroyed()){
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The entry field is treated as a path relative to the
                                            // base URL: a base R and a path P give R followed
                                            // directly by P, with no separator added.
                                            RequestBuilder<Drawable> requestBuilder = Glide.with(activity).load(UserInfoBean.getInstance().getResUrl() + response.body().entry);
                                            requestBuilder.apply(requestOptions);
                                            requestBuilder.into(imageView);
                                        }
                                    });
                                }
                            }

                        }
                    });
        } catch (Exception e) {
            // Only exceptions thrown while building or enqueueing the request reach this block;
            // failures inside the callback are not caught here.
            e.printStackTrace();
        }
    }


}
