/*
 * Shows the salary items for one calendar month, starting at the current month, with previous and
 * next buttons that step a year/month pair and reload. The month is shown as a yyyyMM string in
 * salaryMiddle, and that same text is sent as the request key, so the label drives each load. Each
 * response rebuilds the grouped list and recomputes salarySum, the total of all item amounts that
 * parse as numbers. Stepping forward stops at the current month, where the next button is hidden.
 */
package com.nf.android.eoa.ui.mine;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.BindView;

import com.loopj.android.http.RequestParams;
import com.nf.android.common.base.ImmersiveBaseActivity;
import com.nf.android.eoa.R;
import com.nf.android.eoa.adapter.GroupedListAdapter;
import com.nf.android.eoa.protocol.request.URLConstant;
import com.nf.android.eoa.protocol.response.ChildItemBean;
import com.nf.android.eoa.protocol.response.SalaryBean;
import com.nf.android.eoa.protocol.response.SalaryTypeBeanOther;
import com.nf.android.eoa.protocol.response.Vesion2ResponeEnity;
import com.nf.android.eoa.utils.AsyncHttpClientUtil;
import com.nf.android.eoa.utils.JsonUtils;
import com.nf.android.eoa.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class SalaryQueryOtherActivity extends ImmersiveBaseActivity implements View.OnClickListener {


	private List<String> companyNames = new ArrayList<String>();//公司名字列表
	private ArrayList<List<ChildItemBean>> itemGroups = new ArrayList<>();//条目标题的内容列表
	private GroupedListAdapter adapter ;

	List<SalaryBean> salaryList = new ArrayList<>();

	@BindView(R.id.expand_list_view)
	ExpandableListView expandListView;

	@BindView(R.id.salary_tips)
	TextView salaryTips;

	@BindView(R.id.text_final_money)
	TextView salaryFinalMoney;

	@BindView(R.id.salary_previous)
	TextView salaryPrevious;
	@BindView(R.id.salary_next)
	TextView salaryNext;
	@BindView(R.id.text_year_month)
	TextView salaryMiddle;

	/**
	 * Fixed at creation; currentMonth keeps Calendar's zero-based month, so the current month in
	 * 1–12 terms is currentMonth + 1.
	 */
	private int currentYear;
	private int currentMonth;
	/**
	 * Displayed month (1–12) and its year; only the navigation buttons change them after initView.
	 */
	private int month;
	private int year;

	/**
	 * Running total for the loaded month, reset to 0 at the start of each response and shown in
	 * float string form, e.g. "0.0" before any data.
	 */
	private float salarySum;



	@Override
	public void initView(Bundle savedInstanceState) {
		salaryPrevious.setOnClickListener(this);
		salaryNext.setOnClickListener(this);


		Calendar calendar = Calendar.getInstance();
		currentYear = calendar.get(Calendar.YEAR);
		currentMonth = calendar.get(Calendar.MONTH);

		year = currentYear;
		month =  currentMonth + 1;

	// Single-digit months get a leading zero, so month 3 shows as the year followed by "03".
	if(month<10){
		salaryMiddle.setText(year+"0"+month);
	}else{
		salaryMiddle.setText(""+year+month);
	}

		salaryFinalMoney.setText(""+salarySum);

		loadSalary(salaryMiddle.getText().toString());

		// The screen opens on the current month, so there is no later month to step to.
		salaryNext.setVisibility(View.GONE);

		//展开成组件，且不可点击
		expandListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent,
										View v, int groupPosition, long id) {
				v.setClickable(true);
				// Consumes the header click so groups stay as the expansion loop in loadSalary
				// left them.
				return true;
			}
		});
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.salary_previous:

				salaryNext.setVisibility(View.VISIBLE);

				// Stepping back from month 1 wraps to month 12 of the previous year; there is no
				// lower limit.
				if (month == 1) {
				  month = 12;
				  year = year -1;
				} else {
					month = month - 1;
				}

				if (month < 10) {
					salaryMiddle.setText("" + year + "0" + month);
				} else {
					salaryMiddle.setText("" + year + month);
				}
				loadSalary(salaryMiddle.getText().toString());

				break;

			case R.id.salary_next:
				// The stop test compares unpadded year+month strings, e.g. month 7 of the current
				// year is compared as currentYear followed by "7".
				int futureMonth = currentMonth + 1;

				if (!("" + year + month).equals(""+currentYear+futureMonth)) {
					if (month == 12) {
						month = 1;
						year = year + 1;
					}else{
						month = month + 1;
					}

					if (month < 10) {
						salaryMiddle.setText("" + year + "0" + month );
					} else {
						salaryMiddle.setText("" + year + month );
					}

				    loadSalary(salaryMiddle.getText().toString());
				}

				// Checked again after stepping, so the button disappears as soon as the current
				// month is reached.
				if (("" + year + month).equals(""+currentYear+futureMonth)) {
					salaryNext.setVisibility(View.GONE);
				}else{
					salaryNext.setVisibility(View.VISIBLE);
				}

				break;
		}
	}

	@Override
	protected int getLayout() {
		return R.layout.activity_salary_query_other;
	}

	@Override
	protected void setTitleBar() {
		titleBar.setTitle("工资条").setTitleColor(Color.WHITE);
	}

	/**
	 * 根据时间加载工资列表
	 * @param month
	 */
	public void loadSalary(String month){
		AsyncHttpClientUtil httpClientUtil = new AsyncHttpClientUtil(mContext);
		RequestParams params = new RequestParams();
		params.put("month", month);

		httpClientUtil.request(URLConstant.FIND_SALARY, params);
		httpClientUtil.setCallback(new AsyncHttpClientUtil.ResultCallback<Vesion2ResponeEnity>() {
			@Override
			public void onResult(boolean success, Vesion2ResponeEnity responeEnity) {
				companyNames.clear();
				itemGroups.clear();

				// Reset before parsing so a failed load shows 0.0 instead of the previous month's
				// total.
				salarySum = 0;
				if (success) {
					try {
						if (!TextUtils.isEmpty(responeEnity.entry)) {
							salaryList = JsonUtils.parseList(responeEnity.entry, SalaryBean.class);

							if (!salaryList.isEmpty()) {
								for (SalaryBean bean : salaryList) {
									// As on the detail screen, a company name is added only when
									// exactly one record comes back.
									if(salaryList.size()==1){
										companyNames.add(bean.getCompanyName());
									}


									ArrayList<SalaryTypeBeanOther> list = bean.getItems();
									if(!list.isEmpty()){
										ArrayList<ChildItemBean> itemBeans = new ArrayList<ChildItemBean>();

										for (SalaryTypeBeanOther other : list) {
											String salary = other.getSalary();
											// Amounts that are null or not numeric are left out of
											// the sum but still listed as text.
											try {
												salarySum += Float.parseFloat(salary);
											} catch (NumberFormatException | NullPointerException ignored) {
											}
											// Items carry no title on this screen, only the
											// amount.
											itemBeans.add(new ChildItemBean("", "" + salary));
										}
										itemBeans.add(new ChildItemBean("divider", ""));

										itemGroups.add(itemBeans);
									}

								}
							}else{
								// An empty record list, an empty entry and a parse error all show
								// the same not-found toast.
								ToastUtils.showShortToast("暂时查不到工资信息");
							}
						}else{
							ToastUtils.showShortToast("暂时查不到工资信息");
						}

					} catch (Exception e) {
						e.printStackTrace();
						ToastUtils.showShortToast("暂时查不到工资信息");
					}

				} else {
					if (responeEnity != null) {
						ToastUtils.showShortToast("" + responeEnity.message);
					}
				}
				// Total and list are refreshed on every response; a failure leaves the list empty
				// and the total at 0.0.
				salaryFinalMoney.setText(""+salarySum);
				adapter = new GroupedListAdapter(mContext, companyNames, itemGroups);
				expandListView.setAdapter(adapter);
				//默认展开
				for(int i=0,count= expandListView.getCount();i<count;i++){
					// Expands every group, because the group click listener keeps taps from
					// toggling them.
					expandListView.expandGroup(i);
				}
			}
		});
	}


}
