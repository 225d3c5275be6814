// Stand-in for the app's server: the endpoints of continuing education and teacher training.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * Registers the education and teacher-training endpoints on an EoaServer, all reading and changing
 * one EducationStore taken from the server's store. At registration it publishes a file for every
 * courseware (its name as text for type 2, generated WAV silence otherwise) and an HTML page for
 * each course from trainingCourses(4). A submitted order later publishes a PNG for each path in
 * its payment-code list. Most training and forum routes first look up the caller's record through
 * trainee() and fail when there is none. List routes are cut by page(), which counts pageNum from
 * 1 and returns the whole list when both page parameters are empty.
 */
final class EducationRoutes {

    private EducationRoutes() {
    }

    static void register(EoaServer server) {
        EducationStore edu = server.store().area(EducationStore.class);
        Gson gson = new Gson();
        // the courseware files: a second of silence as audio/video, a text as document; the training course pages
        for (EducationStore.Course c : edu.courses()) {
            for (EducationStore.Chapter ch : c.chapters) {
                for (EducationStore.Ware w : ch.wares) {
                    server.file(w.file, w.type == 2 ? (w.wareName + "\n").getBytes(StandardCharsets.UTF_8) : silence());
                }
            }
        }
        for (EducationStore.TrainingCourse c : edu.trainingCourses(4)) {
            server.file(c.url, ("<html><body>" + c.courseName + "</body></html>").getBytes(StandardCharsets.UTF_8));
        }
        // courses (Retrofit, v2)
        server.route("/termial/office/education/course/courseDetail", true, r -> {      // getCourseDetail
            EducationStore.Course c = edu.course(r.param("id"));
            if (c == null) {
                return EoaServer.fail("课程不存在");
            }
            JsonObject o = gson.toJsonTree(c).getAsJsonObject();
            o.remove("chapters");
            o.addProperty("buyStatus", edu.buyStatus(r.user.id, c.id));
            EducationStore.Purchase p = edu.purchase(r.user.id, c.id);
            if (p != null) {
                o.addProperty("courseHistoryId", p.historyId);
            }
            return EoaServer.ok(o);
        });
        server.route("/termial/office/education/course/courseCatalogue", true, r -> {   // getCourseCatalogue
            // a bought course's catalogue (by history id) carries the files and the user's progress
            String historyCourse = r.param("courseHistoryId").isEmpty() ? null : edu.courseOfHistory(r.user.id, r.param("courseHistoryId"));
            EducationStore.Course c = edu.course(historyCourse != null ? historyCourse : r.param("courseId"));
            if (c == null) {
                return EoaServer.fail("课程不存在");
            }
            JsonArray chapters = new JsonArray();
            for (EducationStore.Chapter ch : c.chapters) {
                JsonArray wares = new JsonArray();
                for (EducationStore.Ware w : ch.wares) {
                    JsonObject o = gson.toJsonTree(w).getAsJsonObject();
                    o.remove("file");
                    if (historyCourse != null) {
                        EducationStore.Study s = edu.study(r.user.id, w.id);
                        o.addProperty("fileUrl", server.baseUrl() + w.file);
                        o.addProperty("haveStudyTime", s.time);
                        o.addProperty("studyStatus", s.status);
                        o.addProperty("isHistoryWare", 1);
                    }
                    wares.add(o);
                }
                JsonObject chapter = new JsonObject();
                chapter.addProperty("name", ch.name);
                chapter.add("courseWareVoList", wares);
                chapters.add(chapter);
            }
            return EoaServer.ok(chapters);
        });
        server.route("/termial/office/education/order/judgeOrder", true, r ->           // judgeCourseOrder
                EoaServer.ok(gson.toJsonTree(edu.hasUnpaidOrder(r.user.id, r.param("courseId")) ? 1 : 0)));
        server.route("/termial/office/education/coupon/submitOrder", true, r -> {       // submitCourseOrder
            EducationStore.Course c = edu.course(r.param("courseId"));
            if (c == null) {
                return EoaServer.fail("课程不存在");
            }
            double amount = Double.parseDouble(r.param("newPrice").isEmpty() ? "0" : r.param("newPrice"));
            if (amount != Double.parseDouble(c.newPrice) || amount == 0 && c.courseType != 2) {
                return EoaServer.fail("订单金额与课程价格不符");
            }
            if (edu.hasUnpaidOrder(r.user.id, c.id)) {
                return EoaServer.fail("您当前有该课程的未支付订单");
            }
            EducationStore.Order o = edu.addOrder(r.user.id, c.id, amount);
            for (String path : o.payRemindQrCodeList.split(";")) {
                server.file(path, png());
            }
            return EoaServer.ok(null);
        });
        server.route("/termial/office/education/course/recordStudyTime", true, r -> {   // recordStudyTime
            EducationStore.Course c = edu.courseOfWare(r.param("wareHistoryId"));
            if (c == null || edu.buyStatus(r.user.id, c.id) != 1) {
                return EoaServer.fail("课程未购买或已过期");
            }
            edu.recordStudy(r.user.id, r.param("wareHistoryId"), Long.parseLong(r.param("studyTime")), Integer.parseInt(r.param("studyStatus")));
            return EoaServer.ok(studyState(edu, r.user.id, c));
        });
        server.route("/termial/office/education/course/getStudyCourseStatus", true, r -> { // getCourseStudyStatus
            EducationStore.Course c = edu.course(String.valueOf(edu.courseOfHistory(r.user.id, r.param("courseHistoryId"))));
            return c == null ? EoaServer.fail("课程未购买") : EoaServer.ok(studyState(edu, r.user.id, c));
        });
        // reviews
        server.route("/termial/office/education/course/getCommentsList", true, r -> {   // getCourseCommentsList
            List<EducationStore.Review> all = edu.reviews(r.param("courseId"));
            JsonObject entry = new JsonObject();
            entry.addProperty("count", all.size());
            entry.add("commentsList", gson.toJsonTree(page(all, r)));
            return EoaServer.ok(entry);
        });
        server.route("/termial/office/education/course/publishComment", true, r -> {    // publishCourseComment
            if (r.param("replyContent").isEmpty()) {
                return EoaServer.fail("评价内容不能为空");
            }
            if (edu.buyStatus(r.user.id, r.param("courseId")) != 1) {
                return EoaServer.fail("购买课程后才能评价");
            }
            return EoaServer.ok(gson.toJsonTree(edu.addReview(r.param("courseId"), r.user, r.param("replyContent")).id));
        });
        server.route("/termial/office/education/course/delComments", true, r ->         // deleteCourseComment
                edu.deleteReview(r.param("id"), r.user.id) ? EoaServer.ok(null) : EoaServer.fail("只能删除自己的评价"));
        // notices
        server.route("/termial/office/education/noticeList", true, r -> {               // getCourseNoticeList
            JsonArray list = new JsonArray();
            for (EducationStore.Notice n : page(edu.notices(), r)) {
                JsonObject o = gson.toJsonTree(n).getAsJsonObject();
                o.addProperty("readStatus", edu.isRead(n, r.user.id) ? 1 : 0);
                list.add(o);
            }
            return EoaServer.ok(list);
        });
        server.route("/termial/office/education/noticeDetail", true, r -> {             // getCourseNoticeDetail
            EducationStore.Notice n = edu.readNotice(r.param("id"), r.user.id);
            return n == null ? EoaServer.fail("公告不存在") : EoaServer.ok(gson.toJsonTree(n));
        });
        registerTraining(server, edu, gson);
    }

