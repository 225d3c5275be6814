/*
 * PagerAdapter over a list of views built by the caller and held without copying. Each page is the
 * view object itself: instantiateItem adds it to the container and returns it, isViewFromObject
 * compares identity, and destroyItem removes it again.
 */
package com.nf.android.eoa.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.nf.android.eoa.R;

import java.util.List;

/**
 * Pages of full-size images. Each page view carries its image address (URL or file path) as its
 * tag; the image is loaded into the page's R.id.image when the page is created.
 */
public class ImageViewPageAdapter extends PagerAdapter {

    private Context context;

    private List<View> views;

    /**
     * Where the images come from, as given by the opening screen (1001 by default).
     */
    private int flag;

    public ImageViewPageAdapter(Context context, List<View> views, int flag) {
        this.context = context;
        this.views = views;
        this.flag = flag;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        // A view can have only one parent, so destroyItem must remove each page before it can be
        // added again when the user pages back.
        container.addView(view);
        ImageView imageView = view.findViewById(R.id.image);
        Object address = view.getTag();
        // Pages without an R.id.image view or without a tag are added but load nothing. The tag's
        // toString value is used as the URL or path.
        if (imageView != null && address != null) {
            Glide.with(context).load(address.toString()).into(imageView);
        }
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
