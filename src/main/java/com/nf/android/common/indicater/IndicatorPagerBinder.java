/*
 * Connects an indicator and a pager in both directions through listeners set up in the
 * constructor: pager scrolls and selections go to the indicator, and tab selections turn the
 * pager. setAdapter gives the two views one combined adapter's tab and page adapters and aligns
 * the indicator with the pager's page. The binder remembers the last selected page so page-change
 * listeners get both the previous and the new index. The nested adapters share one count and let
 * subclasses give pages as fragments or plain views.
 */
package com.nf.android.common.indicater;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Keeps a tab indicator and a pager in step: swiping the pager moves the indicator, tapping a tab
 * turns the pager to its page. One adapter gives both the tab views and the pages.
 */
public class IndicatorPagerBinder {

    protected final IndicatorView indicatorView;
    protected final ViewPager viewPager;
    private Adapter adapter;
    private OnPageChangeListener onPageChangeListener;
    private int currentItem;

    public IndicatorPagerBinder(IndicatorView indicatorView, ViewPager viewPager) {
        this(indicatorView, viewPager, true);
    }

    /**
     * @param indicatorClickable false keeps taps on the tabs from turning the pager
     */
    public IndicatorPagerBinder(IndicatorView indicatorView, ViewPager viewPager, boolean indicatorClickable) {
        this.indicatorView = indicatorView;
        this.viewPager = viewPager;
        if (indicatorClickable) {
            // A tab tap turns the pager with animation; the pager's own selection callback then
            // sets the indicator again.
            indicatorView.setOnItemSelectListener(new IndicatorView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(View selectItemView, int select, int preSelect) {
                    IndicatorPagerBinder.this.viewPager.setCurrentItem(select, true);
                }
            });
        } else {
            // Consuming every tap keeps the tabs from being selected, so taps never reach the
            // pager.
            indicatorView.setOnIndicatorItemClickListener(new IndicatorView.OnItemClickListener() {
                @Override
                public boolean onItemClick(View clickItemView, int position) {
                    return true;
                }
            });
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                IndicatorPagerBinder.this.indicatorView.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                IndicatorPagerBinder.this.indicatorView.setCurrentItem(position, true);
                // The previous page is the one recorded at the last selection or setAdapter call.
                int pre = currentItem;
                currentItem = position;
                if (onPageChangeListener != null) {
                    onPageChangeListener.onPageChanged(pre, position);
                }
            }
        });
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        // The adapter must not be null. The pager's adapter is set first so its current page can
        // be read afterwards and given to the indicator without animation.
        viewPager.setAdapter(adapter.getPagerAdapter());
        indicatorView.setAdapter(adapter.getIndicatorAdapter());
        currentItem = viewPager.getCurrentItem();
        indicatorView.setCurrentItem(currentItem, false);
    }

    public void setCurrentItem(int item, boolean anim) {
        // When the page changes, the pager also fires its selection callback, which updates the
        // recorded page and tells the listener.
        viewPager.setCurrentItem(item, anim);
        indicatorView.setCurrentItem(item, anim);
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.onPageChangeListener = listener;
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        // Only one listener is kept; calling this again replaces the previous one.
        setOnPageChangeListener(listener);
    }

    public interface OnPageChangeListener {
        void onPageChanged(int preItem, int currentItem);
    }

    /**
     * Gives the tab views and the pager's pages from one data set.
     */
    public static abstract class Adapter {

        /**
         * Built once per adapter and delegating to its getCount and getViewForTab, so tabs and
         * pages share one count.
         */
        private final IndicatorView.IndicatorAdapter indicatorAdapter = new IndicatorView.IndicatorAdapter() {
            @Override
            public int getCount() {
                return Adapter.this.getCount();
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return getViewForTab(position, convertView, parent);
            }
        };

        public abstract int getCount();

        public abstract View getViewForTab(int position, View convertView, ViewGroup container);

        public abstract androidx.viewpager.widget.PagerAdapter getPagerAdapter();

        public IndicatorView.IndicatorAdapter getIndicatorAdapter() {
            return indicatorAdapter;
        }

        public void notifyDataSetChanged() {
            // The indicator's observer rebuilds the tabs, and the pager refreshes its pages.
            getIndicatorAdapter().notifyDataSetChanged();
            getPagerAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Pages that are fragments.
     */
    public static abstract class IndicatorPagerAdapter extends Adapter {

        private final FragmentPagerAdapter pagerAdapter;

        public IndicatorPagerAdapter(FragmentManager fragmentManager) {
            // The pager asks getFragmentForPage for a fragment when it needs a page; the count
            // comes from the outer adapter.
            pagerAdapter = new FragmentPagerAdapter(fragmentManager) {
                @Override
                public Fragment getItem(int position) {
                    return getFragmentForPage(position);
                }

                @Override
                public int getCount() {
                    return IndicatorPagerAdapter.this.getCount();
                }
            };
        }

        public abstract Fragment getFragmentForPage(int position);

        @Override
        public androidx.viewpager.widget.PagerAdapter getPagerAdapter() {
            return pagerAdapter;
        }
    }

    /**
     * Pages that are plain views; a page view that is removed is given back for reuse.
     */
    public static abstract class PagerAdapter extends Adapter {

        private final androidx.viewpager.widget.PagerAdapter pagerAdapter;

        public PagerAdapter() {
            pagerAdapter = new androidx.viewpager.widget.PagerAdapter() {
                // Holds at most one removed page; a second removal before the next creation
                // replaces it.
                private View recycled;

                @Override
                public int getCount() {
                    return PagerAdapter.this.getCount();
                }

                @Override
                public boolean isViewFromObject(View view, Object object) {
                    // Each page view is its own key object, as returned by instantiateItem.
                    return view == object;
                }

                @Override
                public Object instantiateItem(ViewGroup container, int position) {
                    View page = getViewForPage(position, recycled, container);
                    // Cleared after use so one removed view is never given to two pages.
                    recycled = null;
                    container.addView(page);
                    return page;
                }

                @Override
                public void destroyItem(ViewGroup container, int position, Object object) {
                    container.removeView((View) object);
                    recycled = (View) object;
                }

                @Override
                public int getItemPosition(Object object) {
                    // Reports every page as gone, so after notifyDataSetChanged the pager destroys
                    // and creates all its pages again.
                    return POSITION_NONE;
                }
            };
        }

        public abstract View getViewForPage(int position, View convertView, ViewGroup container);

        @Override
        public androidx.viewpager.widget.PagerAdapter getPagerAdapter() {
            return pagerAdapter;
        }
    }
}
