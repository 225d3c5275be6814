/*
 * Builds the business tab as a list of rows. These are a link to submitted business, card groups
 * for payslips, smart employment and continuing education, optional law and teacher-training
 * groups, and a "更多服务" section of appointment services. createItems chooses which rows appear from
 * UserInfoBean flags, permissions and role codes, and it keeps the clickable service rows in
 * fields. onItemClick then compares the tapped adapter item with those fields by identity to pick
 * the activity to start. The group cards start their targets through their own click listeners
 * instead.
 */
package com.nf.android.eoa.ui.business;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.donkingliang.imageselector.utils.DensityUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.nf.android.common.base.RefleshBaseAbsListItemLazyFragment;
import com.nf.android.common.listmodule.listitems.AbsListItem;
import com.nf.android.common.listmodule.listitems.DividerItem;
import com.nf.android.common.listmodule.listitems.PickItem;
import com.nf.android.common.listmodule.listitems.SubTitleItem;
import com.nf.android.common.listmodule.listitems.TwoLineItem;
import com.nf.android.eoa.R;
import com.nf.android.eoa.dsbridge.H5WebViewActivity;
import com.nf.android.eoa.dsbridge.JSAPI;
import com.nf.android.eoa.funmodule.listmodules.listitems.ListGroupItem;
import com.nf.android.eoa.funmodule.listmodules.listitems.RoundImageBackgroundItem;
import com.nf.android.eoa.protocol.request.URLConstant;
import com.nf.android.eoa.protocol.response.UserInfoBean;
import com.nf.android.eoa.ui.business.fund.ProvidentFundActivity;
import com.nf.android.eoa.ui.business.prove.ProveMainActivity;
import com.nf.android.eoa.ui.business.repobutioninsurance.RepobutionInsuranceActivity;
import com.nf.android.eoa.ui.business.transfer.ApplyTransferActivity;
import com.nf.android.eoa.ui.business.transfer.TransferActivity;
import com.nf.android.eoa.ui.mine.SalaryQueryGuideActivity;
import com.nf.android.eoa.ui.password.SecondPasswordGate;
import com.nf.android.eoa.ui.setting.HelpActivity;
import com.nf.android.eoa.ui.studenttrain.StudentTrainActivity;

import java.util.ArrayList;
import java.util.List;

public class TabBusinessFragmentNew extends RefleshBaseAbsListItemLazyFragment implements AdapterView.OnItemClickListener {
    /**
     * Row references are kept so onItemClick can match taps by identity. createItems replaces them
     * on every call, so only rows from the latest list match.
     */
    PickItem submittedItem;
    TwoLineItem providentFundItem;
    TwoLineItem transferItem;
    TwoLineItem insuranceItem;
    TwoLineItem transferApplyItem;
    TwoLineItem proveItem;
    TwoLineItem graduateHukouItem;
    TwoLineItem experiencedHukouItem;


