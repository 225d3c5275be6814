// Stand-in for the app's server: the endpoints of customers.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/**
 * The customer list of a user (a page, and a version that changes with it), save, update, detail,
 * the contacts (which the app asks for as the customer's comment list), sharing, delete, and a
 * manager's view of the members under him and their customers. All v2, all with a login.
 */
final class CustomerRoutes {

    private static final Gson GSON = new Gson();

    private CustomerRoutes() {
    }

    static void register(EoaServer server) {
        CustomerStore store = server.store().area(CustomerStore.class);
        server.route("/termial/office/customer/version", true, r -> version(store, r));        // getCustomerDbVersion
        server.route("/termial/office/customer", true,                                          // getCustomerList
                r -> EoaServer.ok(page(store.customersOf(r.user.id, r.session.companyId), r, GSON::toJsonTree)));
        server.route("/termial/office/customer/save", true, r -> save(store, r));              // saveCustomer
        server.route("/termial/office/customer/update", true, r -> update(store, r));          // updateCustomer
        server.route("/termial/office/customer/getCustomer", true, r -> detail(store, r));     // getCustomerDetail
        server.route("/termial/office/customer/comment_list", true, r -> contacts(store, r));  // getCustomerComments
        server.route("/termial/office/customer/cus_user", true, r -> share(store, r));         // bindCustomerUser
        server.route("/termial/office/customer/cus_del", true, r -> delete(store, r));         // deleteCustomer
        server.route("/termial/office/customer/querymysubmembers", true, r -> subMembers(store, r)); // getMySubMembers
        server.route("/termial/office/customer/querymysubcuslist", true, r -> subCustomers(store, r)); // getMySubCustomerList
    }

    /** CustomerDBVersionRespone.Entry: versionTime changes whenever the user's list does. */
    private static JsonObject version(CustomerStore store, EoaServer.Request r) {
        String list = GSON.toJson(store.customersOf(r.user.id, r.session.companyId));
        JsonObject entry = new JsonObject();
        entry.addProperty("id", r.user.id + "@" + r.session.companyId);
        entry.addProperty("userId", r.user.id);
        entry.addProperty("companyId", r.session.companyId);
        entry.addProperty("versionTime", Integer.toHexString((r.user.id + list).hashCode()));
        return EoaServer.ok(entry);
    }

    /** Page pageNum (from 1) of pageSize rows. */
    private static <T> JsonArray page(List<T> list, EoaServer.Request r, Function<T, JsonElement> row) {
        int size = Math.max(1, Integer.parseInt(r.param("pageSize")));
        JsonArray page = new JsonArray();
        for (int i = (Integer.parseInt(r.param("pageNum")) - 1) * size; i >= 0 && i < list.size() && page.size() < size; i++) {
            page.add(row.apply(list.get(i)));
        }
        return page;
    }

    /** The CustomerInfo body as a customer with its contacts. */
    private static CustomerStore.Customer body(EoaServer.Request r) {
        JsonObject json = new JsonObject();
        for (Map.Entry<String, String> p : r.params.entrySet()) {
            if (!"contacts".equals(p.getKey())) {
                json.addProperty(p.getKey(), p.getValue());
            }
        }
        CustomerStore.Customer c = GSON.fromJson(json, CustomerStore.Customer.class);
        if (!r.param("contacts").isEmpty()) {
            c.contacts = Arrays.asList(GSON.fromJson(r.param("contacts"), CustomerStore.Contact[].class));
        }
        return c;
    }

    private static JsonObject save(CustomerStore store, EoaServer.Request r) {
        CustomerStore.Customer c = body(r);
        if (c.name == null || c.name.trim().isEmpty()) {
            return EoaServer.fail("请输入客户名称");
        }
        store.add(c, r.user, r.session.companyId);
        return EoaServer.ok(new JsonPrimitive(c.id));
    }

    /** The customer of the session's company, or null. */
    private static CustomerStore.Customer find(CustomerStore store, EoaServer.Request r, String id) {
        CustomerStore.Customer c = store.customer(id);
        return c != null && c.companyId.equals(r.session.companyId) ? c : null;
    }

    /** The owner and the colleagues it is shared with may change a customer. */
    private static boolean mayChange(CustomerStore.Customer c, EoaServer.Request r) {
        return c.userId.equals(r.user.id) || CustomerStore.sharedWith(c, r.user.id);
    }

    private static JsonObject update(CustomerStore store, EoaServer.Request r) {
        CustomerStore.Customer edited = body(r);
        CustomerStore.Customer c = find(store, r, edited.id);
        if (c == null || !mayChange(c, r)) {
            return EoaServer.fail("客户不存在");
        }
        if (edited.name == null || edited.name.trim().isEmpty()) {
            return EoaServer.fail("请输入客户名称");
        }
        store.update(c, edited);
        return EoaServer.ok(null);
    }

    private static JsonObject detail(CustomerStore store, EoaServer.Request r) {
        CustomerStore.Customer c = find(store, r, r.param("cusId"));
        return c == null ? EoaServer.fail("客户不存在") : EoaServer.ok(GSON.toJsonTree(c));
    }

    private static JsonObject contacts(CustomerStore store, EoaServer.Request r) {
        CustomerStore.Customer c = find(store, r, r.param("cusId"));
        return c == null ? EoaServer.fail("客户不存在") : EoaServer.ok(GSON.toJsonTree(c.contacts));
    }

    private static JsonObject share(CustomerStore store, EoaServer.Request r) {
        CustomerStore.Customer c = find(store, r, r.param("cusId"));
        if (c == null || !mayChange(c, r)) {
            return EoaServer.fail("客户不存在");
        }
        store.share(c, r.param("visiableId"), r.param("visiableName"));
        return EoaServer.ok(null);
    }

    /** Only the owner deletes a customer. */
    private static JsonObject delete(CustomerStore store, EoaServer.Request r) {
        CustomerStore.Customer c = find(store, r, r.param("cusId"));
        if (c == null || !c.userId.equals(r.user.id)) {
            return EoaServer.fail("只能删除自己的客户");
        }
        store.delete(c);
        return EoaServer.ok(null);
    }

    /** CustomerSharerBean of each member under the user, with the size of the member's list. */
    private static JsonObject subMembers(CustomerStore store, EoaServer.Request r) {
        return EoaServer.ok(page(store.subordinates(r.user, r.session.companyId), r, member -> {
            JsonObject o = new JsonObject();
            o.addProperty("myUserId", member.id);
            o.addProperty("userName", member.name);
            o.addProperty("cusCout", String.valueOf(store.customersOf(member.id, r.session.companyId).size()));
            return o;
        }));
    }

    /** The list of a member under the user (userId), for the user (myUserId). */
    private static JsonObject subCustomers(CustomerStore store, EoaServer.Request r) {
        for (EoaStore.User member : store.subordinates(r.user, r.session.companyId)) {
            if (member.id.equals(r.param("userId"))) {
                return EoaServer.ok(page(store.customersOf(member.id, r.session.companyId), r, GSON::toJsonTree));
            }
        }
        return EoaServer.fail("该成员不在您的下属中");
    }
}
