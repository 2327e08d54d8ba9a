import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Gradle-free Android resource step, run by exec-maven-plugin as a JDK single-file program.
 *  1. reads the AAR list written by dependency:build-classpath (in pom order = resource priority),
 *  2. unzips every AAR's classes.jar (+ libs/*.jar) into target/classes (compile + test class path),
 *  3. copies every AAR's res/ into a work dir, rewriting what Debian's aapt (v1, API 29) can't read,
 *  4. runs aapt package: resource apk for Robolectric + R.java (non-final ids) for the app packages
 *     and for each AAR package whose classes reference their own R.
 */
public class AndroidResources {
  static final Map<String, String> macros = new TreeMap<>();
  /** Public attrs of the -I framework-res.apk: newer android:attrs in library res are dropped/renamed. */
  static final Set<String> frameworkAttrs = new HashSet<>();
  static final String ANY = "reference|string|color|dimension|float|integer|boolean|fraction";
  /** API level of the -I framework-res.apk (Debian's is Android 10): res dirs for newer APIs are dropped. */
  static int maxSdk = 29;

  static int apiOf(String entry) {
    Matcher m = Pattern.compile("^res/[^/]*-v(\\d+)/").matcher(entry);
    return m.find() ? Integer.parseInt(m.group(1)) : 0;
  }

