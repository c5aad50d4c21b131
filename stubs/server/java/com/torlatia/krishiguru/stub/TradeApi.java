// Stand-in for the app's backend (test/start use only): the endpoints of one area, registered on StubServer.
// Buying and selling (trader/type and market/list are in AccountApi): zones, districts, becoming a trader (kept on the "users"
// row: user_type, trader_type_id, district_id / market_id / country_id), the crop catalogue, a
// trader's crop prices (table trader_prices), which are also the buy/sell posts that
// market/{uid}/buyers lists, and the comments on them (buyer_comments).
package com.torlatia.krishiguru.stub;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class TradeApi {
  private TradeApi() {}

  private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("u-M-d");
  private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

  static void register(StubServer s) {
    s.route("GET", "zone/list", r -> data(pick(Store.table("zones"), "id", "name")));
    s.route("GET", "district/list/{zone}", r -> data(pick(Store.where("districts", "zone_id", r.p("zone")), "id", "name")));

    s.route("POST", "user/{uid}/be_trader", r -> {
      Map<String, Object> user = Store.find("users", "id", r.p("uid"));
      if (user == null) return StubServer.code(0, "प्रयोगकर्ता भेटिएन");
      if ("trader".equalsIgnoreCase(Store.str(user.get("user_type")))) return StubServer.code(0, "तपाईं पहिले नै व्यापारी हुनुहुन्छ");
      return saveTrader(r, user, "तपाईं अब व्यापारी हुनुभयो");
    });
    s.route("POST", "be_trader/{uid}/edit", r -> {
      Map<String, Object> user = Store.find("users", "id", r.p("uid"));
      if (user == null || !"trader".equalsIgnoreCase(Store.str(user.get("user_type")))) {
        return StubServer.code(0, "तपाईं व्यापारी हुनुहुन्न");
      }
      return saveTrader(r, user, "व्यापारी विवरण परिवर्तन भयो");
    });

    s.route("GET", "crop/list", r -> {
      List<Map<String, Object>> crops = Store.table("crops");
      int start = Math.max(0, r.intParam("start"));
      int length = r.param("length") == null ? 10 : Math.max(0, r.intParam("length"));
      Map<String, Object> meta = new LinkedHashMap<>();
      meta.put("total_count", crops.size());
      Map<String, Object> m = data(pick(crops.subList(Math.min(start, crops.size()), Math.min(start + length, crops.size())), "id", "nepali_name"));
      m.put("meta", meta);
      return m;
    });

    s.route("GET", "trader/{uid}/price_list", r -> {
      List<Object> rows = new ArrayList<>();
      for (Map<String, Object> p : Store.where("trader_prices", "user_id", r.p("uid"))) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("id", p.get("id"));
        row.put("crop_id", p.get("crop_id"));
        row.put("crop_name", cropName(p));
        row.put("price", p.get("price"));
        row.put("valid_from", p.get("valid_from"));
        row.put("valid_to", p.get("valid_to"));
        row.put("unit", p.get("unit"));
        rows.add(row);
      }
      return data(rows);
    });
    s.route("GET", "trader/{uid}/add_price", r -> savePrices(r, false));
    s.route("GET", "trader/{uid}/update_price", r -> savePrices(r, true));

    s.route("GET", "market/{uid}/buyers", r -> {
      String uid = r.p("uid");
      String district = r.param("district_id") == null ? "" : r.param("district_id");
      String crop = r.param("category_id") == null ? "" : r.param("category_id");
      List<Object> rows = new ArrayList<>();
      for (Map<String, Object> p : Store.table("trader_prices")) {
        Map<String, Object> trader = Store.find("users", "id", p.get("user_id"));
        LocalDate validTo = day(Store.str(p.get("valid_to")));
        if (trader == null || validTo == null || validTo.isBefore(LocalDate.now())) continue;
        if (!crop.isEmpty() && !crop.equals(Store.str(p.get("crop_id")))) continue;
        if (!district.isEmpty() && !district.equals(traderDistrict(trader))) continue;
        Map<String, Object> c = Store.find("crops", "id", p.get("crop_id"));
        Map<String, Object> unit = Store.find("units", "id", p.get("unit"));
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("is_am_i", String.valueOf(Store.str(p.get("user_id")).equals(uid)));
        row.put("name", str(trader.get("name")));
        row.put("id", p.get("id"));
        row.put("product_name", cropName(p));
        row.put("phone", str(trader.get("phone")));
        row.put("address", str(trader.get("location")));
        row.put("product_price_min", p.get("price"));
        row.put("product_price_max", p.get("price"));
        row.put("product_image", c == null ? "" : str(c.get("image")));
        row.put("image", str(trader.get("image")));
        row.put("product_quantity", "");
        row.put("product_unit", unit == null ? "" : str(unit.get("name")));
        row.put("valid_to", p.get("valid_to"));
        row.put("product_quality", "");
        row.put("comment_count", String.valueOf(Store.where("buyer_comments", "buyer_id", p.get("id")).size()));
        row.put("created_at", p.get("created_at"));
        rows.add(row);
      }
      return data(rows);
    });

    s.route("GET", "buyer/{id}/comments", r ->
        data(pick(Store.where("buyer_comments", "buyer_id", r.p("id")), "id", "comment", "commented_by", "created_at")));
    s.route("POST", "buyer/{id}/comment", r -> {
      Map<String, Object> user = Store.find("users", "id", r.param("user_id"));
      String text = r.param("comment") == null ? "" : r.param("comment").trim();
      if (Store.find("trader_prices", "id", r.p("id")) == null) return StubServer.code(0, "मूल्य भेटिएन");
      if (user == null) return StubServer.code(0, "प्रयोगकर्ता भेटिएन");
      if (text.isEmpty()) return StubServer.code(0, "सन्देश लेख्नुहोस्");
      Map<String, Object> row = new LinkedHashMap<>();
      row.put("buyer_id", Long.parseLong(r.p("id")));
      row.put("user_id", user.get("id"));
      row.put("comment", text);
      row.put("commented_by", str(user.get("name")));
      row.put("created_at", LocalDateTime.now().format(TIME));
      Store.insert("buyer_comments", row);
      return StubServer.code(1, "सन्देश पठाइयो");
    });
  }

  /** Checks the chosen type and its place, then keeps them on the user's row. */
  private static Object saveTrader(StubServer.Req r, Map<String, Object> user, String done) {
    List<Map<String, Object>> types = Store.table("trader_types");
    Map<String, Object> type = Store.find("trader_types", "id", r.param("type_id"));
    if (type == null) return StubServer.code(0, "ब्यापारीको किसिम भेटिएन");
    int kind = types.indexOf(type) + 1; // district-, market-, foreign-trader, in the order of trader/type
    String district = null;
    String market = null;
    String country = null;
    if (kind == 1) {
      if (Store.find("districts", "id", r.param("district_id")) == null) return StubServer.code(0, "जिल्ला भेटिएन");
      district = r.param("district_id");
    } else if (kind == 2) {
      if (Store.find("markets", "id", r.param("market_id")) == null) return StubServer.code(0, "बजार भेटिएन");
      market = r.param("market_id");
    } else {
      if (!"105".equals(r.param("country_id")) && !"48".equals(r.param("country_id"))) return StubServer.code(0, "देश भेटिएन");
      country = r.param("country_id");
    }
    user.put("user_type", "trader");
    user.put("trader_type_id", type.get("id"));
    user.put("district_id", district);
    user.put("market_id", market);
    user.put("country_id", country);
    return StubServer.code(1, done);
  }

  /** add_price / update_price: valid_to plus one crop_id, price and unit per crop. */
  private static Object savePrices(StubServer.Req r, boolean replace) {
    Map<String, Object> user = Store.find("users", "id", r.p("uid"));
    if (user == null || !"trader".equalsIgnoreCase(Store.str(user.get("user_type")))) return status("0", "तपाईं व्यापारी हुनुहुन्न");
    LocalDate validTo = day(r.param("valid_to"));
    if (validTo == null) return status("0", "म्याद सकिने मिति मिलेन");
    if (validTo.isBefore(LocalDate.now())) return status("0", "म्याद सकिने मिति आजभन्दा पहिले भयो");
    List<String> crops = r.params("crop_id");
    List<String> prices = r.params("price");
    List<String> units = r.params("unit");
    if (crops.isEmpty() || crops.size() != prices.size()) return status("0", "कृपया बाली छान्नुहोस्");
    for (int i = 0; i < crops.size(); i++) {
      if (Store.find("crops", "id", crops.get(i)) == null) return status("0", "बाली भेटिएन");
      try {
        if (Double.parseDouble(prices.get(i)) <= 0) return status("0", "मूल्य मिलेन");
      } catch (NumberFormatException e) {
        return status("0", "मूल्य मिलेन");
      }
    }
    List<Map<String, Object>> table = Store.table("trader_prices");
    if (replace) table.removeIf(p -> Store.str(p.get("user_id")).equals(r.p("uid")) && !crops.contains(Store.str(p.get("crop_id"))));
    for (int i = 0; i < crops.size(); i++) {
      Map<String, Object> row = null;
      for (Map<String, Object> p : Store.where("trader_prices", "user_id", r.p("uid"))) {
        if (Store.str(p.get("crop_id")).equals(crops.get(i))) row = p;
      }
      if (row == null) {
        row = new LinkedHashMap<>();
        row.put("user_id", user.get("id"));
        row.put("crop_id", Long.parseLong(crops.get(i)));
        row = Store.insert("trader_prices", row);
      }
      row.put("price", prices.get(i));
      row.put("unit", i < units.size() ? units.get(i) : "2");
      row.put("valid_from", LocalDate.now().toString());
      row.put("valid_to", validTo.toString());
      row.put("created_at", LocalDateTime.now().format(TIME));
    }
    return status("1", replace ? "मूल्य अपडेट भयो" : "बालीको मूल्य थपियो");
  }

  private static Map<String, Object> status(String status, String message) {
    Map<String, Object> s = new LinkedHashMap<>();
    s.put("status", status);
    s.put("message", message);
    Map<String, Object> meta = new LinkedHashMap<>();
    meta.put("message", message);
    Map<String, Object> m = data(List.of(s));
    m.put("meta", meta);
    return m;
  }

  /** A trader's district: their own, or else their market's. */
  private static String traderDistrict(Map<String, Object> trader) {
    if (trader.get("district_id") != null) return Store.str(trader.get("district_id"));
    Map<String, Object> market = trader.get("market_id") == null ? null : Store.find("markets", "id", trader.get("market_id"));
    return market == null ? "" : Store.str(market.get("district_id"));
  }

  private static String cropName(Map<String, Object> price) {
    Map<String, Object> c = Store.find("crops", "id", price.get("crop_id"));
    return c == null ? "" : str(c.get("nepali_name"));
  }

  private static LocalDate day(String s) {
    try {
      return s == null ? null : LocalDate.parse(s.trim(), DAY);
    } catch (DateTimeParseException e) {
      return null;
    }
  }

  private static String str(Object o) {
    return o == null ? "" : Store.str(o);
  }

  private static Map<String, Object> data(List<?> rows) {
    Map<String, Object> m = new LinkedHashMap<>();
    m.put("data", rows);
    return m;
  }

  private static List<Map<String, Object>> pick(List<Map<String, Object>> rows, String... keys) {
    List<Map<String, Object>> out = new ArrayList<>();
    for (Map<String, Object> row : rows) {
      Map<String, Object> m = new LinkedHashMap<>();
      for (String k : keys) m.put(k, row.get(k));
      out.add(m);
    }
    return out;
  }
}
