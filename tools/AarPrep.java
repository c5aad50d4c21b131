import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Build step run by exec-maven-plugin with the JDK's single-file source launcher
 * ({@code java tools/AarPrep.java key=value ...}); needs nothing but the JDK and aapt.
 *
 * <ol>
 *   <li>unzips every {@code *.aar} of {@code aars=} (put there by dependency:copy-dependencies)
 *       into {@code out=/<name>/};</li>
 *   <li>copies the contents of each AAR's classes.jar and libs/*.jar into {@code classes=}
 *       (target/classes or target/test-classes, which are always on the class path);</li>
 *   <li>unless {@code manifest=} is absent: cleans each AAR's res for aapt1, runs aapt (v1) over
 *       the app's res and every AAR's res, writing the app's R.java to {@code rdir=} and the
 *       compiled resources to {@code apk=}; then writes a small R for every library package
 *       whose inner classes extend the app's (see below);</li>
 *   <li>if {@code testconfig=} is given: writes com/android/tools/test_config.properties, the
 *       file through which Robolectric finds the app's manifest, resources APK and package.</li>
 * </ol>
 */
public class AarPrep {
  public static void main(String[] args) throws Exception {
    Map<String, String> o = new LinkedHashMap<>();
    for (String a : args) {
      int i = a.indexOf('=');
      o.put(a.substring(0, i), a.substring(i + 1));
    }
    Path aars = Path.of(o.get("aars"));
    Path out = Path.of(o.get("out"));
    Path classes = Path.of(o.get("classes"));
    Files.createDirectories(out);
    Files.createDirectories(classes);

    List<Path> libDirs = new ArrayList<>();
    if (Files.isDirectory(aars)) {
      try (Stream<Path> s = Files.list(aars)) {
        for (Path aar : (Iterable<Path>) s.filter(p -> p.toString().endsWith(".aar")).sorted()::iterator) {
          String name = aar.getFileName().toString().replaceFirst("\\.aar$", "");
          Path dir = out.resolve(name);
          Path stamp = dir.resolve(".unpacked");
          if (!Files.exists(stamp)
              || Files.getLastModifiedTime(stamp).compareTo(Files.getLastModifiedTime(aar)) < 0) {
            unzip(aar, dir, null);
            sanitizeResources(dir.resolve("res"));
            Files.writeString(stamp, aar.toString());
          }
          libDirs.add(dir);
        }
      }
    }
    // classes.jar and libs/*.jar of each AAR -> class path directory
    int jars = 0;
    for (Path dir : libDirs) {
      List<Path> inner = new ArrayList<>();
      if (Files.exists(dir.resolve("classes.jar"))) inner.add(dir.resolve("classes.jar"));
      if (Files.isDirectory(dir.resolve("libs"))) {
        try (Stream<Path> s = Files.list(dir.resolve("libs"))) {
          s.filter(p -> p.toString().endsWith(".jar")).sorted().forEach(inner::add);
        }
      }
      for (Path jar : inner) {
        unzip(jar, classes, AarPrep::keepClassEntry);
        jars++;
      }
    }
    System.out.println("[AarPrep] " + libDirs.size() + " AARs, " + jars + " jars unpacked into " + classes);

    if (!o.containsKey("manifest")) return;

    // aapt: app res first (it wins), then every library's res as overlays
    List<String> cmd = new ArrayList<>(List.of(o.getOrDefault("aapt", "aapt"), "package", "-f", "-m",
        "--auto-add-overlay", "--no-version-vectors",
        "-M", o.get("manifest"), "-I", o.get("framework"), "-J", o.get("rdir"), "-F", o.get("apk")));
    String appPackage = packageOf(Path.of(o.get("manifest")));
    if (o.containsKey("res") && Files.isDirectory(Path.of(o.get("res")))) {
      cmd.add("-S");
      cmd.add(o.get("res"));
    }
    if (o.containsKey("assets") && Files.isDirectory(Path.of(o.get("assets")))) {
      cmd.add("-A");
      cmd.add(o.get("assets"));
    }
    Set<String> pkgs = new LinkedHashSet<>();
    for (Path dir : libDirs) {
      Path res = dir.resolve("res");
      if (Files.isDirectory(res) && !isEmpty(res)) {
        cmd.add("-S");
        cmd.add(res.toString());
      }
      Path man = dir.resolve("AndroidManifest.xml");
      if (Files.exists(man)) {
        String p = packageOf(man);
        if (p != null && !p.isEmpty() && !p.equals(appPackage)) pkgs.add(p);
      }
    }
    Path rdir = Path.of(o.get("rdir"));
    Files.createDirectories(rdir);
    Files.createDirectories(Path.of(o.get("apk")).getParent());
    if (o.containsKey("verbose")) System.out.println("[AarPrep] " + String.join(" ", cmd));
    Process p = new ProcessBuilder(cmd).inheritIO().start();
    int rc = p.waitFor();
    if (rc != 0) throw new IllegalStateException("aapt failed with exit code " + rc + ": " + String.join(" ", cmd));

    // Library R classes. aapt --extra-packages would write a full copy of the app's R.java
    // (2 MB each here) for every library package. Instead the app's R inner classes are made
    // non-final and each library gets a tiny R whose inner classes extend them: a library's
    // getstatic androidx/appcompat/R$attr.x resolves to the inherited field of the app's R.
    Path appR = rdir.resolve(appPackage.replace('.', '/')).resolve("R.java");
    String r = Files.readString(appR);
    r = r.replace("public static final class ", "public static class ");
    Files.writeString(appR, r);
    List<String> kinds = new ArrayList<>();
    java.util.regex.Matcher m = java.util.regex.Pattern.compile("public static class (\\w+) \\{").matcher(r);
    while (m.find()) kinds.add(m.group(1));
    // Packages whose R the app's own code names without their library being on the build.
    if (o.containsKey("extraRPackages")) pkgs.addAll(List.of(o.get("extraRPackages").split(",")));
    for (String pkg : pkgs) {
      StringBuilder sb = new StringBuilder("/* generated by tools/AarPrep.java */\npackage ").append(pkg)
          .append(";\n\npublic final class R {\n  private R() {}\n");
      for (String k : kinds) {
        sb.append("  public static final class ").append(k).append(" extends ").append(appPackage)
            .append(".R.").append(k).append(" { private ").append(k).append("() {} }\n");
      }
      sb.append("}\n");
      Path f = rdir.resolve(pkg.replace('.', '/')).resolve("R.java");
      Files.createDirectories(f.getParent());
      Files.writeString(f, sb.toString());
    }
    System.out.println("[AarPrep] aapt: R for " + appPackage + " + " + pkgs.size() + " library packages -> " + rdir);

    if (o.containsKey("testconfig")) {
      Path tc = Path.of(o.get("testconfig"));
      Files.createDirectories(tc.getParent());
      String assets = o.containsKey("assets") && Files.isDirectory(Path.of(o.get("assets"))) ? o.get("assets") : "";
      Files.writeString(tc,
          "android_merged_manifest=" + o.get("manifest") + "\n"
              + "android_merged_assets=" + assets + "\n"
              + "android_resource_apk=" + o.get("apk") + "\n"
              + "android_custom_package=" + appPackage + "\n");
    }
  }

