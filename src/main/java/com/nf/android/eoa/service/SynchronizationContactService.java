/*
 * Fetches contact data from the server in the background. Each start posts a DelayedSyncTask to a
 * Handler. The three request methods each send the current user's company id to one endpoint with
 * its own callback, so responses are handled by those callbacks rather than by this service.
 * Binding is refused, because onBind returns null.
 */
package com.nf.android.eoa.service;

import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.loopj.android.http.RequestParams;
import com.google.inject.Inject;
import com.nf.android.eoa.db.helper.ContactHelper;
import com.nf.android.eoa.protocol.api.ApiUrls;
import com.nf.android.eoa.protocol.response.UserInfoBean;
import com.nf.android.eoa.utils.HttpRequester;

import roboguice.service.RoboService;

public class SynchronizationContactService extends RoboService {

	@Inject
	ContactHelper contactHelper;

	String syncTag;

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The Handler attaches to the thread that calls onStartCommand, which for a service is the
		// main thread, so the task runs there 100 ms after every start command.
		new Handler().postDelayed(new DelayedSyncTask(this), 100);
		return super.onStartCommand(intent, flags, startId);
	}

	final void requestCompanyContacts() {
		HttpRequester client = new HttpRequester(this, false);
		RequestParams params = new RequestParams();
		params.put("company_id", UserInfoBean.getInstance().getCompany_id());
		client.request(ApiUrls.COMPANY_CONTACTS,
				params, new ContactSyncCallback(this));
	}

	final void requestMemberList() {
		HttpRequester client = new HttpRequester(this, false);
		RequestParams params = new RequestParams();
		params.put("company_id", UserInfoBean.getInstance().getCompany_id());
		client.request(ApiUrls.MEMBER_LIST, params, new DepSyncCallback(this));
	}

	final void requestDepMembers() {
		HttpRequester client = new HttpRequester(this, false);
		RequestParams params = new RequestParams();
		params.put("company_id", UserInfoBean.getInstance().getCompany_id());
		params.put("depid", "");
		client.request(ApiUrls.DEP_MEMBERS, params, new DepMemberSyncCallback(this));
	}

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

}
