// Stand-in for the app's backend (test/start use only): the endpoints of one area, registered on StubServer.
// Expert chat: the chat log per user (chat_logs: rows the app uploads, and the expert's answers,
// which a person adds: a test plays the expert by adding rows), production types and
// technologies to ask about, the SMS topics of a package (package_titles), topic subscriptions
// and questions to the expert (expert_questions). Topics and questions need a paid package.
package com.torlatia.krishiguru.stub;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class ChatApi {
  private ChatApi() {}

  static final String IMAGES = "http://admin.farmhub.example/assets/chat/";

  static void register(StubServer s) {
    // The user's chat rows newer than the given timestamp, oldest first. Its own envelope (code 404
    // for an unknown user).
    s.route("POST", "log/{user_id}/history", r -> {
      if (Store.find("users", "id", r.p("user_id")) == null) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", 404);
        m.put("message", "User not found");
        return m;
      }
      long since = r.param("timestamp") == null ? 0 : (long) Double.parseDouble(r.param("timestamp"));
      List<Map<String, Object>> rows = new ArrayList<>();
      for (Map<String, Object> row : Store.where("chat_logs", "user_id", r.p("user_id"))) {
        if (((Number) row.get("timestamp")).longValue() > since) rows.add(row);
      }
      rows.sort(Comparator.comparingLong(x -> ((Number) x.get("timestamp")).longValue()));
      List<Object> histories = new ArrayList<>();
      for (Map<String, Object> row : rows) {
        Map<String, Object> h = new LinkedHashMap<>();
        h.put("id", row.get("id"));
        h.put("type", Store.str(row.get("type")));
        h.put("data", row.get("data"));
        h.put("is_synced", true);
        h.put("timestamp", row.get("timestamp"));
        histories.add(h);
      }
      Map<String, Object> data = new LinkedHashMap<>();
      data.put("histories", histories);
      Map<String, Object> m = new LinkedHashMap<>();
      m.put("code", 200);
      m.put("message", histories.size() + " rows");
      m.put("data", data);
      return m;
    });

    // Stores (or replaces, by id) the rows the app uploads.
    s.route("POST", "bot/{user_id}/log", r -> {
      Object body = r.json();
      if (!(body instanceof List) || Store.find("users", "id", r.p("user_id")) == null) {
        return StubServer.code(0, "Nothing stored");
      }
      List<Map<String, Object>> logs = Store.table("chat_logs");
      for (Object o : (List<?>) body) {
        @SuppressWarnings("unchecked")
        Map<String, Object> in = (Map<String, Object>) o;
        logs.removeIf(x -> Store.str(x.get("user_id")).equals(r.p("user_id")) && Store.str(x.get("id")).equals(Store.str(in.get("id"))));
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("id", in.get("id"));
        row.put("user_id", Long.parseLong(r.p("user_id")));
        row.put("type", Store.str(in.get("type")));
        row.put("data", in.get("data"));
        row.put("timestamp", in.get("timestamp") == null ? System.currentTimeMillis() : in.get("timestamp"));
        logs.add(row);
      }
      Map<String, Object> m = StubServer.code(1, "Synced");
      m.put("meta", new ArrayList<>());
      return m;
    });

    s.route("GET", "p_type_ask", r -> list(Store.table("chat_production_types"), "id", "type"));

    s.route("GET", "technology/{production_id}/list", r ->
        list(Store.where("chat_technologies", "production_type_id", r.p("production_id")), "id", "title", "image"));

    // The SMS topics of a package product.
    s.route("POST", "titles/{production_id}/list", r ->
        list(Store.where("package_titles", "package_product_id", r.p("production_id")), "id", "title", "image"));

    // Subscribes the user to one SMS topic of a package product the user has paid for.
    s.route("POST", "subscription/{title_id}/title", r -> {
      Map<String, Object> title = Store.find("package_titles", "id", r.p("title_id"));
      if (title == null) return StubServer.code(0, "Topic not found");
      if (PackageApi.activeSubscription(r.param("user_id"), title.get("package_product_id")) == null) {
        return StubServer.code(0, "यो प्याकेजको भुक्तानी भएको छैन । भुक्तानी पछि मात्र विषय छान्न सकिन्छ ।");
      }
      Map<String, Object> row = new LinkedHashMap<>();
      row.put("user_id", r.param("user_id"));
      row.put("title_id", title.get("id"));
      row.put("package_product_id", title.get("package_product_id"));
      Store.insert("title_subscriptions", row);
      Map<String, Object> m = StubServer.code(1, "Subscribed to " + title.get("title"));
      m.put("meta", new ArrayList<>());
      return m;
    });

    // A question for the expert (form or multipart with an image); paid users only.
    s.route("POST", "ask/{package_id}/question", r -> {
      Map<String, Object> u = Store.find("users", "id", r.param("user_id"));
      if (u == null) return StubServer.code(0, "User not found");
      if (!hasPaidPackage(u.get("id"))) {
        return StubServer.code(0, "विज्ञलाई प्रश्न सोध्न प्याकेज किन्नुहोस् ।");
      }
      String question = r.param("question") == null ? "" : r.param("question").trim();
      if (question.isEmpty() && r.file("image") == null) return StubServer.code(0, "Question is empty");
      Map<String, Object> q = new LinkedHashMap<>();
      q.put("user_id", u.get("id"));
      q.put("package_id", r.p("package_id"));
      q.put("production_type_id", r.param("production_type_id"));
      q.put("technology_id", r.param("technology_id"));
      q.put("question", question);
      q.put("created_at", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
      q = Store.insert("expert_questions", q);
      Map<String, Object> m = StubServer.code(1, "Question received");
      if (r.file("image") != null) {
        q.put("image_bytes", r.file("image").length);
        q.put("image", IMAGES + q.get("id") + ".jpg");
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("image", q.get("image"));
        m.put("data", data);
      } else {
        m.put("data", null);
      }
      m.put("meta", new ArrayList<>());
      return m;
    });
  }

  private static boolean hasPaidPackage(Object userId) {
    for (Map<String, Object> sub : Store.where("subscriptions", "user_id", userId)) {
      if ("1".equals(Store.str(sub.get("is_paid"))) && !Boolean.TRUE.equals(sub.get("unsubscribed"))) return true;
    }
    return false;
  }

  private static Map<String, Object> list(List<Map<String, Object>> rows, String... keys) {
    List<Object> data = new ArrayList<>();
    for (Map<String, Object> row : rows) {
      Map<String, Object> out = new LinkedHashMap<>();
      for (String k : keys) out.put(k, row.get(k));
      data.add(out);
    }
    Map<String, Object> m = StubServer.code(1, "Listed");
    m.put("data", data);
    m.put("meta", new ArrayList<>());
    return m;
  }
}
