// Stand-in for the app's server: the customers of each company, with their contacts and the colleagues they are shared with.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Customers in memory, seeded from the "customers" key of seed.json. A customer belongs to the
 * user who saved it and is listed for that user and for each colleague in its visibleId. Every
 * method is synchronized: the HTTP thread and a test thread use the store together.
 */
public class CustomerStore {

    /** A customer's contact person, in the fields of the app's CustomerContact. */
    public static class Contact {
        public String id;
        public String customerId;
        public String name;
        public String gender;
        public String job;
        public String birth;
        public String tel;
        public String phone;
        public String email;
        public String qq;
        public String weixin;
        public String remark;
        public long createTime;
        public long updateTime;
    }

    /** A customer, in the fields of the app's CustomerInfo. */
    public static class Customer {
        public String id;
        public String companyId;
        public String name;
        public String type;
        public String tel;
        public String fax;
        public String email;
        public String website;
        public String address;
        public String area;
        public String remark;
        public String userId;
        public String userName;
        public String userImg = "";
        public String visibleId = "";
        public String visibleName = "";
        public List<Contact> contacts = new ArrayList<>();
    }

    private final EoaStore store;
    private final List<Customer> customers = new ArrayList<>();
    private int nextId = 100;

    public CustomerStore(EoaStore store) {
        this.store = store;
        JsonElement seed = store.seed("customers");
        if (seed != null) {
            for (JsonElement each : seed.getAsJsonArray()) {
                Customer c = new Gson().fromJson(each, Customer.class);
                c.contacts = c.contacts == null ? new ArrayList<>() : c.contacts;
                customers.add(c);
            }
        }
    }

    public synchronized Customer customer(String id) {
        for (Customer c : customers) {
            if (c.id.equals(id)) {
                return c;
            }
        }
        return null;
    }

    /** The company's customers that the user saved or that are shared with the user, newest first. */
    public synchronized List<Customer> customersOf(String userId, String companyId) {
        List<Customer> list = new ArrayList<>();
        for (Customer c : customers) {
            if (c.companyId.equals(companyId) && (c.userId.equals(userId) || sharedWith(c, userId))) {
                list.add(c);
            }
        }
        return list;
    }

    public static boolean sharedWith(Customer c, String userId) {
        return c.visibleId != null && Arrays.asList(c.visibleId.split(",")).contains(userId);
    }

    /** Keeps a new customer of the owner in the company, with ids for it and its contacts. */
    public synchronized Customer add(Customer c, EoaStore.User owner, String companyId) {
        c.id = "cus" + nextId++;
        c.companyId = companyId;
        c.userId = owner.id;
        c.userName = owner.name;
        setContacts(c, c.contacts);
        customers.add(0, c);
        return c;
    }

    /** Takes the changed fields and the whole contact list of the edited customer. */
    public synchronized void update(Customer c, Customer edited) {
        c.name = edited.name;
        c.type = edited.type;
        c.tel = edited.tel;
        c.fax = edited.fax;
        c.email = edited.email;
        c.website = edited.website;
        c.address = edited.address;
        c.area = edited.area;
        c.remark = edited.remark;
        if (edited.visibleId != null) {
            share(c, edited.visibleId, edited.visibleName);
        }
        setContacts(c, edited.contacts);
    }

    /** The colleagues the customer is shared with, replacing the earlier ones. */
    public synchronized void share(Customer c, String userIds, String userNames) {
        c.visibleId = userIds;
        c.visibleName = userNames == null ? "" : userNames;
    }

    public synchronized void delete(Customer c) {
        customers.remove(c);
    }

    private void setContacts(Customer c, List<Contact> contacts) {
        long now = System.currentTimeMillis();
        c.contacts = contacts == null ? new ArrayList<>() : contacts;
        for (Contact each : c.contacts) {
            if (each.id == null || each.id.isEmpty()) {
                each.id = "cc" + nextId++;
                each.createTime = now;
            }
            each.customerId = c.id;
            each.updateTime = now;
        }
    }

    /**
     * The members under a manager: those of each department the manager heads and of its
     * sub-departments, the manager left out.
     */
    public synchronized List<EoaStore.User> subordinates(EoaStore.User manager, String companyId) {
        List<String> deps = new ArrayList<>();
        for (EoaStore.Department d : store.departments(companyId)) {
            if (manager.id.equals(d.managerId)) {
                deps.add(d.id);
            }
        }
        for (int i = 0; i < deps.size(); i++) {
            for (EoaStore.Department d : store.departments(companyId)) {
                if (deps.get(i).equals(d.parentId) && !deps.contains(d.id)) {
                    deps.add(d.id);
                }
            }
        }
        List<EoaStore.User> list = new ArrayList<>();
        for (EoaStore.User u : store.members(companyId)) {
            if (!u.id.equals(manager.id) && deps.contains(u.membership(companyId).depId)) {
                list.add(u);
            }
        }
        return list;
    }
}
