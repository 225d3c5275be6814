/*
 * Applies a location chosen on a picker screen to AddAttendanceLocationActivity. On RESULT_OK the
 * returned Baidu PoiInfo supplies a name and address, which are written both to the visible
 * two-line item and to the LocationInfo passed in by the caller. Type is set to 1, and latitude
 * and longitude are stored rounded to six decimals, before the list is refreshed.
 */
package com.nf.android.eoa.ui.attendance;

import android.app.Activity;
import android.content.Intent;

import com.baidu.mapapi.search.core.PoiInfo;
import com.nf.android.common.avoidonresult.ActivityResultHelper;
import com.nf.android.common.listmodule.listitems.TwoLinePickItem;
import com.nf.android.eoa.protocol.request.AttendanceBaseInfo;

import java.math.BigDecimal;

class LocationResultHandler extends ActivityResultHelper.ActivityResultCallback {
    final AddAttendanceLocationActivity activity;
    final TwoLinePickItem locationItem;
    /**
     * This object is mutated in place, so the caller that supplied it sees the new values without
     * any return value.
     */
    final AttendanceBaseInfo.LocationInfo locationInfo;

    LocationResultHandler(AddAttendanceLocationActivity activity, TwoLinePickItem pickItem, AttendanceBaseInfo.LocationInfo info) {
        this.activity = activity;
        this.locationItem = pickItem;
        this.locationInfo = info;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            PoiInfo poiInfo = data.getParcelableExtra("locationResult");
            locationItem.setLeftText(poiInfo.getName());
            locationItem.setRightText(poiInfo.getAddress());
            locationInfo.name = poiInfo.getName();
            locationInfo.address = poiInfo.getAddress();
            locationInfo.type = 1;
            // new BigDecimal(double) keeps the exact binary value; setScale(6, ROUND_HALF_UP) then
            // rounds it to six decimals, e.g. 116.3975287 becomes 116.397529 and 39.9087654
            // becomes 39.908765.
            BigDecimal latBign = new BigDecimal(poiInfo.location.latitude);
            locationInfo.lat = latBign.setScale(6, BigDecimal.ROUND_HALF_UP).doubleValue();
            BigDecimal lngBign = new BigDecimal(poiInfo.location.longitude);
            locationInfo.lng = lngBign.setScale(6, BigDecimal.ROUND_HALF_UP).doubleValue();
            activity.adapter.notifyDataSetChanged();
        }
    }
}
