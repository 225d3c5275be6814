/*
 * Shows a list of image URLs as a swipeable pager. The URLs, the starting index and a flag come
 * from the intent. initView inflates one page view per URL, tags it with that URL, and passes the
 * views and the flag to ImageViewPageAdapter. The title shows "position/total" and is updated on
 * every page change. initIntent has to run before initView and setTitleBar, because both read
 * imageUrls and currentItem.
 */
package com.nf.android.eoa.ui.eventdetail;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.nf.android.common.base.ImmersiveBaseActivity;
import com.nf.android.eoa.R;
import com.nf.android.eoa.adapter.ImageViewPageAdapter;
import com.nf.android.eoa.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class ImageDetailActivity extends ImmersiveBaseActivity {
    /**
     * Used only as the log tag for the URL trace in initView.
     */
    private static String TAG = ImageDetailActivity.class.getSimpleName();
    private int flag;
    private ImageViewPageAdapter adapter;
    @BindView(R.id.pager)
    ViewPager pager;
    private List<String> imageUrls;
    private int currentItem;

    @Override
    protected int getLayout() {
        return R.layout.activity_image_pager;
    }

    @Override
    protected void initIntent(Intent intent) {
        super.initIntent(intent);
        // Defaults to 1001 when the extra is missing and is passed unchanged to the adapter.
        flag = intent.getIntExtra("flag", 1001);
        // Index of the page to open first; -1 when no "current_item" extra was given.
        currentItem = intent.getIntExtra("current_item", -1);
        imageUrls = intent.getStringArrayListExtra("images");
    }

    @Override
    public void initView(Bundle savedInstanceState) {

        // Without a URL list no adapter or page listener is installed, so the pager stays empty.
        if (imageUrls == null) {
            return;
        }

        List<View> views = new ArrayList<>();
        for (String url : imageUrls) {
            LogUtils.log(TAG, "URL==>" + url);
            View view = View.inflate(this, R.layout.image_layout_item, null);
            // Views are added in imageUrls order, so page i's tag is imageUrls.get(i).
            view.setTag(url);
            views.add(view);
        }

        adapter = new ImageViewPageAdapter(getActivity(), views, flag);
        pager.setAdapter(adapter);
        pager.setCurrentItem(currentItem);

        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // position is zero-based, so selecting the third of five images gives "3/5".
                titleBar.setTitle((position + 1) + "/" + imageUrls.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void setTitleBar() {
        // Uses the starting index before any page event, e.g. current_item 0 with four images
        // gives "1/4".
        titleBar.setTitle((currentItem + 1) + "/" + imageUrls.size());
        titleBar.setTitleColor(Color.WHITE);
    }
}
