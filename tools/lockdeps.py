#!/usr/bin/env python3
"""Writes the flat, locked dependency list of pom.xml from tools/dependencies.txt.

Maven's own transitive resolution fails on androidx (strict ranges, AARs named without their type,
Kotlin-multiplatform roots), so this resolves the closure itself: Gradle .module metadata where an
artifact publishes it (the Android or JVM runtime variant, following 'available-at' redirects),
else the POM (parents, properties, dependencyManagement); the highest requested version wins and
dependency constraints raise versions of modules already in the graph. Files are fetched through
Maven itself (dependency:get), so the registry is whatever Maven is set up with.

Lines of tools/dependencies.txt: `main|test group:artifact:version`, `pin group:artifact:version`
(forces that version wherever it is asked for), `skip group:artifact` (never taken in).
The result replaces the text between the LOCKED DEPENDENCIES markers in pom.xml.
"""
import json, os, re, subprocess, sys, xml.etree.ElementTree as ET
from concurrent.futures import ThreadPoolExecutor

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
REPO = os.path.expanduser("~/.m2/repository")
NS = {"m": "http://maven.apache.org/POM/4.0.0"}


def path_of(g, a, v, ext):
    return os.path.join(REPO, *g.split("."), a, v, f"{a}-{v}.{ext}")


def fetch_all(items):
    """items: (g, a, v, ext) tuples; fetches those not in the local repository."""
    todo = [i for i in set(items) if not os.path.exists(path_of(*i))
            and not os.path.exists(path_of(*i) + ".missing")]

    def get(i):
        g, a, v, ext = i
        r = subprocess.run(["mvn", "-q", "-B", "dependency:get", "-Dtransitive=false",
                            f"-Dartifact={g}:{a}:{v}:{ext}"], capture_output=True, text=True)
        if r.returncode != 0 and not os.path.exists(path_of(*i)):
            os.makedirs(os.path.dirname(path_of(*i)), exist_ok=True)
            open(path_of(*i) + ".missing", "w").close()

    with ThreadPoolExecutor(8) as pool:
        list(pool.map(get, todo))


def vkey(v):
    parts = re.split(r"[.\-]", v)
    out = []
    for p in parts:
        if p.isdigit():
            out.append((2, int(p), ""))
        else:
            q = p.lower()
            rank = {"alpha": -4, "a": -4, "beta": -3, "b": -3, "milestone": -2, "m": -2, "rc": -1,
                    "cr": -1, "snapshot": -0.5, "": 0, "ga": 0, "final": 0, "release": 0}.get(
                re.sub(r"\d+$", "", q), 1)
            num = re.search(r"\d+$", q)
            out.append((1 if rank == 1 else 0, rank, int(num.group()) if num else 0, q))
    while out and out[-1] in ((2, 0, ""),):
        out.pop()
    return out


class Pom:
    cache = {}

    @classmethod
    def load(cls, g, a, v):
        key = (g, a, v)
        if key not in cls.cache:
            cls.cache[key] = cls(g, a, v)
        return cls.cache[key]

    def __init__(self, g, a, v):
        self.g, self.a, self.v = g, a, v
        self.props, self.managed, self.deps, self.packaging, self.gradle = {}, {}, [], "jar", False
        p = path_of(g, a, v, "pom")
        if not os.path.exists(p):
            fetch_all([(g, a, v, "pom")])
        if not os.path.exists(p):
            self.missing = True
            return
        self.missing = False
        text = open(p, encoding="utf-8", errors="replace").read()
        self.gradle = "published-with-gradle-metadata" in text
        text = re.sub(r'\sxmlns="[^"]+"', "", text, count=1)
        root = ET.fromstring(text.encode())
        par = root.find("parent")
        parent = None
        if par is not None:
            parent = Pom.load(par.findtext("groupId"), par.findtext("artifactId"), par.findtext("version"))
            self.props.update(parent.props)
            self.managed.update(parent.managed)
        self.props.update({"project.groupId": g, "project.artifactId": a, "project.version": v,
                           "pom.groupId": g, "pom.version": v, "version": v,
                           "project.parent.version": par.findtext("version") if par is not None else v,
                           "project.parent.groupId": par.findtext("groupId") if par is not None else g})
        for prop in root.findall("properties/*"):
            self.props[prop.tag] = (prop.text or "").strip()
        self.packaging = self.sub(root.findtext("packaging") or "jar")
        for d in root.findall("dependencyManagement/dependencies/dependency"):
            dg, da, dv = (self.sub(d.findtext(x) or "") for x in ("groupId", "artifactId", "version"))
            if d.findtext("scope") == "import":
                bom = Pom.load(dg, da, dv)
                for k, val in bom.managed.items():
                    self.managed.setdefault(k, val)
            else:
                self.managed[(dg, da)] = dv
        for d in root.findall("dependencies/dependency"):
            scope = d.findtext("scope") or "compile"
            if scope not in ("compile", "runtime") or (d.findtext("optional") or "").strip() == "true":
                continue
            dg, da = self.sub(d.findtext("groupId")), self.sub(d.findtext("artifactId"))
            dv = self.sub(d.findtext("version") or "") or self.managed.get((dg, da), "")
            self.deps.append((dg, da, plain_version(dv), self.sub(d.findtext("type") or "jar"),
                              self.sub(d.findtext("classifier") or "")))

    def sub(self, s):
        for _ in range(5):
            s2 = re.sub(r"\$\{([^}]+)\}", lambda m: self.props.get(m.group(1), m.group(0)), s)
            if s2 == s:
                break
            s = s2
        return s.strip()