  /**
   * aapt (v1) rejects a few constructs that AAPT2-era libraries use in res/values*: rewrite them.
   * <ul>
   *   <li>{@code <id name="x"/>} becomes {@code <item type="id" name="x"/>};</li>
   *   <li>a {@code format} on an {@code android:} attr inside declare-styleable is dropped
   *       ("Attribute android:translationX has already been defined").</li>
   * </ul>
   */
  static void sanitizeResources(Path res) throws IOException {
    if (!Files.isDirectory(res)) return;
    List<Path> files;
    try (Stream<Path> s = Files.walk(res)) {
      files = s.filter(p -> p.toString().endsWith(".xml")).collect(java.util.stream.Collectors.toList());
    }
    for (Path f : files) {
      String x = Files.readString(f);
      if (!f.getParent().getFileName().toString().startsWith("values")) {
        String y = x.replace("=\"@id/", "=\"@+id/");
        if (!y.equals(x)) Files.writeString(f, y);
        continue;
      }
      String y = x.replaceAll("<id\\s+name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>")
          .replaceAll("<id\\s+name=\"([^\"]+)\"\\s*>\\s*</id>", "<item type=\"id\" name=\"$1\"/>")
          .replaceAll("<attr\\s+format=\"[^\"]*\"\\s+name=\"(android:[^\"]+)\"", "<attr name=\"$1\"")
          .replaceAll("<attr\\s+name=\"(android:[^\"]+)\"\\s+format=\"[^\"]*\"", "<attr name=\"$1\"");
      if (!y.equals(x)) Files.writeString(f, y);
    }
  }

  static boolean keepClassEntry(String name) {
    if (name.equals("META-INF/MANIFEST.MF")) return false;
    if (name.startsWith("META-INF/") && (name.endsWith(".SF") || name.endsWith(".RSA") || name.endsWith(".DSA"))) return false;
    return !name.equals("module-info.class") && !name.endsWith("/module-info.class");
  }

  interface Filter {
    boolean keep(String name);
  }

  static void unzip(Path zip, Path dest, Filter filter) throws IOException {
    try (InputStream in = Files.newInputStream(zip); ZipInputStream z = new ZipInputStream(in)) {
      ZipEntry e;
      byte[] buf = new byte[65536];
      while ((e = z.getNextEntry()) != null) {
        if (filter != null && !filter.keep(e.getName())) continue;
        Path target = dest.resolve(e.getName()).normalize();
        if (!target.startsWith(dest)) throw new IOException("bad zip entry " + e.getName());
        if (e.isDirectory()) {
          Files.createDirectories(target);
        } else {
          Files.createDirectories(target.getParent());
          try (OutputStream os = Files.newOutputStream(target)) {
            int n;
            while ((n = z.read(buf)) > 0) os.write(buf, 0, n);
          }
        }
      }
    }
  }

  static boolean isEmpty(Path dir) throws IOException {
    try (Stream<Path> s = Files.walk(dir)) {
      return s.noneMatch(Files::isRegularFile);
    }
  }

  static String packageOf(Path manifest) throws Exception {
    DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
    return f.newDocumentBuilder().parse(manifest.toFile()).getDocumentElement().getAttribute("package");
  }
}
