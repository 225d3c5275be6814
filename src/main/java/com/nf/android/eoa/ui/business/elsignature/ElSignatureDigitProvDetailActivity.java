/*
 * Shows one signature image fetched from the server for the id passed in the launching intent.
 * initIntent stores the id, and initView finds the ImageView and then calls loadImage. loadImage
 * asks the server for the image's path. On a successful response, and only while the activity is
 * still alive, Glide loads the resource base URL plus that path into the view. The image is
 * requested at size 100 with no memory or disk caching, so every opening of the screen downloads
 * it again.
 */
package com.nf.android.eoa.ui.business.elsignature;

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

    private String imageId;

    private ImageView signatureImage;
    /**
     * Used by every Glide load here: it turns off the crossfade, sizes the target to 100 by 100
     * pixels, and bypasses both the memory and disk caches, so no stale signature can be shown
     * from cache.
     */
    RequestOptions requestOptions = new RequestOptions().dontAnimate().override(100).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE);

    @Override
    protected void initIntent(Intent intent) {
        super.initIntent(intent);
        // This is null if the launcher left out the extra, and it is passed to getSignHistoryImage
        // unchanged.
        imageId = intent.getStringExtra("imageId");
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        signatureImage = (ImageView) findViewById(R.id.img_item);
        // The view must be looked up before loadImage starts, because the response callback writes
        // into signatureImage.
        loadImage(getActivity(), true, imageId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    protected int getLayout() {
        return R.layout.activity_el_signature_digit_prov_detail;
    }

    @Override
    protected void setTitleBar() {
        titleBar.setTitle("查看详情").setTitleColor(Color.WHITE);
    }

    /**
     * Builds a RequestManager whose loading indicator follows isShowProgress and enqueues
     * getSignHistoryImage(imageId). The response arrives through BaseCallback, and its super call
     * runs first so the shared handling for that request happens before the image is drawn.
     */
    private void loadImage(Activity activity, boolean isShowProgress, String imageId) {
        try {
            RequestManager.Builder builder = new RequestManager.Builder();
            builder.setShowLoading(isShowProgress);
            RequestManager requestManager = builder.build(activity);
            Call<StringEntryRespone> call = requestManager.createService(EoaApi.class).getSignHistoryImage(imageId);
            call.enqueue(new BaseCallback<StringEntryRespone>(activity, requestManager) {
                @Override
                public void onResponse(Call<StringEntryRespone> call, final Response<StringEntryRespone> response) {
                    super.onResponse(call, response);
                    // A missing body or success == false leaves the view empty. The isDestroyed
                    // check stops Glide from being started for a finished activity, which Glide
                    // refuses with an exception.
                    if (response != null && response.body() != null && response.body().success && !ElSignatureDigitProvDetailActivity.this.isDestroyed()) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The URL is a plain concatenation with no separator added. For
                                // example, a base of "A/" and an entry of "b.png" give "A/b.png",
                                // so the base or the entry must supply the slash.
                                RequestBuilder<Drawable> requestBuilder = Glide.with(activity).load(UserInfoBean.getInstance().getResUrl()+response.body().entry);
                                requestBuilder.apply(requestOptions);
                                requestBuilder.into(signatureImage);
                            }
                        });
                    }
                }
            });
        } catch (Exception e) {
            // Anything thrown while building or enqueueing the request is only printed, and the
            // screen stays without an image.
            e.printStackTrace();
        }
    }

}
