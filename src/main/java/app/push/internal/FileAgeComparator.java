package app.push.internal;

import java.io.File;
import java.util.Comparator;

/**
 * Compares file last modifications over 2 File objects. Newer files go first.
 * 
 */
public final class FileAgeComparator implements Comparator {
    
    // -----
    @Override
    public final int compare(final Object first, final Object second) {
        
        // Non-File arguments throw ClassCastException. Missing files report lastModified 0 and
        // sort last. Comparing the values instead of subtracting them avoids int overflow from a
        // long difference.
        final File ftFirst = (File)first;
        final File ftSecond = (File)second;
        
        // The newer, the lesser !
        return (ftFirst.lastModified() > ftSecond.lastModified()) ? -1 : (ftFirst
            .lastModified() < ftSecond.lastModified()) ? 1 : 0;
    }
}
