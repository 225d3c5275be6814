/*
 * Runs a four-page application in a pager that changes page only from code. Each page reports
 * through onResult2 with its page index; the activity merges that page's map into formData and
 * moves on, and the first page's answers decide which optional rows the last page shows. The last
 * page's result triggers submitApplication, which adds records kept in preferences and posts all
 * fields as request parameters; success opens a result screen and closes this one. Back steps one
 * page at a time, and child-screen results are routed to the page that started them by request
 * code.
 */
package com.nf.android.eoa.ui.business.elsewheretrans;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.loopj.android.http.RequestParams;
import com.nf.android.common.base.BaseFragment;
import com.nf.android.common.base.ImmersiveBaseActivity;
import com.nf.android.eoa.R;
import com.nf.android.eoa.adapter.MyFragmentAdapter;
import com.nf.android.eoa.protocol.request.URLConstant;
import com.nf.android.eoa.protocol.response.UserInfoBean;
import com.nf.android.eoa.protocol.response.Vesion2ResponeEnity;
import com.nf.android.eoa.ui.business.BusinessResultActivity;
import com.nf.android.eoa.ui.business.ResultCallback;
import com.nf.android.eoa.ui.business.graduate.GraduateSecondPageFragment;
import com.nf.android.eoa.ui.business.graduate.GraduateThirdPageFragment;
import com.nf.android.eoa.utils.AsyncHttpClientUtil;
import com.nf.android.eoa.utils.ToastUtils;
import com.nf.android.eoa.widget.NoSlideViewPager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 往届毕业生
 */

public class ElsewhereTransTabActivity extends ImmersiveBaseActivity implements View.OnClickListener, ResultCallback<Map> {
    /**
     * Only the first title is displayed; the array length gives the page count in the "n/4"
     * indicator.
     */
    private String[] titles = new String[]{"往届生", "往届生", "往届生", "往届生"};
    private ElsewhereTransForthPageFragment forthFragment;
    private List<BaseFragment> fragments;
    private NoSlideViewPager viewPager;
    private int currentPage = 0;
    // 已经填写的表单
    private Map<String, String> formData = new ArrayMap<>();
    private String businessId;
    private String state;

    private void updateTitleBar() {
        // One-based page against the total, e.g. currentPage 2 gives "3/4".
        titleBar.setRightText((currentPage + 1) + "/" + titles.length);
    }

