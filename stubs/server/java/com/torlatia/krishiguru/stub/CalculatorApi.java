// Stand-in for the app's backend (test/start use only): the endpoints of one area, registered on StubServer.
// Calculators: the crop calendar, the plant-count crop list (both answer status 0 on success, as the
// app expects) and the IPM tool (crops, symptoms, diagnosis from the chosen symptoms, severities,
// advice, cost items).
package com.torlatia.krishiguru.stub;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class CalculatorApi {
  private CalculatorApi() {}

  static void register(StubServer s) {
    s.route("GET", "crop/calendar", r -> {
      List<Object> months = new ArrayList<>();
      for (Map<String, Object> m : Store.table("crop_calendar")) {
        Map<String, Object> row = new LinkedHashMap<>(m);
        row.remove("id");
        months.add(row);
      }
      return reply(0, "Crop calendar", map("crop_calendar", months));
    });
    s.route("GET", "crop/calculator", r -> {
      Map<String, Object> entry = new LinkedHashMap<>();
      entry.put("tarkari", new ArrayList<>());
      entry.put("falfull", new ArrayList<>());
      for (Map<String, Object> c : Store.table("crop_calculator")) {
        Map<String, Object> crop = new LinkedHashMap<>();
        crop.put("name", c.get("name"));
        crop.put("jat", c.get("jat"));
        list(entry.get(Store.str(c.get("type")))).add(crop);
      }
      List<Object> all = new ArrayList<>();
      all.add(entry);
      return reply(0, "Crop calculator", map("crop_calculator", all));
    });
    s.route("GET", "ipm/uglena", r -> reply(1, "Crop list", map("croplist", Store.table("ipm_crops"))));
    s.route("POST", "ipm/tool", r -> {
      // "id" is the crop (its uglena record) in every step.
      Map<String, Object> crop = Store.find("ipm_crops", "id", r.param("id"));
      if (crop == null) return StubServer.code(0, "बाली भेटिएन");
      switch (r.intParam("type")) {
        case 1: {
          Map<String, Object> d = map("symptoms", strip(Store.where("ipm_symptoms", "crop_id", crop.get("id")), "crop_id"));
          d.put("uglena_id", crop.get("id"));
          return reply(1, "Symptoms", d);
        }
        case 2:
          return diagnose(crop, r.param("symptom_ids"));
        case 3:
          return reply(1, "Severities", map("severities", Store.table("ipm_severities")));
        case 4: {
          Map<String, Object> sol = null;
          for (Map<String, Object> x : Store.where("ipm_solutions", "pest_disease_id", r.param("pest_disease_id"))) {
            if (Store.str(x.get("severity_id")).equals(r.param("severity_id"))) sol = x;
          }
          if (sol == null) return StubServer.code(0, "सुझाव भेटिएन");
          Map<String, Object> measure = new LinkedHashMap<>();
          measure.put("control_measure", sol.get("control_measure"));
          measure.put("control_measure_id", sol.get("control_measure_id"));
          Map<String, Object> solution = new LinkedHashMap<>();
          for (String k : new String[] {"solution_id", "solution_description", "more_recomendation", "severity"}) {
            solution.put(k, sol.get(k.equals("solution_id") ? "id" : k));
          }
          Map<String, Object> both = map("control_measure", List.of(measure));
          both.put("solutions", List.of(solution));
          return reply(1, "Solutions", map("solutions", both));
        }
        case 5: {
          boolean tunnel = r.intParam("open_or_tunnel") == 2;
          List<Object> items = new ArrayList<>();
          for (Map<String, Object> it : Store.where("ipm_items", "pest_disease_id", r.param("pest_disease_id"))) {
            if (!list(it.get("severities")).contains(r.param("severity_level"))) continue;
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", it.get("id"));
            item.put("name", it.get("name"));
            item.put("qty", Store.str(it.get(tunnel ? "qty_tunnel" : "qty_open")));
            item.put("rate", Store.str(it.get("rate")));
            item.put("more_info", it.get("more_info"));
            items.add(item);
          }
          return reply(1, "Items", map("items", items));
        }
        default:
          return StubServer.code(0, "Unknown type");
      }
    });
  }

  /** The crop's pest or disease sharing the most symptoms with the chosen ids ("4,7," allowed). */
  private static Object diagnose(Map<String, Object> crop, String symptomIds) {
    List<String> chosen = new ArrayList<>();
    for (String id : String.valueOf(symptomIds).split(",")) {
      if (!id.trim().isEmpty()) chosen.add(id.trim());
    }
    Map<String, Object> best = null;
    int bestCount = 0;
    for (Map<String, Object> p : Store.where("ipm_pests", "crop_id", crop.get("id"))) {
      int n = 0;
      for (Object id : list(p.get("symptom_ids"))) {
        if (chosen.contains(Store.str(id))) n++;
      }
      if (n > bestCount) {
        best = p;
        bestCount = n;
      }
    }
    if (best == null) return StubServer.code(0, "छानिएका लक्षणसँग मिल्ने रोग/कीरा भेटिएन");
    Map<String, Object> pest = new LinkedHashMap<>();
    pest.put("pest_disease", best.get("pest_disease"));
    pest.put("pest_disease_id", best.get("id"));
    Map<String, Object> d = map("pest_disease", pest);
    d.put("uglena_id", crop.get("id"));
    return reply(1, "Pest identified", d);
  }

  private static List<Object> strip(List<Map<String, Object>> rows, String key) {
    List<Object> out = new ArrayList<>();
    for (Map<String, Object> row : rows) {
      Map<String, Object> copy = new LinkedHashMap<>(row);
      copy.remove(key);
      out.add(copy);
    }
    return out;
  }

  @SuppressWarnings("unchecked")
  private static List<Object> list(Object o) {
    return o instanceof List ? (List<Object>) o : new ArrayList<>();
  }

  private static Map<String, Object> map(String key, Object value) {
    Map<String, Object> m = new LinkedHashMap<>();
    m.put(key, value);
    return m;
  }

  private static Map<String, Object> reply(int status, String message, Object data) {
    Map<String, Object> m = StubServer.code(status, message);
    m.put("data", data);
    m.put("meta", new ArrayList<>());
    return m;
  }
}
