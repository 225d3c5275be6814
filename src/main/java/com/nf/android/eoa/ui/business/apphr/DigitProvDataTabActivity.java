/*
 * Two-tab screen titled "数据存证附件". The first tab, "员工登记表", shows DigitProvDataFragmentFirst for the
 * dataId read from the intent. The second tab, "相关证件", shows DigitProvePersionalProveFragment.
 * getIndicatorConfig builds the two tab titles, the selected and unselected colours and sizes, and
 * a bottom scroll bar. getFragments creates the fragments in the same order as the titles. Because
 * getFragments passes dataId to the first fragment, initIntent must have set it before the
 * fragments are built.
 */
package com.nf.android.eoa.ui.business.apphr;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.Gravity;

import com.baidu.ocr.ui.R;
import com.nf.android.common.base.LazyFragment;
import com.nf.android.common.baseindicater.TopIndicaterBaseActivity;
import com.nf.android.common.indicater.slidebar.ColorBlockScrollBar;
import com.nf.android.common.indicater.slidebar.IndicatorConfig;
import com.nf.android.common.indicater.slidebar.ScrollBar;
import com.nf.android.common.indicater.style.IndicatorColorStyle;

public class DigitProvDataTabActivity extends TopIndicaterBaseActivity {
    private DigitProvDataFragmentFirst firstFragment;
    private DigitProvePersionalProveFragment personalProveFragment;
    /**
     * The index order must match the fragment array in getFragments, since tab i shows fragment i.
     */
    private String[] tabTitles = new String[]{"员工登记表","相关证件"};
    public String dataId;

    @Override
    protected int getLayout() {
        return 2131492918;
    }

    @Override
    public IndicatorConfig getIndicatorConfig() {
        Resources res = getResources();
        IndicatorConfig config = new IndicatorConfig();
        // Two tab items, matching the two fragments returned by getFragments.
        IndicatorConfig.TabItem[] items = new IndicatorConfig.TabItem[2];
        items[0] = new IndicatorConfig.TabItem();
        items[0].setTitle(tabTitles[0]);
        items[1] = new IndicatorConfig.TabItem();
        items[1].setTitle(tabTitles[1]);

        config.setTabItems(items);
        config.setGravity(Gravity.BOTTOM);

        int selectStateColor = res.getColor(R.color.colorPrimary);
        int unSelectStateColor = res.getColor(2131099689);
        IndicatorColorStyle colorStyle = new IndicatorColorStyle();
        // The selected tab uses the primary colour, and the same colour is used for the scroll bar
        // below.
        colorStyle.setColor(selectStateColor, unSelectStateColor);
        colorStyle.setSize(17.0F, 16.0F);
        config.setColorStyle(colorStyle);

        ScrollBar scrollBar = new ColorBlockScrollBar(getActivity(), getResources().getColor(R.color.colorPrimary),5,ScrollBar.Gravity.BOTTOM);
        config.setScrollBar(scrollBar);
        return config;
    }

    @Override
    public LazyFragment[] getFragments() {
        LazyFragment[] lazyFragments = new LazyFragment[2];

        // The fragment copies dataId when it is created, so a later change to this field does not
        // reach it.
        firstFragment = DigitProvDataFragmentFirst.newInstance(dataId);
        lazyFragments[0] = firstFragment;

        personalProveFragment = DigitProvePersionalProveFragment.newInstance();
        lazyFragments[1] = personalProveFragment;

        return lazyFragments;
    }

    @Override
    protected void initIntent(Intent intent) {
        super.initIntent(intent);
        // If the extra is absent this is null, and the first tab requests history with a null id.
        dataId = intent.getStringExtra("dataId");
    }

    @Override
    protected void setTitleBar() {
        titleBar.setTitle("数据存证附件").setTitleTextColor(Color.WHITE);
    }
}
