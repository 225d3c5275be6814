/*
 * Shows a five-page first-run guide in a ViewPager. Each page is inflated from one layout and
 * filled with the image and the title and description at its index. Dots in the "indicators"
 * layout mirror the current page, and tapping a dot jumps to its page. Both paths go through
 * updateIndicator, which keeps currentPage. Every touch reaches a GestureDetector first. A
 * leftward, mostly horizontal fling on the last page stores false under "first_set_up" and opens
 * LoginActivity.
 */
package com.nf.android.eoa.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.nf.android.common.titlebar.statusbar.StatusBarUtil;
import com.nf.android.eoa.R;
import com.nf.android.eoa.utils.PrefsUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class WelcomeActivity extends AppCompatActivity implements View.OnClickListener,ViewPager.OnPageChangeListener, GestureDetector.OnGestureListener{

    /**
     * Its length sets the page and indicator counts. pageTexts and the indicator children are
     * indexed by the same positions.
     */
    private static final int[] guideImages = {R.drawable.viewpager_1,R.drawable.viewpager_2,R.drawable.viewpager_3,R.drawable.viewpager_4,R.drawable.viewpager_5};
    private ViewPager pager;
    private List<View> pageViews;
    private ImageView[] indicators;
    private int currentPage;
    private WelcomePagerAdapter pagerAdapter;
    private GestureDetector gestureDetector;

    /**
     * Row i holds the title and description for page i. There must be at least as many rows as
     * guideImages entries.
     */
    private String[][] pageTexts = new String[][]{
            {"入职助手","快速入职，云端数据存证"},
            {"劳动合同","区块链应用，便捷、安全、合规的在线签署"},
            {"工资条","掌上工资，一键查看"},
            {"通讯录","云端存储，一键拨打"},
            {"考勤请假","开启随心所欲，透明高效的考勤管理"}
    };

    /**
     * Calls finish after starting login, so Back does not return to the guide.
     */
    private void goToLogin(){
        PrefsUtil.putBoolean("first_set_up",false);
        Intent intent = new Intent(this,LoginActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.anim_push_left_in,R.anim.anim_push_left_out);
        finish();
    }

    /**
     * Expects the indicators layout to have at least guideImages.length ImageView children. Each
     * tag stores its page index for onClick. Only the first dot starts enabled.
     */
    private void initIndicators() {
        LinearLayout indLayout = (LinearLayout) findViewById(R.id.indicators);
        indicators = new ImageView[guideImages.length];
        for (int i = 0; i < guideImages.length; i++) {
            indicators[i] = (ImageView) indLayout.getChildAt(i);
            indicators[i].setEnabled(false);
            indicators[i].setOnClickListener(this);
            indicators[i].setTag(i);
        }
        currentPage = 0;
        indicators[currentPage].setEnabled(true);
    }

    private void showPage(int index) {
        // Out-of-range indexes are ignored.
        if (index >= 0 && index < guideImages.length) {
            pager.setCurrentItem(index);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only onFling ever returns true among this activity's detector callbacks. So only the
        // last-page left fling is consumed, and all other touches reach the ViewPager.
        if(gestureDetector.onTouchEvent(event)){
            return true;
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onClick(View v) {
        int position = (Integer) v.getTag();
        // Changing the page also fires onPageSelected. That second updateIndicator call is a
        // no-op, because currentPage already equals the index.
        showPage(position);
        updateIndicator(position);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        gestureDetector  = new GestureDetector(this,this);
        pageViews = new ArrayList<View>();
        StatusBarUtil.setColor(this, Color.BLACK, false);
        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // All pages share one layout. Their content is filled in by instantiateItem.
        for (int i = 0; i < guideImages.length; i++) {
            View page = View.inflate(this, R.layout.item_vp_welcome, null);
            pageViews.add(page);
        }
        // 设置适配器
        pager = (ViewPager) findViewById(R.id.pages);
        pagerAdapter = new WelcomePagerAdapter(pageViews);
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(this);
        initIndicators();
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int position) {
        updateIndicator(position);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    private void updateIndicator(int index) {
        // Skips out-of-range indexes and the current page. For example, moving from 0 to 3
        // disables dot 0, enables dot 3 and sets currentPage to 3.
        if (index < 0 || index > guideImages.length - 1 || currentPage == index) {
            return;
        }
        indicators[currentPage].setEnabled(false);
        indicators[index].setEnabled(true);
        currentPage = index;
        if (index == guideImages.length - 1) {

        }
    }

    /**
     * Serves prebuilt views. Each view is its own page key, so isViewFromObject compares identity.
     */
    class WelcomePagerAdapter extends PagerAdapter {
        private List<View> views;

        public WelcomePagerAdapter(List<View> views) {
            this.views = views;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(views.get(position));
        }

        @Override
        public int getCount() {
            return views != null ? views.size() : 0;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The texts and image are set each time a page is attached, not when it is inflated.
            View v = views.get(position);
            ((TextView)v.findViewById(R.id.title)).setText(pageTexts[position][0]);
            ((TextView)v.findViewById(R.id.desc)).setText(pageTexts[position][1]);
            ((ImageView)v.findViewById(com.baidu.ocr.ui.R.id.image)).setImageResource(guideImages[position]);
            container.addView(v);

            return v;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }

    @Override
    public boolean onDown(MotionEvent arg0) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        // start - end > 0 means the finger moved left. The horizontal distance must exceed the
        // vertical one. For example, x going from 800 to 200 with y going from 500 to 540 gives
        // 600 > 40, which opens login on the last page.
        float start = e1.getX();
        float end = e2.getX();
        float y1 = e1.getY();
        float y2 = e2.getY();

        // 在最后一页向左滑动时进入登录
        if (start - end > 0 && (Math.abs(start-end) > Math.abs(y1-y2)) &&
                currentPage == pageViews.size() - 1) {
            goToLogin();
            return true;
        }
            return false;
    }

    @Override
    public void onLongPress(MotionEvent arg0) {

    }

    @Override
    public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2,
                            float arg3) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent arg0) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent arg0) {
        return false;
    }
}
