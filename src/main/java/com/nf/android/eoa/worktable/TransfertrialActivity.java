/*
 * Screen that hands an approval item to another reviewer: the item's type and id come from the
 * launching intent. The screen builds a list with a reviewer row, an opinion field and a submit
 * button, and posts the transfer to the server. Tapping the reviewer row opens a single-select
 * contact picker, but only while no reviewer is chosen, so the row holds at most one member.
 * Submit sends that member's user_id with the opinion. On a successful reply the screen sets
 * RESULT_OK and closes.
 */
package com.nf.android.eoa.worktable;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.nf.android.common.avoidonresult.ActivityResultHelper;
import com.nf.android.common.listmodule.listitems.AbsListItem;
import com.nf.android.common.listmodule.listitems.DividerItem;
import com.nf.android.common.listmodule.listitems.EditTextItem;
import com.nf.android.common.listmodule.listitems.SubmitButtonItem;
import com.nf.android.eoa.R;
import com.nf.android.eoa.funmodule.listmodules.listitems.DepMemberListItem;
import com.nf.android.eoa.network.BaseCallback;
import com.nf.android.eoa.network.EoaApi;
import com.nf.android.eoa.network.RequestManager;
import com.nf.android.eoa.protocol.response.BaseRespone;
import com.nf.android.eoa.ui.ListViewBaseActivity;
import com.nf.android.eoa.ui.contactnew.ContactPickActivity;
import com.nf.android.eoa.ui.contactnew.DepMember;
import com.nf.android.eoa.utils.ToastUtils;

import retrofit2.Call;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

public class TransfertrialActivity extends ListViewBaseActivity{
    private int dataType;
    private String dataId;
    private DepMemberListItem approverItem;//转审人
    private EditTextItem opinionItem;    //填写意见

    @Override
    protected void initIntent(Intent intent) {
        super.initIntent(intent);
        // A missing extra defaults to 0. dataType and dataId are passed through unchanged to the
        // transfer request.
        dataType = intent.getIntExtra("dataType",0);
        dataId = intent.getStringExtra("dataId");
        ArrayList approvals = (ArrayList) intent.getSerializableExtra("approvals");
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        listView.setBackgroundColor(getResources().getColor(R.color.task_bg));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AbsListItem item = items.get(position);
        // Identity comparison, so only the reviewer row reacts to taps; dividers, the opinion
        // field and the button are ignored here.
        if(item==approverItem){
            // With a reviewer already chosen the picker is not opened again, which keeps the row
            // at one member.
            if(approverItem.getMembers().size()>0){
                ToastUtils.showShortToast("只能选择1人");
            }else {
                // The picker's result arrives in the callback passed to startForResult below.
                ActivityResultHelper helper = new ActivityResultHelper(getActivity());
                Intent intent = new Intent(getActivity(), ContactPickActivity.class);
                intent.putExtra("isSingleMode", true);
                helper.startForResult(intent, new ActivityResultHelper.ActivityResultCallback() {
                    @Override
                    public void onActivityResult(int requestCode, int resultCode, Intent data) {
                        if (resultCode == RESULT_OK) {
                            // Only element 0 of the returned member array is used, matching the
                            // single mode requested above.
                            DepMember mem = ((DepMember[]) data.getSerializableExtra("depMembersArrays"))[0];
                            approverItem.addMember(mem);
                            // Redraws the list so the reviewer row shows the member just added.
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
            }

        }
    }

    @Override
    public List<AbsListItem> loadItems() {
        List<AbsListItem> retList = new ArrayList<>();
        // Kept in fields because onItemClick and the submit handler compare against and read these
        // exact instances.
        approverItem = new DepMemberListItem(this, "转审人", true,true);
        opinionItem = new EditTextItem(this, "填写意见", false, "请输入");

        retList.add(new DividerItem(this, 13));
        retList.add(approverItem);
        retList.add(new DividerItem(this, 13));
        retList.add(opinionItem);
        retList.add( new DividerItem(this, 16, false));
        SubmitButtonItem submitItem = new SubmitButtonItem(this, "提交");
        // The click listener is bound to the view with id bottom_submit inside the submit item.
        submitItem.setClickListenerForIds((v)->{
            //提交转审
            List<DepMember> members = approverItem.getMembers();
            // Without a chosen reviewer nothing is sent and a prompt is shown instead.
            if (members != null && members.size() > 0) {
               // Only the first member is sent; the row never holds more than one because
               // onItemClick refuses a second pick.
               submitApproval(dataType,dataId,opinionItem.getValue(),members.get(0).user_id);
            } else {
                ToastUtils.showShortToast("请选择转审人");
            }
        }, new int[]{R.id.bottom_submit});
        retList.add(submitItem);
        return retList;
    }

    //转审
    private void submitApproval(int types, String id,String content,String userIds) {

        RequestManager.Builder builder = new RequestManager.Builder();
        // A loading indicator covers the call, and BaseCallback is given the same requestManager.
        builder.setShowLoading(true);
        RequestManager requestManager = builder.build(getActivity());
        Call<BaseRespone> call = requestManager.createService(EoaApi.class).transferApproval(types, id,content,userIds);
        call.enqueue(new BaseCallback<BaseRespone>(getActivity(), requestManager) {
            @Override
            public void onResponse(Call<BaseRespone> call, Response<BaseRespone> response) {
                // Base handling runs first. Only a non-null body with success set closes the
                // screen; any other reply leaves the user here.
                super.onResponse(call, response);
                BaseRespone data = response.body();
                if (data != null && data.success) {
                    ToastUtils.showLongToast("转审成功");
                    // RESULT_OK tells the launching screen that the transfer went through.
                    setResult(RESULT_OK);
                    finish();
                }
            }
        });

    }
}
