// Stand-in for the app's server: the endpoints of onboarding and contracts, and a plain stand-in
// of the e-signing service's page (/esign/*) that the contract WebView opens.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

final class OnboardingRoutes {

    private static final String ENTRY = "/termial/office/entryRegister/";
    private static final String SIGN = "/termial/office/sign/entryRegister/";
    /** File types by the part name the forms upload under. */
    private static final List<String> FILE_PARTS = Arrays.asList("", "idCardFile", "residenceFile",
            "bankCardFile", "", "otherFile", "signatureFile", "", "personFile", "leaveJobFile", "educationFile");

    private OnboardingRoutes() {
    }

    static void register(EoaServer server) {
        for (boolean sign : new boolean[]{false, true}) {
            String p = sign ? SIGN : ENTRY;
            server.route(p + "findCompanyList", true, r -> companyList(server));           // getFindCompanyList, getCertCompanyList
            server.route(p + "findDetailById", true, r -> detailById(server, r, sign));    // getEntryDetailById, getSignCompanyDetailById
            server.route(p + "save", true, r -> save(server, r, sign, false));             // saveEntryStaff, saveShareHrStaff
            server.route(p + "inJobUpdate", true, r -> save(server, r, sign, true));       // updateEntryInJobStaff, updateSignInJobStaff
            server.route(p + "uploadFile", true, r -> upload(server, r, sign));            // uploadEntryFile, uploadSignFile
            server.route(p + "selectNewestFileList", true, r -> newestFiles(server, r, sign)); // get*NewestFileList
            server.route(p + "selectHistoryList", true, r -> history(server, r, sign));    // getShareHrHistoryList, getSignHistoryList
            server.route(p + "getHistoryImg", true, r -> historyImage(server, r));         // get*HistoryImage
            server.route(p + "revocation", true, r -> area(server).revoke(r.user.id, r.param("id"), sign)
                    ? EoaServer.ok(null) : EoaServer.fail("该登记已处理，无法撤销"));           // revokeEntry, revokeSignContract
        }
        server.route(ENTRY + "isEntry", true, r -> checkIsEntry(server, r));
        server.route(ENTRY + "getFieldConfig", true, r -> fieldConfig(server));
        server.route(ENTRY + "findDetail", true, r -> detail(server, r, r.param("companyId"), false));
        server.route(SIGN + "findDetail", true, r -> detail(server, r, signCompany(server, r), true));
        server.route(SIGN + "saveWaitEntry", true, r -> saveWaitEntry(server, r));
        server.route(SIGN + "sendAuthCode", true, r -> sendAuthCode(server, r));
        server.route(SIGN + "verifyAuthCode", true, r -> verifyAuthCode(server, r));
        server.route(SIGN + "getUserAlreadySign", true, r -> signedContract(server, r));
        server.route(SIGN + "sendMail", true, r -> sendMail(server, r));
        server.route("/termial/office/personcontract/get", true, r -> contractTerms(server, r)); // GET_PERSONCONTRACT
        server.route("/esign/sign", false, r -> signPage(server, r));
        server.route("/esign/view", false, r -> viewPage(server, r));
    }

    private static OnboardingStore area(EoaServer server) {
        return server.store().area(OnboardingStore.class);
    }

    private static JsonObject companyList(EoaServer server) {
        JsonArray list = new JsonArray();
        for (OnboardingStore.Opening o : area(server).openings()) {
            EoaStore.Company c = server.store().company(o.companyId);
            JsonObject e = new JsonObject();
            e.addProperty("id", o.companyId);
            e.addProperty("groupName", c == null ? "" : c.name);
            e.addProperty("groupAccount", c == null ? "" : c.account);
            e.addProperty("entryDay", o.entryDay);
            list.add(e);
        }
        return EoaServer.ok(list);
    }

    private static JsonObject checkIsEntry(EoaServer server, EoaServer.Request r) {
        String companyId = r.param("companyId");
        if (area(server).opening(companyId) == null) {
            return EoaServer.fail("该单位未开放入职登记");
        }
        OnboardingStore.Registration reg = area(server).registration(r.user.id, companyId, false, false);
        if (reg != null && !reg.history.isEmpty()) {
            return EoaServer.fail("您已提交过该单位的入职登记");
        }
        return EoaServer.ok(null);
    }

    private static JsonObject fieldConfig(EoaServer server) {
        JsonObject e = new JsonObject();
        e.addProperty("version", 1);
        e.add("fieldConfigList", area(server).fieldConfig());
        return EoaServer.ok(e);
    }

    /** The company of the signing flow: the one chosen by a QR code's assistant, else the login's. */
    private static String signCompany(EoaServer server, EoaServer.Request r) {
        String waiting = area(server).waitingCompany(r.user.id);
        return waiting != null ? waiting : r.session.companyId;
    }

