// Stand-in for the app's server: the endpoints of office: notices, reports, tasks and their replies.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static server.EoaServer.fail;
import static server.EoaServer.legacyFail;
import static server.EoaServer.legacyOk;
import static server.EoaServer.ok;

/**
 * Notices and reports (EoaApi, v2; the replies list SELETE_REPLY is legacy) and tasks (loopj,
 * v2), answered from OfficeStore. Lists need the permission the app checks before it opens them.
 */
final class OfficeRoutes {

    private static final String[] REPORT_TYPES = {"日报", "周报", "月报", "其他汇报"};

    private OfficeRoutes() {
    }

    static void register(EoaServer server) {
        OfficeStore office = server.store().area(OfficeStore.class);
        server.route("/termial/office/notice/save", true, r -> saveEvent(server, office, r, "notice")); // saveNotice (mp)
        server.route("/termial/office/notice/list", true, r -> eventList(office, r, "notice", null));    // getNoticeList
        server.route("/termial/office/notice/detail", true, r -> eventDetail(office, r, "notice"));   // getNoticeDetail
        server.route("/termial/office/report/save", true, r -> saveEvent(server, office, r, "report")); // saveReport (mp)
        server.route("/termial/office/report/list", true, r -> eventList(office, r, "report", number(r, "myOther", 0) == 1)); // getReportList
        server.route("/termial/office/report/detail", true, r -> eventDetail(office, r, "report"));   // getReportDetail
        server.route("/termial/office/reply/save", true, r -> saveReply(office, r));                  // saveReply
        server.route("/termial/office/reply", true, r -> replies(office, r));                         // SELETE_REPLY (legacy)
        server.route("/termial/office/event/reading", true, r -> readers(office, r));                 // markEventRead
        server.route("/termial/office/task/save", true, r -> saveTask(office, r));                    // TASK_SAVE
        server.route("/termial/office/task/list", true, r -> taskList(office, r));
        server.route("/termial/office/task/child_list", true, r -> childTasks(office, r));
        server.route("/termial/office/task/taskProgressSave", true, r -> saveProgress(server, office, r)); // UPDATE_TASK (mp)
        server.route("/termial/office/task/byId", true, r -> progressRecords(office, r));             // TASK_RECORD
        server.route("/termial/office/task/taskToUser", true, r -> accepterRecords(office, r));       // TASK_USER_RECORD
    }

    private static boolean allowed(OfficeStore office, EoaServer.Request r, String permission) {
        return office.store.permissions(r.membership).contains(permission);
    }

