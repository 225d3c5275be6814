/*
 * Builds the context menu shown for one user as icon/title cells, taking titles from the
 * user_context_menu string array. Entries are chosen by whether the target is the signed-in user,
 * by the signed-in user's permissions, and by the target's level and status. The list is assembled
 * once in the constructor and then padded with blank entries to a multiple of 4, which getView
 * draws invisibly. Each entry is a map holding an "icon" drawable id and a "title" string.
 */
package com.nf.android.eoa.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nf.android.eoa.R;
import com.nf.android.eoa.protocol.request.URLConstant;
import com.nf.android.eoa.protocol.response.UserInfoBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserMenuAdapter extends BaseAdapter {

    private Context context;

    private List<Map<String, Object>> menuItems;

    /**
     * Indices up to 10 are read when the matching permissions are held, so the array must be at
     * least that long.
     */
    private String[] menuTitles;

    /**
     * @param name
     * @param menuUserId 用户iD
     * @param status
     * @param userauth   用户权限
     * @param userlevel  当前用户等级
     */
    public UserMenuAdapter(Context context, String name, String menuUserId, String status, String userauth, int userlevel) {
        this.context = context;
        menuTitles = context.getResources().getStringArray(R.array.user_context_menu);
        menuItems = new ArrayList<Map<String, Object>>();

        Map<String,Object> item = new HashMap<>();

        // The info entry is shown for the user's own profile, or for anyone's when the signed-in
        // user holds QUERY_USER_INFO.
        if (menuUserId.equals(UserInfoBean.getInstance().getId()) || UserInfoBean.getInstance().isAuthority(URLConstant.QUERY_USER_INFO)) {
            item = new HashMap<>();
            item.put("icon", R.drawable.icon_user_info);
            item.put("title", menuTitles[1]);
            menuItems.add(item);
        }
        // Call and SMS entries appear only for other users. Together with the branch above, this
        // ensures at least one entry exists before the delete entry is inserted.
        if (!menuUserId.equals(UserInfoBean.getInstance().getId())) {
            item = new HashMap<>();
            item.put("icon", R.drawable.icon_user_call);
            item.put("title", menuTitles[3]);
            menuItems.add(item);
            item = new HashMap<>();
            item.put("icon", R.drawable.icon_user_sms);
            item.put("title", menuTitles[4]);
            menuItems.add(item);

        }
        // SET_USER_TO_DEP together with a level above 1 adds the department-master entry.
        if (UserInfoBean.getInstance().isAuthority(URLConstant.SET_USER_TO_DEP) && userlevel > 1) {

            item = new HashMap<>();// 设置部门主管
            item.put("icon", R.drawable.icon_user_to_department_master);
            item.put("title", menuTitles[9]);
            menuItems.add(item);
        }
        if (UserInfoBean.getInstance().isAuthority(URLConstant.SET_USER_TO_DEP)) {
            item = new HashMap<>();// 其他部门: moves the user to another department
            item.put("icon", R.drawable.icon_user_other_department);
            item.put("title", menuTitles[7]);
            menuItems.add(item);
        }

        // Removal is offered only when status is exactly "1" and REMOVE_USER is held.
        if ("1".equals(status)) {
            item = new HashMap<>();
            if (UserInfoBean.getInstance().isAuthority(URLConstant.REMOVE_USER)) {
                item = new HashMap<>();
                item.put("icon", R.drawable.icon_leave_user);
                item.put("title", menuTitles[8]);
                menuItems.add(item);
            }
        }
        if (UserInfoBean.getInstance().isAuthority(URLConstant.MODIFY_OTHER_PASSWORD)) {
            item = new HashMap<>();
            // 修改密码
            item.put("icon", R.drawable.icon_set_user_password);
            item.put("title", menuTitles[10]);
            menuItems.add(item);
        }
        if (UserInfoBean.getInstance().isAuthority(URLConstant.DEL_USER)) {

            item = new HashMap<>();
            item.put("icon", R.drawable.icon_delete_users);
            item.put("title", menuTitles[6]);
            // The entry is inserted before the current last one rather than appended. For example,
            // [info, call, sms, password] becomes [info, call, sms, delete, password]. The list is
            // never empty here, so size - 1 is at least 0.
            menuItems.add(menuItems.size()-1, item);
        }

        // 用空条目补齐为4的倍数
        int sub = menuItems.size() % 4;
        // Example: 5 entries give sub 1, so 3 blanks are added for 8 in total; 8 entries give sub
        // 0, so nothing is added.
        if (sub != 0) {
            for (int i = 0; i < 4 - sub; i++){
                item = new HashMap<>();
                item.put("icon", null);
                item.put("title", null);
                menuItems.add(item);
            }
        }
    }

    @Override
    public int getCount() {
        return menuItems.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the icon resource id, or null for a padding cell.
        return menuItems.get(position).get("icon");
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UserMenuViewHolder holder;
        if (convertView == null) {
            holder = new UserMenuViewHolder();
            convertView = View.inflate(context, R.layout.item_work_menu, null);
            holder.icon = convertView.findViewById(R.id.icon);
            holder.title = convertView.findViewById(R.id.title);
            convertView.setTag(holder);
        } else {
            holder = (UserMenuViewHolder) convertView.getTag();
        }

        // A padding cell is bound with entry 0's icon and title and then hidden, so it fills the
        // same space as a real cell but shows nothing. Entry 0 is always a real entry, because
        // padding is only ever appended.
        if (menuItems.get(position).get("icon") == null){
            holder.icon.setBackgroundResource((Integer) menuItems.get(0).get("icon"));
            holder.title.setText((String) menuItems.get(0).get("title"));
            holder.icon.setVisibility(View.INVISIBLE);
            holder.title.setVisibility(View.INVISIBLE);
        } else {
            holder.icon.setBackgroundResource((Integer) menuItems.get(position).get("icon"));
            holder.title.setText((String) menuItems.get(position).get("title"));
        }

        return convertView;
    }

    class UserMenuViewHolder {
        ImageView icon;
        TextView title;
    }
}
