/*
 * Screen for editing working days and on/off duty times. It is seeded from the launching Intent
 * and returns its choices through setResult under the same extra keys. createItems builds seven
 * day check items that toggle entries in workDays, plus two time items whose pickers write
 * onDutyTime and offDutyTime. The confirm button validates the input, sorts the selected days by
 * index and joins them into a comma-separated string. The day items are pre-checked from workDays,
 * so initIntent must fill workDays before createItems runs.
 */
package com.nf.android.eoa.ui.attendance;

import android.app.TimePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TimePicker;

import butterknife.BindArray;
import butterknife.BindView;

import com.baidu.ocr.ui.R;
import com.nf.android.common.listmodule.listitems.AbsListItem;
import com.nf.android.common.listmodule.listitems.CheckTextItem;
import com.nf.android.common.listmodule.listitems.PickItem;
import com.nf.android.common.listmodule.listitems.StyledTextItem;
import com.nf.android.common.widget.NoStopTimePickerDialog;
import com.nf.android.eoa.ui.BaseAbsListItemActivity;
import com.nf.android.eoa.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class WorkTimeSettingActivity extends BaseAbsListItemActivity {

    /**
     * Filled by the generated binding. createItems reads indexes 0 to 6 as the labels for Sunday
     * through Saturday, so the array needs at least seven entries.
     */
    @BindArray(2130903061)
    String[] works;
    @BindView(2131296390)
    Button bottomBtn;

    //上班时间
    private String onDutyTime;
    //下班时间
    private String offDutyTime;
    private PickItem onDutyItem;
    private PickItem offDutyItem;

    /**
     * Holds the currently checked days in toggle order. It is only sorted when the user confirms.
     */
    private List<WorkDay> workDays = new ArrayList<>();
    @Override
    protected void initIntent(Intent intent) {
        super.initIntent(intent);
        onDutyTime = getIntent().getStringExtra("ondutyTime");
        offDutyTime = getIntent().getStringExtra("offdutyTime");
        // A comma-separated list of day indexes such as "1,3,5". Each piece is converted by
        // WorkDay.fromIndex; a missing or empty extra leaves the list empty.
        String workDaysStr = getIntent().getStringExtra("workdays");
        if(!TextUtils.isEmpty(workDaysStr)) {
            for (String s : workDaysStr.split(",")) {
                workDays.add(WorkDay.fromIndex(s));
            }
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        bottomBtn.setText("确定");
        bottomBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // checkInput also guarantees workDays is non-empty, which the trailing-comma
                // removal below relies on.
                if(!checkInput()){
                    return;
                }
                // Sorts by the numeric value of each index, so the result string is ascending no
                // matter in which order the days were toggled, e.g. "5,1,3" becomes "1,3,5".
                Collections.sort(workDays, new Comparator<WorkDay>() {
                    @Override
                    public int compare(WorkDay o1, WorkDay o2) {
                        return Integer.parseInt(o1.getIndex())-Integer.parseInt(o2.getIndex());
                    }
                });
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < workDays.size(); i++) {
                    sb.append(workDays.get(i).getIndex());
                    // Inside the loop i never reaches size, so a comma follows every index, e.g.
                    // "1,3,5,". deleteCharAt then drops the final comma to give "1,3,5".
                    if(i!=workDays.size()){
                        sb.append(",");
                    }
                }
                sb.deleteCharAt(sb.length()-1);
                Intent intent = new Intent();
                intent.putExtra("workdays",sb.toString());
                intent.putExtra("ondutyTime",onDutyTime);
                intent.putExtra("offdutyTime",offDutyTime);
                // The extra keys match those read in initIntent, so the caller can feed the result
                // straight back in next time.
                setResult(RESULT_OK,intent);
                finish();
            }
        });
    }

    @Override
    protected void setTitleBar() {
        titleBar.setTitleText("打卡时间");
        titleBar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        titleBar.setTitleColor(Color.WHITE);
    }
    private boolean checkInput() {
        // Validation reads the pick items' values, not the fields; the two are kept in step by
        // setValue in the time picker callback and in createItems.
        if (TextUtils.isEmpty(onDutyItem.getValue())) {
            ToastUtils.showShortToast("上班时间不能为空");
            return false;
        }

        if (TextUtils.isEmpty(offDutyItem.getValue())) {
            ToastUtils.showShortToast("下班时间不能为空");
            return false;
        }
        if(workDays.isEmpty()){
            ToastUtils.showShortToast("请选择工作日");
            return false;
        }
        return true;
    }

    @Override
    public List<? extends AbsListItem> createItems() {
        List<AbsListItem> items = new ArrayList<>();
        StyledTextItem item = new StyledTextItem(getActivity(), "上班天数", getResources().getColor(2131099720));
        item.setEnabled(false);
        item.setGravity(Gravity.LEFT);
        items.add(item);
        CheckTextItem weekItem1 = new CheckTextItem(getActivity(), works[0]);
        weekItem1.setCheckMarkResId(2131230821);
        // Each listener holds its own item, so a click flips that item and updates workDays for
        // that day only.
        final  WorkDayToggleListener weekListener1 = new WorkDayToggleListener(weekItem1);
        weekItem1.setData(WorkDay.SUNDAY);
        weekItem1.setClickListener(weekListener1);
        if(workDays.contains(WorkDay.SUNDAY)){
            weekItem1.setChecked(true);
        }
        CheckTextItem weekItem2 = new CheckTextItem(getActivity(), works[1]);
        weekItem2.setCheckMarkResId(2131230821);
        final  WorkDayToggleListener weekListener2 = new WorkDayToggleListener(weekItem2);
        weekItem2.setData(WorkDay.MONDAY);
        weekItem2.setClickListener(weekListener2);
        if(workDays.contains(WorkDay.MONDAY)){
            weekItem2.setChecked(true);
        }
        CheckTextItem weekItem3 = new CheckTextItem(getActivity(), works[2]);
        weekItem3.setCheckMarkResId(2131230821);
        final  WorkDayToggleListener weekListener3 = new WorkDayToggleListener(weekItem3);
        weekItem3.setData(WorkDay.TUESDAY);
        weekItem3.setClickListener(weekListener3);
        if(workDays.contains(WorkDay.TUESDAY)){
            weekItem3.setChecked(true);
        }
        CheckTextItem weekItem4 = new CheckTextItem(getActivity(), works[3]);
        weekItem4.setCheckMarkResId(2131230821);
        weekItem4.setData(WorkDay.WEDNESDAY);
        weekItem4.setClickListener(new WorkDayToggleListener(weekItem4));
        if(workDays.contains(WorkDay.WEDNESDAY)){
            weekItem4.setChecked(true);
        }
        CheckTextItem weekItem5 = new CheckTextItem(getActivity(), works[4]);
        weekItem5.setCheckMarkResId(2131230821);
        weekItem5.setData(WorkDay.THURSDAY);
        weekItem5.setClickListener(new WorkDayToggleListener(weekItem5));
        if(workDays.contains(WorkDay.THURSDAY)){
            weekItem5.setChecked(true);
        }
        CheckTextItem weekItem6 = new CheckTextItem(getActivity(), works[5]);
        weekItem6.setCheckMarkResId(2131230821);
        weekItem6.setData(WorkDay.FRIDAY);
        weekItem6.setClickListener(new WorkDayToggleListener(weekItem6));
        if(workDays.contains(WorkDay.FRIDAY)){
            weekItem6.setChecked(true);
        }
        CheckTextItem weekItem7 = new CheckTextItem(getActivity(), works[6]);
        weekItem7.setCheckMarkResId(2131230821);
        weekItem7.setData(WorkDay.SATURDAY);
        weekItem7.setClickListener(new WorkDayToggleListener(weekItem7));
        if(workDays.contains(WorkDay.SATURDAY)){
            weekItem7.setChecked(true);
        }
        items.add(weekItem1);
        items.add(weekItem2);
        items.add(weekItem3);
        items.add(weekItem4);
        items.add(weekItem5);
        items.add(weekItem6);
        items.add(weekItem7);

        StyledTextItem headerItem2 = new StyledTextItem(getActivity(), "上下班时间", getResources().getColor(2131099720));
        headerItem2.setEnabled(false);
        headerItem2.setGravity(Gravity.LEFT);
        items.add(headerItem2);

        // Both pick items are stored in fields because checkInput and the picker callback read and
        // update them later.
        onDutyItem = new PickItem(getActivity(), "上班", true, "请选择");
        onDutyItem.setValue(onDutyTime);
        onDutyItem.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimePicker(onDutyItem, 1);
            }
        });
        items.add(onDutyItem);

        offDutyItem = new PickItem(getActivity(), "下班", true, "请选择");
        offDutyItem.setValue(offDutyTime);
        offDutyItem.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimePicker(offDutyItem, 2);
            }
        });
        items.add(offDutyItem);

        return items;
    }
    /**
     * 弹出时间选择
     *
     * @param item 显示所选时间的条目
     * @param pickerType 1:设置上班时间 2:设置下班时间 3:设置午休开始时间 4:设置午休结束时间
     */
    private void showTimePicker(final PickItem item, final int pickerType) {
        // The picker starts at the current hour, minute 0, unless the type selects a default: 1
        // gives 09:00, 2 gives 18:00, 3 gives 12:00 and 4 gives 13:30. This class only passes 1 or
        // 2, and onTimeSet acts only on those two.
        Calendar mcalendar = Calendar.getInstance();
        int hourOfDay = mcalendar.get(Calendar.HOUR_OF_DAY);
        int minute = 0;
        if (pickerType == 1) {
            hourOfDay = 9;
            minute = 0;
        } else if (pickerType == 2) {
            hourOfDay = 18;
            minute = 0;
        } else if (pickerType == 3) {
            hourOfDay = 12;
            minute = 0;
        } else if (pickerType == 4) {
            hourOfDay = 13;
            minute = 30;
        }
        TimePickerDialog timePickerDialog = new NoStopTimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                // Zero padding gives the "HH:mm" form the comparisons below expect, e.g. 9 and 5
                // become "09" and "05", stored as "09:05".
                String hour = String.format("%02d", hourOfDay);
                String minuta = String.format("%02d", minute);
                if (pickerType == 1) {
                    if (!TextUtils.isEmpty(offDutyTime)) {
                        // Takes the hour and minute from the last five characters of offDutyTime,
                        // e.g. "18:30" gives "18" and "30". The picked start is accepted when that
                        // hour is later, or when the hours are equal and the off-duty minute is
                        // greater; picking 18:30 against "18:30" is rejected.
                        String amHour = offDutyTime.substring(offDutyTime.length() - 5, offDutyTime.length() - 3);
                        String amMinute = offDutyTime.substring(offDutyTime.length() - 2);
                        if (Integer.valueOf(amHour) >= Integer.valueOf(hour)
                                && (Integer.valueOf(amHour) != Integer.valueOf(hour) || Integer.valueOf(amMinute) > Integer.valueOf(minuta))) {
                            onDutyTime = hour + ":" + minuta;
                            offDutyTime = amHour + ":" + amMinute;
                        } else {
                            // On rejection the picker reopens with the same type and onDutyTime
                            // keeps its earlier value, which is what setValue below then shows.
                            showTimePicker(item, pickerType);
                            ToastUtils.showShortToast("上班时间必须小于下班时间");
                        }
                    } else {
                        onDutyTime = hour + ":" + minuta;
                    }
                    item.setValue(onDutyTime);
                    adapter.notifyDataSetChanged();
                } else if (pickerType == 2) {
                    if (!TextUtils.isEmpty(onDutyTime)) {
                        // Rejects a picked end time that is not after onDutyTime. Hours are
                        // compared numerically; when the hours are equal, an on-duty minute
                        // greater than or equal to the picked one also rejects, e.g. "09:00"
                        // against a pick of 09:00.
                        if (Integer.valueOf(onDutyTime.split(":")[0]) > Integer.valueOf(hour)
                                || (onDutyTime.split(":")[0].equals(hour) && Integer.valueOf(onDutyTime.split(":")[1]) >= Integer.valueOf(minuta))) {
                            showTimePicker(item, pickerType);
                            ToastUtils.showShortToast("下班时间必须大于上班时间");
                        } else {
                            offDutyTime = hour + ":" + minuta;
                        }
                    } else {
                        offDutyTime = hour + ":" + minuta;
                    }
                    item.setValue(offDutyTime);
                    adapter.notifyDataSetChanged();
                }
            }
        }, hourOfDay, minute, true);

        if (pickerType == 1) {
            timePickerDialog.setTitle("设置上班时间");
        } else if (pickerType == 2) {
            timePickerDialog.setTitle("设置下班时间");
        } else if (pickerType == 3) {
            timePickerDialog.setTitle("设置开始午休时间");
        } else if (pickerType == 4) {
            timePickerDialog.setTitle("设置结束午休时间");
        } else {
            timePickerDialog.setTitle("设置时间");
        }
        timePickerDialog.show();
    }

    @Override
    public int getLayout() {
        return 2131493121;
    }

    /**
     * Keeps workDays in step with the check state. The item is flipped first, and the list then
     * gets the item's WorkDay added when it is now checked or removed when it is now unchecked.
     */
    class WorkDayToggleListener implements View.OnClickListener {
        CheckTextItem item;

        public WorkDayToggleListener(CheckTextItem item) {
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            item.setChecked(!item.isChecked());
            adapter.notifyDataSetChanged();
            if(item.isChecked()){
                workDays.add((WorkDay) item.getData());
            }else{
                // remove(Object) drops only the first equal entry, so a day that appeared twice in
                // the incoming string would remain once.
                workDays.remove(item.getData());
            }

        }
    }
}
