/*
 * Builds a leave-application form of three picker rows and one remark field, separated by
 * dividers. Taps reach onItemClick, where only the leave-time row reacts, opening a date-range
 * picker and refreshing the list when the chosen value changes.
 */
package com.nf.android.eoa.ui.business.entryhelper;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.nf.android.common.base.BaseAbsListItemActivity;
import com.nf.android.common.listmodule.listitems.AbsListItem;
import com.nf.android.common.listmodule.listitems.DividerItem;
import com.nf.android.common.listmodule.listitems.EditTextItem;
import com.nf.android.common.listmodule.listitems.PickItem;
import com.nf.android.eoa.R;
import com.nf.android.eoa.funmodule.listmodules.listitems.picker.ListItemPicker;

import java.util.ArrayList;
import java.util.List;

public class LeaveApplyActivity extends BaseAbsListItemActivity {
    /**
     * Row references are kept as fields so onItemClick can recognise a tapped row by identity.
     */
    private EditTextItem remarkItem;
    private PickItem leaveTimeItem;
    private PickItem handleItem;
    private PickItem leaveReasonItem;

    @Override
    public List<? extends AbsListItem> createItems() {
        List<AbsListItem> list = new ArrayList<>();

        list.add(new DividerItem(getActivity(), 13));

        leaveTimeItem = new PickItem(getActivity(), "离职时间", false, "请选择");
        list.add(leaveTimeItem);

        leaveReasonItem = new PickItem(getActivity(), "离职原因", false, "请选择");
        list.add(leaveReasonItem);

        handleItem = new PickItem(getActivity(), "办理事项", false, "请选择");
        list.add(handleItem);

        list.add(new DividerItem(getActivity(), 13));

        remarkItem = new EditTextItem(getActivity(), "备注", false, "请输入");
        list.add(remarkItem);

        return list;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        findViewById(R.id.bottom_btn).setOnClickListener(v -> {
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter returns the row object at the position, and comparing it by reference with
        // the stored field identifies the leave-time row; taps on other rows fall through.
        Object item = adapter.getItem(position);
        if (leaveTimeItem == item) {
            ListItemPicker.showDateRangePicker(getActivity(), leaveTimeItem, leaveTimeItem, false, new ListItemPicker.SelectCallback() {
                @Override
                public void onSelected(boolean changed, String title) {
                    // Redraw only when the picker reports a changed value, sparing a refresh when
                    // the selection is unchanged.
                    if (changed) {
                        adapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }

    @Override
    protected void setTitleBar() {
        titleBar.setTitle("离职申请").setTitleColor(Color.WHITE);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_leave_apply;
    }
}
