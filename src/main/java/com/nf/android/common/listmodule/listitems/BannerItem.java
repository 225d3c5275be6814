/*
 * Shows a banner row: a ViewPager of images with an indicator strip, sized from the screen width
 * or a fixed height. createView inflates the layout, sets the panel height, wires an
 * IndicatorController to the shared BannerAdapter and then calls bindView. bindView hands the URL
 * list to the adapter, turns auto-play on or off by the number of URLs, and refreshes the pager.
 * Each page is an ImageView filled by Glide, and a tap on it reports the page position to the
 * OnBannerClickListener, if one is set.
 */
package com.nf.android.common.listmodule.listitems;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import app.resources.ids.DrawableResources;
import app.resources.ids.LayoutResources;
import app.resources.ids.ViewIds;
import com.nf.android.common.indicater.IndicatorController;
import com.nf.android.common.indicater.IndicatorPagerBinder;
import com.nf.android.common.indicater.IndicatorView;
import com.nf.android.common.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

/**
 * 轮播图
 */
public class BannerItem extends AbsListItem {

    /**
     * Height as a fraction of screen width; 0 leaves it unused. It only applies when bannerHeight
     * is 0.
     */
    private float bannerHeightRatio;
    /**
     * Fixed panel height in pixels; a non-zero value takes precedence over bannerHeightRatio.
     */
    private int bannerHeight;

    private int screenWidth;

    /**
     * The same list reference given to the constructor, handed to the adapter again on every bind.
     */
    private List<String> imageUrls;

    BannerAdapter bannerAdapter = null;
    private LayoutInflater inflater;

    private OnBannerClickListener bannerClickListener;

    /**
     * Assigned only in createView, so bindView depends on createView having run first on this
     * item.
     */
    IndicatorController indicatorController;

    public BannerItem(Context context, ArrayList<String> urls) {
        super(context);
        new WeakHashMap<>();
        imageUrls = urls;
        bannerAdapter = new BannerAdapter(context, urls);
        // Screen width in pixels, the base for the ratio height.
        this.screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View createView(int position, ViewGroup root) {
        View returnView = View.inflate(context, LayoutResources.item_banner, null);

        FrameLayout topPanel = (FrameLayout) returnView.findViewById(ViewIds.topPanel);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) topPanel.getLayoutParams();
        // Fixed height wins, otherwise ratio times width: a 1080-pixel-wide screen with ratio 0.5
        // gives 540. If both are 0, the layout's own height is kept.
        if(bannerHeight != 0) {
            lp.height = bannerHeight;
        } else if(bannerHeightRatio != 0){
            lp.height = (int) (screenWidth * bannerHeightRatio);
        }
        topPanel.setLayoutParams(lp);

        ViewPager pager = (ViewPager) returnView.findViewById(ViewIds.banner_viewPager);
        IndicatorView tabIndicator = (IndicatorView) returnView.findViewById(ViewIds.banner_indicator);
        // Keeps up to four pages on each side of the current one alive, so nearby banners are not
        // rebuilt while swiping.
        pager.setOffscreenPageLimit(4);
        indicatorController = new IndicatorController(tabIndicator, pager, false);
        indicatorController.setAdapter(bannerAdapter);

        // Binding here means a freshly created row already has its URLs and auto-play state.
        bindView(returnView, position, root);
        return returnView;
    }

    @Override
    public void bindView(View view, int position, ViewGroup root) {
        super.bindView(view, position, root);

        bannerAdapter.setUrls(imageUrls);
        // Auto-play runs only with two or more images; with one or none the controller is told to
        // stop.
        if(imageUrls.size() >= 2) {
            indicatorController.setAutoPlayTime(3000);
            indicatorController.startAutoPlay();
        } else {
            indicatorController.stopAutoPlay();
        }
        // Called after the URLs and auto-play are set, so the pager redraws with the current list.
        bannerAdapter.notifyDataSetChanged();
    }

    public void setBannerHeightRatio(float bannerHeightRatio) {
        this.bannerHeightRatio = bannerHeightRatio;
    }

    public void setOnBannerClickListener(OnBannerClickListener listener) {
        this.bannerClickListener = listener;
    }

    public interface OnBannerClickListener {
        void onBannerClick(int position);
    }

    /**
     * Pager adapter for the banner. Page count is the URL list size, and each page loads the URL
     * at its own position.
     */
    class BannerAdapter extends IndicatorPagerBinder.PagerAdapter{
        private Context context;
        private List<String> urls;

        public BannerAdapter(Context context, ArrayList<String> urls) {
            this.context = context;
            this.urls = urls;
        }

        public void setUrls(List<String> urls) {
            this.urls = urls;
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            // Tab views are reused when given. Otherwise each indicator tab is inflated from the
            // tab_guide layout.
            if(convertView == null) {
                convertView = inflater.inflate(LayoutResources.tab_guide, container, false);
            }
            return convertView;
        }

        @Override
        public int getCount() {
            return urls.size();
        }

        @Override
        public View getViewForPage(int position, View convertView, ViewGroup container) {
            ImageView iv = null;
            // A new ImageView fills the container. A recycled view is cast back to ImageView.
            if(convertView==null) {
                iv = new ImageView(context);
                iv.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
            } else {
                iv = (ImageView) convertView;
            }

            // The listener is set on every call, so a reused view reports the position it now
            // shows rather than an earlier one.
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(bannerClickListener != null) {
                        bannerClickListener.onBannerClick(position);
                    }
                }
            });
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Loads the URL at this position into the view, showing default_head_icon as the
            // placeholder while it loads.
            RequestBuilder<Drawable> requestBuilder = Glide.with(context).load(urls.get(position));
            requestBuilder.apply(ResourceUtils.placeholderOptions(DrawableResources.default_head_icon));
            requestBuilder.into(iv);
            return iv;
        }
    }
}
