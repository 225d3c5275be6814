/*
 * Shows reports in two tabs, reported to me and my reports, each an appear-list fragment built
 * with its own code. The bar's right button opens the add-report screen. A list request is sent
 * once the views are set up. Results from the add screen switch to the second tab and are passed
 * to that tab's fragment; results from follow-up screens go to whichever tab currentTab names.
 */
package com.nf.android.eoa.ui.backlog;

import com.loopj.android.http.RequestParams;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.view.View;

import com.nf.android.eoa.R;
import com.nf.android.eoa.adapter.TabPagerAdapter;
import com.nf.android.eoa.protocol.api.ApiUrls;
import com.nf.android.eoa.protocol.response.UserInfoBean;
import com.nf.android.eoa.ui.BaseActivity;
import com.nf.android.eoa.ui.BaseFragment;
import com.nf.android.eoa.ui.appear.AddAppearActivity;
import com.nf.android.eoa.ui.appear.AllAppearFragment;
import com.nf.android.eoa.utils.HttpRequester;
import com.viewpager.tabindcator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 汇报
 * 
 */
public class BacklogTabActivity extends BaseActivity implements View.OnClickListener {

	private String[] titles = new String[] { "向我汇报", "我的汇报" };
	private TabPageIndicator tabIndicator;
	List<BaseFragment> fragments;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.two_pager);
		initViews();
	}

	private void initViews() {
		setTitle("汇报");
		setBarRightViewBackground(R.drawable.add, this);

		fragments = new ArrayList<BaseFragment>();
		fragments.add(AllAppearFragment.newInstance(188));
		fragments.add(AllAppearFragment.newInstance(189));

		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(),
				fragments, titles));
		// A limit equal to the fragment count keeps both pages retained while the other one is
		// shown, so a forwarded result can reach either fragment.
		pager.setOffscreenPageLimit(fragments.size());
		pager.setBackgroundColor(getResources().getColor(R.color.login_bg));
		setIgnoreViewPage(pager);

		tabIndicator = (TabPageIndicator) findViewById(R.id.indicator);
		tabIndicator.setViewPager(pager);

		tabIndicator.setOnPageChangeListener(new BacklogTabPageChangeListener(this));

		loadData();
	}

	private void loadData() {
		HttpRequester req = new HttpRequester(this, false);
		req.setTimeout(5000);
		RequestParams params = new RequestParams();
		params.put("user_id", UserInfoBean.getInstance().getId());

		req.setRequest(ApiUrls.appearList, params);
		req.send(new BacklogTabLoadCallback(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both codes are local; 1100 must stay equal to the value used in onClick, or the add
		// screen's result is ignored.
		int ADD_REQ_FLAG = 1100;
		int FOLLOW_REQ_FLAG = 1101;
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == ADD_REQ_FLAG) {
				// A newly added report belongs under my reports, index 1, so that tab is selected
				// before the result is passed to it.
				currentTab = 1;
				tabIndicator.setCurrentItem(currentTab);
				fragments.get(currentTab)
						.onActivityResult(requestCode, resultCode, data);
			} else if (requestCode == FOLLOW_REQ_FLAG) {
				tabIndicator.setCurrentItem(currentTab);
				fragments.get(currentTab)
						.onActivityResult(requestCode, resultCode, data);
			}
		}
	}

	/**
	 * Index of the tab that follow-up results are forwarded to; starts at the first tab.
	 */
	int currentTab = 0;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.right_action:
			int ADD_REQ_FLAG = 1100;
			startActivityForResult(new Intent(this, AddAppearActivity.class),
					ADD_REQ_FLAG);
			break;
		default:
			break;
		}
	}

}
