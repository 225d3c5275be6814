/*
 * Shows one of three editable lists (education, work experience or family), chosen by the "type"
 * extra, with every server record mapped into a SchoolBean row. loadData fetches the list for the
 * current user, deleteItem removes a row on the server and then locally, and openEditor starts an
 * editor screen for adding or changing a row. schoolList is the one list shared with the adapter.
 * addMode and selectedIndex are set before the editor opens and read again in onActivityResult to
 * decide between reloading and replacing a row in place.
 */
package com.nf.android.eoa.ui.business.entrytable;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import butterknife.BindView;

import com.loopj.android.http.RequestParams;
import com.nf.android.common.base.ImmersiveBaseActivity;
import com.nf.android.eoa.R;
import com.nf.android.eoa.adapter.SchoolAdapter;
import com.nf.android.eoa.protocol.request.URLConstant;
import com.nf.android.eoa.protocol.response.EducBean;
import com.nf.android.eoa.protocol.response.FamilyBean;
import com.nf.android.eoa.protocol.response.SchoolBean;
import com.nf.android.eoa.protocol.response.UserInfoBean;
import com.nf.android.eoa.protocol.response.Vesion2ResponeEnity;
import com.nf.android.eoa.protocol.response.WorkBean;
import com.nf.android.eoa.utils.AsyncHttpClientUtil;
import com.nf.android.eoa.utils.JsonUtils;
import com.nf.android.eoa.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class EduBackgroundActivity extends ImmersiveBaseActivity implements SchoolAdapter.OnSchoolClickListener {

    /**
     * The same instance is handed to the adapter and is only mutated, never reassigned: loadData
     * clears and refills it, while edits and deletes change it in place.
     */
    private List<SchoolBean> schoolList = new ArrayList<>();
    // 1: education, 2: work experience, 3: family
    private int type;
    private SchoolAdapter adapter;
    /**
     * Set true by the add button and false by a row tap; onActivityResult reads it to choose
     * between a full reload and an in-place replace, and openEditor passes it on as "isAdd".
     */
    private boolean addMode;
    @BindView(R.id.lv_school)
    ListView listView;
    @BindView(R.id.bt_add_school)
    Button submit;
    /**
     * True while the right button shows the edit label and the adapter is not checkable; each
     * right-button click flips it.
     */
    private boolean editMode = true;
    /**
     * Position of the last tapped row, or -1 before any tap; onActivityResult reads it only when
     * addMode is false.
     */
    private int selectedIndex = -1;

    @Override
    protected int getLayout() {
        return R.layout.activity_school_edu_back;
    }

    @Override
    protected void initIntent(Intent intent) {
        super.initIntent(intent);
        // A missing extra gives 0, which initView and openEditor send down their family (else)
        // branch, while loadData and deleteItem pick a URL only for 1, 2 or 3.
        type = intent.getIntExtra("type", 0);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        if (type == 1) {
            titleBar.setTitle(getString(R.string.title_edu_background));
            submit.setText(R.string.add_edu2);
        } else if (type == 2) {
            titleBar.setTitle(getString(R.string.title_work_exp));
            submit.setText(R.string.add_add);
        } else {
            titleBar.setTitle(getString(R.string.title_family_background));
            submit.setText(R.string.add_family);
        }
        // The adapter is created in setupListeners, and the load callback calls
        // adapter.setSchools; the base class runs loadData right after initView.
        setupListeners();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled editor leaves the list as it was; only RESULT_OK carries a SchoolBean under
        // "data".
        if (resultCode == RESULT_OK) {
            SchoolBean schoolBean = (SchoolBean) data.getSerializableExtra("data");
            // After an add the whole list is fetched again; after an edit the returned bean takes
            // the old row's slot. For example, tapping row 2 and saving puts the result back at
            // index 2 without a request.
            if (addMode) {
                loadData();
            } else {
                schoolList.remove(selectedIndex);
                schoolList.add(selectedIndex, schoolBean);
            }
            adapter.setSchools(schoolList);
            titleBar.setRightVisible(true);
        }
    }

    @Override
    protected void setTitleBar() {
        titleBar.setTitle(getString(R.string.title_edu_background))
                .setTitleTextColor(Color.WHITE)
                .setRightVisible(true)
                .setRightText("编辑")
                .setRightTextColor(Color.WHITE)
                .setRightClickListener(v -> {
                    // With an empty list the click does nothing, so the checkable mode can only be
                    // switched on while rows exist.
                    if (schoolList != null && schoolList.size() > 0) {
                        if (editMode) {
                            titleBar.setRightText("确定");
                            editMode = false;
                            adapter.setCheckable(true);
                        } else {
                            titleBar.setRightText("编辑");
                            editMode = true;
                            adapter.setCheckable(false);
                        }
                    }
                });
    }

    /**
     * Builds the adapter over schoolList and registers this activity for its row callbacks. The
     * add button opens an empty editor, and a row tap records its position and opens the editor
     * with that row's bean.
     */
    private void setupListeners() {
        adapter = new SchoolAdapter(type, mContext, schoolList);
        listView.setAdapter(adapter);
        adapter.setOnSchoolClickListener(this);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addMode = true;
                openEditor(null);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                addMode = false;
                selectedIndex = position;
                openEditor(schoolList.get(position));
            }
        });
        listView.setBackgroundColor(getResources().getColor(R.color.divide_line));
    }

    /**
     * The row is removed locally only after the server reports success. The row removed is the one
     * captured when the delete was requested. The right button is hidden once the list becomes
     * empty.
     */
    private void deleteItem(int position) {
        // Picks the delete endpoint by type; for any other value url stays null.
        String url = null;
        if (type == 1) {
            url = URLConstant.DEL_EDUCATION;
        } else if (type == 2) {
            url = URLConstant.DEL_WORK_EXPERIENCE;
        } else if (type == 3){
            url = URLConstant.DEL_FAMILY;
        }
        AsyncHttpClientUtil httpClient = new AsyncHttpClientUtil(mContext);
        RequestParams params = new RequestParams();
        SchoolBean item = schoolList.get(position);
        params.put("id", item.getId());
        httpClient.request(url, params);
        httpClient.setCallback(new AsyncHttpClientUtil.ResultCallback<Vesion2ResponeEnity>() {
            @Override
            public void onResult(boolean success, Vesion2ResponeEnity enity) {
                if (success) {
                    // Removes by object, not by index, so rows shifted by an earlier delete do not
                    // make it drop a different entry.
                    schoolList.remove(item);
                    adapter.setSchools(schoolList);
                    // The right button is shown only while at least one row is left.
                    if (schoolList != null && schoolList.size() != 0) {
                        titleBar.setRightVisible(true);
                    } else {
                        titleBar.setRightVisible(false);
                    }
                } else {
                    // A failure shows a toast only when a response object came back; concatenating
                    // with "" turns a null message into the text "null".
                    if (enity != null) {
                        ToastUtils.showShortToast("" + enity.message);
                    }
                }
            }
        });
    }

    /**
     * Called by the adapter for a row; each call sends a delete request for that position straight
     * away, with no confirmation here.
     */
    @Override
    public void onSchoolClick(int position) {
        deleteItem(position);
    }

    /**
     * Requests the list for the current user's id from the endpoint chosen by type, then rebuilds
     * schoolList from the reply.
     */
    @Override
    protected void loadData() {
        String url = null;
        if (type == 1) {
            url = URLConstant.FIND_EDUCATION;
        } else if (type == 2) {
            url = URLConstant.FIND_WORK_EXPERIENCE;
        } else if (type == 3) {
            url = URLConstant.FIND_FAMILY;
        }
        AsyncHttpClientUtil httpClient = new AsyncHttpClientUtil(mContext);
        RequestParams params = new RequestParams();
        params.put("userId", UserInfoBean.getInstance().getId());
        httpClient.request(url, params);
        httpClient.setCallback(new AsyncHttpClientUtil.ResultCallback<Vesion2ResponeEnity>() {
            @Override
            public void onResult(boolean success, Vesion2ResponeEnity enity) {
                if (success) {
                    // Clearing first keeps repeated loads from duplicating rows; on failure the
                    // old rows are kept.
                    schoolList.clear();
                    // Each record type is copied into SchoolBean fields. Work uses role for the
                    // position, and family uses role for the relation, sex, age, number for the
                    // phone and unit for the employer.
                    if (type == 1) {
                        List<EducBean> educList = JsonUtils.parseList(enity.entry, EducBean.class);
                        if (educList != null && educList.size() > 0) {
                            for (EducBean bean : educList) {
                                SchoolBean school = new SchoolBean();
                                school.setId(bean.getId());
                                school.setName(bean.getSchoolName());
                                school.setNameCode(bean.getSchool());
                                school.setMajor(bean.getMajorName());
                                school.setMajorCode(bean.getMajor());
                                school.setEducation(bean.getEducationName());
                                school.setEducationCode(bean.getEducation());
                                school.setStartTime(bean.getStartTime());
                                school.setEndTime(bean.getEndTime());
                                schoolList.add(school);
                            }
                            adapter.setSchools(schoolList);
                        }
                    } else if (type == 2) {
                        List<WorkBean> workList = JsonUtils.parseList(enity.entry, WorkBean.class);
                        if (workList != null && workList.size() > 0) {
                            for (WorkBean bean : workList) {
                                SchoolBean school = new SchoolBean();
                                school.setId(bean.getId());
                                school.setName(bean.getCompanyName());
                                school.setRole(bean.getPosition());
                                school.setStartTime(bean.getStartTime());
                                school.setEndTime(bean.getEndTime());
                                schoolList.add(school);
                            }
                            adapter.setSchools(schoolList);
                        }
                    } else if (type == 3) {
                        List<FamilyBean> familyList = JsonUtils.parseList(enity.entry, FamilyBean.class);
                        if (familyList != null && familyList.size() > 0) {
                            for (FamilyBean bean : familyList) {
                                SchoolBean school = new SchoolBean();
                                school.setId(bean.getId());
                                school.setName(bean.getName());
                                school.setRole(bean.getRelationName());
                                school.setRoleCode(bean.getRelation());
                                school.setSex(bean.getGenderName());
                                school.setSexCode(bean.getGender());
                                school.setAge(bean.getAge());
                                school.setNumber(bean.getPhone());
                                school.setUnit(bean.getEmployer());
                                schoolList.add(school);
                            }
                            adapter.setSchools(schoolList);
                        }
                    }
                    // Runs even when the parsed list was empty or null and the inner call was
                    // skipped, so the adapter still sees the cleared list.
                    adapter.setSchools(schoolList);
                    if (schoolList != null && schoolList.size() != 0) {
                        titleBar.setRightVisible(true);
                    } else {
                        titleBar.setRightVisible(false);
                    }
                } else {
                    if (enity != null) {
                        ToastUtils.showShortToast("" + enity.message);
                    }
                }
            }
        });
    }

    /**
     * Selects the editor screen by type, with any value other than 1 or 2 going to the family
     * editor. On add, school is null and no "data" extra is sent.
     */
    private void openEditor(SchoolBean school) {
        Intent intent;
        if (type == 1) {
            intent = new Intent(mContext, AddEduBackgroundActivity.class);
        } else if (type == 2) {
            intent = new Intent(mContext, AddWorkExperienceActivity.class);
        } else {
            intent = new Intent(mContext, AddFamilyBackgroundActivity.class);
        }
        intent.putExtra("isAdd", addMode);
        if (school != null) {
            intent.putExtra("data", school);
        }
        // onActivityResult does not check requestCode, so it treats every OK result as coming from
        // this editor.
        startActivityForResult(intent, 11);
    }

}