def plain_version(v):
    v = v.strip()
    m = re.match(r"^[\[(]([^,\])]*)(,[^\])]*)?[\])]$", v)
    if m:
        return m.group(1) or (m.group(2) or ",").lstrip(",").strip()
    return v


def pick_variant(module):
    variants = module.get("variants", [])

    def score(var):
        at = var.get("attributes", {})
        if at.get("org.gradle.usage") not in ("java-runtime", None) or at.get("org.gradle.category", "library") != "library":
            return -1
        if at.get("org.gradle.docstype") or at.get("org.gradle.libraryelements") == "sources":
            return -1
        plat = at.get("org.jetbrains.kotlin.platform.type")
        s = {"androidJvm": 30, "jvm": 20, None: 10}.get(plat, -1)
        if s < 0:
            return -1
        if at.get("com.android.build.api.attributes.BuildTypeAttr") == "debug":
            return -1
        if "release" in var.get("name", "").lower():
            s += 2
        if at.get("org.gradle.jvm.environment") == "android":
            s += 1
        if at.get("org.gradle.jvm.environment") == "standard-jvm" and plat is None:
            s -= 1
        return s

    best = max(variants, key=score, default=None)
    return best if best is not None and score(best) >= 0 else None


def describe(g, a, v):
    """-> (type, deps [(g,a,v)], constraints [(g,a,v)], redirect (g,a,v) or None)."""
    pom = Pom.load(g, a, v)
    if pom.missing:
        return None
    if pom.gradle:
        mp = path_of(g, a, v, "module")
        if not os.path.exists(mp):
            fetch_all([(g, a, v, "module")])
        if os.path.exists(mp):
            module = json.load(open(mp))
            var = pick_variant(module)
            if var is not None:
                if "available-at" in var:
                    at = var["available-at"]
                    return ("redirect", [], [], (at["group"], at["module"], at["version"]))
                files = [f["name"] for f in var.get("files", [])]
                typ = "aar" if any(f.endswith(".aar") for f in files) else ("jar" if files else "pom")
                deps, cons, managed = [], [], dict(pom.managed)
                for d in var.get("dependencies", []):
                    if d.get("attributes", {}).get("org.gradle.category") == "platform":
                        ver = d.get("version", {})
                        bom = Pom.load(d["group"], d["module"], ver.get("strictly") or ver.get("requires") or "")
                        managed.update(bom.managed)
                for d in var.get("dependencies", []):
                    ver = d.get("version", {})
                    dv = ver.get("strictly") or ver.get("requires") or ver.get("prefers") or ""
                    if d.get("attributes", {}).get("org.gradle.category") == "platform":
                        continue
                    deps.append((d["group"], d["module"], plain_version(dv) or managed.get((d["group"], d["module"]), "")))
                for d in var.get("dependencyConstraints", []):
                    ver = d.get("version", {})
                    dv = ver.get("strictly") or ver.get("requires") or ver.get("prefers") or ""
                    if dv:
                        cons.append((d["group"], d["module"], plain_version(dv)))
                return (typ, deps, cons, None)
    typ = "aar" if pom.packaging == "aar" else ("pom" if pom.packaging == "pom" else "jar")
    deps = [(dg, da, dv) for dg, da, dv, dt, dc in pom.deps if not dc]
    return (typ, deps, [], None)


