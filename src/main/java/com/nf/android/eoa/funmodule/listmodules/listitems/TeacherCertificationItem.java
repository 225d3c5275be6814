/*
 * Shows one teacher certification post as a row: its title, its content, a relative creation time
 * with the poster's name, and a "new" marker. createView inflates the row and binds it at once.
 * bindView reads every value from the post and compares the creation time with the current clock.
 */
package com.nf.android.eoa.funmodule.listmodules.listitems;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nf.android.common.listmodule.listitems.AbsListItem;
import com.nf.android.eoa.R;
import com.nf.android.eoa.protocol.response.TeacherCertificationPost;
import com.nf.android.eoa.utils.DateUtils;

import java.util.Date;

public class TeacherCertificationItem extends AbsListItem {

    private TeacherCertificationPost post;

    public TeacherCertificationItem(Context context, TeacherCertificationPost post){
       super(context);
       this.post = post;
    }

    @Override
    public View createView(int position, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View itemView = inflater.inflate(R.layout.layout_teacher_certification_item,null);
        bindView(itemView,position,parent);
        return itemView;
    }

    @Override
    public void bindView(View view, int position, ViewGroup parent) {
        super.bindView(view, position, parent);
        TextView title_tv = (TextView)view.findViewById(R.id.tv_title);
        TextView sub_title_tv = (TextView) view.findViewById(R.id.sub_title);
        TextView time = (TextView) view.findViewById(2131296906);
        TextView newTV = (TextView) view.findViewById(R.id.tv_new);
        title_tv.setText(post.getTitle());
        sub_title_tv.setText(post.getContent());
        Date now = new Date(System.currentTimeMillis());
        Date postTime = new Date(post.getCreateTime());
        // This is the number of milliseconds since the post was created, because both dates wrap
        // epoch milliseconds. The threshold 24*60*60*1000 is 86,400,000. A post from 23 hours ago,
        // at about 82,800,000, is marked new. A creation time in the future gives a negative
        // value, which is also marked new.
        long todo = now.getTime()-postTime.getTime();
        time.setText(DateUtils.formatRelativeTime(post.getCreateTime())+" "+post.getName());
        // Posts from the last 24 hours are marked as new
        newTV.setVisibility(todo<=24*60*60*1000? View.VISIBLE:View.GONE);
    }

}
