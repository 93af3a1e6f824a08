// Part of the stand-in backend (see BackendServer): the customer-service endpoints of GcUrls, with
// the issues, their messages and the uploaded pictures kept in memory.
package standin;

import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import app.network.retrofit.ServerUrls;

public class SupportEndpoints {
    public static final int PAGE_SIZE = 5;
    public static final int MAX_PICTURES = 3;
    static final String[][] TYPES = {{"1", "Account"}, {"2", "Payment"}, {"3", "Bug"}};

    public static class Record {
        public int ID;
        public String type, msg, name;
        public int star;
    }

    public static class Issue {
        public int ID;
        public String passport, type, content, ans_msg = "waiting";
        public final List<Record> record = new CopyOnWriteArrayList<>();
    }

    /** newest first */
    public static final List<Issue> issues = new CopyOnWriteArrayList<>();
    public static final Map<String, byte[]> pictures = new ConcurrentHashMap<>();
    static final Map<String, String> sessions = new ConcurrentHashMap<>();
    static final Set<String> signs = ConcurrentHashMap.newKeySet();
    static int nextId = 1;

    public static void register() {
        BackendServer.on("login/userPassportLogin.do", r -> {
            if (r.get("passport").isEmpty()) {
                return error("1002", "not logged in");
            }
            String session = "S" + id();
            sessions.put(session, r.get("passport"));
            return ok("sessionID", session);
        });
        BackendServer.on("clientGc/getTypeList.do", r -> {
            String sign = "G" + id();
            signs.add(sign);
            List<Map<String, Object>> data = new ArrayList<>();
            for (String[] type : TYPES) {
                data.add(map("type", type[0], "typeMsg", type[1]));
            }
            return ok("sign", sign, "number", MAX_PICTURES, "data", data);
        });
        BackendServer.on("pGc/getPropi.do", r -> ok("uploadUrl", ServerUrls.gcUrl + "pGc/upload.do"));
        // POST stores a picture under its name, GET returns it
        BackendServer.on("pGc/upload.do", r -> {
            if (r.method.equals("POST")) {
                pictures.put(r.get("name"), r.body);
                return ok();
            }
            return pictures.get(r.get("name"));
        });
        BackendServer.on("clientGc/submit.do", r -> {
            String passport = sessions.get(r.get("sessionID"));
            List<String> names = r.get("number").isEmpty() ? List.of() : Arrays.asList(r.get("number").split(","));
            if (passport == null) {
                return error("1001", "session expired");
            }
            if (!signs.contains(r.get("sign")) || Arrays.stream(TYPES).noneMatch(t -> t[0].equals(r.get("type")))) {
                return error("1003", "invalid type");
            }
            if (r.get("content").isEmpty() || names.size() > MAX_PICTURES || !pictures.keySet().containsAll(names)) {
                return error("1004", "invalid issue");
            }
            Issue issue = add(passport, r.get("type"), r.get("content"));
            for (String name : names) {
                record(issue, "rightImg", ServerUrls.gcUrl + "pGc/upload.do?name=" + name, "");
            }
            return ok("ID", issue.ID);
        });
        BackendServer.on("clientGc/getQuestionList.do", r -> {
            String passport = sessions.get(r.get("sessionID"));
            if (passport == null) {
                return error("1001", "session expired");
            }
            int page = Integer.parseInt(r.get("pageNumber"));
            List<Map<String, Object>> data = new ArrayList<>();
            int index = 0;
            for (Issue issue : issues) {
                if (issue.passport.equals(passport) && index++ / PAGE_SIZE == page - 1) {
                    data.add(map("ID", issue.ID, "ans_msg", issue.ans_msg, "content", issue.content));
                }
            }
            return ok("pageNumber", page + "", "data", data);
        });
        BackendServer.on("clientGc/del.do", r -> {
            Issue issue = owned(r);
            if (issue == null) {
                return error("1005", "no such issue");
            }
            issues.remove(issue);
            return ok();
        });
        BackendServer.on("clientGc/getQuestionDetail.do", r -> {
            Issue issue = owned(r);
            return issue == null ? error("1005", "no such issue") : ok("record", issue.record);
        });
        BackendServer.on("clientGc/goStart.do", r -> {
            int star = Integer.parseInt(r.get("star"));
            if (sessions.get(r.get("sessionID")) == null || star < 1 || star > 5) {
                return error("1006", "invalid rating");
            }
            for (Issue issue : issues) {
                for (Record record : issue.record) {
                    if ((record.ID + "").equals(r.get("ID")) && record.type.startsWith("left")) {
                        record.star = star;
                        return ok();
                    }
                }
            }
            return error("1005", "no such reply");
        });
        BackendServer.on("gc_file/FAQ/index.html",
                r -> "<html><body><h1>FAQ</h1></body></html>".getBytes(StandardCharsets.UTF_8));
    }

    public static synchronized Issue add(String passport, String type, String content) {
        Issue issue = new Issue();
        issue.ID = id();
        issue.passport = passport;
        issue.type = type;
        issue.content = content;
        record(issue, "rightText", content, "");
        issues.add(0, issue);
        return issue;
    }

    /** A reply of the service staff (leftText or leftImg). */
    public static void answer(Issue issue, String type, String msg) {
        record(issue, type, msg, "GM");
        issue.ans_msg = "answered";
    }

    static void record(Issue issue, String type, String msg, String name) {
        Record record = new Record();
        record.ID = id();
        record.type = type;
        record.msg = msg;
        record.name = name;
        issue.record.add(record);
    }

    static Issue owned(BackendServer.Request r) {
        String passport = sessions.get(r.get("sessionID"));
        for (Issue issue : issues) {
            if ((issue.ID + "").equals(r.get("ID")) && issue.passport.equals(passport)) {
                return issue;
            }
        }
        return null;
    }

    static synchronized int id() {
        return nextId++;
    }

    static Map<String, Object> map(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

    static String ok(Object... pairs) {
        Map<String, Object> map = map(pairs);
        map.put("code", "1000");
        return new Gson().toJson(map);
    }

    static String error(String code, String msg) {
        return new Gson().toJson(map("code", code, "msg", msg));
    }
}
