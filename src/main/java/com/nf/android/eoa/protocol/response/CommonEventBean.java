/*
 * Parcelable base class for event posts: eleven strings and an image list travel through a Parcel
 * in a fixed order. AppearBean and AttendanceBean call this class's Parcel constructor and
 * writeToParcel through super before anything else, so these fields lead their parcels and the
 * subclass fields follow.
 */
package com.nf.android.eoa.protocol.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class CommonEventBean implements Parcelable {
    public String content;// 签到内容
    public String loc_lat;
    public String loc_lng;
    public String loc_str;
    public String date;
    public String user_name;// 签到人
    public String user_image;// 头像
    public String comments_num;// 评论数
    public String reading_num;// 阅读数
    public String cus_name;

    public String type;//接收人类型
    public ArrayList<ImageBean> images;//图片

    /**
     * Includes every field and renders images through the list's own toString.
     */
    @Override
    public String toString() {
        return "CommonEventBean{" +
                "content='" + content + '\'' +
                ", loc_lat='" + loc_lat + '\'' +
                ", loc_lng='" + loc_lng + '\'' +
                ", loc_str='" + loc_str + '\'' +
                ", date='" + date + '\'' +
                ", user_name='" + user_name + '\'' +
                ", user_image='" + user_image + '\'' +
                ", comments_num='" + comments_num + '\'' +
                ", reading_num='" + reading_num + '\'' +
                ", cus_name='" + cus_name + '\'' +
                ", type='" + type + '\'' +
                ", images=" + images +
                '}';
    }

    /**
     * Reads the eleven strings in writeToParcel order and then the image list. The cast is
     * unchecked, so whatever list was serialized is returned as ArrayList<ImageBean>.
     */
    protected CommonEventBean(Parcel in) {
        content = in.readString();
        loc_lat = in.readString();
        loc_lng = in.readString();
        loc_str = in.readString();
        date = in.readString();
        user_name = in.readString();
        user_image = in.readString();
        comments_num = in.readString();
        reading_num = in.readString();
        cus_name = in.readString();
        type = in.readString();
        images = (ArrayList<ImageBean>) in.readSerializable();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(content);
        dest.writeString(loc_lat);
        dest.writeString(loc_lng);
        dest.writeString(loc_str);
        dest.writeString(date);
        dest.writeString(user_name);
        dest.writeString(user_image);
        dest.writeString(comments_num);
        dest.writeString(reading_num);
        dest.writeString(cus_name);
        dest.writeString(type);
        // Writes the list with Java serialization, so each ImageBean must be Serializable. A null
        // list is written as null and read back as null.
        dest.writeSerializable(images);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Rebuilds a plain CommonEventBean; each subclass has its own CREATOR so that the right type
     * comes back.
     */
    public static final Creator<CommonEventBean> CREATOR = new Creator<CommonEventBean>() {
        @Override
        public CommonEventBean createFromParcel(Parcel in) {
            return new CommonEventBean(in);
        }

        @Override
        public CommonEventBean[] newArray(int size) {
            return new CommonEventBean[size];
        }
    };
}
