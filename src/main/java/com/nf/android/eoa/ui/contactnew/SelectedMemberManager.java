/*
 * Keeps the app-wide set of picked contacts for the people picker in one lazily created instance.
 * Three structures move together: the ordered selectedMembers list; deptMembersByDept, which maps
 * each parent department id to its picked members; and deptMemberCounts, rebuilt from the list,
 * which counts picked members per department id. Except for clear, each public method that changes
 * the selection posts one reused IdLabel through EventBus. The sync methods copy this state back
 * onto Department and DepMember flags.
 */
package com.nf.android.eoa.ui.contactnew;

import android.text.TextUtils;
import android.widget.BaseAdapter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nf.android.eoa.event.IdLabel;
import com.nf.android.eoa.greendao.GreenDaoUtil;
import com.nf.android.eoa.greendao.gen.DepMemberDao;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.greendao.query.QueryBuilder;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * 选人界面，用户列表的维护对象
 * <p/>
 * 该对象是单例对象，人员的增加和删除 走这个对象
 * <p/>
 * 部门人员的数量维护，由这个对象自动维护
 */
public class SelectedMemberManager {
    /**
     * Order is kept, because the first element supplies the label of each selection event;
     * contains and remove compare by user_id.
     */
    private ArrayList<DepMember> selectedMembers = new ArrayList<>();
    /**
     * One event object is reused for every post, so subscribers receive the same instance with its
     * id and label overwritten.
     */
    IdLabel selectionEvent = new IdLabel(0,"");
    /**
     * Maps a department id to the number of picked members whose fatherDeptList lists it; only
     * rebuildCounts fills it, and it does so from scratch.
     */
    private HashMap<String, Integer> deptMemberCounts = new HashMap<>();

    /**
     * Maps a department id to the picked members of that department. addToDepts, removeFromDepts
     * and whole-department picks maintain it, and syncMemberPicks reads it to restore check marks.
     */
    private HashMap<String, ArrayList<DepMember>> deptMembersByDept = new HashMap<>();

    private static SelectedMemberManager instance;
    private SelectedMemberManager() {
        GreenDaoUtil.getAsyncSessionInstance();
    }

    /**
     * Takes the member out of the bucket for each id in its fatherDeptList; ids with no bucket are
     * skipped, and emptied buckets stay in the map.
     */
    private void removeFromDepts(DepMember depMember) {
        if(depMember.fatherDeptList==null){
            return;
        }
        String[] depIds = depMember.fatherDeptList.split("\\|");
        for (int i = 0; i < depIds.length; i++) {
            String depId = depIds[i];
            ArrayList<DepMember> members = deptMembersByDept.get(depId);
            if(members!=null){
                members.remove(depMember);
            }
        }
    }

    public static SelectedMemberManager getInstance(){
        synchronized (SelectedMemberManager.class) {
            if (instance == null) {
                instance = new SelectedMemberManager();
            }
            return instance;
        }

    }

    /**
     * 切换被点击成员的选中状态
     */
    public void toggleMember(Department listItems, MemberListItem clickedItem, BaseAdapter adapter) {
        // The list and buckets change according to the state before the flip; then counts are
        // rebuilt from the list, the event is posted and the adapter redraws. For example, an
        // unpicked member with fatherDeptList 'a|b' is added to the list and to buckets a and b,
        // and then marked picked.
        DepMember member = clickedItem.getMember();
        if(!member.isPicked()){
            selectedMembers.add(member);
            addToDepts(member);
        }else{
            selectedMembers.remove(member);
            removeFromDepts(member);
        }
        member.setPicked(!member.isPicked());
        rebuildCounts();
        this.postSelectionEvent();
        adapter.notifyDataSetChanged();
    }

    /**
     * Empties all three structures, but posts no event and leaves the isPicked flags on members
     * and departments as they were.
     */
    public void clear() {
        selectedMembers.clear();
        this.deptMemberCounts.clear();
        this.deptMembersByDept.clear();
    }

    public DepMember[] toArray() {
        DepMember[] ret = new DepMember[selectedMembers.size()];
        return selectedMembers.toArray(ret);
    }

    /**
     * Returns an empty string when nothing is picked, otherwise a JSON array of every picked
     * member's fields.
     */
    public String toJson() {
        DepMember[] userArray = toArray();
        if (userArray == null || userArray.length == 0) {
            return "";
        }
        Type type = new TypeToken<DepMember[]>() {
        }.getType();
        Gson gson = new Gson();
        String ret = gson.toJsonTree(userArray, type).getAsJsonArray().toString();
        return ret;
    }

    public void postSelectionEvent(){
        selectionEvent.setId(selectedMembers.size());
        // With an empty list the label keeps its previous value and only the count drops to 0.
        if(selectionEvent.getId()>0){
            selectionEvent.setLabel(selectedMembers.get(0).user_name);
        }
        EventBus.getDefault().post(selectionEvent);
    }

