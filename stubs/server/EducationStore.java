// Stand-in for the app's server: continuing education and teacher training records (courses, catalogues, orders, study time, reviews, notices, training records, topics, replies, quick replies), in memory.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

/**
 * Seeded from the "education" key of seed.json. Nothing is bought and no training privilege is
 * granted here by itself: only {@link #buy}, {@link #expire} and {@link #grantTraining}, which a
 * test calls, set them. Every method is synchronized, as in EoaStore.
 */
public class EducationStore {

    /** A courseware: type 1 video, 2 document, 3 audio; time is its length in ms; file its served path. */
    public static class Ware {
        public String id;
        public String name;
        public String wareName;
        public int type;
        public String time;
        public String file;
    }

    public static class Chapter {
        public String name;
        public List<Ware> wares = new ArrayList<>();
    }

    /** courseType 2 is a free course; status 1 open. */
    public static class Course {
        public String id;
        public String courseName;
        public String courseDesc;
        public String subjectsName;
        public String teacher;
        public String teacherDesc;
        public String prelectObject;
        public String picFileUrl;
        public String fitYears;
        public String startTime;
        public String endTime;
        public String newPrice;
        public int times;
        public int courseType;
        public int status;
        public int needTest;
        public List<Chapter> chapters = new ArrayList<>();
    }

    /** A user's bought course: its history id, whether it has expired, whether its exam is done. */
    public static class Purchase {
        public String historyId;
        public boolean expired;
        public boolean testOver;
    }

    /** An order; it stays unpaid, as no payment reaches this stand-in. */
    public static class Order {
        public String id;
        public String userId;
        public String courseId;
        public double amount;
        public boolean paid;
        public String payRemind;
        public String payRemindQrCodeList;
    }

    /** A user's progress in one ware. */
    public static class Study {
        public long time;
        public int status;
    }

    public static class Review {
        public String id;
        public String courseId;
        public String userId;
        public String userName;
        public String userImg;
        public String replyContent;
        public long createTime;
    }

    public static class Notice {
        public String id;
        public String name;
        public String desc;
        public String message;
        public String createName;
        public String fileUrl;
        public int messageType;
        public long createTime;
        transient Set<String> readBy = new HashSet<>();
    }

    /** A teacher-training record: type 0 teacher (student of the training), 1 researcher; userId is the app user's id, or a trainee's own. */
    public static class Trainee {
        public String id;
        public String userId;
        public String account;
        public String name;
        public String mobile;
        public int type;
        public int curriculumType;
        public String areaId;
        public String areaName;
        public String areaPath;
        public int signInDays;
        public long studyTimes;
        transient long startTime;
        transient long endTime;
    }

    public static class TrainingCourse {
        public String id;
        public String courseName;
        public int curriculumType;
        public String url;
    }

    public static class Reply {
        public String id;
        public String eventId;
        public String userId;
        public String userName;
        public String replyContent;
        public long timestamp;
        transient boolean read;
    }

    /** A forum topic; userId is its author's (the trainee's userId). */
    public static class Topic {
        public String id;
        public String userId;
        public String name;
        public String title;
        public String content;
        public String areaPath;
        public int curriculumType;
        public int stickStatus;
        public long createTime;
        public int commentNum;
        public int readNum;
        public List<Map<String, String>> imageList = new ArrayList<>();
        transient String areaId;
        transient List<Reply> replies = new ArrayList<>();
    }

    public static class QuickView {
        public String id;
        public String userId;
        public String content;
        public String type;
        public String createTime;
    }

    private static class Seed {
        List<Course> courses = new ArrayList<>();
        List<Notice> notices = new ArrayList<>();
        List<Trainee> trainees = new ArrayList<>();
        List<TrainingCourse> trainingCourses = new ArrayList<>();
    }

    private final EoaStore store;
    private final Seed data;
    private final Map<String, Purchase> purchases = new HashMap<>();
    private final List<Order> orders = new ArrayList<>();
    private final Map<String, Study> studies = new HashMap<>();
    private final List<Review> reviews = new ArrayList<>();
    private final List<Topic> topics = new ArrayList<>();
    private final List<QuickView> quickViews = new ArrayList<>();
    private int nextId = 1;

    public EducationStore(EoaStore store) {
        this.store = store;
        JsonElement seed = store.seed("education");
        Seed parsed = seed == null ? null : new Gson().fromJson(seed, Seed.class);
        this.data = parsed != null ? parsed : new Seed();
        for (Notice n : data.notices) {
            n.readBy = new HashSet<>();
        }
    }

    private String newId(String prefix) {
        return prefix + (nextId++);
    }

    private static <T> List<T> where(List<T> all, Predicate<T> test) {
        List<T> list = new ArrayList<>();
        for (T t : all) {
            if (test.test(t)) {
                list.add(t);
            }
        }
        return list;
    }

