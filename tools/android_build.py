#!/usr/bin/env python3
"""Does for Maven what the Android Gradle plugin would: unpacks the AAR dependencies onto the class
path, merges their manifests into the app's, runs Debian's aapt to make R and the resource APK, writes
each library's R class with the app's ids, and the config Robolectric reads.

Usage: android_build.py PROJECT_DIR ANDROID_ALL_JAR
"""
import os, re, shutil, subprocess, sys, zipfile
import xml.etree.ElementTree as ET

import strip_hidden

ANDROID = "http://schemas.android.com/apk/res/android"
ET.register_namespace("android", ANDROID)
ET.register_namespace("tools", "http://schemas.android.com/tools")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
APP_PACKAGE = "com.pelrezo.instashop"

base = os.path.abspath(sys.argv[1])
android_all = sys.argv[2]
target = os.path.join(base, "target")
aar_dir = os.path.join(target, "aars")
r_dir = os.path.join(target, "generated-sources", "r")
classes = os.path.join(target, "classes")
test_classes = os.path.join(target, "test-classes")


def read_list(name):
    path = os.path.join(target, name)
    if not os.path.exists(path):
        return []
    return [p for p in open(path).read().strip().split(os.pathsep) if p]


def unpack(aar, into, services):
    name = os.path.basename(aar)[:-4]
    out = os.path.join(aar_dir, name)
    if not os.path.isdir(out):
        with zipfile.ZipFile(aar) as z:
            z.extractall(out)
    jars = [os.path.join(out, "classes.jar")]
    libs = os.path.join(out, "libs")
    if os.path.isdir(libs):
        jars += [os.path.join(libs, j) for j in sorted(os.listdir(libs)) if j.endswith(".jar")]
    for jar in jars:
        if not os.path.exists(jar):
            continue
        with zipfile.ZipFile(jar) as z:
            for entry in z.namelist():
                if entry.endswith("/"):
                    continue
                if entry.startswith("META-INF/services/"):
                    services.setdefault(entry, []).append(z.read(entry).decode())
                    continue
                # Kotlin needs each library's .kotlin_module to find its top-level functions
                # (core-ktx addTextChangedListener and the like).
                if entry.startswith("META-INF/") and not entry.endswith(".kotlin_module"):
                    continue
                dest = os.path.join(into, entry)
                os.makedirs(os.path.dirname(dest), exist_ok=True)
                with open(dest, "wb") as f:
                    f.write(z.read(entry))
    return out


def write_services(into, services):
    for entry, texts in services.items():
        dest = os.path.join(into, entry)
        os.makedirs(os.path.dirname(dest), exist_ok=True)
        with open(dest, "w") as f:
            f.write("\n".join(t.strip() for t in texts) + "\n")


def fix_res(res):
    """Rewrites what aapt v1 cannot read in a library's res folder; returns the ids it declares."""
    for d in list(os.listdir(res)):
        if "-watch" in d:
            shutil.rmtree(os.path.join(res, d))
    for root, _, files in os.walk(res):
        for f in files:
            if not f.endswith(".xml") or not os.path.basename(root).startswith("values"):
                continue
            path = os.path.join(root, f)
            text = open(path, encoding="utf-8").read()
            new = re.sub(r"<id\s+name=", '<item type="id" name=', text)
            new = re.sub(r'(<attr\s+name="android:[^"]+")\s+format="[^"]*"', r"\1", new)
            new = re.sub(r'<attr\s+format="[^"]*"\s+(name="android:[^"]+")', r"<attr \1", new)
            if new != text:
                open(path, "w", encoding="utf-8").write(new)


def manifest_package(path):
    return ET.parse(path).getroot().get("package")


def merge_manifests(app_manifest, lib_manifests, out):
    tree = ET.parse(app_manifest)
    root = tree.getroot()
    app = root.find("application")
    a = "{%s}name" % ANDROID
    have = {(e.tag, e.get(a)) for e in root}
    have_app = {(e.tag, e.get(a)) for e in app}
    for lib in lib_manifests:
        text = open(lib, encoding="utf-8").read().replace("${applicationId}", APP_PACKAGE)
        lroot = ET.fromstring(text)
        for e in lroot:
            if e.tag in ("uses-permission", "permission", "queries") and (e.tag, e.get(a)) not in have:
                root.insert(0, e)
                have.add((e.tag, e.get(a)))
        lapp = lroot.find("application")
        if lapp is None:
            continue
        for e in lapp:
            if (e.tag, e.get(a)) not in have_app:
                app.append(e)
                have_app.add((e.tag, e.get(a)))
    os.makedirs(os.path.dirname(out), exist_ok=True)
    tree.write(out, encoding="utf-8", xml_declaration=True)


