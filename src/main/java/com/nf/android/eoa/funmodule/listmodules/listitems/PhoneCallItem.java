/*
 * Shows a labelled phone number with optional call and copy buttons. bindView wires both buttons
 * to read the number back from the content text view, then shows each button according to a bit in
 * actionFlags. Calling goes through a confirmation dialog, then a CALL_PHONE permission request,
 * and dials only when the permission is granted.
 */
package com.nf.android.eoa.funmodule.listmodules.listitems;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nf.android.common.listmodule.listitems.AbsListItem;
import com.nf.android.eoa.R;
import com.nf.android.eoa.utils.DialogUtils;
import com.nf.android.eoa.utils.PermissionUtils;
import com.nf.android.eoa.utils.PhoneUtils;

public class PhoneCallItem extends AbsListItem {
    private String phoneNumber;
    /**
     * Bit 0x01 shows the call button and bit 0x10 the copy button; e.g. 0x11 shows both, 0x10 only
     * copy, and 0 neither.
     */
    private byte actionFlags = 0;

    //拨打电话
    public PhoneCallItem(Context context, String title, String content, byte actionFlags) {
        super(context, title);
        this.phoneNumber = content;
        this.actionFlags = actionFlags;
    }

    @Override
    public View createView(int pos, ViewGroup parent) {
        View mPhoneView = LayoutInflater.from(context).inflate(R.layout.eoa_item_phone, null);
        bindView(mPhoneView, pos, parent);
        return mPhoneView;
    }


    @Override
    public void bindView(View convertView, int position, ViewGroup parent) {
        super.bindView(convertView, position, parent);
        TextView titleTv = (TextView) convertView.findViewById(R.id.name);
        TextView contentTv = (TextView) convertView.findViewById(com.baidu.ocr.ui.R.id.content);
        ImageView ivCall = (ImageView) convertView.findViewById(R.id.iv_call);
        ivCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.showConfirmDialog(context, "确定拨打?", "取消", "确定", new DialogUtils.InputConfirmListener() {
                    @Override
                    public void onClick(Dialog dialog, View view, String inputText) {
                        if (view.getId() == R.id.exit_submit) {
                            // Only a tap on the view with id exit_submit goes on to the permission
                            // request; the context must be an Activity here, or the cast throws
                            // ClassCastException.
                            PermissionUtils.requestPermission(((Activity) context), Manifest.permission.CALL_PHONE,
                                    "拨打电话权限", new PermissionUtils.PermissionCallback() {
                                        @Override
                                        public void onPermissionGranted(boolean isGranted) {
                                            if (isGranted) {
                                                // The number is read from the text view at tap time,
                                                // which bindView filled from phoneNumber.
                                                PhoneUtils.callPhone(context, contentTv.getText().toString());
                                            }
                                        }
                                    });
                        }
                        // Runs for either button, so the dialog closes whether or not the user
                        // goes ahead.
                        dialog.dismiss();
                    }
                });
            }
        });

        ImageView ivCopy = (ImageView) convertView.findViewById(R.id.iv_copy);
        ivCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhoneUtils.copyText(context, contentTv.getText().toString());

            }
        });

        ivCall.setVisibility((actionFlags & 1) == 1 ? View.VISIBLE : View.GONE);
        ivCopy.setVisibility((actionFlags & 0x10) == 0x10 ? View.VISIBLE : View.GONE);
        titleTv.setText(key);
        contentTv.setText(phoneNumber);
    }

    @Override
    public boolean isEnabled() {
        return false;
    }
}
