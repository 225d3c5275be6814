/*
 * Runs a three-page graduate form inside a NoSlideViewPager, where pages only change in code. Each
 * page fragment reports its answers through onResult2 with its page index. Those answers are
 * merged into formData and the next page is shown, and the last page's report triggers
 * submitMoveIn. That call adds the spouse bean saved by GraduateSpouseInfoActivity when the
 * marital status is "2" and posts everything to the move-in URL.
 */
package com.nf.android.eoa.ui.business.graduate;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;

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
import com.nf.android.eoa.ui.business.FormCallback;
import com.nf.android.eoa.utils.AsyncHttpClientUtil;
import com.nf.android.eoa.utils.PrefsUtil;
import com.nf.android.eoa.utils.ToastUtils;
import com.nf.android.eoa.widget.NoSlideViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GraduateTabActivity extends ImmersiveBaseActivity implements FormCallback<Map> {
    private ArrayList<BaseFragment> fragments;
    private NoSlideViewPager viewPager;
    /**
     * Only its length (3) and first entry are used: the length drives the "n/3" counter and the
     * first entry is the title.
     */
    private String[] titles = {"应届生","应届生","应届生"};
    /**
     * Index of the shown page. It is kept in step with the pager by onResult2 and onBackPressed.
     */
    private int currentPage = 0;
    /**
     * Answers from all pages, merged in page order. A later page overwrites any key an earlier
     * page also sent.
     */
    private Map<String,String> formData = new HashMap<>();
    private String businessId,state;
    private void updateTitleCount(){
        // For example, currentPage 1 shows "2/3".
        titleBar.setRightText((currentPage + 1) + "/"+ titles.length);
    }

    @Override
    protected void initIntent(Intent intent) {
        super.initIntent(intent);
        businessId  = intent.getStringExtra("businessId");
        state  = intent.getStringExtra("state");
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitle(titles[0]);
        updateTitleCount();
        fragments = new ArrayList<>();
        GraduateFirstPageFragment firstPageFragment = new GraduateFirstPageFragment();
        firstPageFragment.setFormCallback(this);
        fragments.add(firstPageFragment);
        fragments.add(GraduateSecondPageFragment.newInstance(1,this));
        fragments.add(GraduateThirdPageFragment.newInstance(1,this));

        viewPager = (NoSlideViewPager) findViewById(R.id.viewpager);
        // Turns off swiping so the user can only move between pages through the form's own flow.
        viewPager.setScanScroll(false);
        MyFragmentAdapter adapter = new MyFragmentAdapter(getSupportFragmentManager(),fragments,titles);
        viewPager.setAdapter(adapter);

        // Keeps every page alive off screen, so entered answers survive and activity results can
        // be handed to any fragment.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setBackgroundColor(getResources().getColor(R.color.main_background));
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == Activity.RESULT_OK){
            // Routes results by request code to the fragment that started the request. The codes
            // listed must match the ones each page uses.
            if(1001 == requestCode || 188 == requestCode){
                fragments.get(0).onActivityResult(requestCode,resultCode,data);
                return;
            }
            if(1 == requestCode || 2 == requestCode || 6 ==requestCode || 8 == requestCode || 7 == requestCode){
                fragments.get(1).onActivityResult(requestCode,resultCode,data);
                return;
            }
            if(12 == requestCode || 12 == requestCode){
                fragments.get(2).onActivityResult(requestCode,resultCode,data);
                return;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // On a later page, Back moves one page back instead of leaving. On the first page, the
        // activity closes only if that fragment's onBackPressed returns true.
        if(currentPage > 0){
            fragments.get(currentPage).onBackPressed();
            currentPage --;
            viewPager.setCurrentItem(currentPage);
            updateTitleCount();
        }else{
            if(fragments.get(currentPage).onBackPressed())
                super.onBackPressed();
        }
    }

    @Override
    protected void setTitleBar() {
        titleBar.setTitle(titles[0]).setTitleColor(Color.WHITE).setLeftVisible(true).setRightTextColor(Color.WHITE);
    }

    @Override
    public void onResult2(int index, Map result) {
        switch (index){
            case 0:
                // Page 0 carries the marital status. Page 2 is told to show the spouse entry only
                // when that status is "2".
                currentPage = 1;
                formData.putAll(result);
                updateTitleCount();
                viewPager.setCurrentItem(1);
                GraduateThirdPageFragment fragment = (GraduateThirdPageFragment)fragments.get(2);
                boolean hasSpouse = false;
                Object maritalStatus = result.get("maritalStatus");
                // The value is read as an Object, so this matches only when the page put the
                // String "2".
                if("2".equals(maritalStatus))
                    hasSpouse = true;
                fragment.setShowSpouse(hasSpouse);

                break;
            case 1:
                currentPage = 2;
                formData.putAll(result);
                updateTitleCount();
                viewPager.setCurrentItem(2);
                break;
            case 2:
                formData.putAll(result);
                // The last page submits right away. The counter and page are left unchanged.
                submitMoveIn();
                break;
        }
    }
    public void submitMoveIn() {
        AsyncHttpClientUtil httpClientUtil = new AsyncHttpClientUtil(this);
        RequestParams params = new RequestParams();
        // id and state are sent together only when both came in the intent, which presumably makes
        // this an edit of an existing record rather than a new one.
        if(!TextUtils.isEmpty(businessId)  && !TextUtils.isEmpty(state))
        {
            params.put("id",businessId);
            params.put("state",state);
        }
        params.put("userId", UserInfoBean.getInstance().getId());
        String maritalStatus = formData.get("maritalStatus");

        if("2".equals(maritalStatus)){//已婚
            // Reads the bean that GraduateSpouseInfoActivity saves on confirm. When none is saved,
            // no spouse entry is added here.
            GraduateSpouseBean spouse = (GraduateSpouseBean)PrefsUtil.get("com.nf.android.graduate.mate.code");
            if (null != spouse)
            {
                JsonObject spouseObj = new JsonObject();
                JsonArray gson = new JsonArray();
                spouseObj.addProperty("userName",spouse.userName);
                spouseObj.addProperty("age",spouse.age);
                spouseObj.addProperty("gender",spouse.gender);
                spouseObj.addProperty("education",spouse.education);
                spouseObj.addProperty("degree",spouse.degree);
                spouseObj.addProperty("qualificationTechnology",spouse.qualificationTechnology);
                spouseObj.addProperty("registrationPlace",spouse.registrationPlace);
                spouseObj.addProperty("detailAddress",spouse.detailAddress);
                gson.add(spouseObj);
                // The spouse goes out as a JSON array holding one object, sent as a string
                // parameter.
                formData.put("spouse",gson.toString());
            }
        } else {
            // Drops any spouse data for unmarried applicants so none is sent.
            formData.remove("spouse");
        }
        for (Map.Entry<String, String> entry : formData.entrySet()) {
            params.put(entry.getKey(), entry.getValue());
        }
        httpClientUtil.request(URLConstant.STUDENTS_USER_MOVE_IN, params);
        httpClientUtil.setCallback(new AsyncHttpClientUtil.ResultCallback<Vesion2ResponeEnity>() {
            @Override
            public void onResult(boolean success, Vesion2ResponeEnity response) {
                // On success the result screen gets the form title and this activity closes. On
                // failure the server's message is shown as a toast.
                if (success) {
                    Intent intent = new Intent(getActivity(), BusinessResultActivity.class);
                    intent.putExtra("business_result_type", titles[0]);
                    startActivity(intent);
                    finish();
                } else {
                    ToastUtils.showShortToast(response.message);
                }
            }
        });
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_graduate_movein;
    }
}