    /**
     * 在选人的过程中部门也是有选中状态的，这个状态需要自己管理
     *
     * @param member
     */
    private void addToDepts(DepMember member){
        if(member == null){
            return;
        }
        String fatherDeptList = member.fatherDeptList;
        if(fatherDeptList==null){
            return;
        }
        // The regex '\\|' splits on a literal bar, so 'a|b' fills buckets a and b, each receiving
        // the member once because contains compares by user_id.
        String[] depIds = fatherDeptList.split("\\|");
        for (int i = 0; i < depIds.length; i++) {
            String depId = depIds[i];
            if(deptMembersByDept.containsKey(depId)){
                ArrayList<DepMember> members = deptMembersByDept.get(depId);
                if(!members.contains(member)){
                    members.add(member);
                }
            }else{
                ArrayList<DepMember> members = new ArrayList<>();
                deptMembersByDept.put(depId, members);
                members.add(member);
            }
        }
    }


    /**
     * 根据已选人员同步部门内成员的选中状态
     *
     * @param department
     */
    public void syncMemberPicks(Department department){
        // Departments with userCount 0 or no bucket are left alone. Otherwise each loaded member
        // is ticked exactly when its user_id is in the bucket, so the department's member list
        // must be non-null here.
        if(department.getUserCount()>0){
            String deptId = department.getId();
            if(deptMembersByDept.containsKey(deptId)){
                ArrayList<DepMember> pickedMembers = deptMembersByDept.get(deptId);
                List<DepMember> members = department.getDepMembers();
                for(DepMember member : members){
                    member.setPicked(pickedMembers.contains(member));
                }
            }
        }
    }

    /**
     * Replaces the bucket's contents with the given members instead of merging them; null or empty
     * input leaves any existing bucket untouched.
     */
    private void putDeptMembers(String depId, List<DepMember> members) {
        if(members==null || members.size()==0){
            return;
        }
        if(deptMembersByDept.containsKey(depId)){
            ArrayList<DepMember> depMembers = deptMembersByDept.get(depId);
            depMembers.clear();
            depMembers.addAll(members);
        }else{
            ArrayList<DepMember> depMembers = new ArrayList<>();
            depMembers.addAll(members);
            deptMembersByDept.put(depId, depMembers);
        }
    }

    /**
     * Returns the live list, so changes a caller makes to it bypass the buckets, the counts and
     * the event.
     */
    public ArrayList<DepMember> getSelectedMembers() {
        return selectedMembers;
    }

