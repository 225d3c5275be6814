// Stand-in for the app's server: its data store, kept in memory and loaded from stubs/server/seed.json.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;

/**
 * Companies, departments, users (with one membership per company), pre-registered staff, to-do
 * items, punches, and the server's short-lived things: RSA keys, SMS codes, sessions, pending
 * registrations, crash logs. Every method is synchronized: the HTTP thread and a test thread use
 * the store together.
 */
public class EoaStore {

    /** System property naming a seed file to use instead of stubs/server/seed.json. */
    public static final String SEED_PROPERTY = "eoa.server.seed";

    /** Session check results: the codes the app treats as "login expired" / "login invalid". */
    public static final int SESSION_OK = 0;
    public static final int SESSION_EXPIRED = 1002;
    public static final int SESSION_INVALID = 9999;

    private static final long RSA_KEY_LIFETIME = 5 * 60 * 1000L;
    private static final long SMS_CODE_LIFETIME = 10 * 60 * 1000L;
    private static final long SESSION_LIFETIME = 7 * 24 * 60 * 60 * 1000L;

    public static class Company {
        public String id;
        public String name;
        public String account;
        public int companyType;
        public String operatorName;
        public String operatorTelephone;
    }

    public static class Department {
        public String id;
        public String companyId;
        public String name;
        public String parentId;
        public String managerId;
    }

    /** A user's place in one company: department, roles, permissions and the login flags. */
    public static class Membership {
        public String companyId;
        public String depId;
        public String userType;
        public List<String> roles = new ArrayList<>();
        public List<String> permissionSets = new ArrayList<>();
        public int whetherAutoPunchCard;
        public int isUserManager;
        public int hasLaw;
        public int hasTeacherPrivilege;
        public int labourContractStatus;
        public int whetherFlexible;
        public int isSubmitEntry = 2;
        public int isSignSubmitEntry = 2;
        public int isInvite = 2;
        /** Flags of getUserContractId: entry assistant and real-name certification switched on, and done. */
        public int isOpenEntryAssistant;
        public int isOpenCertification;
        public int realCertification;
    }

    public static class User {
        public String id;
        public String mobile;
        public String password;
        public String name;
        public String gender;
        public String birth;
        public String email;
        public String idCard;
        public String nativePlace;
        public String regDate;
        public String picture = "";
        public int secondPwdType;
        public List<Membership> memberships = new ArrayList<>();
        /** Set by SET_PUSH_IDENTIFIER, cleared by LOGOUT. */
        public String pushId;
        public String devId;
        public String appVersion;

        public Membership membership(String companyId) {
            for (Membership m : memberships) {
                if (m.companyId.equals(companyId)) {
                    return m;
                }
            }
            return null;
        }
    }

    /** A company's employee who has no account yet; personal registration matches them by id card. */
    public static class Staff {
        public String companyId;
        public String depId;
        public String name;
        public String idCard;
        public String bankAccount;
        public List<String> roles = new ArrayList<>();
        public List<String> permissionSets = new ArrayList<>();
    }

    /** Something waiting for a user: kind approval, notice, report or salary. Empty userId = whole company. */
    public static class Todo {
        public String id;
        public String kind;
        public String companyId;
        public String userId;
        public String title;
        public String time;
        public Set<String> readBy = new HashSet<>();
    }

    /** A clock-in or clock-out, in the fields of the app's AttendanceInfo. */
    public static class Punch {
        public String id;
        public String userId;
        public String userName;
        public String companyId;
        public String depId;
        public String attendanceDay;
        public String attendanceTime;
        public int attendanceType;
        public int workType;
        public String address;
        public double lat;
        public double lng;
        public String wifiName;
        public String macAddress;
    }

    /** The app version the server offers (UPDATE_URL). */
    public static class Version {
        public int versionCode;
        public String versionName;
        public String url;
        public String description;
        public int forceType;
    }

    public static class Session {
        public String token;
        public String userId;
        public String companyId;
        public String devId;
        public long expiresAt;
    }

    public static class CrashLog {
        public Map<String, String> fields = new LinkedHashMap<>();
        public String fileName;
        public String content;
    }

    static class PendingRegistration {
        String token;
        String mobile;
        String password;
        String name;
        String idCard;
        Staff staff;
    }

    private static class SmsCode {
        String type;
        String code;
        long expiresAt;
    }

    private static class Seed {
        Map<String, List<String>> permissionSets = new HashMap<>();
        List<Company> companies = new ArrayList<>();
        List<Department> departments = new ArrayList<>();
        List<User> users = new ArrayList<>();
        List<Staff> staff = new ArrayList<>();
        List<Todo> todos = new ArrayList<>();
        Version version = new Version();
    }