    private static int number(EoaServer.Request r, String name, int otherwise) {
        try {
            return Integer.parseInt(r.param(name));
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    /** One page (from 1) of a list. */
    private static <T> List<T> page(List<T> list, int pageNum, int pageSize) {
        int from = Math.max(0, (pageNum - 1) * pageSize);
        return from >= list.size() ? new ArrayList<>() : list.subList(from, Math.min(list.size(), from + pageSize));
    }

    /** Comma-joined ids of members of the company; null when one is not a member. */
    private static List<String> members(OfficeStore office, String ids, String companyId) {
        List<String> list = new ArrayList<>();
        for (String id : ids.split(",")) {
            if (id.trim().isEmpty()) {
                continue;
            }
            EoaStore.User u = office.store.userById(id.trim());
            if (u == null || u.membership(companyId) == null) {
                return null;
            }
            list.add(u.id);
        }
        return list;
    }

    /** The answer to a save: the new record's id. */
    private static JsonObject saved(String id) {
        JsonObject entry = new JsonObject();
        entry.addProperty("id", id);
        return ok(entry);
    }

    /** The request's files as the owner's attachments, each served at its path. */
    private static List<OfficeStore.Attachment> keepFiles(EoaServer server, OfficeStore office, EoaServer.Request r, String owner) {
        List<OfficeStore.Attachment> list = new ArrayList<>();
        for (Map.Entry<String, EoaServer.Upload> f : r.files.entrySet()) {
            OfficeStore.Attachment a = office.keepFile(owner, f.getValue().fileName, f.getValue().content);
            server.file(a.file, f.getValue().content);
            list.add(a);
        }
        return list;
    }

    private static JsonArray attachments(List<OfficeStore.Attachment> list) {
        JsonArray array = new JsonArray();
        for (OfficeStore.Attachment a : list) {
            JsonObject o = new JsonObject();
            o.addProperty("file", a.file);
            o.addProperty("fileName", a.fileName);
            o.addProperty("fileSize", a.fileSize);
            array.add(o);
        }
        return array;
    }

    private static String name(OfficeStore office, String userId) {
        EoaStore.User u = office.store.userById(userId);
        return u == null ? "" : u.name;
    }

    // ---- notices and reports ----

    /** saveNotice / saveReport (multipart): type, content, receivers (userList / approvalIds), image files. */
    private static JsonObject saveEvent(EoaServer server, OfficeStore office, EoaServer.Request r, String kind) {
        boolean notice = "notice".equals(kind);
        if (notice && !allowed(office, r, "/termial/office/notice/save")) {
            return fail("没有发布公告的权限");
        }
        String type = r.param("type");
        List<String> receivers = members(office, r.param(notice ? "userList" : "approvalIds"), r.session.companyId);
        if (type.isEmpty() || r.param("content").isEmpty()) {
            return fail(notice ? "请输入公告内容" : "请输入汇报内容");
        }
        if (receivers == null || receivers.isEmpty()) {
            return fail(notice ? "请选择发送人" : "请选择汇报人");
        }
        String title;
        if (notice) {
            title = r.param("content");
        } else {
            int t = Arrays.asList("0", "1", "2", "3").indexOf(type);
            if (t < 0) {
                return fail("汇报类型错误");
            }
            title = r.user.name + "的" + REPORT_TYPES[t];
        }
        OfficeStore.Event e = office.addEvent(kind, r.user, r.session.companyId, type, r.param("content"), receivers, title);
        e.attachments.addAll(keepFiles(server, office, r, e.id));
        return saved(e.id);
    }

    /**
     * getNoticeList (the notices the user wrote or receives: mine null) and getReportList (myOther
     * 0 = sent to the user, 1 = the user's own), with the user's read state.
     */
    private static JsonObject eventList(OfficeStore office, EoaServer.Request r, String kind, Boolean mine) {
        if (!Boolean.TRUE.equals(mine) && !allowed(office, r, "/termial/office/" + kind + "/list")) {
            return fail("没有权限");
        }
        JsonArray list = new JsonArray();
        for (OfficeStore.Event e : page(office.events(kind, r.session.companyId, r.user.id, mine),
                number(r, "pageNum", 1), number(r, "pageSize", 10))) {
            list.add(eventJson(office, e, r.user.id));
        }
        return ok(list);
    }

    /** getNoticeDetail / getReportDetail: a receiver's reading marks the event read. */
    private static JsonObject eventDetail(OfficeStore office, EoaServer.Request r, String kind) {
        OfficeStore.Event e = office.event(r.param("id"));
        if (e == null || !e.kind.equals(kind) || !e.companyId.equals(r.session.companyId) || !e.visibleTo(r.user.id)) {
            return fail("该内容不存在或您无权查看");
        }
        if (!e.userId.equals(r.user.id)) {
            office.markRead(e, r.user.id);
        }
        return ok(eventJson(office, e, r.user.id));
    }

    /**
     * NoticeListRespone.Entry and ReportListRespone.Report in one: each reads its own fields. A
     * report's comment count is left to the replies list (SELETE_REPLY's totalrecord), as the
     * detail's header reads it.
     */
    private static JsonObject eventJson(OfficeStore office, OfficeStore.Event e, String userId) {
        EoaStore.User author = office.store.userById(e.userId);
        EoaStore.Membership m = author == null ? null : author.membership(e.companyId);
        int replies = office.replies(e.id).size();
        boolean report = "report".equals(e.kind);
        JsonObject o = new JsonObject();
        o.addProperty("id", e.id);
        o.addProperty("companyId", e.companyId);
        o.addProperty("userId", e.userId);
        o.addProperty("userName", author == null ? "" : author.name);
        o.addProperty("userImg", author == null ? "" : author.picture);
        o.addProperty("depId", m == null ? "" : m.depId);
        o.addProperty("type", e.type);
        o.addProperty("content", e.content);
        if (report) {
            o.addProperty("dateTime", e.time);
            o.addProperty("approvalIds", String.join(",", e.receivers));
            o.addProperty("readingNum", e.readers.size());
        } else {
            o.addProperty("dateTime", OfficeStore.format(e.time));
            o.addProperty("commentsSum", String.valueOf(replies));
            o.addProperty("readingNum", String.valueOf(e.readers.size()));
        }
        o.addProperty("readStatus", e.userId.equals(userId) || e.readers.containsKey(userId) ? 1 : 0);
        o.add("attachmentList", attachments(e.attachments));
        return o;
    }

    /** saveReply: eventId, replyContent, eventType (4 report, 5 notice); by those who may see the event. */
    private static JsonObject saveReply(OfficeStore office, EoaServer.Request r) {
        OfficeStore.Event e = office.event(r.param("eventId"));
        String kind = "4".equals(r.param("eventType")) ? "report" : "5".equals(r.param("eventType")) ? "notice" : "";
        if (e == null || !e.kind.equals(kind) || !e.companyId.equals(r.session.companyId) || !e.visibleTo(r.user.id)) {
            return fail("该内容不存在或您无权回复");
        }
        if (r.param("replyContent").isEmpty()) {
            return fail("请输入回复内容");
        }
        office.addReply(e.id, r.user.id, r.param("replyContent"));
        return ok(null);
    }

    /** SELETE_REPLY (legacy): event_id, currentpage, maxresult; totalpage and totalrecord beside return_info. */
    private static JsonObject replies(OfficeStore office, EoaServer.Request r) {
        OfficeStore.Event e = office.event(r.param("event_id"));
        if (e == null || !e.companyId.equals(r.session.companyId) || !e.visibleTo(r.user.id)) {
            return legacyFail("该内容不存在或您无权查看");
        }
        List<OfficeStore.Reply> all = office.replies(e.id);
        int size = Math.max(1, number(r, "maxresult", 10));
        JsonArray list = new JsonArray();
        for (OfficeStore.Reply reply : page(all, number(r, "currentpage", 1), size)) {
            EoaStore.User u = office.store.userById(reply.userId);
            JsonObject o = new JsonObject();
            o.addProperty("user_name", u == null ? "" : u.name);
            o.addProperty("user_image", u == null ? "" : u.picture);
            o.addProperty("reply_content", reply.content);
            o.addProperty("infoDate", OfficeStore.format(reply.time));
            list.add(o);
        }
        JsonObject answer = legacyOk("", list);
        answer.addProperty("totalrecord", all.size());
        answer.addProperty("totalpage", (all.size() + size - 1) / size);
        return answer;
    }

    /** markEventRead: who has read the event, in the order of reading (EventReadRespone.Entry). */
    private static JsonObject readers(OfficeStore office, EoaServer.Request r) {
        OfficeStore.Event e = office.event(r.param("eventId"));
        if (e == null || !e.companyId.equals(r.session.companyId) || !e.visibleTo(r.user.id)) {
            return fail("该内容不存在或您无权查看");
        }
        JsonArray list = new JsonArray();
        for (Map.Entry<String, Long> read : page(new ArrayList<>(e.readers.entrySet()),
                number(r, "pageNum", 1), number(r, "pageSize", 10))) {
            EoaStore.User u = office.store.userById(read.getKey());
            JsonObject o = new JsonObject();
            o.addProperty("id", read.getKey());
            o.addProperty("loginName", u == null ? "" : u.mobile);
            o.addProperty("userName", u == null ? "" : u.name);
            o.addProperty("picture", u == null ? "" : u.picture);
            o.addProperty("time", read.getValue());
            list.add(o);
        }
        return ok(list);
    }

    // ---- tasks ----

    /**
     * TASK_SAVE: a new task for the accepters; with taskId, an accepter of that task delegates it
     * (type and unit stay the parent's).
     */
    private static JsonObject saveTask(OfficeStore office, EoaServer.Request r) {
        if (!allowed(office, r, "/termial/office/task/save")) {
            return fail("没有派发任务的权限");
        }
        OfficeStore.Task parent = null;
        if (!r.param("taskId").isEmpty()) {
            parent = office.task(r.param("taskId"));
            if (parent == null || !parent.accepters.contains(r.user.id)) {
                return fail("只能委派自己接收的任务");
            }
        }
        List<String> accepters = members(office, r.param("taskAccpterId"), r.session.companyId);
        if (accepters == null || accepters.isEmpty()) {
            return fail("请选择参与者");
        }
        OfficeStore.Task t = new OfficeStore.Task();
        try {
            t.indicators = Double.parseDouble(r.param("indicators"));
        } catch (NumberFormatException e) {
            return fail("请输入任务完成指标");
        }
        t.start = r.param("taskStartTime");
        t.end = r.param("taskEndTime");
        if (r.param("taskName").isEmpty() || t.start.isEmpty() || t.end.isEmpty() || t.end.compareTo(t.start) < 0) {
            return fail("任务信息不完整");
        }
        t.parentId = parent == null ? null : parent.id;
        t.companyId = r.session.companyId;
        t.userId = r.user.id;
        t.type = parent == null ? r.param("taskType") : parent.type;
        t.unit = parent == null ? r.param("unit") : parent.unit;
        t.name = r.param("taskName");
        t.desc = r.param("taskDesc");
        t.accepters.addAll(accepters);
        office.addTask(t);
        return saved(t.id);
    }

    /** "/task/list": paifaReceive 1 = dispatched by the user, 2 = received; taskState T_UNFINISH / T_FINISH. */
    private static JsonObject taskList(OfficeStore office, EoaServer.Request r) {
        if (!allowed(office, r, "/termial/office/task/list")) {
            return fail("没有权限");
        }
        boolean received = "2".equals(r.param("paifaReceive"));
        List<OfficeStore.Task> tasks = office.tasks(r.session.companyId, r.user.id, received, "T_FINISH".equals(r.param("taskState")));
        JsonArray list = new JsonArray();
        for (OfficeStore.Task t : page(tasks, number(r, "pageNum", 1), number(r, "pageSize", 10))) {
            list.add(taskJson(office, t, received ? r.user.id : null));
        }
        return ok(list);
    }

    /** "/task/child_list": the tasks the user delegated from taskId. */
    private static JsonObject childTasks(OfficeStore office, EoaServer.Request r) {
        JsonArray list = new JsonArray();
        for (OfficeStore.Task t : page(office.children(r.param("taskId"), r.user.id), number(r, "pageNum", 1), number(r, "pageSize", 10))) {
            list.add(taskJson(office, t, null));
        }
        return ok(list);
    }

    /** TaskRecordBean of a task: progress of one accepter, or (null) of all together. */
    private static JsonObject taskJson(OfficeStore office, OfficeStore.Task t, String accepter) {
        List<String> names = new ArrayList<>();
        double done = 0;
        for (String a : t.accepters) {
            names.add(name(office, a));
            done += accepter == null || accepter.equals(a) ? Math.min(t.done(a), t.indicators) : 0;
        }
        double goal = t.indicators * (accepter == null ? t.accepters.size() : 1);
        JsonObject o = new JsonObject();
        o.addProperty("id", t.id);
        o.addProperty("taskname", t.name);
        o.addProperty("tasktype", t.type);
        o.addProperty("taskdesc", t.desc);
        o.addProperty("taskstartdate", t.start);
        o.addProperty("taskenddate", t.end);
        o.addProperty("userid", t.userId);
        o.addProperty("username", name(office, t.userId));
        o.addProperty("taskaccptername", String.join(",", names));
        o.addProperty("indicators", number(t.indicators));
        o.addProperty("unit", t.unit);
        o.addProperty("progress", percent(done, goal));
        o.add("attachmentList", new JsonArray());
        return o;
    }

    private static String number(double value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value);
    }

    private static String percent(double done, double goal) {
        return (goal <= 0 ? 100 : Math.round(done * 100 / goal)) + "%";
    }

    /** UPDATE_TASK (multipart): an accepter records progress (indicators done, note, file0..); entry.taskState. */
    private static JsonObject saveProgress(EoaServer server, OfficeStore office, EoaServer.Request r) {
        OfficeStore.Task t = office.task(r.param("taskId"));
        if (t == null || !t.accepters.contains(r.user.id)) {
            return fail("只能更新自己接收的任务");
        }
        if (t.finishedBy(r.user.id)) {
            return fail("任务已完成");
        }
        double amount;
        try {
            amount = Double.parseDouble(r.param("indicators"));
        } catch (NumberFormatException e) {
            return fail("请输入任务指标");
        }
        if (amount <= 0 || r.param("taskCommitDesc").isEmpty()) {
            return fail("请输入任务指标和备注");
        }
        office.addProgress(t, r.user.id, r.param("taskCommitDesc"), amount, keepFiles(server, office, r, t.id));
        JsonObject entry = new JsonObject();
        entry.addProperty("taskState", t.finishedBy(r.user.id) ? "T_FINISH" : "T_UNFINISH");
        return ok(entry);
    }

    /** TASK_RECORD: one accepter's progress records on the task, newest first. */
    private static JsonObject progressRecords(OfficeStore office, EoaServer.Request r) {
        OfficeStore.Task t = office.task(r.param("taskId"));
        String userId = r.param("userId").isEmpty() ? r.user.id : r.param("userId");
        if (t == null || !t.companyId.equals(r.session.companyId)) {
            return fail("任务不存在");
        }
        List<OfficeStore.Progress> mine = new ArrayList<>();
        for (OfficeStore.Progress p : t.progress) {
            if (p.userId.equals(userId)) {
                mine.add(0, p);
            }
        }
        List<JsonObject> rows = new ArrayList<>();
        double after = t.done(userId);
        for (OfficeStore.Progress p : mine) {
            JsonObject o = progressJson(office, t, userId, after);
            o.addProperty("indicators", number(p.amount));
            o.addProperty("taskCommitDesc", p.desc);
            o.addProperty("taskCommitDate", OfficeStore.format(p.time));
            JsonArray images = new JsonArray();
            for (OfficeStore.Attachment a : p.images) {
                JsonObject image = new JsonObject();
                image.addProperty("file", a.file);
                image.addProperty("fileName", a.fileName);
                images.add(image);
            }
            o.add("attachmentList", images);
            after -= p.amount;
            rows.add(o);
        }
        JsonArray list = new JsonArray();
        page(rows, number(r, "pageNum", 1), number(r, "pageSize", 10)).forEach(list::add);
        return ok(list);
    }

    /** TASK_USER_RECORD: each accepter of the task with the progress made and the latest note. */
    private static JsonObject accepterRecords(OfficeStore office, EoaServer.Request r) {
        OfficeStore.Task t = office.task(r.param("taskId"));
        if (t == null || !t.companyId.equals(r.session.companyId)) {
            return fail("任务不存在");
        }
        JsonArray list = new JsonArray();
        for (String a : page(t.accepters, number(r, "pageNum", 1), number(r, "pageSize", 10))) {
            JsonObject o = progressJson(office, t, a, t.done(a));
            for (OfficeStore.Progress p : t.progress) {
                if (p.userId.equals(a)) {
                    o.addProperty("taskCommitDesc", p.desc);
                    o.addProperty("taskCommitDate", OfficeStore.format(p.time));
                }
            }
            list.add(o);
        }
        return ok(list);
    }

    /** A TaskRecordBean of the accepter: the task, and the progress after having done that much. */
    private static JsonObject progressJson(OfficeStore office, OfficeStore.Task t, String accepter, double done) {
        JsonObject o = taskJson(office, t, accepter);
        EoaStore.User u = office.store.userById(accepter);
        o.addProperty("userid", accepter);
        o.addProperty("username", u == null ? "" : u.name);
        o.addProperty("userImg", u == null ? "" : u.picture);
        o.addProperty("indicators", number(Math.min(done, t.indicators)));
        o.addProperty("progress", percent(Math.min(done, t.indicators), t.indicators));
        return o;
    }
}
