/*
 * main stores its five arguments in static fields read by the stages that follow, then calls
 * unpack before resources, which reads what unpack left under target/android/aar. Each stage
 * returns early when its outputs are newer than its inputs: a stamp holding the AAR lists for
 * unpacking, file times for resources. Within resources the order is fixed: rewriteRes copies each
 * resource tree and records graph names in the shared navigationNames set, frameworkStub scans the
 * copies, aapt compiles them, navigationClass adds the graphs to the app's R, and the library R
 * classes are built from the final R.txt. A failing tool surfaces through run as an
 * IllegalStateException.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * The Android steps of the Maven build, with the JDK alone and Debian's aapt:
 * 1. unpacks each AAR (paths from target/android/aars-*.txt) once: classes.jar and libs/*.jar into
 *    target/classes (test-only AARs into target/test-classes), its res, R.txt and package;
 * 2. rewrites library and app resources into what aapt 1 accepts;
 * 3. builds a small "android" package holding the framework names newer than framework-res.apk;
 * 4. runs aapt: the app's R, R.txt and target/android/resources.ap_;
 * 5. writes each library's R class (its names, the app's ids) and the R classes of the project's
 *    own extra R packages (tools/r-packages.txt: a copy of the app's R).
 *
 * Arguments: project dir, build dir, R package, framework-res.apk, android-all jar.
 */
public class AndroidBuild {
    /**
     * Set once by main and read by the later stages, so no other method works before main has run;
     * android is target/android, where all intermediate output goes.
     */
    static Path project, target, android;
    /** Names of navigation graphs: aapt 1 has no navigation type, so they go in as xml (see navigationClass). */
    static final Set<String> navigationNames = new TreeSet<>();
    /**
     * The app's R package: aapt writes R.java under this package's folder, and a library whose
     * manifest names this same package gets no R of its own.
     */
    static String pkg;
    static Path framework, androidAll;

    public static void main(String[] args) throws Exception {
        project = Paths.get(args[0]);
        target = Paths.get(args[1]);
        pkg = args[2];
        framework = Paths.get(args[3]);
        androidAll = Paths.get(args[4]);
        android = target.resolve("android");
        Files.createDirectories(android);
        List<Path> mainAars = readList(android.resolve("aars-main.txt"));
        List<Path> testAars = readList(android.resolve("aars-test.txt"));
        // An AAR listed for both main and test is kept only as a main AAR, so it is unpacked once,
        // into target/classes rather than target/test-classes.
        testAars.removeAll(mainAars);
        unpack(mainAars, testAars);
        resources(mainAars, testAars);
    }

    /**
     * Each list file holds one line of paths joined by File.pathSeparator, for example
     * "a.aar:b.aar" on Unix gives [a.aar, b.aar]; blank entries are skipped, and a missing file
     * gives an empty list.
     */
    static List<Path> readList(Path file) throws IOException {
        List<Path> out = new ArrayList<>();
        if (!Files.exists(file)) return out;
        for (String p : Files.readString(file).trim().split(File.pathSeparator)) {
            if (!p.isBlank()) out.add(Paths.get(p.trim()));
        }
        return out;
    }

    /**
     * Strips only a trailing ".aar", so "core-1.0.aar" gives "core-1.0", the name of that AAR's
     * folder under target/android/aar.
     */
    static String libName(Path aar) {
        return aar.getFileName().toString().replaceAll("\\.aar$", "");
    }

    // ---------------------------------------------------------------- 1. AARs

    static void unpack(List<Path> mainAars, List<Path> testAars) throws IOException {
        Path stamp = android.resolve("unpacked.stamp");
        // The stamp text is the two lists' toString joined by a newline, so any change in the AARs
        // or their order forces a new unpack.
        String want = mainAars + "\n" + testAars;
        // Skipped only when the lists match the stamp and target/classes exists.
        if (Files.exists(stamp) && Files.readString(stamp).equals(want)
                && Files.isDirectory(target.resolve("classes"))) {
            return;
        }
        System.out.println("[android] unpacking " + (mainAars.size() + testAars.size()) + " AARs");
        // Clears earlier unpacked res, R.txt and manifests so nothing is left from an AAR that is
        // no longer listed; the class folders are not cleared.
        deleteTree(android.resolve("aar"));
        for (Path aar : mainAars) unpackAar(aar, target.resolve("classes"));
        for (Path aar : testAars) unpackAar(aar, target.resolve("test-classes"));
        // Written last, so an unpack that throws leaves the old stamp or none, and the next run
        // unpacks again.
        Files.writeString(stamp, want);
    }

