/*
 * A result screen configured entirely through intent extras: the title bar text, the icon, the tip
 * and description texts, the top button's label, and whether each of the two buttons shows. The
 * back key and the top button share one exit. If the screen was launched with isFrom_sendEmail, it
 * posts FilterEntry(22) on the EventBus and closes; otherwise it brings MainActivity forward with
 * CLEAR_TOP. The other button opens ViewContractActivity. The views are injected through @BindView
 * by the binding class that follows.
 */
package com.nf.android.eoa.ui.business.elsignature;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.nf.android.common.base.ImmersiveBaseActivity;
import com.nf.android.eoa.R;
import com.nf.android.eoa.event.FilterEntry;
import com.nf.android.eoa.protocol.response.BusinessEndBean;
import com.nf.android.eoa.ui.main.MainActivity;

import org.greenrobot.eventbus.EventBus;

public class ElSignatureDoneDetailActivity extends ImmersiveBaseActivity {
    private int iconResId;
    private String titleString;
    private String topTipsString;
    private String descString;
    private String topBtnString;
    private boolean showTopBtn;
    private boolean showBottomBtn;

    private boolean fromSendEmail;

    private BusinessEndBean businessEndBean;

    @BindView(R.id.top_icon)
    ImageView topIcon;
    @BindView(R.id.finish)
    Button finish;
    @BindView(R.id.look_form)
    Button lookForm;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_tips)
    TextView tvTips;

    @Override
    protected void initIntent(Intent intent) {
        super.initIntent(intent);
        businessEndBean = (BusinessEndBean) intent.getSerializableExtra("businessEndBean");
        // Defaults to 0 when the extra is absent, and setBackgroundResource(0) then clears the
        // icon's background.
        iconResId=intent.getIntExtra("iconResId",0);
        titleString=intent.getStringExtra("titleString");
        topTipsString=intent.getStringExtra("topTipsString");
        descString=intent.getStringExtra("descString");
        topBtnString=intent.getStringExtra("topBtnString");
        showBottomBtn=intent.getBooleanExtra("showBottomBtn",false);
        showTopBtn=intent.getBooleanExtra("showTopBtn",false);

        fromSendEmail=intent.getBooleanExtra("isFrom_sendEmail",false);

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // INVISIBLE rather than GONE, so a hidden button keeps its space and the layout does not
        // shift.
        lookForm.setVisibility(showBottomBtn?View.VISIBLE:View.INVISIBLE);
        finish.setVisibility(showTopBtn?View.VISIBLE:View.INVISIBLE);
        topIcon.setBackgroundResource(iconResId);
        // A missing topBtnString leaves the button's text empty.
        finish.setText(topBtnString);

        // The title bar shows titleString, while the large heading shows topTipsString.
        tvTitle.setText(topTipsString);
        tvTips.setText(descString);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_el_signature_done_detail;
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called. In the else branch this activity is not finished
        // directly; it is closed only because CLEAR_TOP removes the activities above an existing
        // MainActivity.
        if (fromSendEmail){
            // Posted before finish so that subscribers get the event while this screen is still
            // closing.
            EventBus.getDefault().post(new FilterEntry(22));
            finish();
        }else{
            Intent intent = new Intent(getActivity(), MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    @OnClick({R.id.finish, R.id.look_form})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.finish:
                // Repeats the back-key logic above, so the two branches must be changed together.
                if (fromSendEmail){
                    EventBus.getDefault().post(new FilterEntry(22));
                    finish();
                }else{
                    Intent intent = new Intent(getActivity(), MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
                break;
            case R.id.look_form:
                //查看合同
                startActivity(new Intent(getActivity(),ViewContractActivity.class));
                break;
        }
    }

    @Override
    protected void setTitleBar() {
        titleBar.setTitle(titleString).setTitleColor(Color.WHITE);
    }
}
