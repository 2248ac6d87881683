#!/usr/bin/env python3
"""Writes a plain placeholder PNG: one solid square of the given colour, or with WORD one solid strip SIZE high holding
the word (ImageMagick's convert). Usage: placeholder_png.py OUT RRGGBB [SIZE [WORD]]"""
import struct, subprocess, sys, zlib

def chunk(kind, data):
    return struct.pack(">I", len(data)) + kind + data + struct.pack(">I", zlib.crc32(kind + data) & 0xffffffff)

out, colour = sys.argv[1], bytes.fromhex(sys.argv[2])
size = int(sys.argv[3]) if len(sys.argv) > 3 else 48
if len(sys.argv) > 4:  # the word white on dark colours, dark on light ones (YIQ brightness), DejaVu Sans Bold
    ink, bg = "white" if .299 * colour[0] + .587 * colour[1] + .114 * colour[2] < 128 else "#212121", "#" + sys.argv[2]
    sys.exit(subprocess.call(["/usr/bin/convert", "-background", bg, "-fill", ink, "-font", "/usr/share/fonts/truetype/"
        "dejavu/DejaVuSans-Bold.ttf", "-pointsize", str(size // 2), "label:" + sys.argv[4], "-gravity", "center",
        "-extent", "x%d" % size, "-bordercolor", bg, "-border", "%dx0" % (size // 6), "-strip", "PNG8:" + out]))
rows = b"".join(b"\0" + colour * size for _ in range(size))
png = b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", size, size, 8, 2, 0, 0, 0))
png += chunk(b"IDAT", zlib.compress(rows)) + chunk(b"IEND", b"")
open(out, "wb").write(png)
