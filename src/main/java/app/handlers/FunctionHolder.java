/*
 * Holds small callbacks for an event store and for a library-version registry, chosen by kind.
 * Kind 0 turns a lock-acquisition failure into a SynchronizationException, kind 1 reads one
 * optional long, and kinds 2 and 3 join the blob column of all rows into one array; extract
 * reports the app's target SDK level as text.
 */
package app.handlers;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;

import com.google.android.datatransport.runtime.synchronization.SynchronizationException;
import com.google.firebase.platforminfo.LibraryVersionComponent;

import java.util.ArrayList;

/**
 * Several small functions merged into one class; {@code kind} selects the body that {@link #apply} runs.
 */
public final class FunctionHolder implements EventStore.Function, LibraryVersionComponent.VersionExtractor {
    public final static FunctionHolder ZERO = new FunctionHolder(0);
    public final static FunctionHolder ONE = new FunctionHolder(1);
    public final static FunctionHolder TWO = new FunctionHolder(2);
    public final static FunctionHolder THREE = new FunctionHolder(3);
    public final int kind;

    public FunctionHolder(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.kind) {
            case 0:
                Throwable error = (Throwable) obj;
                // This branch never returns; the given Throwable becomes the cause of the thrown
                // exception.
                throw new SynchronizationException("Timed out while trying to acquire the lock.", error);
            case 1:
                Cursor cursor = (Cursor) obj;
                // Only the first row is read: with no rows the result is null, otherwise column 0
                // of that row boxed as a Long.
                if (!cursor.moveToNext()) {
                    return null;
                }
                return Long.valueOf(cursor.getLong(0));
            default:
                // Concatenates the blobs of all rows into one array.
                Cursor blobCursor = (Cursor) obj;
                ArrayList chunks = new ArrayList();
                int totalLength = 0;
                while (blobCursor.moveToNext()) {
                    byte[] blob = blobCursor.getBlob(0);
                    chunks.add(blob);
                    totalLength += blob.length;
                }
                // Two passes are needed because the total size is known only after every row is
                // read; for blobs of 3 and 5 bytes the result has 8 bytes, with the second blob
                // copied from offset 3.
                byte[] result = new byte[totalLength];
                int offset = 0;
                for (int i = 0; i < chunks.size(); i++) {
                    byte[] chunk = (byte[]) chunks.get(i);
                    System.arraycopy(chunk, 0, result, offset, chunk.length);
                    offset += chunk.length;
                }
                return result;
        }
    }

    @Override
    public final String extract(Object obj) {
        ApplicationInfo applicationInfo = ((Context) obj).getApplicationInfo();
        // When the context gives no ApplicationInfo the result is the empty string, not null.
        return applicationInfo != null ? String.valueOf(applicationInfo.targetSdkVersion) : "";
    }
}