    /** The user's registration at the company, a draft with what HR filled in if none was sent. */
    private static JsonObject detail(EoaServer server, EoaServer.Request r, String companyId, boolean sign) {
        if (server.store().company(companyId) == null) {
            return EoaServer.fail("单位不存在");
        }
        return EoaServer.ok(staffOf(server, r, area(server).registration(r.user.id, companyId, sign, true)));
    }

    private static JsonObject detailById(EoaServer server, EoaServer.Request r, boolean sign) {
        OnboardingStore.Registration reg = registrationOf(server, r, r.param("id"), sign);
        return reg == null ? EoaServer.fail("没有找到登记信息") : EoaServer.ok(staffOf(server, r, reg));
    }

    /** The user's registration of that id, or with no id the last one sent. */
    private static OnboardingStore.Registration registrationOf(EoaServer server, EoaServer.Request r, String id, boolean sign) {
        if (id.isEmpty()) {
            return area(server).latest(r.user.id, sign);
        }
        OnboardingStore.Registration reg = area(server).registration(id);
        return reg != null && reg.userId.equals(r.user.id) ? reg : null;
    }

    /** A draft starts from what the user last sent on the entry form. */
    private static JsonObject staffOf(EoaServer server, EoaServer.Request r, OnboardingStore.Registration reg) {
        OnboardingStore.Registration sent = reg.history.isEmpty() ? area(server).latest(r.user.id, false) : reg;
        JsonObject s = sent == null ? new JsonObject() : sent.data.deepCopy();
        OnboardingStore.Opening o = area(server).opening(reg.companyId);
        EoaStore.Company c = server.store().company(reg.companyId);
        if (reg.history.isEmpty()) {
            s.addProperty("name", r.user.name);
            s.addProperty("telPhone", r.user.mobile);
            s.addProperty("papersNum", r.user.idCard);
            s.addProperty("status", 0);
        } else {
            s.addProperty("status", 1);
            s.addProperty("auditState", 1);
            s.addProperty("flowStatus", 3);
        }
        s.addProperty("id", reg.id);
        s.addProperty("companyId", reg.companyId);
        s.addProperty("companyName", c == null ? "" : c.name);
        if (o != null) {
            s.addProperty("departmentName", o.departmentName);
            s.addProperty("positionName", o.positionName);
            s.addProperty("entryDay", o.entryDay);
        }
        s.addProperty("hasHistory", reg.history.size() > 1 ? 1 : 0);
        s.add("attachmentList", filesOf(server, reg));
        return s;
    }

    private static JsonArray filesOf(EoaServer server, OnboardingStore.Registration reg) {
        JsonArray list = new JsonArray();
        for (OnboardingStore.StoredFile f : area(server).files(reg)) {
            JsonObject a = new JsonObject();
            a.addProperty("id", f.id);
            a.addProperty("file", "/files/" + f.id + "/" + f.fileName);
            a.addProperty("fileName", f.fileName);
            a.addProperty("fileType", f.fileType);
            a.addProperty("dataId", f.dataId);
            a.addProperty("fileSize", String.valueOf(f.content.length));
            list.add(a);
        }
        return list;
    }

    /** The JSON body of a form, its lists and objects parsed again. */
    private static JsonObject body(EoaServer.Request r) {
        JsonObject o = new JsonObject();
        for (Map.Entry<String, String> e : r.params.entrySet()) {
            String v = e.getValue();
            if (v.startsWith("[") || v.startsWith("{")) {
                o.add(e.getKey(), JsonParser.parseString(v));
            } else {
                o.addProperty(e.getKey(), v);
            }
        }
        return o;
    }

    private static JsonObject save(EoaServer server, EoaServer.Request r, boolean sign, boolean update) {
        JsonObject data = body(r);
        String name = data.has("name") ? data.get("name").getAsString().trim() : "";
        String papersNum = data.has("papersNum") ? data.get("papersNum").getAsString().trim() : "";
        if (name.isEmpty() || papersNum.isEmpty()) {
            return EoaServer.fail("请填写姓名和证件号码");
        }
        OnboardingStore.Registration reg = data.has("id") ? registrationOf(server, r, data.get("id").getAsString(), sign) : null;
        if (reg == null) {
            String companyId = data.has("companyId") ? data.get("companyId").getAsString() : "";
            if (server.store().company(companyId) == null) {
                companyId = sign ? signCompany(server, r) : r.session.companyId;
            }
            reg = area(server).registration(r.user.id, companyId, sign, true);
        }
        List<String> deleted = new ArrayList<>();
        if (data.has("deleteFileIdList")) {
            data.getAsJsonArray("deleteFileIdList").forEach(e -> deleted.add(e.getAsString()));
        }
        data.remove("attachmentList");
        data.remove("deleteFileIdList");
        EoaStore.Membership m = r.user.membership(reg.companyId);
        String type;
        if (!sign) {
            type = update ? "100020" : "100019";
            if (m != null) {
                m.isSubmitEntry = 1;
                m.isInvite = 0;
            }
        } else {
            boolean contract = area(server).contract(r.user.id, reg.companyId) != null;
            type = contract ? "100021" : update ? "100024" : "100023";
            if (m != null) {
                m.isSignSubmitEntry = 3;
            }
        }
        area(server).submit(reg, type, data, deleted);
        return EoaServer.ok(area(server).applicationOf(reg));
    }

