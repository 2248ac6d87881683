/*
 * Glide transcoder that compresses a decoded Bitmap to JPEG at quality 100 and returns the bytes
 * as a BytesResource.
 */
package app.transcode;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

import com.bumptech.glide.load.Options;

import com.bumptech.glide.load.engine.Resource;

import com.bumptech.glide.load.resource.bytes.BytesResource;

public final class BitmapBytesTranscoder implements Transcoder<Bitmap, byte[]> {
    public final Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
    public final int quality = 100;

    @Override
    public final Resource<byte[]> transcode(Resource<Bitmap> resource, Options options) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        Bitmap bm = resource.get();
        bm.compress(this.format, this.quality, baos);
        // Recycling comes after compress because the bitmap may be reused once the resource is
        // released; JPEG output also drops any alpha channel.
        resource.recycle();
        return new BytesResource(baos.toByteArray());
    }
}
