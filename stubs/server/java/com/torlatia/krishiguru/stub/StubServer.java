// Stand-in for the app's backend (test/start use only): a small HTTP(S) server on 127.0.0.1:80
// and :443 (or on System property "stub.ip") that answers the app's /api/v3/... calls from
// in-memory state (see Store). The test JVM maps every host the app names to that address
// (hosts file) and trusts this server's certificate.
package com.torlatia.krishiguru.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServer {
  /** Answers one request: a Map/List (sent as JSON), a String ("<..." as HTML, else as JSON text). */
  public interface Handler {
    Object handle(Req r) throws Exception;
  }

  static final String API = "/api/v3/";
  static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

  private static StubServer instance;
  private static byte[] png;

  private final List<Object[]> routes = new CopyOnWriteArrayList<>(); // {method, segments[], handler}

  private StubServer() {}

  /** Starts both servers once per JVM (also across class loaders), seeds the state, registers the areas. */
  public static synchronized void start() throws Exception {
    if (instance != null || System.getProperty("stub.started") != null) return;
    Store.tables();
    StubServer s = new StubServer();
    AccountApi.register(s);
    PackageApi.register(s);
    ChatApi.register(s);
    CalculatorApi.register(s);
    TradeApi.register(s);
    OrganisationApi.register(s);
    NewsApi.register(s);
    WeatherApi.register(s);
    MarketApi.register(s);

    HttpServer http = HttpServer.create(new InetSocketAddress(System.getProperty("stub.ip", "127.0.0.1"), 80), 0);
    KeyStore ks = KeyStore.getInstance("PKCS12");
    try (InputStream in = Files.newInputStream(Paths.get(System.getProperty("stub.keystore", "stubs/server/server.p12")))) {
      ks.load(in, "changeit".toCharArray());
    }
    KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
    kmf.init(ks, "changeit".toCharArray());
    SSLContext ctx = SSLContext.getInstance("TLS", "SunJSSE");
    ctx.init(kmf.getKeyManagers(), null, null);
    ctx.createSSLEngine(); // initialise SunJSSE now, before Robolectric puts Conscrypt first (REPORT P10)
    HttpsServer https = HttpsServer.create(new InetSocketAddress(System.getProperty("stub.ip", "127.0.0.1"), 443), 0);
    https.setHttpsConfigurator(new HttpsConfigurator(ctx));
    for (HttpServer srv : new HttpServer[] {http, https}) {
      srv.createContext("/", s::serve);
      srv.setExecutor(Executors.newFixedThreadPool(4, r -> {
        Thread t = new Thread(r, "stub-server");
        t.setDaemon(true);
        return t;
      }));
      srv.start();
    }
    instance = s;
    System.setProperty("stub.started", "true");
  }

  /**
   * Registers a handler. method: "GET", "POST" or "ANY". pattern: a path under /api/v3/ such as
   * "user/{id}/profile" ({name} segments are path params), or a full path starting with "/" for a
   * page outside the API (e.g. "/billing/consent/{id}"). Empty segments and trailing "/" or "?" are ignored.
   */
  public void route(String method, String pattern, Handler h) {
    String full = pattern.startsWith("/") ? pattern : API + pattern;
    routes.add(new Object[] {method, segments(full.replaceAll("\\?.*$", "")), h});
  }

  /** The reply {"code":{"status":status,"message":message}} most endpoints use. */
  public static Map<String, Object> code(int status, String message) {
    Map<String, Object> c = new LinkedHashMap<>();
    c.put("status", status);
    c.put("message", message);
    Map<String, Object> m = new LinkedHashMap<>();
    m.put("code", c);
    return m;
  }

  private static List<String> segments(String path) {
    List<String> out = new ArrayList<>();
    for (String s : path.split("/")) {
      if (!s.isEmpty()) out.add(s);
    }
    return out;
  }

  private void serve(HttpExchange ex) {
    try {
      String method = ex.getRequestMethod();
      String path = ex.getRequestURI().getRawPath();
      byte[] body = ex.getRequestBody().readAllBytes();
      if (Boolean.getBoolean("stub.log")) System.err.println("STUB " + method + " " + ex.getRequestURI());
      List<String> segs = new ArrayList<>();
      for (String s : segments(path)) segs.add(URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8));
      for (Object[] rt : routes) {
        String m = (String) rt[0];
        if (!m.equals("ANY") && !m.equalsIgnoreCase(method)) continue;
        Map<String, String> pp = match(castList(rt[1]), segs);
        if (pp == null) continue;
        Req r = new Req(ex, method, path, pp, body);
        Object result;
        synchronized (Store.tables()) {
          result = ((Handler) rt[2]).handle(r);
        }
        reply(ex, r.status, result);
        return;
      }
      if (path.startsWith(API) || path.equals("/api/v3")) {
        System.err.println("STUB 404 (no endpoint): " + method + " " + path);
        reply(ex, 404, code(0, "not found"));
      } else {
        send(ex, 200, "image/png", placeholderPng());
      }
    } catch (Throwable e) {
      System.err.println("STUB 500: " + ex.getRequestMethod() + " " + ex.getRequestURI());
      e.printStackTrace();
      try {
        reply(ex, 500, code(0, String.valueOf(e)));
      } catch (Exception ignored) {
        // connection already gone
      }
    } finally {
      ex.close();
    }
  }

  @SuppressWarnings("unchecked")
  private static List<String> castList(Object o) {
    return (List<String>) o;
  }

  private static Map<String, String> match(List<String> pattern, List<String> segs) {
    if (pattern.size() != segs.size()) return null;
    Map<String, String> pp = new LinkedHashMap<>();
    for (int i = 0; i < segs.size(); i++) {
      String p = pattern.get(i);
      if (p.startsWith("{") && p.endsWith("}")) pp.put(p.substring(1, p.length() - 1), segs.get(i));
      else if (!p.equals(segs.get(i))) return null;
    }
    return pp;
  }

  private static void reply(HttpExchange ex, int status, Object result) throws Exception {
    if (result instanceof String && ((String) result).startsWith("<")) {
      send(ex, status, "text/html; charset=utf-8", ((String) result).getBytes(StandardCharsets.UTF_8));
    } else {
      String text = result == null ? "" : result instanceof String ? (String) result : GSON.toJson(result);
      send(ex, status, "application/json", text.getBytes(StandardCharsets.UTF_8));
    }
  }

  private static void send(HttpExchange ex, int status, String type, byte[] body) throws Exception {
    ex.getResponseHeaders().set("Content-Type", type);
    // Live data, as an API sends it: clients (Volley) must not answer later requests from a cache.
    if (!type.startsWith("image/")) ex.getResponseHeaders().set("Cache-Control", "no-cache, no-store");
    boolean noBody = body.length == 0 || "HEAD".equals(ex.getRequestMethod());
    ex.sendResponseHeaders(status, noBody ? -1 : body.length);
    if (!noBody) {
      try (OutputStream os = ex.getResponseBody()) {
        os.write(body);
      }
    }
  }

  private static synchronized byte[] placeholderPng() throws Exception {
    if (png == null) {
      BufferedImage img = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
      for (int x = 0; x < 8; x++) for (int y = 0; y < 8; y++) img.setRGB(x, y, 0x2E7D32);
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      ImageIO.write(img, "png", out);
      png = out.toByteArray();
    }
    return png;
  }

  /** One request: path params, query + form + multipart text params, multipart files, JSON body. */
  public static final class Req {
    public final String method;
    public final String path;
    /** The raw query of the URL, or null. */
    public final String query;
    public final String host;
    public final byte[] body;
    /** HTTP status of the reply; a handler may change it (default 200). */
    public int status = 200;
    private final HttpExchange ex;
    private final Map<String, String> pathParams;
    private final Map<String, List<String>> params = new LinkedHashMap<>();
    private final Map<String, byte[]> files = new LinkedHashMap<>();
    private final Map<String, String> fileNames = new LinkedHashMap<>();

    Req(HttpExchange ex, String method, String path, Map<String, String> pathParams, byte[] body) {
      this.ex = ex;
      this.method = method;
      this.path = path;
      this.query = ex.getRequestURI().getRawQuery();
      this.host = ex.getRequestHeaders().getFirst("Host");
      this.pathParams = pathParams;
      this.body = body;
      parseUrlEncoded(ex.getRequestURI().getRawQuery());
      String type = header("Content-Type");
      String lower = type == null ? "" : type.toLowerCase();
      if (lower.startsWith("application/x-www-form-urlencoded")) {
        parseUrlEncoded(new String(body, StandardCharsets.UTF_8));
      } else if (lower.startsWith("multipart/")) {
        Matcher m = Pattern.compile("(?i)boundary=\"?([^\";]+)\"?").matcher(type);
        if (m.find()) parseMultipart(m.group(1).trim());
      }
    }

    /** A path param named in the pattern ({name}), or null. */
    public String p(String name) {
      return pathParams.get(name);
    }

    /** The first value of a query, urlencoded form or multipart text param, or null. */
    public String param(String name) {
      List<String> v = params.get(name);
      return v == null || v.isEmpty() ? null : v.get(0);
    }

    /** All values of a param (e.g. repeated "id[]" fields), maybe empty. */
    public List<String> params(String name) {
      List<String> v = params.get(name);
      return v == null ? new ArrayList<>() : v;
    }

    /** The path param or else the param as an int; 0 when absent or not a number. */
    public int intParam(String name) {
      String v = pathParams.containsKey(name) ? pathParams.get(name) : param(name);
      try {
        return v == null ? 0 : (int) Double.parseDouble(v.trim());
      } catch (NumberFormatException e) {
        return 0;
      }
    }

    /** The bytes of a multipart file part, or null. */
    public byte[] file(String name) {
      return files.get(name);
    }

    /** The file name a multipart file part was sent with, or null. */
    public String fileName(String name) {
      return fileNames.get(name);
    }

    public String header(String name) {
      return ex.getRequestHeaders().getFirst(name);
    }

    /** The body parsed as JSON into java.util types (see Store.plain), or null when empty or not JSON. */
    public Object json() {
      try {
        return Store.plain(GSON.fromJson(new String(body, StandardCharsets.UTF_8), com.google.gson.JsonElement.class));
      } catch (com.google.gson.JsonParseException notJson) {
        return null;
      }
    }

    private void add(String k, String v) {
      params.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
    }

    private void parseUrlEncoded(String s) {
      if (s == null) return;
      for (String pair : s.split("&")) {
        if (pair.isEmpty()) continue;
        int i = pair.indexOf('=');
        String k = i < 0 ? pair : pair.substring(0, i);
        String v = i < 0 ? "" : pair.substring(i + 1);
        add(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
      }
    }

    private void parseMultipart(String boundary) {
      byte[] delim = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
      byte[] b = new byte[body.length + 2];
      b[0] = '\r';
      b[1] = '\n';
      System.arraycopy(body, 0, b, 2, body.length);
      byte[] crlf = {'\r', '\n'};
      byte[] blank = {'\r', '\n', '\r', '\n'};
      int pos = indexOf(b, delim, 0);
      while (pos >= 0) {
        int start = pos + delim.length;
        if (start + 1 < b.length && b[start] == '-' && b[start + 1] == '-') break; // closing delimiter
        int lineEnd = indexOf(b, crlf, start);
        if (lineEnd < 0) break;
        int next = indexOf(b, delim, lineEnd);
        if (next < 0) break;
        int hdrEnd = indexOf(b, blank, lineEnd);
        if (hdrEnd >= 0 && hdrEnd < next) {
          String headers = hdrEnd > lineEnd ? new String(b, lineEnd + 2, hdrEnd - lineEnd - 2, StandardCharsets.UTF_8) : "";
          byte[] content = Arrays.copyOfRange(b, hdrEnd + 4, next);
          String name = attr(headers, "name");
          String fileName = attr(headers, "filename");
          if (name != null && fileName != null) {
            files.put(name, content);
            fileNames.put(name, fileName);
          } else if (name != null) {
            add(name, new String(content, StandardCharsets.UTF_8));
          }
        }
        pos = next;
      }
    }

    private static String attr(String headers, String key) {
      Matcher m = Pattern.compile("(?i)(?:^|[;\\s])" + key + "=(?:\"([^\"]*)\"|([^;\\s]*))").matcher(headers);
      return m.find() ? (m.group(1) != null ? m.group(1) : m.group(2)) : null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
      outer:
      for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
        for (int j = 0; j < needle.length; j++) {
          if (hay[i + j] != needle[j]) continue outer;
        }
        return i;
      }
      return -1;
    }
  }
}
