// Stand-in for the app's backend (test/start use only): the endpoints of one area, registered on StubServer.
// Accounts: log in (password or Facebook), sign up, password reset, Facebook sign-up with a mobile
// number, feedback, profile (+ edit), trader types, markets, crops per market and crop priorities.
// Tables: users, fb_identities (what Facebook would say about a token), trader_types, markets,
// crops, feedback. trader/type and market/list also serve BeATraderActivity (issue 7).
package com.torlatia.krishiguru.stub;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class AccountApi {
  private AccountApi() {}

  static final String IMAGES = "http://api.farmdata.example/assets/images/profile/";

  static void register(StubServer s) {
    s.route("POST", "user/login", r -> {
      Map<String, Object> u = Store.find("users", "username", trim(r.param("username")));
      Map<String, Object> row = new LinkedHashMap<>();
      if (u == null || r.param("password") == null || !r.param("password").equals(u.get("password"))) {
        row.put("status", 0);
        row.put("message", "Username or password does not match");
      } else {
        if (r.param("lat") != null) u.put("lat", r.param("lat"));
        if (r.param("lng") != null) u.put("lng", r.param("lng"));
        u.put("fcm_token", r.param("fcm_token"));
        u.put("login_query", r.query); // what the URL carried, for the tests
        row.put("id", u.get("id"));
        row.put("lat", u.get("lat"));
        row.put("lng", u.get("lng"));
        row.put("fullname", u.get("name"));
        for (String k : new String[] {"agency", "code", "priorities", "user_type", "org_id", "is_number_verified", "verified_mobile_number", "is_otp_send"}) {
          row.put(k, str(u.get(k)));
        }
        row.put("has_package_subscribed", hasPaidPackage(u.get("id")) ? "1" : "0");
      }
      List<Object> data = new ArrayList<>();
      data.add(row);
      Map<String, Object> m = new LinkedHashMap<>();
      m.put("data", data);
      return m;
    });
    s.route("POST", "user/register", r -> {
      String username = trim(r.param("username")), mobile = trim(r.param("mobile"));
      for (String f : new String[] {"fullname", "username", "password", "mobile", "address"}) {
        if (trim(r.param(f)).isEmpty()) return StubServer.code(0, "Please fill in " + f);
      }
      if (Store.find("users", "username", username) != null) return StubServer.code(0, "Username already taken");
      if (Store.find("users", "phone", mobile) != null) return StubServer.code(0, "Mobile number already registered");
      Map<String, Object> u = newUser(trim(r.param("fullname")), mobile);
      u.put("username", username);
      u.put("password", r.param("password").trim());
      u.put("location", trim(r.param("address")));
      Store.insert("users", u);
      return StubServer.code(1, "खाता खुल्यो, अब लग इन गर्नुहोस्");
    });
    s.route("POST", "user/password/reset", r -> {
      Map<String, Object> u = Store.find("users", "username", trim(r.param("username")));
      if (u == null || trim(r.param("mobile")).isEmpty() || !trim(r.param("mobile")).equals(str(u.get("phone")))) {
        return StubServer.code(0, "युजरनाम र मोबाईल नम्बर मिलेन");
      }
      if (trim(r.param("password")).isEmpty()) return StubServer.code(0, "Please enter a new password");
      u.put("password", r.param("password").trim());
      return StubServer.code(1, "पासवर्ड परिवर्तन भयो, अब लग इन गर्नुहोस्");
    });
    s.route("POST", "fb/login", r -> {
      Map<String, Object> fb = Store.find("fb_identities", "access_token", r.param("access_token"));
      if (fb == null) return StubServer.code(0, "Invalid Facebook access token");
      Map<String, Object> u = Store.find("users", "fb_id", fb.get("fb_id"));
      boolean isNew = u == null;
      if (isNew) {
        u = newUser(str(fb.get("name")), "");
        u.put("fb_id", fb.get("fb_id"));
        u.put("image", fb.get("image"));
        u = Store.insert("users", u);
      }
      if (r.param("lat") != null) u.put("lat", r.param("lat"));
      if (r.param("lng") != null) u.put("lng", r.param("lng"));
      u.put("fcm_token", r.param("fcm_token"));
      u.put("device_code", r.param("device_code"));
      Map<String, Object> user = new LinkedHashMap<>();
      user.put("id", u.get("id"));
      user.put("is_new", isNew);
      user.put("image", str(u.get("image")));
      Map<String, Object> m;
      if (str(u.get("phone")).isEmpty()) {
        m = StubServer.code(2, "Please add your mobile number");
      } else {
        m = StubServer.code(1, "Logged in");
        user.put("name", u.get("name"));
        for (String k : new String[] {"priorities", "user_type", "is_number_verified", "is_otp_send", "verified_mobile_number"}) {
          user.put(k, str(u.get(k)));
        }
      }
      code(m).put("user", user);
      return m;
    });
    s.route("POST", "update/mobile", r -> {
      Map<String, Object> u = Store.find("users", "id", r.param("user_id"));
      String mobile = trim(r.param("mobile"));
      if (u == null) return StubServer.code(0, "User not found");
      if (!mobile.matches("9\\d{9}")) return StubServer.code(0, "Invalid mobile number");
      Map<String, Object> other = Store.find("users", "phone", mobile);
      if (other != null && other != u) return StubServer.code(0, "User already exist");
      u.put("phone", mobile);
      if (r.file("image") != null) {
        Store.insert("profile_images", new LinkedHashMap<>(Map.of("user_id", u.get("id"), "bytes", r.file("image").length)));
        u.put("image", IMAGES + u.get("id") + ".jpg");
      }
      Map<String, Object> m = StubServer.code(1, "Registered");
      Map<String, Object> user = new LinkedHashMap<>();
      for (String k : new String[] {"id", "priorities", "user_type", "name"}) user.put(k, u.get(k));
      code(m).put("user", user);
      return m;
    });
    s.route("POST", "agency/{agency}/feedback", r -> {
      Map<String, Object> u = Store.find("users", "id", r.param("suggester_id"));
      if (u == null) return StubServer.code(0, "Please log in first");
      if (trim(r.param("suggestion")).isEmpty()) return StubServer.code(0, "Feedback is empty");
      Map<String, Object> f = new LinkedHashMap<>();
      f.put("agency_id", r.p("agency"));
      f.put("suggester_id", u.get("id"));
      f.put("suggestion", r.param("suggestion"));
      f.put("created_at", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
      Store.insert("feedback", f);
      return StubServer.code(1, "Thank you for your feedback");
    });
    s.route("GET", "user/{id}/profile", r -> {
      Map<String, Object> u = Store.find("users", "id", r.p("id"));
      List<Object> data = new ArrayList<>();
      if (u != null) data.add(profile(u));
      Map<String, Object> m = StubServer.code(u == null ? 0 : 1, u == null ? "User not found" : "Profile");
      m.put("data", data);
      return m;
    });
    s.route("POST", "user/{id}/edit", r -> {
      Map<String, Object> u = Store.find("users", "id", r.p("id"));
      if (u == null) return StubServer.code(0, "User not found");
      String name = trim(r.param("name")), address = trim(r.param("address")), phone = trim(r.param("phone"));
      if (name.isEmpty() || address.isEmpty() || phone.isEmpty()) return StubServer.code(0, "Please fill in name, address and phone");
      u.put("name", name);
      u.put("location", address);
      u.put("phone", phone);
      return StubServer.code(1, "Profile updated");
    });
    s.route("GET", "trader/type", r -> data(Store.table("trader_types")));
    s.route("GET", "market/list", r -> {
      List<Object> out = new ArrayList<>();
      for (Map<String, Object> mk : Store.table("markets")) out.add(pick(mk, "id", "name", "nepali_name"));
      return data(out);
    });
    s.route("POST", "crop/traders", r -> {
      if (Store.find("markets", "id", r.param("market_id")) == null) return StubServer.code(0, "Market not found");
      List<Object> out = new ArrayList<>();
      for (Map<String, Object> c : Store.table("crops")) {
        Object ids = c.get("market_ids");
        if (ids instanceof List && ((List<?>) ids).stream().anyMatch(x -> Store.str(x).equals(r.param("market_id")))) {
          out.add(pick(c, "id", "name", "nepali_name", "description"));
        }
      }
      Map<String, Object> m = data(out);
      code(m).put("status", "1");
      return m;
    });
    s.route("POST", "user/{id}/priority", r -> {
      Map<String, Object> u = Store.find("users", "id", r.p("id"));
      if (u == null) return StubServer.code(0, "User not found");
      if (trim(r.param("priority")).isEmpty()) return StubServer.code(0, "No crops chosen");
      if (Store.find("markets", "id", r.param("market_id")) == null) return StubServer.code(0, "Market not found");
      u.put("priorities", r.param("priority").trim());
      u.put("priority_market_id", r.param("market_id"));
      u.put("priority_type_id", r.param("type"));
      return StubServer.code(1, "Priorities saved");
    });
  }

  private static Map<String, Object> profile(Map<String, Object> u) {
    Map<String, Object> p = new LinkedHashMap<>();
    p.put("id", u.get("id"));
    p.put("name", str(u.get("name")));
    p.put("location", str(u.get("location")));
    p.put("phone", str(u.get("phone")));
    p.put("image", str(u.get("image")));
    p.put("user_type", str(u.get("user_type")));
    List<Object> market = new ArrayList<>();
    Map<String, Object> mk = Store.find("markets", "id", u.get("market_id"));
    if (mk != null) {
      Map<String, Object> x = new LinkedHashMap<>();
      x.put("market_name", mk.get("nepali_name"));
      x.put("market_type", mk.get("type"));
      market.add(x);
    }
    p.put("market", market);
    List<Object> org = new ArrayList<>();
    Map<String, Object> o = Store.find("organisations", "id", u.get("org_id"));
    if (o != null) {
      Map<String, Object> x = new LinkedHashMap<>();
      x.put("organization_name", str(o.get("organisation_name")));
      x.put("organization_phone", str(o.get("phone")));
      x.put("organization_type", str(o.get("type_name")));
      x.put("organization_address", str(o.get("district")) + ", " + str(o.get("zone")));
      x.put("organization_toll_free", str(o.get("toll_free")));
      org.add(x);
    }
    p.put("organisation", org);
    return p;
  }

  private static Map<String, Object> newUser(String name, String phone) {
    Map<String, Object> u = new LinkedHashMap<>();
    u.put("username", "");
    u.put("password", "");
    u.put("name", name);
    u.put("phone", phone);
    u.put("location", "");
    u.put("image", "");
    u.put("user_type", "farmer");
    u.put("priorities", "");
    u.put("agency", "0");
    u.put("code", "");
    u.put("org_id", "0");
    u.put("lat", "");
    u.put("lng", "");
    u.put("is_number_verified", "0");
    u.put("verified_mobile_number", "");
    u.put("is_otp_send", "0");
    u.put("fb_id", "");
    return u;
  }

  private static boolean hasPaidPackage(Object userId) {
    for (Map<String, Object> row : Store.where("subscriptions", "user_id", userId)) {
      if ("1".equals(Store.str(row.get("is_paid")))) return true;
    }
    return false;
  }

  private static Map<String, Object> data(Object rows) {
    Map<String, Object> m = StubServer.code(1, "Listed");
    m.put("data", rows);
    return m;
  }

  @SuppressWarnings("unchecked")
  private static Map<String, Object> code(Map<String, Object> m) {
    return (Map<String, Object>) m.get("code");
  }

  private static Map<String, Object> pick(Map<String, Object> row, String... keys) {
    Map<String, Object> out = new LinkedHashMap<>();
    for (String k : keys) out.put(k, row.get(k));
    return out;
  }

  private static String str(Object o) {
    return o == null ? "" : Store.str(o);
  }

  private static String trim(String s) {
    return s == null ? "" : s.trim();
  }
}
