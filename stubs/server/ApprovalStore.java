// Stand-in for the app's server: the approvals area's records: leave, expense claims and punch corrections, with their approvers, states and history.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Applications of a company's members. Each names its approvers in order (level 1, 2, ...) and
 * the members it is copied to (level 0). The first approver still pending decides next: passing
 * hands it to the following one (the last pass approves the application), rejecting ends it,
 * transferring hands the step to another member; the applicant may cancel while it is pending.
 * Each approver gets a to-do item of kind "approval" while the application waits on them: the
 * home count. An approved correction records the missed punch.
 */
public class ApprovalStore {

    /** Application types, as the app's approval calls send them in dataType. */
    public static final int LEAVE = 0;
    public static final int CORRECTION = 1;
    public static final int EXPENSE = 2;

    /** States of an application and of a step (the app's ApprovalStateEnums). */
    public static final int PENDING = 0;
    public static final int PASSED = 1;
    public static final int REJECTED = 2;
    public static final int CANCELLED = 3;
    public static final int TRANSFERRED = 4;

    private static final String[] TYPE_NAMES = {"请假", "补卡", "报销"};

    /** One step of the flow: an approver (level above 0) or a member it is copied to (level 0). */
    public static class Step {
        public String approvalUserId;
        public int level;
        public int approvalStatus;
        public String approvalRemark;
        public long approvalTime;
        /** The approver's to-do item while the application waits on them. */
        public String todoId;
    }

    /** An uploaded photo. */
    public static class Attachment {
        public String id;
        public String fileName;
        public byte[] content;
    }

    public static class Application {
        public String id;
        public int type;
        public String companyId;
        public String userId;
        public long createTime;
        public int state;
        /** The form's fields under the names the app sends them. */
        public Map<String, String> fields = new LinkedHashMap<>();
        public List<Step> steps = new ArrayList<>();
        public List<Attachment> attachments = new ArrayList<>();

        public String field(String name) {
            String v = fields.get(name);
            return v == null ? "" : v;
        }
    }

    private final EoaStore store;
    private final List<Application> applications = new ArrayList<>();
    private int nextId = 100;

    public ApprovalStore(EoaStore store) {
        this.store = store;
        JsonElement seed = store.seed("approvals");
        if (seed != null) {
            applications.addAll(Arrays.asList(new Gson().fromJson(seed, Application[].class)));
        }
    }

    /** "王小明的请假申请": the to-do title and the list title of an application. */
    public String title(Application a) {
        EoaStore.User u = store.userById(a.userId);
        return (u == null ? "" : u.name) + "的" + TYPE_NAMES[a.type] + "申请";
    }

    /**
     * Stores a new application; the first approver gets a to-do item. Returns the message of what
     * is wrong instead, when an approver is missing, unknown in the company or the applicant.
     */
    public synchronized Object submit(EoaStore.User applicant, String companyId, int type, Map<String, String> fields,
                                      List<String> approverIds, List<String> ccIds, List<Attachment> files) {
        if (approverIds.isEmpty()) {
            return "请选择审批人";
        }
        Application a = new Application();
        a.id = "a" + nextId++;
        a.type = type;
        a.companyId = companyId;
        a.userId = applicant.id;
        a.createTime = System.currentTimeMillis();
        a.state = PENDING;
        a.fields.putAll(fields);
        a.attachments.addAll(files);
        int level = 1;
        for (String id : approverIds) {
            if (id.equals(applicant.id)) {
                return "审批人不能是自己";
            }
            if (!isMember(id, companyId)) {
                return "审批人不在本单位";
            }
            a.steps.add(step(id, level++));
        }
        for (String id : ccIds) {
            if (isMember(id, companyId)) {
                a.steps.add(step(id, 0));
            }
        }
        applications.add(a);
        notifyCurrent(a);
        return a;
    }

    private boolean isMember(String userId, String companyId) {
        EoaStore.User u = store.userById(userId);
        return u != null && u.membership(companyId) != null;
    }

    private static Step step(String userId, int level) {
        Step s = new Step();
        s.approvalUserId = userId;
        s.level = level;
        s.approvalStatus = PENDING;
        return s;
    }

