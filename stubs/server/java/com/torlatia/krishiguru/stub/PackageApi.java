// Stand-in for the app's backend (test/start use only): the endpoints of one area, registered on StubServer.
// Advice packages: products (package_products) with the user's ownership, price tiers
// (package_tiers), SMS one-time codes (otps), subscriptions. Billing is not available here: a
// subscription is stored unpaid and the reply sends the user to this server's own consent page,
// which says so. Only test code marks a subscription paid (subscriptions.is_paid = 1).
package com.torlatia.krishiguru.stub;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class PackageApi {
  private PackageApi() {}

  private static final SecureRandom RANDOM = new SecureRandom();

  static void register(StubServer s) {
    // A user may ask the expert only with a paid subscription (table "subscriptions", written by tests only).
    s.route("POST", "eligible/{user_id}/ask", r -> {
      if (hasPaidPackage(r.p("user_id"))) return StubServer.code(1, "User has an active package");
      return StubServer.code(0, "User has no active package");
    });

    // The package products, each marked owned when the user has a paid, active subscription to it;
    // "recent" is the user's latest subscription until it has been reported paid once.
    s.route("POST", "technology/18/list", r -> {
      String userId = r.param("user_id");
      List<Object> data = new ArrayList<>();
      for (Map<String, Object> p : Store.table("package_products")) {
        Map<String, Object> row = new LinkedHashMap<>(p);
        Map<String, Object> sub = activeSubscription(userId, p.get("id"));
        row.put("is_my_package", sub != null);
        if (sub != null) {
          Map<String, Object> pkg = new LinkedHashMap<>();
          Map<String, Object> tier = Store.find("package_tiers", "id", sub.get("package_id"));
          pkg.put("name", tier == null ? "" : tier.get("name"));
          pkg.put("title", p.get("title"));
          pkg.put("recurring", Boolean.TRUE.equals(sub.get("recurring")));
          pkg.put("expire_date", sub.get("expire_date"));
          pkg.put("subscription_date", sub.get("subscription_date"));
          row.put("package", pkg);
        }
        data.add(row);
      }
      Map<String, Object> m = StubServer.code(1, "Package products");
      m.put("meta", new ArrayList<>());
      m.put("data", data);
      Map<String, Object> recent = null;
      for (Map<String, Object> sub : Store.where("subscriptions", "user_id", userId)) {
        if (!Boolean.TRUE.equals(sub.get("recent_reported")) && !Boolean.TRUE.equals(sub.get("unsubscribed"))) recent = sub;
      }
      if (recent != null) {
        Map<String, Object> p = Store.find("package_products", "id", recent.get("production_id"));
        Map<String, Object> tier = Store.find("package_tiers", "id", recent.get("package_id"));
        boolean paid = "1".equals(Store.str(recent.get("is_paid")));
        Map<String, Object> rc = new LinkedHashMap<>();
        rc.put("id", recent.get("production_id"));
        rc.put("name", tier == null ? "" : tier.get("name"));
        rc.put("title", p == null ? "" : p.get("title"));
        rc.put("is_paid", paid ? 1 : 0);
        rc.put("valid_days", tier == null ? 0 : tier.get("validity"));
        rc.put("expire_date", recent.get("expire_date"));
        rc.put("subscription_date", recent.get("subscription_date"));
        m.put("recent", rc);
        if (paid) recent.put("recent_reported", true);
      }
      return m;
    });

    // The price tiers, with the user's login details when the user is known.
    s.route("POST", "subscription/packages", r -> {
      Map<String, Object> u = Store.find("users", "id", r.param("user_id"));
      Map<String, Object> data = new LinkedHashMap<>();
      data.put("user_found", u != null);
      if (u != null) data.put("login", login(u));
      data.put("package", Store.table("package_tiers"));
      Map<String, Object> m = StubServer.code(1, "Packages");
      m.put("meta", new ArrayList<>());
      m.put("data", data);
      return m;
    });

    // Sends (prints) a new 6-digit code to an Ncell number.
    s.route("POST", "user/otp", r -> {
      String msisdn = r.param("msisdn") == null ? "" : r.param("msisdn").trim();
      Map<String, Object> u = Store.find("users", "id", r.param("user_id"));
      Map<String, Object> m;
      if (u == null) {
        m = StubServer.code(0, "User not found");
      } else if (!msisdn.matches("98[012]\\d{7}")) {
        m = StubServer.code(0, "The number is not Ncell number.");
      } else {
        String otp = String.format("%06d", RANDOM.nextInt(1000000));
        Store.table("otps").removeIf(o -> Store.str(o.get("user_id")).equals(Store.str(u.get("id"))));
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("user_id", u.get("id"));
        o.put("msisdn", msisdn);
        o.put("otp", otp);
        Store.insert("otps", o);
        u.put("is_otp_send", "1");
        System.out.println("SMS to " + msisdn + ": " + otp);
        m = StubServer.code(1, "SMS sent");
      }
      Map<String, Object> data = new LinkedHashMap<>();
      data.put("otp", ""); // the code goes by SMS only
      m.put("data", data);
      return m;
    });

    // Checks the code last sent to the user; a match verifies that number.
    s.route("POST", "otp/verify", r -> {
      Map<String, Object> u = Store.find("users", "id", r.param("user_id"));
      Map<String, Object> o = u == null ? null : Store.find("otps", "user_id", u.get("id"));
      Map<String, Object> data = new LinkedHashMap<>();
      Map<String, Object> m;
      if (o == null || r.param("otp") == null || !r.param("otp").trim().equals(o.get("otp"))) {
        m = StubServer.code(0, "The code does not match.");
      } else {
        Store.table("otps").remove(o);
        u.put("is_number_verified", "1");
        u.put("verified_mobile_number", o.get("msisdn"));
        data.put("login", login(u));
        m = StubServer.code(1, "Number verified");
      }
      m.put("data", data);
      return m;
    });

    // Starts a subscription. Operator billing is not available here, so it stays unpaid and the
    // user is sent to the consent page below.
    s.route("POST", "package/{package_id}/subscribe", r -> {
      Map<String, Object> u = Store.find("users", "id", r.param("user_id"));
      Map<String, Object> tier = Store.find("package_tiers", "id", r.p("package_id"));
      Map<String, Object> product = Store.find("package_products", "id", r.param("production_id"));
      if (u == null) return StubServer.code(0, "User not found");
      if (tier == null || product == null) return StubServer.code(0, "Package not found");
      if (!"1".equals(Store.str(u.get("is_number_verified")))) return StubServer.code(0, "Please verify your Ncell number first");
      Map<String, Object> sub = new LinkedHashMap<>();
      sub.put("user_id", u.get("id"));
      sub.put("package_id", tier.get("id"));
      sub.put("production_id", product.get("id"));
      sub.put("msisdn", u.get("verified_mobile_number"));
      sub.put("is_paid", 0);
      sub.put("recurring", Boolean.TRUE.equals(tier.get("recurring")));
      sub.put("subscription_date", date(0));
      sub.put("expire_date", date(((Number) tier.get("validity")).intValue()));
      sub = Store.insert("subscriptions", sub);
      String url = "https://" + hostOf(r) + "/billing/consent/" + sub.get("id");
      Map<String, Object> consent = new LinkedHashMap<>();
      consent.put("accessToken", "");
      consent.put("consentChannel", "WEB");
      consent.put("consentText", tier.get("name") + " " + product.get("title") + ": Rs. " + tier.get("total_price"));
      consent.put("cpTransactionID", "KG" + sub.get("id"));
      consent.put("redirectionURL", url);
      consent.put("status", 0);
      consent.put("transactionID", "");
      Map<String, Object> data = new LinkedHashMap<>();
      data.put("consent_ok", false);
      data.put("redirect_url", url);
      data.put("consent", consent);
      Map<String, Object> m = StubServer.code(1, "Please give your consent on the operator's page");
      m.put("meta", new ArrayList<>());
      m.put("data", data);
      return m;
    });

    // The operator's consent page, as far as this stand-in can offer it.
    s.route("GET", "/billing/consent/{id}", r -> {
      Map<String, Object> sub = Store.find("subscriptions", "id", r.p("id"));
      Map<String, Object> tier = sub == null ? null : Store.find("package_tiers", "id", sub.get("package_id"));
      Map<String, Object> product = sub == null ? null : Store.find("package_products", "id", sub.get("production_id"));
      String what = tier == null || product == null ? "" : "<p>" + product.get("title") + " — " + tier.get("name") + ", Rs. " + tier.get("total_price") + "</p>";
      return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Ncell</title></head><body>"
          + "<h3>Payment not available</h3>" + what
          + "<p>The operator's payment is not available in this build. The package stays unpaid.</p>"
          + "</body></html>";
    });

    // Stops a subscription of the user to a package product (path: the product id).
    s.route("POST", "package/{package_id}/unsubscribe", r -> {
      Map<String, Object> sub = activeSubscription(r.param("user_id"), r.p("package_id"));
      if (sub == null) return StubServer.code(0, "No active subscription to this package");
      sub.put("unsubscribed", true);
      return StubServer.code(1, "Unsubscribed");
    });
  }

  /** The user's paid, not unsubscribed subscription to the product, or null. */
  static Map<String, Object> activeSubscription(Object userId, Object productId) {
    for (Map<String, Object> sub : Store.where("subscriptions", "user_id", userId)) {
      if ("1".equals(Store.str(sub.get("is_paid"))) && !Boolean.TRUE.equals(sub.get("unsubscribed"))
          && Store.str(sub.get("production_id")).equals(Store.str(productId))) {
        return sub;
      }
    }
    return null;
  }

  private static boolean hasPaidPackage(Object userId) {
    for (Map<String, Object> sub : Store.where("subscriptions", "user_id", userId)) {
      if ("1".equals(Store.str(sub.get("is_paid"))) && !Boolean.TRUE.equals(sub.get("unsubscribed"))) return true;
    }
    return false;
  }

  private static Map<String, Object> login(Map<String, Object> u) {
    Map<String, Object> l = new LinkedHashMap<>();
    l.put("id", Store.str(u.get("id")));
    for (String k : new String[] {"user_type", "priorities", "name", "phone", "location", "is_number_verified", "verified_mobile_number", "image", "is_otp_send"}) {
      l.put(k, u.get(k) == null ? "" : Store.str(u.get(k)));
    }
    String number = Store.str(u.get("verified_mobile_number"));
    l.put("is_ncell_number", number.matches("98[012]\\d{7}") ? "1" : "0");
    l.put("is_dnd", "0");
    l.put("has_package_subscribed", hasPaidPackage(u.get("id")) ? "1" : "0");
    return l;
  }

  private static String date(int plusDays) {
    Calendar c = Calendar.getInstance();
    c.add(Calendar.DATE, plusDays);
    return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
  }

  private static String hostOf(StubServer.Req r) {
    return r.host == null ? "admin.farmhub.example" : r.host.replaceAll(":\\d+$", "");
  }
}
