/*
 * Shows one salary slip. The month, type, batch and net amount come from the SalaryTypeBean passed
 * in the launching intent, and the itemised breakdown is fetched from the server and shown in an
 * expandable list with one group per salary record. initIntent must run before initView, because
 * initView reads the year and bean that initIntent stores. When the fetch succeeds for a slip
 * whose readStatus is 0, the Integer 1 is posted on EventBus, and SalaryQueryGuideActivity's
 * Integer subscriber then marks its selected row read. A watermark built from the user's name and
 * the tail of their mobile number covers the screen through the mask view.
 */
package com.nf.android.eoa.ui.mine;

import android.content.Intent;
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
import com.nf.android.eoa.protocol.response.SalaryTypeBean;
import com.nf.android.eoa.protocol.response.SalaryTypeBeanOther;
import com.nf.android.eoa.protocol.response.UserInfoBean;
import com.nf.android.eoa.protocol.response.Vesion2ResponeEnity;
import com.nf.android.eoa.utils.AsyncHttpClientUtil;
import com.nf.android.eoa.utils.JsonUtils;
import com.nf.android.eoa.utils.ToastUtils;
import com.nf.android.eoa.utils.WatermarkDrawable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SalaryQueryActivity extends ImmersiveBaseActivity {

    private List<String> companyNames = new ArrayList<>();//公司名字列表
    private ArrayList<List<ChildItemBean>> itemGroups = new ArrayList<>();//条目标题的内容列表
    private GroupedListAdapter adapter;

    /**
     * Replaced wholesale by each parsed response; it is only read inside the loadSalary callback.
     */
    List<SalaryBean> salaryList = new ArrayList<>();

    @BindView(R.id.expand_list_view)
    ExpandableListView expandListView;

    @BindView(R.id.tv_month)
    TextView tvMonth;
    @BindView(R.id.tv_salary_type)
    TextView tvSalaryType;
    @BindView(R.id.tv_salary_batch)
    TextView tvSalaryBatch;
    @BindView(R.id.text_final_money)
    TextView salaryFinalMoney;


    /**
     * Year string from the intent, which the guide screen passes without the 年 suffix; it is
     * prefixed to the month both for the title and for the request key.
     */
    private String year;
    @BindView(R.id.mask)
    View mask;
    /**
     * Slip chosen in the guide list; when the intent carries no salary_bean this is null, the
     * header stays empty and nothing is loaded.
     */
    private SalaryTypeBean salaryBean;


    @Override
    protected void initIntent(Intent intent) {
        super.initIntent(intent);
        year = intent.getStringExtra("year");
        salaryBean = (SalaryTypeBean) intent.getSerializableExtra("salary_bean");
    }

    @Override
    public void initView(Bundle savedInstanceState) {



        //展开成组件，且不可点击
        expandListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent,
                                        View v, int groupPosition, long id) {
                v.setClickable(true);
                // Returning true consumes the click, so tapping a header never collapses a group
                // that the expansion loop in loadSalary opened.
                return true;
            }
        });



        if (salaryBean != null) {
            String month = salaryBean.getMonth();
            // Only a month with a leading zero is trimmed for the title; replace drops every '0',
            // so "05" shows as "5", while "10" or "12" do not start with 0 and pass through
            // unchanged.
            if (!TextUtils.isEmpty(month) && month.startsWith("0")) {
                month = month.replace("0", "");
                tvMonth.setText( year + "年" +month + "月实发工资");
            } else {
                tvMonth.setText( year + "年" + month + "月实发工资");
            }

            String cpRelation = salaryBean.getCpRelation();
            int salaryTime = salaryBean.getSalaryTime();
            String salary = salaryBean.getSalary();
            salaryFinalMoney.setText(salary);

            // Type and batch labels keep their layout visibility unless there is something to
            // show; the batch label appears only from the second batch on, e.g. salaryTime 2 shows
            // "2批次".
            if (!TextUtils.isEmpty(cpRelation)) {
                tvSalaryType.setVisibility(View.VISIBLE);
                tvSalaryType.setText(cpRelation);
            }

            if (salaryTime > 1) {
                tvSalaryBatch.setVisibility(View.VISIBLE);
                tvSalaryBatch.setText(salaryTime + "批次");
            }

            // The request key uses the raw month string, so the leading zero trimmed from the
            // title is kept here.
            loadSalary(year + salaryBean.getMonth(), salaryBean.getDateCreate(), salaryBean.getSalaryTime());
        }


        // Watermark text is the user name followed by the last four characters of the mobile
        // number, e.g. "12345678" contributes "5678"; a mobile of four or fewer characters is used
        // whole, and an empty one leaves the name alone.
        String mobile = UserInfoBean.getInstance().getUser_mobile();
        String mobileSubstring = null;
        if (!TextUtils.isEmpty(mobile)) {
            if(mobile.length()>4){
                mobileSubstring = mobile.substring(mobile.length()-4);
            }else{
                mobileSubstring = mobile;
            }
        }

        String user_name = UserInfoBean.getInstance().getUser_name();
        String waterMark = !TextUtils.isEmpty(mobileSubstring)?UserInfoBean.getInstance().getUser_name()+mobileSubstring:user_name;
        mask.setBackground(new WatermarkDrawable(getActivity(), waterMark, true));
    }

    @Override
    protected void setTitleBar() {
        titleBar.setTitle("工资条").setTitleColor(Color.WHITE);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_salary_query;
    }

    /**
     * 根据时间加载工资列表
     *
     * @param month
     * @param dateCreate
     * @param salaryTime
     */
    public void loadSalary(String month, String dateCreate, int salaryTime) {
        AsyncHttpClientUtil httpClientUtil = new AsyncHttpClientUtil(mContext);
        RequestParams params = new RequestParams();
        params.put("month", month);
        params.put("dateCreate", dateCreate + "");
        params.put("salaryTime", salaryTime + "");

        httpClientUtil.request(URLConstant.FIND_SALARY, params);
        httpClientUtil.setCallback(new AsyncHttpClientUtil.ResultCallback<Vesion2ResponeEnity>() {
            @Override
            public void onResult(boolean success, Vesion2ResponeEnity responeEnity) {
                // Both lists are cleared on every response, so a failed or empty fetch ends with
                // an empty list instead of the previous groups.
                companyNames.clear();
                itemGroups.clear();

                // Sent for every response, success or failure, before any parsing.
                sendBroadcast(new Intent("com.nf.android.eoa.ACTION_DATA_CHANG"));
                if (success) {

                    // Only an unread slip (readStatus 0) triggers the post; the event's value is
                    // the Integer 1, which the guide's subscriber uses only for its type.
                    if (salaryBean != null && salaryBean.readStatus == 0) {
                        EventBus.getDefault().post(1);
                    }


                    try {
                        if (!TextUtils.isEmpty(responeEnity.entry)) {
                            salaryList = JsonUtils.parseList(responeEnity.entry, SalaryBean.class);

                            if (!salaryList.isEmpty()) {
                                for (SalaryBean bean : salaryList) {
                                    // A company name is added only when the response holds exactly
                                    // one record; with several records the item groups are built
                                    // but no names are added.
                                    if (salaryList.size() == 1) {
                                        companyNames.add(bean.getCompanyName());
                                    }

                                    ArrayList<SalaryTypeBeanOther> list = bean.getItems();
                                    // Records with an empty item list add no group, so there can
                                    // be fewer groups than records.
                                    if (!list.isEmpty()) {
                                        ArrayList<ChildItemBean> itemBeans = new ArrayList<ChildItemBean>();

                                        for (SalaryTypeBeanOther other : list) {
                                            String salaryType = other.getSalaryType();
                                            String salary = other.getSalary();
                                            itemBeans.add(new ChildItemBean(salaryType, "" + salary));
                                        }
                                        // Each group ends with a marker entry titled "divider"
                                        // with an empty value, placed after the real items.
                                        itemBeans.add(new ChildItemBean("divider", ""));

                                        itemGroups.add(itemBeans);

                                    }

                                }
                            }
                        }

                    } catch (Exception e) {
                        // Parse errors are only logged; any groups built before the failure are
                        // still shown below.
                        e.printStackTrace();
                    }

                } else {
                    if (responeEnity != null) {
                        ToastUtils.showShortToast("" + responeEnity.message);
                    }
                }

                // A new adapter is created each time over the same two list objects, so the view
                // shows whatever this callback left in them.
                adapter = new GroupedListAdapter(mContext, companyNames, itemGroups);
                expandListView.setAdapter(adapter);
                //默认展开

                try {
                    // Expands every group by default; an exception during expansion is logged and
                    // the list stays as it was set.
                    int count = expandListView.getCount();
                    for (int i = 0; i < count; i++) {
                        expandListView.expandGroup(i);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


}
