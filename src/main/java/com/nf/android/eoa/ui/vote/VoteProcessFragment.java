/*
 * Tab page listing votes still in progress, on a pull-to-refresh list with both directions always
 * on. Page and loading hold the paging state; a pull down resets page to 1, and a pull up advances
 * page only when votes holds a whole number of pages of 10. A VoteRefreshTask is posted once the
 * activity is created, and any returning activity result triggers the pull-down path. Tapping a
 * row opens VoteDetailActivity with that row's VoteBean.
 */
package com.nf.android.eoa.ui.vote;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nf.android.eoa.R;
import com.nf.android.eoa.protocol.response.VoteBean;
import com.nf.android.eoa.ui.BaseActivity;
import com.nf.android.eoa.ui.BaseFragment;
import com.nf.android.eoa.ui.adapter.ItemListAdapter;
import com.nf.android.eoa.ui.item.ListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 当前的投票
 */
public class VoteProcessFragment extends BaseFragment implements AdapterView.OnItemClickListener,
		PullToRefreshBase.OnRefreshListener2<ListView>
{

	private PullToRefreshListView listView;
	private ItemListAdapter  adapter;
	/**
	 * Beans indexed the same as the list rows, used for paging and for row taps.
	 */
	private List<VoteBean> votes;
	private List<ListItem> items;
	private boolean loading;
	private final String TAG = VoteProcessFragment.class.getSimpleName();
	private int                    page   = 1;

	@Override public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		votes = new ArrayList<>();
		items = new ArrayList<>();
		adapter = new ItemListAdapter(getActivity(), items);
	}

	@Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.vacate_tab_fragment, container, false);
	}

	@Override public void onViewCreated(View view, Bundle savedInstanceState)
	{
		listView = (PullToRefreshListView) view.findViewById(R.id.vacate_list);
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		super.onViewCreated(view, savedInstanceState);
	}

	@Override public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		VoteRefreshTask
				task = new VoteRefreshTask(this);
		// The refresh task gets this fragment and runs after a 0x64 millisecond delay on the main
		// thread's looper.
		new Handler().postDelayed(task, 0x64);
	}

	@Override public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Returning before the view exists avoids a null listView in the refresh path.
		if (listView == null)
		{
			return;
		}
		onPullDownToRefresh(listView);
	}

	//下拉刷新，从第一页开始
	@Override public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
	{
		loading = true;
		// The refresh indicator is dismissed right away and paging restarts at page 1.
		listView.onRefreshComplete();
		page = 1;
	}

	//上拉加载下一页
	@Override public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
	{
		listView.onRefreshComplete();
		// The page size of 10 is literal here: 30 votes gives 0 and moves to page 2 or beyond,
		// while 34 gives 4 and shows the no-more toast.
		if (votes.isEmpty() || votes.size() % 10 != 0)
		{
			((BaseActivity) getActivity()).showToast(getString(R.string.not_more));
		} else
		{
			loading = true;
			page++;
		}
	}

	@Override public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// The header row the pull-to-refresh list adds takes position 0, so row 1 maps to
		// votes[0].
		VoteBean bean = votes.get(position - 1);
		Intent intent = new Intent(getActivity(), VoteDetailActivity.class);
		intent.putExtra("voteBean", bean);
		startActivity(intent);
	}


}
