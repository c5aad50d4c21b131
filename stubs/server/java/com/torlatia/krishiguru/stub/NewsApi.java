// Stand-in for the app's backend (test/start use only): the endpoints of one area, registered on StubServer.
// News, the library (articles, likes, comments), the forum (questions, likes, comments, new
// questions) and the notifications a comment on or a like of someone's question makes for its asker.
package com.torlatia.krishiguru.stub;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class NewsApi {
  private NewsApi() {}

  static void register(StubServer s) {
    s.route("GET", "news/list", r -> {
      List<Map<String, Object>> rows = Store.table("news");
      int start = r.intParam("start"), count = r.intParam("count") > 0 ? r.intParam("count") : 10;
      return meta(rows.size(), Math.min(rows.size(), start + count), new ArrayList<>(rows.subList(Math.min(start, rows.size()), Math.min(rows.size(), start + count))));
    });
    s.route("GET", "library/list", r -> {
      List<Object> types = new ArrayList<>();
      for (Map<String, Object> t : Store.table("library_types")) {
        Map<String, Object> type = new LinkedHashMap<>(t);
        List<Object> articles = new ArrayList<>();
        for (Map<String, Object> a : Store.where("library_articles", "type_id", t.get("id"))) articles.add(article(a, r.param("user_id")));
        type.put("articles", articles);
        types.add(type);
      }
      return data(types);
    });
    s.route("POST", "library/{id}/like", r -> {
      Map<String, Object> a = Store.find("library_articles", "id", r.p("id"));
      if (a == null) return StubServer.code(0, "Article not found");
      if (r.intParam("user_id") == 0) return StubServer.code(0, "Please log in first");
      if (!likes(a).contains(r.param("user_id"))) likes(a).add(r.param("user_id"));
      return StubServer.code(1, "Liked");
    });
    s.route("GET", "library/{id}/comments", r -> comments("library_comments", "article_id", r.p("id")));
    s.route("POST", "library/{id}/comment", r -> addComment("library_comments", "article_id", r));
    s.route("GET", "forum/questions", r -> {
      List<String> start = r.params("start"), length = r.params("length");
      List<Map<String, Object>> rows = new ArrayList<>(Store.table("forum_questions"));
      java.util.Collections.reverse(rows); // newest first
      int st = start.isEmpty() ? 0 : Integer.parseInt(start.get(start.size() - 1));
      int len = length.isEmpty() ? 10 : Integer.parseInt(length.get(length.size() - 1));
      List<Object> out = new ArrayList<>();
      for (int i = st; i < Math.min(rows.size(), st + len); i++) out.add(question(rows.get(i), r.param("user_id")));
      return meta(rows.size(), Math.min(rows.size(), st + len), out);
    });
    s.route("GET", "question/{id}/like", r -> {
      Map<String, Object> q = Store.find("forum_questions", "id", r.p("id"));
      if (q == null || r.intParam("user_id") == 0) return StubServer.code(0, "Not liked");
      if (!likes(q).contains(r.param("user_id"))) {
        likes(q).add(r.param("user_id"));
        notify(q, r.param("user_id"), 2, " liked your question: ");
      }
      return StubServer.code(1, "Liked");
    });
    s.route("GET", "forum/comments/{id}", r -> comments("forum_comments", "question_id", r.p("id")));
    s.route("POST", "forum/{id}/comment", r -> {
      Map<String, Object> q = Store.find("forum_questions", "id", r.p("id"));
      if (q == null) return StubServer.code(0, "Question not found");
      Map<String, Object> reply = addComment("forum_comments", "question_id", r);
      if (reply.get("data") == null) return reply;
      notify(q, r.param("user_id"), 1, " commented on your question: ");
      Map<String, Object> c = cast(reply.get("data"));
      Map<String, Object> row = question(q, r.param("user_id"));
      c.put("comment_count", row.get("comment_count"));
      c.put("like_count", row.get("like_count"));
      c.put("is_liked", row.get("is_liked"));
      return reply;
    });
    s.route("POST", "forum/{user_id}/question", r -> {
      Map<String, Object> res = new LinkedHashMap<>();
      String title = r.param("title"), desc = r.param("description");
      if (r.intParam("user_id") == 0 || blank(title) || blank(desc)) {
        res.put("status", 0);
        res.put("message", r.intParam("user_id") == 0 ? "Please log in first" : "Title and description are required");
        return res;
      }
      Map<String, Object> q = new LinkedHashMap<>();
      long id = Store.nextId("forum_questions");
      q.put("id", id);
      q.put("user_id", r.p("user_id"));
      q.put("ask_by", userName(r.p("user_id")));
      q.put("district", str(user(r.p("user_id")).get("district")));
      q.put("question", title);
      q.put("description", desc);
      q.put("image_url", r.file("image") == null ? "" : "http://api.agriforum.example/assets/forum/" + id + ".jpg");
      q.put("user_image", "");
      q.put("created_at", now());
      Store.insert("forum_questions", q);
      res.put("status", 1);
      res.put("message", "Your question is posted");
      return res;
    });
    s.route("GET", "notifications/{user_id}", r -> {
      List<Map<String, Object>> rows = new ArrayList<>(Store.where("notifications", "user_id", r.p("user_id")));
      java.util.Collections.reverse(rows);
      Map<String, Object> m = StubServer.code(1, rows.isEmpty() ? "No notifications" : "Listed");
      m.put("data", rows);
      return m;
    });
  }

  private static Map<String, Object> meta(int total, int displayed, List<?> data) {
    Map<String, Object> meta = new LinkedHashMap<>();
    meta.put("total_count", total);
    meta.put("total_displayed", displayed);
    Map<String, Object> m = new LinkedHashMap<>();
    m.put("meta", meta);
    m.put("data", data);
    return m;
  }

  private static Map<String, Object> article(Map<String, Object> a, String userId) {
    Map<String, Object> m = new LinkedHashMap<>(a);
    m.remove("liked_by");
    m.put("like_count", likes(a).size());
    m.put("comment_count", Store.where("library_comments", "article_id", a.get("id")).size());
    m.put("is_liked", userId != null && likes(a).contains(userId));
    return m;
  }

  private static Map<String, Object> question(Map<String, Object> q, String userId) {
    Map<String, Object> m = new LinkedHashMap<>(q);
    m.remove("liked_by");
    m.remove("user_id");
    m.put("comment_count", Store.where("forum_comments", "question_id", q.get("id")).size());
    m.put("like_count", likes(q).size());
    m.put("is_liked", String.valueOf(userId != null && likes(q).contains(userId)));
    return m;
  }

  @SuppressWarnings("unchecked")
  private static List<Object> likes(Map<String, Object> row) {
    Object l = row.get("liked_by");
    if (!(l instanceof List)) row.put("liked_by", l = new ArrayList<>());
    List<Object> list = (List<Object>) l;
    for (int i = 0; i < list.size(); i++) list.set(i, Store.str(list.get(i)));
    return list;
  }

  private static Map<String, Object> comments(String table, String key, String id) {
    List<Map<String, Object>> rows = new ArrayList<>();
    for (Map<String, Object> c : Store.where(table, key, id)) rows.add(0, comment(c));
    return data(rows);
  }

  private static Map<String, Object> comment(Map<String, Object> c) {
    Map<String, Object> m = new LinkedHashMap<>();
    for (String k : new String[] {"id", "comment", "commented_by", "created_at"}) m.put(k, c.get(k));
    return m;
  }

  private static Map<String, Object> addComment(String table, String key, StubServer.Req r) {
    if (r.intParam("user_id") == 0) return StubServer.code(0, "Please log in first");
    if (blank(r.param("comment"))) return StubServer.code(0, "Write a comment");
    Map<String, Object> c = new LinkedHashMap<>();
    c.put(key, r.p("id"));
    c.put("user_id", r.param("user_id"));
    c.put("comment", r.param("comment"));
    c.put("commented_by", userName(r.param("user_id")));
    c.put("created_at", now());
    Map<String, Object> m = StubServer.code(1, "Comment added");
    m.put("data", comment(Store.insert(table, c)));
    return m;
  }

  private static void notify(Map<String, Object> q, String byUser, int type, String what) {
    if (Store.str(q.get("user_id")).equals(byUser)) return;
    Map<String, Object> n = new LinkedHashMap<>();
    n.put("user_id", Store.str(q.get("user_id")));
    n.put("ref_id", q.get("id"));
    n.put("type", type);
    n.put("msg", userName(byUser) + what + q.get("question"));
    n.put("time", now());
    n.put("user_name", userName(byUser));
    n.put("image", "");
    n.put("is_read", "false");
    Store.insert("notifications", n);
  }

  private static Map<String, Object> data(Object rows) {
    Map<String, Object> m = StubServer.code(1, "Listed");
    m.put("data", rows);
    return m;
  }

  private static Map<String, Object> user(String id) {
    Map<String, Object> u = Store.find("users", "id", id);
    return u == null ? new LinkedHashMap<>() : u;
  }

  private static String userName(String id) {
    Map<String, Object> u = user(id);
    return u.get("name") != null ? str(u.get("name")) : "User " + id;
  }

  @SuppressWarnings("unchecked")
  private static Map<String, Object> cast(Object o) {
    return (Map<String, Object>) o;
  }

  private static String str(Object o) {
    return o == null ? "" : Store.str(o);
  }

  private static boolean blank(String s) {
    return s == null || s.trim().isEmpty();
  }

  private static String now() {
    return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
  }
}
