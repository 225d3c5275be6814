/*
 * Defines the contract each list entry fulfils: three display lines, the activity class that edits
 * it, and the getParent and getInputVersion conversions. Two entries are equal when all three
 * lines match as strings, and the list's indexOf lookups rely on this.
 */
package com.nf.android.eoa.ui.business.elsewheretrans;

import android.os.Parcelable;

public abstract class PersonInfoDataBean implements Parcelable, Cloneable {
    @Override
    public boolean equals(Object listItem) {
        return listItem instanceof PersonInfoDataBean && ((PersonInfoDataBean) listItem).getTopMessage()
                .equals(getTopMessage()) && ((PersonInfoDataBean) listItem).getMiddleMessage()
                .equals(getMiddleMessage()) && ((PersonInfoDataBean) listItem).getBottomMessage()
                .equals(getBottomMessage());
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public abstract String getTopMessage();

    public abstract String getMiddleMessage();

    public abstract String getBottomMessage();

    public abstract Class getDetailInfoClass();

    public abstract PersonInfoDataBean getParent();

    public abstract PersonInfoDataBean getInputVersion();


}
