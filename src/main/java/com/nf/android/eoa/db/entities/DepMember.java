/*
 * Active-record entity for a department member, holding company, department and user fields as
 * strings plus a selection flag; toString joins six user fields into one comma-separated line
 * ending in a newline.
 */
package com.nf.android.eoa.db.entities;

import org.torvebex.activerecord.ActiveRecordBase;

public class DepMember extends ActiveRecordBase
{
    public String company_id;
    public String dep_id;
    public String user_id, user_name, user_mobile, im_login_name, user_manage, user_picture, letter;

    /**
     * Marked transient, so Java serialization skips it.
     */
    public transient boolean isChecked;

    @Override
    public String toString()
    {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("user_id:" + this.user_id + ",");
        stringBuffer.append("user_name:" + this.user_name + ",");
        stringBuffer.append("user_mobile:" + this.user_mobile + ",");
        stringBuffer.append("im_login_name:" + this.im_login_name + ",");
        stringBuffer.append("user_manage:" + this.user_manage + ",");
        stringBuffer.append("user_picture:" + this.user_picture + "\n");
        return stringBuffer.toString();
    }
}