    public synchronized Application find(String id, String companyId) {
        for (Application a : applications) {
            if (a.id.equals(id) && a.companyId.equals(companyId)) {
                return a;
            }
        }
        return null;
    }

    /** The approver's step that the application waits on, or null when it waits on nobody. */
    public synchronized Step current(Application a) {
        if (a.state != PENDING) {
            return null;
        }
        for (Step s : a.steps) {
            if (s.level > 0 && s.approvalStatus == PENDING) {
                return s;
            }
        }
        return null;
    }

    /** The applicant and the members the application names may read it. */
    public synchronized boolean canSee(Application a, String userId) {
        if (a.userId.equals(userId)) {
            return true;
        }
        for (Step s : a.steps) {
            if (s.approvalUserId.equals(userId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The current approver decides: passed, rejected or transferred to another member (target).
     * Returns null when done, else the message of why the user may not.
     */
    public synchronized String decide(Application a, EoaStore.User by, int decision, String remark, String target) {
        Step step = current(a);
        if (step == null || !step.approvalUserId.equals(by.id)) {
            return a.state == PENDING ? "您不是当前审批人" : "该申请已处理";
        }
        if (decision == TRANSFERRED && (target.equals(by.id) || target.equals(a.userId) || !isMember(target, a.companyId))) {
            return "请选择本单位的其他成员转审";
        }
        store.markTodoRead(step.todoId, by.id);
        step.approvalStatus = decision;
        step.approvalRemark = remark;
        step.approvalTime = System.currentTimeMillis();
        if (decision == TRANSFERRED) {
            a.steps.add(a.steps.indexOf(step) + 1, step(target, step.level));
        } else if (decision == REJECTED) {
            a.state = REJECTED;
        } else if (current(a) == null) {
            a.state = PASSED;
            if (a.type == CORRECTION) {
                recordCorrection(a);
            }
        }
        notifyCurrent(a);
        return null;
    }

    /** The applicant withdraws a pending application. */
    public synchronized String cancel(Application a, EoaStore.User by) {
        if (!a.userId.equals(by.id)) {
            return "只能撤销自己的申请";
        }
        Step step = current(a);
        if (step == null) {
            return "该申请已处理";
        }
        store.markTodoRead(step.todoId, step.approvalUserId);
        a.state = CANCELLED;
        return null;
    }

    private void notifyCurrent(Application a) {
        Step next = current(a);
        if (next != null && next.todoId == null) {
            next.todoId = store.addTodo("approval", a.companyId, next.approvalUserId, title(a)).id;
        }
    }

    /** The corrected punch: on the day and at the time the correction names ("yyyy-MM-dd HH:mm"). */
    private void recordCorrection(Application a) {
        String time = a.field("attendanceDay");
        EoaStore.Punch p = store.recordPunch(store.userById(a.userId), a.companyId, 0,
                Integer.parseInt(a.field("workType")), "", 0, 0);
        synchronized (store) {
            p.attendanceDay = time.substring(0, 10);
            p.attendanceTime = time.length() == 16 ? time + ":00" : time;
        }
    }

    /** The user's own applications of a type, newest first. */
    public synchronized List<Application> mine(String userId, String companyId, int type) {
        List<Application> list = new ArrayList<>();
        for (Application a : applications) {
            if (a.type == type && a.userId.equals(userId) && a.companyId.equals(companyId)) {
                list.add(0, a);
            }
        }
        return list;
    }

    /**
     * The approvals list of a tab: 1 waiting on the user, 2 decided by the user, 3 copied to the
     * user; newest first.
     */
    public synchronized List<Application> forMe(String userId, String companyId, int tab) {
        List<Application> list = new ArrayList<>();
        for (Application a : applications) {
            if (!a.companyId.equals(companyId)) {
                continue;
            }
            Step current = current(a);
            boolean match = tab == 1 && current != null && current.approvalUserId.equals(userId);
            for (Step s : a.steps) {
                if (s.approvalUserId.equals(userId)) {
                    match |= tab == 2 && s.level > 0 && s.approvalStatus != PENDING
                            || tab == 3 && s.level == 0;
                }
            }
            if (match) {
                list.add(0, a);
            }
        }
        return list;
    }
}
