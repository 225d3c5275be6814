// Stand-in for the app's server: the endpoints of the me tab: payslips, second password, profile, about, feedback,
// and the help, about and contact pages.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.util.Map;

final class MeRoutes {

    private static final String[] PROFILE_EXTRAS = {"user_qq", "user_weixin", "user_weibo", "user_emergent_contact_name",
            "user_emergent_contact_phone", "user_eduschool", "user_education", "user_edudate", "user_workdate"};

    private MeRoutes() {
    }

    static void register(EoaServer server) {
        MeStore me = server.store().area(MeStore.class);
        EoaStore store = server.store();
        Gson gson = new Gson();
        // payslips (loopj, v2)
        server.route("/termial/office/user/findsalaryyear", true, r ->                // FIND_SALARY_YEAR
                EoaServer.ok(gson.toJsonTree(me.salaryYears(r.user.id, r.session.companyId))));
        server.route("/termial/office/user/findsalarymonth", true, r -> {             // FIND_SALARY_MONTH
            JsonArray months = new JsonArray();
            for (MeStore.Payslip p : me.payslips(r.user.id, r.session.companyId, r.param("year"))) {
                JsonObject o = gson.toJsonTree(p).getAsJsonObject();
                o.remove("items");
                months.add(o);
            }
            return EoaServer.ok(months);
        });
        server.route("/termial/office/user/findsalary", true, r -> {                  // FIND_SALARY
            int batch = r.param("salaryTime").isEmpty() ? 1 : Integer.parseInt(r.param("salaryTime"));
            MeStore.Payslip p = me.readPayslip(r.user.id, r.session.companyId, r.param("month"), r.param("dateCreate"), batch);
            if (p == null) {
                return EoaServer.fail("没有该月的工资条");
            }
            JsonObject slip = new JsonObject();
            slip.addProperty("companyName", store.company(p.companyId).name);
            slip.add("items", gson.toJsonTree(p.items));
            JsonArray list = new JsonArray();
            list.add(slip);
            return EoaServer.ok(list);
        });
        // second password (Retrofit, v2)
        server.route("/termial/office/user/secondpwd/sendCode", true, r -> {          // sendSecondPwdCode
            store.sendSmsCode(r.user.mobile, r.param("type"));
            return EoaServer.ok(null);
        });
        server.route("/termial/office/user/secondpwd/checkCode", true, r ->           // checkSecondPwdCode
                store.checkSmsCode(r.user.mobile, null, r.param("code")) ? EoaServer.ok(null) : EoaServer.fail("验证码错误"));
        server.route("/termial/office/user/secondpwd/setPwd", true, r -> {            // setSecondPwd
            if (!store.checkSmsCode(r.user.mobile, r.param("type"), r.param("code"))) {
                return EoaServer.fail("验证码错误");
            }
            if (r.param("secondPwd").isEmpty()) {
                return EoaServer.fail("密码不能为空");
            }
            store.dropSmsCode(r.user.mobile);
            me.setSecondPassword(r.user.id, Integer.parseInt(r.param("pwdType")), r.param("secondPwd"));
            return EoaServer.ok(null);
        });
        server.route("/termial/office/user/secondpwd/checkSecondPwd", true, r ->      // checkSecondPwd
                me.checkSecondPassword(r.user.id, Integer.parseInt(r.param("pwdType")), r.param("secondPwd"))
                        ? EoaServer.ok(null) : EoaServer.fail("密码不正确"));
        // profile (loopj, legacy)
        server.route("/termial/office/user/queryUserDetail", true, r -> {             // QUERY_USER_INFO
            EoaStore.User u = r.param("user_id").isEmpty() ? r.user : store.userById(r.param("user_id"));
            if (u == null) {
                return EoaServer.legacyFail("用户不存在");
            }
            JsonObject info = new JsonObject();
            info.addProperty("user_name", u.name);
            info.addProperty("user_gender", u.gender);
            info.addProperty("user_birth", u.birth);
            info.addProperty("user_mobile", u.mobile);
            info.addProperty("user_email", u.email);
            info.addProperty("user_picture", u.picture);
            for (Map.Entry<String, String> e : me.profileExtras(u.id).entrySet()) {
                info.addProperty(e.getKey(), e.getValue());
            }
            return EoaServer.legacyOk("", info);
        });
        server.route("/termial/office/user/userInfoEdit", true, r -> {                // INFO_EDIT
            EoaStore.User u = store.userById(r.param("user_id"));
            if (u == null || (u != r.user && r.membership.isUserManager != 1)) {
                return EoaServer.legacyFail("无权修改该用户资料");
            }
            if (r.param("user_name").isEmpty()) {
                return EoaServer.legacyFail("姓名不能为空");
            }
            synchronized (store) {
                u.name = r.param("user_name");
                u.gender = r.param("user_gender");
                u.birth = r.param("user_birth");
                u.email = r.param("user_email");
            }
            for (String key : PROFILE_EXTRAS) {
                me.profileExtras(u.id).put(key, r.param(key));
            }
            return EoaServer.legacyOk("修改成功", null);
        });
        server.route("/termial/office/user/setHeader", true, r -> {                   // INFO_HEAD_EDIT
            EoaServer.Upload header = r.files.get("header");
            EoaStore.User u = store.userById(r.param("user_id"));
            if (header == null || u == null) {
                JsonObject o = EoaServer.legacyFail("请选择头像");
                o.addProperty("common_message", "请选择头像");
                return o;
            }
            String path = me.newPicturePath(u.id);
            server.file(path, header.content);
            synchronized (store) {
                u.picture = path;
            }
            JsonObject o = EoaServer.legacyOk("修改成功", null);
            o.addProperty("user_picture", path);
            return o;
        });
        // help and feedback
        server.route("/termial/office/about", true, r -> EoaServer.ok(gson.toJsonTree(me.about()))); // ABOUT
        server.route("/termial/office/feedback/save", true, r -> {                   // FEEDBACK
            if (r.param("content").isEmpty()) {
                return EoaServer.legacyFail("请输入您要反馈的内容");
            }
            MeStore.Feedback f = new MeStore.Feedback();
            f.userId = r.param("user_id");
            f.companyId = r.param("company_id");
            f.content = r.param("content");
            f.model = r.param("model");
            f.devId = r.param("dev_id");
            f.version = r.param("version");
            me.addFeedback(f);
            return EoaServer.legacyOk("提交成功", null);
        });
        // the pages HelpActivity loads: help and contact from the about record and the company, about from its query
        server.page("/phone/help.html", r -> page("帮助", "使用中遇到问题，请联系客服：", contacts(me.about())));
        server.page("/phone/about.html", r -> {
            MeStore.About about = me.about();
            String email = r.param("company").isEmpty() ? about.email : URLDecoder.decode(r.param("company"), "UTF-8");
            return page("关于", "网址：" + or(r.param("url"), about.url), "电话：" + or(r.param("tel"), about.tel),
                    "QQ：" + or(r.param("qq"), about.qq), "邮箱：" + email);
        });
        server.page("/yft/phone/linkus", r -> {
            EoaStore.Company c = store.company(r.param("operatorId"));
            return c == null ? page("联系我们", contacts(me.about()))
                    : page("联系我们", c.name, "经办人：" + c.operatorName, "电话：" + tel(c.operatorTelephone));
        });
    }

    /** A small plain HTML page: its title, then a paragraph for each line. */
    private static String page(String title, String... lines) {
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><title>")
                .append(title).append("</title></head><body><h3>").append(title).append("</h3>");
        for (String line : lines) {
            html.append("<p>").append(line).append("</p>");
        }
        return html.append("</body></html>").toString();
    }

    /** The service's telephone, e-mail and QQ of the about record. */
    private static String contacts(MeStore.About about) {
        return "电话：" + tel(about.tel) + "<br>邮箱：" + about.email + "<br>QQ：" + about.qq;
    }

    /** A number the page's link dials (HelpActivity asks before it calls a tel: link). */
    private static String tel(String number) {
        return "<a href=\"tel:" + number + "\">" + number + "</a>";
    }

    private static String or(String value, String otherwise) {
        return value.isEmpty() ? otherwise : value;
    }
}