    @Override
    protected void initIntent(Intent intent) {
        super.initIntent(intent);
        // Both extras are sent with the submission only when both are non-empty.
        businessId = intent.getStringExtra("businessId");
        state = intent.getStringExtra("state");
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        updateTitleBar();
        fragments = new ArrayList<>();
        ElsewhereTransFirstPageFragment firstPageFragment = new ElsewhereTransFirstPageFragment();
        // Pages are added in the order that the pager positions and the onResult2 indices 0 to 3
        // assume.
        firstPageFragment.setCallback(this);
        fragments.add(firstPageFragment);
        GraduateSecondPageFragment secondPageFragment = (GraduateSecondPageFragment) GraduateSecondPageFragment.newInstance(2, this);
        fragments.add(secondPageFragment);
        GraduateThirdPageFragment thirdPageFragment = (GraduateThirdPageFragment) GraduateThirdPageFragment.newInstance(2, this);
        fragments.add(thirdPageFragment);
        forthFragment = new ElsewhereTransForthPageFragment();
        forthFragment.setListener(this);
        fragments.add(forthFragment);
        viewPager = (NoSlideViewPager) findViewById(R.id.fragment_viewpage);
        viewPager.setScanScroll(false);
        MyFragmentAdapter adapter = new MyFragmentAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(adapter);
        // A limit equal to the page count keeps all four pages alive, so each keeps its typed
        // state while the user moves back and forth.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setBackgroundColor(getResources().getColor(R.color.bg_color));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each request code belongs to one page, e.g. 20 to 22 come from the lists opened by the
        // last page.
        if (resultCode == Activity.RESULT_OK) {
            if (1001 == requestCode) {
                fragments.get(0).onActivityResult(requestCode, resultCode, data);
            } else if (1 == requestCode || 2 == requestCode ||
                    6 == requestCode ||
                    8 == requestCode || 7 == requestCode) {
                fragments.get(1).onActivityResult(requestCode, resultCode, data);
            } else if (requestCode == 20 || requestCode == 21 || requestCode == 22) {
                forthFragment.onActivityResult(requestCode, resultCode, data);
            } else if (12 == requestCode || 12 == requestCode) {
                fragments.get(2).onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Off the first page, the current page saves its state and the pager steps back whatever
        // it returns; on the first page the activity closes only if that page's onBackPressed
        // returns true.
        if (currentPage > 0) {
            fragments.get(currentPage).onBackPressed();
            currentPage--;
            viewPager.setCurrentItem(currentPage);
            updateTitleBar();
        } else {
            boolean save = fragments.get(currentPage).onBackPressed();
            if (save) {
                super.onBackPressed();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_fragment_viewpage;
    }

    @Override
    protected void setTitleBar() {
        titleBar.setTitle(titles[0]).setTitleColor(Color.WHITE).setLeftVisible(true).setRightTextColor(Color.WHITE);
    }

    @Override
    public void onResult2(int resultCode, Map obj) {
        switch (resultCode) {
            case 0:
                currentPage = 1;
                formData.putAll(obj);
                updateTitleBar();
                viewPager.setCurrentItem(currentPage);
                // isFollowMovein "1" shows the family row and maritalStatus "2" the spouse row;
                // the last page reads these when it next becomes visible.
                forthFragment.setShowFamily("1".equals(obj.get("isFollowMovein")));
                forthFragment.setShowSpouse("2".equals(obj.get("maritalStatus")));
                break;
            case 1:
                currentPage = 2;
                formData.putAll(obj);
                updateTitleBar();
                viewPager.setCurrentItem(currentPage);
                break;
            case 2:
                currentPage = 3;
                formData.putAll(obj);
                updateTitleBar();
                viewPager.setCurrentItem(currentPage);
                break;
            case 3:
                // The page index stays at 3, so after a failed request this page is still showing.
                formData.putAll(obj);
                submitApplication();
                break;
        }
    }

    public void submitApplication() {
        AsyncHttpClientUtil client = new AsyncHttpClientUtil(this);
        RequestParams params = new RequestParams();
        if (!TextUtils.isEmpty(businessId) && !TextUtils.isEmpty(state)) {
            params.put("id", businessId);
            params.put("state", state);
        }
        params.put("userId", UserInfoBean.getInstance().getId());
        // For maritalStatus "2", every entry of the spouse preference file becomes a property of
        // one JSON object sent as a one-element array string, e.g. entries a="x", b="y" give
        // [{"a":"x","b":"y"}]; otherwise any spouse value is dropped.
        if ("2".equals(formData.get("maritalStatus"))) {
            SharedPreferences spouse = getActivity().getSharedPreferences("com.nf.android.elsetrans.spouse.code", Context.MODE_PRIVATE);
            Map<String, ?> spouses = spouse.getAll();
            if (spouses != null) {
                Set<?> entries = spouses.entrySet();
                Iterator<?> iterator = entries.iterator();
                JsonObject jsonObject = new JsonObject();
                JsonArray jsonArray = new JsonArray();
                while (iterator.hasNext()) {
                    Map.Entry<String, String> entry = (Map.Entry<String, String>) iterator.next();
                    jsonObject.addProperty(entry.getKey(), entry.getValue());
                }
                jsonArray.add(jsonObject);
                formData.put("spouse", jsonArray.toString());
            }
        } else {
            formData.remove("spouse");
        }
        // Education and work strings are sent whenever stored; the family string only when
        // isFollowMovein is "1", and is removed otherwise.
        SharedPreferences extraPrefs = getActivity().getSharedPreferences("com.nf.android.elsetrans.extra.code", Context.MODE_PRIVATE);
        String educations = extraPrefs.getString("educations", null);
        if (educations != null) {
            formData.put("educations", educations);
        }
        String works = extraPrefs.getString("works", null);
        if (works != null) {
            formData.put("works", works);
        }
        if ("1".equals(formData.get("isFollowMovein"))) {
            String familys = extraPrefs.getString("familys", null);
            if (familys != null) {
                formData.put("familys", familys);
            }
        } else {
            formData.remove("familys");
        }
        Set<Map.Entry<String, String>> entries = formData.entrySet();
        for (Map.Entry<String, String> entry : entries) {
            params.put(entry.getKey(), entry.getValue());
        }
        client.request(URLConstant.DIFFERNT_USER_MOVE_IN, params);
        client.setCallback(new AsyncHttpClientUtil.ResultCallback<Vesion2ResponeEnity>() {
            @Override
            public void onResult(boolean success, Vesion2ResponeEnity enity) {
                // On success the result screen receives the first title as its type and this
                // activity finishes; on failure the response message is toasted and the form stays
                // open.
                if (success) {
                    Intent intent = new Intent(getActivity(), BusinessResultActivity.class);
                    intent.putExtra("business_result_type", titles[0]);
                    startActivity(intent);
                    finish();
                } else {
                    ToastUtils.showShortToast(enity.message);
                }
            }
        });
    }

}
