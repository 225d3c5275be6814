// Stand-in for the app's server: the endpoints of contacts: the admin's edits of the department tree.
package server;

import com.google.gson.JsonObject;

/**
 * The admin's edits of the company's tree (legacy answers, as ContactFragment reads them). Each
 * is allowed only to a membership whose permissions hold its path; what it changes shows in the
 * next getDepartmentTree, and so in getDepartmentVersion.
 */
final class ContactRoutes {

    private ContactRoutes() {
    }

    static void register(EoaServer server) {
        EoaStore store = server.store();
        // ADD_DEPARRMENT: a department under dep_id ("" = at the top)
        server.route("/termial/office/dep/save", true, allowed(store, r -> {
            String parentId = r.param("dep_id");
            if (r.param("dep_name").isEmpty()) {
                return EoaServer.legacyFail("请输入部门名称");
            }
            if (!parentId.isEmpty() && department(store, r, parentId) == null) {
                return EoaServer.legacyFail("部门不存在");
            }
            JsonObject info = new JsonObject();
            info.addProperty("dep_id", store.addDepartment(r.session.companyId, r.param("dep_name"), parentId).id);
            return EoaServer.legacyOk("添加成功", info);
        }));
        // SET_DEP_MANAGER: set_or_del 1 makes the member the department's manager, 2 takes it back
        server.route("/termial/office/dep/setDepManager", true, allowed(store, r -> {
            EoaStore.Department dep = department(store, r, r.param("dep_id"));
            EoaStore.Membership m = membership(store, r);
            if (dep == null || m == null || !dep.id.equals(m.depId)) {
                return EoaServer.legacyFail("该成员不在此部门");
            }
            if ("1".equals(r.param("set_or_del"))) {
                dep.managerId = r.param("user_id");
            } else if (r.param("user_id").equals(dep.managerId)) {
                dep.managerId = "";
            }
            return EoaServer.legacyOk("操作成功", null);
        }));
        // SET_USER_TO_DEP: moves the member to the department
        server.route("/termial/office/dep/setUserToDep", true, allowed(store, r -> {
            EoaStore.Department dep = department(store, r, r.param("dep_id"));
            EoaStore.Membership m = membership(store, r);
            if (dep == null || m == null) {
                return EoaServer.legacyFail("部门或成员不存在");
            }
            leave(store, m, r.param("user_id"));
            m.depId = dep.id;
            return EoaServer.legacyOk("操作成功", null);
        }));
        // REMOVE_USER: the member leaves the department and stays in the company ("0": no department)
        server.route("/termial/office/dep/removeUserFromDep", true, allowed(store, r -> {
            EoaStore.Membership m = membership(store, r);
            if (m == null || !m.depId.equals(r.param("dep_id"))) {
                return EoaServer.legacyFail("该成员不在此部门");
            }
            leave(store, m, r.param("user_id"));
            m.depId = "0";
            return EoaServer.legacyOk("操作成功", null);
        }));
        // DEL_USER: the member leaves the company
        server.route("/termial/office/user/del", true, allowed(store, r -> {
            EoaStore.Membership m = membership(store, r);
            if (m == null) {
                return EoaServer.legacyFail("该成员不在本单位");
            }
            leave(store, m, r.param("user_id"));
            store.userById(r.param("user_id")).memberships.remove(m);
            return EoaServer.legacyOk("操作成功", null);
        }));
    }

    /** The edit, refused when the user's permissions don't hold the request's path. */
    private static EoaServer.Handler allowed(EoaStore store, EoaServer.Handler edit) {
        return r -> {
            if (!store.permissions(r.membership).contains(r.path)) {
                return EoaServer.legacyFail("没有权限");
            }
            synchronized (store) {
                return edit.handle(r);
            }
        };
    }

    /** A department of the user's company, or null. */
    private static EoaStore.Department department(EoaStore store, EoaServer.Request r, String id) {
        EoaStore.Department dep = store.department(id);
        return dep != null && dep.companyId.equals(r.session.companyId) ? dep : null;
    }

    /** The company membership of the member named by user_id, or null. */
    private static EoaStore.Membership membership(EoaStore store, EoaServer.Request r) {
        EoaStore.User user = store.userById(r.param("user_id"));
        return user == null ? null : user.membership(r.session.companyId);
    }

    /** A member who leaves a department stops being its manager. */
    private static void leave(EoaStore store, EoaStore.Membership m, String userId) {
        EoaStore.Department dep = store.department(m.depId);
        if (dep != null && userId.equals(dep.managerId)) {
            dep.managerId = "";
        }
    }
}
