/*
 * Shows one person entry as a row with an optional top badge icon and three lines of text, all
 * taken from a PersonInfoDataBean. Two items count as equal when their beans are equal, so list
 * lookups by item match on the person rather than on the row object. setShowIcon and setPersonInfo
 * take effect only on the next bindView.
 */
package com.nf.android.eoa.funmodule.listmodules.listitems;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nf.android.common.listmodule.listitems.AbsListItem;
import com.nf.android.eoa.R;
import com.nf.android.eoa.ui.business.elsewheretrans.PersonInfoDataBean;

public class PersonInfoListItem extends AbsListItem {
    private PersonInfoDataBean personInfo;
    /**
     * Defaults to false, so the badge stays hidden unless setShowIcon(true) is called before
     * binding.
     */
    private boolean showIcon;
    public PersonInfoListItem(Context context, PersonInfoDataBean personInfo) {
        super(context, "");
        this.personInfo = personInfo;
    }

    public void setShowIcon(boolean showIcon) {
        this.showIcon = showIcon;
    }

    @Override
    public View createView(int position, ViewGroup parent) {
        View createView;
        createView = View.inflate(context, R.layout.item_message_person_info, null);
        bindView(createView,position,parent);
        return createView;
    }

    @Override
    public boolean equals(Object obj) {
        if( obj instanceof PersonInfoListItem){
            // Compares only the wrapped beans; a null personInfo on this item throws here.
            return personInfo.equals(((PersonInfoListItem)obj).getPersonInfo());
        }
        return false;
    }

    public PersonInfoDataBean getPersonInfo() {
        return personInfo;
    }

    @Override
    public void bindView(View view, int position, ViewGroup parent) {
        super.bindView(view, position, parent);
        ImageView mTopBadgeImage = (ImageView) view.findViewById(R.id.topBadgeImage);
        TextView mTopMessageText = (TextView) view.findViewById(R.id.topMessageText);
        TextView mLeftMessageText = (TextView) view.findViewById(R.id.leftMessageText);
        TextView mRightMessageText = (TextView) view.findViewById(R.id.rightMessageText);
        mTopBadgeImage.setVisibility(showIcon ? View.VISIBLE:View.GONE);
        // The bean's top, middle and bottom messages go to the top, left and right text views.
        mTopMessageText.setText(personInfo.getTopMessage());
        mLeftMessageText.setText(personInfo.getMiddleMessage());
        mRightMessageText.setText(personInfo.getBottomMessage());
    }

    /**
     * Does not redraw the row; bindView must run again for the new bean to appear.
     */
    public void setPersonInfo(PersonInfoDataBean personInfo) {
        this.personInfo = personInfo;
    }
}
