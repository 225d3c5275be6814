/*
 * Pager over prebuilt page views. On top of the parent's page handling, it loads each page's
 * tagged image address into that page's R.id.imageView through ImageLoaderUtils when the page is
 * created. The Context comes from the first view in the list.
 */
package com.nf.android.eoa.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nf.android.eoa.R;
import com.nf.android.eoa.utils.ImageLoaderUtils;

import java.util.List;

/**
 * Full-size picture pages whose image view is the zooming R.id.imageView.
 */
public class ImagePagerAdapter extends ImageViewPageAdapter {

    private final List<View> views;

    public ImagePagerAdapter(List<View> views, int flag) {
        // With an empty list the parent gets a null context; getCount is then 0, so no page is
        // ever instantiated with it.
        super(views.isEmpty() ? null : views.get(0).getContext(), views, flag);
        this.views = views;
    }

    public List<View> getViews() {
        return views;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object page = super.instantiateItem(container, position);
        View view = views.get(position);
        // The tag must be a String here, because the cast fails for any other tag type.
        ImageLoaderUtils.displayImage((String) view.getTag(), (ImageView) view.findViewById(R.id.imageView));
        return page;
    }
}
