/*
 * Hosts a two-tab signing flow: a contract-signing fragment and a second fragment built with the
 * intent's "type" extra, under a bottom-aligned tab indicator configured here. Tab clicks and page
 * swipes both write the selected index into currentPage, which onBackPressed uses to step back one
 * tab at a time, or to leave for MainActivity from the first tab. Setting up the view starts a
 * company detail request, and a successful entry is kept in shareStaff and posted on the default
 * EventBus inside a FilterEntry built with 19. An item change reported for index 0 through
 * ItemCallback moves the pager to the second tab.
 */
package com.nf.android.eoa.ui.business.elsignature;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import com.baidu.ocr.ui.R;
import com.nf.android.common.base.LazyFragment;
import com.nf.android.common.baseindicater.TopIndicaterBaseActivity;
import com.nf.android.common.indicater.IndicatorPagerBinder;
import com.nf.android.common.indicater.IndicatorView;
import com.nf.android.common.indicater.style.IndicatorColorStyle;
import com.nf.android.common.indicater.slidebar.ColorBlockScrollBar;
import com.nf.android.common.indicater.slidebar.IndicatorConfig;
import com.nf.android.common.indicater.slidebar.ScrollBar;
import com.nf.android.eoa.event.FilterEntry;
import com.nf.android.eoa.network.BaseCallback;
import com.nf.android.eoa.network.EoaApi;
import com.nf.android.eoa.network.RequestManager;
import com.nf.android.eoa.protocol.request.bean.ShareHrStaff;
import com.nf.android.eoa.protocol.response.ShareHRCompanyDetailRespone;
import com.nf.android.eoa.ui.business.apphr.ItemCallback;
import com.nf.android.eoa.ui.main.MainActivity;

import retrofit2.Call;
import retrofit2.Response;

import org.greenrobot.eventbus.EventBus;

