#!/usr/bin/env python3
"""Writes compile-time copies of android-all classes without the @hide members that clash with app code:
Context/ContextWrapper getUserId()I and getUser()Landroid/os/UserHandle; (public in android-all,
hidden in the SDK's android.jar). Usage: strip_hidden.py ANDROID_ALL_JAR CLASSES_DIR"""
import os, struct, sys, zipfile

STRIP = {("getUserId", "()I"), ("getUser", "()Landroid/os/UserHandle;")}
CLASSES = {"android/content/Context.class", "android/content/ContextWrapper.class"}


def strip(data):
    pos = 10
    count = struct.unpack(">H", data[8:10])[0]
    utf8 = {}
    i = 1
    while i < count:
        tag = data[pos]
        if tag == 1:
            n = struct.unpack(">H", data[pos + 1:pos + 3])[0]
            utf8[i] = data[pos + 3:pos + 3 + n].decode("utf-8", "replace")
            pos += 3 + n
        elif tag in (3, 4, 9, 10, 11, 12, 17, 18):
            pos += 5
        elif tag in (5, 6):
            pos += 9
            i += 1
        elif tag in (7, 8, 16, 19, 20):
            pos += 3
        elif tag == 15:
            pos += 4
        else:
            raise ValueError("constant tag %d" % tag)
        i += 1
    pos += 6  # access, this, super
    n = struct.unpack(">H", data[pos:pos + 2])[0]
    pos += 2 + 2 * n  # interfaces

    def member_end(p):
        attrs = struct.unpack(">H", data[p + 6:p + 8])[0]
        p += 8
        for _ in range(attrs):
            p += 6 + struct.unpack(">I", data[p + 2:p + 6])[0]
        return p

    n = struct.unpack(">H", data[pos:pos + 2])[0]
    pos += 2
    for _ in range(n):
        pos = member_end(pos)  # fields
    mcount_pos = pos
    n = struct.unpack(">H", data[pos:pos + 2])[0]
    pos += 2
    kept, dropped = [], 0
    for _ in range(n):
        end = member_end(pos)
        name, desc = struct.unpack(">HH", data[pos + 2:pos + 6])
        if (utf8[name], utf8[desc]) in STRIP:
            dropped += 1
        else:
            kept.append(data[pos:end])
        pos = end
    return data[:mcount_pos] + struct.pack(">H", n - dropped) + b"".join(kept) + data[pos:]


def main(src, dst):
    """Writes only the stripped classes into the directory dst (e.g. target/classes, which comes
    before android-all on the compile class path; Robolectric still loads android.* from its own
    android-all at test time, checked with getUserId() on the application)."""
    with zipfile.ZipFile(src) as zin:
        for name in sorted(CLASSES):
            path = os.path.join(dst, name)
            os.makedirs(os.path.dirname(path), exist_ok=True)
            with open(path, "wb") as f:
                f.write(strip(zin.read(name)))


if __name__ == "__main__":
    main(sys.argv[1], sys.argv[2])
