/*
 * Lists the user's salary slips for one year and opens the chosen slip in SalaryQueryActivity.
 * initView registers on EventBus, sets up the list and watermark, then calls loadYears; on success
 * that shows the first year returned and calls loadMonths for it. Each load ends by filling the
 * shared items list with SalaryItem rows or a single no-data row. When the detail screen posts an
 * Integer, the row last clicked is marked read, and Back always leads to MainActivity instead of
 * the previous screen.
 */
package com.nf.android.eoa.ui.mine;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.loopj.android.http.RequestParams;
import com.nf.android.common.listmodule.ListModuleAdapter;
import com.nf.android.common.listmodule.listitems.AbsListItem;
import com.nf.android.common.listmodule.listitems.ItemNoData;
import com.nf.android.eoa.R;
import com.nf.android.eoa.funmodule.listmodules.listitems.SalaryItem;
import com.nf.android.eoa.protocol.request.URLConstant;
import com.nf.android.eoa.protocol.response.SalaryTypeBean;
import com.nf.android.eoa.protocol.response.UserInfoBean;
import com.nf.android.eoa.protocol.response.Vesion2ResponeEnity;
import com.nf.android.eoa.ui.main.MainActivity;
import com.nf.android.eoa.ui.password.SecondPassworBaseActivity;
import com.nf.android.eoa.utils.AsyncHttpClientUtil;
import com.nf.android.eoa.utils.DialogUtils;
import com.nf.android.eoa.utils.JsonUtils;
import com.nf.android.eoa.utils.WatermarkDrawable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SalaryQueryGuideActivity extends SecondPassworBaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Backing list of the adapter; loads change it in place and call notifyDataSetChanged instead
     * of replacing the adapter.
     */
    private List<AbsListItem> items = new ArrayList<>();

    @BindView(R.id.list_view)
    ListView listView;

    private ListModuleAdapter adapter;


    /**
     * Years returned by the server, in response order; years[0] is the one shown and loaded first,
     * and the array stays null until a non-empty year list arrives.
     */
    public String[] years;
    @BindView(R.id.tv_year)
    TextView tvYear;
    @BindView(R.id.mask)
    View mask;
    /**
     * Set once a non-empty year list is received; updateYearView uses it to show or hide the year
     * label and the picker icon.
     */
    private boolean hasYears;
    /**
     * Created on first use and reused for every empty or failed load.
     */
    private ItemNoData noDataItem;
    /**
     * Adapter position of the last slip opened, read back when the read-status event arrives.
     */
    private int selectedPosition;

    @Override
    public void initView(Bundle savedInstanceState) {
        // Paired with the unregister call in onDestroy; the subscriber must be registered before a
        // detail screen can post.
        EventBus.getDefault().register(this);

        adapter = new ListModuleAdapter(this, items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);



        // Same watermark rule as the detail screen: the name plus the last four characters of the
        // mobile, or the name alone when no mobile is known.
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

        loadYears();
    }


    @Override
    public void onBackPressed() {
        Intent intent = new Intent(getActivity(), MainActivity.class);
        // Starts MainActivity with a fixed flag set and finishes this screen, replacing the
        // default back behaviour.
        intent.setFlags(68157440);
        startActivity(intent);

        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

        Object item = adapter.getItem(i);
        // Only SalaryItem rows open a slip; clicks on the no-data row do nothing.
        if(item instanceof SalaryItem){
            selectedPosition = i;

            SalaryTypeBean salaryBean = ((SalaryItem) item).getSalaryType();
            String year = "";
            if(!TextUtils.isEmpty(tvYear.getText())){
                // The label carries the 年 suffix, which is stripped so the detail screen receives
                // the bare year.
                year = tvYear.getText().toString().replace("年", "");
            }

            Intent intent = new Intent(mContext, SalaryQueryActivity.class);
            intent.putExtra("year",year);
            intent.putExtra("salary_bean",salaryBean);
            startActivity(intent);
        }



    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void releshReadStatus(Integer index){
        Object item = adapter.getItem(selectedPosition);
        ((SalaryItem) item).getSalaryType().readStatus = 1;
        adapter.notifyDataSetChanged();
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_salary_query_guide;
    }

    @Override
    protected void setTitleBar() {

        titleBar.setTitle("工资条").setTitleColor(Color.WHITE).setRightVisible(true).setRightIcon(R.drawable.back_black).setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens a picker over the years array, with the choice handled by a
                // SalaryYearSelectListener bound to this activity.
                DialogUtils.showSelectDialog(SalaryQueryGuideActivity.this,"请选择年份",years,new SalaryYearSelectListener(SalaryQueryGuideActivity.this));

            }
        });

    }

    /**
     * Hides the label and picker icon when no year is known; otherwise shows the first year with 年
     * appended.
     */
    private void updateYearView() {
        if (!hasYears) {
            titleBar.setRightVisible(false);
            tvYear.setVisibility(View.INVISIBLE);
        }else{
            titleBar.setRightVisible(true);
            tvYear.setVisibility(View.VISIBLE);
            tvYear.setText(years[0]+"年");
        }
    }

    /**
     * 加载有工资记录的年份
     */
    private void loadYears() {

        AsyncHttpClientUtil httpClientUtil = new AsyncHttpClientUtil(mContext);
        RequestParams params = new RequestParams();

        httpClientUtil.request(URLConstant.FIND_SALARY_YEAR, params);
        httpClientUtil.setCallback(new AsyncHttpClientUtil.ResultCallback<Vesion2ResponeEnity>() {
            @Override
            public void onResult(boolean success, Vesion2ResponeEnity responeEnity) {
                if (success) {
                    try {

                        // Parsed years are copied into a new array; a null or empty result leaves
                        // years unchanged.
                        String[] jsonToStringArray = JsonUtils.parseStringArray(responeEnity.entry);
                        if(jsonToStringArray!=null){
                            if(jsonToStringArray.length>0){
                                years = new String[jsonToStringArray.length];
                                for (int i = 0; i < jsonToStringArray.length; i++) {
                                    years[i] = jsonToStringArray[i];
                                }
                            }
                        }



                        // With at least one year, the first one is loaded and the method returns,
                        // skipping the no-data path below.
                        if (years != null && years.length > 0) {
                            hasYears = true;
                            updateYearView();
                            loadMonths(jsonToStringArray[0]);
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Reached on failure, on a parse error or on an empty year list: the list then
                // shows only the no-data row.
                items.clear();

                if (noDataItem == null) {
                    noDataItem = new ItemNoData(mContext);
                }
                items.add(noDataItem);
                adapter.notifyDataSetChanged();

                updateYearView();

            }
        });
    }

    /**
     * Fetches the slips for one year and replaces the list rows with one SalaryItem per entry.
     */
    public void loadMonths(String year) {
        AsyncHttpClientUtil httpClientUtil = new AsyncHttpClientUtil(mContext);
        RequestParams params = new RequestParams();
        params.put("year", year);

        httpClientUtil.request(URLConstant.FIND_SALARY_MONTH, params);
        httpClientUtil.setCallback(new AsyncHttpClientUtil.ResultCallback<Vesion2ResponeEnity>() {
            @Override
            public void onResult(boolean success, Vesion2ResponeEnity responeEnity) {
                if (success) {
                    try {
                        List<SalaryTypeBean> salaryList =    JsonUtils.parseList(responeEnity.entry, SalaryTypeBean.class);
                        // An empty result falls through to the same no-data row as a failed
                        // request.
                        if (!salaryList.isEmpty()) {
                            items.clear();
                            for (SalaryTypeBean bean : salaryList) {
                                items.add(new SalaryItem(mContext, bean));
                            }


                            adapter.notifyDataSetChanged();
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                items.clear();
                if (noDataItem == null) {
                    noDataItem = new ItemNoData(mContext);
                }
                items.add(noDataItem);
                adapter.notifyDataSetChanged();
            }
        });
    }


}
