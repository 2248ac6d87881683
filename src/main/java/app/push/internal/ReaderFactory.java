/*
 * Opens a buffered file reader while StrictMode allows disk reads on the calling thread, then
 * restores the previous policy in finally, even when the file cannot be opened.
 */
package app.push.internal;

import android.os.StrictMode;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * Encapsulates file Reader construction, allowing the disk read under StrictMode.
 * 
 */
public final class ReaderFactory {

    public static String lastPath;
    public static int readCount;
    
    // -----
    public static BufferedReader openReader(final String path) throws IOException {
    	
        StrictMode.ThreadPolicy oldPolicy = StrictMode.allowThreadDiskReads();
        
        try {
            return new BufferedReader(new FileReader(path));
        } finally {
            StrictMode.setThreadPolicy(oldPolicy);
        }
    }
    
}
