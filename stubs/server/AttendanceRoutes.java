// Stand-in for the app's server: the endpoints of attendance: punches, rules, records, statistics.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;

import static server.EoaServer.fail;
import static server.EoaServer.ok;

final class AttendanceRoutes {

    private static final Gson GSON = new Gson();

    private AttendanceRoutes() {
    }

    static void register(EoaServer server) {
        AttendanceStore att = server.store().area(AttendanceStore.class);
        EoaStore store = server.store();
        server.route("/termial/office/worktable/getHoliday", true, r -> holidays(att, entry(r).get("year").getAsString())); // getHolidays
        server.route("/termial/office/worktable/self", true, r -> ok(ruleOf(store, att, r.user, r.session.companyId))); // getMyAttendanceRule
        server.route("/termial/office/worktable/getCurrentTimeMillis", true, r -> ok(new JsonPrimitive(String.valueOf(System.currentTimeMillis())))); // getCurrentTimeMillis
        server.route("/termial/office/punchcardphone/save", true, r -> punch(store, att, r));          // saveDailyAttendance
        server.route("/termial/office/punchcardphone/outsave", true, r -> outPunch(store, att, r));    // saveOutAttendance
        server.route("/termial/office/punchcardphone/findPunchCalendar", true,                       // getPunchCalendar
                r -> calendar(store, att, r.user, r.session.companyId, r.param("entry")));
        server.route("/termial/office/punchcardphone/findPunchCalendarOther", true, r -> {           // getOtherAttendanceRecord
            JsonObject e = entry(r);
            EoaStore.User other = store.userById(e.get("userId").getAsString());
            return other == null || other.membership(r.session.companyId) == null ? fail("没有该成员")
                    : calendar(store, att, other, r.session.companyId, e.get("month").getAsString());
        });
        server.route("/termial/office/punchcardphone/openAutoPunchCard", true, r -> {                // openAutoPunchCard
            r.membership.whetherAutoPunchCard = Integer.parseInt(r.param("punchSwitch"));
            return ok(null);
        });
        server.route("/termial/office/punchcardphone/attendanceStatistics", true,                    // getAttendanceStatistics
                r -> ok(statistics(store, att, r.session.companyId, r.param("attendanceDay"))));
        server.route("/termial/office/punchcardphone/findAttendanceDetailedList", true, r -> ok(detail(store, att, // getAttendanceDetailedList
                r.session.companyId, r.param("attendanceDay"), Integer.parseInt(r.param("attendanceType")), Integer.parseInt(r.param("workType")))));
        server.route("/termial/office/worktable/list", true, r -> ok(GSON.toJsonTree(att.rules(r.session.companyId)))); // getAttendanceWorkTableList
        server.route("/termial/office/worktable/save", true, r -> saveRule(att, r));                // saveAttendanceWorkTable
        server.route("/termial/office/worktable/del", true,                                          // deleteAttendanceRule
                r -> att.deleteRule(entry(r).get("id").getAsString(), r.session.companyId) ? ok(null) : fail("规则不存在"));
        server.route("/termial/office/worktable/getWhiteList", true, r -> {                          // getAttendanceWhiteList
            JsonArray list = new JsonArray();
            for (AttendanceStore.WhiteListed w : att.whiteList(r.session.companyId)) {
                list.add(ref(w.userId));
            }
            JsonObject e = new JsonObject();
            e.add("whiteList", list);
            return ok(e);
        });
        server.route("/termial/office/worktable/whiteListSave", true, r -> {                         // saveWhiteList
            JsonObject e = entry(r);
            att.updateWhiteList(r.session.companyId, ids(e.get("whiteList")), ids(e.get("whiteListDelete")));
            return ok(null);
        });
        server.route("/termial/office/attendance/timeSwitchUpdate", true, r -> {                     // ATTENDANCE_TIME_SWITCH (legacy)
            att.setTimeSwitch(r.session.companyId, r.param("time_switch"));
            return EoaServer.legacyOk("", null);
        });
    }

