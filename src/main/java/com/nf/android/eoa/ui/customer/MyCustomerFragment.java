/*
 * Shows a paged list of customers, either the signed-in user's own or those of another user whose
 * sharerId comes in the fragment arguments. With no arguments, it first asks the server for the
 * customer data version; if that matches the version kept in preferences, the list is filled from
 * the local greenDAO table, otherwise page 1 is fetched. Pages hold 10 entries, and both loaders
 * write into the one customers list that the adapter wraps, clearing it first when asked for page
 * 1. Own-customer pages are also stored locally, and the search box queries only that local table.
 */
package com.nf.android.eoa.ui.customer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nf.android.common.base.BaseFragment;
import com.nf.android.eoa.R;
import com.nf.android.eoa.adapter.CustomerInfoAdapter;
import com.nf.android.eoa.network.BaseCallback;
import com.nf.android.eoa.network.EoaApi;
import com.nf.android.eoa.network.RequestManager;
import com.nf.android.eoa.greendao.GreenDaoUtil;
import com.nf.android.eoa.greendao.gen.CustomerInfoDao;
import com.nf.android.eoa.protocol.response.CustomerDBVersionRespone;
import com.nf.android.eoa.protocol.response.CustomerListRespone;
import com.nf.android.eoa.protocol.response.UserInfoBean;
import com.nf.android.eoa.utils.PrefsUtil;
import com.nf.android.eoa.utils.LoadingUtil;

import retrofit2.Call;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * 客户列表
 * 
 */
