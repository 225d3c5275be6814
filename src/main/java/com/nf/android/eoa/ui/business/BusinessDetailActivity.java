/*
 * Shows the detail of one submitted business item as a list. initIntent reads the id, title and
 * type from the launching intent, initView picks the endpoint from that type, and each onStart
 * runs loadDetail. loadDetail posts the id and, on success, hands the response entry to a
 * type-specific parser whose built items replace the list. Until a response arrives, the list
 * holds the single no-data item from loadItems. Only the types "9002" and "9001" are mapped to an
 * endpoint and a parser.
 */
package com.nf.android.eoa.ui.business;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.loopj.android.http.RequestParams;
import com.nf.android.common.listmodule.listitems.AbsListItem;
import com.nf.android.common.listmodule.listitems.ItemNoData;
import com.nf.android.eoa.R;
import com.nf.android.eoa.protocol.request.URLConstant;
import com.nf.android.eoa.protocol.response.Vesion2ResponeEnity;
import com.nf.android.eoa.ui.ListViewBaseActivity;
import com.nf.android.eoa.ui.business.elsewheretrans.ElseTransBeanAll;
import com.nf.android.eoa.ui.business.graduate.GraduateInfoParser;
import com.nf.android.eoa.utils.AsyncHttpClientUtil;
import com.nf.android.eoa.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class BusinessDetailActivity extends ListViewBaseActivity {
    /**
     * Compared against "9002" and "9001" both in initView and in the response callback, so the two
     * places must agree when a type is added.
     */
    private String businessType;       //页面类型
    private String requestUrl;              //请求url
    private String pageTitle;              //页面标题
    private String businessId;              //id

    @Override
    protected void initIntent(Intent intent) {
        super.initIntent(intent);
        // Sent as the single "id" request parameter in loadDetail.
        businessId = intent.getStringExtra("id");
        pageTitle = intent.getStringExtra("title");
        businessType = intent.getStringExtra("type");

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // The endpoint is chosen here, after initIntent has set businessType, so initView must run
        // before loadDetail for requestUrl to be set.
        if ("9002".equals(businessType)) {  //校转外
            requestUrl = URLConstant.DIFF_MOVEIN_FINDDIFFERENT;
        } else if ("9001".equals(businessType)) {//校园内学分
            requestUrl = URLConstant.STUDENTS_FIND_ALLINFO;
        }
        listView.setBackgroundColor(getResources().getColor(R.color.background_88));
    }


    @Override
    protected void setTitleBar() {
        super.setTitleBar();
        // The detail suffix is appended to the passed title, e.g. a title "X" shows as "X详情".
        titleBar.setTitle(pageTitle + "详情");
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every onStart, so returning to this screen refetches and rebuilds the list.
        loadDetail();
    }

    /**
     * 加载详情信息
     */
    public void loadDetail() {
        AsyncHttpClientUtil clientUtil = new AsyncHttpClientUtil(this);
        RequestParams params = new RequestParams();
        params.put("id", businessId);
        clientUtil.request(requestUrl, params);
        clientUtil.setCallback(new AsyncHttpClientUtil.ResultCallback<Vesion2ResponeEnity>() {
            @Override
            public void onResult(boolean success, Vesion2ResponeEnity resultData) {
                if (success) {
                    // Called on the response before its entry is handed to either parser.
                    resultData.jsonToBean();
                    if ("9002".equals(businessType)) {     //校转外

                        ElseTransBeanAll elseTransBeanAll = new ElseTransBeanAll(resultData.entry);
                        // On a parse failure the previous items stay and a toast reports bad data;
                        // on success they are replaced wholesale.
                        if (elseTransBeanAll.parseJson()) {
                            items.clear();
                            items.addAll(elseTransBeanAll.buildEditItems(getActivity()));
                        } else {
                            ToastUtils.showShortToast("数据异常");
                        }

                    } else if ("9001".equals(businessType)) {//校园内学分
                        GraduateInfoParser parser = new GraduateInfoParser(resultData.entry);
                        if (parser.parse()) {//成功
                            items.clear();
                            items.addAll(parser.buildItems(getActivity()));
                        } else {//失败
                            ToastUtils.showShortToast("数据异常");
                        }
                    }

                    // Runs for every successful response, whichever branch was taken above.
                    adapter.notifyDataSetChanged();
                }

            }

        });


    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public List<AbsListItem> loadItems() {
        // Initial content: one no-data item, shown until loadDetail replaces it.
        List<AbsListItem> list = new ArrayList<>();
        list.add(new ItemNoData(getActivity()));
        return list;
    }


}
