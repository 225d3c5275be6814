/*
 * Shows one image, from the URL passed in the launching intent, as the single page of a ViewPager,
 * with the passed file name as the title. initPager reads the intent extras and builds that page
 * and its adapter. dispatchTouchEvent then sends every touch to that page's GestureImageView
 * before normal dispatch, so the image handles its own gestures first.
 */
package com.nf.android.eoa.ui.eventdetail;

import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.view.MotionEvent;
import android.view.View;

import com.nf.android.eoa.R;
import com.nf.android.eoa.adapter.ImagePagerAdapter;
import com.nf.android.eoa.ui.BaseActivity;
import com.nf.android.eoa.widget.gestureimage.GestureImageView;

import java.util.ArrayList;
import java.util.List;

import roboguice.inject.InjectView;

/**
 * 单张图片显示Activity
 */
public class SingleImageDetailActivity extends BaseActivity
{
        private static String TAG = "SingleImageDetailActivity";
        
        @InjectView(R.id.image_pager)
        private ViewPager imagePager;
        private ImagePagerAdapter pagerAdapter;
        
        private int flag;
        private String imageUrl;
        private String fileName;
        
        @Override
        protected void onCreate(Bundle savedInstanceState)
        {
                super.onCreate(savedInstanceState);
                setContentView(R.layout.image_pager);
                
                initPager();
        }
        
        private void initPager()
        {
                // When the intent has no flag extra, 1001 is used; the value goes to
                // ImagePagerAdapter unchanged.
                flag = getIntent().getIntExtra("flag", 1001);
                imageUrl = getIntent().getStringExtra("imageUrl");
                fileName = getIntent().getStringExtra("fileName");
                
                // Without an image URL the pager gets no adapter and pagerAdapter stays null;
                // dispatchTouchEvent then throws inside its try and falls back to the default
                // dispatch.
                if (imageUrl == null)
                {
                        return;
                }
                
                List<View> views = new ArrayList<View>();
                View imageViewItem = View.inflate(this, R.layout.image_pager_item, null);
                // The URL is attached to the page view as its tag before the view list is handed
                // to the adapter.
                imageViewItem.setTag(imageUrl);
                views.add(imageViewItem);
                pagerAdapter = new ImagePagerAdapter(views, flag);
                imagePager.setAdapter(pagerAdapter);
                setIgnoreViewPage(imagePager);
                setTitle(fileName);
                
                imagePager.setOnPageChangeListener(new PageChangeListener(this));
        }
        
        @Override
        public boolean dispatchTouchEvent(MotionEvent ev)
        {
                try
                {
                        // Looks up the image view on the page the pager shows now; with a single
                        // page the current item is 0.
                        GestureImageView gestureView = (GestureImageView) pagerAdapter.getViews().get(imagePager.getCurrentItem()).findViewById(R.id.imageView);
                        if (null != gestureView && gestureView.getTouchListener() != null)
                        {
                                gestureView.getTouchListener().onTouch(gestureView, ev);
                                // A consumed touch returns true and skips
                                // super.dispatchTouchEvent, so the ViewPager and other views never
                                // receive it.
                                if (gestureView.isTouchConsumed())
                                {
                                        return true;
                                }
                        }
                }
                catch (Exception e)
                {
                        e.printStackTrace();
                }
                return super.dispatchTouchEvent(ev);
        }
        
}
