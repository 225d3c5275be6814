/*
 * Shows the company name and a barcode that encodes it together with the company id. The barcode
 * is drawn once the window gains focus, because the layout's measured width is known only after
 * layout.
 */
package com.nf.android.eoa.ui.setting;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.barcode.BarcodeUtils;
import com.nf.android.eoa.R;
import com.nf.android.eoa.protocol.response.UserInfoBean;
import com.nf.android.eoa.ui.BaseActivity;

import roboguice.inject.InjectView;

public class CompanyCardActivity extends BaseActivity {
    @InjectView(R.id.company_name)
    private TextView companyNameView;

    @InjectView(R.id.card)
    private ImageView cardView;

    @InjectView(R.id.card_layout)
    private LinearLayout cardLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_card);

        setTitle(getString(R.string.company_card));
        companyNameView.setText(UserInfoBean.getInstance().getCompany_name());
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        if (hasFocus) {
            // Subtracts the left padding on both sides, e.g. a measured width of 720 px with 24 px
            // padding gives 672 px. The encoded content is name#id.
            int width = cardLayout.getMeasuredWidth() - cardLayout.getPaddingLeft() * 2;
            BarcodeUtils.showBarcode(UserInfoBean.getInstance().getCompany_name() + "#"
                    + UserInfoBean.getInstance().getCompany_id(), cardView,
                    width);
        }
    }
}