def prefetch(stack, pins, chosen, skips, info):
    """Fetches, in parallel, the POMs (and Gradle modules) of everything waiting in the queue."""
    todo = set()
    for s, g, a, v in stack:
        if (g, a) in skips:
            continue
        v = chosen.get((g, a), pins.get((g, a)) or v)
        if v and (g, a, v) not in info:
            todo.add((g, a, v))
    if len(todo) < 2:
        return
    fetch_all([(g, a, v, "pom") for g, a, v in todo])
    mods = []
    for g, a, v in todo:
        p = path_of(g, a, v, "pom")
        if os.path.exists(p) and "published-with-gradle-metadata" in open(p, errors="replace").read():
            mods.append((g, a, v, "module"))
    fetch_all(mods)


def main():
    roots, pins, skips = [], {}, set()
    for line in open(os.path.join(ROOT, "tools", "dependencies.txt")):
        line = line.split("#")[0].strip()
        if not line:
            continue
        kind, coord = line.split()
        parts = coord.split(":")
        if kind == "skip":
            skips.add((parts[0], parts[1]))
        elif kind == "pin":
            pins[(parts[0], parts[1])] = parts[2]
        else:
            roots.append((kind, parts[0], parts[1], parts[2]))

    info = {}

    def desc(g, a, v):
        if (g, a, v) not in info:
            info[(g, a, v)] = describe(g, a, v)
        return info[(g, a, v)]

    chosen = {}
    for _ in range(30):
        # walk the graph with the versions chosen so far; collect every request
        requested, constraints, scope, order = {}, {}, {}, []
        stack = [(s, g, a, v) for s, g, a, v in roots]
        seen = set()
        while stack:
            prefetch(stack, pins, chosen, skips, info)
            s, g, a, v = stack.pop(0)
            if (g, a) in skips:
                continue
            v = pins.get((g, a)) or v
            if not v:
                continue
            requested.setdefault((g, a), set()).add(v)
            v = chosen.get((g, a), v)
            if (g, a, s) in seen:
                continue
            seen.add((g, a, s))
            if (g, a) not in scope or s == "main":
                if (g, a) not in scope:
                    order.append((g, a))
                scope[(g, a)] = "main" if s == "main" else scope.get((g, a), "test")
            d = desc(g, a, v)
            if d is None:
                print(f"warning: {g}:{a}:{v} not found", file=sys.stderr)
                continue
            typ, deps, cons, redirect = d
            if redirect:
                stack.append((s, *redirect))
                continue
            for cg, ca, cv in cons:
                constraints.setdefault((cg, ca), set()).add(cv)
            for dg, da, dv in deps:
                stack.append((s, dg, da, dv or chosen.get((dg, da), "")))
        new = {}
        for ga, vs in requested.items():
            allv = set(vs) | constraints.get(ga, set())
            best = pins.get(ga) or max(allv, key=vkey)
            new[ga] = best
        if new == chosen:
            break
        chosen = new

    out = []
    for g, a in order:
        v = chosen[(g, a)]
        d = desc(g, a, v)
        if d is None or d[3] is not None or d[0] == "pom":
            continue
        out.append((g, a, v, d[0], scope[(g, a)]))
    out.sort(key=lambda x: (x[4] != "main", x[0], x[1]))
    lines = []
    for g, a, v, t, s in out:
        lines.append(f"    <dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>"
                     + (f"<type>{t}</type>" if t != "jar" else "")
                     + ("<scope>test</scope>" if s == "test" else "")
                     + "<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>")
    pom_path = os.path.join(ROOT, "pom.xml")
    pom = open(pom_path).read()
    start, end = "<!-- BEGIN LOCKED DEPENDENCIES (tools/lockdeps.py) -->", "<!-- END LOCKED DEPENDENCIES -->"
    i, j = pom.index(start) + len(start), pom.index(end)
    pom = pom[:i] + "\n" + "\n".join(lines) + "\n    " + pom[j:]
    open(pom_path, "w").write(pom)
    print(f"{len(out)} dependencies locked")


if __name__ == "__main__":
    main()
