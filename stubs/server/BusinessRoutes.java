// Stand-in for the app's server: the endpoints of HR services of the business tab.
package server;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.Map;

/**
 * Applications by form, the list of the user's applications with each one's detail, withdrawing,
 * the order for a fee (never paid here), and the onboarding QR codes.
 */
final class BusinessRoutes {

    /** The merchant that the stand-in's orders name; no payment service knows it. */
    private static final String WECHAT_APP_ID = "WECHAT_APP_ID_PLACEHOLDER";
    private static final String MERCHANT_ID = "1900000000";
    private static final String MERCHANT_KEY = "stand-in-merchant-key";

    private BusinessRoutes() {
    }

    static void register(EoaServer server) {
        BusinessStore store = server.store().area(BusinessStore.class);
        form(server, store, "/termial/office/studentsusermovein/save", "9001", "应届生入户办理");        // STUDENTS_USER_MOVE_IN
        form(server, store, "/termial/office/differentusermovein/save", "9002", "往届生入户办理");       // DIFFERNT_USER_MOVE_IN
        form(server, store, "/termial/office/accumulationfundextraction/save", "9003", "公积金");      // SAVE_PROVIDENT_FUND
        form(server, store, "/termial/office/filingLetter/save", "9004", "调档函");                     // SAVE_FILINGLETTER_INFO
        form(server, store, "/termial/office/maternityInsurance/save", null, "生育保险");              // MATERNITY_INSURANCE
        form(server, store, "/termial/office/moveinInsuranceApply/save", "9007", "异地社保转入");        // SAVE_MOVE_INSURANCE
        form(server, store, "/termial/office/certifyIssueController/save", null, "证明开具");           // SAVE_CERTIFY
        String[] details = {"/termial/office/studentsusermovein/findAllStuderentInfo", "/termial/office/differentusermovein/findDifferent",
                "/termial/office/accumulationfundextraction/findDetailInfo", "/termial/office/filingLetter/findDetailInfo",
                "/termial/office/maternityInsurance/findDetailInfo", "/termial/office/moveinInsuranceApply/findDetailInfo",
                "/termial/office/certifyIssueController/findDetailInfo"};                               // the *_FINDDIFFERENT calls
        for (String path : details) {
            server.route(path, true, r -> detail(store, r));
        }
        server.route("/termial/office/BusinessHandle/getAllBusinssEndList", true, r -> {               // ALL_BUSINESS_END
            JsonArray list = new JsonArray();
            for (BusinessStore.Application a : store.applications(r.user.id, r.membership.companyId)) {
                JsonObject o = new JsonObject();
                o.addProperty("businessId", a.businessId);
                o.addProperty("businessName", a.businessName);
                o.addProperty("type", a.type);
                o.addProperty("state", a.state);
                o.addProperty("paymentStatus", a.paymentStatus);
                o.addProperty("paymentItem", a.paymentItem);
                o.addProperty("chargeAmount", a.chargeAmount);
                o.addProperty("chargeUnit", a.chargeUnit);
                o.addProperty("companyId", a.companyId);
                o.addProperty("dateTime", a.dateTime);
                o.addProperty("approvalRemark", a.data.get("approvalRemark"));
                list.add(o);
            }
            for (JsonObject registration : server.store().area(OnboardingStore.class).applications(r.user.id)) {
                list.add(registration);
            }
            return EoaServer.ok(list);
        });
        server.route("/termial/office/BusinessHandle/withdrawOperation", true, r ->                     // BUSINESS_CALLBACK
                store.withdraw(r.user.id, r.param("appRecordId")) ? EoaServer.ok(null) : EoaServer.fail("该业务已在办理中，无法撤销"));
        server.route("/payment/payorder/unifiedOrder", true, r -> {                                       // UNIFIED_ORDER
            int cents;
            try {
                cents = Integer.parseInt(r.param("feeAmount"));
            } catch (NumberFormatException e) {
                return EoaServer.fail("金额有误");
            }
            BusinessStore.Order order = store.order(r.user.id, r.param("productId"), cents);
            if (order == null) {
                return EoaServer.fail("该业务无需缴费");
            }
            return EoaServer.ok(store.payParams(order, WECHAT_APP_ID, MERCHANT_ID, MERCHANT_KEY));
        });
        server.route("/termial/office/verifyQrCode/verifyQrCode", true, r -> verifyQrCode(server.store(), store, r)); // verifyQrCode
    }

