/*
 * Shows the company contact book as an expandable list of department groups and offers a local
 * member search, a member action sheet, department pickers and department and member changes sent
 * to the server. Cached data from contactHelper fills the shared depContacts list in onCreate, and
 * a network refresh follows at once or after one second. Each server call's success callback
 * ignores the response and re-reads depContacts from contactHelper in place, so the list the
 * adapter was built on stays bound. A ViewSwitcher flips between the contact list and search
 * results as the search text empties or fills, and isSearching mirrors which one is showing.
 */
package com.nf.android.eoa.ui.main;

import com.loopj.android.http.RequestParams;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.google.inject.Inject;
import com.nf.android.eoa.R;
import com.nf.android.eoa.adapter.ContactExpandableAdapter;
import com.nf.android.eoa.adapter.MemberSearchAdapter;
import com.nf.android.eoa.adapter.OptionGridAdapter;
import com.nf.android.eoa.db.entities.DepMember;
import com.nf.android.eoa.db.entities.Department;
import com.nf.android.eoa.db.helper.ContactHelper;
import com.nf.android.eoa.protocol.api.ApiUrls;
import com.nf.android.eoa.protocol.response.DepContact;
import com.nf.android.eoa.protocol.response.UserInfoBean;
import com.nf.android.eoa.ui.BaseActivity;
import com.nf.android.eoa.ui.BaseFragment;
import com.nf.android.eoa.utils.DialogUtils;
import com.nf.android.eoa.utils.HttpRequester;
import com.nf.android.eoa.utils.KeyboardUtils;
import com.nf.android.eoa.utils.ViewTouchUtils;
import com.nf.android.eoa.widget.AnimatedExpandableListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import roboguice.inject.InjectView;

/**
 * 通讯录
 */
