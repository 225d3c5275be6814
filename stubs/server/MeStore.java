// Stand-in for the app's server: the me tab's records (payslips, second passwords, profile extras, feedback, the about page), in memory.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Seeded from the "me" key of seed.json. Every method is synchronized, as in EoaStore. */
public class MeStore {

    /** One item of a payslip: what it is and its amount. */
    public static class SalaryItem {
        public String salaryType;
        public String salary;
    }

    /** A user's payslip of one month and batch; todoId is its home-tab to-do item. */
    public static class Payslip {
        public String userId;
        public String companyId;
        public String year;
        public String month;
        public String salary;
        public String cpRelation;
        public int salaryTime = 1;
        public String dateCreate;
        public int readStatus;
        public String todoId;
        public List<SalaryItem> items = new ArrayList<>();
    }

    public static class About {
        public String email;
        public String url;
        public String tel;
        public String qq;
    }

    public static class Feedback {
        public String userId;
        public String companyId;
        public String content;
        public String model;
        public String devId;
        public String version;
    }

    /** A second password: 1 gesture, 2 digits. */
    static class SecondPassword {
        int type;
        String password;
    }

    private static class Seed {
        List<Payslip> payslips = new ArrayList<>();
        About about = new About();
    }

    private final EoaStore store;
    private final Seed data;
    private final Map<String, SecondPassword> secondPasswords = new HashMap<>();
    private final Map<String, Map<String, String>> profileExtras = new HashMap<>();
    private final List<Feedback> feedback = new ArrayList<>();
    private int nextPicture = 1;

    public MeStore(EoaStore store) {
        this.store = store;
        JsonElement seed = store.seed("me");
        Seed parsed = seed == null ? null : new Gson().fromJson(seed, Seed.class);
        this.data = parsed != null ? parsed : new Seed();
    }

    /** The years with a payslip of the user in the company, newest first. */
    public synchronized List<String> salaryYears(String userId, String companyId) {
        List<String> years = new ArrayList<>();
        for (Payslip p : payslips(userId, companyId, null)) {
            if (!years.contains(p.year)) {
                years.add(p.year);
            }
        }
        years.sort((a, b) -> b.compareTo(a));
        return years;
    }

    /** The user's payslips in the company, of one year when year is not null, newest month first. */
    public synchronized List<Payslip> payslips(String userId, String companyId, String year) {
        List<Payslip> list = new ArrayList<>();
        for (Payslip p : data.payslips) {
            if (p.userId.equals(userId) && p.companyId.equals(companyId) && (year == null || year.equals(p.year))) {
                list.add(p);
            }
        }
        list.sort((a, b) -> (b.year + b.month).compareTo(a.year + a.month));
        return list;
    }

    /** The payslip of the month (yyyyMM), creation date and batch; reading it marks it and its to-do item read. */
    public synchronized Payslip readPayslip(String userId, String companyId, String month, String dateCreate, int salaryTime) {
        for (Payslip p : payslips(userId, companyId, null)) {
            if ((p.year + p.month).equals(month) && p.dateCreate.equals(dateCreate) && p.salaryTime == salaryTime) {
                p.readStatus = 1;
                if (p.todoId != null) {
                    store.markTodoRead(p.todoId, userId);
                }
                return p;
            }
        }
        return null;
    }

    public synchronized void setSecondPassword(String userId, int type, String password) {
        SecondPassword pwd = new SecondPassword();
        pwd.type = type;
        pwd.password = password;
        secondPasswords.put(userId, pwd);
        store.userById(userId).secondPwdType = type;
    }

    public synchronized boolean checkSecondPassword(String userId, int type, String password) {
        SecondPassword pwd = secondPasswords.get(userId);
        return pwd != null && pwd.type == type && pwd.password.equals(password);
    }

    /** The profile fields that the shared user record doesn't hold (qq, weixin, school, ...). */
    public synchronized Map<String, String> profileExtras(String userId) {
        return profileExtras.computeIfAbsent(userId, k -> new LinkedHashMap<>());
    }

    /** The path of a new avatar picture of the user. */
    public synchronized String newPicturePath(String userId) {
        return "/upload/head/" + userId + "-" + (nextPicture++) + ".jpg";
    }

    public synchronized void addFeedback(Feedback f) {
        feedback.add(f);
    }

    public synchronized List<Feedback> feedback() {
        return new ArrayList<>(feedback);
    }

    public synchronized About about() {
        return data.about;
    }
}
