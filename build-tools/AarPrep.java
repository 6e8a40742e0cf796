/*
 * Turns a list of Android library archives into inputs that an older aapt can build with. main
 * runs the steps in a fixed order, and shared static state carries results between them. The field
 * a holds the parsed arguments. loadFramework fills fwRes before sanitize consults it through
 * fwAttr. sanitize collects the framework-unknown attribute names, which main then declares in a
 * generated compatibility values file. Macros are gathered from every exploded res dir before any
 * dir is rewritten, because sanitize deletes the definitions. runAapt gets the surviving res dirs,
 * the compatibility dir and the library packages, and exits with aapt's code on failure.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;
import javax.xml.parsers.*;
import javax.xml.transform.*;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.*;

/**
 * Build helper run with the JDK's single-file launcher (java AarPrep.java ...), no compile step.
 *
 * 1. Extracts classes.jar (+ libs/*.jar) of each AAR into a classes directory (main and test lists).
 * 2. Explodes res/ + AndroidManifest.xml of each main AAR, rewrites what Debian's aapt v1
 *    (10.0.0, API 29 framework-res.apk) cannot read:
 *      <id name=""/>                      -> <item type="id" name=""/>
 *      <macro> + @macro/x                 -> inlined
 *      <aapt:attr> inline resources       -> extracted into their own files
 *      res dirs qualified -vNN, NN > 29   -> dropped (need newer framework resources)
 *      android:X unknown to framework 29  -> attribute removed / style item removed /
 *                                            styleable entry renamed android_X (same R field name)
 *      <attr format=".." name="android:X"> -> format dropped (redefinition error in aapt v1)
 *      <dimen>30%</dimen>                 -> <item type="dimen" format="fraction">
 *      ="@id/x" in layouts etc.           -> ="@+id/x" (aapt v1 rejects forward id references)
 * 3. Runs aapt package -m to produce R.java for the app and every AAR package, and the resource apk.
 * 4. Copies the app's sources (sources=) into srcOut=, leaving out the files named in the
 *    exclusion list (excludes=, one path relative to sources= a line, '#' starts a comment).
 *
 * Args (all key=value): mainList= testList= classes= testClasses= explode= manifest= res=
 *   framework= rDir= apk= [assets=] [aapt=aapt] [fwApi=29] [sources= excludes= srcOut=]
 */
public class AarPrep {
  /**
   * Namespace URIs: ANDROID_NS is used to set the rewritten attribute in extractInline, and
   * AAPT_NS to find the aapt:attr elements there.
   */
  static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
  static final String AAPT_NS = "http://schemas.android.com/aapt";
  /**
   * Command-line arguments by key, split at the first '=', so a value may itself contain '='. An
   * argument without '=' makes substring throw, and a repeated key keeps its last value.
   */
  static Map<String, String> a = new HashMap<>();
  /**
   * Framework resources as "type/name" strings such as "attr/textColor", filled once by
   * loadFramework and read by fwAttr.
   */
  static Set<String> fwRes = new HashSet<>();
  /**
   * Framework-unknown android: attribute names found in styleables. The TreeSet keeps them sorted
   * and without duplicates, so the generated compat file has a stable order and one declaration
   * per name.
   */
  static Set<String> unknownStyleableAttrs = new TreeSet<>();
  /**
   * Highest -vNN qualifier that explodeRes keeps, taken from fwApi= (default 29).
   */
  static int fwApi;