    private final Seed data;
    private final JsonObject seedJson;
    private final Map<Class<?>, Object> areas = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, KeyPair> rsaKeys = new HashMap<>();
    private final Map<String, Long> rsaKeyExpiry = new HashMap<>();
    private final Map<String, SmsCode> smsCodes = new HashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, PendingRegistration> pending = new HashMap<>();
    private final List<Punch> punches = new ArrayList<>();
    private final List<CrashLog> crashLogs = new ArrayList<>();
    /** Ids of added records start above the seed's. */
    private int nextId = 100;

    public EoaStore(Reader seedJson) {
        JsonObject json = new Gson().fromJson(seedJson, JsonObject.class);
        this.seedJson = json != null ? json : new JsonObject();
        this.data = new Gson().fromJson(this.seedJson, Seed.class);
        for (User u : data.users) {
            if (u.memberships == null) {
                u.memberships = new ArrayList<>();
            }
        }
        for (Todo t : data.todos) {
            if (t.readBy == null) {
                t.readBy = new HashSet<>();
            }
        }
    }

    /**
     * Loads the seed from the file named by -Deoa.server.seed, else stubs/server/seed.json under
     * the working directory, else the class path resource server/seed.json.
     */
    public static EoaStore loadSeed() throws IOException {
        String path = System.getProperty(SEED_PROPERTY);
        File file = new File(path != null && !path.isEmpty() ? path : "stubs/server/seed.json");
        InputStream in;
        if (file.isFile()) {
            in = new FileInputStream(file);
        } else {
            in = EoaStore.class.getResourceAsStream("seed.json");
            if (in == null) {
                throw new IOException("seed not found: " + file.getAbsolutePath() + " nor class path server/seed.json");
            }
        }
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return new EoaStore(reader);
        }
    }

    /** An area's part of the seed: its own top-level key of seed.json, or null. */
    public JsonElement seed(String key) {
        return seedJson.get(key);
    }

    /**
     * The store of an area's records: a class beside this one with a constructor taking this
     * store, made on first use and kept for the server's life.
     */
    public synchronized <T> T area(Class<T> type) {
        Object area = areas.get(type);
        if (area == null) {
            try {
                area = type.getDeclaredConstructor(EoaStore.class).newInstance(this);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            areas.put(type, area);
        }
        return type.cast(area);
    }

    // ---- RSA keys (getRsaKey) ----

    /** Makes a key pair and returns its key id (the app's redisKey). */
    public synchronized String newRsaKey() throws Exception {
        long now = System.currentTimeMillis();
        for (Iterator<Map.Entry<String, Long>> it = rsaKeyExpiry.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<String, Long> e = it.next();
            if (e.getValue() < now) {
                rsaKeys.remove(e.getKey());
                it.remove();
            }
        }
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024, random);
        String keyId = "rsa_" + randomHex(16);
        rsaKeys.put(keyId, generator.generateKeyPair());
        rsaKeyExpiry.put(keyId, now + RSA_KEY_LIFETIME);
        return keyId;
    }

    /** The public key of a key id as Base64 of its X.509 encoding, or null. */
    public synchronized String publicKey(String keyId) {
        KeyPair pair = rsaKeys.get(keyId);
        return pair == null ? null : Base64.getEncoder().encodeToString(pair.getPublic().getEncoded());
    }

    /**
     * Decrypts Base64 RSA/ECB/PKCS1Padding texts with the private key of keyId, then forgets the
     * key (each key serves one request). Null when the key is unknown or expired or a text does
     * not decrypt.
     */
    public synchronized String[] decryptAndDropKey(String keyId, String... encrypted) {
        KeyPair pair = keyId == null ? null : rsaKeys.remove(keyId);
        Long expiry = keyId == null ? null : rsaKeyExpiry.remove(keyId);
        if (pair == null || expiry < System.currentTimeMillis()) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, pair.getPrivate());
            String[] plain = new String[encrypted.length];
            for (int i = 0; i < encrypted.length; i++) {
                byte[] bytes = Base64.getMimeDecoder().decode(encrypted[i] == null ? "" : encrypted[i]);
                plain[i] = new String(cipher.doFinal(bytes), StandardCharsets.UTF_8);
            }
            return plain;
        } catch (Exception e) {
            return null;
        }
    }

    // ---- SMS codes (CODER / CHECK_CODER) ----

    /** Makes a random 6-digit code for the mobile and flow type (REG, FP, UP) and keeps it. */
    public synchronized String sendSmsCode(String mobile, String type) {
        SmsCode sms = new SmsCode();
        sms.type = type;
        sms.code = String.format("%06d", random.nextInt(1000000));
        sms.expiresAt = System.currentTimeMillis() + SMS_CODE_LIFETIME;
        smsCodes.put(mobile, sms);
        return sms.code;
    }

    /** The code last sent to the mobile and still valid, as the phone would show it; else null. */
    public synchronized String smsCodeFor(String mobile) {
        SmsCode sms = smsCodes.get(mobile);
        return sms == null || sms.expiresAt < System.currentTimeMillis() ? null : sms.code;
    }

    public synchronized boolean checkSmsCode(String mobile, String type, String code) {
        SmsCode sms = mobile == null ? null : smsCodes.get(mobile);
        return sms != null && sms.expiresAt >= System.currentTimeMillis()
                && sms.code.equals(code) && (type == null || type.equals(sms.type));
    }

    public synchronized void dropSmsCode(String mobile) {
        smsCodes.remove(mobile);
    }

    // ---- users, companies ----

    public synchronized User userByMobile(String mobile) {
        for (User u : data.users) {
            if (u.mobile.equals(mobile)) {
                return u;
            }
        }
        return null;
    }

    public synchronized User userById(String id) {
        for (User u : data.users) {
            if (u.id.equals(id)) {
                return u;
            }
        }
        return null;
    }

    public synchronized Company company(String id) {
        for (Company c : data.companies) {
            if (c.id.equals(id)) {
                return c;
            }
        }
        return null;
    }

    public synchronized Department department(String id) {
        for (Department d : data.departments) {
            if (d.id.equals(id)) {
                return d;
            }
        }
        return null;
    }

    /** The company's departments, in seed order. */
    public synchronized List<Department> departments(String companyId) {
        List<Department> list = new ArrayList<>();
        for (Department d : data.departments) {
            if (d.companyId.equals(companyId)) {
                list.add(d);
            }
        }
        return list;
    }

    /** Adds a department to the company, under parentId ("" = at the top). */
    public synchronized Department addDepartment(String companyId, String name, String parentId) {
        Department d = new Department();
        d.id = "d" + nextId++;
        d.companyId = companyId;
        d.name = name;
        d.parentId = parentId;
        d.managerId = "";
        data.departments.add(d);
        return d;
    }

    /** The users who are members of the company. */
    public synchronized List<User> members(String companyId) {
        List<User> list = new ArrayList<>();
        for (User u : data.users) {
            if (u.membership(companyId) != null) {
                list.add(u);
            }
        }
        return list;
    }

    /** The permission values of a membership: the union of its permission sets. */
    public synchronized List<String> permissions(Membership m) {
        Set<String> values = new LinkedHashSet<>();
        if (m != null) {
            for (String set : m.permissionSets) {
                List<String> list = data.permissionSets.get(set);
                if (list != null) {
                    values.addAll(list);
                }
            }
        }
        return new ArrayList<>(values);
    }

    /** Sets a new password and ends the user's sessions. */
    public synchronized void setPassword(User user, String password) {
        user.password = password;
        for (Iterator<Session> it = sessions.values().iterator(); it.hasNext(); ) {
            if (it.next().userId.equals(user.id)) {
                it.remove();
            }
        }
    }

    // ---- personal registration ----

    public synchronized Staff staffByIdCard(String idCard, String name) {
        for (Staff s : data.staff) {
            if (s.idCard.equalsIgnoreCase(idCard) && s.name.equals(name)) {
                return s;
            }
        }
        return null;
    }

    /** Adds a user; with staff, as a member of the staff's company (and the staff record is used up). */
    public synchronized User addUser(String mobile, String password, String name, String idCard, Staff staff) {
        User u = new User();
        u.id = "u" + nextId++;
        u.mobile = mobile;
        u.password = password;
        u.name = name;
        u.idCard = idCard;
        u.gender = "";
        u.birth = "";
        u.email = "";
        u.nativePlace = "";
        u.regDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        if (staff != null) {
            Membership m = new Membership();
            m.companyId = staff.companyId;
            m.depId = staff.depId;
            m.userType = "1";
            m.roles = new ArrayList<>(staff.roles);
            m.permissionSets = new ArrayList<>(staff.permissionSets);
            u.memberships.add(m);
            data.staff.remove(staff);
        }
        data.users.add(u);
        return u;
    }

    /** Keeps a registration that waits for company name and bank account; returns its token. */
    public synchronized String addPendingRegistration(String mobile, String password, String name, String idCard, Staff staff) {
        PendingRegistration p = new PendingRegistration();
        p.token = "reg_" + randomHex(16);
        p.mobile = mobile;
        p.password = password;
        p.name = name;
        p.idCard = idCard;
        p.staff = staff;
        pending.put(p.token, p);
        return p.token;
    }

    synchronized PendingRegistration pendingRegistration(String token) {
        return token == null ? null : pending.get(token);
    }

    synchronized User completeRegistration(PendingRegistration p) {
        pending.remove(p.token);
        return addUser(p.mobile, p.password, p.name, p.idCard, p.staff);
    }

    // ---- sessions ----

    public synchronized Session openSession(User user, String companyId, String devId) {
        Session s = new Session();
        s.token = randomHex(32);
        s.userId = user.id;
        s.companyId = companyId;
        s.devId = devId;
        s.expiresAt = System.currentTimeMillis() + SESSION_LIFETIME;
        sessions.put(s.token, s);
        return s;
    }

    /** SESSION_OK, SESSION_EXPIRED (lifetime over) or SESSION_INVALID (unknown or ended token). */
    public synchronized int checkSession(String token) {
        Session s = token == null ? null : sessions.get(token);
        if (s == null) {
            return SESSION_INVALID;
        }
        return s.expiresAt < System.currentTimeMillis() ? SESSION_EXPIRED : SESSION_OK;
    }

    public synchronized Session session(String token) {
        return token == null ? null : sessions.get(token);
    }

    public synchronized void endSession(String token) {
        sessions.remove(token);
    }

    /** Lets a session run out, as if its lifetime had passed (for tests of the expired-login path). */
    public synchronized void expireSession(String token) {
        Session s = sessions.get(token);
        if (s != null) {
            s.expiresAt = 0;
        }
    }

    // ---- to-do items, punches ----

    /** Unread to-do items of a kind for the user in the company, newest first. */
    public synchronized List<Todo> unreadTodos(String kind, String userId, String companyId) {
        List<Todo> list = new ArrayList<>();
        for (Todo t : data.todos) {
            if (t.kind.equals(kind) && t.companyId.equals(companyId)
                    && (t.userId == null || t.userId.isEmpty() || t.userId.equals(userId))
                    && !t.readBy.contains(userId)) {
                list.add(0, t); // the later saved first, where the sort below finds two times equal
            }
        }
        list.sort((a, b) -> b.time.compareTo(a.time));
        return list;
    }

    public synchronized Todo addTodo(String kind, String companyId, String userId, String title) {
        Todo t = new Todo();
        t.id = "t" + nextId++;
        t.kind = kind;
        t.companyId = companyId;
        t.userId = userId;
        t.title = title;
        t.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        data.todos.add(t);
        return t;
    }

    public synchronized void markTodoRead(String todoId, String userId) {
        for (Todo t : data.todos) {
            if (t.id.equals(todoId)) {
                t.readBy.add(userId);
            }
        }
    }

    /** Records a punch at the current time. */
    public synchronized Punch recordPunch(User user, String companyId, int attendanceType, int workType,
                                          String address, double lat, double lng) {
        Date now = new Date();
        Membership m = user.membership(companyId);
        Punch p = new Punch();
        p.id = "p" + nextId++;
        p.userId = user.id;
        p.userName = user.name;
        p.companyId = companyId;
        p.depId = m == null ? "" : m.depId;
        p.attendanceDay = new SimpleDateFormat("yyyy-MM-dd").format(now);
        p.attendanceTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now);
        p.attendanceType = attendanceType;
        p.workType = workType;
        p.address = address;
        p.lat = lat;
        p.lng = lng;
        punches.add(p);
        return p;
    }

    /** The user's latest punch of today in the company, or null. */
    public synchronized Punch todayPunch(String userId, String companyId) {
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        Punch latest = null;
        for (Punch p : punches) {
            if (p.userId.equals(userId) && p.companyId.equals(companyId) && p.attendanceDay.equals(today)
                    && (latest == null || p.attendanceTime.compareTo(latest.attendanceTime) >= 0)) {
                latest = p;
            }
        }
        return latest;
    }

    public synchronized List<Punch> punches() {
        return new ArrayList<>(punches);
    }

    // ---- version, crash logs ----

    public synchronized Version version() {
        return data.version;
    }

    /** Offers a new app version; the app asks to update when versionCode is above its own. */
    public synchronized void setLatestVersion(int versionCode, String versionName, String url,
                                              String description, boolean forced) {
        Version v = new Version();
        v.versionCode = versionCode;
        v.versionName = versionName;
        v.url = url;
        v.description = description;
        v.forceType = forced ? 1 : 0;
        data.version = v;
    }

    public synchronized CrashLog addCrashLog(Map<String, String> fields, String fileName, String content) {
        CrashLog log = new CrashLog();
        log.fields.putAll(fields);
        log.fileName = fileName;
        log.content = content;
        crashLogs.add(log);
        return log;
    }

    public synchronized List<CrashLog> crashLogs() {
        return new ArrayList<>(crashLogs);
    }

    public synchronized List<User> users() {
        return new ArrayList<>(data.users);
    }

    /** Random bytes as hex: keys, tokens, ids and nonces of the stand-in. */
    String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x & 0xff));
        }
        return sb.toString();
    }
}
