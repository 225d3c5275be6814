// Stand-in for the app's server: the attendance records beside EoaStore's punches: rules (work tables), whitelist, holidays and their switch, field-punch notes.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Rules in the fields of the app's AttendanceBaseInfo; the whitelist and the holiday switch per
 * company. Punches stay in EoaStore (recordPunch); their on-time state is worked out here from the
 * rule of the puncher. Seed: the "attendance" key of seed.json.
 */
public class AttendanceStore {

    public static class Place {
        public double lat;
        public double lng;
        public String address;
        public String name;
        public int distance;
        public int type = 1;
    }

    public static class Wifi {
        public int type = 2;
        public String macAddress;
        public String wifiName;
    }

    public static class Ref {
        public String id;
    }

    /** A rule (work table): its places, Wi-Fi, weekdays (1 = Monday) and times ("HH:mm"), and who punches by it. */
    public static class Rule {
        public String id;
        public String companyId;
        public String tableName;
        public int type = 1;
        public int tableType = 1;
        public String workDays = "";
        public String workBeginTime;
        public String workEndTime;
        public List<Place> positionSettingList = new ArrayList<>();
        public List<Wifi> wifiSettings = new ArrayList<>();
        public int visible = 1;
        public List<Ref> inList = new ArrayList<>();
        public int remind = 1;
        public int noInAttendance = 1;
        public int syncHoliday;
        public int supplementCard;
        public String startDay;
    }

    /** A day of the holiday calendar: type 1 a day off, 0 a working day (as the app reads them). */
    public static class Holiday {
        public String day;
        public int type;
        public String name;
    }

    public static class WhiteListed {
        public String companyId;
        public String userId;
        public String startDay;
    }

    private static class Seed {
        List<Rule> rules = new ArrayList<>();
        List<WhiteListed> whiteList = new ArrayList<>();
        List<Holiday> holidays = new ArrayList<>();
    }

    private final EoaStore store;
    private final Seed data;
    /** The holiday switch of each company (ATTENDANCE_TIME_SWITCH): "1" on, "2" off. */
    private final Map<String, String> timeSwitch = new HashMap<>();
    /** Note and auto flag of a punch, by punch id. */
    private final Map<String, String> notes = new HashMap<>();
    private final Set<String> autoPunches = new LinkedHashSet<>();
    private int nextId = 100;

    public AttendanceStore(EoaStore store) {
        this.store = store;
        JsonElement seed = store.seed("attendance");
        Seed s = seed == null ? null : new Gson().fromJson(seed, Seed.class);
        this.data = s != null ? s : new Seed();
    }

    // ---- rules ----

    public synchronized List<Rule> rules(String companyId) {
        return data.rules.stream().filter(r -> r.companyId.equals(companyId)).collect(Collectors.toList());
    }

    /** The user's rule in the company: the first whose members include them, or null. */
    public synchronized Rule ruleOf(String userId, String companyId) {
        for (Rule r : rules(companyId)) {
            for (Ref ref : r.inList) {
                if (userId.equals(ref.id)) {
                    return r;
                }
            }
        }
        return null;
    }

    /** Adds the rule, or replaces the stored one of the same id; its members leave the company's other rules. */
    public synchronized Rule saveRule(Rule rule, String companyId) {
        rule.companyId = companyId;
        for (Rule other : rules(companyId)) {
            other.inList.removeIf(ref -> !other.id.equals(rule.id) && rule.inList.stream().anyMatch(in -> in.id.equals(ref.id)));
        }
        Rule old = rule(rule.id, companyId);
        if (old == null) {
            rule.id = "w" + nextId++;
            rule.startDay = today();
            data.rules.add(rule);
        } else {
            rule.startDay = old.startDay;
            data.rules.set(data.rules.indexOf(old), rule);
        }
        return rule;
    }

    public synchronized boolean deleteRule(String id, String companyId) {
        return data.rules.remove(rule(id, companyId));
    }

    private Rule rule(String id, String companyId) {
        for (Rule r : data.rules) {
            if (r.id.equals(id) && r.companyId.equals(companyId)) {
                return r;
            }
        }
        return null;
    }