  public static void main(String[] args) throws Exception {
    for (String s : args) { int i = s.indexOf('='); a.put(s.substring(0, i), s.substring(i + 1)); }
    fwApi = Integer.parseInt(a.getOrDefault("fwApi", "29"));
    long t0 = System.currentTimeMillis();
    // Source copying runs first and needs excludes= and srcOut= whenever sources= is given.
    if (a.containsKey("sources")) copySources(Paths.get(a.get("sources")), Paths.get(a.get("excludes")), Paths.get(a.get("srcOut")));
    List<Path> main = readList(a.get("mainList"));
    List<Path> test = a.containsKey("testList") ? readList(a.get("testList")) : List.of();
    Path classes = Paths.get(a.get("classes"));
    // All main AARs go into one classes directory in list order. With REPLACE_EXISTING, a later
    // AAR's class overwrites an earlier one at the same path.
    for (Path aar : main) extractClasses(aar, classes);
    if (a.containsKey("testClasses")) for (Path aar : test) extractClasses(aar, Paths.get(a.get("testClasses")));
    // Must come before sanitize, whose fwAttr checks read fwRes.
    loadFramework();
    Path explode = Paths.get(a.get("explode"));
    // Cleared first so that files from an earlier run, such as extracted __aapt1_ files, do not
    // stay in a res dir.
    deleteTree(explode);
    List<Path> resDirs = new ArrayList<>();
    LinkedHashSet<String> pkgs = new LinkedHashSet<>();
    for (Path aar : main) {
      // Each AAR explodes into a directory named after its file without .aar, e.g. foo-1.0.aar
      // into explode/foo-1.0.
      String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
      Path dir = explode.resolve(name);
      String pkg = explodeRes(aar, dir);
      Path res = dir.resolve("res");
      // Only AARs whose res holds at least one file take part. Their manifest package is kept for
      // --extra-packages only then, and only when the manifest named one.
      if (Files.isDirectory(res) && hasFiles(res)) { resDirs.add(res); if (pkg != null) pkgs.add(pkg); }
    }
    // Collected across all res dirs before sanitizing, since sanitize strips the <macro>
    // definitions and a reference may sit in another AAR.
    Map<String, String> macros = collectMacros(resDirs);
    for (Path r : resDirs) sanitize(r, macros);
    Path compat = explode.resolve("_aapt1_compat/res/values");
    Files.createDirectories(compat);
    // Declares each renamed android_X attribute once, with a broad union format; e.g. unknown X
    // "foo" becomes <attr name="android_foo" format=.../>. This must follow every sanitize call,
    // which is what fills unknownStyleableAttrs.
    StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
    for (String x : unknownStyleableAttrs)
      sb.append("  <attr name=\"android_").append(x).append("\" format=\"float|integer|reference|color|dimension|boolean|string|fraction\"/>\n");
    sb.append("</resources>\n");
    Files.writeString(compat.resolve("values.xml"), sb.toString());
    System.out.println("[AarPrep] " + main.size() + " main AARs, " + test.size() + " test AARs, " + resDirs.size()
        + " res dirs, " + macros.size() + " macros inlined, framework-unknown styleable attrs " + unknownStyleableAttrs
        + " (" + (System.currentTimeMillis() - t0) + " ms)");
    // The app's own package (appPackage=) is taken from the manifest, so it is dropped from the
    // extra packages. Without appPackage=, only an empty name is removed.
    pkgs.remove(a.getOrDefault("appPackage", ""));
    runAapt(resDirs, explode.resolve("_aapt1_compat/res"), pkgs);
    System.out.println("[AarPrep] done in " + (System.currentTimeMillis() - t0) + " ms");
  }

  /**
   * Copies every regular file under src to the same relative path under out, after wiping out.
   * Each exclusion line loses everything from '#' on and its surrounding blanks, so "a/B.java #
   * old" skips a/B.java. An exclusion is removed from skip when it matches, so any left afterwards
   * named no file and raise an IOException once copying is done.
   */
  static void copySources(Path src, Path excludes, Path out) throws IOException {
    Set<String> skip = new HashSet<>();
    for (String l : Files.readAllLines(excludes)) {
      String p = l.replaceAll("#.*", "").trim();
      if (!p.isEmpty()) skip.add(p);
    }
    deleteTree(out);
    int n = 0;
    try (Stream<Path> s = Files.walk(src)) {
      for (Path f : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
        // Relative paths use '/' on every platform so they match the exclusion lines.
        String rel = src.relativize(f).toString().replace(File.separatorChar, '/');
        if (skip.remove(rel)) continue;
        Path t = out.resolve(rel);
        Files.createDirectories(t.getParent());
        Files.copy(f, t);
        n++;
      }
    }
    if (!skip.isEmpty()) throw new IOException("excluded files that do not exist: " + skip);
    System.out.println("[AarPrep] " + n + " source files copied to " + out);
  }