    static void unpackAar(Path aar, Path classesDir) throws IOException {
        Path dir = android.resolve("aar").resolve(libName(aar));
        Files.createDirectories(dir);
        try (ZipFile zip = new ZipFile(aar.toFile())) {
            for (ZipEntry e : Collections.list(zip.entries())) {
                String name = e.getName();
                if (e.isDirectory()) continue;
                // Jars go into the class folder; res, R.txt and the manifest are copied under the
                // AAR's own folder for the resource stages; every other entry is ignored.
                if (name.equals("classes.jar") || (name.startsWith("libs/") && name.endsWith(".jar"))) {
                    try (InputStream in = zip.getInputStream(e)) {
                        unpackJar(in, classesDir);
                    }
                } else if (name.startsWith("res/") || name.equals("R.txt") || name.equals("AndroidManifest.xml")) {
                    Path out = dir.resolve(name);
                    Files.createDirectories(out.getParent());
                    try (InputStream in = zip.getInputStream(e)) {
                        Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
                    }
                }
            }
        }
    }

    /**
     * Classes of all jars land in one folder: a later jar overwrites a same-named file from an
     * earlier one, except service files, which are appended to so each jar's entries survive.
     */
    static void unpackJar(InputStream jar, Path classesDir) throws IOException {
        // Left unclosed here; the caller's try closes the entry stream it came from.
        ZipInputStream zin = new ZipInputStream(jar);
        for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
            String name = e.getName();
            // Skips module-info, the jar manifest and signature files, which belong to one jar and
            // are not copied into the shared folder.
            if (e.isDirectory() || name.endsWith("module-info.class") || name.equals("META-INF/MANIFEST.MF")
                    || name.matches("META-INF/[^/]+\\.(SF|RSA|DSA)")) continue;
            Path out = classesDir.resolve(name);
            Files.createDirectories(out.getParent());
            if (name.startsWith("META-INF/services/") && Files.exists(out)) {
                byte[] more = zin.readAllBytes();
                // The leading newline keeps the last line of the earlier file from running into
                // the first line of this one.
                Files.write(out, ("\n" + new String(more, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8),
                        StandardOpenOption.APPEND);
            } else {
                // Copies only the current entry: the zip stream reports end of input at the
                // entry's end.
                Files.copy(zin, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    // ---------------------------------------------------------------- 2-5. resources

    static void resources(List<Path> mainAars, List<Path> testAars) throws Exception {
        Path manifest = project.resolve("src/main/AndroidManifest.xml");
        Path appRes = project.resolve("src/main/res");
        Path assets = project.resolve("src/main/assets");
        Path apk = android.resolve("resources.ap_");
        Path rDir = target.resolve("generated-sources/r");
        Path rPackages = project.resolve("tools/r-packages.txt");
        // newest gives 0 for a missing path, so absent assets or r-packages.txt do not block the
        // up-to-date check.
        long newest = Math.max(newest(appRes), Math.max(newest(manifest), Math.max(newest(assets), newest(rPackages))));
        newest = Math.max(newest, newest(android.resolve("unpacked.stamp")));
        // Returns only when resources.ap_ is newer than every input, including the unpack stamp,
        // and the generated R folder still exists.
        if (Files.exists(apk) && Files.getLastModifiedTime(apk).toMillis() > newest && Files.isDirectory(rDir)) {
            return;
        }
        System.out.println("[android] aapt");
        List<Path> libs = new ArrayList<>();
        for (Path aar : concat(mainAars, testAars)) {
            Path dir = android.resolve("aar").resolve(libName(aar));
            Path fixed = dir.resolve("res-fixed");
            // A library's res is rewritten only once, into res-fixed, which lasts until the next
            // unpack clears the aar folder.
            if (Files.isDirectory(dir.resolve("res")) && !Files.isDirectory(fixed)) {
                rewriteRes(dir.resolve("res"), fixed);
            } else if (Files.isDirectory(fixed)) {
                recordNavigation(dir.resolve("res"));
            }
            // Only libraries that have resources get a -S folder.
            if (Files.isDirectory(fixed)) libs.add(fixed);
        }
        Path appCopy = android.resolve("app-res");
        // The app's copy is rebuilt every time, since its sources are the ones that change between
        // builds.
        deleteTree(appCopy);
        if (Files.isDirectory(appRes)) rewriteRes(appRes, appCopy);

        List<Path> resDirs = new ArrayList<>();
        // The app's folder comes first: aapt gives the first -S folder precedence where several
        // define the same resource.
        if (Files.isDirectory(appCopy)) resDirs.add(appCopy);
        resDirs.addAll(libs);
        // Built from the rewritten folders, so it sees the same framework references aapt is about
        // to compile.
        Path stub = frameworkStub(resDirs);

        deleteTree(rDir);
        Files.createDirectories(rDir);
        // The stub is passed to -I before framework-res.apk, so names newer than framework-res
        // resolve through the stub; --output-text-symbols writes R.txt into target/android, and -J
        // with -m writes R.java under the package's folders.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "--no-version-vectors", "-M", manifest.toString(), "-I", stub.toString(), "-I", framework.toString(),
                "-J", rDir.toString(), "--output-text-symbols", android.toString(), "-F", apk.toString()));
        if (Files.isDirectory(assets)) {
            cmd.add("-A");
            cmd.add(assets.toString());
        }
        for (Path d : resDirs) {
            cmd.add("-S");
            cmd.add(d.toString());
        }
        // Deleting the package first means an aapt failure leaves none, so the up-to-date check
        // cannot pass on the next run.
        Files.deleteIfExists(apk);
        run(cmd);
        // Must follow aapt, which writes the R.java and R.txt it edits, and come before R.txt is
        // read, so library R classes can find navigation names.
        navigationClass(rDir.resolve(pkg.replace('.', '/')).resolve("R.java"), android.resolve("R.txt"));

        Map<String, String> appIds = new HashMap<>();
        for (String line : Files.readAllLines(android.resolve("R.txt"))) {
            // R.txt lines look like "int string app_name 0x7f0e001b"; the key becomes "string
            // app_name" and the value "int 0x7f0e001b". The limit of 4 keeps an int[] value such
            // as "{ 0x1, 0x2 }" in one piece.
            String[] p = line.split(" ", 4);
            if (p.length == 4) appIds.put(p[1] + " " + p[2], p[0] + " " + p[3]);
        }
        // Keyed by library package in a TreeMap, so AARs sharing a package merge into one R and
        // the classes are written in package order.
        Map<String, Set<String>> libSymbols = new TreeMap<>();
        for (Path aar : concat(mainAars, testAars)) {
            Path dir = android.resolve("aar").resolve(libName(aar));
            Path rTxt = dir.resolve("R.txt");
            Path man = dir.resolve("AndroidManifest.xml");
            // A library with no R.txt or manifest gets no R class.
            if (!Files.exists(rTxt) || !Files.exists(man)) continue;
            // Takes the first package attribute found in the library's manifest.
            Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(man));
            if (!m.find() || m.group(1).equals(pkg)) continue;
            Set<String> symbols = libSymbols.computeIfAbsent(m.group(1), k -> new TreeSet<>());
            for (String line : Files.readAllLines(rTxt)) {
                String[] p = line.split(" ", 4);
                if (p.length == 4) symbols.add(p[1] + " " + p[2]);
            }
        }
        for (Map.Entry<String, Set<String>> e : libSymbols.entrySet()) {
            // Library R classes carry the app's ids, not the numbers in the library's R.txt.
            writeR(rDir, e.getKey(), e.getValue(), appIds);
        }
        if (Files.exists(rPackages)) {
            Path appR = rDir.resolve(pkg.replace('.', '/')).resolve("R.java");
            String source = Files.readString(appR);
            for (String line : Files.readAllLines(rPackages)) {
                // Text after '#' is a comment, and blank lines are skipped; each remaining line
                // names a package that receives a copy of the app's R.
                String other = line.replaceAll("#.*", "").trim();
                if (other.isEmpty()) continue;
                Path out = rDir.resolve(other.replace('.', '/')).resolve("R.java");
                Files.createDirectories(out.getParent());
                // Only the package line changes; Pattern.quote keeps the dots in pkg from matching
                // any character.
                Files.writeString(out, source.replaceFirst("package " + Pattern.quote(pkg) + ";", "package " + other + ";"));
            }
        }
    }

    /** Records the navigation graph names of a library whose rewritten copy already exists. */
    private static void recordNavigation(Path res) throws IOException {
        // A graph is any file in a navigation folder, with or without a qualifier such as
        // navigation-land; its name is the file name without ".xml".
        if (!Files.isDirectory(res)) return;
        try (Stream<Path> s = Files.walk(res)) {
            for (Path f : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
                String typeDir = f.getParent().getFileName().toString();
                if (typeDir.equals("navigation") || typeDir.startsWith("navigation-")) {
                    navigationNames.add(f.getFileName().toString().replaceAll("\\.xml$", ""));
                }
            }
        }
    }

    /** Gives the graphs that went in as xml their R.navigation names, with the same ids. */
    static void navigationClass(Path appR, Path rTxt) throws IOException {
        // With no graphs, R.java and R.txt are left as aapt wrote them.
        if (navigationNames.isEmpty()) return;
        StringBuilder cls = new StringBuilder("    public static final class navigation {\n");
        StringBuilder txt = new StringBuilder();
        for (String line : Files.readAllLines(rTxt)) {
            String[] p = line.split(" ", 4);
            // Only xml entries whose names were recorded as graphs: "int xml nav_main 0x7f110002"
            // gives the field nav_main=0x7f110002 and the R.txt line "int navigation nav_main
            // 0x7f110002".
            if (p.length == 4 && p[1].equals("xml") && navigationNames.contains(p[2])) {
                cls.append("        public static final int ").append(p[2]).append("=").append(p[3]).append(";\n");
                txt.append("int navigation ").append(p[2]).append(" ").append(p[3]).append("\n");
            }
        }
        cls.append("    }\n");
        String source = Files.readString(appR);
        // The last '}' closes class R, so navigation is inserted as a nested class inside it.
        int end = source.lastIndexOf('}');
        Files.writeString(appR, source.substring(0, end) + cls + source.substring(end));
        // Appended lines let the app-id map built next find "navigation" keys for libraries that
        // list their graphs that way.
        Files.writeString(rTxt, txt.toString(), StandardOpenOption.APPEND);
    }

    /**
     * Writes one R per library: each symbol the library lists is looked up by "type name" in the
     * app's ids, and symbols the app's R.txt lacks are skipped. Fields are grouped into one nested
     * class per resource type, in name order.
     */
    static void writeR(Path rDir, String libPkg, Set<String> symbols, Map<String, String> appIds) throws IOException {
        Map<String, StringBuilder> byType = new TreeMap<>();
        for (String sym : symbols) {
            String id = appIds.get(sym);
            if (id == null) continue;
            String[] ts = sym.split(" ");
            String[] kv = id.split(" ", 2);
            String type = kv[0].equals("int[]") ? "int[]" : "int";
            // An int[] value keeps its braces, and the spaces inside them are removed below: "{
            // 0x7f010001, 0x7f010002 }" becomes "{0x7f010001, 0x7f010002}".
            String value = kv[1].startsWith("{") ? "{" + kv[1].substring(1, kv[1].length() - 1) + "}" : kv[1];
            byType.computeIfAbsent(ts[0], k -> new StringBuilder())
                    .append("    public static ").append(type).append(" ").append(ts[1]).append(" = ")
                    .append(value.replace("{ ", "{").replace(" }", "}")).append(";\n");
        }
        StringBuilder src = new StringBuilder("/* Generated by tools/AndroidBuild.java. */\npackage " + libPkg
                + ";\n\npublic final class R {\n");
        for (Map.Entry<String, StringBuilder> e : byType.entrySet()) {
            src.append("  public static final class ").append(e.getKey()).append(" {\n").append(e.getValue()).append("  }\n");
        }
        src.append("}\n");
        Path out = rDir.resolve(libPkg.replace('.', '/')).resolve("R.java");
        Files.createDirectories(out.getParent());
        Files.writeString(out, src.toString());
    }

    // ---------------------------------------------------------------- aapt 1 rewrites

    static final Pattern MACRO = Pattern.compile("<macro\\s+name=\"([^\"]+)\"\\s*>(.*?)</macro>", Pattern.DOTALL);

    /**
     * Works in two passes over the sorted file list: first every macro defined in a values folder
     * is collected (a later file wins on a repeated name), then each file is copied with rewrites.
     * Navigation folders move to xml folders with the same qualifier, so navigation-land/nav.xml
     * becomes xml-land/nav.xml.
     */
    static void rewriteRes(Path from, Path to) throws IOException {
        Map<String, String> macros = new HashMap<>();
        List<Path> files;
        try (Stream<Path> s = Files.walk(from)) {
            files = s.filter(Files::isRegularFile).sorted().collect(Collectors.toList());
        }
        for (Path f : files) {
            if (f.getParent().getFileName().toString().startsWith("values") && f.toString().endsWith(".xml")) {
                Matcher m = MACRO.matcher(Files.readString(f));
                while (m.find()) macros.put(m.group(1), m.group(2).trim());
            }
        }
        for (Path f : files) {
            Path out = to.resolve(from.relativize(f).toString());
            String typeDir = f.getParent().getFileName().toString();
            if (typeDir.equals("navigation") || typeDir.startsWith("navigation-")) {
                out = out.getParent().resolveSibling("xml" + typeDir.substring("navigation".length()))
                        .resolve(f.getFileName().toString());
                navigationNames.add(f.getFileName().toString().replaceAll("\\.xml$", ""));
            }
            Files.createDirectories(out.getParent());
            String dirName = f.getParent().getFileName().toString();
            // Non-xml files, such as images, are copied unchanged.
            if (!f.toString().endsWith(".xml")) {
                Files.copy(f, out, StandardCopyOption.REPLACE_EXISTING);
                continue;
            }
            String text = Files.readString(f);
            boolean values = dirName.startsWith("values");
            // Macro definitions are removed from every file, and a reference is replaced only when
            // it is a whole attribute value or element text: "@macro/m" followed by a quote or by
            // "<".
            text = MACRO.matcher(text).replaceAll("");
            for (Map.Entry<String, String> e : macros.entrySet()) {
                text = text.replace("@macro/" + e.getKey() + "\"", e.getValue() + "\"")
                        .replace(">@macro/" + e.getKey() + "<", ">" + e.getValue() + "<");
            }
            if (values) {
                // Both self-closing and empty id elements become id items, for example <id
                // name="a"/> gives <item type="id" name="a"/>.
                text = text.replaceAll("<id\\s+name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
                text = text.replaceAll("<id\\s+name=\"([^\"]+)\"\\s*>\\s*</id>", "<item type=\"id\" name=\"$1\"/>");
                // Only a dimen whose value ends in "%" is rewritten: <dimen name="w">50%</dimen>
                // gives <item type="dimen" name="w">50%</item>.
                text = text.replaceAll("<dimen\\s+name=\"([^\"]+)\"\\s*>([^<]*%)</dimen>",
                        "<item type=\"dimen\" name=\"$1\">$2</item>");
                text = dropAndroidAttrFormats(text);
            } else {
                // Outside values, each "@id/" reference becomes "@+id/", so an id that is
                // referenced but defined nowhere else is created.
                text = text.replaceAll("=\"@id/", "=\"@+id/");
            }
            text = dedupeAttributes(text);
            Files.writeString(out, text);
        }
    }

    /**
     * Inside declare-styleable blocks only, drops the format attribute from framework attrs in
     * either attribute order: <attr name="android:textColor" format="color"/> gives <attr
     * name="android:textColor"/>. Attrs with other names and all text outside those blocks are
     * unchanged.
     */
    static String dropAndroidAttrFormats(String text) {
        Matcher m = Pattern.compile("<declare-styleable[^>]*>.*?</declare-styleable>", Pattern.DOTALL).matcher(text);
        StringBuilder sb = new StringBuilder();
        while (m.find()) {
            String block = m.group().replaceAll("(<attr\\s+name=\"android:[^\"]+\")\\s+format=\"[^\"]*\"", "$1")
                    .replaceAll("<attr\\s+format=\"[^\"]*\"\\s+(name=\"android:[^\"]+\")", "<attr $1");
            // quoteReplacement keeps any '$' or '\' in the block from being read as a group
            // reference.
            m.appendReplacement(sb, Matcher.quoteReplacement(block));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    /**
     * Matches start and self-closing tags only: the first character after '<' must be a letter, so
     * end tags, comments and declarations are left alone.
     */
    static final Pattern TAG = Pattern.compile("<[A-Za-z][^<>]*?/?>", Pattern.DOTALL);
    /**
     * Each match includes the whitespace before the name, so a dropped attribute leaves no extra
     * space behind.
     */
    static final Pattern ATTR = Pattern.compile("\\s([A-Za-z_:][\\w:.\\-]*)\\s*=\\s*\"[^\"]*\"");

    /**
     * Keeps the first attribute of each name in a tag and drops later ones: <View a="1" b="2"
     * a="3"/> gives <View a="1" b="2"/>. A tag with no repeated name is copied exactly as it was.
     */
    static String dedupeAttributes(String text) {
        Matcher m = TAG.matcher(text);
        StringBuilder sb = new StringBuilder();
        while (m.find()) {
            String tag = m.group();
            Matcher a = ATTR.matcher(tag);
            Set<String> seen = new HashSet<>();
            StringBuilder t = new StringBuilder();
            boolean changed = false;
            while (a.find()) {
                if (!seen.add(a.group(1))) {
                    a.appendReplacement(t, "");
                    changed = true;
                } else {
                    a.appendReplacement(t, Matcher.quoteReplacement(a.group()));
                }
            }
            a.appendTail(t);
            m.appendReplacement(sb, Matcher.quoteReplacement(changed ? t.toString() : tag));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    // ---------------------------------------------------------------- framework names after API 29

    static Path frameworkStub(List<Path> resDirs) throws Exception {
        Set<String> known = new HashSet<>();
        // Lists framework-res's resources as "type/name" strings; the output is read to its end
        // before waitFor.
        Process p = new ProcessBuilder("aapt", "dump", "resources", framework.toString()).redirectErrorStream(true).start();
        Pattern spec = Pattern.compile("spec resource 0x[0-9a-f]+ android:(\\w+)/([\\w.]+):");
        try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
            for (String line; (line = r.readLine()) != null; ) {
                Matcher m = spec.matcher(line);
                if (m.find()) known.add(m.group(1) + "/" + m.group(2));
            }
        }
        p.waitFor();
        Set<String> used = new TreeSet<>();
        // Collects references such as @android:color/x or ?android:attr/y, plus attribute names
        // written as android:foo="..." or name="android:foo", each as "attr/foo".
        Pattern ref = Pattern.compile("[@?]android:(attr|color|dimen|style|drawable|string|integer|bool|id|layout|anim|interpolator|font)/([\\w.]+)");
        Pattern attrUse = Pattern.compile("(?:\\sandroid:|name=\"android:)([A-Za-z_]\\w*)");
        for (Path dir : resDirs) {
            try (Stream<Path> s = Files.walk(dir)) {
                for (Path f : s.filter(x -> x.toString().endsWith(".xml")).collect(Collectors.toList())) {
                    String text = Files.readString(f);
                    Matcher m = ref.matcher(text);
                    while (m.find()) used.add(m.group(1) + "/" + m.group(2));
                    m = attrUse.matcher(text);
                    while (m.find()) used.add("attr/" + m.group(1));
                }
            }
        }
        // Leaves only the framework names framework-res.apk does not define.
        used.removeAll(known);
        StringBuilder pub = new StringBuilder("<resources>\n");
        StringBuilder defs = new StringBuilder("<resources>\n");
        // A null parent makes android.R load from the android-all jar alone, not from this tool's
        // own class path.
        try (java.net.URLClassLoader loader = new java.net.URLClassLoader(new java.net.URL[]{androidAll.toUri().toURL()}, null)) {
            for (String name : used) {
                String[] tn = name.split("/");
                int id;
                try {
                    // Field names use '_' where resource names use '.', so style Theme.Material is
                    // read from field Theme_Material; a name android.R lacks is skipped.
                    id = loader.loadClass("android.R$" + tn[0]).getField(tn[1].replace('.', '_')).getInt(null);
                } catch (ReflectiveOperationException e) {
                    continue;
                }
                // Each name is declared public with android.R's id, so apps compile against the
                // same number: 16842752 is written as 0x01010000.
                pub.append(String.format("  <public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>%n", tn[0], tn[1], id));
                switch (tn[0]) {
                    // Each definition only has to exist for aapt: attrs take a wide format so any
                    // value is accepted, and other types get placeholder values.
                    case "attr": defs.append("  <attr name=\"").append(tn[1]).append("\" format=\"reference|color|dimension|float|integer|string|boolean|fraction\"/>\n"); break;
                    case "style": defs.append("  <style name=\"").append(tn[1]).append("\"/>\n"); break;
                    case "color": defs.append("  <color name=\"").append(tn[1]).append("\">#ff000000</color>\n"); break;
                    case "dimen": defs.append("  <dimen name=\"").append(tn[1]).append("\">0dp</dimen>\n"); break;
                    case "integer": defs.append("  <integer name=\"").append(tn[1]).append("\">0</integer>\n"); break;
                    case "bool": defs.append("  <bool name=\"").append(tn[1]).append("\">false</bool>\n"); break;
                    case "string": defs.append("  <string name=\"").append(tn[1]).append("\">").append(tn[1]).append("</string>\n"); break;
                    default: defs.append("  <item type=\"").append(tn[0]).append("\" name=\"").append(tn[1]).append("\">#ff000000</item>\n");
                }
            }
        }
        pub.append("</resources>\n");
        defs.append("</resources>\n");
        Path dir = android.resolve("framework-stub");
        deleteTree(dir);
        Files.createDirectories(dir.resolve("res/values"));
        Files.writeString(dir.resolve("res/values/public.xml"), pub.toString());
        Files.writeString(dir.resolve("res/values/values.xml"), defs.toString());
        Files.writeString(dir.resolve("AndroidManifest.xml"),
                "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\"android\"/>\n");
        Path apk = android.resolve("framework-stub.apk");
        Files.deleteIfExists(apk);
        // -x lets the stub keep the framework's package id, so the public ids above stay valid.
        run(List.of("aapt", "package", "-f", "-x", "-M", dir.resolve("AndroidManifest.xml").toString(),
                "-S", dir.resolve("res").toString(), "-I", framework.toString(), "-F", apk.toString()));
        return apk;
    }

    // ---------------------------------------------------------------- helpers

    static <T> List<T> concat(List<T> a, List<T> b) {
        // Main entries come before test entries, the order used for library folders and R classes.
        List<T> out = new ArrayList<>(a);
        out.addAll(b);
        return out;
    }

    /**
     * The latest modification time of a file or of anything in a tree; a missing path or an empty
     * result gives 0.
     */
    static long newest(Path p) throws IOException {
        if (!Files.exists(p)) return 0;
        try (Stream<Path> s = Files.walk(p)) {
            return s.mapToLong(x -> x.toFile().lastModified()).max().orElse(0);
        }
    }

    static void run(List<String> cmd) throws Exception {
        // Standard error joins standard output, and all of it is read before waitFor, so the tool
        // cannot stall on a full pipe; the output is printed only when the tool fails.
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        int rc = p.waitFor();
        if (rc != 0) {
            System.err.println(out);
            // The message names the first two words of the command, such as "aapt package failed
            // (1)".
            throw new IllegalStateException(cmd.get(0) + " " + cmd.get(1) + " failed (" + rc + ")");
        }
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            // Reverse order puts each path's contents ahead of it, so each folder is empty when
            // deleted; a missing path does nothing.
            for (Path x : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(x);
        }
    }
}
