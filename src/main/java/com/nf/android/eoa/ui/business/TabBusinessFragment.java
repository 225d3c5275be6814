/*
 * Builds the business tab's grid of service entries and opens the matching screen when an entry is
 * tapped. onCreate reads the user type and fills items, and that same list backs both the grid
 * adapter and the click lookup, so grid positions map one-to-one onto items. onViewCreated binds
 * the adapter and registers this fragment as click listener. onItemClick turns the tapped entry's
 * idName into a view id and switches on it to choose the target activity.
 */
package com.nf.android.eoa.ui.business;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.nf.android.eoa.R;
import com.nf.android.eoa.adapter.BusinessGridAdapter;
import com.nf.android.eoa.protocol.response.UserInfoBean;
import com.nf.android.eoa.ui.BaseFragment;
import com.nf.android.eoa.ui.business.entrytable.EntryFormMainActivity;
import com.nf.android.eoa.ui.business.fund.ProvidentFundActivity;
import com.nf.android.eoa.ui.business.household.HouseHoldActivity;
import com.nf.android.eoa.ui.business.prove.ProveMainActivity;
import com.nf.android.eoa.ui.business.repobutioninsurance.RepobutionInsuranceActivity;
import com.nf.android.eoa.ui.business.transfer.ApplyTransferActivity;
import com.nf.android.eoa.ui.business.transfer.TransferActivity;
import com.nf.android.eoa.ui.common.model.BusinessItem;
import com.nf.android.eoa.ui.setting.HelpActivity;
import com.nf.android.eoa.utils.ResourceIdResolver;

import java.util.ArrayList;
import java.util.List;

import roboguice.inject.InjectView;

public class TabBusinessFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    @InjectView(R.id.work_listview)
    private GridView workListView;

    private BusinessGridAdapter adapter;

    /**
     * Filled once per fragment instance in onCreate; the adapter holds this same list, so its
     * order is the grid order.
     */
    private List<BusinessItem> items = new ArrayList<BusinessItem>();

    private String userType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userType = UserInfoBean.getInstance().getUser_type();
        populateItems();
    }

    private void populateItems() {
        // User type "4" gets a reduced set of three entries; every other value, including null,
        // gets all eight. The graduate, talent-import and certificate entries appear in both sets.
        if ("4".equals(userType)) {
            items.add(new BusinessItem("应届毕业生", R.drawable.icon_graduate, "graduate"));
            items.add(new BusinessItem("人才引进", R.drawable.icon_elsewhere_transfer,
                    "elsewhere_transfer"));
            items.add(new BusinessItem("证明开具", R.drawable.icon_issue_certificate, "issue_certificate"));
        } else {
            items.add(new BusinessItem("应届毕业生", R.drawable.icon_graduate, "graduate"));
            items.add(new BusinessItem("公积金", R.drawable.icon_housing_fund, "housing_fund"));
            items.add(new BusinessItem("调档函", R.drawable.icon_archive_transfer, "archive_transfer"));
            items.add(new BusinessItem("生育保险", R.drawable.icon_repobution_insurance,
                    "repobution_insurance"));
            items.add(new BusinessItem("人才引进", R.drawable.icon_elsewhere_transfer,
                    "elsewhere_transfer"));
            items.add(new BusinessItem("异地社保转入", R.drawable.icon_apply_insurance, "apply_insurance"));
            items.add(new BusinessItem("证明开具", R.drawable.icon_issue_certificate, "issue_certificate"));
            items.add(new BusinessItem("员工登记", R.drawable.icon_employee_register, "employee_register"));
        }
        // Built in onCreate so it already exists when onViewCreated binds it to the grid.
        adapter = new BusinessGridAdapter(getActivity(), items);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tab_work_fragment, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        workListView.setAdapter(adapter);
        workListView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes items directly. For user type "4", position 1 gives
        // "elsewhere_transfer", which opens HelpActivity with type APPLY_WANGJIE; for other users,
        // position 1 is the housing fund entry.
        String url = items.get(position).idName;
        Intent intent = null;
        // The idName string is resolved to a resource id so that the R.id constants can serve as
        // case labels.
        switch (ResourceIdResolver.getResourceId(url, 3)) {
            case R.id.graduate:
                // Graduate and talent-import both open HelpActivity and are told apart only by the
                // "type" extra.
                intent = new Intent(getActivity(), HelpActivity.class);
                intent.putExtra("type", "APPLY_YINGJIE");
                break;
            case R.id.employee_register:
                intent = new Intent(getActivity(), EntryFormMainActivity.class);
                break;
            case R.id.elsewhere_transfer: // 人才引进
                intent = new Intent(getActivity(), HelpActivity.class);
                intent.putExtra("type", "APPLY_WANGJIE");
                break;
            case R.id.issue_certificate:
                intent = new Intent(getActivity(), ProveMainActivity.class);
                break;
            case R.id.housing_fund: // 公积金
                intent = new Intent(getActivity(), ProvidentFundActivity.class);
                break;
            case R.id.archive_transfer: // 调档函
                intent = new Intent(getActivity(), TransferActivity.class);
                break;
            case R.id.repobution_insurance: // 生育保险
                intent = new Intent(getActivity(), RepobutionInsuranceActivity.class);
                break;
            case R.id.apply_insurance: // 异地社保转入
                intent = new Intent(getActivity(), ApplyTransferActivity.class);
                break;
            case R.id.household_relavent:
                intent = new Intent(getActivity(), HouseHoldActivity.class);
            default:
                break;
        }
        // An id that matches no case leaves intent null, so the tap does nothing.
        if (intent != null) {
            getActivity().startActivity(intent);
        }
    }
}
