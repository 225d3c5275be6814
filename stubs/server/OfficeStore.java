// Stand-in for the app's server: the office records (notices, reports, tasks, replies, read marks), kept in memory.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Notices and reports are events: an author, receivers (none = the whole company), attachments,
 * replies and read marks; each receiver gets a to-do item in EoaStore (the home counts), which
 * reading the event marks read. A task is given by its dispatcher to accepters, who record their
 * progress; a task delegated from another one has that one as parent. Seed: the "office" key of
 * seed.json ({notices: [], reports: []}).
 */
public class OfficeStore {

    public static class Attachment {
        public String file;
        public String fileName;
        public String fileSize;
    }

    /** A notice (kind "notice") or a report (kind "report"). */
    public static class Event {
        public String id;
        public String kind;
        public String companyId;
        public String userId;
        public String type;
        public String content;
        public long time;
        public List<String> receivers = new ArrayList<>();
        public List<Attachment> attachments = new ArrayList<>();
        /** Reader id → time of first reading. */
        public Map<String, Long> readers = new LinkedHashMap<>();
        /** Receiver id (or "" for the whole company) → to-do item id. */
        public Map<String, String> todos = new LinkedHashMap<>();

        public boolean isFor(String userId) {
            return receivers.isEmpty() || receivers.contains(userId);
        }

        /** The author and the receivers may see it. */
        public boolean visibleTo(String userId) {
            return this.userId.equals(userId) || isFor(userId);
        }
    }

    public static class Reply {
        public String eventId;
        public String userId;
        public String content;
        public long time;
    }

    public static class Task {
        public String id;
        public String parentId;
        public String companyId;
        public String userId;
        public String type;
        public String name;
        public String desc;
        public double indicators;
        public String unit;
        public String start;
        public String end;
        public List<String> accepters = new ArrayList<>();
        public List<Progress> progress = new ArrayList<>();

        /** What the accepter has recorded in all. */
        public double done(String userId) {
            double sum = 0;
            for (Progress p : progress) {
                if (p.userId.equals(userId)) {
                    sum += p.amount;
                }
            }
            return sum;
        }

        public boolean finishedBy(String userId) {
            return done(userId) >= indicators;
        }

        /** Finished when every accepter has reached the indicator. */
        public boolean finished() {
            for (String a : accepters) {
                if (!finishedBy(a)) {
                    return false;
                }
            }
            return true;
        }
    }

    public static class Progress {
        public String userId;
        public String desc;
        public double amount;
        public long time;
        public List<Attachment> images = new ArrayList<>();
    }

    private static class Seed {
        List<Event> notices = new ArrayList<>();
        List<Event> reports = new ArrayList<>();
    }

    final EoaStore store;
    private final List<Event> events = new ArrayList<>();
    private final List<Reply> replies = new ArrayList<>();
    private final List<Task> tasks = new ArrayList<>();
    private int nextId = 100;

    public OfficeStore(EoaStore store) {
        this.store = store;
        JsonElement json = store.seed("office");
        Seed seed = json == null ? new Seed() : new Gson().fromJson(json, Seed.class);
        for (Event e : seed.notices) {
            e.kind = "notice";
            events.add(e);
        }
        for (Event e : seed.reports) {
            e.kind = "report";
            events.add(e);
        }
    }

    /** Adds a notice or report from the user; each receiver (or the company) gets a to-do item. */
    public synchronized Event addEvent(String kind, EoaStore.User user, String companyId, String type,
                                       String content, List<String> receivers, String todoTitle) {
        Event e = new Event();
        e.id = kind.charAt(0) + String.valueOf(nextId++);
        e.kind = kind;
        e.companyId = companyId;
        e.userId = user.id;
        e.type = type;
        e.content = content;
        e.time = System.currentTimeMillis();
        e.receivers.addAll(receivers);
        for (String receiver : receivers.isEmpty() ? Collections.singletonList("") : receivers) {
            e.todos.put(receiver, store.addTodo(kind, companyId, receiver, todoTitle).id);
        }
        events.add(e);
        return e;
    }

    /** The attachment of an uploaded file: the path the server serves it at, its name and size. */
    public synchronized Attachment keepFile(String owner, String fileName, byte[] content) {
        Attachment a = new Attachment();
        a.file = "/upload/office/" + owner + "/" + fileName;
        a.fileName = fileName;
        a.fileSize = String.valueOf(content.length);
        return a;
    }

    public synchronized Event event(String id) {
        for (Event e : events) {
            if (e.id.equals(id)) {
                return e;
            }
        }
        return null;
    }

    /**
     * The events of a kind in the company, newest first: those the user wrote (mine true), those
     * others sent to the user (false), or both (null).
     */
    public synchronized List<Event> events(String kind, String companyId, String userId, Boolean mine) {
        List<Event> list = new ArrayList<>();
        for (Event e : events) {
            boolean own = e.userId.equals(userId);
            if (e.kind.equals(kind) && e.companyId.equals(companyId)
                    && (mine == null ? own || e.isFor(userId) : mine ? own : !own && e.isFor(userId))) {
                list.add(e);
            }
        }
        list.sort((a, b) -> Long.compare(b.time, a.time));
        return list;
    }

    /** The user reads the event: the first reading is kept and the user's to-do item is done. */
    public synchronized void markRead(Event e, String userId) {
        if (!e.readers.containsKey(userId)) {
            e.readers.put(userId, System.currentTimeMillis());
        }
        String todo = e.todos.containsKey(userId) ? e.todos.get(userId) : e.todos.get("");
        if (todo != null) {
            store.markTodoRead(todo, userId);
        }
    }

    public synchronized Reply addReply(String eventId, String userId, String content) {
        Reply r = new Reply();
        r.eventId = eventId;
        r.userId = userId;
        r.content = content;
        r.time = System.currentTimeMillis();
        replies.add(r);
        return r;
    }

    /** The event's replies, newest first. */
    public synchronized List<Reply> replies(String eventId) {
        List<Reply> list = new ArrayList<>();
        for (Reply r : replies) {
            if (r.eventId.equals(eventId)) {
                list.add(0, r);
            }
        }
        return list;
    }

    public synchronized Task addTask(Task t) {
        t.id = "k" + nextId++;
        tasks.add(t);
        return t;
    }

    public synchronized Task task(String id) {
        for (Task t : tasks) {
            if (t.id.equals(id)) {
                return t;
            }
        }
        return null;
    }

    /** Tasks the user dispatched, or (received) those given to the user, by state, newest first. */
    public synchronized List<Task> tasks(String companyId, String userId, boolean received, boolean finished) {
        List<Task> list = new ArrayList<>();
        for (Task t : tasks) {
            boolean mine = received ? t.accepters.contains(userId) : t.userId.equals(userId);
            boolean done = received ? t.finishedBy(userId) : t.finished();
            if (t.companyId.equals(companyId) && mine && done == finished) {
                list.add(0, t);
            }
        }
        return list;
    }

    /** Tasks delegated from the task by the user. */
    public synchronized List<Task> children(String taskId, String userId) {
        List<Task> list = new ArrayList<>();
        for (Task t : tasks) {
            if (taskId.equals(t.parentId) && t.userId.equals(userId)) {
                list.add(t);
            }
        }
        return list;
    }

    public synchronized Progress addProgress(Task t, String userId, String desc, double amount, List<Attachment> images) {
        Progress p = new Progress();
        p.userId = userId;
        p.desc = desc;
        p.amount = amount;
        p.time = System.currentTimeMillis();
        p.images.addAll(images);
        t.progress.add(p);
        return p;
    }

    static String format(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time));
    }
}
