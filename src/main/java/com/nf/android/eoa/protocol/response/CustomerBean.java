/*
 * A customer record from the server, with its contact list and requested change text, built on
 * CustomerRecordBean's fields and made Parcelable. writeToParcel writes fourteen strings, then the
 * _id long, then the contacts as a Parcelable array. CREATOR rebuilds a CustomerBean by reading
 * the same sequence.
 */
package com.nf.android.eoa.protocol.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.nf.android.eoa.db.entities.CustomerRecordBean;

import java.util.ArrayList;
import java.util.List;

public class CustomerBean extends CustomerRecordBean implements Parcelable {
    /**
     * A null list is written as a null array and read back as an empty list.
     */
    public List<CustomerContactBean> contacts;
    public String update_remark;//申请的修改内容

    public List<CustomerContactBean> getContacts() {
        return contacts;
    }

    public void setContacts(ArrayList<CustomerContactBean> contacts) {
        this.contacts = contacts;
    }

    public String getUpdate_remark() {
        return update_remark;
    }

    public void setUpdate_remark(String update_remark) {
        this.update_remark = update_remark;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order here is the wire format: createFromParcel reads in exactly this sequence, with
        // update_remark between cus_tel and cus_type and _id as a long after the strings.
        dest.writeString(id);
        dest.writeString(cus_address);
        dest.writeString(cus_area);
        dest.writeString(cus_email);
        dest.writeString(cus_website);
        dest.writeString(cus_fax);
        dest.writeString(cus_name);
        dest.writeString(cus_remark);
        dest.writeString(cus_tel);
        dest.writeString(update_remark);
        dest.writeString(cus_type);
        dest.writeString(userid);
        dest.writeString(visiable_id);
        dest.writeString(visiable_name);
        dest.writeLong(_id);
        // Contacts are copied into an array because writeParcelableArray takes an array, not a
        // List; the cast back to CustomerContactBean on reading depends on this.
        Parcelable[] tempContact = null;
        if (contacts == null)
            tempContact = null;
        else {
            tempContact = new Parcelable[contacts.size()];
            for (int i = 0; i < tempContact.length; i++)
                tempContact[i] = contacts.get(i);
        }
        dest.writeParcelableArray(tempContact, flags);
    }

    /**
     * Always builds a plain CustomerBean, so a subclass with its own layout needs its own CREATOR.
     */
    public static final Creator<CustomerBean> CREATOR = new Creator<CustomerBean>() {
        @Override
        public CustomerBean createFromParcel(Parcel dest) {
            CustomerBean bean = new CustomerBean();
            bean.id = dest.readString();
            bean.cus_address = dest.readString();
            bean.cus_area = dest.readString();
            bean.cus_email = dest.readString();
            bean.cus_website = dest.readString();
            bean.cus_fax = dest.readString();
            bean.cus_name = dest.readString();
            bean.cus_remark = dest.readString();
            bean.cus_tel = dest.readString();
            bean.update_remark = dest.readString();
            bean.cus_type = dest.readString();
            bean.userid = dest.readString();
            bean.visiable_id = dest.readString();
            bean.visiable_name = dest.readString();
            bean._id = dest.readLong();
            // les.length throws when a null array was written; the catch keeps the already-created
            // empty list, so null contacts come back empty.
            try {
                Object[] les = dest.readParcelableArray(CustomerContactBean.class.getClassLoader());
                bean.contacts = new ArrayList<CustomerContactBean>();
                for (int i = 0; i < les.length; i++)
                    bean.contacts.add((CustomerContactBean) les[i]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bean;
        }

        @Override
        public CustomerBean[] newArray(int size) {
            return new CustomerBean[size];
        }
    };
}