    private static JsonObject upload(EoaServer server, EoaServer.Request r, boolean sign) {
        OnboardingStore.Registration reg = registrationOf(server, r, r.param("dataId"), sign);
        if (reg == null || r.param("dataId").isEmpty()) {
            return EoaServer.fail("没有找到登记信息");
        }
        if (r.files.isEmpty()) {
            return EoaServer.fail("请选择文件");
        }
        for (Map.Entry<String, EoaServer.Upload> f : r.files.entrySet()) {
            int type = FILE_PARTS.indexOf(f.getKey());
            area(server).addFile(reg, r.param("dataHistoryId"), f.getValue().fileName, type < 0 ? 5 : type, f.getValue().content);
        }
        return EoaServer.ok(null);
    }

    private static JsonObject newestFiles(EoaServer server, EoaServer.Request r, boolean sign) {
        OnboardingStore.Registration reg = area(server).latest(r.user.id, sign);
        return EoaServer.ok(reg == null ? new JsonArray() : filesOf(server, reg));
    }

    private static JsonObject history(EoaServer server, EoaServer.Request r, boolean sign) {
        OnboardingStore.Registration reg = registrationOf(server, r, r.param("id"), sign);
        JsonArray list = new JsonArray();
        if (reg != null) {
            int size = Math.max(1, parseInt(r.param("pageSize"), 10));
            int from = (Math.max(1, parseInt(r.param("pageNum"), 1)) - 1) * size;
            for (int i = reg.history.size() - 1 - from; i >= 0 && i > reg.history.size() - 1 - from - size; i--) {
                OnboardingStore.Version v = reg.history.get(i);
                JsonObject e = new JsonObject();
                e.addProperty("id", v.id);
                e.addProperty("dataStatus", i == 0 ? 1 : 2);
                e.addProperty("updateTime", v.time);
                e.addProperty("name", v.data.has("name") ? v.data.get("name").getAsString() : "");
                list.add(e);
            }
        }
        return EoaServer.ok(list);
    }

    private static int parseInt(String s, int fallback) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** The evidence of a sent version: the signature sent with it. */
    private static JsonObject historyImage(EoaServer server, EoaServer.Request r) {
        Object[] found = area(server).version(r.user.id, r.param("id"));
        if (found == null) {
            return EoaServer.fail("没有该记录");
        }
        for (OnboardingStore.StoredFile f : area(server).files((OnboardingStore.Registration) found[0])) {
            if (f.fileType == 6 && f.historyId.equals(((OnboardingStore.Version) found[1]).id)) {
                return EoaServer.ok(new com.google.gson.JsonPrimitive("/files/" + f.id + "/" + f.fileName));
            }
        }
        return EoaServer.fail("该版本没有签名");
    }

    private static JsonObject saveWaitEntry(EoaServer server, EoaServer.Request r) {
        String companyId = r.param("companyId");
        if (area(server).opening(companyId) == null) {
            return EoaServer.fail("该单位未开放入职登记");
        }
        if (r.param("userName").isEmpty() || r.param("idCard").isEmpty()) {
            return EoaServer.fail("请填写姓名和证件号码");
        }
        if (!r.param("mobile").equals(r.user.mobile)) {
            return EoaServer.fail("手机号与登录账号不一致");
        }
        area(server).setWaitingCompany(r.user.id, companyId);
        return EoaServer.ok(null);
    }

