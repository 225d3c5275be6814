/*
 * Parcelable notice record that adds notice_id on top of the fields CommonEventBean writes.
 * writeToParcel writes the parent's fields first and then notice_id, and the Parcel constructor
 * reads them back in that same order. The two must stay aligned, or every field after the mismatch
 * is read wrongly.
 */
package com.nf.android.eoa.protocol.response;

import android.os.Parcel;
import android.os.Parcelable;

public class NoticeBean extends CommonEventBean {
        public String notice_id;

        public static final transient String BASE_URL_PRE = "/images/notice/";

        /**
         * Android uses this to rebuild NoticeBean objects from a Parcel; each rebuild goes through
         * the Parcel constructor.
         */
        public static final Parcelable.Creator<NoticeBean> CREATOR = new Parcelable.Creator<NoticeBean>() {
            @Override
            public NoticeBean createFromParcel(Parcel source) {
                return new NoticeBean(source);
            }

            @Override
            public NoticeBean[] newArray(int size) {
                return new NoticeBean[size];
            }
        };

        public NoticeBean(Parcel source) {
            super(source);
            notice_id = source.readString();
        }


        @Override
        public String toString() {
            return "NoticeBean{" +
                    "notice_id='" + notice_id + '\'' +
                    ", type='" + type + '\'' +
                    "} " + super.toString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeString(notice_id);
        }
    }
