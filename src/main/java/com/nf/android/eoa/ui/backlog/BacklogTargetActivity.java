/*
 * Hosts one list screen chosen by the target extra: 100 shows the appear list and 102 the notice
 * list. For notices, a bar action is added when the user holds the notice authority. The chosen
 * fragment is kept so that OK results can be forwarded to it, and a request to the matching list
 * URL is sent once the target is set.
 */
package com.nf.android.eoa.ui.backlog;

import com.loopj.android.http.RequestParams;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.nf.android.eoa.R;
import com.nf.android.eoa.protocol.api.ApiUrls;
import com.nf.android.eoa.protocol.response.UserInfoBean;
import com.nf.android.eoa.ui.BaseActivity;
import com.nf.android.eoa.ui.appear.AllAppearFragment;
import com.nf.android.eoa.ui.notice.NoticeFragment;
import com.nf.android.eoa.ui.vacate.EventBaseListFragment;
import com.nf.android.eoa.utils.HttpRequester;

public class BacklogTargetActivity extends BaseActivity {

    private EventBaseListFragment currentFragment;
    private String                targetKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.backlog_target_activity);
        initTarget();
    }

    private void initTarget() {
        getIntent().getIntExtra("key", -1);
        int target = getIntent().getIntExtra("target", -1);
        // Only 100 and 102 set a fragment and targetKey; for any other value neither is set before
        // loadData runs.
        switch (target) {
        case 100:
            setTitle(getString(R.string.backlog_appear));
            showFragment(AllAppearFragment.newInstance(188));
            targetKey = ApiUrls.appearList;
            break;
        case 102:
            setTitle(getString(R.string.notice));
            if (UserInfoBean.getInstance().isAuthority(ApiUrls.noticeAuthority)) {
                showActionBarRightView(new NoticeActionClickListener(this));
            }
            showFragment(new NoticeFragment());
            targetKey = ApiUrls.noticeList;
            break;
        }
        loadData();
    }

    private void loadData() {
        HttpRequester req = new HttpRequester(this, false);
        req.setTimeout(5000);
        RequestParams params = new RequestParams();
        params.put("user_id", UserInfoBean.getInstance().getId());

        req.setRequest(targetKey, params);
        req.send(new BacklogTargetLoadCallback(this));

    }

    private void showFragment(Fragment fragment) {
        // The cast means any fragment passed here must extend EventBaseListFragment; this fragment
        // is also the one that results are forwarded to.
        currentFragment = (EventBaseListFragment) fragment;
        Bundle bundle = new Bundle();
        // Every hosted fragment receives show_dialog set to true in its arguments.
        bundle.putBoolean("show_dialog", true);
        fragment.setArguments(bundle);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.backlog_content, fragment);
        transaction.commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // Only OK results are passed on, and only to the fragment chosen in initTarget.
            currentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

}
