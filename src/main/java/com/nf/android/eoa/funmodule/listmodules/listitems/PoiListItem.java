/*
 * A row for one Baidu point of interest, showing its name and address with a selection mark.
 * createView inflates and binds at once. bindView shows the mark when the item is selected and
 * otherwise makes it INVISIBLE, so the row keeps the mark's space. equals treats two rows as equal
 * when their points have exactly the same latitude and longitude, whatever their names or
 * selection.
 */
package com.nf.android.eoa.funmodule.listmodules.listitems;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.nf.android.common.listmodule.listitems.AbsListItem;
import com.nf.android.eoa.R;

public class PoiListItem extends AbsListItem{
    PoiInfo poi;
    private boolean selected;
    public PoiListItem(Context context, PoiInfo poi) {
        super(context);
        this.poi = poi;
    }
    @Override
    public View createView(int index, ViewGroup parent) {
        View view = View.inflate(context, R.layout.item_view_poi,null);
        bindView(view,index,parent);
        return view;
    }

    /**
     * Read only in bindView, so the mark changes on the next bind.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Objects that are not PoiListItem fall back to the superclass comparison. Coordinates are
     * compared with exact double equality, so 39.9 and 39.90000001 count as different points.
     */
    @Override
    public boolean equals(Object obj) {
        if(! (obj instanceof PoiListItem)){
            return super.equals(obj);
        }else {
            PoiInfo otherPoi = ((PoiListItem) obj).getPoi();

            if(otherPoi.getLocation().latitude != getPoi().getLocation().latitude){
                return false;
            }
            if(otherPoi.getLocation().longitude != getPoi().getLocation().longitude){
                return false;
            }
        }

        return true;
    }

    public PoiInfo getPoi() {
        return poi;
    }

    @Override
    public void bindView(View view, int index, ViewGroup parent) {
        super.bindView(view, index, parent);
        TextView tvName = (TextView) view.findViewById(R.id.tv_title);
        TextView tvAddress = (TextView) view.findViewById(R.id.tv_poi_subtitle);
        ImageView selectView  = view.findViewById(R.id.select_mark);
        tvName.setText(poi.name);
        tvAddress.setText(poi.address);
        selectView.setVisibility(selected?View.VISIBLE:View.INVISIBLE);
    }
}
