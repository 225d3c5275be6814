/*
 * Tab page listing votes that have ended, built on a pull-to-refresh list. Its paging state is
 * page, loading and the vacates list. A pull down resets page to 1 and a pull up moves to the next
 * page only when the last page came back full. The host intent's target extra decides whether
 * pulling is allowed at all. Tapping a row opens VacateDetailActivity with the matching
 * VacateBean.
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
import com.nf.android.eoa.adapter.VacateListAdapter;
import com.nf.android.eoa.protocol.response.VacateBean;
import com.nf.android.eoa.ui.BaseActivity;
import com.nf.android.eoa.ui.BaseFragment;
import com.nf.android.eoa.ui.adapter.ItemListAdapter;
import com.nf.android.eoa.ui.item.ListItem;
import com.nf.android.eoa.ui.vacate.VacateDetailActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 已结束的投票
 */
public class VoteOverFragment extends BaseFragment implements AdapterView.OnItemClickListener,
    PullToRefreshBase.OnRefreshListener2<ListView>, VacateListAdapter.AdapterCallback
{

  private PullToRefreshListView listView;
  private ItemListAdapter  adapter;
  /**
   * Beans indexed the same as the list rows; onItemClick and the paging check both read it.
   */
  private List<VacateBean> vacates;
  private List<ListItem> items;
  /**
   * Read from the host activity's intent, defaulting to 0 when the extra is absent.
   */
  int targetType;
  private boolean loading;
  private final String TAG = VoteOverFragment.class.getSimpleName();
  /**
   * A page that fills exactly PAGE_SIZE rows is taken to mean more may follow.
   */
  private final int PAGE_SIZE  = 10;
  private int page = 1;

  @Override public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    vacates = new ArrayList<>();
    targetType = getActivity().getIntent().getIntExtra("target", 0);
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
    // Only target 0 enables both pull directions and registers this fragment as the refresh
    // listener; any other value turns pulling off.
    if (targetType == 0) {
      listView.setMode(PullToRefreshBase.Mode.BOTH);
      listView.setOnRefreshListener(this);
    } else {
      listView.setMode(PullToRefreshBase.Mode.DISABLED);
    }
    listView.setAdapter(adapter);
    listView.setOnItemClickListener(this);
    super.onViewCreated(view, savedInstanceState);
  }

  @Override public void onActivityCreated(Bundle savedInstanceState)
  {
    super.onActivityCreated(savedInstanceState);
    VacateRefreshTask
        task = new VacateRefreshTask(this);
    // VacateRefreshTask gets this fragment and runs on the main thread after a delay of 0x64
    // milliseconds.
    new Handler().postDelayed(task, 0x64);
  }

  @Override public void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    // The refresh path dereferences listView, so a result arriving with no view is ignored.
    if (listView == null) return;
    onPullDownToRefresh(listView);
  }

  //下拉刷新，从第一页开始
  @Override public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
  {
    // The refresh indicator is closed at once and the next load starts from page 1.
    loading = true;
    listView.onRefreshComplete();
    page = 1;
  }

  //上拉加载下一页
  @Override public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
  {
    listView.onRefreshComplete();
    // Empty data or a partial last page means nothing more to load: 25 beans gives 25 % 10 = 5, so
    // a toast; 20 gives 0, so page moves on.
    if (vacates.isEmpty() || vacates.size() % PAGE_SIZE != 0) {
      ((BaseActivity) getActivity()).showToast(getString(R.string.not_more));
    } else {
      loading = true;
      page++;
    }
  }

  @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    // Position is shifted down by one to skip the pull-to-refresh list's header row.
    VacateBean bean = vacates.get(position - 1);
    Intent intent = new Intent(getActivity(), VacateDetailActivity.class);
    intent.putExtra("vacateBean", bean);
    startActivity(intent);
  }

  @Override public void onClick(int position, View v)
  {

  }
}