  public static void main(String[] args) throws Exception {
    Map<String, String> o = new HashMap<>();
    for (int i = 0; i + 1 < args.length; i += 2) o.put(args[i].replaceFirst("^--", ""), args[i + 1]);
    maxSdk = Integer.parseInt(o.getOrDefault("framework-sdk", "29"));
    Path classes = Path.of(o.get("classes")), work = Path.of(o.get("work")), gen = Path.of(o.get("gen"));
    List<String> aars = Arrays.stream(Files.readString(Path.of(o.get("aar-list"))).trim().split(File.pathSeparator))
        .map(String::trim).filter(s -> s.endsWith(".aar")).collect(Collectors.toList());
    // up to date? (same AARs, same app res/manifest/assets/pinned R/this file) -> keep outputs, javac stays incremental
    String stamp = stamp(o, List.of("aar-list", "manifest", "res", "assets", "pin-ids", "framework"), aars);
    Path stampFile = work.resolve("inputs.sha256");
    if (Files.exists(stampFile) && Files.readString(stampFile).equals(stamp) && Files.exists(Path.of(o.get("apk")))
        && Files.isDirectory(gen) && Files.isDirectory(classes)) {
      System.out.println("[android-res] up to date");
      return;
    }
    String aapt = o.getOrDefault("aapt", "aapt");
    Process dump = new ProcessBuilder(aapt, "dump", "resources", o.get("framework")).redirectErrorStream(true).start();
    Matcher fa = Pattern.compile(" android:attr/(\\w+):").matcher(new String(dump.getInputStream().readAllBytes()));
    while (fa.find()) frameworkAttrs.add(fa.group(1));
    if (dump.waitFor() != 0 || frameworkAttrs.isEmpty()) throw new IllegalStateException("cannot read " + o.get("framework"));
    deleteTree(work); deleteTree(gen);
    Files.createDirectories(classes); Files.createDirectories(gen);

    List<String> resDirs = new ArrayList<>(), rPackages = new ArrayList<>();
    for (String p : o.get("r-packages").split(":")) if (!p.isBlank()) rPackages.add(p.trim());
    int n = 0;
    for (String aar : aars) {
      String name = String.format("%02d-%s", n++, Path.of(aar).getFileName().toString().replaceFirst("\\.aar$", ""));
      Path resOut = work.resolve("res").resolve(name);
      boolean hasRes = false, usesR = false;
      String pkg;
      try (ZipFile z = new ZipFile(aar)) {
        pkg = match("package=\"([^\"]+)\"", read(z, z.getEntry("AndroidManifest.xml")));
        byte[] rRef = (pkg.replace('.', '/') + "/R$").getBytes(StandardCharsets.UTF_8);
        for (ZipEntry e : Collections.list(z.entries())) {
          if (e.isDirectory()) continue;
          String en = e.getName();
          if (en.equals("classes.jar") || (en.startsWith("libs/") && en.endsWith(".jar"))) {
            usesR |= unjar(z.getInputStream(e), classes, rRef);
          } else if (en.startsWith("res/") && apiOf(en) <= maxSdk) {
            Path f = resOut.resolve(en.substring(4));
            Files.createDirectories(f.getParent());
            byte[] b = z.getInputStream(e).readAllBytes();
            if (en.endsWith(".xml")) b = fixXml(en, new String(b, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
            Files.write(f, b);
            hasRes = true;
          }
        }
      }
      if (hasRes) resDirs.add(resOut.toString());
      if (usesR && !rPackages.contains(pkg)) rPackages.add(pkg);
    }
    expandMacros(work.resolve("res"));
    if (o.containsKey("pin-ids")) {   // keep the ids of the hand-maintained R.java files: generate a public.xml from them
      List<Path> roots = new ArrayList<>(List.of(Path.of(o.get("res"))));
      for (String d : resDirs) roots.add(Path.of(d));
      Path pin = work.resolve("pin/values/public.xml");
      List<Path> rJavas = new ArrayList<>();
      for (String f : o.get("pin-ids").split(File.pathSeparator)) rJavas.add(Path.of(f));
      writePublicXml(rJavas, pin, roots);
      resDirs.add(0, pin.getParent().getParent().toString());
    }

    List<String> cmd = new ArrayList<>(List.of(aapt, "package", "-f", "--auto-add-overlay",
        "--non-constant-id", "-M", o.get("manifest"), "-I", o.get("framework")));
    if (o.containsKey("pin-ids")) { cmd.add("-S"); cmd.add(resDirs.remove(0)); }
    cmd.add("-S"); cmd.add(o.get("res"));   // -S order = priority: app, then AARs in pom order
    for (String d : resDirs) { cmd.add("-S"); cmd.add(d); }
    if (o.containsKey("assets") && Files.isDirectory(Path.of(o.get("assets")))) { cmd.add("-A"); cmd.add(o.get("assets")); }
    cmd.addAll(List.of("-m", "-J", gen.toString(), "--custom-package", rPackages.get(0)));
    if (rPackages.size() > 1) { cmd.add("--extra-packages"); cmd.add(String.join(":", rPackages.subList(1, rPackages.size()))); }
    cmd.addAll(List.of("--output-text-symbols", work.toString(), "-F", o.get("apk")));
    System.out.println("[android-res] " + aars.size() + " AARs, " + resDirs.size() + " res dirs, R for " + rPackages);
    Process p = new ProcessBuilder(cmd).inheritIO().start();
    if (p.waitFor() != 0) { System.err.println("aapt failed: " + String.join(" ", cmd)); System.exit(1); }
    Files.writeString(stampFile, stamp);
  }

  static String stamp(Map<String, String> o, List<String> keys, List<String> aars) throws Exception {
    java.security.MessageDigest md = java.security.MessageDigest.getInstance("SHA-256");
    md.update(new TreeMap<>(o).toString().getBytes(StandardCharsets.UTF_8));   // the options themselves
    List<Path> inputs = new ArrayList<>(List.of(Path.of("build/AndroidResources.java")));   // this file (cwd = basedir)
    for (String k : keys) if (o.containsKey(k)) for (String f : o.get(k).split(File.pathSeparator)) inputs.add(Path.of(f));
    for (String a : aars) inputs.add(Path.of(a));
    for (Path in : inputs) {
      if (!Files.exists(in)) continue;
      try (Stream<Path> files = Files.walk(in)) {
        for (Path f : files.filter(Files::isRegularFile).sorted().collect(Collectors.toList()))
          md.update((f + ":" + Files.size(f) + ":" + Files.getLastModifiedTime(f).toMillis() + "\n").getBytes(StandardCharsets.UTF_8));
      }
    }
    return java.util.HexFormat.of().formatHex(md.digest());
  }

  /** Rewrites aapt2-only syntax in library XML to what aapt v1 (and an API 29 framework) accepts. */
  static String fixXml(String path, String s) {
    // aapt v1 only accepts a reference to an id that is already defined: make layouts' @id/x define it
    if (path.startsWith("res/layout")) s = s.replace("\"@id/", "\"@+id/");
    // <id name="x"/> (aapt2 shorthand) -> <item type="id" name="x"/>
    s = s.replaceAll("<id\\s+name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
    // <dimen>30%</dimen>: aapt v1 wants fractions declared as such
    s = s.replaceAll("<dimen\\s+name=\"([^\"]+)\"\\s*>\\s*([-\\d.]+%p?)\\s*</dimen>",
        "<item name=\"$1\" type=\"dimen\" format=\"fraction\">$2</item>");
    // re-declaring the format of a framework attr inside a declare-styleable
    s = s.replaceAll("<attr\\s+format=\"[^\"]*\"\\s+name=\"(android:[^\"]+)\"", "<attr name=\"$1\"")
         .replaceAll("<attr\\s+name=\"(android:[^\"]+)\"\\s+format=\"[^\"]*\"", "<attr name=\"$1\"");
    // framework attrs newer than the -I framework: a styleable keeps its R index field under the same name
    // (<attr name="android:lStar"/> -> <attr name="android_lStar"/> still yields R.styleable.X_android_lStar),
    // style items and XML attributes using them are dropped
    s = replaceAll(s, "<attr\\s+name=\"android:(\\w+)\"", m -> frameworkAttrs.contains(m.group(1)) ? m.group()
        : "<attr format=\"" + ANY + "\" name=\"android_" + m.group(1) + "\"");
    s = replaceAll(s, "(?s)<item\\s+name=\"android:(\\w+)\"[^>]*>.*?</item>", m -> frameworkAttrs.contains(m.group(1)) ? m.group() : "");
    s = replaceAll(s, "\\sandroid:(\\w+)=\"[^\"]*\"", m -> frameworkAttrs.contains(m.group(1)) ? m.group() : "");
    // <macro name="m">value</macro> (aapt2 compile-time macros): remember and drop
    Matcher m = Pattern.compile("\\s*<macro\\s+name=\"([^\"]+)\"\\s*>(.*?)</macro>", Pattern.DOTALL).matcher(s);
    while (m.find()) macros.put(m.group(1), m.group(2).trim());
    return m.reset().replaceAll("");
  }

  /** public.xml pinning every 0x7f id of the hand-written R.java files whose resource exists in the given res roots. */
  static void writePublicXml(List<Path> rJavas, Path out, List<Path> roots) throws IOException {
    Map<String, String> defined = new HashMap<>();   // "type/name_with_underscores" -> real resource name
    Map<String, String> arrayTags = Map.of("string-array", "array", "integer-array", "array");
    for (Path root : roots) {
      if (!Files.isDirectory(root)) continue;
      try (Stream<Path> files = Files.walk(root)) {
        for (Path f : files.filter(Files::isRegularFile).collect(Collectors.toList())) {
          String dirType = f.getParent().getFileName().toString().split("-")[0];
          String fn = f.getFileName().toString();
          if (!dirType.equals("values")) { String base = fn.indexOf('.') < 0 ? fn : fn.substring(0, fn.indexOf('.')); defined.put(dirType + "/" + base, base); }
          if (!fn.endsWith(".xml")) continue;
          String x = Files.readString(f);
          Matcher ids = Pattern.compile("@\\+id/(\\w+)").matcher(x);
          while (ids.find()) defined.put("id/" + ids.group(1), ids.group(1));
          if (!dirType.equals("values")) continue;
          Matcher m = Pattern.compile("<([\\w-]+)((?:\\s+[\\w:]+=\"[^\"]*\")+)\\s*/?>").matcher(x);
          while (m.find()) {
            String tag = m.group(1), attrs = m.group(2);
            Matcher nm = Pattern.compile("\\sname=\"([^\"]+)\"").matcher(attrs), ty = Pattern.compile("\\stype=\"([^\"]+)\"").matcher(attrs);
            if (!nm.find() || nm.group(1).contains(":")) continue;
            String type = tag.equals("item") ? (ty.find() ? ty.group(1) : null) : arrayTags.getOrDefault(tag, tag);
            if (type != null) defined.put(type + "/" + nm.group(1).replaceAll("[.:]", "_"), nm.group(1));
          }
        }
      }
    }
    StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
    Set<String> done = new HashSet<>();
    int pinned = 0;
    for (Path rJava : rJavas) {
      String type = null;
      Matcher m = Pattern.compile("class\\s+(\\w+)|int\\s+(\\w+)\\s*=\\s*(0x7[fF][0-9a-fA-F]{6})\\s*;").matcher(Files.readString(rJava));
      while (m.find()) {
        if (m.group(1) != null) { type = m.group(1); continue; }
        if (type.equals("attr")) {   // aapt v1 wants attr as the first type (0x7f01): attr ids can't be pinned
          System.err.println("[android-res] WARNING: " + rJava + ": attr/" + m.group(2) + " keeps no fixed id (aapt v1)");
          continue;
        }
        String name = defined.get(type + "/" + m.group(2));
        if (name == null) { System.err.println("[android-res] WARNING: " + rJava + ": no resource " + type + "/" + m.group(2) + ", id not pinned"); continue; }
        if (!done.add(type + "/" + name)) continue;   // the same resource in two given R classes
        if (type.equals("id")) xml.append("  <item type=\"id\" name=\"").append(name).append("\"/>\n"); // @+id/ ids come too late for <public>
        xml.append("  <public type=\"").append(type).append("\" name=\"").append(name).append("\" id=\"").append(m.group(3)).append("\"/>\n");
        pinned++;
      }
    }
    Files.createDirectories(out.getParent());
    Files.writeString(out, xml.append("</resources>\n"));
    System.out.println("[android-res] pinned " + pinned + " ids from " + rJavas);
  }

  static String replaceAll(String s, String re, java.util.function.Function<MatchResult, String> f) {
    return Pattern.compile(re).matcher(s).replaceAll(m -> Matcher.quoteReplacement(f.apply(m)));
  }

  static void expandMacros(Path dir) throws IOException {
    if (macros.isEmpty()) return;
    Pattern ref = Pattern.compile("@macro/([A-Za-z0-9_.]+)");
    try (Stream<Path> files = Files.walk(dir)) {
      for (Path f : files.filter(x -> x.toString().endsWith(".xml")).collect(Collectors.toList())) {
        String s = Files.readString(f), t = s;
        for (int i = 0; i < 10 && t.contains("@macro/"); i++)
          t = ref.matcher(t).replaceAll(r -> Matcher.quoteReplacement(macros.getOrDefault(r.group(1), r.group())));
        if (!t.equals(s)) Files.writeString(f, t);
      }
    }
  }

  /** Unzips a jar into dir (skipping META-INF, merging META-INF/services); returns whether any class contains rRef. */
  static boolean unjar(InputStream in, Path dir, byte[] rRef) throws IOException {
    boolean found = false;
    ZipInputStream z = new ZipInputStream(in);
    for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
      String en = e.getName();
      if (e.isDirectory() || (en.startsWith("META-INF/") && !en.startsWith("META-INF/services/"))) continue;
      byte[] b = z.readAllBytes();
      Path f = dir.resolve(en);
      Files.createDirectories(f.getParent());
      if (en.startsWith("META-INF/services/") && Files.exists(f)) Files.write(f, ("\n" + new String(b, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8), StandardOpenOption.APPEND);
      else Files.write(f, b);
      if (!found && en.endsWith(".class") && indexOf(b, rRef) >= 0) found = true;
    }
    return found;
  }

  static int indexOf(byte[] h, byte[] n) {
    outer: for (int i = 0; i <= h.length - n.length; i++) {
      for (int j = 0; j < n.length; j++) if (h[i + j] != n[j]) continue outer;
      return i;
    }
    return -1;
  }

  static String read(ZipFile z, ZipEntry e) throws IOException {
    try (InputStream in = z.getInputStream(e)) { return new String(in.readAllBytes(), StandardCharsets.UTF_8); }
  }

  static String match(String re, String s) {
    Matcher m = Pattern.compile(re).matcher(s);
    if (!m.find()) throw new IllegalStateException("no " + re);
    return m.group(1);
  }

  static void deleteTree(Path d) throws IOException {
    if (!Files.exists(d)) return;
    try (Stream<Path> s = Files.walk(d)) { for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p); }
  }
}
