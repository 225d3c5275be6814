/*
 * Parcelable event bean that adds a share id to the fields CommonEventBean already carries;
 * CREATOR rebuilds it through the Parcel constructor.
 */
package com.nf.android.eoa.protocol.response;

import android.os.Parcel;
import android.os.Parcelable;

public class ShareBean extends CommonEventBean {
    public transient static final String BASE_URL_PRE = "/images/share/";
    public String share_id;

    /**
     * Reads the parent fields first and share_id last, mirroring writeToParcel; changing either
     * order makes share_id pick up another field's data.
     */
    protected ShareBean(Parcel in) {
        super(in);
        share_id = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(share_id);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<ShareBean> CREATOR = new Parcelable.Creator<ShareBean>() {
        @Override
        public ShareBean createFromParcel(Parcel in) {
            return new ShareBean(in);
        }

        @Override
        public ShareBean[] newArray(int size) {
            return new ShareBean[size];
        }
    };
}