    // ---- courses ----

    public synchronized List<Course> courses() {
        return data.courses;
    }

    public synchronized Course course(String id) {
        for (Course c : data.courses) {
            if (c.id.equals(id)) {
                return c;
            }
        }
        return null;
    }

    /** The course whose wares include the ware, or null. */
    synchronized Course courseOfWare(String wareId) {
        for (Course c : data.courses) {
            for (Chapter ch : c.chapters) {
                for (Ware w : ch.wares) {
                    if (w.id.equals(wareId)) {
                        return c;
                    }
                }
            }
        }
        return null;
    }

    /** Marks the course bought by the user (a test's own call: the stand-in sells nothing). */
    public synchronized Purchase buy(String userId, String courseId) {
        Purchase p = new Purchase();
        p.historyId = newId("ch");
        purchases.put(userId + "/" + courseId, p);
        return p;
    }

    /** Lets the user's purchase of the course run out (a test's own call). */
    public synchronized void expire(String userId, String courseId) {
        purchases.get(userId + "/" + courseId).expired = true;
    }

    public synchronized Purchase purchase(String userId, String courseId) {
        return purchases.get(userId + "/" + courseId);
    }

    /** 0 not bought, 1 bought and valid, 2 bought and expired. */
    public synchronized int buyStatus(String userId, String courseId) {
        Purchase p = purchase(userId, courseId);
        return p == null ? 0 : p.expired ? 2 : 1;
    }

    /** The course id of the user's purchase with that history id, or null. */
    synchronized String courseOfHistory(String userId, String historyId) {
        for (Map.Entry<String, Purchase> e : purchases.entrySet()) {
            if (e.getKey().startsWith(userId + "/") && e.getValue().historyId.equals(historyId)) {
                return e.getKey().substring(userId.length() + 1);
            }
        }
        return null;
    }

    /** Whether the user has an unpaid order for the course. */
    public synchronized boolean hasUnpaidOrder(String userId, String courseId) {
        for (Order o : orders) {
            if (o.userId.equals(userId) && o.courseId.equals(courseId) && !o.paid) {
                return true;
            }
        }
        return false;
    }

    /** Records an order; its payment codes are the paths of the two QR images it is paid with. */
    public synchronized Order addOrder(String userId, String courseId, double amount) {
        Order o = new Order();
        o.id = newId("o");
        o.userId = userId;
        o.courseId = courseId;
        o.amount = amount;
        o.payRemind = "订单号" + o.id + "@*@*@请扫码支付" + amount + "元";
        o.payRemindQrCodeList = "/files/edu/pay/" + o.id + "_pay.png;/files/edu/pay/" + o.id + "_wx.png";
        orders.add(o);
        return o;
    }

    public synchronized List<Order> orders(String userId) {
        return where(orders, o -> o.userId.equals(userId));
    }

    // ---- study time ----

    public synchronized Study study(String userId, String wareId) {
        Study s = studies.get(userId + "/" + wareId);
        return s == null ? new Study() : s;
    }

    public synchronized void recordStudy(String userId, String wareId, long time, int status) {
        Study s = studies.computeIfAbsent(userId + "/" + wareId, k -> new Study());
        s.time = Math.max(s.time, time);
        s.status = Math.max(s.status, status);
    }

    /** 3 when every ware of the course is studied to the end, 2 when one is started, else 1. */
    public synchronized int courseStudyStatus(String userId, Course course) {
        boolean all = true;
        boolean any = false;
        for (Chapter ch : course.chapters) {
            for (Ware w : ch.wares) {
                int status = study(userId, w.id).status;
                all &= status == 3;
                any |= status > 1;
            }
        }
        return all ? 3 : any ? 2 : 1;
    }

    // ---- reviews ----

    public synchronized Review addReview(String courseId, EoaStore.User user, String content) {
        Review r = new Review();
        r.id = newId("r");
        r.courseId = courseId;
        r.userId = user.id;
        r.userName = user.name;
        r.userImg = user.picture;
        r.replyContent = content;
        r.createTime = System.currentTimeMillis();
        reviews.add(0, r);
        return r;
    }

    public synchronized List<Review> reviews(String courseId) {
        return where(reviews, r -> r.courseId.equals(courseId));
    }

    /** Deletes the review if it is the user's own. */
    public synchronized boolean deleteReview(String id, String userId) {
        return reviews.removeIf(r -> r.id.equals(id) && r.userId.equals(userId));
    }

    // ---- notices ----

    public synchronized List<Notice> notices() {
        return data.notices;
    }

    public synchronized Notice readNotice(String id, String userId) {
        for (Notice n : data.notices) {
            if (n.id.equals(id)) {
                n.readBy.add(userId);
                return n;
            }
        }
        return null;
    }

    public synchronized boolean isRead(Notice n, String userId) {
        return n.readBy.contains(userId);
    }