    /** A form's save endpoint: the type follows the form where one endpoint serves several. */
    private static void form(EoaServer server, BusinessStore store, String path, String type, String name) {
        server.route(path, true, r -> {
            if (r.param("companyName").isEmpty() && r.params.containsKey("companyName")) {
                return EoaServer.fail("请填写工作单位");
            }
            String t = type;
            String n = name;
            if ("生育保险".equals(name)) {
                t = "02".equals(r.param("insuranceType")) ? "9006" : "9005";
            } else if ("证明开具".equals(name)) {
                int kind = "2".equals(r.param("certifyType")) ? 2 : "1".equals(r.param("certifyType")) ? 1 : 0;
                t = String.valueOf(9008 + kind);
                n = new String[]{"收入证明", "在职证明", "离职证明"}[kind];
            }
            BusinessStore.Application a = store.submit(r.user.id, r.membership.companyId, r.param("id"), t, n, r.params);
            return a == null ? EoaServer.fail("该业务不能重新提交") : EoaServer.ok(null);
        });
    }

    /** A detail (*_FINDDIFFERENT): the form as sent, in the shape the type's screen parses. */
    private static JsonObject detail(BusinessStore store, EoaServer.Request r) {
        BusinessStore.Application a = store.application(r.param("id"));
        if (a == null || !a.userId.equals(r.user.id)) {
            return EoaServer.fail("业务不存在");
        }
        JsonObject basic = new JsonObject();
        for (Map.Entry<String, String> e : a.data.entrySet()) {
            basic.addProperty(e.getKey(), e.getValue());
        }
        basic.addProperty("id", a.businessId);
        basic.addProperty("state", a.state);
        if (!"9001".equals(a.type) && !"9002".equals(a.type)) {
            return EoaServer.ok(basic);
        }
        JsonObject entry = new JsonObject();
        JsonElement spouse = list(basic.remove("spouse"));
        entry.add("spouse", spouse.isJsonArray() && spouse.getAsJsonArray().size() > 0 ? spouse.getAsJsonArray().get(0) : JsonNull.INSTANCE);
        if ("9001".equals(a.type)) {
            entry.add("studentsUserMovein", basic);
        } else {
            entry.add("educationList", list(basic.remove("educations")));
            entry.add("workList", list(basic.remove("works")));
            entry.add("familyList", list(basic.remove("familys")));
            entry.add("differentUserMovein", basic);
        }
        // as text: the server's writer drops null members, and these screens need them present
        return EoaServer.ok(new JsonPrimitive(new GsonBuilder().serializeNulls().create().toJson(entry)));
    }

    /** A list the app sent as JSON text, or null. */
    private static JsonElement list(JsonElement text) {
        if (text == null || text.isJsonNull() || text.getAsString().isEmpty()) {
            return JsonNull.INSTANCE;
        }
        return JsonParser.parseString(text.getAsString());
    }

    /**
     * verifyQrCode: a registration code answers the company (a list); an entry-assistant code
     * answers the assistant's settings and the user's identity (an object).
     */
    private static JsonObject verifyQrCode(EoaStore eoa, BusinessStore store, EoaServer.Request r) {
        BusinessStore.QrCode code = store.qrCode(r.param("params"));
        EoaStore.Company company = code == null ? null : eoa.company(code.companyId);
        if (company == null) {
            return EoaServer.fail("二维码无效或已过期");
        }
        JsonObject group = new JsonObject();
        group.addProperty("id", company.id);
        group.addProperty("groupAccount", company.account);
        group.addProperty("groupName", company.name);
        if (code.entryDay != null) {
            group.addProperty("entryDay", code.entryDay);
        }
        JsonArray groups = new JsonArray();
        groups.add(group);
        if ("entry".equals(code.kind)) {
            return EoaServer.ok(groups);
        }
        EoaStore.Membership m = r.user.membership(company.id);
        JsonObject helper = new JsonObject();
        helper.addProperty("isOpenScan", 1);
        helper.addProperty("companyId", company.id);
        helper.addProperty("isEntryAssistant", 1);
        helper.addProperty("realCertification", m == null ? 0 : m.realCertification);
        helper.addProperty("canUpdate", m == null ? 0 : 1);
        helper.addProperty("mobile", r.user.mobile);
        helper.addProperty("userName", r.user.name);
        helper.addProperty("idCard", r.user.idCard);
        helper.addProperty("certificateType", "1");
        helper.add("groupsArrayList", groups);
        helper.addProperty("isOpenCertification", m == null ? 1 : m.isOpenCertification);
        helper.addProperty("isNeedInformationInput", 1);
        return EoaServer.ok(helper);
    }
}
