/*
 * Shows one contact's details from the DepMember passed under "depMemberObj": a header row with
 * name, department path and photo, a divider, then mobile and email rows in a ListModuleAdapter
 * list. initView reads member without a null check, so it depends on initIntent having stored it
 * first. Tapping the header row opens the photo in a dialog; other rows do nothing here.
 */
package com.nf.android.eoa.ui.mine;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;

import com.baidu.ocr.ui.R;
import com.nf.android.common.base.ImmersiveBaseActivity;
import com.nf.android.common.listmodule.ListModuleAdapter;
import com.nf.android.common.listmodule.listitems.AbsListItem;
import com.nf.android.common.listmodule.listitems.DividerItem;
import com.nf.android.eoa.funmodule.listmodules.listitems.ImageTextItem;
import com.nf.android.eoa.funmodule.listmodules.listitems.PhoneCallItem;
import com.nf.android.eoa.protocol.response.UserInfoBean;
import com.nf.android.eoa.ui.contactnew.DepMember;
import com.nf.android.eoa.utils.DialogUtils;

import java.util.ArrayList;
import java.util.List;

public class ContactPersonalInfoActivity extends ImmersiveBaseActivity implements AdapterView.OnItemClickListener {

    private DepMember member;

    @BindView(2131296778)
    ListView listView;
    private List<AbsListItem> items;
    private ImageTextItem userInfoItem;
    private PhoneCallItem mobileItem;
    private PhoneCallItem emailItem;
    private ListModuleAdapter adapter;

    @Override
    protected void initIntent(Intent intent) {
        super.initIntent(intent);
        member = (DepMember) getIntent().getSerializableExtra("depMemberObj");
    }

    @Override
    public void initView(Bundle savedInstanceState) {

        items = new ArrayList<>();
        StringBuilder infoSb = new StringBuilder();
        // The header's second line is the department path when present, otherwise an empty string.
        if (!TextUtils.isEmpty(member.fatherDeptNameList)) {
            infoSb.append(member.fatherDeptNameList);
        }

        userInfoItem = new ImageTextItem(this, 0, member.user_name, infoSb.toString());
        // The photo URL is the resource base URL from UserInfoBean with the member's picture path
        // appended by plain concatenation.
        userInfoItem.setImageUrl(UserInfoBean.getInstance().getResUrl() + member.user_picture);
        items.add(userInfoItem);
        items.add(new DividerItem(this, 13, true, mContext.getResources().getColor(2131099814)));
        // The byte flag is 0 when there is no mobile number and 17 otherwise; the email row always
        // gets 0.
        mobileItem = new PhoneCallItem(this, "手机号码", member.user_mobile, TextUtils.isEmpty(member.user_mobile) ? (byte) 0 : (byte) 17);
        emailItem = new PhoneCallItem(this, "电子邮箱", member.email, (byte) 0);
        items.add(mobileItem);
        items.add(emailItem);

        adapter = new ListModuleAdapter(this, items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        AbsListItem item = (AbsListItem) adapter.getItem(position);
        // Compares by identity, so only the header item instance built in initView opens the image
        // dialog.
        if (item == userInfoItem) {
            DialogUtils.showImageDialog(getActivity(), userInfoItem.getImageUrl());
        }
    }

    @Override
    protected void setTitleBar() {

        // Also sets the list background, so listView must already be bound when setTitleBar runs.
        titleBar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        titleBar.setTitleText("个人信息").setTitleTextColor(Color.WHITE);
        listView.setBackgroundColor(getResources().getColor(2131099814));
    }

    @Override
    protected int getLayout() {

        return 2131493123;
    }

}
