/*
 * Bean callback for attendance statistics: the parsed bean is stored on the fragment. Nothing is
 * redrawn here; showing the values is left to the fragment.
 */
package com.nf.android.eoa.ui.attendance;

import com.nf.android.eoa.protocol.response.AttendanceStatisticsBean;
import com.nf.android.eoa.utils.HttpRequester;

/** The user's attendance statistics, kept by the fragment. */
class StatisticsResponseHandler extends HttpRequester.BeanCallBack<AttendanceStatisticsBean> {

    private final MyAttendanceFragment fragment;

    StatisticsResponseHandler(MyAttendanceFragment fragment) {
        super(AttendanceStatisticsBean.class);
        this.fragment = fragment;
    }

    @Override
    protected void onBean(AttendanceStatisticsBean bean) {
        // Replaces any statistics stored earlier.
        fragment.statistics = bean;
    }
}
