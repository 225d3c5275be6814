// Stand-in for the app's server: the onboarding area's records (companies open for entry,
// registrations with their versions and files, bank-card checks, labour contracts per user).
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Seed key "onboarding": {openings: [{companyId, departmentName, positionName, entryDay}],
 * fieldConfig: [the registration form's fields], contracts: [{userId, companyId, terms}]}.
 * The signing states the me tab reads stay on the membership (EoaStore.Membership).
 */
public class OnboardingStore {

    /** A company open for entry, with what its HR filled in for newcomers. */
    public static class Opening {
        public String companyId;
        public String departmentName;
        public String positionName;
        public String entryDay;
    }

    /** A file sent for a registration; historyId is empty until the version it belongs to is sent. */
    public static class StoredFile {
        public String id;
        public String dataId;
        public String historyId;
        public String fileName;
        public int fileType;
        public byte[] content;
    }

    /** One sent version of a registration. */
    public static class Version {
        public String id;
        public long time;
        public JsonObject data;
    }

    /**
     * A registration of a user at a company: the entry form (sign false) or the signing flow's
     * (sign true). type is the application type of My applications: 100019 entry, 100020 in-job
     * update, 100021 contract registration, 100023/100024 entry assistant. No versions yet: a draft.
     * Revoked by the user until a version is sent again.
     */
    public static class Registration {
        public String id;
        public String userId;
        public String companyId;
        public boolean sign;
        public String type;
        public JsonObject data = new JsonObject();
        public List<Version> history = new ArrayList<>();
        public boolean revoked;
    }

    /** A labour contract: the terms HR stored, its signing and the addresses it was mailed to. */
    public static class Contract {
        public String id;
        public String userId;
        public String companyId;
        public String signToken;
        public JsonObject terms = new JsonObject();
        public boolean signed;
        public List<String> mails = new ArrayList<>();
    }

    /** A bank-card real-name check waiting for the SMS code. */
    static class AuthFlow {
        String userId;
        String mobile;
    }

    private static class Seed {
        List<Opening> openings = new ArrayList<>();
        JsonArray fieldConfig = new JsonArray();
        List<Contract> contracts = new ArrayList<>();
    }

    final EoaStore store;
    private final Seed seed;
    private final Map<String, Registration> registrations = new LinkedHashMap<>();
    private final Map<String, StoredFile> files = new LinkedHashMap<>();
    private final Map<String, AuthFlow> flows = new HashMap<>();
    private final Map<String, String> waitingCompany = new HashMap<>();
    private int nextId = 1;

    public OnboardingStore(EoaStore store) {
        this.store = store;
        JsonElement json = store.seed("onboarding");
        Seed s = json == null ? null : new Gson().fromJson(json, Seed.class);
        seed = s == null ? new Seed() : s;
        for (Contract c : seed.contracts) {
            c.id = "ct" + nextId++;
            c.signToken = "sg" + nextId++;
            c.mails = new ArrayList<>();
        }
    }

    private String newId(String prefix) {
        return prefix + nextId++;
    }

    public synchronized Opening opening(String companyId) {
        for (Opening o : seed.openings) {
            if (o.companyId.equals(companyId)) {
                return o;
            }
        }
        return null;
    }

    public synchronized List<Opening> openings() {
        return new ArrayList<>(seed.openings);
    }

    public synchronized JsonArray fieldConfig() {
        return seed.fieldConfig.deepCopy();
    }

    // ---- registrations ----

    public synchronized Registration registration(String id) {
        return registrations.get(id);
    }

    /** The user's registration of that kind at the company, made as a draft when create is set. */
    public synchronized Registration registration(String userId, String companyId, boolean sign, boolean create) {
        for (Registration r : registrations.values()) {
            if (r.userId.equals(userId) && r.companyId.equals(companyId) && r.sign == sign) {
                return r;
            }
        }
        if (!create) {
            return null;
        }
        Registration r = new Registration();
        r.id = newId("rg");
        r.userId = userId;
        r.companyId = companyId;
        r.sign = sign;
        registrations.put(r.id, r);
        return r;
    }

    /** The user's last sent registration of that kind, or null. */
    public synchronized Registration latest(String userId, boolean sign) {
        Registration found = null;
        for (Registration r : registrations.values()) {
            if (r.userId.equals(userId) && r.sign == sign && !r.history.isEmpty()
                    && (found == null || last(r).time >= last(found).time)) {
                found = r;
            }
        }
        return found;
    }

    private static Version last(Registration r) {
        return r.history.get(r.history.size() - 1);
    }

    /** Sends a new version: the files the form dropped go, the files sent before it join it. */
    public synchronized Version submit(Registration r, String type, JsonObject data, List<String> deleteFileIds) {
        Version v = new Version();
        v.id = newId("hs");
        v.time = System.currentTimeMillis();
        v.data = data;
        r.type = type;
        r.data = data;
        r.revoked = false;
        r.history.add(v);
        for (Iterator<StoredFile> it = files.values().iterator(); it.hasNext(); ) {
            StoredFile f = it.next();
            if (f.dataId.equals(r.id) && deleteFileIds.contains(f.id)) {
                it.remove();
            } else if (f.dataId.equals(r.id) && f.historyId.isEmpty()) {
                f.historyId = v.id;
            }
        }
        return v;
    }

    public synchronized StoredFile addFile(Registration r, String historyId, String fileName, int fileType, byte[] content) {
        StoredFile f = new StoredFile();
        f.id = newId("fl");
        f.dataId = r.id;
        f.historyId = historyId;
        f.fileName = fileName;
        f.fileType = fileType;
        f.content = content;
        files.put(f.id, f);
        return f;
    }

    public synchronized List<StoredFile> files(Registration r) {
        List<StoredFile> list = new ArrayList<>();
        for (StoredFile f : files.values()) {
            if (f.dataId.equals(r.id)) {
                list.add(f);
            }
        }
        return list;
    }

    /** The version of that id among the user's registrations, with its registration; else null. */
    public synchronized Object[] version(String userId, String versionId) {
        for (Registration r : registrations.values()) {
            for (Version v : r.history) {
                if (v.id.equals(versionId) && r.userId.equals(userId)) {
                    return new Object[]{r, v};
                }
            }
        }
        return null;
    }

    /** The user's sent registrations as My applications lists them (BusinessEndBean fields). */
    public synchronized List<JsonObject> applications(String userId) {
        List<JsonObject> list = new ArrayList<>();
        for (Registration r : registrations.values()) {
            if (r.userId.equals(userId) && !r.history.isEmpty()) {
                list.add(applicationOf(r));
            }
        }
        return list;
    }

    synchronized JsonObject applicationOf(Registration r) {
        EoaStore.Company company = store.company(r.companyId);
        Version v = last(r);
        JsonObject o = new JsonObject();
        o.addProperty("businessId", r.id);
        o.addProperty("businessName", r.sign ? "入职登记（电子签约）" : "入职登记");
        o.addProperty("type", r.type);
        o.addProperty("state", r.revoked ? "5" : "3");
        o.addProperty("companyId", r.companyId);
        o.addProperty("companyName", company == null ? "" : company.name);
        o.addProperty("dataHistoryId", v.id);
        o.addProperty("dateTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(v.time)));
        return o;
    }

    /** Revokes the user's sent registration of that id and kind; false if there is none to revoke. */
    public synchronized boolean revoke(String userId, String id, boolean sign) {
        Registration r = registrations.get(id);
        if (r == null || !r.userId.equals(userId) || r.sign != sign || r.history.isEmpty() || r.revoked) {
            return false;
        }
        r.revoked = true;
        return true;
    }

    // ---- entry assistant ----

    public synchronized void setWaitingCompany(String userId, String companyId) {
        waitingCompany.put(userId, companyId);
    }

    public synchronized String waitingCompany(String userId) {
        return waitingCompany.get(userId);
    }

    public synchronized String startAuth(String userId, String mobile) {
        AuthFlow flow = new AuthFlow();
        flow.userId = userId;
        flow.mobile = mobile;
        String id = newId("fw");
        flows.put(id, flow);
        store.sendSmsCode(mobile, "SIGN");
        return id;
    }

    /** Whether the code is the one sent for the user's flow; a right code ends the flow. */
    public synchronized boolean checkAuth(String userId, String flowId, String code) {
        AuthFlow flow = flows.get(flowId);
        if (flow == null || !flow.userId.equals(userId) || !store.checkSmsCode(flow.mobile, "SIGN", code)) {
            return false;
        }
        flows.remove(flowId);
        store.dropSmsCode(flow.mobile);
        return true;
    }

    // ---- contracts ----

    public synchronized Contract contract(String userId, String companyId) {
        for (Contract c : seed.contracts) {
            if (c.userId.equals(userId) && c.companyId.equals(companyId)) {
                return c;
            }
        }
        return null;
    }

    public synchronized Contract contractBy(String idOrToken) {
        for (Contract c : seed.contracts) {
            if (c.id.equals(idOrToken) || c.signToken.equals(idOrToken)) {
                return c;
            }
        }
        return null;
    }

    public synchronized void sign(Contract c) {
        c.signed = true;
    }

    public synchronized void mail(Contract c, String address) {
        c.mails.add(address);
    }
}
