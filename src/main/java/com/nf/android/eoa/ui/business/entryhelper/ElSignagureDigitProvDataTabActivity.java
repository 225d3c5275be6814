/*
 * Hosts a two-tab screen. getFragments builds ElSignatureDigitProvDataFragmentFirst for tab 0,
 * passing the dataId that initIntent reads from the launching intent, and
 * ElSignatureDigitProvePersionalProveFragment for tab 1. dataId must be set by initIntent before
 * getFragments is called, or the first tab receives null. getIndicatorConfig styles the tab strip
 * and takes its titles from tabTitles in the same index order as the fragments.
 */
package com.nf.android.eoa.ui.business.entryhelper;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;

import com.baidu.ocr.ui.R;
import com.nf.android.common.base.LazyFragment;
import com.nf.android.common.baseindicater.TopIndicaterBaseActivity;
import com.nf.android.common.indicater.style.IndicatorColorStyle;
import com.nf.android.common.indicater.slidebar.ColorBlockScrollBar;
import com.nf.android.common.indicater.slidebar.IndicatorConfig;
import com.nf.android.common.indicater.slidebar.ScrollBar;

public class ElSignagureDigitProvDataTabActivity extends TopIndicaterBaseActivity {

    /**
     * Value of the "dataId" extra, forwarded to the first tab to scope its history request.
     */
    public String dataId;

    private ElSignatureDigitProvDataFragmentFirst firstFragment;

    private ElSignatureDigitProvePersionalProveFragment personalProveFragment;

    /**
     * Entry i titles the fragment at index i of getFragments, so both arrays must stay aligned in
     * length and order.
     */
    private String[] tabTitles = {"员工登记表", "相关证件"};

    @Override
    protected int getLayout() {
        return com.nf.android.eoa.R.layout.el_signature_digit_prove_tab;
    }

    @Override
    protected void initIntent(Intent intent) {
        super.initIntent(intent);
        dataId = intent.getStringExtra("dataId");
    }

    @Override
    protected void setTitleBar() {
        titleBar.setTitle("数据存证附件").setTitleColor(Color.WHITE);
    }

    @Override
    public LazyFragment[] getFragments() {
        // New fragment instances are created on every call, and the two fields are overwritten to
        // point at the newest ones.
        LazyFragment[] resultFragments = new LazyFragment[2];
        firstFragment = ElSignatureDigitProvDataFragmentFirst.newInstance(dataId);
        resultFragments[0] = firstFragment;

        personalProveFragment = ElSignatureDigitProvePersionalProveFragment.newInstance();
        resultFragments[1] = personalProveFragment;
        return resultFragments;
    }

    @Override
    public IndicatorConfig getIndicatorConfig() {
        Resources resources = getResources();
        //indicator color
        int selectColorRes = resources.getColor(R.color.colorPrimary);
        int unSelectColorRes = resources.getColor(com.nf.android.eoa.R.color.colorWarmGreyTwo);
        IndicatorColorStyle colors = new IndicatorColorStyle();
        colors.setColors(selectColorRes, unSelectColorRes);

        // Selected tab text is drawn at size 17 and unselected text at 16, so the active tab is
        // one unit larger.
        float selectSizeRes = 17;
        float unSelectSizeRes = 16;
        colors.setTextSizes(selectSizeRes, unSelectSizeRes);

        IndicatorConfig config = new IndicatorConfig();
        IndicatorConfig.TabItem[] tabItems = new IndicatorConfig.TabItem[2];
        tabItems[0] = new IndicatorConfig.TabItem();
        tabItems[0].setTitle(tabTitles[0]);
        tabItems[1] = new IndicatorConfig.TabItem();
        tabItems[1].setTitle(tabTitles[1]);
        config.setTabs(tabItems);

        config.setHeight(80);
        config.setColorStyle(colors);
        // The bottom scroll bar uses the same primary color as the selected tab text, with 5 as
        // its size argument.
        config.setScrollBar(new ColorBlockScrollBar(getActivity(), getResources().getColor(R.color.colorPrimary), 5, ScrollBar.Gravity.BOTTOM));
        return config;
    }

}
