/*
 * Lets the user pick company members and hands them back to the caller. initIntent reads the mode
 * and the members to show as already picked, then empties the shared SelectedMemberManager.
 * initView builds the bottom bar and places a ContactFragment that does the browsing. While the
 * user picks, the count and the first name arrive as IdLabel events on the EventBus and refresh
 * the bar. Confirm reads the manager's array and finishes with it. onDestroy unregisters and
 * empties the manager again, so the next pick starts empty.
 */
package com.nf.android.eoa.ui.contactnew;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.nf.android.common.base.ImmersiveBaseActivity;
import com.nf.android.eoa.R;
import com.nf.android.eoa.event.IdLabel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Picks members from the company contacts. Extras: "isSingleMode" (a click on a member returns it
 * at once) and "reChooseDepmembers" (DepMember[] shown as already picked). The result carries the
 * picked members as DepMember[] under "depMembersArrays", none when nobody is picked.
 */
public class ContactPickActivity extends ImmersiveBaseActivity {

    /**
     * In single mode the bottom bar is hidden, so confirm cannot be reached. The flag is also
     * passed to the fragment.
     */
    private boolean singleMode;
    private DepMember[] preselectedMembers;
    private ContactFragment contactFragment;
    private TextView selectedText;
    private Button confirmButton;

    @Override
    protected void initIntent(Intent intent) {
        super.initIntent(intent);
        singleMode = intent.getBooleanExtra("isSingleMode", false);
        // A missing extra, or one of another type, leaves preselectedMembers null, and null is
        // what the fragment receives.
        Object members = intent.getSerializableExtra("reChooseDepmembers");
        if (members instanceof DepMember[]) {
            preselectedMembers = (DepMember[]) members;
        }
        // the selection is shared: start this pick from an empty one
        SelectedMemberManager.getInstance().clear();
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_contact_pick;
    }

    @Override
    protected void setTitleBar() {
        titleBar.setTitle("选择人员");
        titleBar.setTitleColor(Color.WHITE);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Registered before any event can arrive, and unregistered in onDestroy.
        EventBus.getDefault().register(this);
        selectedText = (TextView) findViewById(R.id.selected_text);
        confirmButton = (Button) findViewById(R.id.confirm_button);
        findViewById(R.id.pick_bottom_bar).setVisibility(singleMode ? View.GONE : View.VISIBLE);
        // Must follow the two findViewById calls because it writes both views. It starts the bar
        // at zero picked: "未选择" and a plain "确定".
        showSelectedState(0, null);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // nobody picked: no array, as the callers read it
                DepMember[] picked = SelectedMemberManager.getInstance().toArray();
                Intent data = new Intent();
                data.putExtra("depMembersArrays", picked.length > 0 ? picked : null);
                setResult(Activity.RESULT_OK, data);
                finish();
            }
        });

        // replace, not add, so the container only ever holds this one fragment.
        contactFragment = ContactFragment.newInstance(titleBar, singleMode, preselectedMembers, false);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.contact_container, contactFragment)
                .commit();
    }

    /**
     * The selection manager reports the number picked and the first picked name.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void refleshSelectedState(IdLabel selection) {
        // The IdLabel's id carries the count and its label carries the first picked name.
        showSelectedState(selection.getId(), selection.getLabel());
    }

    /**
     * Example: count 3 with name A gives "已选择：A等3人" and a button "确定(3)". Count 0 or less gives
     * "未选择" and "确定". firstName is only read when count is at least 1.
     */
    private void showSelectedState(int count, String firstName) {
        if (count <= 0) {
            selectedText.setText("未选择");
        } else if (count == 1) {
            selectedText.setText("已选择：" + firstName);
        } else {
            selectedText.setText("已选择：" + firstName + "等" + count + "人");
        }
        confirmButton.setText(count > 0 ? "确定(" + count + ")" : "确定");
    }

    @Override
    public void onBackPressed() {
        // back first walks up the department path, then leaves
        if (contactFragment != null && contactFragment.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Clearing here as well as in initIntent means a cancelled pick leaves no members behind
        // for whoever opens the picker next.
        SelectedMemberManager.getInstance().clear();
        super.onDestroy();
    }
}
