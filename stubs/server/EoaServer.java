// Stand-in for the app's server: a small HTTP server (JDK com.sun.net.httpserver) answering the app's endpoints from EoaStore.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Listens on 127.0.0.1 at the given port (0 = a free one) from construction until close().
 * Point the app at {@link #baseUrl()} (URLConstant.BASE_URL). Two answer formats, as the app
 * parses them:
 * <ul>
 * <li>"v2" {code, success, message, entry}: Retrofit (EoaApi, BaseRespone) and the loopj callers
 * that expect Vesion2ResponeEnity; it must not carry common_return, or AsyncHttpClientUtil reads it
 * as the legacy format.</li>
 * <li>legacy {common_return "true"/"false", common_msg, return_info}: loopj callers reading a
 * String (VesionDefaultResponeEnity).</li>
 * </ul>
 * Endpoints that need a login take the token from the TOKENID header or the token_id query
 * parameter; a bad token gets {code, common_return: 1002 (expired) or 9999 (invalid), success
 * false}, which both formats' callers treat as "login expired".
 */
public class EoaServer implements AutoCloseable {

    /** One endpoint's work: reads the request, returns the JSON answer. */
    interface Handler {
        JsonObject handle(Request request) throws Exception;
    }

    /** One page's work: reads the request, returns the HTML. */
    interface Page {
        String html(Request request) throws IOException;
    }

    private static class Route {
        final boolean needsLogin;
        final Handler handler;

        Route(boolean needsLogin, Handler handler) {
            this.needsLogin = needsLogin;
            this.handler = handler;
        }
    }

    /** An uploaded file of a multipart request. */
    static class Upload {
        String fileName;
        byte[] content;
    }

    /** A parsed request: query and form/multipart parameters, files, and the login if any. */
    static class Request {
        String path;
        Map<String, String> headers = new LinkedHashMap<>();
        Map<String, String> query = new LinkedHashMap<>();
        Map<String, String> params = new LinkedHashMap<>();
        Map<String, Upload> files = new LinkedHashMap<>();
        EoaStore.Session session;
        EoaStore.User user;
        EoaStore.Membership membership;

        /** A form (or query) parameter, trimmed; "" when missing. */
        String param(String name) {
            String v = params.containsKey(name) ? params.get(name) : query.get(name);
            return v == null ? "" : v.trim();
        }

        String token() {
            String t = headers.get("tokenid");
            if (t == null || t.isEmpty()) {
                t = query.get("token_id");
            }
            return t == null || t.isEmpty() || "null".equals(t) ? null : t;
        }
    }

    private final EoaStore store;
    private final HttpServer http;
    private final Map<String, Route> routes = new LinkedHashMap<>();
    private final Map<String, byte[]> files = new LinkedHashMap<>();
    private final Map<String, Page> pages = new LinkedHashMap<>();
    private final Gson gson = new Gson();
    private boolean verbose;

    /** Starts on 127.0.0.1:port with a store loaded from the seed (see EoaStore.loadSeed). */
    public EoaServer(int port) throws IOException {
        this(port, EoaStore.loadSeed());
    }

    public EoaServer(int port, EoaStore store) throws IOException {
        this.store = store;
        // Account
        route("/phone/login/getRsa", false, this::getRsaKey);                        // EoaApi.getRsaKey
        route("/phone/login/login", false, this::phoneLogin);                        // PHONE_LOGIN
        route("/phone/reg/setCoder", false, this::sendCode);                         // CODER
        route("/phone/reg/checkcode", false, this::checkCode);                       // CHECK_CODER
        route("/phone/reg/personreg", false, this::personalRegister);                // PERSONAL_REGISTER
        route("/phone/reg/checkreg", false, this::personalCheckReg);                 // PERSONAL_CHECKREG
        route("/phone/office/password/updatePassword", false, this::findPassword);   // FIND_PASSWORD
        route("/termial/office/user/updatePassword", true, this::modifyPassword);    // MODIFY_PASSWORD
        route("/termial/office/user/updateOtherPassword", true, this::modifyOtherPassword); // MODIFY_OTHER_PASSWORD
        route("/termial/phone/office/push/logout", true, this::logout);              // LOGOUT
        // Main screen
        route("/termial/office/todo/new/count", true, this::newsCount);              // EoaApi.getNewsCount
        route("/termial/office/punchcardphone/findTodayAttendance", true, this::todayAttendance); // EoaApi.getTodayAttendance
        route("/termial/phone/office/push/set_android_identifier", true, this::setPushIdentifier); // SET_PUSH_IDENTIFIER
        route("/connect/phone/office/getversion", false, this::version);             // UPDATE_URL
        route("/terminal/office/appRecordContent/contentSave", false, this::crashSave); // CRASH_SAVE
        route("/termial/office/sign/entryRegister/getUserContractId", true, this::userContractId); // EoaApi.getUserContractId (me tab)
        route("/termial/office/dep/list/version", true, this::departmentVersion);     // EoaApi.getDepartmentVersion (contacts tab)
        route("/termial/office/dep/list/treeList", true, this::departmentTree);       // EoaApi.getDepartmentTree (contacts tab)
        // Areas: each registers its endpoints from its own file beside this one
        ContactRoutes.register(this);
        AttendanceRoutes.register(this);
        ApprovalRoutes.register(this);
        OfficeRoutes.register(this);
        CustomerRoutes.register(this);
        BusinessRoutes.register(this);
        OnboardingRoutes.register(this);
        MeRoutes.register(this);
        EducationRoutes.register(this);

        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.start();
    }

    void route(String path, boolean needsLogin, Handler handler) {
        routes.put(path, new Route(needsLogin, handler));
    }

    /** Serves an HTML page made afresh for each request (GET or POST, no login), as a WebView loads it. */
    void page(String path, Page page) {
        pages.put(path, page);
    }

    /** Serves the bytes at the path as a file (GET or POST, no login), as the server's file store would. */
    public synchronized void file(String path, byte[] content) {
        files.put(path, content);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The URL to give the app as URLConstant.BASE_URL (no trailing slash). */
    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public EoaStore store() {
        return store;
    }

    /** The SMS code last sent to a mobile (what the phone would receive), or null. */
    public String smsCodeFor(String mobile) {
        return store.smsCodeFor(mobile);
    }

    /** Prints each request and each SMS sent to stdout. */
    public void setVerbose(boolean verbose) {
        this.verbose = verbose;
    }

    @Override
    public void close() {
        http.stop(0);
    }

    // ---- HTTP ----

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] file;
        synchronized (this) {
            file = files.get(path);
        }
        if (file == null && pages.containsKey(path)) {
            file = pages.get(path).html(parse(exchange)).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/html;charset=UTF-8");
        }
        if (file != null) {
            exchange.sendResponseHeaders(200, file.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(file);
            }
            return;
        }
        int status = 200;
        JsonObject answer;
        try {
            Request request = parse(exchange);
            Route route = routes.get(request.path);
            if (verbose) {
                System.out.println("[server] " + exchange.getRequestMethod() + " " + request.path + " " + request.params.keySet());
            }
            if (route == null) {
                status = 404;
                answer = fail("no such endpoint: " + request.path);
            } else {
                int check = EoaStore.SESSION_OK;
                if (route.needsLogin) {
                    String token = request.token();
                    check = store.checkSession(token);
                    if (check == EoaStore.SESSION_OK) {
                        request.session = store.session(token);
                        request.user = store.userById(request.session.userId);
                        request.membership = request.user == null ? null : request.user.membership(request.session.companyId);
                        if (request.user == null) {
                            check = EoaStore.SESSION_INVALID;
                        }
                    }
                }
                answer = check == EoaStore.SESSION_OK ? route.handler.handle(request) : loginExpired(check);
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            answer = fail("server error: " + e);
        }
        byte[] body = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private Request parse(HttpExchange exchange) throws IOException {
        Request r = new Request();
        r.path = exchange.getRequestURI().getPath();
        for (Map.Entry<String, List<String>> h : exchange.getRequestHeaders().entrySet()) {
            if (!h.getValue().isEmpty()) {
                r.headers.put(h.getKey().toLowerCase(), h.getValue().get(0));
            }
        }
        decodeForm(exchange.getRequestURI().getRawQuery(), r.query);
        byte[] body = readAll(exchange.getRequestBody());
        String type = r.headers.get("content-type");
        if (type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(body, type, r);
        } else if (type != null && type.startsWith("application/json")) {
            JsonElement json = gson.fromJson(new String(body, StandardCharsets.UTF_8), JsonElement.class);
            if (json != null && json.isJsonObject()) {
                for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) {
                    r.params.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
                }
            }
        } else {
            decodeForm(new String(body, StandardCharsets.UTF_8), r.params);
        }
        return r;
    }

    private static void decodeForm(String text, Map<String, String> into) throws UnsupportedEncodingException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            if (!into.containsKey(name)) {
                into.put(name, value);
            }
        }
    }

    /** Splits a multipart/form-data body into text parameters and uploaded files. */
    private static void parseMultipart(byte[] body, String contentType, Request r) {
        int b = contentType.indexOf("boundary=");
        if (b < 0) {
            return;
        }
        String boundary = contentType.substring(b + 9).replace("\"", "");
        int semi = boundary.indexOf(';');
        if (semi >= 0) {
            boundary = boundary.substring(0, semi);
        }
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2; // CRLF after the delimiter
            int next = indexOf(body, delimiter, start);
            if (next < 0) {
                break;
            }
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd < 0 || headerEnd > next) {
                break;
            }
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            int contentStart = headerEnd + 4;
            int contentEnd = Math.max(contentStart, next - 2); // CRLF before the next delimiter
            byte[] content = new byte[contentEnd - contentStart];
            System.arraycopy(body, contentStart, content, 0, content.length);
            String name = headerValue(headers, "name");
            String fileName = headerValue(headers, "filename");
            if (name != null) {
                if (fileName != null) {
                    Upload upload = new Upload();
                    upload.fileName = fileName;
                    upload.content = content;
                    r.files.put(name, upload);
                } else {
                    r.params.put(name, new String(content, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    /** The value of name="..." in a part's Content-Disposition header. */
    private static String headerValue(String headers, String key) {
        String marker = " " + key + "=\"";
        int i = headers.indexOf(marker);
        if (i < 0) {
            marker = ";" + key + "=\"";
            i = headers.indexOf(marker);
        }
        if (i < 0) {
            return null;
        }
        int start = i + marker.length();
        int end = headers.indexOf('"', start);
        return end < 0 ? null : headers.substring(start, end);
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    // ---- answer formats ----

    /** v2 success: {code 200, success true, message "", entry}. */
    static JsonObject ok(JsonElement entry) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 200);
        o.addProperty("success", true);
        o.addProperty("message", "");
        if (entry != null) {
            o.add("entry", entry);
        }
        return o;
    }

    /** v2 failure: {code 400, success false, message}. */
    static JsonObject fail(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 400);
        o.addProperty("success", false);
        o.addProperty("message", message);
        return o;
    }

    /** Legacy success: {common_return "true", common_msg, return_info}. */
    static JsonObject legacyOk(String message, JsonElement returnInfo) {
        JsonObject o = new JsonObject();
        o.addProperty("common_return", "true");
        o.addProperty("common_msg", message);
        if (returnInfo != null) {
            o.add("return_info", returnInfo);
        }
        return o;
    }

    /** Legacy failure: {common_return "false", common_msg}. */
    static JsonObject legacyFail(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("common_return", "false");
        o.addProperty("common_msg", message);
        return o;
    }

    /** The login-expired answer; no message, so BaseCallback goes on to the code. */
    private static JsonObject loginExpired(int code) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("common_return", String.valueOf(code));
        o.addProperty("success", false);
        return o;
    }

    // ---- account ----

    private JsonObject getRsaKey(Request r) throws Exception {
        String keyId = store.newRsaKey();
        JsonObject entry = new JsonObject();
        entry.addProperty("rsaPublicKey", store.publicKey(keyId));
        entry.addProperty("redisKey", keyId);
        return ok(entry);
    }

    /**
     * PHONE_LOGIN (v2). A user of several companies who names none of them gets the company list
     * (companyInfoList) and no token; otherwise a session is opened in the named or only company.
     */
    private JsonObject phoneLogin(Request r) {
        String[] pwd = store.decryptAndDropKey(r.param("rsaCheck"), r.param("pwd"));
        if (pwd == null) {
            return fail("登录密钥已失效，请重新登录");
        }
        EoaStore.User user = store.userByMobile(r.param("mobile"));
        if (user == null || !user.password.equals(pwd[0])) {
            return fail("手机号或密码错误");
        }
        EoaStore.Membership m = user.membership(r.param("companyId"));
        if (m == null && user.memberships.size() > 1) {
            JsonArray list = new JsonArray();
            for (EoaStore.Membership each : user.memberships) {
                JsonObject c = new JsonObject();
                c.addProperty("id", each.companyId);
                c.addProperty("companyName", store.company(each.companyId).name);
                list.add(c);
            }
            JsonObject entry = new JsonObject();
            entry.add("companyInfoList", list);
            return ok(entry);
        }
        if (m == null && !user.memberships.isEmpty()) {
            m = user.memberships.get(0);
        }
        EoaStore.Session session = store.openSession(user, m == null ? "" : m.companyId, r.param("devId"));
        return ok(loginEntry(user, m, session));
    }

    /** The entry that LoginResponseBean parses. */
    private JsonObject loginEntry(EoaStore.User user, EoaStore.Membership m, EoaStore.Session session) {
        EoaStore.Company company = m == null ? null : store.company(m.companyId);
        EoaStore.Department dep = m == null ? null : store.department(m.depId);
        JsonObject e = new JsonObject();
        e.addProperty("resUrl", baseUrl());
        JsonArray permissions = new JsonArray();
        for (String value : store.permissions(m)) {
            JsonObject p = new JsonObject();
            p.addProperty("value", value);
            permissions.add(p);
        }
        e.add("permissionInfo", permissions);
        JsonArray roles = new JsonArray();
        if (m != null) {
            for (String role : m.roles) {
                roles.add(role);
            }
        }
        e.add("userRoleList", roles);
        e.addProperty("companyType", company == null ? 0 : company.companyType);
        e.addProperty("deptName", dep == null ? "" : dep.name);
        e.addProperty("companyOperatorName", company == null ? "" : company.operatorName);
        e.addProperty("companyOperatorTelephone", company == null ? "" : company.operatorTelephone);
        e.addProperty("operatorId", company == null ? "" : company.id); // the company's operator, named by its company
        e.addProperty("hasLaw", m == null ? 0 : m.hasLaw);
        e.addProperty("labourContractStatus", m == null ? 0 : m.labourContractStatus);
        e.addProperty("whetherFlexible", m == null ? 0 : m.whetherFlexible);
        e.addProperty("isUserManager", m == null ? 0 : m.isUserManager);
        e.addProperty("hasTeacherPrivilege", m == null ? 0 : m.hasTeacherPrivilege);
        e.addProperty("isSubmitEntry", m == null ? 2 : m.isSubmitEntry);
        e.addProperty("isSignSubmitEntry", m == null ? 2 : m.isSignSubmitEntry);
        e.addProperty("isInvite", m == null ? 2 : m.isInvite);
        e.addProperty("idCardError", 0);
        e.addProperty("isCoerceRealName", 0);
        e.addProperty("secondPwdType", user.secondPwdType);

        JsonObject u = new JsonObject();
        u.addProperty("token_id", session.token);
        u.addProperty("id", user.id);
        u.addProperty("company_id", company == null ? "" : company.id);
        u.addProperty("company_name", company == null ? "" : company.name);
        u.addProperty("company_account", company == null ? "" : company.account);
        u.addProperty("user_name", user.name);
        u.addProperty("user_mobile", user.mobile);
        u.addProperty("user_gender", user.gender);
        u.addProperty("user_birth", user.birth);
        u.addProperty("user_reg_date", user.regDate);
        u.addProperty("user_type", m == null ? "" : m.userType);
        u.addProperty("im_login_name", user.mobile);
        u.addProperty("user_email", user.email);
        u.addProperty("user_picture", user.picture);
        u.addProperty("dep_id", m == null ? "" : m.depId);
        u.addProperty("idCard", user.idCard);
        u.addProperty("nativePlace", user.nativePlace);
        u.addProperty("marketId", user.id);
        u.addProperty("whetherAutoPunchCard", m == null ? 0 : m.whetherAutoPunchCard);
        e.add("userInfo", u);
        return e;
    }

    /** CODER (legacy): type REG or UP needs a new mobile, FP a registered one. */
    private JsonObject sendCode(Request r) {
        String mobile = r.param("user_phone");
        String type = r.param("type");
        if (!mobile.matches("1\\d{10}")) {
            return legacyFail("请输入正确的手机号码");
        }
        boolean registered = store.userByMobile(mobile) != null;
        if ("FP".equals(type) && !registered) {
            return legacyFail("该手机号未注册");
        }
        if (("REG".equals(type) || "UP".equals(type)) && registered) {
            return legacyFail("该手机号已注册");
        }
        String code = store.sendSmsCode(mobile, type);
        if (verbose) {
            System.out.println("[server] SMS to " + mobile + ": 验证码 " + code);
        }
        return legacyOk("验证码已发送", null);
    }

    /** CHECK_CODER (legacy); the code stays valid for the step that follows. */
    private JsonObject checkCode(Request r) {
        if (!store.checkSmsCode(r.param("phone"), r.param("type"), r.param("code"))) {
            return legacyFail("验证码错误或已过期");
        }
        return legacyOk("验证成功", null);
    }

    /**
     * PERSONAL_REGISTER (legacy), return_info.common_state: "3" registered and joined the company
     * whose staff record matches name and id card; "4" such a record wants the company name and
     * bank account first (tokenId for PERSONAL_CHECKREG); "5" no record: ask to register as a plain
     * member; "1" registered as a plain member (regType 1).
     */
    private JsonObject personalRegister(Request r) {
        String mobile = r.param("phone");
        String password = r.param("password");
        String name = r.param("userName");
        String idCard = r.param("idCard");
        if (!store.checkSmsCode(mobile, "REG", r.param("validate_code"))) {
            return legacyFail("验证码错误或已过期");
        }
        if (store.userByMobile(mobile) != null) {
            return legacyFail("该手机号已注册");
        }
        if (password.length() < 6 || name.isEmpty() || idCard.isEmpty()) {
            return legacyFail("注册信息不完整");
        }
        JsonObject info = new JsonObject();
        EoaStore.Staff staff = store.staffByIdCard(idCard, name);
        if (staff != null && (staff.bankAccount == null || staff.bankAccount.isEmpty())) {
            store.addUser(mobile, password, name, idCard, staff);
            info.addProperty("common_state", "3");
        } else if (staff != null) {
            info.addProperty("common_state", "4");
            info.addProperty("tokenId", store.addPendingRegistration(mobile, password, name, idCard, staff));
        } else if ("1".equals(r.param("regType"))) {
            store.addUser(mobile, password, name, idCard, null);
            info.addProperty("common_state", "1");
        } else {
            info.addProperty("common_state", "5");
            return legacyOk("未找到您的单位信息", info);
        }
        store.dropSmsCode(mobile);
        return legacyOk("注册成功", info);
    }

    /** PERSONAL_CHECKREG (legacy, ?tokenId= of state 4): company name and bank account must match the staff record. */
    private JsonObject personalCheckReg(Request r) {
        EoaStore.PendingRegistration p = store.pendingRegistration(r.query.get("tokenId"));
        if (p == null) {
            return legacyFail("注册信息已失效，请重新注册");
        }
        EoaStore.Company company = store.company(p.staff.companyId);
        if (company == null || !company.name.equals(r.param("companyName"))
                || !p.staff.bankAccount.equals(r.param("bancAccount"))) {
            return legacyFail("单位名称或银行卡号不符");
        }
        store.completeRegistration(p);
        return legacyOk("注册成功", null);
    }

    /** FIND_PASSWORD (legacy): SMS code of type FP, new password RSA-encrypted. */
    private JsonObject findPassword(Request r) {
        String mobile = r.param("user_phone");
        if (!store.checkSmsCode(mobile, "FP", r.param("validate_code"))) {
            return legacyFail("验证码错误或已过期");
        }
        EoaStore.User user = store.userByMobile(mobile);
        if (user == null) {
            return legacyFail("该手机号未注册");
        }
        String[] pwd = store.decryptAndDropKey(r.param("rsaCheck"), r.param("password"));
        if (pwd == null) {
            return legacyFail("密钥已失效，请重试");
        }
        if (pwd[0].length() < 6) {
            return legacyFail("密码最少为6位");
        }
        store.setPassword(user, pwd[0]);
        store.dropSmsCode(mobile);
        return legacyOk("密码已重置", null);
    }

    /** MODIFY_PASSWORD (legacy, login): old and new password RSA-encrypted with one key. */
    private JsonObject modifyPassword(Request r) {
        String userId = r.param("user_id");
        if (!userId.isEmpty() && !userId.equals(r.user.id)) {
            return legacyFail("只能修改自己的密码");
        }
        String[] pwd = store.decryptAndDropKey(r.param("rsaCheck"), r.param("user_old_pwd"), r.param("user_new_pwd"));
        if (pwd == null) {
            return legacyFail("密钥已失效，请重试");
        }
        if (!r.user.password.equals(pwd[0])) {
            return legacyFail("原密码错误");
        }
        if (pwd[1].length() < 6) {
            return legacyFail("密码最少为6位");
        }
        store.setPassword(r.user, pwd[1]);
        return legacyOk("密码修改成功", null);
    }

    /** MODIFY_OTHER_PASSWORD (legacy, login): a manager sets a member's password (sent plain by the app). */
    private JsonObject modifyOtherPassword(Request r) {
        if (!store.permissions(r.membership).contains("/termial/office/user/updateOtherPassword")) {
            return legacyFail("没有权限");
        }
        EoaStore.User target = store.userById(r.param("user_id"));
        if (target == null || target.membership(r.session.companyId) == null) {
            return legacyFail("该成员不在本单位");
        }
        if (r.param("user_new_pwd").length() < 6) {
            return legacyFail("密码最少为6位");
        }
        store.setPassword(target, r.param("user_new_pwd"));
        return legacyOk("操作成功", null);
    }

    /** LOGOUT (legacy, login): ends the session. */
    private JsonObject logout(Request r) {
        store.endSession(r.session.token);
        r.user.pushId = null;
        return legacyOk("已退出", null);
    }

    // ---- main screen ----

    /** getNewsCount (v2, login): unread approvals, notices, reports and payslips, with the newest title of each. */
    private JsonObject newsCount(Request r) {
        JsonObject entry = new JsonObject();
        for (String kind : new String[]{"report", "approval", "notice", "salary"}) {
            List<EoaStore.Todo> unread = store.unreadTodos(kind, r.user.id, r.session.companyId);
            entry.addProperty(kind + "Count", unread.size());
            entry.addProperty(kind + "Content", unread.isEmpty() ? "" : unread.get(0).title);
        }
        return ok(entry);
    }

    /** getTodayAttendance (v2, login): today's latest punch, no entry when there is none. */
    private JsonObject todayAttendance(Request r) {
        EoaStore.Punch punch = store.todayPunch(r.user.id, r.session.companyId);
        return ok(punch == null ? null : gson.toJsonTree(punch));
    }

    /** SET_PUSH_IDENTIFIER (legacy, login): keeps the device's push id and app version. */
    private JsonObject setPushIdentifier(Request r) {
        r.user.pushId = r.param("apn_identifier");
        r.user.devId = r.param("dev_id");
        r.user.appVersion = r.param("current_version");
        return legacyOk("", null);
    }

    /** UPDATE_URL (legacy): the version the server offers. */
    private JsonObject version(Request r) {
        EoaStore.Version v = store.version();
        JsonObject info = new JsonObject();
        info.addProperty("version", v.versionCode);
        info.addProperty("latest_version", v.versionName == null ? "" : v.versionName);
        info.addProperty("update_url", v.url == null ? "" : v.url);
        info.addProperty("update_dec", v.description == null ? "" : v.description);
        info.addProperty("forceType", v.forceType);
        return legacyOk("", info);
    }

    /** CRASH_SAVE (v2, multipart): keeps the crash log file and its fields. */
    private JsonObject crashSave(Request r) {
        Upload file = r.files.get("file");
        if (file == null) {
            return fail("没有日志文件");
        }
        store.addCrashLog(r.params, file.fileName, new String(file.content, StandardCharsets.UTF_8));
        JsonObject entry = new JsonObject();
        entry.addProperty("count", store.crashLogs().size());
        return ok(entry);
    }

    /**
     * getUserContractId (v2, login): the labour-contract and registration state of the user in
     * the company (UserContractRespone.Entry), with the company's operator as the manager to ask.
     */
    private JsonObject userContractId(Request r) {
        if (r.membership == null) {
            return fail("您不在任何单位");
        }
        EoaStore.Company company = store.company(r.session.companyId);
        JsonObject entry = new JsonObject();
        entry.addProperty("status", r.membership.labourContractStatus);
        entry.addProperty("isSignSubmitEntry", r.membership.isSignSubmitEntry);
        entry.addProperty("isOpenEntryAssistant", r.membership.isOpenEntryAssistant);
        entry.addProperty("isOpenCertification", r.membership.isOpenCertification);
        entry.addProperty("realCertification", r.membership.realCertification);
        entry.addProperty("name", r.user.name);
        entry.addProperty("mobilePhone", r.user.mobile);
        entry.addProperty("certificateCode", r.user.idCard);
        entry.addProperty("managerName", company == null ? "" : company.operatorName);
        entry.addProperty("managerMobile", company == null ? "" : company.operatorTelephone);
        OnboardingRoutes.addContract(this, r, entry);
        return ok(entry);
    }

    /** getDepartmentVersion (v2, login): a version string that changes whenever the company's tree does. */
    private JsonObject departmentVersion(Request r) {
        return ok(new JsonPrimitive(Integer.toHexString(departmentTreeEntry(r.session.companyId).toString().hashCode())));
    }

    /** getDepartmentTree (v2, login): the company's departments as a tree, and all its members. */
    private JsonObject departmentTree(Request r) {
        return ok(departmentTreeEntry(r.session.companyId));
    }

    /** NewContactRespone.Entry: departments (top level, with childTypes) and userList (DepMember). */
    private JsonObject departmentTreeEntry(String companyId) {
        List<EoaStore.Department> deps = store.departments(companyId);
        List<EoaStore.User> members = store.members(companyId);
        JsonArray top = new JsonArray();
        for (EoaStore.Department d : deps) {
            if (d.parentId == null || d.parentId.isEmpty() || store.department(d.parentId) == null) {
                top.add(departmentJson(d, deps, members));
            }
        }
        JsonArray users = new JsonArray();
        for (EoaStore.User u : members) {
            EoaStore.Membership m = u.membership(companyId);
            EoaStore.Department dep = store.department(m.depId);
            StringBuilder ids = new StringBuilder();
            StringBuilder names = new StringBuilder();
            for (EoaStore.Department d = dep; d != null; d = d.parentId == null || d.parentId.isEmpty() ? null : store.department(d.parentId)) {
                ids.insert(0, (ids.length() > 0 ? "|" : "")).insert(0, d.id);
                names.insert(0, (names.length() > 0 ? "|" : "")).insert(0, d.name);
            }
            JsonObject o = new JsonObject();
            o.addProperty("dep_id", m.depId);
            o.addProperty("user_id", u.id);
            o.addProperty("user_manage", dep != null && u.id.equals(dep.managerId) ? "1" : "0");
            o.addProperty("user_mobile", u.mobile);
            o.addProperty("email", u.email);
            o.addProperty("user_name", u.name);
            o.addProperty("user_picture", u.picture);
            o.addProperty("company_id", companyId);
            o.addProperty("im_login_name", u.mobile);
            o.addProperty("fatherDeptList", ids.toString());
            o.addProperty("fatherDeptNameList", names.toString());
            users.add(o);
        }
        JsonObject entry = new JsonObject();
        entry.add("departments", top);
        entry.add("userList", users);
        return entry;
    }

    /** A Department with its sub-departments and the head count of its whole branch. */
    private JsonObject departmentJson(EoaStore.Department d, List<EoaStore.Department> deps, List<EoaStore.User> members) {
        JsonObject o = new JsonObject();
        o.addProperty("id", d.id);
        o.addProperty("companyId", d.companyId);
        o.addProperty("parentId", d.parentId == null ? "" : d.parentId);
        o.addProperty("departmentName", d.name);
        o.addProperty("type", "1"); // a department that takes sub-departments and members
        int count = 0;
        for (EoaStore.User u : members) {
            if (u.membership(d.companyId).depId.equals(d.id)) {
                count++;
            }
        }
        JsonArray children = new JsonArray();
        for (EoaStore.Department c : deps) {
            if (d.id.equals(c.parentId)) {
                JsonObject child = departmentJson(c, deps, members);
                count += child.get("userCount").getAsInt();
                children.add(child);
            }
        }
        o.add("childTypes", children);
        o.addProperty("userCount", count);
        return o;
    }

    /** Runs the stand-in: java server.EoaServer [port] (default 8080). */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        EoaServer server = new EoaServer(port);
        server.setVerbose(true);
        System.out.println("[server] stand-in for the app's server at " + server.baseUrl());
        for (EoaStore.User u : server.store().users()) {
            StringBuilder companies = new StringBuilder();
            for (EoaStore.Membership m : u.memberships) {
                companies.append(' ').append(m.companyId).append(m.roles);
            }
            System.out.println("[server] user " + u.mobile + " / " + u.password + " " + u.name + companies);
        }
    }
}