    private static JsonObject studyState(EducationStore edu, String userId, EducationStore.Course c) {
        JsonObject state = new JsonObject();
        state.addProperty("studyStatus", edu.courseStudyStatus(userId, c));
        state.addProperty("testOver", edu.purchase(userId, c.id).testOver ? 1 : 0);
        return state;
    }

    /** Teacher training: only a user whose membership has the privilege and who has a training record is answered. */
    private static void registerTraining(EoaServer server, EducationStore edu, Gson gson) {
        server.route("/termial/kindergartens/user/getUserInfo", true, r -> {             // getKinderGartensUserInfo
            EducationStore.Trainee t = trainee(edu, r);
            if (t == null) {
                return EoaServer.fail("您没有教师培训权限");
            }
            JsonObject entry = new JsonObject();
            entry.add("user", gson.toJsonTree(t));
            entry.addProperty("startTime", t.startTime);
            entry.addProperty("endTime", t.endTime);
            entry.addProperty("currentTime", System.currentTimeMillis());
            List<EducationStore.Topic> topics = edu.topics(t.areaId, 4, "");
            entry.add("postList", gson.toJsonTree(topics.subList(0, Math.min(5, topics.size()))));
            entry.add("imageList", new JsonArray());
            return EoaServer.ok(entry);
        });
        server.route("/termial/kindergartens/user/getUserUnReadNum", true, r -> {       // getUnreadNum
            EducationStore.Trainee t = trainee(edu, r);
            return t == null ? EoaServer.fail("您没有教师培训权限") : EoaServer.ok(gson.toJsonTree(edu.unreadReplies(t)));
        });
        server.route("/termial/kindergartens/user/getUserList", true, r -> {            // getKinderGartensUserList
            EducationStore.Trainee t = trainee(edu, r);
            if (t == null) {
                return EoaServer.fail("您没有教师培训权限");
            }
            // type 0: the area's teachers in training; 1: its researchers
            return EoaServer.ok(gson.toJsonTree(page(edu.trainees(t.areaId, Integer.parseInt(r.param("type")), r.param("condition")), r)));
        });
        server.route("/termial/kindergartens/user/recentlyAdvisoryStudents", true, r -> { // getRecentlyAdvisoryStudents (JSON body)
            EducationStore.Trainee t = trainee(edu, r);
            if (t == null) {
                return EoaServer.fail("您没有教师培训权限");
            }
            // the area's teachers in training by their latest topic, newest first
            JsonObject filter = r.param("entry").isEmpty() ? new JsonObject() : gson.fromJson(r.param("entry"), JsonObject.class);
            String name = filter.has("userName") && !filter.get("userName").isJsonNull() ? filter.get("userName").getAsString() : "";
            List<String> seen = new ArrayList<>();
            JsonArray list = new JsonArray();
            for (EducationStore.Topic topic : edu.topics(t.areaId, 4, "")) {
                EducationStore.Trainee author = edu.traineeOf(topic.userId);
                if (author != null && author.type == 0 && author.name.contains(name) && !seen.contains(author.userId)) {
                    seen.add(author.userId);
                    JsonObject o = new JsonObject();
                    o.addProperty("userId", author.userId);
                    o.addProperty("userName", author.name);
                    o.addProperty("replyContent", topic.title);
                    o.addProperty("createTime", topic.createTime);
                    list.add(o);
                }
            }
            return EoaServer.ok(list);
        });
        server.route("/termial/kindergartens/user/getCourseList", true, r -> {          // getKinderGartensCourseList
            EducationStore.Trainee t = trainee(edu, r);
            if (t == null) {
                return EoaServer.fail("您没有教师培训权限");
            }
            JsonArray list = new JsonArray();
            for (EducationStore.TrainingCourse c : edu.trainingCourses(t.type == 1 ? 4 : t.curriculumType)) {
                JsonObject o = gson.toJsonTree(c).getAsJsonObject();
                o.addProperty("url", server.baseUrl() + c.url);
                list.add(o);
            }
            return EoaServer.ok(list);
        });
        server.route("/termial/kindergartens/user/updateStudyTime", true, r -> {        // updateStudyTime
            EducationStore.Trainee t = trainee(edu, r);
            if (t == null) {
                return EoaServer.fail("您没有教师培训权限");
            }
            edu.setStudyTime(t, Long.parseLong(r.param("studyTime")));
            return EoaServer.ok(null);
        });
        // forum
        server.route("/termial/kindergartens/post/getAllTopicList", true, r -> {        // getKinderGartensAllTopicList
            EducationStore.Trainee t = trainee(edu, r);
            if (t == null) {
                return EoaServer.fail("您没有教师培训权限");
            }
            List<EducationStore.Topic> top = new ArrayList<>();
            List<EducationStore.Topic> posts = new ArrayList<>();
            for (EducationStore.Topic topic : edu.topics(r.param("areaId"), Integer.parseInt(r.param("curriculumType")), "")) {
                (topic.stickStatus == 1 ? top : posts).add(topic);
            }
            JsonObject area = new JsonObject();
            area.addProperty("id", t.areaId);
            area.addProperty("areaName", t.areaName);
            area.addProperty("areaPath", t.areaPath);
            JsonObject entry = new JsonObject();
            entry.add("userArea", area);
            entry.add("topList", gson.toJsonTree("1".equals(r.param("pageNum")) ? top : new ArrayList<>()));
            entry.add("postList", gson.toJsonTree(page(posts, r)));
            return EoaServer.ok(entry);
        });
        server.route("/termial/kindergartens/post/getPostList", true, r -> {            // getKinderGartensPostList
            return trainee(edu, r) == null ? EoaServer.fail("您没有教师培训权限") : EoaServer.ok(gson.toJsonTree(page(
                    edu.topics(r.param("areaId"), Integer.parseInt(r.param("curriculumType")), r.param("keyword")), r)));
        });
        server.route("/termial/kindergartens/post/sendPost", true, r -> {               // sendKinderGartenPost (multipart)
            EducationStore.Trainee t = trainee(edu, r);
            if (t == null) {
                return EoaServer.fail("您没有教师培训权限");
            }
            if (r.param("title").isEmpty() || r.param("content").isEmpty()) {
                return EoaServer.fail("标题和内容不能为空");
            }
            int stick = t.type == 1 && "1".equals(r.param("stickStatus")) ? 1 : 0;
            EducationStore.Topic topic = edu.addTopic(t, r.param("title"), r.param("content"), Integer.parseInt(r.param("curriculumType")), stick);
            for (EoaServer.Upload u : r.files.values()) {
                String path = "/files/kg/" + topic.id + "_" + u.fileName;
                server.file(path, u.content);
                java.util.Map<String, String> image = new java.util.HashMap<>();
                image.put("file", path);
                image.put("fileName", u.fileName);
                topic.imageList.add(image);
            }
            return EoaServer.ok(null);
        });
        server.route("/termial/kindergartens/post/getPostDetail", true, r -> {          // getPostDetail
            EducationStore.Topic topic = edu.topic(r.param("id"));
            if (topic == null) {
                return EoaServer.fail("话题不存在");
            }
            edu.readTopic(topic, trainee(edu, r));
            return EoaServer.ok(gson.toJsonTree(topic));
        });
        server.route("/termial/kindergartens/post/getReplyList", true, r -> {           // getKinderGartensReplyList
            EducationStore.Topic topic = edu.topic(r.param("eventId"));
            if (topic == null) {
                return EoaServer.fail("话题不存在");
            }
            List<EducationStore.Reply> replies = edu.replies(topic);
            JsonObject entry = new JsonObject();
            entry.addProperty("num", replies.size());
            entry.add("commentsList", gson.toJsonTree(page(replies, r)));
            return EoaServer.ok(entry);
        });
        server.route("/termial/kindergartens/post/postReply", true, r -> {              // replyKinderGartenPost
            EducationStore.Trainee t = trainee(edu, r);
            EducationStore.Topic topic = edu.topic(r.param("eventId"));
            if (t == null || topic == null) {
                return EoaServer.fail(t == null ? "您没有教师培训权限" : "话题不存在");
            }
            if (r.param("replyContent").isEmpty()) {
                return EoaServer.fail("回复内容不能为空");
            }
            edu.addReply(topic, t, r.param("replyContent"));
            return EoaServer.ok(null);
        });
        server.route("/termial/kindergartens/post/setTop", true, r -> {                 // setPostTop
            EducationStore.Topic topic = edu.topic(r.param("id"));
            if (topic == null || !isResearcherOf(trainee(edu, r), topic)) {
                return EoaServer.fail("只有本区教研员可以置顶");
            }
            topic.stickStatus = Integer.parseInt(r.param("stickStatus"));
            return EoaServer.ok(null);
        });
        server.route("/termial/kindergartens/post/deletePost", true, r -> {             // deletePost
            EducationStore.Topic topic = edu.topic(r.param("id"));
            EducationStore.Trainee t = trainee(edu, r);
            if (topic == null || t == null || !topic.userId.equals(t.userId) && !isResearcherOf(t, topic)) {
                return EoaServer.fail("没有删除该话题的权限");
            }
            edu.deleteTopic(topic);
            return EoaServer.ok(null);
        });
        server.route("/termial/kindergartens/post/deleteReply", true, r -> {            // deleteKinderGartenReply
            EducationStore.Topic topic = edu.topicOfReply(r.param("id"));
            EducationStore.Trainee t = trainee(edu, r);
            boolean own = topic != null && t != null && edu.replies(topic).stream()
                    .anyMatch(p -> p.id.equals(r.param("id")) && p.userId.equals(t.userId));
            if (!own && (topic == null || !isResearcherOf(t, topic))) {
                return EoaServer.fail("没有删除该回复的权限");
            }
            edu.deleteReply(topic, r.param("id"));
            return EoaServer.ok(null);
        });
        // quick replies
        server.route("/terminal/office/speedyContent/findList", true, r ->              // getQuickViewList
                EoaServer.ok(gson.toJsonTree(page(edu.quickViews(owner(r), r.param("condition")), r))));
        server.route("/terminal/office/speedyContent/save", true, r -> {                // saveQuickView
            if (r.param("content").isEmpty()) {
                return EoaServer.fail("内容不能为空");
            }
            edu.addQuickView(owner(r), r.param("type"), r.param("content"));
            return EoaServer.ok(null);
        });
        server.route("/terminal/office/speedyContent/del", true, r ->                   // deleteQuickView
                edu.deleteQuickView(r.param("id"), owner(r)) ? EoaServer.ok(null) : EoaServer.fail("快捷意见不存在"));
    }

