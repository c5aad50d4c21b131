// Stand-in for the app's backend (test/start use only): the endpoints of one area, registered on StubServer.
// Market: commodity prices, the kinmel shop and its product messages, trader contacts.
package com.torlatia.krishiguru.stub;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class MarketApi {
  private MarketApi() {}

  static void register(StubServer s) {
    s.route("GET", "market/commodity", r -> {
      List<Object> out = new ArrayList<>();
      for (Map<String, Object> c : Store.table("commodities")) out.add(pick(c, "id", "commodity_name"));
      if (out.isEmpty()) return StubServer.code(0, "वस्तु भेटिएन");
      Map<String, Object> m = StubServer.code(1, "Commodity list");
      m.put("data", out);
      return m;
    });
    // Price history of one commodity, oldest first.
    s.route("GET", "market/commodity/{id}/prices", r -> {
      Map<String, Object> c = Store.find("commodities", "id", r.p("id"));
      if (c == null) return StubServer.code(0, "वस्तु भेटिएन");
      List<Object> out = new ArrayList<>();
      for (Map<String, Object> p : Store.where("commodity_prices", "commodity_id", c.get("id"))) {
        out.add(pick(p, "date", "wholesale_price", "retail_price"));
      }
      out.sort((a, b) -> Store.str(((Map<?, ?>) a).get("date")).compareTo(Store.str(((Map<?, ?>) b).get("date"))));
      Map<String, Object> m = StubServer.code(1, "Price history");
      m.put("unit", c.get("unit"));
      m.put("data", out);
      return m;
    });
    // Wholesale and retail prices of the latest day that has prices.
    s.route("GET", "market/daily_price", r -> {
      String day = "";
      for (Map<String, Object> p : Store.table("commodity_prices")) {
        if (Store.str(p.get("date")).compareTo(day) > 0) day = Store.str(p.get("date"));
      }
      List<Object> out = new ArrayList<>();
      for (Map<String, Object> p : Store.where("commodity_prices", "date", day)) {
        Map<String, Object> c = Store.find("commodities", "id", p.get("commodity_id"));
        if (c == null) continue;
        Map<String, Object> row = pick(c, "commodity_name", "unit");
        row.put("wholesale_price", p.get("wholesale_price"));
        row.put("retail_price", p.get("retail_price"));
        out.add(row);
      }
      Map<String, Object> m = StubServer.code(1, out.isEmpty() ? "No prices" : "Daily prices");
      m.put("date", day);
      m.put("data", out);
      return m;
    });

    s.route("GET", "kinmel/type", r -> data(new ArrayList<>(Store.table("kinmel_types"))));
    // The caller parses the raw text (ISO-8859-1 without a charset), so non-ASCII goes as \\u escapes.
    s.route("GET", "kinmel/products", r -> {
      List<Object> out = new ArrayList<>();
      for (Map<String, Object> p : Store.where("kinmel_products", "type_id", r.param("type_id"))) {
        Map<String, Object> row = pick(p, "id", "name", "unit", "video_url", "price", "discounted_price", "description", "view_count");
        row.put("images", images(p));
        out.add(row);
      }
      return ascii(StubServer.GSON.toJson(data(out)));
    });
    s.route("GET", "featured/{id}/view", r -> {
      if (r.param("apikey") == null) return StubServer.code(0, "Invalid API key");
      List<Object> out = new ArrayList<>();
      Map<String, Object> p = Store.find("kinmel_products", "id", r.p("id"));
      if (p != null) {
        p.put("view_count", Long.parseLong(Store.str(p.get("view_count"))) + 1);
        Map<String, Object> row = pick(p, "name", "description", "unit", "price", "discounted_price", "agency_name", "agency_phone", "video_url", "agency_address");
        row.put("images", images(p));
        out.add(row);
      }
      return data(out);
    });
    // Newest first; direction "0" marks the asking user's own messages.
    s.route("GET", "featured/{id}/comments", r -> {
      List<Object> out = new ArrayList<>();
      for (Map<String, Object> c : Store.where("product_comments", "product_id", r.p("id"))) {
        Map<String, Object> row = pick(c, "id", "comment", "commented_by", "created_at");
        row.put("id", Store.str(c.get("id")));
        row.put("direction", Store.str(c.get("user_id")).equals(Store.str(r.param("user_id"))) ? "0" : "1");
        out.add(0, row);
      }
      return data(out);
    });
    s.route("POST", "featured/{id}/comment", r -> {
      Map<String, Object> user = Store.find("users", "id", r.param("user_id"));
      String comment = r.param("comment") == null ? "" : r.param("comment").trim();
      String error = user == null ? "प्रयोगकर्ता भेटिएन"
          : Store.find("kinmel_products", "id", r.p("id")) == null ? "सामान भेटिएन"
          : comment.isEmpty() ? "सन्देश लेख्नुहोस्" : null;
      if (error == null) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("product_id", Long.parseLong(r.p("id")));
        row.put("user_id", user.get("id"));
        row.put("commented_by", user.get("name"));
        row.put("comment", comment);
        row.put("created_at", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        Store.insert("product_comments", row);
      }
      Map<String, Object> status = new LinkedHashMap<>();
      status.put("status", error == null ? "1" : "0");
      status.put("message", error == null ? "सन्देश पठाइयो" : error);
      List<Object> out = new ArrayList<>();
      out.add(status);
      return data(out);
    });

    s.route("GET", "provinces", r -> {
      List<Object> out = new ArrayList<>();
      for (Map<String, Object> p : Store.table("provinces")) out.add(pick(p, "id", "province"));
      return wrap("provinces", out, new ArrayList<>());
    });
    s.route("GET", "district_by_province", r -> {
      List<Object> out = new ArrayList<>();
      for (Map<String, Object> d : Store.where("districts", "province_id", r.param("province_id"))) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("district", d.get("name"));
        row.put("id", d.get("id"));
        out.add(row);
      }
      return wrap("districts", out, new ArrayList<>());
    });
    s.route("GET", "market/traders", r -> {
      List<Object> out = new ArrayList<>();
      for (Map<String, Object> t : Store.where("traders", "district_id", r.param("district_id"))) {
        Map<String, Object> d = Store.find("districts", "id", t.get("district_id"));
        if (d == null || !Store.str(d.get("province_id")).equals(Store.str(r.param("province_id")))) continue;
        out.add(pick(t, "address", "contact_person", "id", "organisation_name", "phone"));
      }
      Map<String, Object> meta = new LinkedHashMap<>();
      meta.put("logo", "");
      meta.put("message", out.isEmpty() ? "यो जिल्लामा व्यापारी भेटिएन" : "");
      return wrap("traders", out, meta);
    });
  }

  private static Map<String, Object> pick(Map<String, Object> row, String... keys) {
    Map<String, Object> m = new LinkedHashMap<>();
    for (String k : keys) m.put(k, row.get(k));
    return m;
  }

  private static Map<String, Object> data(Object rows) {
    Map<String, Object> m = new LinkedHashMap<>();
    m.put("data", rows);
    return m;
  }

  /** {code, data:{key:rows}, meta} as the Retrofit callers read it. */
  private static Map<String, Object> wrap(String key, List<Object> rows, Object meta) {
    Map<String, Object> m = StubServer.code(1, "Listed");
    Map<String, Object> d = new LinkedHashMap<>();
    d.put(key, rows);
    m.put("data", d);
    m.put("meta", meta);
    return m;
  }

  private static List<Object> images(Map<String, Object> p) {
    List<Object> images = new ArrayList<>();
    Map<String, Object> image = new LinkedHashMap<>();
    image.put("name", p.get("image"));
    images.add(image);
    return images;
  }

  private static String ascii(String json) {
    StringBuilder b = new StringBuilder();
    for (char c : json.toCharArray()) b.append(c < 128 ? String.valueOf(c) : String.format("\\u%04x", (int) c));
    return b.toString();
  }
}