    private static JsonObject entry(EoaServer.Request r) {
        return GSON.fromJson(r.param("entry"), JsonObject.class);
    }

    private static List<String> ids(JsonElement refs) {
        List<String> ids = new ArrayList<>();
        if (refs != null && refs.isJsonArray()) {
            for (JsonElement e : refs.getAsJsonArray()) {
                ids.add(e.getAsJsonObject().get("id").getAsString());
            }
        }
        return ids;
    }

    private static JsonObject ref(String id) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        return o;
    }

    /** getHolidays: the year's calendar days by month. */
    private static JsonObject holidays(AttendanceStore att, String year) {
        JsonObject entry = new JsonObject();
        entry.addProperty("year", year);
        JsonArray months = new JsonArray();
        JsonObject month = null;
        for (AttendanceStore.Holiday h : att.holidays(year)) {
            String m = h.day.substring(5, 7);
            if (month == null || !m.equals(month.get("month").getAsString())) {
                month = new JsonObject();
                month.addProperty("year", year);
                month.addProperty("month", m);
                month.add("dayList", new JsonArray());
                months.add(month);
            }
            JsonObject day = GSON.toJsonTree(h).getAsJsonObject();
            day.addProperty("year", year);
            day.addProperty("month", m);
            month.getAsJsonArray("dayList").add(day);
        }
        entry.add("monthList", months);
        return ok(entry);
    }

    /**
     * getMyAttendanceRule: tableType 1 when whitelisted, 2 with a rule, 3 without; with the day's
     * state: morningCard (start punch done), afterCard and practicalEndTime (end punch done), outCard
     * (field punches).
     */
    private static JsonObject ruleOf(EoaStore store, AttendanceStore att, EoaStore.User user, String companyId) {
        AttendanceStore.Rule rule = att.ruleOf(user.id, companyId);
        JsonObject e = rule == null ? new JsonObject() : GSON.toJsonTree(rule).getAsJsonObject();
        e.addProperty("tableType", att.whiteListed(user.id, companyId) ? 1 : rule == null ? 3 : 2);
        if (rule != null) {
            e.addProperty("syncHoliday", rule.syncHoliday == 1 && "1".equals(att.timeSwitch(companyId)) ? 1 : 0);
        }
        int out = 0;
        for (EoaStore.Punch p : att.punches(user.id, companyId, AttendanceStore.today())) {
            if (p.workType == 0) {
                e.addProperty("morningCard", true);
            } else if (p.workType == 1) {
                e.addProperty("afterCard", true);
                e.addProperty("practicalEndTime", p.attendanceTime);
            } else {
                out++;
            }
        }
        e.addProperty("outCard", out);
        return e;
    }

    /** saveDailyAttendance: keeps the start (workType 0) or end (1) punch with its Wi-Fi and answers whether it was on time. */
    private static JsonObject punch(EoaStore store, AttendanceStore att, EoaServer.Request r) {
        JsonObject e = entry(r);
        AttendanceStore.Rule rule = att.ruleOf(r.user.id, r.session.companyId);
        if (rule == null || att.whiteListed(r.user.id, r.session.companyId)) {
            return fail("无需上下班打卡");
        }
        int workType = e.get("workType").getAsInt();
        EoaStore.Punch p = store.recordPunch(r.user, r.session.companyId, e.get("attendanceType").getAsInt(), workType,
                text(e, "address"), e.get("lat").getAsDouble(), e.get("lng").getAsDouble());
        synchronized (store) {
            p.wifiName = text(e, "wifiName");
            p.macAddress = text(e, "macAddress");
        }
        att.setNote(p.id, text(e, "content"), e.has("autoPunchCard") && e.get("autoPunchCard").getAsInt() == 1);
        JsonObject answer = new JsonObject();
        answer.addProperty("attendanceTime", p.attendanceTime);
        answer.addProperty("workTime", AttendanceStore.workTime(rule, workType, p.attendanceTime));
        answer.addProperty("punchStatus", AttendanceStore.punchStatus(rule, workType, p.attendanceTime));
        return ok(answer);
    }

    /** saveOutAttendance: a field punch (workType 2) at the chosen place, with its note. */
    private static JsonObject outPunch(EoaStore store, AttendanceStore att, EoaServer.Request r) {
        JsonObject e = entry(r);
        EoaStore.Punch p = store.recordPunch(r.user, r.session.companyId, 3, 2, text(e, "address"),
                e.get("lat").getAsDouble(), e.get("lng").getAsDouble());
        att.setNote(p.id, text(e, "content"), false);
        return ok(null);
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    /** A punch in the fields of the app's AttendanceInfo: type 2 for a field punch, workTime against the rule. */
    private static JsonObject info(EoaStore store, AttendanceStore att, EoaStore.Punch p, AttendanceStore.Rule rule) {
        JsonObject o = GSON.toJsonTree(p).getAsJsonObject();
        o.addProperty("type", p.workType == 2 ? 2 : 0);
        o.addProperty("workTime", rule == null || p.workType > 1 ? 0 : AttendanceStore.workTime(rule, p.workType, p.attendanceTime));
        o.addProperty("content", att.note(p.id));
        o.addProperty("autoPunchCard", att.auto(p.id) ? 1 : 0);
        o.addProperty("userImg", store.userById(p.userId).picture);
        if (rule != null) {
            o.addProperty("workTableId", rule.id);
        }
        return o;
    }

    /** getPunchCalendar / getOtherAttendanceRecord: the user's rule, whitelist entry, punches and corrections of a month ("yyyy-MM"). */
    private static JsonObject calendar(EoaStore store, AttendanceStore att, EoaStore.User user, String companyId, String month) {
        AttendanceStore.Rule rule = att.ruleOf(user.id, companyId);
        JsonObject e = new JsonObject();
        JsonArray rules = new JsonArray();
        if (rule != null) {
            JsonObject r = ruleOf(store, att, user, companyId);
            r.addProperty("tableType", 2);
            rules.add(r);
        }
        e.add("workTableList", rules);
        JsonArray white = new JsonArray();
        for (AttendanceStore.WhiteListed w : att.whiteList(companyId)) {
            if (w.userId.equals(user.id)) {
                JsonObject o = GSON.toJsonTree(w).getAsJsonObject();
                o.addProperty("id", w.userId);
                white.add(o);
            }
        }
        e.add("whiteList", white);
        JsonArray punches = new JsonArray();
        for (EoaStore.Punch p : att.punches(user.id, companyId, month)) {
            punches.add(info(store, att, p, rule));
        }
        List<ApprovalStore.Application> corrections = store.area(ApprovalStore.class).mine(user.id, companyId, ApprovalStore.CORRECTION);
        for (int i = corrections.size() - 1; i >= 0; i--) { // oldest first: a slot shows its newest correction
            correction(punches, corrections.get(i), month);
        }
        e.add("attendanceInfoList", punches);
        e.add("leaveList", new JsonArray());
        return ok(e);
    }

    /**
     * Puts a correction of the month on the day's last start or end punch (the one an approved
     * correction recorded, or the punch it corrects); without a punch it is a record of its own.
     */
    private static void correction(JsonArray punches, ApprovalStore.Application a, String month) {
        String time = a.field("attendanceDay");
        if (!time.startsWith(month)) {
            return;
        }
        JsonObject row = null;
        for (JsonElement p : punches) {
            JsonObject o = p.getAsJsonObject();
            if (o.get("attendanceDay").getAsString().equals(time.substring(0, 10)) && o.get("workType").getAsString().equals(a.field("workType"))) {
                row = o;
            }
        }
        if (row == null) {
            row = new JsonObject();
            row.addProperty("attendanceDay", time.substring(0, 10));
            row.addProperty("workType", Integer.parseInt(a.field("workType")));
            punches.add(row);
        }
        row.addProperty("type", 1);
        row.addProperty("patchCardId", a.id);
        row.addProperty("supplementStatus", a.state);
        row.addProperty("supplementTime", time);
    }

    /**
     * The members who punch by a rule on the day (a working day of their rule, not whitelisted),
     * with their start (shift 0) or end (shift 1) punch of the day: status 1 early, 2 late, 3 on
     * time, 4 missing, as the statistics screens number them.
     */
    private static List<JsonObject> dayRows(EoaStore store, AttendanceStore att, String companyId, String day, int shift) {
        List<JsonObject> rows = new ArrayList<>();
        for (EoaStore.User u : store.members(companyId)) {
            AttendanceStore.Rule rule = att.ruleOf(u.id, companyId);
            if (rule == null || att.whiteListed(u.id, companyId) || !att.workDay(rule, day)) {
                continue;
            }
            EoaStore.Punch found = null;
            for (EoaStore.Punch p : att.punches(u.id, companyId, day)) {
                if (p.workType == shift) {
                    found = p;
                }
            }
            JsonObject row;
            int status;
            if (found == null) {
                row = new JsonObject();
                row.addProperty("userId", u.id);
                row.addProperty("userName", u.name);
                row.addProperty("userImg", u.picture);
                row.addProperty("attendanceDay", day);
                row.addProperty("workType", shift);
                status = 4;
            } else {
                row = info(store, att, found, rule);
                int s = AttendanceStore.punchStatus(rule, shift, found.attendanceTime);
                status = s == 0 ? 3 : s == 1 ? 2 : 1;
            }
            row.addProperty("status", status);
            rows.add(row);
        }
        return rows;
    }

    private static JsonObject statistics(EoaStore store, AttendanceStore att, String companyId, String day) {
        int[][] counts = new int[2][5];
        for (int shift = 0; shift < 2; shift++) {
            for (JsonObject row : dayRows(store, att, companyId, day, shift)) {
                counts[shift][row.get("status").getAsInt()]++;
            }
        }
        JsonObject e = new JsonObject();
        e.addProperty("morningNormalCount", counts[0][3]);
        e.addProperty("morningLateCount", counts[0][2]);
        e.addProperty("morningMissCardCount", counts[0][4]);
        e.addProperty("afternoonNormalCount1", counts[1][3]);
        e.addProperty("afternoonLeaveEarlyCount", counts[1][1]);
        e.addProperty("afternoonMissCardCount1", counts[1][4]);
        return e;
    }

    private static JsonArray detail(EoaStore store, AttendanceStore att, String companyId, String day, int status, int shift) {
        JsonArray list = new JsonArray();
        for (JsonObject row : dayRows(store, att, companyId, day, shift)) {
            if (row.get("status").getAsInt() == status) {
                list.add(row);
            }
        }
        return list;
    }

    private static JsonObject saveRule(AttendanceStore att, EoaServer.Request r) {
        JsonObject e = entry(r);
        AttendanceStore.Rule rule = GSON.fromJson(e, AttendanceStore.Rule.class);
        List<String> members = new ArrayList<>();
        for (AttendanceStore.Rule old : att.rules(r.session.companyId)) {
            if (old.id.equals(rule.id)) {
                members.addAll(ids(GSON.toJsonTree(old.inList)));
            }
        }
        members.removeAll(ids(e.get("inListDelete")));
        for (String id : ids(e.get("inList"))) {
            if (!members.contains(id)) {
                members.add(id);
            }
        }
        rule.inList = new ArrayList<>();
        for (String id : members) {
            AttendanceStore.Ref ref = new AttendanceStore.Ref();
            ref.id = id;
            rule.inList.add(ref);
        }
        att.saveRule(rule, r.session.companyId);
        return ok(null);
    }
}
