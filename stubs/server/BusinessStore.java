// Stand-in for the app's server: the HR service applications of the business tab, their fees and orders, and the onboarding QR codes.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Applications (type, state, fee, form data), the pay orders made for a fee, and the QR codes that
 * invite to an onboarding. Seeded from the "business" key of seed.json. An order is never paid
 * here: no payment service answers this stand-in, so a fee stays asked for.
 */
public class BusinessStore {

    /** One application as the app lists it (BusinessEndBean), with the form it was sent with. */
    public static class Application {
        public String businessId;
        public String userId;
        public String companyId;
        public String type;
        public String businessName;
        /** 1 sent, 2 sent back, 4 in hand, 8 withdrawn. */
        public String state;
        /** 1 unpaid, 2 paid, 3 refunded, 4 asking for the fee. */
        public String paymentStatus = "";
        public String paymentItem = "";
        public String chargeAmount = "";
        public String chargeUnit = "";
        public String dateTime;
        public Map<String, String> data = new LinkedHashMap<>();
    }

    /** A pay order made by UNIFIED_ORDER: the amount in cents, and paid only by a payment service. */
    public static class Order {
        public String id;
        public String businessId;
        public String userId;
        public int amount;
        public String prepayId;
        public boolean paid;
    }

    /** An onboarding QR code: kind "entry" (registration list) or "helper" (entry assistant). */
    public static class QrCode {
        public String code;
        public String companyId;
        public String kind;
        public String entryDay;
    }

    private static class Seed {
        List<Application> applications = new ArrayList<>();
        List<QrCode> qrCodes = new ArrayList<>();
    }

    private final List<Application> applications;
    private final List<QrCode> qrCodes;
    private final List<Order> orders = new ArrayList<>();
    private final EoaStore store;
    private int nextId = 100;

    public BusinessStore(EoaStore store) {
        this.store = store;
        JsonElement json = store.seed("business");
        Seed seed = json == null ? new Seed() : new Gson().fromJson(json, Seed.class);
        applications = seed.applications;
        qrCodes = seed.qrCodes;
        for (Application a : applications) {
            if (a.data == null) {
                a.data = new LinkedHashMap<>();
            }
        }
    }

    /** The user's applications in the company, newest first. */
    public synchronized List<Application> applications(String userId, String companyId) {
        List<Application> list = new ArrayList<>();
        for (Application a : applications) {
            if (a.userId.equals(userId) && a.companyId.equals(companyId)) {
                list.add(0, a);
            }
        }
        return list;
    }

    public synchronized Application application(String businessId) {
        for (Application a : applications) {
            if (a.businessId.equals(businessId)) {
                return a;
            }
        }
        return null;
    }

    /**
     * Stores a sent form: a new application in state 1, or, for the user's own one that was sent
     * back or withdrawn, its new form in state 1 again. Null when the id names no such one.
     */
    public synchronized Application submit(String userId, String companyId, String id, String type, String name,
                                           Map<String, String> form) {
        Application a;
        if (id.isEmpty()) {
            a = new Application();
            a.businessId = "b" + nextId++;
            a.userId = userId;
            a.companyId = companyId;
            applications.add(a);
        } else {
            a = application(id);
            if (a == null || !a.userId.equals(userId) || !("2".equals(a.state) || "8".equals(a.state))) {
                return null;
            }
        }
        a.type = type;
        a.businessName = name;
        a.state = "1";
        a.dateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        a.data = new LinkedHashMap<>(form);
        a.data.remove("id");
        a.data.remove("state");
        a.data.remove("token_id");
        return a;
    }

    /** Withdraws the user's application while it waits (state 1 → 8); false otherwise. */
    public synchronized boolean withdraw(String userId, String businessId) {
        Application a = application(businessId);
        if (a == null || !a.userId.equals(userId) || !"1".equals(a.state)) {
            return false;
        }
        a.state = "8";
        return true;
    }

    /**
     * Makes an unpaid order for the user's application that asks for its fee, when the amount in
     * cents is the one asked; null otherwise.
     */
    public synchronized Order order(String userId, String businessId, int cents) {
        Application a = application(businessId);
        if (a == null || !a.userId.equals(userId) || !"4".equals(a.paymentStatus)
                || Math.round(Float.parseFloat(a.chargeAmount) * 100) != cents) {
            return null;
        }
        Order o = new Order();
        o.id = "o" + nextId++;
        o.businessId = businessId;
        o.userId = userId;
        o.amount = cents;
        o.prepayId = "wx" + store.randomHex(14);
        orders.add(o);
        return o;
    }

    public synchronized List<Order> orders(String businessId) {
        List<Order> list = new ArrayList<>();
        for (Order o : orders) {
            if (o.businessId.equals(businessId)) {
                list.add(o);
            }
        }
        return list;
    }

    /** The WeChat SDK's pay parameters of an order, signed with the merchant key. */
    public JsonObject payParams(Order o, String appId, String merchantId, String key) throws Exception {
        Map<String, String> p = new java.util.TreeMap<>();
        p.put("appid", appId);
        p.put("partnerid", merchantId);
        p.put("prepayid", o.prepayId);
        p.put("package", "Sign=WXPay");
        p.put("noncestr", store.randomHex(16));
        p.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        StringBuilder text = new StringBuilder();
        JsonObject json = new JsonObject();
        for (Map.Entry<String, String> e : p.entrySet()) {
            text.append(e.getKey()).append('=').append(e.getValue()).append('&');
            json.addProperty(e.getKey(), e.getValue());
        }
        text.append("key=").append(key);
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.toString().getBytes("UTF-8"));
        StringBuilder sign = new StringBuilder();
        for (byte b : digest) {
            sign.append(String.format("%02X", b & 0xff));
        }
        json.addProperty("sign", sign.toString());
        return json;
    }

    public synchronized QrCode qrCode(String code) {
        for (QrCode q : qrCodes) {
            if (q.code.equals(code)) {
                return q;
            }
        }
        return null;
    }
}
