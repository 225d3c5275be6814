/*
 * Lists the two password-lock kinds that can be changed, a gesture pattern and a four-digit
 * number, between a header text row and a footer text row. createItems builds the rows and keeps
 * the two pick items in fields. onItemClick uses those fields to start identity verification with
 * the matching password type.
 */
package com.nf.android.eoa.ui.password;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;

import com.nf.android.common.base.BaseAbsListItemActivity;
import com.nf.android.common.listmodule.listitems.AbsListItem;
import com.nf.android.common.listmodule.listitems.PickStyleItem;
import com.nf.android.common.listmodule.listitems.StyledTextItem;

import java.util.ArrayList;
import java.util.List;

public class ModifyGesturePassword extends BaseAbsListItemActivity {

    /**
     * Set in createItems and read in onItemClick; null until the list has been built.
     */
    PickStyleItem gesturePasswordItem;
    PickStyleItem numberPasswordItem;

    @Override
    protected int getLayout() {
        return 2131493123;
    }

    @Override
    protected void setTitleBar() {
        titleBar.setTitleText("修改密码锁").setBarColor(Color.WHITE);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
    }

    @Override
    public List<? extends AbsListItem> createItems() {
        List<AbsListItem> list = new ArrayList<AbsListItem>();
        StyledTextItem item2 = new StyledTextItem(getActivity(), "修改密码", getResources().getColor(2131099721));
        item2.setGravity(Gravity.LEFT);
        item2.setTextSizeRes(2131165560);
        list.add(item2);
        gesturePasswordItem = new PickStyleItem(getActivity(), "手势图案", false, "至少连接4个点");
        list.add(gesturePasswordItem);
        numberPasswordItem = new PickStyleItem(getActivity(), "数字", false, "输入4位数字");
        list.add(numberPasswordItem);
        StyledTextItem item7 = new StyledTextItem(getActivity(), "密码锁应用在工资条、劳动合同查看", getResources().getColor(2131099721));
        item7.setGravity(Gravity.LEFT);
        item7.setTextSizeRes(2131165559);
        list.add(item7);
        return list;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Items are compared by identity with the fields set in createItems, so taps on the
        // two text rows do nothing.
        Object item = adapter.getItem(position);
        // Both branches pass isFirstTime false, so the SMS request is a reset, and gotoConfirm
        // false. Type 1 is the gesture and 2 the number, the same values ConfirmPasswordMain uses
        // for confirmType. No launchClass is put, so the identity screen passes null on to
        // SetPasswordMain.
        if (item == gesturePasswordItem) {
            Intent intent = new Intent(getActivity(), ConfirmIdenfityActivity.class);
            intent.putExtra("isFirstTime", false);
            intent.putExtra("gotoConfirm",false);
            intent.putExtra("password_type", 1);
            getActivity().startActivity(intent);
        } else if (item == numberPasswordItem) {
            Intent intent = new Intent(getActivity(), ConfirmIdenfityActivity.class);
            intent.putExtra("isFirstTime", false);
            intent.putExtra("gotoConfirm",false);
            intent.putExtra("password_type", 2);
            getActivity().startActivity(intent);

        }
    }
}
