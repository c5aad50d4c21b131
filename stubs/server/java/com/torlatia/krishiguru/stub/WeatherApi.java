// Stand-in for the app's backend (test/start use only): the endpoints of one area, registered on StubServer.
// Weather: a plain stand-in for a weather service, 3-hourly slots computed from lat, lng (nearest
// seeded place and its elevation) and the date. Production technology: categories, items, list.
package com.torlatia.krishiguru.stub;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class WeatherApi {
  private WeatherApi() {}

  static final ZoneId NEPAL = ZoneId.of("Asia/Kathmandu");
  static final String IMAGES = "http://api.farmdata.example/assets/images/";

  static void register(StubServer s) {
    s.route("GET", "weather/{user_id}/forecast", r -> {
      double lat, lng;
      try {
        lat = Double.parseDouble(r.param("lat").trim());
        lng = Double.parseDouble(r.param("lng").trim());
      } catch (RuntimeException bad) {
        Map<String, Object> res = StubServer.code(0, "Location not known: lat and lng are required");
        res.put("meta", new ArrayList<>());
        res.put("data", null);
        return res;
      }
      Map<String, Object> place = nearest(lat, lng);
      double elevation = ((Number) place.get("elevation")).doubleValue();
      ZonedDateTime now = ZonedDateTime.now(NEPAL);
      Map<String, Object> forecasts = new LinkedHashMap<>();
      String[] days = {"today", "tomorrow", "day_after_tomorrow"};
      for (int d = 0; d < 3; d++) {
        LocalDate date = now.toLocalDate().plusDays(d);
        List<Object> slots = new ArrayList<>();
        for (int hour = 0; hour < 24; hour += 3) {
          if (d == 0 && hour + 3 <= now.getHour()) continue; // today: from the current slot on
          slots.add(slot(lat, lng, elevation, date, hour));
        }
        forecasts.put(days[d], slots);
      }
      Map<String, Object> data = new LinkedHashMap<>();
      data.put("location", place.get("name"));
      data.put("forecasts", forecasts);
      Map<String, Object> res = StubServer.code(1, "Success");
      res.put("meta", new ArrayList<>());
      res.put("data", data);
      return res;
    });

    // ---- production technology (byawasaikUtpadanPrabidhi) ----
    s.route("GET", "production/type", r -> {
      List<Object> out = new ArrayList<>();
      for (Map<String, Object> t : Store.table("production_types")) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", t.get("id"));
        m.put("name", t.get("name"));
        out.add(m);
      }
      return data(out);
    });
    // The caller parses the raw text (ISO-8859-1 without a charset), so non-ASCII goes as \\u escapes.
    s.route("GET", "production/list1", r -> {
      List<Object> out = new ArrayList<>();
      for (Map<String, Object> p : Store.where("production_items", "type_id", r.param("production_id"))) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", p.get("id"));
        m.put("production_name", p.get("production_name"));
        m.put("images", images(p));
        m.put("comment_count", p.get("comment_count"));
        m.put("like_count", p.get("like_count"));
        m.put("share_count", p.get("share_count"));
        m.put("is_liked", ((List<?>) p.get("likes")).contains(r.param("user_id")) ? "1" : "0");
        m.put("logo", p.get("logo"));
        m.put("is_usaid_data", p.get("is_usaid_data"));
        m.put("message", p.get("message"));
        m.put("subtitles", p.get("subtitles"));
        out.add(m);
      }
      return ascii(StubServer.GSON.toJson(data(out)));
    });
    s.route("GET", "production/list", r -> {
      List<Object> out = new ArrayList<>();
      for (Map<String, Object> p : Store.table("production_items")) {
        Map<String, Object> type = Store.find("production_types", "id", p.get("type_id"));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("production_type", type == null ? "" : type.get("name"));
        m.put("production_name", p.get("production_name"));
        m.put("description", p.get("description"));
        m.put("created_at", p.get("created_at"));
        m.put("subtitles", p.get("subtitles"));
        m.put("images", images(p));
        out.add(m);
      }
      return data(out);
    });
  }

  private static Map<String, Object> nearest(double lat, double lng) {
    Map<String, Object> best = null;
    double bestD = Double.MAX_VALUE;
    for (Map<String, Object> p : Store.table("weather_places")) {
      double dLat = ((Number) p.get("lat")).doubleValue() - lat;
      double dLng = (((Number) p.get("lng")).doubleValue() - lng) * Math.cos(Math.toRadians(lat));
      double d = dLat * dLat + dLng * dLng;
      if (d < bestD) {
        bestD = d;
        best = p;
      }
    }
    return best;
  }

  /** A repeatable number in [0,1) for the place, the date, the hour and one quantity. */
  private static double noise(double lat, double lng, LocalDate date, int hour, int salt) {
    double x = Math.sin(lat * 12.9898 + lng * 78.233 + date.toEpochDay() * 37.719 + hour * 4.581 + salt * 93.989) * 43758.5453;
    return x - Math.floor(x);
  }

  private static Map<String, Object> slot(double lat, double lng, double elevation, LocalDate date, int hour) {
    int doy = date.getDayOfYear();
    double season = Math.sin(2 * Math.PI * (doy - 105) / 365.0); // warmest in July, coldest in January
    double monsoon = Math.max(0, Math.sin(2 * Math.PI * (doy - 130) / 365.0)); // June to September
    double diurnal = Math.sin(2 * Math.PI * (hour - 9) / 24.0); // warmest at 15:00
    double temp = 24 + 7 * season - 6.5 * (elevation - 100) / 1000 - (lat - 27) + 5 * diurnal + 2 * (noise(lat, lng, date, hour, 1) - 0.5);
    double wet = noise(lat, lng, date, hour, 2);
    double rain = wet < 0.15 + 0.5 * monsoon ? Math.round(wet * 100 * (0.3 + monsoon)) / 10.0 : 0;
    int humidity = (int) Math.max(20, Math.min(100, Math.round(55 + 30 * monsoon + (rain > 0 ? 10 : 0) - 12 * diurnal)));
    boolean day = hour >= 6 && hour < 18;
    String main, description, icon;
    if (rain > 0) {
      main = "Rain";
      description = rain < 2.5 ? "light rain" : "moderate rain";
      icon = "10";
    } else if (noise(lat, lng, date, hour, 3) < 0.4 + 0.4 * monsoon) {
      main = "Clouds";
      description = "scattered clouds";
      icon = "03";
    } else {
      main = "Clear";
      description = "clear sky";
      icon = "01";
    }
    Map<String, Object> w = new LinkedHashMap<>();
    w.put("wind_speed", Math.round(10 * (1 + 4 * noise(lat, lng, date, hour, 4))) / 10.0);
    w.put("temperature", Math.round(temp * 10) / 10.0);
    w.put("icon", IMAGES + "weather/" + icon + (day ? "d" : "n") + ".png");
    w.put("wind_deg", (double) Math.round(360 * noise(lat, lng, date, hour, 5)));
    w.put("humidity", humidity);
    w.put("weather_main", main);
    w.put("rain", rain);
    w.put("date_time", String.format("%s %02d:00:00", date, hour));
    w.put("pressure", (double) Math.round(1013 * Math.exp(-elevation / 8400)));
    w.put("weather_description", description);
    return w;
  }

  private static List<Object> images(Map<String, Object> p) {
    List<Object> images = new ArrayList<>();
    Map<String, Object> image = new LinkedHashMap<>();
    image.put("name", p.get("image"));
    images.add(image);
    return images;
  }

  private static Map<String, Object> data(List<Object> rows) {
    Map<String, Object> m = new LinkedHashMap<>();
    m.put("data", rows);
    return m;
  }

  private static String ascii(String json) {
    StringBuilder b = new StringBuilder();
    for (char c : json.toCharArray()) b.append(c < 128 ? String.valueOf(c) : String.format("\\u%04x", (int) c));
    return b.toString();
  }
}
