/*
 * Read-only screen showing one work experience record passed in the Intent as workExperience.
 * loadItems reads the record stored by initIntent, so the screen needs that extra. It builds the
 * list as a divider, then five display items for company, position, start date, end date and
 * leaving reason. A second divider follows, then the job description item.
 */
package com.nf.android.eoa.ui.business.apphr;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.nf.android.common.listmodule.listitems.AbsListItem;
import com.nf.android.common.listmodule.listitems.DividerItem;
import com.nf.android.common.listmodule.listitems.SimpleShowItem;
import com.nf.android.eoa.R;
import com.nf.android.eoa.protocol.request.bean.ShareHrWorkExperience;
import com.nf.android.eoa.ui.ListViewBaseActivity;

import java.util.ArrayList;
import java.util.List;

public class WorkDetailActivity extends ListViewBaseActivity {
    private ShareHrWorkExperience workExperience;
    private SimpleShowItem companyNameItem;
    private SimpleShowItem positionItem;
    private SimpleShowItem startDayItem;
    private SimpleShowItem endDayItem;
    private SimpleShowItem reasonItem;
    private SimpleShowItem descriptionItem;

    @Override
    protected void initIntent(Intent intent) {
        super.initIntent(intent);
        this.workExperience = (ShareHrWorkExperience) intent.getSerializableExtra("workExperience");
    }

    @Override
    public void initView(Bundle bundle) {
        super.initView(bundle);
        listView.setBackgroundColor(getResources().getColor(R.color.white));
    }

    @Override
    protected void setTitleBar() {
        super.setTitleBar();
        titleBar.setTitle("工作经历");
    }

    @Override
    protected int getLayout() {
        return R.layout.work_detail_entry_activity;
    }

    @Override
    public List<AbsListItem> loadItems() {
        List<AbsListItem> listItems = new ArrayList<>();
        listItems.add(new DividerItem(getActivity(), 13));
        // Every item is built with the same arguments: a label, false, a hint meaning "please
        // enter", and true. Only the label and the value taken from the record differ.
        companyNameItem = new SimpleShowItem(getActivity(), "单位名称", false, "请输入",true);
        companyNameItem.setValue(workExperience.getCompanyName());
        listItems.add(companyNameItem);
        positionItem = new SimpleShowItem(getActivity(), "职位名称", false, "请输入",true);
        positionItem.setValue(workExperience.getPosition());
        listItems.add(positionItem);
        startDayItem = new SimpleShowItem(getActivity(), "入职时间", false, "请输入",true);
        startDayItem.setValue(workExperience.getStartDay());
        listItems.add(startDayItem);
        endDayItem = new SimpleShowItem(getActivity(), "离职时间", false, "请输入",true);
        endDayItem.setValue(workExperience.getEndDay());
        listItems.add(endDayItem);
        reasonItem = new SimpleShowItem(getActivity(), "离职原因", false, "请输入",true);
        reasonItem.setValue(workExperience.getReason());
        listItems.add(reasonItem);
        descriptionItem = new SimpleShowItem(getActivity(), "工作描述", false, "请输入",true);
        descriptionItem.setValue(workExperience.getDescription());
        // The second divider is added before descriptionItem, so the description sits in its own
        // section below the five other rows.
        listItems.add(new DividerItem(getActivity(), 13));
        listItems.add(descriptionItem);
        return listItems;
    }

    /**
     * Rows are display-only, so clicks are ignored.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
}