  /**
   * Reads one file holding AAR paths joined by the platform path separator. A null name, a missing
   * file or blank content gives an empty list, and entries not ending in .aar are dropped; e.g.
   * "a.aar:b.jar:c.aar" on Unix gives a.aar and c.aar.
   */
  static List<Path> readList(String f) throws IOException {
    if (f == null || !Files.exists(Paths.get(f))) return List.of();
    String s = Files.readString(Paths.get(f)).trim();
    if (s.isEmpty()) return List.of();
    return Arrays.stream(s.split(File.pathSeparator)).filter(p -> p.endsWith(".aar")).map(Paths::get).collect(Collectors.toList());
  }

  static boolean hasFiles(Path p) throws IOException { try (Stream<Path> s = Files.walk(p)) { return s.anyMatch(Files::isRegularFile); } }

  /**
   * Deleting in reverse path order removes children before their parent directories, which must be
   * empty to go. A failed delete is ignored.
   */
  static void deleteTree(Path p) throws IOException {
    if (!Files.exists(p)) return;
    try (Stream<Path> s = Files.walk(p)) { s.sorted(Comparator.reverseOrder()).forEach(x -> x.toFile().delete()); }
  }

  static void extractClasses(Path aar, Path out) throws IOException {
    try (ZipFile z = new ZipFile(aar.toFile())) {
      for (ZipEntry e : Collections.list(z.entries())) {
        String n = e.getName();
        if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
          try (ZipInputStream in = new ZipInputStream(z.getInputStream(e))) {
            ZipEntry je;
            while ((je = in.getNextEntry()) != null) {
              String jn = je.getName();
              // META-INF is left out, but for the Kotlin module files that list the top-level functions
              if (je.isDirectory() || (jn.startsWith("META-INF/") && !jn.endsWith(".kotlin_module"))
                  || jn.equals("module-info.class")) continue;
              Path t = out.resolve(jn).normalize();
              // An entry whose normalized path would land outside out, such as one containing ../,
              // is skipped.
              if (!t.startsWith(out)) continue;
              Files.createDirectories(t.getParent());
              // Copies only the current entry, because the ZipInputStream reads to that entry's
              // end.
              Files.copy(in, t, StandardCopyOption.REPLACE_EXISTING);
            }
          }
        }
      }
    }
  }

  /**
   * Matches an API-level qualifier that ends the directory name or is followed by another
   * qualifier, e.g. "-v31" in values-v31, but not "-v31x".
   */
  static final Pattern VQ = Pattern.compile("-v(\\d+)(?=$|-)");

  /** explodes res/ and the manifest; returns the manifest package */
  static String explodeRes(Path aar, Path dir) throws IOException {
    String pkg = null;
    try (ZipFile z = new ZipFile(aar.toFile())) {
      for (ZipEntry e : Collections.list(z.entries())) {
        String n = e.getName();
        if (e.isDirectory()) continue;
        if (n.equals("AndroidManifest.xml")) {
          String m = new String(z.getInputStream(e).readAllBytes(), StandardCharsets.UTF_8);
          // The first package="..." preceded by whitespace wins; without one the result stays
          // null.
          Matcher mm = Pattern.compile("\\spackage=\"([^\"]+)\"").matcher(m);
          if (mm.find()) pkg = mm.group(1);
          continue;
        }
        if (!n.startsWith("res/")) continue;
        String[] parts = n.split("/");
        // Only files exactly one directory below res/ are copied, e.g. res/layout/main.xml; deeper
        // or shallower entries are ignored.
        if (parts.length != 3) continue;
        Matcher v = VQ.matcher(parts[1]);
        // With the default fwApi, values-v31 gives 31 > 29 and is skipped, while values-v21 is
        // kept.
        if (v.find() && Integer.parseInt(v.group(1)) > fwApi) continue; // needs a newer framework
        Path t = dir.resolve(n);
        Files.createDirectories(t.getParent());
        try (InputStream in = z.getInputStream(e)) { Files.copy(in, t, StandardCopyOption.REPLACE_EXISTING); }
      }
    }
    return pkg;
  }

  /**
   * Runs aapt dump resources on the framework apk and keeps the type/name of each spec line.
   * stderr is merged into stdout and read fully before waitFor, so aapt cannot block on a full
   * pipe. Fewer than 1000 names is treated as a failed dump.
   */
  static void loadFramework() throws Exception {
    Process p = new ProcessBuilder(a.getOrDefault("aapt", "aapt"), "dump", "resources", a.get("framework"))
        .redirectErrorStream(true).start();
    Pattern sp = Pattern.compile("spec resource 0x[0-9a-f]+ android:([a-z]+/[A-Za-z0-9_.]+)");
    try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
      String l;
      while ((l = r.readLine()) != null) { Matcher m = sp.matcher(l); if (m.find()) fwRes.add(m.group(1)); }
    }
    p.waitFor();
    if (fwRes.size() < 1000) throw new IllegalStateException("could not read framework resources from " + a.get("framework"));
  }

  static boolean fwAttr(String x) { return fwRes.contains("attr/" + x); }

  static final Pattern MACRO = Pattern.compile("<macro\\s+name=\"([^\"]+)\"\\s*>(.*?)</macro>", Pattern.DOTALL);

  /**
   * Maps each macro name to its trimmed body, reading values* dirs only; a later definition of the
   * same name overwrites an earlier one. Ten substitution passes then resolve macros that use
   * other macros, and an unknown reference throws.
   */
  static Map<String, String> collectMacros(List<Path> resDirs) throws IOException {
    Map<String, String> m = new HashMap<>();
    for (Path r : resDirs) for (Path f : xmlFiles(r)) {
      if (!f.getParent().getFileName().toString().startsWith("values")) continue;
      String s = Files.readString(f);
      Matcher mm = MACRO.matcher(s);
      while (mm.find()) m.put(mm.group(1), mm.group(2).trim());
    }
    for (int i = 0; i < 10; i++) // nested macros
      for (Map.Entry<String, String> e : m.entrySet()) e.setValue(replaceMacros(e.getValue(), m));
    return m;
  }

  static final Pattern MACRO_REF = Pattern.compile("@macro/([A-Za-z0-9_.]+)");

  static String replaceMacros(String s, Map<String, String> m) {
    Matcher mm = MACRO_REF.matcher(s);
    StringBuilder sb = new StringBuilder();
    while (mm.find()) {
      String v = m.get(mm.group(1));
      if (v == null) throw new IllegalStateException("unknown macro " + mm.group(1));
      mm.appendReplacement(sb, Matcher.quoteReplacement(v));
    }
    mm.appendTail(sb);
    return sb.toString();
  }

  /**
   * Every file ending in .xml under r, at any depth.
   */
  static List<Path> xmlFiles(Path r) throws IOException {
    try (Stream<Path> s = Files.walk(r)) { return s.filter(p -> p.toString().endsWith(".xml")).collect(Collectors.toList()); }
  }

  /**
   * Matches a dimen whose value is a percentage, e.g. 30% or -12.5%p, which sanitize turns into a
   * fraction item.
   */
  static final Pattern DIMEN_FRACTION = Pattern.compile("<dimen\\s+name=\"([^\"]+)\">\\s*(-?[0-9.]+%p?)\\s*</dimen>");
  /**
   * Matches both <id name="x"/> and <id name="x"></id>, keeping the name attribute in group 1.
   */
  static final Pattern ID_TAG = Pattern.compile("<id(\\s+name=\"[^\"]+\")\\s*(/>|>\\s*</id>)");
  /**
   * ATTR_FMT1 and ATTR_FMT2 cover format placed before and after name; only these two orders of
   * the first two attributes match.
   */
  static final Pattern ATTR_FMT1 = Pattern.compile("<attr\\s+format=\"[^\"]*\"\\s+name=\"android:([A-Za-z0-9_]+)\"");
  static final Pattern ATTR_FMT2 = Pattern.compile("<attr\\s+name=\"android:([A-Za-z0-9_]+)\"\\s+format=\"[^\"]*\"");
  /**
   * Matches the opening of any attr that names android:X, for the framework check.
   */
  static final Pattern ATTR_REF = Pattern.compile("<attr\\s+name=\"android:([A-Za-z0-9_]+)\"");
  /**
   * A style item on android:X, either self-closing or running up to the first </item>, possibly
   * across lines.
   */
  static final Pattern STYLE_ITEM = Pattern.compile("<item\\s+name=\"android:([A-Za-z0-9_]+)\"[^>]*?(/>|>.*?</item>)", Pattern.DOTALL);
  /**
   * An android:X="..." attribute together with the whitespace before it, so removing it leaves no
   * double blank.
   */
  static final Pattern XML_ATTR = Pattern.compile("\\sandroid:([A-Za-z0-9_]+)=\"[^\"]*\"");

  /**
   * Rewrites each XML file as text, and the step order matters. format is stripped from every
   * android: attr before ATTR_REF renames the unknown ones, so a renamed attr carries no format
   * and takes the one declared in the compat file. The file is written back only when changed, and
   * before extractInline, which parses it from disk.
   */
  static void sanitize(Path res, Map<String, String> macros) throws Exception {
    for (Path f : xmlFiles(res)) {
      String s = Files.readString(f), o = s;
      boolean values = f.getParent().getFileName().toString().startsWith("values");
      if (values) {
        s = ID_TAG.matcher(s).replaceAll("<item type=\"id\"$1/>");
        // Macro definitions are deleted here; their bodies were collected beforehand.
        s = MACRO.matcher(s).replaceAll("");
        s = DIMEN_FRACTION.matcher(s).replaceAll("<item name=\"$1\" type=\"dimen\" format=\"fraction\">$2</item>");
        s = replaceAll(ATTR_FMT1, s, m -> "<attr name=\"android:" + m.group(1) + "\"");
        s = replaceAll(ATTR_FMT2, s, m -> "<attr name=\"android:" + m.group(1) + "\"");
        s = replaceAll(ATTR_REF, s, m -> {
          if (fwAttr(m.group(1))) return m.group(0);
          unknownStyleableAttrs.add(m.group(1));
          return "<attr name=\"android_" + m.group(1) + "\"";
        });
        // An item for an unknown android: attribute is removed entirely, value included.
        s = replaceAll(STYLE_ITEM, s, m -> fwAttr(m.group(1)) ? m.group(0) : "");
      } else {
        s = replaceAll(XML_ATTR, s, m -> fwAttr(m.group(1)) ? m.group(0) : "");
        s = s.replace("=\"@id/", "=\"@+id/"); // aapt v1 has no forward id references
      }
      if (s.contains("@macro/")) s = replaceMacros(s, macros);
      if (!s.equals(o)) Files.writeString(f, s);
      if (s.contains("aapt:attr")) extractInline(f);
    }
  }

  interface Fn { String apply(Matcher m); }

  /**
   * Works like Matcher.replaceAll but computes the replacement per match. quoteReplacement makes
   * the returned text literal, which matters because callbacks return m.group(0), and that may
   * hold '$'.
   */
  static String replaceAll(Pattern p, String s, Fn fn) {
    Matcher m = p.matcher(s);
    StringBuilder sb = new StringBuilder();
    while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(fn.apply(m)));
    m.appendTail(sb);
    return sb.toString();
  }

  /** <aapt:attr name="android:drawable"><vector/></aapt:attr> -> separate res file + attribute reference */
  static void extractInline(Path f) throws Exception {
    // Moves each aapt:attr child into its own file and points the parent attribute at that file.
    // The file goes in a sibling dir named for the resource type plus this dir's qualifiers, and
    // is named after this file. E.g. the second aapt:attr android:drawable in layout-land/main.xml
    // becomes drawable-land/main__aapt1_1.xml and android:drawable="@drawable/main__aapt1_1".
    // Unhandled attribute names throw.
    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
    dbf.setNamespaceAware(true);
    Document doc = dbf.newDocumentBuilder().parse(f.toFile());
    String dirName = f.getParent().getFileName().toString();
    String qual = dirName.contains("-") ? dirName.substring(dirName.indexOf('-')) : "";
    String base = f.getFileName().toString().replaceAll("\\.xml$", "");
    NodeList nl = doc.getElementsByTagNameNS(AAPT_NS, "attr");
    List<Element> list = new ArrayList<>();
    // Copied into a list first, because removing nodes from the document changes the live
    // NodeList.
    for (int i = 0; i < nl.getLength(); i++) list.add((Element) nl.item(i));
    int n = 0;
    for (Element at : list) {
      String attr = at.getAttribute("name");              // e.g. android:drawable
      String local = attr.substring(attr.indexOf(':') + 1);
      String type;
      switch (local) {
        case "drawable": case "src": type = "drawable"; break;
        case "animation": type = "animator"; break;
        case "interpolator": type = "interpolator"; break;
        default: throw new IllegalStateException("unhandled aapt:attr " + attr + " in " + f);
      }
      Element child = null;
      for (Node c = at.getFirstChild(); c != null; c = c.getNextSibling()) if (c instanceof Element) { child = (Element) c; break; }
      String name = base + "__aapt1_" + (n++);
      Document nd = dbf.newDocumentBuilder().newDocument();
      nd.appendChild(nd.importNode(child, true));
      Path out = f.getParent().getParent().resolve(type + qual).resolve(name + ".xml");
      Files.createDirectories(out.getParent());
      write(nd, out);
      Element parent = (Element) at.getParentNode();
      parent.removeChild(at);
      parent.setAttributeNS(ANDROID_NS, attr, "@" + type + "/" + name);
      // A new file that still holds aapt:attr is processed the same way.
      if (Files.readString(out).contains("aapt:attr")) extractInline(out);
    }
    // The document is written back only after all its aapt:attr elements have been replaced.
    write(doc, f);
  }

  /**
   * Serializes the DOM to out as UTF-8 with an identity transform.
   */
  static void write(Document d, Path out) throws Exception {
    Transformer t = TransformerFactory.newInstance().newTransformer();
    t.setOutputProperty(OutputKeys.ENCODING, "utf-8");
    t.transform(new DOMSource(d), new StreamResult(out.toFile()));
  }

  /**
   * Builds the aapt package command: R.java into a freshly emptied rDir, the resource apk, and the
   * framework as include. The -S sources are the app res if present, then each AAR res dir in list
   * order, then the compat dir last. --extra-packages gets the library packages joined with ':',
   * so R classes are made for them too.
   */
  static void runAapt(List<Path> resDirs, Path compatRes, Set<String> pkgs) throws Exception {
    Path rDir = Paths.get(a.get("rDir"));
    deleteTree(rDir);
    Files.createDirectories(rDir);
    Path apk = Paths.get(a.get("apk"));
    Files.createDirectories(apk.toAbsolutePath().getParent());
    List<String> cmd = new ArrayList<>(List.of(a.getOrDefault("aapt", "aapt"), "package", "-f", "-m",
        "--auto-add-overlay", "--no-version-vectors",
        "-M", a.get("manifest"), "-I", a.get("framework"), "-J", rDir.toString(), "-F", apk.toString()));
    if (a.containsKey("res") && Files.isDirectory(Paths.get(a.get("res")))) { cmd.add("-S"); cmd.add(a.get("res")); }
    for (Path r : resDirs) { cmd.add("-S"); cmd.add(r.toString()); }
    cmd.add("-S"); cmd.add(compatRes.toString());
    if (a.containsKey("assets") && Files.isDirectory(Paths.get(a.get("assets")))) { cmd.add("-A"); cmd.add(a.get("assets")); }
    if (!pkgs.isEmpty()) { cmd.add("--extra-packages"); cmd.add(String.join(":", pkgs)); }
    // The command is saved beside rDir before running, so a failure can be reproduced from the
    // file named in the error message.
    Files.writeString(rDir.resolveSibling("aapt-command.txt"), String.join(" ", cmd) + "\n");
    Process p = new ProcessBuilder(cmd).inheritIO().start();
    int rc = p.waitFor();
    // A nonzero aapt exit ends this program with the same code.
    if (rc != 0) { System.err.println("[AarPrep] aapt failed, command in " + rDir.resolveSibling("aapt-command.txt")); System.exit(rc); }
  }
}
