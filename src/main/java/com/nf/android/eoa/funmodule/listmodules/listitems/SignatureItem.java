/*
 * List row for a handwritten signature image with a hint line. bindView loads the image from
 * signatureUrl with Glide when display is enabled. It decides the hint's visibility from showHint,
 * showSignature and the URL. signed is a separate flag that is only stored and read back.
 */
package com.nf.android.eoa.funmodule.listmodules.listitems;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nf.android.common.listmodule.listitems.AbsListItem;

/**
 * 手写签名的candy
 */

public class SignatureItem extends AbsListItem {


    private String signatureUrl;
    /**
     * Both display flags default to true, so a new item shows the image when a URL exists and the
     * hint otherwise.
     */
    private boolean showHint = true;
    private boolean signed;
    private boolean showSignature = true;

    public SignatureItem(Context context) {
        super(context);
    }

    @Override
    public View createView(int position, ViewGroup parent) {
        View view = View.inflate(context, 2131493098, null);
        bindView(view, position, parent);
        return view;
    }

    @Override
    public void bindView(View view, int position, ViewGroup parent) {
        super.bindView(view, position, parent);
        ImageView ivSignature = (ImageView) view.findViewById(2131297080);
        if (showSignature) {
            // An empty URL skips the load and leaves the ImageView unchanged.
            if (!TextUtils.isEmpty(signatureUrl)) {
                Glide.with(context)
                        .load(signatureUrl)
                        .into(ivSignature);
            }
        }
        TextView tvSignatureHint = (TextView) view.findViewById(2131297161);
        if (showHint){
            // With showHint true, the hint hides only when an image is shown. A set URL with
            // showSignature true gives GONE; an empty URL or showSignature false gives VISIBLE.
            tvSignatureHint.setVisibility((showSignature && !TextUtils.isEmpty(signatureUrl)) ? View.GONE : View.VISIBLE);
        }else{
            // showHint is false on this branch, so the hint is always GONE.
            tvSignatureHint.setVisibility(showHint?View.VISIBLE:View.GONE);
        }
    }


    public void setShowHint(boolean showHint){
        this.showHint = showHint;
    }

    public void setShowSignature(boolean showSignature){
        this.showSignature = showSignature;
    }

    public void setSignatureUrl(String signatureUrl) {
        this.signatureUrl = signatureUrl;
    }

    public void setSigned(boolean signed) {
        this.signed = signed;
    }

    public boolean isSigned() {
        return signed;
    }

    public String getSignatureUrl(){
        return signatureUrl;
    }

    public boolean getShowSignature() {
        return showSignature;
    }
}