    @Override
    public List<? extends AbsListItem> createItems() {
        List<AbsListItem> displayItems = new ArrayList<>();
        // This row is always the first item in the list; onItemClick opens DoneBusinessActvity for
        // it.
        submittedItem = new PickItem(getActivity(), "已提交业务", false, "");
        displayItems.add(submittedItem);
        displayItems.add(new DividerItem(getActivity(), 13, false));

        //工资条
        List<AbsListItem> workset = new ArrayList<>();
        RoundImageBackgroundItem imageBackgroundItem = new RoundImageBackgroundItem(getActivity());
        imageBackgroundItem.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Payslips need both the yearly and the monthly salary permission; otherwise a
                // toast is shown and nothing opens.
                if (UserInfoBean.getInstance().isAuthority(URLConstant.FIND_SALARY_YEAR) && UserInfoBean.getInstance().isAuthority(URLConstant.FIND_SALARY_MONTH)) {
                    // The salary guide is not started directly. Its canonical class name is handed
                    // to SecondPasswordGate.launchWithVerify.
                    SecondPasswordGate.launchWithVerify(getActivity(), SalaryQueryGuideActivity.class.getCanonicalName());
                } else {
                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.um_current_user_not_be_embeded_in_schedule), Toast.LENGTH_SHORT).show();
                }

            }
        });

        imageBackgroundItem.setImageResId(R.drawable.ic_image1);
        imageBackgroundItem.setTitleText("工资条");
        imageBackgroundItem.setSubtitleText("马上查询");
        // Each group wraps its single card between two dividers built with 15 and is followed in
        // the main list by a divider built with 13.
        workset.add(new DividerItem(getActivity(), 15, false));
        workset.add(imageBackgroundItem);
        workset.add(new DividerItem(getActivity(), 15, false));
        displayItems.add(new ListGroupItem(getActivity(), "工资条", workset));
        displayItems.add(new DividerItem(getActivity(), 13, false));

        //智慧用工
        List<AbsListItem> workme = new ArrayList<>();
        RoundImageBackgroundItem workmeitem = new RoundImageBackgroundItem(getActivity());
        workmeitem.setImageResId(R.drawable.um_ic_home_work);
        workmeitem.setTitleText("智慧用工  职等你来");
        workmeitem.setSubtitleText("马上体验");
        // Opens the H5 web view on the invite URL, with from_source "job". JSAPI.initURLStart runs
        // before the URL field is read, and each web card repeats this order.
        workmeitem.setClickListener(view -> {
            JSAPI.initURLStart();
            Intent intent = new Intent(getActivity(), H5WebViewActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("webview_launcher_url", JSAPI.LAUNCHER_URL_INVITE);
            bundle.putString("title", "首页");
            bundle.putBoolean("isShowCover", true);
            bundle.putString("from_source", "job");
            intent.putExtras(bundle);
            startActivity(intent);
        });
        workme.add(new DividerItem(getActivity(), 15, false));
        workme.add(workmeitem);
        workme.add(new DividerItem(getActivity(), 15, false));
        displayItems.add(new ListGroupItem(getActivity(), "智慧用工", workme));
        displayItems.add(new DividerItem(getActivity(), 13, false));


        //继续教育
        List<AbsListItem> studylf = new ArrayList<>();
        RoundImageBackgroundItem studylflc = new RoundImageBackgroundItem(getActivity());
        studylflc.setImageResId(2131231025);
        studylflc.setTitleText("继续教育");
        studylflc.setSubtitleText("马上学习");
        // Same H5 launch as the smart employment card, but with the agency education URL and
        // from_source "education".
        studylflc.setClickListener(view -> {
            JSAPI.initURLStart();
            Intent intent = new Intent(getActivity(), H5WebViewActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("webview_launcher_url", JSAPI.LAUNCHER_AGENCY_EDUCATION);
            bundle.putString("title", "首页");
            bundle.putBoolean("isShowCover", true);
            bundle.putString("from_source", "education");
            intent.putExtras(bundle);
            startActivity(intent);
        });
        studylf.add(new DividerItem(getActivity(), 15, false));
        studylf.add(studylflc);
        studylf.add(new DividerItem(getActivity(), 15, false));
        displayItems.add(new ListGroupItem(getActivity(), "继续教育", studylf));
        displayItems.add(new DividerItem(getActivity(), 13, false));


        // The law group is added only when hasLaw equals 1; any other value hides it.
        if (UserInfoBean.getInstance().getHasLaw() == 1) {
            List<AbsListItem> lawgroup = new ArrayList<>();
            RoundImageBackgroundItem law = new RoundImageBackgroundItem(getActivity());
            law.setImageResId(2131231083);
            law.setTitleText("法律法规");
            law.setSubtitleText("马上咨询");
            // Same H5 launch again, with the law URL and from_source "law".
            law.setClickListener(view -> {
                JSAPI.initURLStart();
                Intent intent = new Intent(getActivity(), H5WebViewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("webview_launcher_url", JSAPI.LAUNCHER_URL_LAW);
                bundle.putString("title", "首页");
                bundle.putBoolean("isShowCover", true);
                bundle.putString("from_source", "law");
                intent.putExtras(bundle);
                startActivity(intent);
            });
            lawgroup.add(new DividerItem(getActivity(), 15, false));
            lawgroup.add(law);
            lawgroup.add(new DividerItem(getActivity(), 15, false));
            displayItems.add(new ListGroupItem(getActivity(), "法律法规", lawgroup));
            displayItems.add(new DividerItem(getActivity(), 13, false));
        }

        // Teacher training likewise needs hasTeacherPrivilege equal to 1, and it opens
        // StudentTrainActivity directly rather than a web page.
        if (UserInfoBean.getInstance().getHasTeacherPrivilege() == 1) {
            List<AbsListItem> teacherset = new ArrayList<>();
            RoundImageBackgroundItem teacher = new RoundImageBackgroundItem(getActivity());
            teacher.setImageResId(R.drawable.ic_image2);
            teacher.setTitleText("中小幼教师资格培训");
            teacher.setSubtitleText("马上学习");
            teacher.setClickListener(view -> {
                startActivity(new Intent(getActivity(),StudentTrainActivity.class));
            });
            teacherset.add(new DividerItem(getActivity(), 15, false));
            teacherset.add(teacher);
            teacherset.add(new DividerItem(getActivity(), 15, false));
            displayItems.add(new ListGroupItem(getActivity(), "中小幼教师资格培训", teacherset));
            displayItems.add(new DividerItem(getActivity(), 13, false));
        }

        // The section title is added before it is known whether any service rows follow; it is
        // removed further down if none do.
        SubTitleItem moreServiceTitleItem = new SubTitleItem(getActivity(), "更多服务");
        // The margin is read from the um_theme_size_10dp dimension in pixels and truncated to an
        // int.
        int dp15 = (int) getResources().getDimension(R.dimen.um_theme_size_10dp);
        moreServiceTitleItem.setMargins(0, dp15, dp15);
        displayItems.add(moreServiceTitleItem);


        // One 12 dp divider margin is converted to pixels once and shared by all seven service
        // rows.
        int aDefaultDividerMargin = DensityUtils.dp2px(12);

        // All seven service rows are built on every call, even when the user sees only some of
        // them or none.
        providentFundItem = new TwoLineItem(getActivity(), R.drawable.um_ic_home_providentfund, false, "");
        providentFundItem.setPrimaryText("公积金");
        providentFundItem.setSecondaryText("申请提取公积金预约");
        providentFundItem.setIconSpaced(true);
        providentFundItem.setDividerMargin(aDefaultDividerMargin);
        transferItem = new TwoLineItem(getActivity(), R.drawable.um_ic_home_transfer, false, "");
        transferItem.setPrimaryText("调档函");
        transferItem.setSecondaryText("申请调档函预约");
        transferItem.setIconSpaced(true);
        transferItem.setDividerMargin(aDefaultDividerMargin);
        insuranceItem = new TwoLineItem(getActivity(), R.drawable.um_ic_home_insurance, false, "");
        insuranceItem.setPrimaryText("生育保险");
        insuranceItem.setSecondaryText("申请生育保险预约");
        insuranceItem.setIconSpaced(true);
        insuranceItem.setDividerMargin(aDefaultDividerMargin);
        transferApplyItem = new TwoLineItem(getActivity(), R.drawable.um_ic_home_shebaozhuanru, false, "");
        transferApplyItem.setPrimaryText("异地社保转入");
        transferApplyItem.setSecondaryText("申请异地社保转入预约");
        transferApplyItem.setIconSpaced(true);
        transferApplyItem.setDividerMargin(aDefaultDividerMargin);
        proveItem = new TwoLineItem(getActivity(), R.drawable.um_ic_home_pringcard, false, "");
        proveItem.setPrimaryText("证明开具");
        proveItem.setSecondaryText("申请证明开具预约");
        proveItem.setIconSpaced(true);
        proveItem.setDividerMargin(aDefaultDividerMargin);
        graduateHukouItem = new TwoLineItem(getActivity(), R.drawable.um_ic_home_graduate_hukou, false, "");
        graduateHukouItem.setPrimaryText("应届生入户办理");
        graduateHukouItem.setSecondaryText("申请应届生入户办理预约");
        graduateHukouItem.setIconSpaced(true);
        graduateHukouItem.setDividerMargin(aDefaultDividerMargin);
        experiencedHukouItem = new TwoLineItem(getActivity(), R.drawable.um_ic_home_experienced_hukou, false, "");
        experiencedHukouItem.setPrimaryText("往届生入户办理");
        experiencedHukouItem.setSecondaryText("申请往届生入户办理预约");
        experiencedHukouItem.setIconSpaced(true);
        experiencedHukouItem.setDividerMargin(aDefaultDividerMargin);

        // A user counts as PSB staff if any non-empty role starts with "2" or equals exactly
        // "4-1". For example, roles {"3-1", "2-5"} match on "2-5", while {"4-10"} matches nothing.
        String[] userRoleList = UserInfoBean.getInstance().getUserRoleList();
        boolean isPSBStaff = false;
        // A null role list leaves isPSBStaff false.
        if (userRoleList != null) {
            for (int i = 0; i < userRoleList.length; i++) {
                String item = userRoleList[i];
                if (!TextUtils.isEmpty(item) && (item.startsWith("2") || item.equals("4-1"))) {
                    isPSBStaff = true;
                    break;
                }
            }
        }

        boolean needAppendMoreServiceItems = false;
        // Graduate status is checked before staff roles, so a graduate who is also staff gets only
        // the proof row.
        if (UserInfoBean.getInstance().isGraduate()) {
            displayItems.add(proveItem);
            needAppendMoreServiceItems = true;
        } else if (isPSBStaff) {
            displayItems.add(providentFundItem);
            displayItems.add(transferItem);
            displayItems.add(insuranceItem);
            displayItems.add(transferApplyItem);
            displayItems.add(proveItem);
            displayItems.add(graduateHukouItem);
            displayItems.add(experiencedHukouItem);
            needAppendMoreServiceItems = true;
        } else {
            // 非PSB员工不需要服务列表
            needAppendMoreServiceItems = false;
        }
        // With no service rows the unused title is removed; otherwise a closing divider ends the
        // section.
        if (!needAppendMoreServiceItems) {
            displayItems.remove(moreServiceTitleItem);
        } else {
            displayItems.add(new DividerItem(getActivity(), 13));
        }
        return displayItems;
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);

        // The list gets a white background, and pull gestures are turned off.
        refreshListView.setBackgroundColor(getContext().getResources().getColor(R.color.um_theme_color_white));
        refreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter is read at position - 1, so tapped position 1 maps to adapter item 0,
        // submittedItem.
        Object item = listAdapter.getItem(position - 1);
        // Rows are matched by reference. Dividers, titles and group rows match no field and do
        // nothing here.
        if (item == submittedItem) {
            startActivity(new Intent(getActivity(), DoneBusinessActvity.class));
        } else if (item == providentFundItem) {
            startActivity(new Intent(getActivity(), ProvidentFundActivity.class));
        } else if (item == transferItem) {
            startActivity(new Intent(getActivity(), TransferActivity.class));
        } else if (item == insuranceItem) {
            startActivity(new Intent(getActivity(), RepobutionInsuranceActivity.class));
        } else if (item == transferApplyItem) {
            startActivity(new Intent(getActivity(), ApplyTransferActivity.class));
        } else if (item == proveItem) {
            startActivity(new Intent(getActivity(), ProveMainActivity.class));
        } else if (item == graduateHukouItem) {
            // Both hukou rows open HelpActivity and differ only in the type extra: APPLY_YINGJIE
            // for graduateHukouItem and APPLY_WANGJIE for experiencedHukouItem.
            Intent intent = new Intent(getActivity(), HelpActivity.class);
            intent.putExtra("type", "APPLY_YINGJIE");
            startActivity(intent);
        } else if (item == experiencedHukouItem) {
            Intent intent = new Intent(getActivity(), HelpActivity.class);
            intent.putExtra("type", "APPLY_WANGJIE");
            startActivity(intent);
        }
    }

}
