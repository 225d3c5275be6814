/*
 * Hub screen for the staff entry form: five rows each open a sub-screen. Three of them open
 * EduBackgroundActivity with type 1, 2 or 3. The basic-info row uses request code 312; the
 * BasicInfoBean returned from it is stored and sent back on the next visit. The title bar's right
 * button opens PreviewActivity.
 */
package com.nf.android.eoa.ui.business.entrytable;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.nf.android.common.base.ImmersiveBaseActivity;
import com.nf.android.eoa.R;
import com.nf.android.eoa.protocol.response.BasicInfoBean;

public class EntryFormMainActivity extends ImmersiveBaseActivity implements View.OnClickListener {

    @BindView(R.id.ll_engry_form_basic_infom)
    LinearLayout llBasic;
    @BindView(R.id.ll_engry_form_educ_backgroud)
    LinearLayout llEduc;
    @BindView(R.id.ll_engry_form_work_experience)
    LinearLayout llWork;
    @BindView(R.id.ll_engry_form_family_backgroud)
    LinearLayout llFamily;
    @BindView(R.id.ll_engry_form_hobby)
    LinearLayout llHobbies;
    /**
     * Holds the last BasicInfoBean returned with request code 312, or null before the first
     * successful return.
     */
    private BasicInfoBean basicInfo;

    @Override
    protected int getLayout() {
        return R.layout.activity_entry_form_main;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        llBasic.setOnClickListener(this);
        llEduc.setOnClickListener(this);
        llWork.setOnClickListener(this);
        llFamily.setOnClickListener(this);
        llHobbies.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // Only results for 312 are read; every other row starts with request code 0, so their
            // results are ignored.
            if (requestCode == 312){
                basicInfo = (BasicInfoBean) data.getSerializableExtra("basic_info");
            }
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        // Stays 0 for every row except basic info.
        int requestCode = 0;
        switch (v.getId()) {
            case R.id.ll_engry_form_basic_infom:
                intent = new Intent(mContext,BasicInformationActivity.class);
                // Sends back the bean from the last successful return, under the same "basic_info"
                // key used to read it.
                if (basicInfo != null) {
                    intent.putExtra("basic_info",basicInfo);
                }
                requestCode = 312;
                break;
            case R.id.ll_engry_form_educ_backgroud:
                intent = new Intent(mContext,EduBackgroundActivity.class);
                intent.putExtra("type",1);
                break;
            case R.id.ll_engry_form_family_backgroud:
                intent = new Intent(mContext,EduBackgroundActivity.class);
                intent.putExtra("type",3);
                break;
            case R.id.ll_engry_form_hobby:
                intent = new Intent(mContext,AddHobbiesActivity.class);
                break;
            case R.id.ll_engry_form_work_experience:
                intent = new Intent(mContext,EduBackgroundActivity.class);
                intent.putExtra("type",2);
                break;
        }
        // A click from a view whose id matches no case leaves intent null, and nothing is started.
        if (intent != null) {
            startActivityForResult(intent,requestCode);
        }
    }

    @Override
    protected void setTitleBar() {
        titleBar.setTitleTextColor(Color.WHITE)
                .setTitle(getString(R.string.title_staff_entry))
                .setRightText("预览")
                .setRightVisible(true)
                .setRightTextColor(Color.WHITE)
                .setRightClickListener(v -> startActivity(new Intent(mContext, PreviewActivity.class)));
    }
}