    // ---- whitelist, holidays ----

    public synchronized List<WhiteListed> whiteList(String companyId) {
        return data.whiteList.stream().filter(w -> w.companyId.equals(companyId)).collect(Collectors.toList());
    }

    public synchronized boolean whiteListed(String userId, String companyId) {
        for (WhiteListed w : whiteList(companyId)) {
            if (w.userId.equals(userId)) {
                return true;
            }
        }
        return false;
    }

    /** Adds the users in add and drops those in remove. */
    public synchronized void updateWhiteList(String companyId, List<String> add, List<String> remove) {
        data.whiteList.removeIf(w -> w.companyId.equals(companyId) && (remove.contains(w.userId) || add.contains(w.userId)));
        for (String userId : add) {
            WhiteListed w = new WhiteListed();
            w.companyId = companyId;
            w.userId = userId;
            w.startDay = today();
            data.whiteList.add(w);
        }
    }

    public synchronized List<Holiday> holidays(String year) {
        List<Holiday> list = new ArrayList<>();
        for (Holiday h : data.holidays) {
            if (h.day.startsWith(year + "-")) {
                list.add(h);
            }
        }
        return list;
    }

    public synchronized void setTimeSwitch(String companyId, String value) {
        timeSwitch.put(companyId, value);
    }

    /** The company's holiday switch; off ("2") until switched on. */
    public synchronized String timeSwitch(String companyId) {
        return timeSwitch.getOrDefault(companyId, "2");
    }

    /** Whether the rule asks for punches on the day ("yyyy-MM-dd"): its weekdays, or the holiday calendar when it and the switch follow it. */
    public synchronized boolean workDay(Rule rule, String day) {
        if (rule.syncHoliday == 1 && "1".equals(timeSwitch(rule.companyId))) {
            for (Holiday h : data.holidays) {
                if (h.day.equals(day) && (h.type == 0 || h.type == 1)) {
                    return h.type == 0;
                }
            }
        }
        Calendar c = Calendar.getInstance();
        c.setTime(java.sql.Date.valueOf(day));
        int weekday = (c.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
        return rule.workDays.contains(String.valueOf(weekday));
    }

    // ---- punches ----

    public synchronized void setNote(String punchId, String note, boolean auto) {
        notes.put(punchId, note);
        if (auto) {
            autoPunches.add(punchId);
        }
    }

    public synchronized String note(String punchId) {
        return notes.getOrDefault(punchId, "");
    }

    public synchronized boolean auto(String punchId) {
        return autoPunches.contains(punchId);
    }

    /** The user's punches of the company whose day starts with prefix ("yyyy-MM" or "yyyy-MM-dd"). */
    public List<EoaStore.Punch> punches(String userId, String companyId, String prefix) {
        List<EoaStore.Punch> list = new ArrayList<>();
        for (EoaStore.Punch p : store.punches()) {
            if (p.userId.equals(userId) && p.companyId.equals(companyId) && p.attendanceDay.startsWith(prefix)) {
                list.add(p);
            }
        }
        return list;
    }

    /**
     * Minutes a start (workType 0) or end (1) punch kept of the rule's time: negative when the
     * start punch came after the start time (late) or the end punch before the end time (early).
     */
    public static int workTime(Rule rule, int workType, String attendanceTime) {
        int at = minutes(attendanceTime.substring(11, 16));
        return workType == 0 ? minutes(rule.workBeginTime) - at : at - minutes(rule.workEndTime);
    }

    /** 0 on time, 1 late, 2 early: the punchStatus of saveDailyAttendance. */
    public static int punchStatus(Rule rule, int workType, String attendanceTime) {
        return rule == null || workType > 1 || workTime(rule, workType, attendanceTime) >= 0 ? 0 : workType == 0 ? 1 : 2;
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    static int minutes(String hhmm) {
        return Integer.parseInt(hhmm.substring(0, 2)) * 60 + Integer.parseInt(hhmm.substring(3, 5));
    }
}
