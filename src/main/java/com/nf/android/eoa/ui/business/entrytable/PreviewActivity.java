/*
 * Shows a read-only preview of the current user's entry form as a grouped list whose five sections
 * (basic info, education, work, family, interests) stay expanded. initView first fills each
 * section with its field labels and empty values, hands the titles and sections to a
 * GroupedListAdapter, expands every group and then calls loadPreview. loadPreview posts the user's
 * id to the preview endpoint; on success it parses the reply's entry JSON into a PreviewBean,
 * refills the same section list objects in place, rebuilds groups from them and calls
 * notifyDataSetChanged. Any section the reply leaves empty or null keeps whatever rows it already
 * held.
 */
package com.nf.android.eoa.ui.business.entrytable;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;

import butterknife.BindView;

import com.loopj.android.http.RequestParams;
import com.nf.android.common.base.ImmersiveBaseActivity;
import com.nf.android.eoa.R;
import com.nf.android.eoa.adapter.GroupedListAdapter;
import com.nf.android.eoa.protocol.request.URLConstant;
import com.nf.android.eoa.protocol.response.BasicInfoBean;
import com.nf.android.eoa.protocol.response.ChildItemBean;
import com.nf.android.eoa.protocol.response.EducBean;
import com.nf.android.eoa.protocol.response.FamilyBean;
import com.nf.android.eoa.protocol.response.HobbiesBean;
import com.nf.android.eoa.protocol.response.PreviewBean;
import com.nf.android.eoa.protocol.response.UserInfoBean;
import com.nf.android.eoa.protocol.response.Vesion2ResponeEnity;
import com.nf.android.eoa.protocol.response.WorkBean;
import com.nf.android.eoa.utils.AsyncHttpClientUtil;
import com.nf.android.eoa.utils.JsonUtils;
import com.nf.android.eoa.utils.ToastUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class PreviewActivity extends ImmersiveBaseActivity {

    @BindView(R.id.expandableLst)
    ExpandableListView expandListView;

    /**
     * groupTitles and groups are paired by index: title i heads section i, so both must be filled
     * in the same order.
     */
    private List<String> groupTitles = new ArrayList<>();
    private ArrayList<List<ChildItemBean>> groups = new ArrayList<>();

    /**
     * Each section list ends with an item labelled divider, both in the placeholders and in every
     * rebuilt entry.
     */
    private List<ChildItemBean> basicInfo;
    private List<ChildItemBean> education;
    private List<ChildItemBean> work;
    private List<ChildItemBean> family;
    private List<ChildItemBean> interests;

    /**
     * Stays null until a reply with a non-empty entry has been parsed.
     */
    private PreviewBean preview;
    private GroupedListAdapter adapter;

    @Override
    protected int getLayout() {
        return R.layout.activity_preview;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // This order must match the order in which the section lists are added to groups below and
        // again in the callback.
        groupTitles.add("基本信息");
        groupTitles.add("教育背景");
        groupTitles.add("工作经历");
        groupTitles.add("家庭情况");
        groupTitles.add("兴趣爱好");

        // Placeholder rows with empty values, so the labels are visible before the network reply
        // arrives or if it fails.
        basicInfo = new ArrayList<>();
        basicInfo.add(new ChildItemBean("姓名", ""));
        basicInfo.add(new ChildItemBean("身份证号码", ""));
        basicInfo.add(new ChildItemBean("性别", ""));
        basicInfo.add(new ChildItemBean("身高(CM)", ""));
        basicInfo.add(new ChildItemBean("体重(KG)", ""));
        basicInfo.add(new ChildItemBean("健康状况", ""));
        basicInfo.add(new ChildItemBean("民族", ""));
        basicInfo.add(new ChildItemBean("籍贯", ""));
        basicInfo.add(new ChildItemBean("出生年月", ""));
        basicInfo.add(new ChildItemBean("婚姻状况", ""));
        basicInfo.add(new ChildItemBean("政治面貌", ""));
        basicInfo.add(new ChildItemBean("户口所在地", ""));
        basicInfo.add(new ChildItemBean("户口性质", ""));
        basicInfo.add(new ChildItemBean("divider", ""));

        education = new ArrayList<>();
        education.add(new ChildItemBean("学校", ""));
        education.add(new ChildItemBean("专业", ""));
        education.add(new ChildItemBean("学历", ""));
        education.add(new ChildItemBean("入学时间", ""));
        education.add(new ChildItemBean("毕业时间", ""));
        education.add(new ChildItemBean("divider", ""));

        work = new ArrayList<>();
        work.add(new ChildItemBean("公司名称", ""));
        work.add(new ChildItemBean("职位", ""));
        work.add(new ChildItemBean("入职时间", ""));
        work.add(new ChildItemBean("离职时间", ""));
        work.add(new ChildItemBean("divider", ""));

        family = new ArrayList<>();
        family.add(new ChildItemBean("关系", ""));
        family.add(new ChildItemBean("姓名", ""));
        family.add(new ChildItemBean("性别", ""));
        family.add(new ChildItemBean("年龄", ""));
        family.add(new ChildItemBean("手机号码", ""));
        family.add(new ChildItemBean("工作单位", ""));
        family.add(new ChildItemBean("divider", ""));

        interests = new ArrayList<>();
        interests.add(new ChildItemBean("计算机应用", ""));
        interests.add(new ChildItemBean("外语语种", ""));
        interests.add(new ChildItemBean("兴趣爱好", ""));
        interests.add(new ChildItemBean("备注", ""));
        interests.add(new ChildItemBean("divider", ""));

        // These are the same list objects the callback later clears and refills, which is how the
        // refresh reaches the adapter.
        groups.add(basicInfo);
        groups.add(education);
        groups.add(work);
        groups.add(family);
        groups.add(interests);
        adapter = new GroupedListAdapter(mContext, groupTitles, groups);
        expandListView.setAdapter(adapter);
        // Right after setAdapter no group is expanded yet, so the flattened item count equals the
        // number of groups, five here, and the loop expands each one.
        int groupCount = expandListView.getCount();
        for (int i = 0; i < groupCount; i++) {
            expandListView.expandGroup(i);
        }

        expandListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                v.setClickable(true);
                // consume group clicks so the groups stay expanded
                return true;
            }
        });

        expandListView.setBackgroundColor(getResources().getColor(R.color.bg_page_gra));
        loadPreview();
    }

    @Override
    protected void setTitleBar() {
        titleBar.setBarColor(Color.WHITE).setTitleText(getString(R.string.enter_table_preview));
    }

    /**
     * Fetches the preview for the current user and rewrites the section lists from it; nothing
     * happens to the screen on success with an empty entry or an unparsable reply.
     */
    private void loadPreview() {
        final AsyncHttpClientUtil util = new AsyncHttpClientUtil(mContext);
        RequestParams params = new RequestParams();
        params.put("userId", UserInfoBean.getInstance().getId());

        // request is called before setCallback, so this relies on the result being delivered later
        // rather than inside request itself.
        util.request(URLConstant.FIND_ALL_PREVIEW, params);
        util.setCallback(new AsyncHttpClientUtil.ResultCallback<Vesion2ResponeEnity>() {
            @Override
            public void onResult(boolean isSuccess, Vesion2ResponeEnity result) {
                if (isSuccess) {
                    // An empty entry leaves every section with its placeholder rows.
                    if (!TextUtils.isEmpty(result.entry)) {
                        preview = (PreviewBean) JsonUtils.fromJson(result.entry, (Type) PreviewBean.class);
                        if (preview != null) {
                            // groups is emptied and re-added at the end in the same order with the
                            // same list objects, so a section skipped below keeps its previous
                            // rows.
                            groups.clear();

                            BasicInfoBean companyBase = preview.getUserCompanyBase();
                            // Only a non-null base block replaces the basic rows; each empty or
                            // null value is turned into an empty string.
                            if (companyBase != null) {
                                basicInfo.clear();
                                basicInfo.add(new ChildItemBean("姓名", TextUtils.isEmpty(companyBase.getUserName()) ? "" : companyBase.getUserName()));
                                basicInfo.add(new ChildItemBean("身份证号码", TextUtils.isEmpty(companyBase.getIdCard()) ? "" : companyBase.getIdCard()));
                                basicInfo.add(new ChildItemBean("性别", TextUtils.isEmpty(companyBase.getGenderName()) ? "" : companyBase.getGenderName()));
                                basicInfo.add(new ChildItemBean("身高(CM)", TextUtils.isEmpty(companyBase.getHeight()) ? "" : companyBase.getHeight()));
                                basicInfo.add(new ChildItemBean("体重(KG)", TextUtils.isEmpty(companyBase.getWeight()) ? "" : companyBase.getWeight()));
                                basicInfo.add(new ChildItemBean("健康状况", TextUtils.isEmpty(companyBase.getHealthConditionName()) ? "" : companyBase.getHealthConditionName()));
                                basicInfo.add(new ChildItemBean("民族", TextUtils.isEmpty(companyBase.getNationName()) ? "" : companyBase.getNationName()));
                                basicInfo.add(new ChildItemBean("籍贯", TextUtils.isEmpty(companyBase.getNativePlaceName()) ? "" : companyBase.getNativePlaceName()));
                                basicInfo.add(new ChildItemBean("出生年月", TextUtils.isEmpty(companyBase.getBirth()) ? "" : companyBase.getBirth()));
                                basicInfo.add(new ChildItemBean("婚姻状况", TextUtils.isEmpty(companyBase.getMaritalStatusName()) ? "" : companyBase.getMaritalStatusName()));
                                basicInfo.add(new ChildItemBean("政治面貌",TextUtils.isEmpty(companyBase.getPoliticalName()) ? "" : companyBase.getPoliticalName()));
                                basicInfo.add(new ChildItemBean("户口所在地", TextUtils.isEmpty(companyBase.getRegistrationPlaceName()) ? "" : companyBase.getRegistrationPlaceName()));
                                basicInfo.add(new ChildItemBean("户口性质", TextUtils.isEmpty(companyBase.getRegistrationTypeName()) ? "" : companyBase.getRegistrationTypeName()));
                                basicInfo.add(new ChildItemBean("divider", ""));
                            }

                            // The local name shadows the education field, hence the explicit
                            // PreviewActivity.this.education below. Each EducBean adds six rows,
                            // five fields plus a divider, so two schools give twelve rows; values
                            // here are passed as returned, without the empty-string guard used for
                            // basic info.
                            List<EducBean> education = preview.getUserCompanyEducation();
                            if (education.isEmpty() == false) {
                                PreviewActivity.this.education.clear();
                                for (EducBean b : education) {
                                    PreviewActivity.this.education.add(new ChildItemBean("学校", b.getSchoolName()));
                                    PreviewActivity.this.education.add(new ChildItemBean("专业", b.getMajorName()));
                                    PreviewActivity.this.education.add(new ChildItemBean("学历", b.getEducationName()));
                                    PreviewActivity.this.education.add(new ChildItemBean("入学时间", b.getStartTime()));
                                    PreviewActivity.this.education.add(new ChildItemBean("毕业时间", b.getEndTime()));
                                    PreviewActivity.this.education.add(new ChildItemBean("divider", ""));
                                }
                            }

                            // Each WorkBean adds five rows (four fields and a divider); an empty
                            // list keeps the current work rows.
                            List<WorkBean> workExperience = preview.getUserCompanyWorkExperience();
                            if (workExperience.isEmpty() == false) {
                                PreviewActivity.this.work.clear();
                                for (WorkBean b : workExperience) {
                                    PreviewActivity.this.work.add(new ChildItemBean("公司名称", b.getCompanyName()));
                                    PreviewActivity.this.work.add(new ChildItemBean("职位", b.getPosition()));
                                    PreviewActivity.this.work.add(new ChildItemBean("入职时间", b.getStartTime()));
                                    PreviewActivity.this.work.add(new ChildItemBean("离职时间", b.getEndTime()));
                                    PreviewActivity.this.work.add(new ChildItemBean("divider", ""));
                                }
                            }

                            // Each FamilyBean adds seven rows (six fields and a divider); an empty
                            // list keeps the current family rows.
                            List<FamilyBean> familyInfo = preview.getUserCompanyFamily();
                            if (familyInfo.isEmpty() == false) {
                                PreviewActivity.this.family.clear();
                                for (FamilyBean b : familyInfo) {
                                    PreviewActivity.this.family.add(new ChildItemBean("关系", b.getRelationName()));
                                    PreviewActivity.this.family.add(new ChildItemBean("姓名", b.getName()));
                                    PreviewActivity.this.family.add(new ChildItemBean("性别", b.getGenderName()));
                                    PreviewActivity.this.family.add(new ChildItemBean("年龄", b.getAge()));
                                    PreviewActivity.this.family.add(new ChildItemBean("手机号码", b.getPhone()));
                                    PreviewActivity.this.family.add(new ChildItemBean("工作单位", b.getEmployer()));
                                    PreviewActivity.this.family.add(new ChildItemBean("divider", ""));
                                }
                            }

                            // A null interests block keeps the current rows; otherwise exactly
                            // five rows are rebuilt, one entry only.
                            HobbiesBean hobbies = preview.getUserCompanyInterest();
                            if (hobbies != null) {
                                interests.clear();
                                interests.add(new ChildItemBean("计算机应用", hobbies.getComputerAbilityName()));

                                // Language and level are joined with a space: "English" and
                                // "fluent" give "English fluent", a level alone gives " fluent",
                                // and both empty give "".
                                StringBuilder languages = new StringBuilder();
                                if (!TextUtils.isEmpty(hobbies.getForeignLanguage())) {
                                    languages.append(hobbies.getForeignLanguage());
                                }
                                if (!TextUtils.isEmpty(hobbies.getForeignLanguageAbilityName())) {
                                    languages.append(" " + hobbies.getForeignLanguageAbilityName());
                                }
                                interests.add(new ChildItemBean("外语语种", languages.toString()));

                                interests.add(new ChildItemBean("兴趣爱好", hobbies.getInterests()));
                                interests.add(new ChildItemBean("备注", TextUtils.isEmpty(hobbies.getRemarks()) ? "" : hobbies.getRemarks()));
                                interests.add(new ChildItemBean("divider", ""));
                            }

                            // Re-added in the same order as groupTitles so titles and sections
                            // stay paired by index.
                            groups.add(basicInfo);
                            groups.add(PreviewActivity.this.education);
                            groups.add(work);
                            groups.add(family);
                            groups.add(interests);

                            adapter.notifyDataSetChanged();
                        }
                    }
                } else if (result != null) {
                    // Failures with a null result show nothing; the "" + concatenation turns a
                    // null message into the text null rather than failing.
                    ToastUtils.showShortToast("" + result.message);
                }
            }
        });
    }
}