    /**
     * The bank-card real-name check, for the company being joined: the card holder must be the
     * user; the code goes to the phone.
     */
    private static JsonObject sendAuthCode(EoaServer server, EoaServer.Request r) {
        EoaStore.Membership joined = r.user.membership(signCompany(server, r));
        if (joined != null && joined.realCertification == 1) {
            JsonObject done = EoaServer.fail("您已完成实名认证");
            done.addProperty("code", "ERR0023");
            return done;
        }
        if (!r.param("name").equals(r.user.name) || !r.param("certificateCode").equalsIgnoreCase(r.user.idCard)) {
            return EoaServer.fail("姓名或证件号码与账号不一致");
        }
        if (!r.param("bankCardNo").matches("\\d{16,19}")) {
            return EoaServer.fail("银行卡号格式不正确");
        }
        if (!r.param("mobilePhone").matches("1\\d{10}")) {
            return EoaServer.fail("请输入正确的手机号码");
        }
        return EoaServer.ok(new com.google.gson.JsonPrimitive(area(server).startAuth(r.user.id, r.param("mobilePhone"))));
    }

    private static JsonObject verifyAuthCode(EoaServer server, EoaServer.Request r) {
        if (!area(server).checkAuth(r.user.id, r.param("flowId"), r.param("authCode"))) {
            return EoaServer.fail("验证码错误或已过期");
        }
        EoaStore.Membership joined = r.user.membership(signCompany(server, r));
        if (joined != null) {
            joined.realCertification = 1;
        }
        return EoaServer.ok(null);
    }

    /** Adds the user's contract to getUserContractId's answer (EoaServer.userContractId). */
    static void addContract(EoaServer server, EoaServer.Request r, JsonObject entry) {
        OnboardingStore.Contract c = area(server).contract(r.user.id, r.session.companyId);
        if (c != null) {
            entry.addProperty("contractId", c.id);
            entry.addProperty("signUrl", server.baseUrl() + "/esign/sign?token=" + c.signToken);
            entry.addProperty("alreadySendMail", c.mails.isEmpty() ? 0 : 1);
        }
    }

    private static OnboardingStore.Contract ownContract(EoaServer server, EoaServer.Request r) {
        OnboardingStore.Contract c = area(server).contractBy(r.param("contractId"));
        return c != null && c.userId.equals(r.user.id) ? c : null;
    }

    private static JsonObject signedContract(EoaServer server, EoaServer.Request r) {
        OnboardingStore.Contract c = ownContract(server, r);
        if (c == null || !c.signed) {
            return EoaServer.fail("合同尚未签署");
        }
        return EoaServer.ok(new com.google.gson.JsonPrimitive(server.baseUrl() + "/esign/view?contractId=" + c.id + "&token=" + c.signToken));
    }

    private static JsonObject sendMail(EoaServer server, EoaServer.Request r) {
        OnboardingStore.Contract c = ownContract(server, r);
        if (c == null || !c.signed) {
            return EoaServer.fail("合同尚未签署");
        }
        if (!r.param("mailNum").matches("[^@\\s]+@[^@\\s]+\\.[A-Za-z]{2,}")) {
            return EoaServer.fail("您的邮箱格式错误");
        }
        area(server).mail(c, r.param("mailNum"));
        return EoaServer.ok(new com.google.gson.JsonPrimitive("合同已发送"));
    }

    private static JsonObject contractTerms(EoaServer server, EoaServer.Request r) {
        OnboardingStore.Contract c = area(server).contract(r.user.id, r.session.companyId);
        if (c == null) {
            return EoaServer.fail("暂无劳动合同");
        }
        JsonObject terms = c.terms.deepCopy();
        EoaStore.Company company = server.store().company(c.companyId);
        terms.addProperty("id", c.id);
        terms.addProperty("companyName", company == null ? "" : company.name);
        return EoaServer.ok(terms);
    }

    /**
     * The e-signing service's page: shows the contract to sign; confirm=1 is the page's sign
     * button, which signs and sends the browser back with tsignCode 0.
     */
    private static JsonObject signPage(EoaServer server, EoaServer.Request r) {
        OnboardingStore.Contract c = area(server).contractBy(r.param("token"));
        if (c == null || !c.signToken.equals(r.param("token"))) {
            return EoaServer.fail("签署链接无效");
        }
        if (!"1".equals(r.param("confirm"))) {
            return EoaServer.ok(c.terms.deepCopy());
        }
        area(server).sign(c);
        EoaStore.User user = server.store().userById(c.userId);
        EoaStore.Membership m = user == null ? null : user.membership(c.companyId);
        if (m != null) {
            m.labourContractStatus = 0;
        }
        JsonObject back = new JsonObject();
        back.addProperty("redirect", server.baseUrl() + "/esign/back?tsignCode=0&contractId=" + c.id);
        return EoaServer.ok(back);
    }

    private static JsonObject viewPage(EoaServer server, EoaServer.Request r) {
        OnboardingStore.Contract c = area(server).contractBy(r.param("contractId"));
        if (c == null || !c.signed || !c.signToken.equals(r.param("token"))) {
            return EoaServer.fail("合同尚未签署");
        }
        return EoaServer.ok(c.terms.deepCopy());
    }
}