public class TabContactFragment extends BaseFragment implements View.OnClickListener, View.OnTouchListener,
        ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener {

    /**
     * Injected by RoboGuice from the inflated layout, so these views are only usable from
     * onViewCreated on, not in onCreate.
     */
    @InjectView(R.id.contact_exlv) private AnimatedExpandableListView contactListView;
    @InjectView(R.id.seach_list) private ListView searchListView;
    @InjectView(R.id.viewswitcher) ViewSwitcher viewSwitcher;
    @InjectView(R.id.seach_input) private EditText searchInput;
    PopupWindow menuPopup;
    /**
     * Local store for departments and members; every refresh in this class reads from it, never
     * from a response body.
     */
    @Inject ContactHelper contactHelper;

    /**
     * Shared with contactAdapter, so it must only be cleared and refilled in place; assigning a
     * new list would leave the adapter showing the old one.
     */
    List<DepContact> depContacts;
    /**
     * Created on the first search and then reused, because memberSearchAdapter is bound to this
     * exact list.
     */
    List<DepMember> searchMembers;
    DepContact currentContact;
    ContactExpandableAdapter contactAdapter;
    MemberSearchAdapter memberSearchAdapter;

    /**
     * Last touch on the contact list, kept so onGroupClick can tell whether the tap fell on the
     * group title.
     */
    private MotionEvent lastTouchEvent;
    String searchKeyword;
    boolean isSearching;//是否正在搜索状态
    /**
     * Group type whose children are join applicants rather than departments and members;
     * onChildClick checks for it to show the approve dialog.
     */
    private final String memberType = "3";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Chooses how to load: with no cached groups the fetch runs at once with a progress bar;
        // with a cache the cached groups show first and a silent refresh starts 1000 ms later.
        super.onCreate(savedInstanceState);
        isSearching = false;
        depContacts = contactHelper.findDepContact();
        if (depContacts.isEmpty()) {
            fetchMembers(true);
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    fetchMembers(false);
                }
            }, 1000);
        }
        // Built here, before the view exists, and attached in onViewCreated, which runs after
        // onCreate.
        contactAdapter = new ContactExpandableAdapter(getActivity(), depContacts);
        loadManagerOptions();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.contact_activity, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        contactListView.setAdapter(contactAdapter);
        bindListeners();
    }

    @Override
    public void onResume() {
        // Redraws from depContacts in case it changed while the fragment was not visible.
        super.onResume();
        
        if(contactAdapter != null){
            contactAdapter.notifyDataSetChanged();
        }
    }
    
    private void bindListeners() {

        contactListView.setOnChildClickListener(this);
        contactListView.setOnGroupClickListener(this);
        // Only records the event (see onTouch), so normal list scrolling and clicks still go
        // through.
        contactListView.setOnTouchListener(this);

        searchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // -1 表示从搜索结果中选择人员
                showMemberOptions(-1, position);
            }
        });
        searchInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            // Runs the search on every non-empty edit; when the text is cleared it switches back
            // to the contact list, but only if the search list is the one showing, so clearing
            // twice does not step the switcher back twice.
            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s)) {
                    if (viewSwitcher.getCurrentView().getId() == R.id.seach_list) {
                        viewSwitcher.showPrevious();
                        isSearching = false;
                    }
                } else {
                    searchMembers();
                }
            }
        });
    }

    /**
     * Fills searchMembers from contactHelper.findMembersByWhere with the current input and
     * switches to the results view the first time, creating the search adapter then; later calls
     * reuse the same list and adapter and only notify them.
     */
    final void searchMembers() {
        // Guards direct callers; the text watcher already skips empty input.
        if (TextUtils.isEmpty(searchInput.getText())) {
            return;
        }
        if (searchMembers == null) {
            searchMembers = new ArrayList<DepMember>();
        } else {
            searchMembers.clear();
            memberSearchAdapter.notifyDataSetChanged();
        }
        searchMembers.addAll(contactHelper.findMembersByWhere(searchInput.getText().toString()));
        if (memberSearchAdapter != null) {
            memberSearchAdapter.notifyDataSetChanged();
        }
        // Only switches and sets isSearching when the contact list is showing, so repeated
        // keystrokes do not keep advancing the switcher.
        if (viewSwitcher.getCurrentView().getId() != R.id.seach_list) {
            viewSwitcher.showNext();
            isSearching = true;
            if (memberSearchAdapter == null) {
                memberSearchAdapter = new MemberSearchAdapter(TabContactFragment.this.getActivity(), searchMembers);
                searchListView.setAdapter(memberSearchAdapter);
            } else {
                memberSearchAdapter.notifyDataSetChanged();
            }
        }

    }

    /**
     * Asks for a department name and passes it with departmentId to createDepartment when OK is
     * pressed.
     */
    void showAddDepartmentDialog(String parentDeptId, final String departmentId) {
        DialogUtils.showInputDialog(TabContactFragment.this.getActivity(), getString(R.string.add_department_hint), new DialogUtils.EditListener() {

            @Override
            public void onOkBtnClick(Dialog dag, String inputText) {
                createDepartment(inputText, departmentId);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only acts on RESULT_OK; the department request also needs a non-null result Intent
        // before it refreshes from the server.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == MainActivity.REQUEST_CODE_DEPARTMENT) {
                if (data != null) {
                    fetchDepartments(true);
                }
            }else if(requestCode == MainActivity.REQUEST_CODE_MEMBER){
                // After a member change the search results are rebuilt from the current input
                // first, then the contact groups are reloaded, so both views show the new state.
                if (isSearching) {
                    searchMembers.clear();
                    searchMembers.addAll(contactHelper.findMembersByWhere(searchInput.getText().toString()));
                    memberSearchAdapter.notifyDataSetChanged();
                }
                depContacts.clear();
                depContacts.addAll(contactHelper.findDepContact());
                contactAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        lastTouchEvent = event;
        // Returning false leaves the touch unconsumed so the list still scrolls and fires its
        // click callbacks.
        return false;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        KeyboardUtils.hideKeyboard(getActivity());
        ContactExpandableAdapter.GroupViewHolder holder = (ContactExpandableAdapter.GroupViewHolder) v.getTag();
        if (ViewTouchUtils.isTouchInside(holder.titleView, lastTouchEvent)) {//点击组件
            if (holder.backIndicator.isShown()) {
                String departId = (String) holder.titleView.getTag();
                // A group title without a tag is looked up as the empty id.
                if (departId == null) {
                    departId = "";
                }
                contactListView.expandGroupWithAnimation(groupPosition);
                replaceContact(groupPosition, holder.titleView.getText().toString(), departId);
            } else {
                if (contactListView.isGroupExpanded(groupPosition)) {
                    contactListView.collapseGroupWithAnimation(groupPosition);
                } else {
                    contactListView.expandGroupWithAnimation(groupPosition);
                }
            }
        } else {
            if (contactListView.isGroupExpanded(groupPosition)) {
                contactListView.collapseGroupWithAnimation(groupPosition);
            } else {
                contactListView.expandGroupWithAnimation(groupPosition);
            }
        }
        return true;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, final int groupPosition, final int childPosition, long id) {
        // Rows without a ChildViewHolder tag are consumed and ignored.
        if (!(v.getTag() instanceof ContactExpandableAdapter.ChildViewHolder))
            return true;
        ContactExpandableAdapter.ChildViewHolder holder = (ContactExpandableAdapter.ChildViewHolder) v.getTag();
        final DepContact depContact = depContacts.get(groupPosition);
        // In the applicant group each child index is a direct index into getUsers; confirming
        // sends an approval for that applicant's department and user id.
        if (depContact.getType().equals(memberType)) {
            DialogUtils.showConfirmDialog(getActivity(), getString(R.string.new_colleague),
                    getString(R.string.new_colleague_apply, ((DepMember) depContact.getUsers().get(childPosition)).user_name),
                    getString(R.string.unagree), getString(R.string.agree), new DialogUtils.EditListener() {

                        @Override
                        public void onOkBtnClick(Dialog dag, String inputText) {
                            DepMember applicant = (DepMember) depContact.getUsers().get(childPosition);
                            handleJoinRequest(applicant.dep_id, applicant.user_id, true);
                        }
                    });
        } else {
            // In other groups the children are sub-departments first and members after them. With
            // 2 departments and 3 users, positions 0 and 1 open a department and positions 2 to 4
            // open the options for users 0 to 2.
            if (childPosition < depContact.getDeps().size()) {
                contactListView.expandGroupWithAnimation(groupPosition);
                String depId = ((Department) depContact.getDeps().get(childPosition)).dept_id;
                replaceContact(groupPosition, ((Department) depContact.getDeps().get(childPosition)).dept_name, depId);
            } else {
                showMemberOptions(groupPosition, childPosition);
            }
        }
        return true;
    }

    /**
     * Swaps the group at groupPosition for the contents of departId from the local store, which is
     * how drilling down into a department works; groupName is not used.
     */
    private void replaceContact(int groupPosition, String groupName, String departId) {
        DepContact depContact = contactHelper.findDepContact(departId);
        depContacts.set(groupPosition, depContact);
        contactAdapter.notifyDataSetChanged();
    }

    /**
     * Resolves the member either from search results (groupPosition -1, department type looked up
     * by the member's dep_id) or from a group row, then opens a bottom sheet with an
     * OptionGridAdapter for that member.
     */
    private void showMemberOptions(int groupPosition, int childPosition) {
        final DepMember member;
        String deptType;
        if (groupPosition == -1) {
            member = searchMembers.get(childPosition);
            deptType = contactHelper.getDepmentTypeByDepId(member.dep_id);
        } else {
            DepContact depContact = (DepContact) contactAdapter.getChild(groupPosition, childPosition);
            // Returns without a dialog when the group has no users or the row lies past the last
            // user. With 2 departments and 3 users, childPosition 5 gives 5 - 2 = 3, which is not
            // below 3, so nothing opens.
            if (depContact == null || depContact.getUsers().isEmpty() || (childPosition - depContact.getDeps().size() >= depContact.getUsers().size())) {
                return;
            }
            // Subtracts the department count because member rows follow the department rows in the
            // group.
            member = (DepMember) depContact.getUsers().get(childPosition - depContact.getDeps().size());
            deptType = depContact.getType();
        }
        final Dialog dialog = new Dialog(getActivity(), R.style.more_option_dialot);
        dialog.setContentView(R.layout.more_option_dialog);
        dialog.setCanceledOnTouchOutside(true);
        Window w = dialog.getWindow();
        w.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        w.setWindowAnimations(R.style.dialogWindowAnim_from_bottom);
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = w.getAttributes();
        // Makes the bottom sheet span the full screen width.
        lp.width = display.getWidth(); //设置宽度
        w.setAttributes(lp);
        dialog.show();
        TextView userName = (TextView) dialog.findViewById(R.id.more_option_title);
        userName.setText(member.user_name);
        GridView gridView = (GridView) dialog.findViewById(R.id.more_option_gv);
        // The grid gets the member's manage flag, ids, department type and the whole depContacts
        // list to build its choices.
        gridView.setAdapter(new OptionGridAdapter(getActivity(), member.user_manage, member.user_id, deptType, member.dep_id, depContacts));
        Button cancelBtn = (Button) dialog.findViewById(R.id.more_option_cancel);
        View.OnClickListener cancelListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        };
        // In this class any grid choice only closes the dialog.
        AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
            }
        };
        cancelBtn.setOnClickListener(cancelListener);
        gridView.setOnItemClickListener(onItemClickListener);

    }

    /**
     * 转移部门
     */
    final void showDepartmentPicker(final String depIdOld, final String userId) {
        // Lists departments the user can move to, opens on the bottom half of the screen, and adds
        // the user to the chosen one through addDepMember.
        final Dialog dialog = new Dialog(getActivity(), R.style.more_option_dialot);
        dialog.setContentView(R.layout.leave_type_dialog);
        dialog.setCanceledOnTouchOutside(true);
        Window w = dialog.getWindow();
        w.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        w.setWindowAnimations(R.style.dialogWindowAnim_from_bottom);
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = w.getAttributes();
        // Sizes the dialog from the display: on a 1080 by 1920 screen this gives 1026 by 960
        // pixels.
        lp.width = (int) (display.getWidth() * 0.95);//设置宽度
        lp.height = (int) (display.getHeight() * 0.5);//设置高度
        w.setAttributes(lp);
        dialog.show();

        TextView textView = (TextView) dialog.findViewById(R.id.type_dialog_title);
        textView.setText("其它部门");
        ListView listView = (ListView) dialog.findViewById(R.id.leave_type_list);

        // Skips the user's current department and departments whose type is "0", so the list only
        // offers other selectable targets.
        List<Department> deps = contactHelper.findAllDepartment();

        final List<Map<String, Object>> allDepartment = new ArrayList<Map<String, Object>>();
        for (Department item : deps) {
            String depId = item.dept_id;

            //自身部门
            if (depId.equals(depIdOld)) {
                continue;
            }

            if ("0".equals(item.type)) {
                continue;
            }

            // Each row is a map; the SimpleAdapter shows "depName" in text1 and the click handler
            // reads "depID" back from the same position.
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("depName", item.dept_name);
            map.put("depID", depId);
            allDepartment.add(map);
        }

        SimpleAdapter simpleAdapter = new SimpleAdapter(getActivity(), allDepartment, R.layout.simple_list_item,
                new String[] { "depName" }, new int[] { R.id.text1 });
        listView.setAdapter(simpleAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                Map<String, Object> map = allDepartment.get(position);
                String dstDepId = (String) map.get("depID");
                addDepMember(dstDepId, userId);
            }
        });
    }

    /**
     * 确定添加到哪个部门
     * 
     * @param position
     * @param userId
     */
    private void showAddToDialog(final int position, final String userId) {
        // Same bottom dialog as showDepartmentPicker, but the list comes from
        // findAllDepartmentExceptType0 and the current department is not removed; picking a row
        // adds userId to it.
        final Dialog dialog = new Dialog(getActivity(), R.style.more_option_dialot);
        dialog.setContentView(R.layout.leave_type_dialog);
        dialog.setCanceledOnTouchOutside(true);
        Window w = dialog.getWindow();
        w.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        w.setWindowAnimations(R.style.dialogWindowAnim_from_bottom);
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.width = (int) (display.getWidth() * 0.95);//设置宽度
        lp.height = (int) (display.getHeight() * 0.5);//设置高度
        w.setAttributes(lp);
        dialog.show();

        TextView textView = (TextView) dialog.findViewById(R.id.type_dialog_title);
        textView.setText("添加到");
        ListView listView = (ListView) dialog.findViewById(R.id.leave_type_list);

        List<Department> departmentLists = contactHelper.findAllDepartmentExceptType0();
        final List<Map<String, Object>> allDepartment = new ArrayList<Map<String, Object>>();
        for (Department depContact : departmentLists) {
            String dep_id = depContact.dept_id;
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("depName", depContact.dept_name);
            map.put("depID", dep_id);
            allDepartment.add(map);
        }

        SimpleAdapter simpleAdapter = new SimpleAdapter(getActivity(), allDepartment, R.layout.simple_list_item,
                new String[] { "depName" }, new int[] { R.id.text1 });
        listView.setAdapter(simpleAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int item_id, long id) {
                dialog.dismiss();
                // item_id is the row position, so it indexes allDepartment directly.
                Map<String, Object> map = allDepartment.get(item_id);
                String dstDepId = (String) map.get("depID");
                addDepMember(dstDepId, userId);
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
    }

	final void createDepartment(String depName, String departId) {
		// Sends the new department name with departId; on success the department list is fetched
		// again with a progress bar, and that fetch reloads the groups.
		HttpRequester http = new HttpRequester(getActivity());
		RequestParams params = new RequestParams();
		params.put("company_id", UserInfoBean.getInstance().getCompany_id());
		params.put("dep_name", depName);
		params.put("dep_id", departId);
		http.request(ApiUrls.ADD_DEPARTMENT, params);
		http.setCallback(new HttpRequester.HttpReqCallBack() {
			@Override
			public void onSuccess() {
				fetchDepartments(true);
			}
		});
	}

	/**
	 * On success the groups are reloaded from contactHelper; fromDep and pos do not take part.
	 */
	private void removeUser(final int fromDep, final int pos, String user) {
		HttpRequester http = new HttpRequester(getActivity());
		RequestParams params = new RequestParams();
		params.put("user_id", user);
		http.request(ApiUrls.REMOVE_USER, params);
		http.setCallback(new HttpRequester.HttpReqCallBack() {
			@Override
			public void onSuccess() {
				depContacts.clear();
				depContacts.addAll(contactHelper.findDepContact());
				contactAdapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * Requests the company contact list; on success the groups are re-read from the local store
	 * into depContacts in place.
	 */
	final void fetchContacts(final boolean showProgressBar) {
		HttpRequester http = new HttpRequester(getActivity(), showProgressBar);
		RequestParams params = new RequestParams();
		params.put("company_id", UserInfoBean.getInstance().getCompany_id());
		http.request(ApiUrls.CONTACT_LIST, params);
		http.setCallback(new HttpRequester.HttpReqCallBack() {
			@Override
			public void onSuccess() {
				depContacts.clear();
				depContacts.addAll(contactHelper.findDepContact());
				contactAdapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * Requests the company department list, then reloads depContacts in place on success.
	 */
	final void fetchDepartments(final boolean showProgressBar) {
		HttpRequester http = new HttpRequester(getActivity(), showProgressBar);
		RequestParams params = new RequestParams();
		params.put("company_id", UserInfoBean.getInstance().getCompany_id());
		http.request(ApiUrls.DEPARTMENT_LIST, params);
		http.setCallback(new HttpRequester.HttpReqCallBack() {
			@Override
			public void onSuccess() {
				depContacts.clear();
				depContacts.addAll(contactHelper.findDepContact());
				contactAdapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * Sends the department and user to take the user out of that department and reloads the groups
	 * on success.
	 */
	final void deleteDepMember(final String depId, final String userId) {
		// 移出部门
		HttpRequester http = new HttpRequester(getActivity());
		RequestParams params = new RequestParams();
		params.put("dep_id", depId);
		params.put("user_id", userId);
		http.request(ApiUrls.DELETE_DEP_MEMBER, params);
		http.setCallback(new HttpRequester.HttpReqCallBack() {
			@Override
			public void onSuccess() {
				depContacts.clear();
				depContacts.addAll(contactHelper.findDepContact());
				contactAdapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * setOrDel is sent as given; groupPosition and childPosition do not take part, since success
	 * reloads every group.
	 */
	final void setDepManager(final String setOrDel, final String depId, final String userId, final int groupPosition, final int childPosition) {
		// 设置管理员
		HttpRequester http = new HttpRequester(getActivity());
		RequestParams params = new RequestParams();
		params.put("dep_id", depId);
		params.put("user_id", userId);
		params.put("set_or_del", setOrDel);
		http.request(ApiUrls.SET_DEP_MANAGER, params);
		http.setCallback(new HttpRequester.HttpReqCallBack() {
			@Override
			public void onSuccess() {
				depContacts.clear();
				depContacts.addAll(contactHelper.findDepContact());
				contactAdapter.notifyDataSetChanged();
			}

		});
	}

	/**
	 * Adds userId to depId on the server; on success it removes the user from the search results
	 * if a search is showing, then reloads the groups.
	 */
	final void addDepMember(final String depId, final String userId) {
		// 添加部门人员
		HttpRequester http = new HttpRequester(getActivity());
		RequestParams params = new RequestParams();
		params.put("dep_id", depId);
		params.put("user_id", userId);
		http.request(ApiUrls.ADD_DEP_MEMBER, params);
		http.setCallback(new HttpRequester.HttpReqCallBack() {
			@Override
			public void onSuccess() {
				if (isSearching) {
					// The break is required: removing from the list inside a for-each loop and
					// then continuing would throw ConcurrentModificationException. Only the first
					// matching entry is removed.
					for (DepMember item : searchMembers) {
						if (item.user_id.equals(userId)) {
							searchMembers.remove(item);
							memberSearchAdapter.notifyDataSetChanged();
							break;
						}
					}
				}
				depContacts.clear();
				depContacts.addAll(contactHelper.findDepContact());
				contactAdapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * Used by onCreate; showProgressBar is true only when nothing was cached, so a background
	 * refresh over cached data stays silent.
	 */
	final void fetchMembers(final boolean showProgressBar) {
		HttpRequester http = new HttpRequester(getActivity(), showProgressBar);
		RequestParams params = new RequestParams();
		params.put("company_id", UserInfoBean.getInstance().getCompany_id());
		http.request(ApiUrls.MEMBER_LIST, params);
		http.setCallback(new HttpRequester.HttpReqCallBack() {
			@Override
			public void onSuccess() {
				depContacts.clear();
				depContacts.addAll(contactHelper.findDepContact());
				contactAdapter.notifyDataSetChanged();
			}
		});
    }

    /**
     * Only managers send this request, with no progress bar; the success callback does nothing
     * here.
     */
    protected void loadManagerOptions() {
        if (UserInfoBean.getInstance().isUserManager()) {
            HttpRequester http = new HttpRequester(getActivity(), false);
            RequestParams params = new RequestParams();
            params.put("company_id", UserInfoBean.getInstance().getCompany_id());
            http.request(ApiUrls.MANAGER_OPTIONS, params);
            http.setCallback(new HttpRequester.HttpReqCallBack() {
                @Override
                public void onSuccess() {
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // Reacts only to the action bar's right view, which registerRightAction hooks to this
        // fragment.
        if (v.getId() == R.id.right_action) {
            showMenu();
        }
    }

    //显示菜单
    private void showMenu() {
        // Builds the popup once and reuses it; the listeners below close over the same menuPopup.
        if (menuPopup == null) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.contact_fragment_menu_other, null);
            menuPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            // On older Android versions a PopupWindow needs a background drawable before a touch
            // outside it or the Back key can dismiss it.
            menuPopup.setBackgroundDrawable(new BitmapDrawable());
            RelativeLayout back = (RelativeLayout) view.findViewById(R.id.rl_menu);
            TextView 加联系人 = (TextView) view.findViewById(R.id.mune_item_add_contact);
            View 加部门 = view.findViewById(R.id.mune_item_add_dep);
            TextView 群聊按钮 = (TextView) view.findViewById(R.id.mune_item_group_chat);
            // 设置透明度
            back.getBackground().setAlpha(100);
            // The add-department item shows only when the user has authority for ADD_DEPARTMENT;
            // the add-contact item is always hidden.
            if(!UserInfoBean.getInstance().isAuthority(ApiUrls.ADD_DEPARTMENT)){
                加部门.setVisibility(View.GONE);
            }
            // 隐藏"添加联系人"
            加联系人.setVisibility(View.GONE);
            // 设置监听
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    menuPopup.dismiss();
                }
            };

            加联系人.setOnClickListener(listener);
            加部门.setOnClickListener(listener);
            群聊按钮.setOnClickListener(listener);
            back.setOnClickListener(listener);
        }

        // Anchors on MainActivity's right action view, so the hosting activity must be a
        // MainActivity.
        menuPopup.showAtLocation(((MainActivity) getActivity()).getRightAction(), Gravity.TOP, 0, 0);
    }

    /**
     * @param departmentId
     * @param user_req_id
     * @param isAgree true sends status "1" (agree), false sends "2" (disagree)
     */
    private void handleJoinRequest(final String departmentId, String user_req_id, final boolean isAgree) {
        // Shows a progress bar while the answer to the join request is sent; on success the groups
        // are reloaded so the handled applicant's row updates.
        HttpRequester http = new HttpRequester(getActivity(), true);
        RequestParams params = new RequestParams();
        params.put("user_req_id", user_req_id);
        params.put("departmentId", departmentId);
        params.put("status", isAgree ? "1" : "2");

        http.setCallback(new HttpRequester.HttpReqCallBack() {

            @Override
            public void onSuccess() {
                depContacts.clear();
                depContacts.addAll(contactHelper.findDepContact());
                contactAdapter.notifyDataSetChanged();
            }

        });
        http.request(ApiUrls.DEP_REQUEST, params);
    }

    /**
     * The host must be a BaseActivity; registering this fragment as the right view's listener
     * routes its clicks to onClick and so to the menu.
     */
    public void registerRightAction() {
        BaseActivity activity = (BaseActivity) getActivity();
        activity.showActionBarRightView(this);
    }
}
