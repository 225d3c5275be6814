/*
 * Lists the user's submitted businesses. initView attaches the adapter to the shared items list
 * and sets a click listener, and every onResume calls loadBusinessList. loadBusinessList requests
 * the endpoint with no parameters and parses the entry into BusinessEndBean objects. Each bean
 * becomes a divider followed by a status item, so n beans give 2n rows; an empty list, a parse
 * error or a failed request leaves just the single no-data row. Clicking a status row opens
 * DoneBusinessGuideActvity with that bean.
 */
package com.nf.android.eoa.ui.business;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;

import com.loopj.android.http.RequestParams;
import com.nf.android.common.base.ImmersiveBaseActivity;
import com.nf.android.common.listmodule.ListModuleAdapter;
import com.nf.android.common.listmodule.listitems.AbsListItem;
import com.nf.android.common.listmodule.listitems.DividerItem;
import com.nf.android.common.listmodule.listitems.ItemNoData;
import com.nf.android.eoa.R;
import com.nf.android.eoa.funmodule.listmodules.listitems.BusinessEndStatusItem;
import com.nf.android.eoa.protocol.request.URLConstant;
import com.nf.android.eoa.protocol.response.BusinessEndBean;
import com.nf.android.eoa.protocol.response.Vesion2ResponeEnity;
import com.nf.android.eoa.utils.AsyncHttpClientUtil;
import com.nf.android.eoa.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 已提交办理
 */

public class DoneBusinessActvity extends ImmersiveBaseActivity {
    private ListModuleAdapter    adapter;
    /**
     * Shared by the adapter and the load callback; it is changed in place and then
     * notifyDataSetChanged is called so the list redraws.
     */
    private List<AbsListItem>    items     = new ArrayList<>();
    /**
     * Created once on the first empty result and reused afterwards.
     */
    private ItemNoData           noDataItem;

    @BindView(R.id.listView)
    ListView listView;
    @Override
    protected int getLayout() {
        return R.layout.activity_done_business;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        adapter = new ListModuleAdapter(this, items);
        listView.setAdapter(adapter);
        listView.setBackgroundColor(getResources().getColor(R.color.background_88));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Divider and no-data rows fail the instanceof check and do nothing on click.
                Object item = adapter.getItem(position);
                if (item instanceof BusinessEndStatusItem) {  //点击后跳转
                    BusinessEndBean bean = ((BusinessEndStatusItem) item).getBusinessBean();
                    Intent intent = new Intent(mContext, DoneBusinessGuideActvity.class);
                    intent.putExtra("bean", bean);
                    intent.putExtra("entryClass", 2);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume shows changes made on screens opened from this list.
        loadBusinessList();
    }

    @Override
    protected void setTitleBar() {

        titleBar.setTitle("已提交业务").setTitleColor(Color.WHITE);
    }

    /**
     * 加载列表
     */

    private void loadBusinessList() {
        AsyncHttpClientUtil clientUtil = new AsyncHttpClientUtil(mContext);
        RequestParams params = new RequestParams();
        clientUtil.request(URLConstant.ALL_BUSINESS_END, params);
        clientUtil.setCallback(new AsyncHttpClientUtil.ResultCallback<Vesion2ResponeEnity>() {
            @Override
            public void onResult(boolean success, Vesion2ResponeEnity resultData) {
                if (success) {
                    try {

                        // Parse exceptions are caught below and fall through to the no-data row.
                        List<BusinessEndBean> beanList = JsonUtils.parseList(resultData.entry, BusinessEndBean.class);
                        if (!beanList.isEmpty()) {
                            items.clear();
                            for (BusinessEndBean bean : beanList) {
                                // A divider precedes each status row, e.g. 3 beans produce 6 rows.
                                items.add(new DividerItem(mContext, 13));
                                items.add(new BusinessEndStatusItem(mContext, bean));
                            }
                            adapter.notifyDataSetChanged();
                            // Returns so that the no-data fallback below runs only for failures
                            // and empty lists.
                            return;
                        }
                    } catch (Exception e) {

                        e.printStackTrace();
                    }

                }
                // Reached on a failed request, an empty list or a parse exception; replaces
                // whatever was shown with the no-data row.
                items.clear();
                if (noDataItem == null) {
                    noDataItem = new ItemNoData(mContext);
                }
                items.add(noDataItem);
                adapter.notifyDataSetChanged();
            }
        });
    }
}
