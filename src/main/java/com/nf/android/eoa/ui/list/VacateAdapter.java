/*
 * Only supplies a fixed 0 as VacateListAdapter's third constructor argument; all row building is
 * inherited.
 */
package com.nf.android.eoa.ui.list;

import android.content.Context;

import com.nf.android.eoa.adapter.VacateListAdapter;
import com.nf.android.eoa.protocol.response.VacateBean;

import java.util.List;

/**
 * Leave requests of every state.
 */
public class VacateAdapter extends VacateListAdapter {

    public VacateAdapter(Context context, List<VacateBean> vacates) {
        super(context, vacates, 0);
    }
}
