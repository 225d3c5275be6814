/*
 * Hosts two customer lists under one title bar, a private list and a shared list, each stored in
 * the fragment manager under its title from customer_type. The title dropdown swaps them by
 * detaching the current fragment and attaching the other, creating the shared list on first use,
 * while customerTypeIndex and currentFragment record which one is showing. Activity results are
 * forwarded to currentFragment, and users without the customer permission get a toast and no list.
 */
package com.nf.android.eoa.ui.customer;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindArray;

import com.nf.android.eoa.R;
import com.nf.android.common.base.ImmersiveBaseActivity;
import com.nf.android.eoa.protocol.response.UserInfoBean;
import com.nf.android.eoa.utils.ToastUtils;

public class CustomerListActivity extends ImmersiveBaseActivity {
    /**
     * Filled by the generated binding; index 0 is the private list title and index 1 the shared
     * list title, and both double as fragment tags.
     */
    @BindArray(R.array.customer_type)
    String[] customerType;
    /**
     * Always 0 or 1; picks the title shown and the tag of the visible fragment.
     */
    public int customerTypeIndex = 0;

    private Fragment currentFragment;


    @Override
    protected int getLayout() {
        return R.layout.fragment_customer_list;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Returning here adds no fragment, so currentFragment stays null and later type switches
        // do nothing.
        if (!UserInfoBean.getInstance().isAuthority("/termial/office/customer")) {
            ToastUtils.showLongToast("无权限查看客户数据");
            return;
        }
        // After recreation the fragment manager has already restored its fragments: a shared list
        // that is still attached wins, otherwise the private one is taken by tag. A new fragment
        // is added only when neither is found, so restores never stack duplicates.
        if (savedInstanceState != null) {
            Fragment restored = getSupportFragmentManager().findFragmentByTag(customerType[1]);
            if (restored != null && !restored.isDetached()) {
                customerTypeIndex = 1;
                currentFragment = restored;
                if (titleBar != null) {
                    titleBar.setMainTitle(customerType[customerTypeIndex]);
                }
            } else {
                currentFragment = getSupportFragmentManager().findFragmentByTag(customerType[0]);
            }
            if (currentFragment != null) {
                return;
            }
        }
        // A fresh start always has index 0, so the private list is added under tag
        // customerType[0].
        FragmentTransaction mFragmentTransaction = getSupportFragmentManager().beginTransaction();
        currentFragment = new MyCustomerSwapFragment();
        mFragmentTransaction.add(com.baidu.ocr.ui.R.id.content, currentFragment, customerType[customerTypeIndex]);
        mFragmentTransaction.commit();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results of screens a fragment started (the share picker) go to that fragment.
        super.onActivityResult(requestCode, resultCode, data);
        if(currentFragment!=null){
            currentFragment.onActivityResult(requestCode,resultCode,data);
        }
    }

    @Override
    protected void setTitleBar() {
        // setCompoundDrawables uses the drawable's existing bounds, so they are set from its
        // minimum size first.
        titleBar.setMainTitleColor(Color.WHITE).setMainTitle(customerType[customerTypeIndex]);
        TextView titleView = titleBar.getMainTitleView();
        Drawable rDrawable = getResources().getDrawable(R.mipmap.titlebar_down);
        rDrawable.setBounds(0, 0, rDrawable.getMinimumWidth(),
                rDrawable.getMinimumHeight());
        titleView.setCompoundDrawables(null, null, rDrawable, null);
        titleBar.setMainTitleClickListener(v -> showTypePopup());
        if (UserInfoBean.getInstance().isAuthority("/termial/office/customer/save")) {
            titleBar.setRightTitleVisible(true).setRightTitleDrawable(R.mipmap.add)
                    .setRightTitleClickListener(v -> startActivityForResult(new Intent(this, AddCustomerActivity.class), 101));
        }
    }


    /**
     * Builds a new popup on each tap, 160 scaled pixels wide and centered under the title. With
     * scaledDensity 3 the popup is 480 px wide, and a 400-px title gives an x offset of (400 -
     * 480) * 0.5 = -40.
     */
    private void showTypePopup() {
        View typePopContent;
        final TextView privateCus, sharedCus;
        final PopupWindow typePopup;
        typePopContent = LayoutInflater.from(this).inflate(R.layout.popup_menu_customer_type, null);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        typePopup = new PopupWindow(typePopContent, (int) (160 * dm.scaledDensity), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        typePopup.setBackgroundDrawable(new BitmapDrawable());
        TextView t = getTitleView();
        typePopup.showAsDropDown(t, (int) ((getTitleView().getWidth() - typePopup.getWidth()) * 0.5), 0);

        privateCus = (TextView) typePopContent.findViewById(R.id.tv_my_customer);
        sharedCus = (TextView) typePopContent.findViewById(R.id.tv_my_customer_shared);
        privateCus.setText(customerType[0]);
        sharedCus.setText(customerType[1]);

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                typePopup.dismiss();
                // Picking the type already shown only closes the popup.
                if (customerType[customerTypeIndex].equals(((TextView) v).getText())) {
                    return;
                }
                if (currentFragment == null) {
                    return;
                }
                FragmentManager mFragmentManager = getSupportFragmentManager();
                // The other type's fragment is looked up before the index flips, since the tag is
                // chosen from the old index.
                Fragment to = mFragmentManager.findFragmentByTag(customerType[customerTypeIndex == 0 ? 1 : 0]);
                customerTypeIndex = customerTypeIndex == 0 ? 1 : 0;
                titleBar.setMainTitle(customerType[customerTypeIndex]);
                FragmentTransaction mFragmentTransaction = getSupportFragmentManager().beginTransaction();
                mFragmentTransaction.detach(currentFragment);
                currentFragment = to;
                // 共享客户列表首次切换时才创建
                if (to == null && customerTypeIndex == 1) {
                    to = new SharerListFragment();
                    currentFragment = to;
                    mFragmentTransaction.add(com.baidu.ocr.ui.R.id.content, to, customerType[customerTypeIndex]);
                }


                // Attach covers both a fragment detached by an earlier switch and one just added
                // in this transaction.
                mFragmentTransaction.attach(currentFragment).commit();

            }
        };
        privateCus.setOnClickListener(onClickListener);
        sharedCus.setOnClickListener(onClickListener);
    }
}