def symbols(path):
    table = {}
    for line in open(path):
        parts = line.split(" ", 3)
        if len(parts) == 4:
            table[(parts[1], parts[2])] = (parts[0], parts[3].strip())
    return table


def write_library_r(package, lib_symbols, app_table):
    lines = ["package %s;" % package, "", "public final class R {"]
    by_type = {}
    for key in lib_symbols:
        if key in app_table:
            by_type.setdefault(key[0], []).append(key[1])
    for rtype in sorted(by_type):
        lines.append("    public static final class %s {" % rtype)
        for name in sorted(by_type[rtype]):
            jtype, value = app_table[(rtype, name)]
            lines.append("        public static %s %s = %s;" % (jtype, name, value))
        lines.append("    }")
    lines.append("}")
    dest = os.path.join(r_dir, *package.split("."), "R.java")
    os.makedirs(os.path.dirname(dest), exist_ok=True)
    open(dest, "w").write("\n".join(lines) + "\n")


def main():
    os.makedirs(classes, exist_ok=True)
    os.makedirs(test_classes, exist_ok=True)
    strip_hidden.main(android_all, classes)
    main_aars = read_list("aars-main.txt")
    test_aars = [p for p in read_list("aars-test.txt") if p not in main_aars]
    services = {}
    libs = [unpack(a, classes, services) for a in main_aars]
    write_services(classes, services)
    test_services = {}
    for a in test_aars:
        unpack(a, test_classes, test_services)
    write_services(test_classes, test_services)

    res_dirs, lib_manifests, ids = [], [], set()
    for lib in libs:
        res = os.path.join(lib, "res")
        if os.path.isdir(res) and os.listdir(res):
            fix_res(res)
            res_dirs.append(res)
        manifest = os.path.join(lib, "AndroidManifest.xml")
        if os.path.exists(manifest):
            lib_manifests.append(manifest)
        rtxt = os.path.join(lib, "R.txt")
        if os.path.exists(rtxt):
            ids |= {name for (rtype, name) in symbols(rtxt) if rtype == "id"}
    extra = os.path.join(target, "extra-res", "values")
    os.makedirs(extra, exist_ok=True)
    with open(os.path.join(extra, "ids.xml"), "w") as f:
        f.write("<resources>\n%s</resources>\n" % "".join('<item type="id" name="%s"/>\n' % i for i in sorted(ids)))

    merged = os.path.join(target, "merged", "AndroidManifest.xml")
    merge_manifests(os.path.join(base, "src", "main", "AndroidManifest.xml"), lib_manifests, merged)

    shutil.rmtree(r_dir, ignore_errors=True)
    os.makedirs(r_dir)
    sym_dir = os.path.join(target, "symbols")
    os.makedirs(sym_dir, exist_ok=True)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-crunch", "--no-version-vectors",
           "-M", merged, "-S", os.path.join(base, "src", "main", "res")]
    for res in res_dirs:
        cmd += ["-S", res]
    cmd += ["-S", os.path.join(target, "extra-res")]
    assets = os.path.join(base, "src", "main", "assets")
    if os.path.isdir(assets):
        cmd += ["-A", assets]
    cmd += ["--extra-packages", "com.lorredex.push", "-I", FRAMEWORK, "-J", r_dir, "--output-text-symbols", sym_dir,
            "-F", os.path.join(target, "resources.ap_")]
    subprocess.run(cmd, check=True)

    app_table = symbols(os.path.join(sym_dir, "R.txt"))
    for lib in libs:
        rtxt, manifest = os.path.join(lib, "R.txt"), os.path.join(lib, "AndroidManifest.xml")
        if os.path.exists(rtxt) and os.path.exists(manifest):
            package = manifest_package(manifest)
            if package and package != APP_PACKAGE:
                write_library_r(package, symbols(rtxt), app_table)

    config = os.path.join(test_classes, "com", "android", "tools", "test_config.properties")
    os.makedirs(os.path.dirname(config), exist_ok=True)
    with open(config, "w") as f:
        f.write("android_merged_manifest=%s\n" % merged)
        f.write("android_resource_apk=%s\n" % os.path.join(target, "resources.ap_"))
        f.write("android_custom_package=%s\n" % APP_PACKAGE)


if __name__ == "__main__":
    main()
