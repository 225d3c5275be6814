package com.nf.android.eoa.funmodule.listmodules.listitems;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.nf.android.common.listmodule.listitems.AbsListItem;
import com.nf.android.common.listmodule.listitems.ExtraFileBean;
import com.nf.android.common.utils.ResourceUtils;
import com.nf.android.eoa.R;

public class ExtraFileListItem extends AbsListItem {
    /**
     * Attached to the delete mark on every bind; a null value leaves the mark without a click
     * handler.
     */
    private View.OnClickListener deleteListener;
    private ExtraFileBean file;

    public ExtraFileListItem(Context context, ExtraFileBean file) {
        super(context);
        this.file = file;
    }

    @Override
    public View createView(int index, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_child_extra_file, null);
        bindView(view, index, parent);
        return view;
    }

    /**
     * Must be called before bindView, since the flag is read only during binding.
     */
    public void setShowDelete(boolean showDelete) {
        this.showDelete = showDelete;
    }

    public ExtraFileBean getFile() {
        return file;
    }

    /**
     * Package-private flag deciding the delete mark's visibility before the path is examined and
     * for remote files.
     */
    boolean showDelete;

    @Override
    public void bindView(View view, int index, ViewGroup parent) {
        super.bindView(view, index, parent);
        ImageView ivFile = (ImageView) view.findViewById(R.id.itemlist_icon);
        ImageView delView = view.findViewById(R.id.delete);
        if (showDelete) {
            delView.setVisibility(View.VISIBLE);
        } else {
            delView.setVisibility(View.GONE);
        }

        delView.setOnClickListener(deleteListener);

        // A null or empty path skips image loading, leaving the icon untouched and the delete mark
        // as set above.
        if (!TextUtils.isEmpty(file.getPath())) {
            if (file.getPath().contains("http://") || file.getPath().contains("https://")) {
                RequestBuilder<Drawable> drawableGlideRequest = Glide.with(context).
                        load(file.getPath());

                drawableGlideRequest.apply(ResourceUtils.imageOptions(R.drawable.default_icon));

                drawableGlideRequest.into(ivFile);
                delView.setVisibility(View.GONE);
                if(showDelete){
                    delView.setVisibility(View.VISIBLE);
                }
                // Returning here keeps the local branch below from forcing the delete mark
                // visible.
                return;
            }
            String path = file.getPath();

            RequestBuilder<Drawable> drawableGlideRequest = Glide.with(context).
                    load(path);

            drawableGlideRequest.apply(ResourceUtils.imageOptions(R.drawable.default_icon));

            drawableGlideRequest.into(ivFile);
            // For local files the delete mark is shown whatever showDelete says.
            delView.setVisibility(View.VISIBLE);
        }
    }
}
