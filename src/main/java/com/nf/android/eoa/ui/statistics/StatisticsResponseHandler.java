/*
 * Passes StatisticsBean.class to BeanCallBack and, in onBean, hands each delivered bean to the
 * activity's showStatistics; nothing else is done here.
 */
package com.nf.android.eoa.ui.statistics;

import com.nf.android.eoa.protocol.response.StatisticsBean;
import com.nf.android.eoa.utils.HttpRequester;

/** The company statistics for the chosen range, shown by the screen. */
class StatisticsResponseHandler extends HttpRequester.BeanCallBack<StatisticsBean> {

    private final StatisticsMainActivity activity;

    StatisticsResponseHandler(StatisticsMainActivity activity) {
        super(StatisticsBean.class);
        this.activity = activity;
    }

    @Override
    protected void onBean(StatisticsBean bean) {
        activity.showStatistics(bean);
    }
}
