// Stand-in for the app's server: the endpoints of approvals: leave, expense claims, punch corrections and their approval calls.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class ApprovalRoutes {

    private ApprovalRoutes() {
    }

    static void register(EoaServer server) {
        route(server, "/termial/office/leave/save", (r, a, s) -> save(server, r, a, ApprovalStore.LEAVE,
                "approvalIds", "selCcIds", "leaveType", "startTime", "endTime", "day", "leaveInfo"));   // saveLeave
        route(server, "/termial/office/baoxiao/save", (r, a, s) -> save(server, r, a, ApprovalStore.EXPENSE,
                "approvalIds", "selCcIds", "baoxiaoType", "price", "baoxiaoInfo"));                     // saveReimburse
        route(server, "/termial/office/punchcardphone/saveSupplement", (r, a, s) -> save(server, r, a, ApprovalStore.CORRECTION,
                "approvalUserIdStr", "carbonCopyUserIdStr", "workType", "attendanceDay", "content"));   // saveSupplement
        route(server, "/termial/office/approval/getApplyList", ApprovalRoutes::applyList);            // getVacationApplyList, getReimburseApplyList
        route(server, "/termial/office/approval/forMeApprovalList", ApprovalRoutes::forMeList);      // getApprovalForMeList
        route(server, "/termial/office/leave/detail", (r, a, s) -> detail(r, a, s, ApprovalStore.LEAVE, r.param("id")));       // getVacationDetail
        route(server, "/termial/office/baoxiao/detail", (r, a, s) -> detail(r, a, s, ApprovalStore.EXPENSE, r.param("id")));   // getReimburseDetail
        route(server, "/termial/office/punchcardphone/showSupplement", (r, a, s) -> detail(r, a, s, ApprovalStore.CORRECTION, r.param("id"))); // getSupplementDetail
        route(server, "/termial/office/approval/pass", (r, a, s) -> decide(r, a, ApprovalStore.PASSED));           // approvePass
        route(server, "/termial/office/approval/reject", (r, a, s) -> decide(r, a, ApprovalStore.REJECTED));       // rejectApproval
        route(server, "/termial/office/approval/transferredtrial", (r, a, s) -> decide(r, a, ApprovalStore.TRANSFERRED)); // transferApproval
        route(server, "/termial/office/approval/cancel", (r, a, s) -> decide(r, a, ApprovalStore.CANCELLED));      // cancelApproval
    }

    /** An endpoint of this area: the request, the area's store and the shared one. */
    private interface Handler {
        JsonObject handle(EoaServer.Request r, ApprovalStore approvals, EoaStore store);
    }

    private static void route(EoaServer server, String path, Handler handler) {
        server.route(path, true, r -> handler.handle(r, server.store().area(ApprovalStore.class), server.store()));
    }

    private static List<String> ids(String joined) {
        List<String> ids = new ArrayList<>();
        for (String id : joined.split(",")) {
            if (!id.trim().isEmpty()) {
                ids.add(id.trim());
            }
        }
        return ids;
    }

    /** The path the server serves an application's photo at. */
    private static String path(ApprovalStore.Application a, ApprovalStore.Attachment file) {
        return "/files/" + a.id + "/" + file.id + "/" + file.fileName;
    }

    /** saveLeave, saveReimburse, saveSupplement (multipart): the form's fields, approvers, copies and photos, each served at its path. */
    private static JsonObject save(EoaServer server, EoaServer.Request r, ApprovalStore approvals, int type, String approversKey,
                                   String ccKey, String... fieldNames) {
        Map<String, String> fields = new LinkedHashMap<>();
        for (String name : fieldNames) {
            if (r.param(name).isEmpty()) {
                return EoaServer.fail("请填写完整的申请信息");
            }
            fields.put(name, r.param(name));
        }
        try {
            if (type == ApprovalStore.LEAVE && (Float.parseFloat(fields.get("day")) <= 0
                    || fields.get("endTime").compareTo(fields.get("startTime")) <= 0)) {
                return EoaServer.fail("请假结束时间应该在开始时间之后");
            }
            if (type == ApprovalStore.EXPENSE && Float.parseFloat(fields.get("price")) <= 0) {
                return EoaServer.fail("报销金额应大于0");
            }
            Integer.parseInt(fields.get(fieldNames[0]));
        } catch (NumberFormatException e) {
            return EoaServer.fail("请填写正确的数字");
        }
        List<ApprovalStore.Attachment> files = new ArrayList<>();
        for (EoaServer.Upload upload : r.files.values()) {
            ApprovalStore.Attachment file = new ApprovalStore.Attachment();
            file.id = "f" + (files.size() + 1);
            file.fileName = upload.fileName;
            file.content = upload.content;
            files.add(file);
        }
        Object saved = approvals.submit(r.user, r.session.companyId, type, fields, ids(r.param(approversKey)),
                ids(r.param(ccKey)), files);
        if (saved instanceof String) {
            return EoaServer.fail((String) saved);
        }
        for (ApprovalStore.Attachment file : files) {
            server.file(path((ApprovalStore.Application) saved, file), file.content);
        }
        JsonObject entry = new JsonObject();
        entry.addProperty("id", ((ApprovalStore.Application) saved).id);
        return EoaServer.ok(entry);
    }

    /** getApplyList {pageNum, pageSize, entry {dataType}}: the user's own applications of the type. */
    private static JsonObject applyList(EoaServer.Request r, ApprovalStore approvals, EoaStore store) {
        JsonObject query = JsonParser.parseString(r.param("entry")).getAsJsonObject();
        List<ApprovalStore.Application> mine = approvals.mine(r.user.id, r.session.companyId, query.get("dataType").getAsInt());
        JsonArray list = new JsonArray();
        for (ApprovalStore.Application a : page(r, mine)) {
            list.add(entry(a, approvals, store));
        }
        return EoaServer.ok(list);
    }

    private static <T> List<T> page(EoaServer.Request r, List<T> all) {
        int size = r.param("pageSize").isEmpty() ? 10 : Integer.parseInt(r.param("pageSize"));
        int from = (Math.max(1, r.param("pageNum").isEmpty() ? 1 : Integer.parseInt(r.param("pageNum"))) - 1) * size;
        return all.subList(Math.min(from, all.size()), Math.min(from + size, all.size()));
    }

    /**
     * getApprovalForMeList {pageNum, pageSize, entry {approvalType, selectCondition}}: approvalType
     * is the tab (1 waiting on me, 2 decided by me, 3 copied to me); the condition matches the
     * title or the cause.
     */
    private static JsonObject forMeList(EoaServer.Request r, ApprovalStore approvals, EoaStore store) {
        JsonObject query = JsonParser.parseString(r.param("entry")).getAsJsonObject();
        int tab = query.get("approvalType").getAsInt();
        String condition = query.has("selectCondition") ? query.get("selectCondition").getAsString().trim() : "";
        List<JsonObject> rows = new ArrayList<>();
        for (ApprovalStore.Application a : approvals.forMe(r.user.id, r.session.companyId, tab)) {
            JsonObject row = new JsonObject();
            EoaStore.User applicant = store.userById(a.userId);
            String cause = a.field(a.type == ApprovalStore.LEAVE ? "leaveInfo" : a.type == ApprovalStore.EXPENSE ? "baoxiaoInfo" : "content");
            String title = approvals.title(a);
            if (!title.contains(condition) && !cause.contains(condition)) {
                continue;
            }
            row.addProperty("id", a.id);
            row.addProperty("eventId", a.id);
            row.addProperty("userId", a.userId);
            row.addProperty("userName", applicant.name);
            row.addProperty("type", a.type);
            row.addProperty("title", title);
            row.addProperty("cause", cause);
            row.addProperty("approvalType", tab);
            row.addProperty("applyType", Integer.parseInt(a.field(a.type == ApprovalStore.LEAVE ? "leaveType"
                    : a.type == ApprovalStore.EXPENSE ? "baoxiaoType" : "workType")));
            row.addProperty("startTime", a.type == ApprovalStore.CORRECTION ? a.field("attendanceDay") : a.field("startTime"));
            row.addProperty("endTime", a.field("endTime"));
            row.addProperty("day", a.type == ApprovalStore.LEAVE ? Float.parseFloat(a.field("day")) : 0);
            row.addProperty("amount", a.type == ApprovalStore.EXPENSE ? Double.parseDouble(a.field("price")) : 0);
            row.addProperty("exceptionStatus", a.type != ApprovalStore.CORRECTION ? "" : "0".equals(a.field("workType")) ? "上班未打卡" : "下班未打卡");
            row.addProperty("createTime", a.createTime);
            row.addProperty("status", a.state);
            row.addProperty("statusAll", a.state);
            rows.add(row);
        }
        JsonArray list = new JsonArray();
        for (JsonObject row : page(r, rows)) {
            list.add(row);
        }
        return EoaServer.ok(list);
    }

    /** getVacationDetail, getReimburseDetail {id}, getSupplementDetail ?id=: for the applicant and the members it names. */
    private static JsonObject detail(EoaServer.Request r, ApprovalStore approvals, EoaStore store, int type, String id) {
        ApprovalStore.Application a = approvals.find(id, r.session.companyId);
        if (a == null || a.type != type || !approvals.canSee(a, r.user.id)) {
            return EoaServer.fail("该申请不存在");
        }
        return EoaServer.ok(entry(a, approvals, store));
    }

    /** An application in the fields of the app's entry of its type (list and detail alike). */
    private static JsonObject entry(ApprovalStore.Application a, ApprovalStore approvals, EoaStore store) {
        EoaStore.User applicant = store.userById(a.userId);
        EoaStore.Membership m = applicant.membership(a.companyId);
        JsonObject e = new JsonObject();
        e.addProperty("id", a.id);
        e.addProperty("userId", a.userId);
        e.addProperty("createUserId", a.userId);
        e.addProperty("userName", applicant.name);
        e.addProperty("picture", applicant.picture);
        e.addProperty("userImg", applicant.picture);
        e.addProperty("companyId", a.companyId);
        e.addProperty("departmentId", m == null ? "" : m.depId);
        e.addProperty("depId", m == null ? "" : m.depId);
        e.addProperty("createTime", a.createTime);
        if (a.type == ApprovalStore.LEAVE) {
            e.addProperty("leaveState", a.state);
            e.addProperty("leaveType", Integer.parseInt(a.field("leaveType")));
            e.addProperty("startTime", a.field("startTime"));
            e.addProperty("endTime", a.field("endTime"));
            e.addProperty("day", Float.parseFloat(a.field("day")));
            e.addProperty("leaveInfo", a.field("leaveInfo"));
        } else if (a.type == ApprovalStore.EXPENSE) {
            e.addProperty("baoxiaoState", a.state);
            e.addProperty("baoxiaoType", Integer.parseInt(a.field("baoxiaoType")));
            e.addProperty("price", Float.parseFloat(a.field("price")));
            e.addProperty("baoxiaoInfo", a.field("baoxiaoInfo"));
        } else {
            e.addProperty("type", 1);
            e.addProperty("patchCardId", a.id);
            e.addProperty("supplementStatus", a.state);
            e.addProperty("workType", Integer.parseInt(a.field("workType")));
            e.addProperty("attendanceDay", a.field("attendanceDay").substring(0, 10));
            e.addProperty("supplementTime", a.field("attendanceDay"));
            e.addProperty("content", a.field("content"));
        }
        JsonArray steps = new JsonArray();
        for (ApprovalStore.Step s : a.steps) {
            EoaStore.User u = store.userById(s.approvalUserId);
            JsonObject step = new JsonObject();
            step.addProperty("approvalUserId", s.approvalUserId);
            step.addProperty("userName", u.name);
            step.addProperty("picture", u.picture);
            step.addProperty("applyUserId", a.userId);
            step.addProperty("dataId", a.id);
            step.addProperty("dataType", a.type);
            step.addProperty("level", s.level);
            step.addProperty("approvalStatus", s.approvalStatus);
            step.addProperty("approvalRemark", s.approvalRemark);
            step.addProperty("approvalTime", s.approvalTime);
            steps.add(step);
        }
        e.add("approvalList", steps);
        JsonArray files = new JsonArray();
        for (ApprovalStore.Attachment f : a.attachments) {
            JsonObject file = new JsonObject();
            file.addProperty("id", f.id);
            file.addProperty("dataId", a.id);
            file.addProperty("file", path(a, f));
            file.addProperty("fileName", f.fileName);
            file.addProperty("uploadFileName", f.fileName);
            file.addProperty("fileSize", String.valueOf(f.content == null ? 0 : f.content.length));
            file.addProperty("fileType", 1);
            files.add(file);
        }
        e.add("attachmentList", files);
        return e;
    }

    /** approvePass, rejectApproval, transferApproval, cancelApproval ?dataType&dataId[&approvalRemark&trialUserId]. */
    private static JsonObject decide(EoaServer.Request r, ApprovalStore approvals, int decision) {
        ApprovalStore.Application a = approvals.find(r.param("dataId"), r.session.companyId);
        if (a == null || !String.valueOf(a.type).equals(r.param("dataType"))) {
            return EoaServer.fail("该申请不存在");
        }
        String refused = decision == ApprovalStore.CANCELLED ? approvals.cancel(a, r.user)
                : approvals.decide(a, r.user, decision, r.param("approvalRemark"), r.param("trialUserId"));
        return refused == null ? EoaServer.ok(null) : EoaServer.fail(refused);
    }
}
