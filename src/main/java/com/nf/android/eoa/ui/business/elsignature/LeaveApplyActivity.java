/*
 * Builds a list form for a leave application: createItems assembles a divider, three picker rows,
 * a second divider and a remark input, in display order. onItemClick fetches the clicked row from
 * the adapter and compares it by identity with the stored row fields, so those fields must be the
 * very instances added in createItems. Only the leave-time row reacts to a click, by opening a
 * date-range picker and refreshing the list after a successful pick.
 */
package com.nf.android.eoa.ui.business.elsignature;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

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
     * Row references are kept so onItemClick can recognise a clicked row by reference; all four
     * are assigned in createItems and stay null until it runs.
     */
    private PickItem leaveTimeItem;
    private PickItem leaveReasonItem;
    private PickItem handlingItem;
    private EditTextItem remarkItem;

    @Override
    protected int getLayout() {
        return 2131493121;
    }

    @Override
    public List<? extends AbsListItem> createItems() {
        // The order of additions is the order of rows on screen, so inserting a row shifts the
        // positions onItemClick receives but not the identity checks.
        List<AbsListItem> items = new ArrayList<>();

        items.add(new DividerItem(getActivity(),13));

        leaveTimeItem = new PickItem(getActivity(),"离职时间",false,"请选择");
        items.add(leaveTimeItem);

        leaveReasonItem = new PickItem(getActivity(),"离职原因",false,"请选择");
        items.add(leaveReasonItem);

        handlingItem = new PickItem(getActivity(),"办理事项",false,"请选择");
        items.add(handlingItem);

        items.add(new DividerItem(getActivity(),13));

        remarkItem = new EditTextItem(getActivity(),"备注",false,"请输入");
        items.add(remarkItem);

        return items;
    }


    @Override
    public void initView(Bundle savedInstanceState) {

        Button submitButton = findViewById(R.id.submit);
        submitButton.setOnClickListener(v ->{


        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        Object object = this.adapter.getItem(position);

        // This is an identity check (==), not equals: only the exact stored leaveTimeItem object
        // matches, and clicks on any other row fall through and do nothing.
        if(leaveTimeItem == object) {
            // leaveTimeItem is passed as both range targets and false is forwarded unchanged; the
            // callback reports whether a value was picked.
            ListItemPicker.showDateRangePicker(getActivity(), leaveTimeItem, leaveTimeItem, false, new ListItemPicker.SelectCallback() {
                @Override
                public void onSelected(boolean isSuccess, String returnValue) {

                    // The list is refreshed only on success so the row can redraw; a cancelled
                    // pick leaves it untouched.
                    if (isSuccess) {
                        adapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }

    @Override
    protected void setTitleBar() {
        this.titleBar.setTitle("离职申请").setBackgroundColor(Color.WHITE);
    }
}
