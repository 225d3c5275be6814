/*
 * Searches the locally stored DepMember rows as the user types and returns the tapped member.
 * Every text change calls search. search rebuilds the items list from a greenDAO LIKE query on
 * name or mobile, drops repeated user ids, and tells the adapter to redraw. The adapter reads this
 * same list, so a position passed to onItemClickListener indexes straight into it.
 */
package com.nf.android.eoa.ui.contactnew;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.nf.android.common.base.ImmersiveBaseActivity;
import com.nf.android.common.listmodule.ListModuleAdapter;
import com.nf.android.common.listmodule.listitems.AbsListItem;
import com.nf.android.common.listmodule.listitems.ItemNoData;
import com.nf.android.eoa.R;
import com.nf.android.eoa.greendao.GreenDaoUtil;
import com.nf.android.eoa.greendao.gen.DepMemberDao;

import java.util.ArrayList;
import java.util.List;

/**
 * Searches the locally stored contacts by name or mobile number. A tap on a result returns the
 * member under "depMemberObj".
 */
public class ContactSearchActivity extends ImmersiveBaseActivity implements TextWatcher {

    ListView listView;
    ViewGroup parentPanel;

    private EditText searchInput;
    /**
     * Handed to the adapter by reference. It is cleared and refilled in place and never replaced,
     * so the adapter always sees the current rows.
     */
    private List<AbsListItem> items = new ArrayList<>();
    private ListModuleAdapter<AbsListItem> adapter;

    @Override
    protected int getLayout() {
        return R.layout.activity_contact_search;
    }

    @Override
    protected void setTitleBar() {
        titleBar.setTitle("搜索联系人");
        titleBar.setTitleColor(Color.WHITE);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // parentPanel and listView are not assigned in this class; they must already be bound when
        // initView runs.
        searchInput = (EditText) parentPanel.findViewById(R.id.search_input_box);
        searchInput.addTextChangedListener(this);
        adapter = new ListModuleAdapter<>(this, items);
        listView.setAdapter(adapter);
    }

    /**
     * Bound to the result list's item clicks.
     */
    void onItemClickListener(int position) {
        // Only member rows return a result. A tap on the no-data row does nothing and the screen
        // stays open.
        AbsListItem item = items.get(position);
        if (item instanceof MemberListItem) {
            Intent data = new Intent();
            data.putExtra("depMemberObj", ((MemberListItem) item).getMember());
            setResult(Activity.RESULT_OK, data);
            finish();
        }
    }

    private void search(String text) {
        items.clear();
        if (!TextUtils.isEmpty(text)) {
            // Matches the text anywhere in either column. For example, typing 138 gives %138%,
            // which finds mobiles containing 138 as well as names containing it. A typed % or _
            // acts as a LIKE wildcard.
            String pattern = "%" + text + "%";
            List<DepMember> members = GreenDaoUtil.getSessionInstance().getDepMemberDao().queryBuilder()
                    .whereOr(DepMemberDao.Properties.User_name.like(pattern),
                            DepMemberDao.Properties.User_mobile.like(pattern))
                    .build().list();
            // The first row of each user_id is kept, in the order the query returned the rows.
            List<String> shownIds = new ArrayList<>();
            for (DepMember member : members) {
                // a member of several departments is stored once per department
                if (shownIds.contains(member.user_id)) {
                    continue;
                }
                shownIds.add(member.user_id);
                items.add(new MemberListItem(this, 0, member));
            }
            // The no-data row appears only for a non-empty text with no match. An empty text just
            // leaves the list empty.
            if (items.isEmpty()) {
                items.add(new ItemNoData(this));
            }
        }
        // Runs for the empty text too, so clearing the box also empties the shown results.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Trimmed, so a text of spaces alone counts as empty and clears the results.
        search(s.toString().trim());
    }
}