    public void syncDepartmentPicks(Department department) {
        String departmentId = department.getId();
        // A department is picked when its picked count equals its userCount, for example userCount
        // 3 with a count of 3, and setPicked then cascades to its whole subtree. With no count
        // entry, the department itself keeps its flag.
        if(deptMemberCounts.containsKey(departmentId)){
            try {
                department.setPicked(department.getUserCount() == (deptMemberCounts.get(departmentId)).intValue());
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
        List<Department> typeList = department.getChildTypes();
        if(typeList!=null){
            for (Department childDepartment : typeList) {
                String childDepartmentId = childDepartment.getId();
                if(deptMemberCounts.containsKey(childDepartmentId)){
                    try {
                        childDepartment.setPicked(childDepartment.getUserCount() == (deptMemberCounts.get(childDepartmentId)).intValue());
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }else{
                    // Children with no picked member are cleared, which also clears their
                    // subtrees.
                    childDepartment.setPicked(false);
                }
            }
        }
    }


    private void removeDeptMembers(String depId) {
        deptMembersByDept.remove(depId);
    }

    /**
     * 部门的已选人数等于部门人数时，将部门标记为选中
     * @param department
     */
    public void checkDepartmentPicked(Department department) {

        // Only ever sets the flag to true; a count below userCount, or no entry at all, leaves the
        // department unchanged.
        HashMap<String,Integer> managerDeptCount=deptMemberCounts;
        if(managerDeptCount!=null){
            Integer count=managerDeptCount.get(department.getId());
            if(count!=null){
                if (department.getUserCount()==count){
                    department.setPicked(true);
                }
            }

        }
    }



    /**
     * removeAll drops every list entry equal to any given member; then counts are rebuilt and the
     * event is posted.
     */
    public void removeMembers(List<DepMember> members) {
        selectedMembers.removeAll(members);
        for (DepMember member : members) {
            removeFromDepts(member);
        }
        this.rebuildCounts();
        this.postSelectionEvent();
    }

    /**
     * The department's members must be loaded. Picking fills its bucket with all of them and
     * appends any not yet in the list; unpicking drops the bucket and removes those members.
     * deptMemberCounts is not touched here.
     */
    private void updateDeptSelection(Department department,boolean pick){
        List<DepMember> members = department.getDepMembers();
        if(pick){
            putDeptMembers(department.getId(),members);
            for(DepMember member : members) {
                if(!selectedMembers.contains(member)) {
                    selectedMembers.add(member);
                }
            }
        }else{
            removeDeptMembers(department.getId());
            selectedMembers.removeAll(members);
        }
    }

    public void selectMember(Department dept, DepMember member, BaseAdapter adapter){
        if(!selectedMembers.contains(member)){
            // For a member of this same department, the instance held in the department's list is
            // swapped in, so the object behind the visible row is the one marked picked and
            // redrawn. Members of other departments are added without touching any row.
            if(member.getDepartmentId().equals(dept.getId())){
                int memberIndex = dept.getDepMembers().indexOf(member);
                if(memberIndex!=-1) {
                    member = dept.getDepMembers().get(memberIndex);
                }
                member.setPicked(true);
                adapter.notifyDataSetChanged();
            }
            selectedMembers.add(member);
            addToDepts(member);
            // Posts directly instead of through postSelectionEvent, and counts are not rebuilt.
            selectionEvent.setId(selectedMembers.size());
            selectionEvent.setLabel(selectedMembers.get(0).user_name);
            EventBus.getDefault().post(selectionEvent);
        }
    }


    /**
     * 在当前部门下面递归设置picked状态。
     *
     * @param department
     * @param pick
     */
    public void setDepartmentSelected(Department department, boolean pick) {
        // With members loaded, the selection is applied directly and then recursed into children,
        // if any. A department with no loaded members and
        // userCount 0 is left untouched and posts no event.
        if(!department.isMemberListEmpty()){
            department.setPicked(pick);
            updateDeptSelection(department,pick);
            List<Department> childTypes = department.getChildTypes();
            if(childTypes != null) {
                for (Department childDepartment : childTypes) {
                    childDepartment.setPicked(pick);
                    setDepartmentSelected(childDepartment, pick);
                }
            }
            // Each recursive call posts its own event, so one tree pick posts once for every
            // visited department that has members or users.
            this.postSelectionEvent();
        }else if(!department.hasNoUsers()){
            // Members are not loaded but userCount is non-zero, so they are read through greenDAO
            // by dep_id and stored on the department before the same picking steps.
            String id = department.getId();
            DepMemberDao depMemberDao = GreenDaoUtil.getSessionInstance().getDepMemberDao();
            QueryBuilder<DepMember> queryBuilder = depMemberDao.queryBuilder();
            queryBuilder.where(DepMemberDao.Properties.Dep_id.eq(id));
            List<DepMember> list = queryBuilder.build().list();
            department.setDepMembers(new ArrayList<>(list));

            department.setPicked(pick);
            updateDeptSelection(department, pick);
            if(department.getChildTypes() != null) {
                List<Department> childTypes = department.getChildTypes();
                for (Department childDepartment : childTypes) {
                    childDepartment.setPicked(pick);
                    setDepartmentSelected(childDepartment, pick);
                }
            }
            this.postSelectionEvent();

        }
    }

    /**
     * @param members
     */
    public void addMembers(DepMember[] members) {
        // Adds every element as given, without checking for members already present, then fills
        // the buckets, rebuilds the counts and posts the event.
        selectedMembers.addAll(Arrays.asList(members));
        for (int i = 0; i < members.length; i++) {
            addToDepts(members[i]);
        }
        this.rebuildCounts();
        this.postSelectionEvent();
    }

    /**
     * 根据最新的部门人员选择，进行部门的选择数目统计
     */
    public void rebuildCounts() {
        deptMemberCounts.clear();
        for(DepMember member : selectedMembers) {
            if(member==null){
                continue;
            }
            String fatherDeptList = member.fatherDeptList;
            if(fatherDeptList==null){
                continue;
            }
            // Empty ids from the split, such as the leading one in '|a', are skipped. For example,
            // picked members with 'a|b' and 'a' give a=2 and b=1.
            String[] depIds = fatherDeptList.split("\\|");
            for (int i = 0; i < depIds.length; i++) {
                String depId = depIds[i];
                if (!TextUtils.isEmpty(depId)) {
                    Integer count = deptMemberCounts.get(depId);
                    if (count == null) {
                        count = new Integer(0);
                    }
                    count = count.intValue() + 1;
                    deptMemberCounts.put(depId, count);
                }
            }
        }
    }


    /**
     * 成员已在已选列表中时，将其标记为选中
     * @param member
     */
    public void markMemberPicked(DepMember member) {
        // indexOf compares by user_id, so a fresh instance of an already picked person gets its
        // flag set; other members are left as they are and never unpicked.
        int memberIndex = selectedMembers.indexOf(member);
        if (memberIndex != -1) {
            member.setPicked(true);
        }
    }
}
