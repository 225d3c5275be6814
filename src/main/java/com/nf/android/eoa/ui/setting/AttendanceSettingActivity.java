/*
 * Lists the company's attendance rules and a time-switch toggle. Both are fetched by loadRules,
 * whose RuleListCallback receives this activity. Tapping a rule opens AttendanceRuleDetialActivity
 * for it, and any RESULT_OK result reloads the rules. Tapping the switch flips it locally at once
 * and posts the new value to the server.
 */
package com.nf.android.eoa.ui.setting;

import com.loopj.android.http.RequestParams;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.nf.android.eoa.R;
import com.nf.android.eoa.protocol.api.ApiUrls;
import com.nf.android.eoa.protocol.response.AttendanceRuleBean;
import com.nf.android.eoa.protocol.response.UserInfoBean;
import com.nf.android.eoa.ui.BaseActivity;
import com.nf.android.eoa.ui.adapter.ItemListAdapter;
import com.nf.android.eoa.ui.item.ListItem;
import com.nf.android.eoa.ui.item.RuleListItem;
import com.nf.android.eoa.ui.item.SwitchListItem;
import com.nf.android.eoa.utils.HttpRequester;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import roboguice.inject.InjectView;

public class AttendanceSettingActivity extends BaseActivity implements
        AdapterView.OnItemClickListener {
    /**
     * refreshSwitch reads the switch state from the first rule in this list.
     */
    LinkedList<AttendanceRuleBean> rules;

    @InjectView(R.id.list_view)
    private ListView listView;

    List<ListItem> items;
    ItemListAdapter listAdapter;
    SwitchListItem switchItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_listview_only);

        setTitle(getString(R.string.attendance_setting));
        rules = new LinkedList<AttendanceRuleBean>();
        items = new ArrayList<ListItem>();
        listAdapter = new ItemListAdapter<ListItem>(this, items);
        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener(this);

        initActionBar();
        loadRules();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is ignored, so any successful result triggers a full reload.
        if (resultCode == RESULT_OK) {
            loadRules();
        }
    }

    private void initActionBar() {
        showActionBarRightView(new AddRuleActionListener(this));
    }

    private void saveTimeSwitch(String value) {
        // Unlike the other requests in this activity, this requester is constructed without the
        // activity.
        HttpRequester r = new HttpRequester();
        RequestParams params = new RequestParams();
        params.put("company_id", UserInfoBean.getInstance().getCompany_id());
        params.put("time_switch", value);
        r.request(ApiUrls.ATTENDANCE_TIME_SWITCH, params);
        r.setCallback(new SaveTimeSwitchCallback(this));
    }

    private void loadRules() {
        HttpRequester r = new HttpRequester(this);
        RequestParams params = new RequestParams();
        params.put("company_id", UserInfoBean.getInstance().getCompany_id());
        r.request(ApiUrls.ATTENDANCE_RULE_LIST, params);
        r.setCallback(new RuleListCallback(this));
    }

    /**
     * The switch state is stored per rule and read from the first one: "1" means on and anything
     * else means off. There must be at least one rule.
     */
    final void refreshSwitch() {
        switchItem.setChecked(TextUtils.equals(rules.get(0).getTime_switch(), "1"));
        listAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        Object itemObj = listAdapter.getItem(position);
        // Rows are dispatched by type, and any other row is ignored.
        if (itemObj instanceof RuleListItem) {
            RuleListItem item = (RuleListItem) itemObj;
            Intent intent = new Intent(this, AttendanceRuleDetialActivity.class);
            intent.putExtra("rule_id", item.getRule().getAttendance_rules_id());
            // Passing the rule id makes the detail screen open in edit mode.
            startActivityForResult(intent, 1);
        } else if (itemObj instanceof SwitchListItem) {
            SwitchListItem item = (SwitchListItem) itemObj;
            // The toggle flips before the save is sent, and the server result does not gate it. On
            // is sent as "1" and off as "2", while refreshSwitch reads only "1" as on.
            item.setChecked(!item.isChecked());
            saveTimeSwitch(item.isChecked() ? "1" : "2");
            listAdapter.notifyDataSetChanged();
        }
    }
}
