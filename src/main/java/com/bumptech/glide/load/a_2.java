/*
 * Finds an image's type by opening a fresh stream on the rewinder's file descriptor, buffering it
 * with arrays from the pool, and passing it to one parser. The descriptor is rewound before
 * reading and again afterwards, so each call from c_2.e reads the file from its start.
 */
package com.bumptech.glide.load;

import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;

import java.io.FileInputStream;
import java.io.IOException;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

/**
 * Reads the image type from a rewindable file descriptor.
 */
public final class a_2 implements c_2.b_2 {
    public final ArrayPool b;
    public final ParcelFileDescriptorRewinder a;

    public a_2(ParcelFileDescriptorRewinder rewinder, ArrayPool arrayPool) {
        this.a = rewinder;
        this.b = arrayPool;
    }

    public final ImageHeaderParser.ImageType a(ImageHeaderParser parser) throws IOException {
        RecyclableBufferedInputStream is = null;
        try {
            is = new RecyclableBufferedInputStream(new FileInputStream(a.rewindAndGet().getFileDescriptor()), b);
            return parser.getType(is);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ignored) {
                    // Closing failures are ignored.
                }
            }

            // This runs in finally, so the descriptor is reset even when getType throws.
            a.rewindAndGet();
        }
    }
}
