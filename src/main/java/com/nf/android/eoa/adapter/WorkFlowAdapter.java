/*
 * Shows a member's work events through EventAdapter, which does all of the binding; each
 * constructor only passes the event list, context and type on to it.
 */
package com.nf.android.eoa.adapter;

import android.content.Context;

import com.nf.android.eoa.protocol.response.CommonEventBean;

import java.util.List;

/**
 * A member's work events as a time line.
 */
public class WorkFlowAdapter extends EventAdapter {

    public WorkFlowAdapter(List<CommonEventBean> events, Context context, int type) {
        super(events, context, type);
    }

    public WorkFlowAdapter(List<CommonEventBean> events, Context context, int type, int pageSize) {
        super(events, context, type);
    }
}
