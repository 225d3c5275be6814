/*
 * Lets the user choose between the default server configuration and a custom pair of values, a
 * server address and a resource server URL, kept in preferences. The list shows a picker, two
 * input items and a save button. The preference "server_address_config_type" (0 for default, 1 for
 * custom) sets the initial state. The picker dialog switches the inputs between masked read-only
 * text and editable stored values. Saving default writes only type 0 and leaves any custom values
 * in preferences. Saving custom validates and writes both values plus type 1, and both save paths
 * close the screen.
 */
package com.nf.android.eoa.ui;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;

import com.nf.android.common.base.ImmersiveBaseActivity;
import com.nf.android.common.listmodule.ListModuleAdapter;
import com.nf.android.common.listmodule.listitems.AbsEditItem;
import com.nf.android.common.listmodule.listitems.AbsListItem;
import com.nf.android.common.listmodule.listitems.DividerItem;
import com.nf.android.common.listmodule.listitems.InputItem;
import com.nf.android.common.listmodule.listitems.PickItem;
import com.nf.android.common.listmodule.listitems.SubmitButtonItem;
import com.nf.android.eoa.R;
import com.nf.android.eoa.utils.DialogUtils;
import com.nf.android.eoa.utils.PrefsUtil;
import com.nf.android.eoa.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class ServerIPConfigActivity extends ImmersiveBaseActivity implements AdapterView.OnItemClickListener {

    @BindView(R.id.list_view)
    ListView listView;
    List<AbsListItem> items;
    ListModuleAdapter adapter;
    /**
     * Index 0 and 1 line up with the stored config type and with the position handed to
     * onItemSelect.
     */
    private String[] configTypes = new String[]{"默认配置", "自定义配置"};
    AbsEditItem configTypeItem;
    InputItem ipItem;
    InputItem h5UrlItem;
    AbsListItem saveItem;
    private Dialog dialog;

    @Override
    public void initView(Bundle savedInstanceState) {
        configTypeItem = new PickItem(getActivity(), "配置选择", false, "");
        ipItem = new InputItem(getActivity(), "服务器地址", false, "请输入服务器地址");
        h5UrlItem = new InputItem(getActivity(), "资源服务器url", false, "请输入资源服务器url");
        saveItem = new SubmitButtonItem(getActivity(), "保存");
        saveItem.setClickListenerForIds(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The choice is compared by display text, so the value on configTypeItem must
                // match a configTypes entry exactly.
                if(configTypeItem.getValue().equals(configTypes[0])) {
                    PrefsUtil.putInt("server_address_config_type", 0);
                    ToastUtils.showShortToast("服务器地址设置成功");
                    ServerIPConfigActivity.this.finish();
                }else {
                    if(TextUtils.isEmpty(ipItem.getValue())) {
                        ToastUtils.showShortToast(ipItem.getKey() + "不能为空");
                        return;
                    } else if(TextUtils.isEmpty(h5UrlItem.getValue())) {
                        ToastUtils.showShortToast(h5UrlItem.getKey() + "不能为空");
                        return;
                    } else if((!ipItem.getValue().startsWith("http://") && !ipItem.getValue().startsWith("https://") ) ||
                            (!h5UrlItem.getValue().startsWith("http://") && !h5UrlItem.getValue().startsWith("https://"))) {
                        ToastUtils.showShortToast("服务器地址格式错误");
                        return;
                    }
                    // The custom values are written only after all three checks pass, so a
                    // rejected save leaves the stored values untouched.
                    PrefsUtil.putString("user_custom_ip", ipItem.getValue());
                    PrefsUtil.putString("user_custom_h5url", h5UrlItem.getValue());
                    PrefsUtil.putInt("server_address_config_type", 1);
                    ToastUtils.showShortToast("服务器地址设置成功");
                    ServerIPConfigActivity.this.finish();
                }
            }
        }, new int[]{R.id.bottom_submit});
        // A missing preference reads as 0, so a first visit opens in default mode.
        int configType = PrefsUtil.getInt("server_address_config_type", 0);
        if(configType == 1) {
            String ip = PrefsUtil.getString("user_custom_ip", "");
            setItemValue(ipItem, ip);
            String h5Url = PrefsUtil.getString("user_custom_h5url", "");
            setItemValue(h5UrlItem, h5Url);
            ipItem.setEnabled(true);
            h5UrlItem.setEnabled(true);
            configTypeItem.setValue(configTypes[1]);
        }else {
            // the default servers are shown masked
            ipItem.setValue("************");
            h5UrlItem.setValue("************");
            ipItem.setEnabled(false);
            h5UrlItem.setEnabled(false);
            configTypeItem.setValue(configTypes[0]);
        }

        items = new ArrayList<>();
        // onItemClick finds the picker by identity rather than by position, so the order of this
        // list does not affect it.
        items.add(new DividerItem(getActivity(), 13, false));
        items.add(configTypeItem);
        items.add(ipItem);
        items.add(h5UrlItem);
        items.add(new DividerItem(getActivity(), 20, false));
        items.add(saveItem);

        adapter = new ListModuleAdapter(getActivity(), items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setBackgroundColor(getResources().getColor(R.color.list_background_color));
    }

    @Override
    protected void setTitleBar() {
        titleBar.setTitle(getString(R.string.server_address_config)).setTitleColor(Color.WHITE);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_server_address_config;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (adapter.getItem(position) == configTypeItem) {
            // The dialog is built on the first click and reshown afterwards, so the listener
            // created here handles every later choice.
            if (dialog != null) {
                dialog.show();
            } else {
                dialog = DialogUtils.showSelectDialog(getActivity(), "配置选择",
                configTypes, new DialogUtils.ItemSelectListener() {
                    @Override
                    public void onItemSelect(Dialog alertDialog, String value, int position) {
                        configTypeItem.setValue(value);
                        // Switching back to custom reloads the stored values, so text typed before
                        // switching to default and back again is replaced by what preferences
                        // hold.
                        if(position == 0) {
                            ipItem.setValue("************");
                            h5UrlItem.setValue("************");
                            ipItem.setEnabled(false);
                            h5UrlItem.setEnabled(false);
                        }else if(position == 1) {
                            ipItem.setEnabled(true);
                            h5UrlItem.setEnabled(true);
                            String ip = PrefsUtil.getString("user_custom_ip", "");
                            setItemValue(ipItem, ip);
                            String h5Url = PrefsUtil.getString("user_custom_h5url", "");
                            setItemValue(h5UrlItem, h5Url);
                        }
                        alertDialog.dismiss();
                        // The list is refreshed so the new values and enabled states are redrawn.
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        }
    }

    /**
     * An empty or null stored value clears the field instead of setting it, which also removes the
     * masked text when switching to custom.
     */
    private void setItemValue(InputItem item, String value) {
        if(TextUtils.isEmpty(value)) {
            item.clearText();
        }else {
            item.setValue(value);
        }
    }

}
