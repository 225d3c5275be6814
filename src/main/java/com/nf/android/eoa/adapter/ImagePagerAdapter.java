package com.nf.android.eoa.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.nf.android.eoa.R;
import com.nf.android.eoa.utils.ImageLoaderUtils;

import java.util.List;

/**
 * Pages that each show one picture; a page view carries its picture's address as its tag.
 */
public class ImagePagerAdapter extends PagerAdapter {

    private final List<View> views;
    private final int flag;

    public ImagePagerAdapter(List<View> views, int flag) {
        this.views = views;
        this.flag = flag;
    }

    public List<View> getViews() {
        return views;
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
        View page = views.get(position);
        ImageLoaderUtils.displayImage((String) page.getTag(), (ImageView) page.findViewById(R.id.imageView));
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
