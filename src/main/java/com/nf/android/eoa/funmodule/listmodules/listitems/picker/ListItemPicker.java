/*
 * Static helpers that open a date picker or a region-selection dialog for an AbsEditItem. They
 * write the chosen text into the item and report the result through an optional SelectCallback.
 * Date pickers open on the item's current value, or today when it is empty, within a fixed range
 * of years. The range picker checks the choice against another item's date, and the region pickers
 * pass the region code, not the shown name, to the callback.
 */
package com.nf.android.eoa.funmodule.listmodules.listitems.picker;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;

import com.nf.android.common.datapicker.DateFormatUtil;
import com.nf.android.common.datapicker.DatePicker;
import com.nf.android.common.listmodule.listitems.AbsEditItem;
import com.nf.android.eoa.utils.DialogUtils;
import com.nf.android.eoa.utils.ToastUtils;
import com.nf.android.eoa.widget.addressselector.AddressUtil;
import com.nf.android.eoa.widget.addressselector.CodeItem;
import com.nf.android.eoa.widget.addressselector.RegionDao;

import java.util.List;

public class ListItemPicker {

    /**
     * Same as showDatePickerWithOptions with the day column shown.
     */
    public static void showDatePicker(Context context, AbsEditItem item, boolean acceptFeature, SelectCallback callback) {
        showDatePickerWithOptions(context, item, acceptFeature, true, callback);
    }

    public static void showDatePickerWithOptions(final Context context,
                                                  final AbsEditItem item,
                                                  final boolean acceptFeature, final boolean showDay,
                                                  final SelectCallback callback) {
        long min = DateFormatUtil.parseDate("1940-01-01", false);
        long max = DateFormatUtil.parseDate("2099-12-30", false);
        DatePicker picker = new DatePicker(context, new DatePicker.OnDateSelectListener() {
            @Override
            public void onDateSelect(Object sender, long value) {
                // A future date is rejected with a toast only, and the callback is not called at
                // all, unlike the range picker's rejection.
                if (!acceptFeature) {
                    if (value > System.currentTimeMillis()) {
                        ToastUtils.showShortToast(item.getKey() + "不能比现在晚!");
                        return;
                    }
                }
                String date = DateFormatUtil.formatDate(value, false);
                // Cuts at the last '-', so a year-month-day string keeps only its year-month part.
                if (!showDay) {
                    date = date.substring(0, date.lastIndexOf("-"));
                }
                item.setValue(date);
                if (callback != null) {
                    callback.onSelected(true, date);
                }
            }
        }, min, max);
        String date = item.getValue();
        // A seven-character value, the year-month form saved when days are hidden, gets "-01"
        // added so the picker receives a full date to open on.
        if (!TextUtils.isEmpty(date) && date.length() == 7) {
            date += "-01";
        }
        picker.setCyclic(false);
        picker.setShowDay(showDay);
        picker.setShowTime(false);
        picker.setShowWeek(false);
        picker.setLunar(false);
        picker.show(item, TextUtils.isEmpty(date) ? DateFormatUtil.formatDate(System.currentTimeMillis(), false) : date);
    }

    public static void showDateRangePicker(Context context,
                                           final AbsEditItem item,
                                           final AbsEditItem other, final boolean less,
                                           final SelectCallback callback) {
        long min = DateFormatUtil.parseDate("1940-01-01", false);
        long max = DateFormatUtil.parseDate("2099-12-30", false);

        DatePicker picker = new DatePicker(context, new DatePicker.OnDateSelectListener() {
            @Override
            public void onDateSelect(Object sender, long value) {
                // The check runs only when the other item has a value. The diff is the chosen time
                // minus the other item's time. When less is true the choice may not be earlier
                // than the other item; when false it may not be later.
                if (other != null && !TextUtils.isEmpty(other.getValue())) {
                    try {
                        long diff = value
                                - DateFormatUtil.parseDate(other.getValue(),
                                false);
                        if (less) {
                            if (diff < 0) {
                                ToastUtils.showShortToast(item.getKey() + "不能比" + other.getKey() + "早!");
                                if (callback != null) {
                                    // A rejection reports accepted=false with a null value and
                                    // leaves the item unchanged.
                                    callback.onSelected(false, null);
                                }
                                return;
                            }
                        } else {
                            if (diff > 0) {
                                ToastUtils.showShortToast(item.getKey() + "不能比" + other.getKey() + "晚!");
                                if (callback != null) {
                                    callback.onSelected(false, null);
                                }
                                return;
                            }
                        }
                    } catch (Exception ex) {
                        // If the other value cannot be parsed, the error is only printed and the
                        // choice is still accepted without the range check.
                        ex.printStackTrace();
                    }

                }
                item.setValue(DateFormatUtil.formatDate(value, false));
                if (callback != null) {
                    callback.onSelected(true, item.getValue());
                }
            }
        }, min, max);
        String date = item.getValue();
        // Same year-month padding as the single-date picker.
        if (!TextUtils.isEmpty(date) && date.length() == 7) {
            date += "-01";
        }
        picker.setCyclic(false);
        picker.setShowTime(false);
        picker.setShowWeek(false);
        picker.setLunar(false);
        picker.show(item, TextUtils.isEmpty(date) ? DateFormatUtil.formatDate(System.currentTimeMillis(), false) : date);
    }

    public static void showAddressPicker(Context context, final AbsEditItem item,
                                         String parentCode, final SelectCallback callback) {

        // The dialog's name array follows the order of items, so the selected index maps straight
        // back to its CodeItem.
        final List<CodeItem> items = RegionDao.getInstance().listCodeItems(parentCode);
        String[] array = AddressUtil.toNameArray(items);
        DialogUtils.showSelectDialog(
                context,
                "请选择" + item.getKey(),
                array,
                new DialogUtils.ItemSelectListener() {

                    @Override
                    public void onItemSelect(Dialog dialog, String text, int index) {
                        // The item shows the region name, while the callback receives the region's
                        // code value.
                        item.setValue(text);
                        if (callback != null) {
                            callback.onSelected(true, items.get(index).value);
                        }
                        dialog.dismiss();
                    }
                });

    }

    public static void showFilteredAddressPicker(Context context, final AbsEditItem item,
                                                 String parentCode, String[] filterValues, final SelectCallback callback) {

        // Same flow as showAddressPicker, except the region list comes from queryCodeItems with
        // the given filter values.
        final List<CodeItem> items = RegionDao.getInstance().queryCodeItems(parentCode, filterValues);
        String[] array = AddressUtil.toNameArray(items);
        DialogUtils.showSelectDialog(
                context,
                "请选择" + item.getKey(),
                array,
                new DialogUtils.ItemSelectListener() {

                    @Override
                    public void onItemSelect(Dialog dialog, String text, int index) {
                        item.setValue(text);
                        if (callback != null) {
                            callback.onSelected(true, items.get(index).value);
                        }
                        dialog.dismiss();
                    }
                });

    }

    public interface SelectCallback {
        /**
         * accepted is false only when the range picker rejects a date. The second argument holds a
         * date string for date pickers and a region code for address pickers.
         */
        void onSelected(boolean accepted, String date);
    }

}
