/*
 * Asks a list of header parsers, in list order, for an image's orientation or type, and returns
 * the first answer that is not the unknown value (-1 for orientation, UNKNOWN for type). Input can
 * be an InputStream, a ByteBuffer or a b_2 reader. A null stream or buffer, or an empty parser
 * list, returns the unknown value without asking any parser. A stream input is marked once so that
 * every parser can be rewound to the same starting point.
 */
package com.bumptech.glide.load;

import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

/**
 * A class for inspecting images inputs
 */
public final class c_2 {

    /**
     * Reader that reports an orientation.
     */
    public interface a_2 {

    }

    /**
     * Reader that reports an image type.
     */
    public interface b_2 {

    }

    /**
     * Example: with parsers [P1, P2], where P1 returns -1 and P2 returns 6, P1 reads, the stream
     * resets, then P2 reads and 6 is returned.
     */
    public static int a(List<ImageHeaderParser> parsers,
                        InputStream is,
                        ArrayPool byteArrayPool) throws IOException {
        if (is == null) {
            return -1;
        }

        // A stream without mark support is wrapped in a pooled buffered stream, so the mark and
        // reset below work for any input.
        if (!is.markSupported()) {
            is = new RecyclableBufferedInputStream(is, byteArrayPool);
        }
        // Mark up to 5 MB so every parser can read from the start of the image.
        is.mark(5242880);
        for (int i = 0, size = parsers.size(); i < size; i++) {
            ImageHeaderParser parser = parsers.get(i);
            int orientation;
            try {
                orientation = parser.getOrientation(is, byteArrayPool);
            } finally {
                // Resetting in finally rewinds the stream even when a parser throws. If a parser
                // reads past the mark limit, this reset may itself throw.
                is.reset();
            }
            if (orientation != -1) {
                return orientation;
            }
        }

        return -1;
    }

    public static ImageHeaderParser.ImageType c(List<ImageHeaderParser> parsers,
                                                InputStream is,
                                                ArrayPool byteArrayPool)
            throws IOException {
        if (is == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }

        if (!is.markSupported()) {
            is = new RecyclableBufferedInputStream(is, byteArrayPool);
        }
        // Mark up to 5 MB so every parser can read from the start of the image.
        is.mark(5242880);
        for (int i = 0, size = parsers.size(); i < size; i++) {
            ImageHeaderParser parser = parsers.get(i);
            ImageHeaderParser.ImageType type;
            try {
                type = parser.getType(is);
            } finally {
                is.reset();
            }
            if (type != ImageHeaderParser.ImageType.UNKNOWN) {
                return type;
            }
        }
        return ImageHeaderParser.ImageType.UNKNOWN;
    }

    /**
     * The same buffer object goes to every parser. Nothing is wrapped or marked here.
     */
    public static ImageHeaderParser.ImageType d(List<ImageHeaderParser> parsers,
                                                ByteBuffer buffer) throws IOException {
        if (buffer == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
        for (int i = 0, size = parsers.size(); i < size; i++) {
            ImageHeaderParser.ImageType type = parsers.get(i).getType(buffer);
            if (type != ImageHeaderParser.ImageType.UNKNOWN) {
                return type;
            }
        }
        return ImageHeaderParser.ImageType.UNKNOWN;
    }

    public static ImageHeaderParser.ImageType e(List<ImageHeaderParser> parsers,
                                                b_2 reader)
            throws IOException {
        for (int i = 0, size = parsers.size(); i < size; i++) {
            ImageHeaderParser parser = parsers.get(i);
            // Each call gets a new stream from the reader, so no mark or reset is needed. The
            // reader must be a load.a_2, because it is cast to that class.
            ImageHeaderParser.ImageType type = ((com.bumptech.glide.load.a_2) reader).a(parser);
            if (type != ImageHeaderParser.ImageType.UNKNOWN) {
                return type;
            }
        }
        return ImageHeaderParser.ImageType.UNKNOWN;
    }
}