    // ---- teacher training ----

    /**
     * Grants the user the teacher-training privilege in the company, valid from start to end (a
     * test's own call): the login then carries hasTeacherPrivilege 1, and his seeded training
     * record answers.
     */
    public synchronized Trainee grantTraining(String userId, String companyId, long start, long end) {
        store.userById(userId).membership(companyId).hasTeacherPrivilege = 1;
        Trainee t = traineeOf(userId);
        t.startTime = start;
        t.endTime = end;
        return t;
    }

    /** The training record of the app user, or null. */
    public synchronized Trainee traineeOf(String userId) {
        for (Trainee t : data.trainees) {
            if (userId.equals(t.userId)) {
                return t;
            }
        }
        return null;
    }

    /** The trainees of the type in the area whose name, account or mobile holds the text. */
    public synchronized List<Trainee> trainees(String areaId, int type, String text) {
        return where(data.trainees, t -> t.type == type && t.areaId.equals(areaId)
                && (t.name.contains(text) || t.account.contains(text) || t.mobile.contains(text)));
    }

    public synchronized List<TrainingCourse> trainingCourses(int curriculumType) {
        return where(data.trainingCourses, c -> curriculumType == 4 || c.curriculumType == curriculumType);
    }

    public synchronized void setStudyTime(Trainee t, long minutes) {
        t.studyTimes = minutes;
    }

    public synchronized Topic addTopic(Trainee author, String title, String content, int curriculumType, int stick) {
        Topic t = new Topic();
        t.id = newId("t");
        t.userId = author.userId;
        t.name = author.name;
        t.title = title;
        t.content = content;
        t.areaId = author.areaId;
        t.areaPath = author.areaPath;
        t.curriculumType = curriculumType;
        t.stickStatus = stick;
        t.createTime = System.currentTimeMillis();
        topics.add(0, t);
        return t;
    }

    public synchronized Topic topic(String id) {
        for (Topic t : topics) {
            if (t.id.equals(id)) {
                return t;
            }
        }
        return null;
    }

    /** Topics of the area, newest first; a curriculum type of 4 (all) takes every type. */
    public synchronized List<Topic> topics(String areaId, int curriculumType, String keyword) {
        return where(topics, t -> t.areaId.equals(areaId) && (curriculumType == 4 || curriculumType == 0 || t.curriculumType == curriculumType)
                && (t.title.contains(keyword) || t.content.contains(keyword)));
    }

    public synchronized void deleteTopic(Topic t) {
        topics.remove(t);
    }

    public synchronized Reply addReply(Topic topic, Trainee author, String content) {
        Reply r = new Reply();
        r.id = newId("p");
        r.eventId = topic.id;
        r.userId = author.userId;
        r.userName = author.name;
        r.replyContent = content;
        r.timestamp = System.currentTimeMillis();
        r.read = author.userId.equals(topic.userId);
        topic.replies.add(0, r);
        topic.commentNum = topic.replies.size();
        return r;
    }

    public synchronized List<Reply> replies(Topic topic) {
        return new ArrayList<>(topic.replies);
    }

    /** The topic of the reply, or null. */
    public synchronized Topic topicOfReply(String replyId) {
        for (Topic t : topics) {
            for (Reply r : t.replies) {
                if (r.id.equals(replyId)) {
                    return t;
                }
            }
        }
        return null;
    }

    public synchronized void deleteReply(Topic topic, String replyId) {
        topic.replies.removeIf(r -> r.id.equals(replyId));
        topic.commentNum = topic.replies.size();
    }

    /** Replies of others to the trainee's topics that he has not read yet. */
    public synchronized int unreadReplies(Trainee t) {
        int n = 0;
        for (Topic topic : topics) {
            if (topic.userId.equals(t.userId)) {
                for (Reply r : topic.replies) {
                    n += r.read ? 0 : 1;
                }
            }
        }
        return n;
    }

    /** Opening a topic counts a read; its author reads its replies. */
    public synchronized void readTopic(Topic topic, Trainee reader) {
        topic.readNum++;
        if (reader != null && reader.userId.equals(topic.userId)) {
            for (Reply r : topic.replies) {
                r.read = true;
            }
        }
    }

    // ---- quick replies ----

    public synchronized QuickView addQuickView(String userId, String type, String content) {
        QuickView q = new QuickView();
        q.id = newId("q");
        q.userId = userId;
        q.type = type;
        q.content = content;
        q.createTime = String.valueOf(System.currentTimeMillis());
        quickViews.add(0, q);
        return q;
    }

    public synchronized List<QuickView> quickViews(String userId, String text) {
        return where(quickViews, q -> q.userId.equals(userId) && q.content.contains(text));
    }

    public synchronized boolean deleteQuickView(String id, String userId) {
        return quickViews.removeIf(q -> q.id.equals(id) && q.userId.equals(userId));
    }
}
