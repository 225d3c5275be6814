/*
 * Lists the contacts of one customer as cards and loads them from the server when asked. The
 * customer id comes from newInstance through the fragment arguments. onCreate builds the list and
 * adapter once, onViewCreated attaches the adapter and finds the empty hint, and reload clears the
 * list and fetches again. Fetched contacts are appended to the same list the adapter holds, so
 * notifyDataSetChanged is enough to refresh the view.
 */
package com.nf.android.eoa.ui.customer;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.nf.android.common.base.BaseFragment;
import com.nf.android.eoa.R;
import com.nf.android.eoa.adapter.CustomerContactCardAdapter;
import com.nf.android.eoa.network.BaseCallback;
import com.nf.android.eoa.network.EoaApi;
import com.nf.android.eoa.network.RequestManager;
import com.nf.android.eoa.protocol.response.CustomerContactListRespone;

import retrofit2.Call;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * 客户联系人页面
 */
public class CustomerContactFragment extends BaseFragment {

	private ListView listView;

	private static final String ARG_CUSTOMER_ID = "customerId";

	/**
	 * Set by newInstance and stored in fragment arguments, so a fragment recreated by the
	 * system keeps its customerId.
	 */
	private String customerId;

	/**
	 * Backing list shared with the adapter; it is changed in place and never replaced, which keeps
	 * the adapter seeing every update.
	 */
	private ArrayList<CustomerContact> contacts;

	private CustomerContactCardAdapter adapter;

	/**
	 * Empty-state hint, hidden at the start of each reload and shown only when the server returns
	 * an empty list.
	 */
	private View emptyView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reading the arguments here restores customerId after recreation, when the field set by
		// newInstance has been lost.
		if (getArguments() != null) {
			customerId = getArguments().getString(ARG_CUSTOMER_ID);
		}
		
		contacts = new ArrayList<>();
		// The adapter is created before the view exists and is attached in onViewCreated.
		adapter = new CustomerContactCardAdapter(getActivity(), contacts);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		listView = (ListView) view.findViewById(R.id.contact_list_view);
		listView.setAdapter(adapter);
		emptyView = view.findViewById(R.id.empty_hint);
	}

	public static CustomerContactFragment newInstance(String customerId) {
		CustomerContactFragment fragment = new CustomerContactFragment();
		// Set directly as well as through the arguments, so the field holds the id even before
		// onCreate runs.
		fragment.customerId = customerId;
		Bundle args = new Bundle();
		args.putString(ARG_CUSTOMER_ID, customerId);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Calling this before onViewCreated hits a null emptyView, and the exception is caught and
	 * printed. The adapter is told about the clear right away.
	 */
	public void reload() {
		try {
			contacts.clear();
			adapter.notifyDataSetChanged();
			emptyView.setVisibility(View.GONE);
			// Passing true asks RequestManager to show its loading indicator during the fetch.
			loadContacts(getActivity(), true);
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected View onCreateContentView(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.fragment_customer_contact, container, false);
	}

	/**
	 * Fetches through the EoaApi Retrofit service; BaseCallback handles the response first, and
	 * then this callback applies the entries.
	 */
	private void loadContacts(Activity act, boolean showLoading) {
		RequestManager.Builder builder = new RequestManager.Builder();
		builder.setShowLoading(showLoading);
		RequestManager manager = builder.build(act);
		manager.createService(EoaApi.class).getCustomerComments(customerId).enqueue(new BaseCallback<CustomerContactListRespone>(act, manager) {
			@Override
			public void onResponse(Call<CustomerContactListRespone> call, Response<CustomerContactListRespone> response) {
				super.onResponse(call, response);
				CustomerContactListRespone body = response.body();
				// A null body, or success false, leaves the list empty and the empty hint hidden.
				if (body != null) {
					if (body.success) {
						List<CustomerContact> entry = body.entry;
						if (!entry.isEmpty()) {
							// Entries are appended rather than replacing the list, so the clear in
							// reload is what keeps earlier results from being duplicated.
							contacts.addAll(entry);
							adapter.notifyDataSetChanged();
						} else {
							emptyView.setVisibility(View.VISIBLE);
						}
					}
				}
			}
		});
	}
}