public class MyCustomerFragment extends BaseFragment implements
		PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener, TextWatcher,
		View.OnClickListener {
	// 当前页
	private int currentPage = 1;
	// 客户列表
	private ArrayList<CustomerInfo> customers;
	// 客户列表适配器
	private CustomerInfoAdapter adapter;
	// 上个页面传过来的值
	private Bundle arguments;
	// 点击的条目位置
	private int position = -1;
	// 这个页面当前查看的人
	private String sharerId;
	// 是否已根据列表长度计算过页码
	private boolean pageLoaded;

	// 数据库版本
	private String dataVersion;

	private PullToRefreshListView listView;
	private LinearLayout searchLayout;

	private TextView searchButton;
	private EditText searchInput;

	@Override
	public void afterTextChanged(Editable s) {
		// Clearing the search text puts the full customers list back in the adapter, undoing the
		// filtered list set by onClick.
		if (TextUtils.isEmpty(s.toString())) {
			adapter.setInfos(customers);
		}
	}

	@Override
	public void onClick(View v) {
		// An empty search box does nothing, so the current list stays as it is.
		if (!TextUtils.isEmpty(searchInput.getText())) {
			LoadingUtil.showLoading(getActivity());
			String key = searchInput.getText().toString();
			// Matches the key exactly against Id, or as a substring of name, tel, type or address,
			// with OR between the conditions. Only rows already stored locally can be found.
			List<CustomerInfo> list = GreenDaoUtil.getSessionInstance()
					.getCustomerInfoDao()
					.queryBuilder()
					.whereOr(CustomerInfoDao.Properties.Id.eq(key),
							CustomerInfoDao.Properties.Name.like("%" + key
									+ "%"),
							CustomerInfoDao.Properties.Tel.like("%" + key + "%"),
							CustomerInfoDao.Properties.Type.like("%" + key
									+ "%"),
							CustomerInfoDao.Properties.Address.like("%" + key
									+ "%")).list();
			adapter.setInfos(list);
			LoadingUtil.hideLoading();
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Makes the first pull-up after creation work out the page number from the list size,
		// which matters when the list was restored from saved state.
		pageLoaded = false;
		if (savedInstanceState != null) {
			arguments = savedInstanceState.getBundle("arg");
			// A restored fragment reuses the saved list and page state and sends no request.
			customers = (ArrayList<CustomerInfo>) savedInstanceState
					.getSerializable("customerBeans");
			currentPage = savedInstanceState.getInt("currentPage", 1);
			position = savedInstanceState.getInt("position", -1);
			sharerId = savedInstanceState.getString("sharerId");
			dataVersion = savedInstanceState.getString("version");
		} else {
			customers = new ArrayList<>();
			arguments = getArguments();
			if (arguments != null) {
				sharerId = arguments.getString("sharerId");
				// The first load runs 300 ms later through a Handler on the current thread.
				// Whether it reads the own or the shared list is decided by sharerId at that
				// moment.
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						// 判断是请求自己的客户列表还是分享者的客户列表
						if (TextUtils.isEmpty(sharerId)) {
							loadCustomers(getActivity(), true, 1);
						} else {
							loadSharedCustomers(getActivity(), true, 1);
						}
					}
				}, 300);
			} else {
				// With no arguments the fragment shows the user's own list, and the version check
				// decides whether to read the local table or the server.
				checkDataVersion(getActivity(), UserInfoBean.getInstance()
						.getId(), UserInfoBean.getInstance().getCompany_id(),
						true, true);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Subtracts one to turn the list-view position into an adapter index, so a tap reported at
		// position 1 opens adapter item 0. The index is also kept in the field for saved state.
		this.position = position - 1;
		Intent intent = new Intent(getActivity(), CustomerDetailActivity.class);
		intent.putExtra("sharerId", sharerId);
		intent.putExtra("beanId", adapter.getItem(this.position).id);
		getActivity().startActivity(intent);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves the current getArguments() rather than the field. The field was read from that
		// same bundle on a fresh create.
		outState.putBundle("arg", getArguments());
		outState.putInt("currentPage", currentPage);
		outState.putInt("position", position);
		outState.putString("sharerId", sharerId);
		outState.putString("version", dataVersion);
		outState.putSerializable("customerBeans", customers);
	}

	@Override
	public void onStop() {
		super.onStop();
		// Clears any checked row state when the fragment stops.
		listView.getRefreshableView().clearChoices();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		listView = (PullToRefreshListView) view.findViewById(R.id.lv_customer);
		searchLayout = (LinearLayout) view.findViewById(R.id.ll_search);
		// 判断是否有人分享他的客户列表
		if (arguments != null) {
			listView.setMode(PullToRefreshBase.Mode.BOTH);
			searchLayout.setVisibility(View.GONE);
		} else {
			listView.setMode(PullToRefreshBase.Mode.BOTH);
			searchButton = (TextView) view.findViewById(R.id.tv_search_commit);
			searchInput = (EditText) view.findViewById(R.id.et_search_input);

			searchButton.setOnClickListener(this);
			searchInput.addTextChangedListener(this);
		}
		listView.setOnRefreshListener(this);
		listView.setOnItemClickListener(this);
		// The adapter is created only once and wraps the customers list by reference, so later
		// changes to that list show up after notifyDataSetChanged.
		if (adapter == null) {
			adapter = new CustomerInfoAdapter(getActivity(), customers);
		}
		listView.setAdapter(adapter);
	}

	/**
	 * Requests page currentPage with size 10; loadingPage only decides whether to replace the list
	 * (1) or append to it. An empty successful page leaves the list unchanged.
	 */
	private void loadCustomers(Activity activity, boolean showLoading,
			final int loadingPage) {
		RequestManager.Builder builder = new RequestManager.Builder();
		builder.setShowLoading(showLoading);
		RequestManager manager = builder.build(activity);
		manager.createService(EoaApi.class)
				.getCustomerList(UserInfoBean.getInstance().getId(),
						UserInfoBean.getInstance().getCompany_id(),
						currentPage,
						10)
				.enqueue(new BaseCallback<CustomerListRespone>(activity,
						manager) {
					@Override
					public void onResponse(Call<CustomerListRespone> call,
										   Response<CustomerListRespone> response) {
						super.onResponse(call, response);
						CustomerListRespone customerListUtil = response.body();
						if (customerListUtil != null) {
							if (customerListUtil.success) {
								List<CustomerInfo> data = customerListUtil.entry;
								if (!data.isEmpty()) {
									if (loadingPage == 1) {
										customers.clear();
									}
									customers.addAll(data);
									adapter.notifyDataSetChanged();
									if (TextUtils.isEmpty(sharerId)) {
										// Own customers are written to the local table
										// asynchronously with insert-or-replace, so rows fetched
										// again overwrite the stored ones.
										GreenDaoUtil.getAsyncSessionInstance()
												.insertOrReplaceInTx(
														CustomerInfo.class, data);
										PrefsUtil.put("customer_data_version", dataVersion);
									}
								}
								// The version is saved even when the page came back empty, so a
								// later version check can treat the local table as current.
								if (TextUtils.isEmpty(sharerId)) {
									// 更新数据库版本值
									PrefsUtil.put("customer_data_version", dataVersion);
								}
							} else {
								// Undoes the increment made by onPullUpToRefresh, but never goes
								// below 1, so the next pull-up asks for the same page again.
								if (currentPage != 1) {
									currentPage--;
								}
							}
						}
					}
				});
	}

	/**
	 * 客户列表布局
	 * 
	 * @see com.nf.android.common.base.BaseFragment#onCreateContentView(android.view.LayoutInflater,
	 *      android.view.ViewGroup)
	 */
	@Override
	public View onCreateContentView(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.fragment_my_customers, container,
				false);
	}
	
	/**
	 * Same paging rules as loadCustomers, but it asks for another user's customers and never
	 * touches the local table or the saved version.
	 */
	private void loadSharedCustomers(Activity activity, boolean showLoading, final int loadingPage) {
		RequestManager.Builder builder = new RequestManager.Builder();
		builder.setShowLoading(showLoading);
		RequestManager manager = builder.build(activity);
		manager.createService(EoaApi.class)
		.getMySubCustomerList(sharerId, UserInfoBean.getInstance().getId(), currentPage, 10)
		.enqueue(new BaseCallback<CustomerListRespone>(activity, manager) {
			@Override
			public void onResponse(Call<CustomerListRespone> call, Response<CustomerListRespone> response) {
				super.onResponse(call, response);
				CustomerListRespone customer = response.body();
				if (customer != null) {
					if (customer.success) {
						List<CustomerInfo> data = customer.entry;
						if (!data.isEmpty()) {
							if (loadingPage == 1) {
								customers.clear();
							}
							customers.addAll(data);
							adapter.notifyDataSetChanged();
						}
					} else {
						if (currentPage != 1) {
							currentPage--;
						}
					}
				}
			}
		});
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Hides the pull indicator at once; any progress is shown by the loading dialog of the
		// request instead.
		listView.onRefreshComplete();
		currentPage = 1;
		pageLoaded = false;
		// 刷新时，要先删数据库
		if (TextUtils.isEmpty(sharerId)) {
			// Deletes the local table first so rows missing from the new server pages do not
			// remain. Shared lists skip this because they are never stored.
			GreenDaoUtil.getSessionInstance().getCustomerInfoDao().deleteAll();
			loadCustomers(getActivity(), true, 1);
		} else {
			loadSharedCustomers(getActivity(), true, 1);
		}
	}
	
	/**
	 * With needLoad false the server version is only saved. With needLoad true it picks between
	 * the local table and the server. It appends to customers without clearing it.
	 */
	private void checkDataVersion(Activity activity, String userId, String companyId, boolean showLoading, final boolean needLoad) {
		RequestManager.Builder builder = new RequestManager.Builder();
		builder.setShowLoading(showLoading);
		RequestManager manager = builder.build(activity);
		manager.createService(EoaApi.class)
		.getCustomerDbVersion(companyId, userId)
		.enqueue(new BaseCallback<CustomerDBVersionRespone>(activity, manager) {

			@Override
			public void onResponse(Call<CustomerDBVersionRespone> call,
					Response<CustomerDBVersionRespone> response) {
				super.onResponse(call, response);
				CustomerDBVersionRespone respone = response.body();
				if (respone != null) {
					CustomerDBVersionRespone.Entry entry = respone.entry;
					if (entry != null && respone.success) {
						dataVersion = entry.versionTime;
						if (needLoad) {
							// 本地版本值
							String localVersion = PrefsUtil.get("customer_data_version", "");
							// 服务器返回与本地相同，取数据库数据
							if (!"".equals(localVersion) && dataVersion.equals(localVersion)) {
								List<CustomerInfo> infos = GreenDaoUtil.getSessionInstance()
										.getCustomerInfoDao()
										.queryBuilder()
										.list();
								customers.addAll(infos);
								adapter.notifyDataSetChanged();
							} else {
								if (TextUtils.isEmpty(sharerId)) {
									loadCustomers(getActivity(), true, 1);
								}
							}
						} else {
							PrefsUtil.put("customer_data_version", dataVersion);
						}
					} else {
						// A failed or entry-less response falls back to whatever the local table
						// holds.
						List<CustomerInfo> infos = GreenDaoUtil.getSessionInstance()
								.getCustomerInfoDao()
								.queryBuilder()
								.list();
						customers.addAll(infos);
						adapter.notifyDataSetChanged();
					}
				}
			}
		});
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		listView.onRefreshComplete();

		// 如果customer不为空，并且从未加载过
		if (customers != null && customers.size() > 0 && !pageLoaded) {
			pageLoaded = true;
			currentPage = 0;
			// 整除获取的页数
			int remainder = customers.size() / 10;
			// 余数
			int pageRemainder = customers.size() % 10;
			// 如果有整数页
			if (remainder > 0) {
				currentPage += remainder;
			}
			// 如果有余数
			if (pageRemainder > 0) {
				currentPage++;
			}
		}

		// Later pull-ups skip the block above and just move one page forward.
		currentPage++;

		// 判断是请求自己的客户列表还是分享者的客户列表
		if (TextUtils.isEmpty(sharerId)) {
			// Passing 2 makes the loader append rather than replace.
			loadCustomers(getActivity(), true, 2);
		} else {
			loadSharedCustomers(getActivity(), true, 2);
		}
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}
}
