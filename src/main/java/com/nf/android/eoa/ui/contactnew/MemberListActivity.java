/*
 * Screen that lists people passed in through an intent. initIntent reads the approval list and an
 * optional title, createItems turns each approval into a user row with an avatar URL, and
 * setTitleBar styles the bar and makes the back button cancel. initView does nothing, so the rows
 * come only from createItems.
 */
package com.nf.android.eoa.ui.contactnew;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.baidu.ocr.ui.R;
import com.nf.android.common.listmodule.listitems.AbsListItem;
import com.nf.android.common.listmodule.listitems.UserHeadItem;
import com.nf.android.eoa.protocol.request.Approval;
import com.nf.android.eoa.protocol.response.UserInfoBean;
import com.nf.android.eoa.ui.BaseAbsListItemActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 人员列表显示界面
 */
public class MemberListActivity extends BaseAbsListItemActivity {
    private List<Approval> approvals;
    private String titleText;

    @Override
    public List<? extends AbsListItem> createItems() {
        List<UserHeadItem> list = new ArrayList<>();
        // approvals must already hold the approvalList extra read in initIntent. Each icon URL
        // joins the shared resource base URL with the approval's picture path.
        for (int i = 0; i < approvals.size(); i++) {
            UserHeadItem item = new UserHeadItem(getActivity(), 0, approvals.get(i).userName);
            String imgUrl = UserInfoBean.getInstance().getResUrl() + approvals.get(i).picture;
            item.setIconUrl(imgUrl);
            list.add(item);
        }
        return list;
    }

    @Override
    protected void initIntent(Intent intent) {
        super.initIntent(intent);
        this.approvals = (List<Approval>) intent.getSerializableExtra("approvalList");
        this.titleText = intent.getStringExtra("titleText");
    }

    @Override
    protected void setTitleBar() {
        titleBar.setBackgroundColor(getResources().getColor( R.color.colorPrimary));
        titleBar.setTitleColor(Color.WHITE);
        // A null or empty titleText falls back to the fixed default label.
        if (TextUtils.isEmpty(this.titleText)) {
            titleBar.setTitle("已选择");
        } else {
            titleBar.setTitle(this.titleText);
        }
        titleBar.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Backing out reports RESULT_CANCELED to the caller before closing.
                MemberListActivity.this.setResult(Activity.RESULT_CANCELED);
                MemberListActivity.this.finish();
            }
        });
    }

    @Override
    protected int getLayout() {
        return com.nf.android.eoa.R.layout.activity_member_list;
    }

    @Override
    public void initView(Bundle savedInstanceState) {

    }

}
