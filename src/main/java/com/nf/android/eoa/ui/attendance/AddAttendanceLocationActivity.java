/*
 * Edits the list of check-in locations passed in as "positionSettingList" and returns it as
 * "locationResult". loadLocations rebuilds every row from locations each time: a title row with
 * delete, a location picker and a range picker for each entry, plus an add row. Delete, add and
 * the range dialog change locations directly. The submit button checks every entry before the list
 * is returned with RESULT_OK.
 */
package com.nf.android.eoa.ui.attendance;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;

import butterknife.BindView;

import com.baidu.ocr.ui.R;
import com.nf.android.common.avoidonresult.ActivityResultHelper;
import com.nf.android.common.listmodule.listitems.AbsListItem;
import com.nf.android.common.listmodule.listitems.UserHeadItem;
import com.nf.android.common.listmodule.listitems.PickItem;
import com.nf.android.common.listmodule.listitems.TwoLinePickItem;
import com.nf.android.common.listmodule.listitems.RightTextItem;
import com.nf.android.eoa.protocol.request.AttendanceBaseInfo;
import com.nf.android.eoa.ui.BaseAbsListItemActivity;
import com.nf.android.eoa.utils.DialogUtils;
import com.nf.android.eoa.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class AddAttendanceLocationActivity extends BaseAbsListItemActivity {
    @BindView(R.id.bottom_submit)
    Button bottomSubmit;

    /**
     * Replaced in initIntent by the intent extra, or by an empty list when the extra is missing.
     */
    ArrayList<AttendanceBaseInfo.LocationInfo> locations = new ArrayList<AttendanceBaseInfo.LocationInfo>();
    /**
     * Each option ends in one unit character, which the range dialog strips before parsing the
     * number.
     */
    public String[] distanceOptions = {"50米","100米","200米","300米"};

    @Override
    public int getLayout() {
        return 2131493121;
    }

    @Override
    protected void initIntent(Intent intent) {
        super.initIntent(intent);
        locations = (ArrayList<AttendanceBaseInfo.LocationInfo>) intent.getSerializableExtra("positionSettingList");
        if(locations==null){
            locations = new ArrayList<>();
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        bottomSubmit.setText("确定");
        bottomSubmit.setOnClickListener(v ->
        {
            // Stops at the first entry with no name or with distance 0, shows a toast and returns
            // no result; an empty list passes and is returned empty.
            for (int i = 0; i < locations.size(); i++) {
                AttendanceBaseInfo.LocationInfo lt = locations.get(i);
                if(TextUtils.isEmpty(lt.name)){
                    ToastUtils.showShortToast("位置信息不能为空");
                    return;
                }
                if(lt.distance==0){
                    ToastUtils.showShortToast("范围信息不能为空");
                    return;
                }
            }
            Intent intent = new Intent();

            intent.putExtra("locationResult",locations);
            setResult(RESULT_OK,intent);
            finish();

        });
    }
    @Override
    protected void loadData() {
        super.loadData();
        loadLocations(true);
    }
    @Override
    protected void setTitleBar() {
        titleBar.setTitleText("打卡位置");
        titleBar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        titleBar.setTitleTextColor(Color.WHITE);
    }

    /**
     * defaultAdd is true only on the first load, so an empty list gets one blank entry then; after
     * the last entry is deleted, only the add row remains.
     */
    private void loadLocations(Boolean defaultAdd) {
        items.clear();
        if(locations.size()==0&&defaultAdd){
            locations.add(new AttendanceBaseInfo.LocationInfo());
        }
        for (int i = 0; i < locations.size(); i++) {
            AttendanceBaseInfo.LocationInfo lt = locations.get(i);

                RightTextItem title = new RightTextItem(getActivity(),"打卡位置","删除");
                // The tag holds this entry's index as a string. Because every change rebuilds all
                // rows, the tags are renumbered and stay in step with positions in locations.
                title.setTag(String.valueOf(i));
                title.setRightTextColor(getResources().getColor(2131099712));
                title.setClickListenerForIds(v ->
                {
                    // The parsed int makes this a removal by position; removing index 1 of three
                    // entries leaves two, which the rebuild tags 0 and 1.
                    locations.remove(Integer.parseInt(title.getTag()));
                    loadLocations(false);
                },new int[]{R.id.item_right});
                items.add(title);

                TwoLinePickItem pickItem =new TwoLinePickItem(getActivity(),"位置",false,"请选择");
                pickItem.setMaxLines(3);
                pickItem.setTag(String.valueOf(i));
                pickItem.setArrowVisible(true);
                pickItem.setSelectable(true);
                if(lt!=null){
                    pickItem.setLeftText(lt.name);
                    pickItem.setRightText(lt.address);
                }

                // Opens the detail screen with searchType 112 and this entry, and hands the result
                // to LocationResultHandler along with this row and entry.
                pickItem.setClickListener(v -> {
                    Intent intent = new Intent(getActivity(), AddAttendanceLocationDetailActivity.class);
                    intent.putExtra("searchType",112);
                    intent.putExtra("locationInfo",lt);
                    new ActivityResultHelper(getActivity()).startForResult(intent,
                            new LocationResultHandler(this,pickItem,lt));
                });
                items.add(pickItem);

                PickItem distanceItem =new PickItem(getActivity(),"范围",false,"请选择");
                distanceItem.setTag(String.valueOf(i));
                distanceItem.setClickListener(v ->
                {
                    DialogUtils.showSelectDialog(getActivity(), "范围", this.distanceOptions, (dialog, msg, which) -> {
                        distanceItem.setValue(msg);

                        // strip the trailing unit character before parsing
                        lt.distance = Integer.valueOf(msg.substring(0,msg.length()-1));
                        dialog.cancel();
                        this.adapter.notifyDataSetChanged();
                    });
                });
                // A distance of 0 means the range is unset, so the row keeps its "请选择" hint.
                if(lt.distance!=0){
                    distanceItem.setValue(lt.distance+"米");
                }

                items.add(distanceItem);
        }


        UserHeadItem addItem = new UserHeadItem(this.getActivity(), 2131231038, "添加打卡位置");
        addItem.setDividerVisible(false);
        addItem.setClickListener(v -> {
            locations.add(new AttendanceBaseInfo.LocationInfo());
            loadLocations(false);
        });
        // The add row is shown only while there are fewer than 5 entries, so it disappears once
        // the fifth entry is added.
        if(locations.size()<5){
            items.add(addItem);
        }

        this.adapter.notifyDataSetChanged();
    }

    @Override
    public List<? extends AbsListItem> createItems() {
        return new ArrayList<AbsListItem>();
    }

}
