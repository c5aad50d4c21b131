// Stand-in for the app's backend (test/start use only): the backend's state, in memory. Tables of
// rows made of java.util types only, published as System property "stub.state", so test code in
// Robolectric's sandbox class loader can read and write the same map (synchronized on it).
// Seeded from stubs/server/data/<table>.json (a JSON array of objects per table).
package com.torlatia.krishiguru.stub;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import java.io.File;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Store {
  private Store() {}

  /** All tables: name -> rows. Created and seeded on first use. Synchronize on it when changing it. */
  @SuppressWarnings("unchecked")
  public static Map<String, List<Map<String, Object>>> tables() {
    synchronized (System.getProperties()) {
      Object t = System.getProperties().get("stub.state");
      if (t == null) {
        t = seed();
        System.getProperties().put("stub.state", t);
      }
      return (Map<String, List<Map<String, Object>>>) t;
    }
  }

  /** Back to the seeded state (same map object), so that each test starts from the data files. */
  public static void reset() {
    Map<String, List<Map<String, Object>>> t = tables();
    synchronized (t) {
      t.clear();
      t.putAll(seed());
    }
  }

  private static Map<String, List<Map<String, Object>>> seed() {
    Map<String, List<Map<String, Object>>> tables = new LinkedHashMap<>();
    File[] files = new File(System.getProperty("stub.data", "stubs/server/data")).listFiles((d, n) -> n.endsWith(".json"));
    if (files == null) throw new IllegalStateException("stub data dir not found: " + System.getProperty("stub.data", "stubs/server/data"));
    Arrays.sort(files);
    for (File f : files) {
      try (Reader in = Files.newBufferedReader(f.toPath(), StandardCharsets.UTF_8)) {
        Object rows = plain(new Gson().fromJson(in, JsonElement.class));
        List<Map<String, Object>> table = new ArrayList<>();
        if (rows instanceof List) {
          for (Object row : (List<?>) rows) table.add(castRow(row));
        }
        tables.put(f.getName().substring(0, f.getName().length() - 5), table);
      } catch (Exception e) {
        throw new IllegalStateException("bad stub data file " + f + ": " + e, e);
      }
    }
    return tables;
  }

  @SuppressWarnings("unchecked")
  private static Map<String, Object> castRow(Object row) {
    return (Map<String, Object>) row;
  }

  /** JSON -> LinkedHashMap / ArrayList / String / Boolean / Long (integral) / Double / null. */
  public static Object plain(JsonElement e) {
    if (e == null || e.isJsonNull()) return null;
    if (e.isJsonObject()) {
      Map<String, Object> m = new LinkedHashMap<>();
      for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) m.put(en.getKey(), plain(en.getValue()));
      return m;
    }
    if (e.isJsonArray()) {
      List<Object> l = new ArrayList<>();
      for (JsonElement x : e.getAsJsonArray()) l.add(plain(x));
      return l;
    }
    JsonPrimitive p = e.getAsJsonPrimitive();
    if (p.isBoolean()) return p.getAsBoolean();
    if (p.isNumber()) {
      String s = p.getAsString();
      if (s.matches("-?\\d+")) {
        try {
          return Long.parseLong(s);
        } catch (NumberFormatException tooBig) {
          return Double.parseDouble(s);
        }
      }
      return Double.parseDouble(s);
    }
    return p.getAsString();
  }

  /** The string form used for comparing: numbers with an integral value print without ".0". */
  public static String str(Object o) {
    if (o instanceof Double || o instanceof Float) {
      double d = ((Number) o).doubleValue();
      if (d == Math.rint(d) && !Double.isInfinite(d)) return String.valueOf((long) d);
    }
    return String.valueOf(o);
  }

  /** The rows of a table, created empty when absent. */
  public static List<Map<String, Object>> table(String name) {
    Map<String, List<Map<String, Object>>> t = tables();
    synchronized (t) {
      return t.computeIfAbsent(name, k -> new ArrayList<>());
    }
  }

  /** The first row whose key has the value (compared by string form), or null. */
  public static Map<String, Object> find(String table, String key, Object value) {
    List<Map<String, Object>> rows = where(table, key, value);
    return rows.isEmpty() ? null : rows.get(0);
  }

  /** The rows whose key has the value (compared by string form). */
  public static List<Map<String, Object>> where(String table, String key, Object value) {
    List<Map<String, Object>> out = new ArrayList<>();
    synchronized (tables()) {
      for (Map<String, Object> row : table(table)) {
        if (str(row.get(key)).equals(str(value))) out.add(row);
      }
    }
    return out;
  }

  /** The largest "id" in the table plus one (1 for an empty table). */
  public static long nextId(String table) {
    long max = 0;
    synchronized (tables()) {
      for (Map<String, Object> row : table(table)) {
        try {
          max = Math.max(max, (long) Double.parseDouble(str(row.get("id"))));
        } catch (NumberFormatException noId) {
          // row without a numeric id
        }
      }
    }
    return max + 1;
  }

  /** Adds a copy of the row (with a new Long "id" first when it has none) and returns the stored row. */
  public static Map<String, Object> insert(String table, Map<String, Object> row) {
    synchronized (tables()) {
      Map<String, Object> r = new LinkedHashMap<>();
      if (row.get("id") == null) r.put("id", nextId(table));
      for (Map.Entry<String, Object> e : row.entrySet()) {
        if (!("id".equals(e.getKey()) && e.getValue() == null)) r.put(e.getKey(), e.getValue());
      }
      table(table).add(r);
      return r;
    }
  }
}
