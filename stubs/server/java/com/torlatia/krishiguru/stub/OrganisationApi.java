// Stand-in for the app's backend (test/start use only): the endpoints of one area, registered on StubServer.
// Organisations and notices: organisation types, registering and editing a user's organisation
// (the "users" row then has user_type "organisation" and org_id, which login and user/{id}/profile
// report), notices (table notices, with their comments and images) and the notice list, and the
// organisations grouped by type (organisations/{uid}/list). zone/list and district/list are TradeApi's.
package com.torlatia.krishiguru.stub;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class OrganisationApi {
  private OrganisationApi() {}

  private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("u-M-d");
  static final String IMAGES = "http://admin.example/assets/images/notice/";

  static void register(StubServer s) {
    s.route("GET", "organisation/type", r -> Store.table("organisation_types"));
    s.route("POST", "organisation/{uid}/register", r -> {
      Map<String, Object> user = Store.find("users", "id", r.p("uid"));
      if (user == null) return StubServer.code(0, "प्रयोगकर्ता भेटिएन");
      if (Store.find("organisations", "id", user.get("org_id")) != null) return StubServer.code(0, "तपाईंको संस्था पहिले नै दर्ता भइसकेको छ");
      Map<String, Object> org = new LinkedHashMap<>();
      org.put("user_id", user.get("id"));
      String error = fill(org, r);
      if (error != null) return StubServer.code(0, error);
      org = Store.insert("organisations", org);
      user.put("user_type", "organisation");
      user.put("org_id", Store.str(org.get("id")));
      return saved(org, "संस्था दर्ता भयो");
    });
    // {id} is the owner's user id (UserProfileObject.id, from user/{id}/profile)
    s.route("POST", "organisation/{id}/edit", r -> {
      Map<String, Object> user = Store.find("users", "id", r.p("id"));
      Map<String, Object> org = user == null ? null : Store.find("organisations", "id", user.get("org_id"));
      if (org == null) return StubServer.code(0, "संस्था भेटिएन");
      Map<String, Object> changed = new LinkedHashMap<>(org);
      String error = fill(changed, r);
      if (error != null) return StubServer.code(0, error);
      org.putAll(changed);
      return saved(org, "संस्था विवरण परिवर्तन भयो");
    });

    s.route("POST", "organisation/{uid}/notice", r -> {
      Map<String, Object> user = Store.find("users", "id", r.p("uid"));
      Map<String, Object> org = Store.find("organisations", "id", r.param("organisation_id"));
      if (user == null || org == null || !Store.str(org.get("id")).equals(Store.str(user.get("org_id")))) {
        return status(0, "तपाईंको संस्था भेटिएन");
      }
      String title = trim(r.param("title")), text = trim(r.param("notice")), validTo = trim(r.param("valid_to"));
      if (title.isEmpty() || text.isEmpty()) return status(0, "शीर्षक र सूचना लेख्नुहोस्");
      try {
        LocalDate.parse(validTo, DAY);
      } catch (DateTimeParseException e) {
        return status(0, "म्याद मिति मिलेन");
      }
      Map<String, Object> n = new LinkedHashMap<>();
      n.put("id", Store.nextId("notices"));
      n.put("organisation_id", org.get("id"));
      n.put("title", title);
      n.put("notice", text);
      n.put("type", trim(r.param("type")));
      n.put("valid_to", validTo);
      n.put("posted_date", LocalDate.now().toString());
      n.put("image", r.file("image") == null ? "" : IMAGES + n.get("id") + ".jpg");
      n.put("image_bytes", r.file("image") == null ? 0 : r.file("image").length);
      n.put("more_images", new ArrayList<>());
      n.put("notice_file", "");
      n.put("share_count", 0);
      n.put("comments", new ArrayList<>());
      Store.insert("notices", n);
      return status(1, "सूचना प्रकाशित भयो");
    });
    // every notice, newest first; with organisation_id, only that organisation's
    s.route("GET", "notice/list", r -> {
      List<Object> out = new ArrayList<>();
      List<Map<String, Object>> rows = Store.table("notices");
      for (int i = rows.size() - 1; i >= 0; i--) {
        Map<String, Object> n = rows.get(i);
        if (r.param("organisation_id") != null && !r.param("organisation_id").isEmpty()
            && !Store.str(n.get("organisation_id")).equals(r.param("organisation_id"))) continue;
        Map<String, Object> org = Store.find("organisations", "id", n.get("organisation_id"));
        if (org == null) continue;
        Map<String, Object> row = new LinkedHashMap<>();
        for (String k : new String[] {"id", "title", "notice", "type", "valid_to", "posted_date", "image", "more_images", "notice_file", "share_count", "comments"}) {
          row.put(k, n.get(k));
        }
        row.put("days_remaining", daysRemaining(Store.str(n.get("valid_to"))));
        row.put("comment_count", n.get("comments") instanceof List ? ((List<?>) n.get("comments")).size() : 0);
        row.put("org_name", org.get("organisation_name"));
        row.put("phone", org.get("phone"));
        row.put("toll_free", org.get("toll_free"));
        row.put("contact_person", org.get("contact_person"));
        out.add(row);
      }
      Map<String, Object> m = StubServer.code(1, "Listed");
      m.put("data", out);
      return m;
    });

    s.route("GET", "organisations/{uid}/list", r -> {
      List<Object> data = new ArrayList<>();
      for (Map<String, Object> t : Store.table("organisation_types")) {
        List<Object> orgs = new ArrayList<>();
        for (Map<String, Object> o : Store.where("organisations", "type", t.get("id"))) {
          Map<String, Object> row = new LinkedHashMap<>();
          for (String k : new String[] {"id", "organisation_name", "zone", "district", "phone", "toll_free", "contact_person"}) row.put(k, o.get(k));
          row.put("subscribed", 0);
          orgs.add(row);
        }
        if (orgs.isEmpty()) continue;
        Map<String, Object> group = new LinkedHashMap<>();
        group.put(Store.str(t.get("name")), orgs);
        data.add(group);
      }
      Map<String, Object> m = StubServer.code(1, "Listed");
      m.put("data", data);
      return m;
    });
  }

  /** Copies the form into the organisation row; an error message when a field is missing or unknown. */
  private static String fill(Map<String, Object> org, StubServer.Req r) {
    String name = trim(r.param("name")), phone = trim(r.param("phone"));
    if (name.isEmpty() || phone.isEmpty()) return "संस्थाको नाम र फोन नम्बर लेख्नुहोस्";
    Map<String, Object> zone = Store.find("zones", "id", r.param("zone_id"));
    Map<String, Object> district = Store.find("districts", "id", r.param("district_id"));
    Map<String, Object> type = Store.find("organisation_types", "id", r.param("type"));
    if (zone == null || district == null || !Store.str(district.get("zone_id")).equals(Store.str(zone.get("id")))) return "अञ्चल र जिल्ला मिलेन";
    if (type == null) return "संस्थाको प्रकार भेटिएन";
    org.put("organisation_name", name);
    org.put("zone_id", zone.get("id"));
    org.put("zone", zone.get("name"));
    org.put("district_id", district.get("id"));
    org.put("district", district.get("name"));
    org.put("type", type.get("id"));
    org.put("type_name", type.get("name"));
    org.put("phone", phone);
    org.put("toll_free", trim(r.param("toll_free")));
    org.put("contact_person", trim(r.param("contact_person")));
    return null;
  }

  private static Map<String, Object> saved(Map<String, Object> org, String message) {
    Map<String, Object> m = StubServer.code(1, message);
    Map<String, Object> data = new LinkedHashMap<>();
    data.put("org_id", org.get("id"));
    m.put("data", data);
    return m;
  }

  /** 0 once the day has passed, 1 on the last day, else the days left counting today. */
  static long daysRemaining(String validTo) {
    try {
      return Math.max(0, ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.parse(validTo, DAY)) + 1);
    } catch (DateTimeParseException e) {
      return 0;
    }
  }

  private static Map<String, Object> status(int status, String message) {
    Map<String, Object> m = new LinkedHashMap<>();
    m.put("status", status);
    m.put("message", message);
    return m;
  }

  private static String trim(String s) {
    return s == null ? "" : s.trim();
  }
}