public class StepFourSignContractTabActivity extends TopIndicaterBaseActivity implements View.OnClickListener,
        ItemCallback<ShareHrStaff> {
    /**
     * Tab titles in display order; getIndicatorConfig reads indices 0 and 1, matching the fragment
     * order in getFragments.
     */
    private String[] tabTitles =new String[]{"合同签署","员工登记表"};
    private SignContractFirstPageFragment firstPageFragment;
    private SignContractSecondFragment secondPageFragment;

    private ShareHrStaff shareStaff;
    private int type;
    public boolean hideRightText;

    @Override
    protected void initIntent(Intent intent) {
        super.initIntent(intent);
        // Defaults to 0 when the extra is absent; getFragments hands this value to the second
        // fragment.
        type = intent.getIntExtra("type", 0);
        intent.getStringExtra("fragmentTitle");
        hideRightText = intent.getBooleanExtra("hideRightText",false);
    }

    @Override
    protected void initTitle() {
        super.initTitle();

    }

    @Override
    protected int getLayout() {
        return R.layout.activity_step_tab_layout;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Both listeners keep currentPage in step with the visible tab, whether the change comes
        // from a click or a swipe.
        indicatorView.setOnIndicatorItemClickListener(new IndicatorView.OnItemClickListener() {
            @Override
            public boolean onItemClick(View clickItemView, int position) {
                StepFourSignContractTabActivity. this.currentPage = position;
                return false;
            }
        });
        indicatorHelper.addOnPageChangeListener(new IndicatorPagerBinder.OnPageChangeListener() {
            @Override
            public void onPageChanged(int currentItem, int position) {
                StepFourSignContractTabActivity. this.currentPage = position;
            }
        });
        loadCompanyDetail(getActivity(),true);
    }

    private int currentPage = 0;
    @Override
    public void onBackPressed() {
        // Without fragments, back is ignored.
        if(fragments != null){
            // From a later tab the fragment is told about back but its answer is ignored, and the
            // tab always steps back: currentPage 1 becomes 0 and the pager animates to the first
            // tab.
            if(currentPage > 0){
                fragments[currentPage].onBackPressed();
                currentPage--;
                indicatorHelper.setCurrentItem(currentPage,true);
            }else{
                // On the first tab the fragment decides, and only a true answer opens MainActivity
                // with FLAG_ACTIVITY_CLEAR_TOP; super.onBackPressed is never called, so a false
                // answer leaves the screen as it is.
                if(fragments[currentPage].onBackPressed()){
                    Intent goMainIntent = new Intent(getActivity(), MainActivity.class);
                    goMainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(goMainIntent);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
        }
    }


    @Override
    protected void setTitleBar() {
        titleBar.setTitleText("劳动合同签署")
                .setTitleTextColor(Color.WHITE);

        // The "2/2" step label shows unless the hideRightText extra was true.
        if(!hideRightText){
            titleBar.setRightTextVisible(true)
                    .setRightTextColor(Color.WHITE)
                    .setRightText("2/2");
        }
    }

    @Override
    public IndicatorConfig getIndicatorConfig() {
        Resources res = getResources();
        IndicatorConfig config = new IndicatorConfig();
        IndicatorConfig.TabItem[] tabItems = new IndicatorConfig.TabItem[2];
        tabItems[0] = new IndicatorConfig.TabItem();
        tabItems[0].setTitle(tabTitles[0]);
        tabItems[1] = new IndicatorConfig.TabItem();
        tabItems[1].setTitle(tabTitles[1]);
        config.setTabItems(tabItems);
        // Tabs sit at the bottom; the selected tab uses colorPrimary at size 17, the others
        // fontBlackSixChart at 16, and the scroll bar is a colorPrimary block along the bottom.
        config.setGravity(Gravity.BOTTOM);
        int selectColor = res.getColor(R.color.colorPrimary);
        int unselectColor = res.getColor(R.color.fontBlackSixChart);
        IndicatorColorStyle colorStyle = new IndicatorColorStyle();
        colorStyle.setColors(selectColor,unselectColor);
        colorStyle.setTextSizes(17f,16f);
        config.setColorStyle(colorStyle);

        ColorBlockScrollBar scrollBar = new ColorBlockScrollBar(getActivity(),getResources().getColor(R.color.colorPrimary),5, ScrollBar.Gravity.BOTTOM);
        config.setScrollBar(scrollBar); //自定义滚动条.
        return config;
    }

    @Override
    public void onItemChanged(int x, ShareHrStaff shareHrStaff) {
        // Only a change reported for index 0 acts, animating the pager to the second tab; the
        // staff argument is not used.
        if(x==0){
            indicatorHelper.setCurrentItem(1,true);
        }
    }

    @Override
    public void onItemRemoved(int x, ShareHrStaff shareHrStaff) {

    }

    @Override
    public LazyFragment[] getFragments() {
        // Each call builds fresh fragments and replaces the stored references; array order must
        // match tabTitles.
        LazyFragment[] fragments = new LazyFragment[2];

        firstPageFragment = SignContractFirstPageFragment.newInstance("");
        fragments[0] = firstPageFragment;

        secondPageFragment = SignContractSecondFragment.newInstance(type);
        fragments[1] = secondPageFragment;

        return fragments;
    }

    private void loadCompanyDetail(Activity activity, boolean showLoading) {
        RequestManager.Builder build = new RequestManager.Builder();
        build.setShowLoading(showLoading);
        RequestManager manager = build.build(activity);
        EoaApi service = manager.createService(EoaApi.class);
        Call<ShareHRCompanyDetailRespone> call = service.getSignCompanyDetailById("");
        call.enqueue(new BaseCallback<ShareHRCompanyDetailRespone>(activity,manager) {

            @Override
            public void onFailure(Call<ShareHRCompanyDetailRespone> call, Throwable t) {
                super.onFailure(call, t);
            }
            @Override
            public void onResponse(Call<ShareHRCompanyDetailRespone> call, Response<ShareHRCompanyDetailRespone> response) {
                super.onResponse(call, response);
                // Only a non-null body with success set and a non-null entry updates shareStaff
                // and posts the event; failures and other responses are left to BaseCallback.
                if(response.body()!=null&&response.body().success){
                    if(response.body().entry!=null){
                        shareStaff = response.body().entry;
                        FilterEntry filterEntry = new FilterEntry(19);
                        filterEntry.setTag(shareStaff);
                        EventBus.getDefault().post(filterEntry);
                    }
                }
            }
        });
    }
}