    /** The caller's training record, if his membership has the privilege. */
    private static EducationStore.Trainee trainee(EducationStore edu, EoaServer.Request r) {
        return r.membership == null || r.membership.hasTeacherPrivilege != 1 ? null : edu.traineeOf(r.user.id);
    }

    private static boolean isResearcherOf(EducationStore.Trainee t, EducationStore.Topic topic) {
        return t != null && t.type == 1 && topic.areaId.equals(t.areaId);
    }

    /** Quick replies belong to the user the app names (its training id), or to the caller. */
    private static String owner(EoaServer.Request r) {
        return r.param("userId").isEmpty() || "null".equals(r.param("userId")) ? r.user.id : r.param("userId");
    }

    /** One page (pageNum from 1, pageSize) of the list. */
    private static <T> List<T> page(List<T> all, EoaServer.Request r) {
        int size = r.param("pageSize").isEmpty() ? all.size() : Integer.parseInt(r.param("pageSize"));
        int from = (r.param("pageNum").isEmpty() ? 0 : Integer.parseInt(r.param("pageNum")) - 1) * size;
        return new ArrayList<>(all.subList(Math.min(from, all.size()), Math.min(from + size, all.size())));
    }

    /** A second of 8 kHz 8-bit mono silence as a WAV file. */
    private static byte[] silence() {
        int n = 8000;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        writeAscii(out, "RIFF");
        writeInt(out, 36 + n, 4);
        writeAscii(out, "WAVEfmt ");
        writeInt(out, 16, 4);
        writeInt(out, 1, 2);
        writeInt(out, 1, 2);
        writeInt(out, 8000, 4);
        writeInt(out, 8000, 4);
        writeInt(out, 1, 2);
        writeInt(out, 8, 2);
        writeAscii(out, "data");
        writeInt(out, n, 4);
        for (int i = 0; i < n; i++) {
            out.write(128);
        }
        return out.toByteArray();
    }

    private static void writeAscii(ByteArrayOutputStream out, String s) {
        byte[] b = s.getBytes(StandardCharsets.US_ASCII);
        out.write(b, 0, b.length);
    }

    private static void writeInt(ByteArrayOutputStream out, int v, int bytes) {
        for (int i = 0; i < bytes; i++) {
            out.write(v >> (8 * i) & 0xff);
        }
    }

    /** A small solid square as a PNG: the image of a payment code. */
    private static byte[] png() throws IOException {
        BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 8; x++) {
            for (int y = 0; y < 8; y++) {
                image.setRGB(x, y, 0x202020);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
