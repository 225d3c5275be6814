/*
 * Holder for a static row with an icon and a text; it adds no fields or binding, so the row shows
 * whatever its layout defines.
 */
package com.nf.android.eoa.ui.furthereducatin.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

public class NoDataViewHolder extends BaseViewHolder {

    public NoDataViewHolder(@NonNull Context context, @NonNull View itemView) {
        super(context, itemView, 1005, 2131493276);
        ImageView imageIcon = itemView.findViewById(2131296699);
        TextView noDataTxt = itemView.findViewById(2131296569);
    }
}
