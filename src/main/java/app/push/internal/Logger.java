/*
 * Static logging helper that sends messages to android.util.Log and appends the same text to a
 * per-process file in a ".adp" folder under the app's external files directory. Each level method
 * passes only when the configured level's androidLogLevel is at or below that method's priority.
 */
package app.push.internal;

import android.os.Environment;
import android.util.Log;

import com.lorredex.push.AdpPushClient;
import com.lorredex.push.LogLevel;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DateFormat;
import java.util.Date;

public final class Logger {

    /**
     * Thresholds follow Android's Log priorities, where verbose is 2 and error is 6, so a level
     * whose androidLogLevel is 4 lets info, warn and error through and drops debug and verbose.
     */
    public static LogLevel logLevel = LogLevel.INFO;

    public static final String className = Logger.class.getName();
    /**
     * The process id in the name gives each process its own file, for example <package>_1234.log.
     */
    public static String logFileName = AdpPushClient.packageName+"_"+String.valueOf(android.os.Process.myPid());
    /**
     * Read once when the class loads; writeToFile compares against this stored value, not the
     * current state.
     */
    public static String storageState = Environment.getExternalStorageState();

    public static void errorLog(String tag, String msg) {
        if (logLevel.androidLogLevel <= 6) {
            Log.e(tag, "(CHABOK): " + msg);
            writeToFile(tag, "ERROR " + msg);
        }
    }
    public static void warn(String tag, String msg) {
        if (logLevel.androidLogLevel <= 5) {
            Log.w(tag, "(CHABOK): " + msg);
            writeToFile(tag, msg);
        }
    }

    public static void info(String tag, String msg) {
        if (logLevel.androidLogLevel <= 4) {
            Log.i(tag, msg);
            writeToFile(tag, "(CHABOK): "+msg);
        }
    }

    public static void debug(String tag, String msg) {
        if (logLevel.androidLogLevel <= 3) {
            Log.d(tag, "(CHABOK): " + msg);
            writeToFile(tag, "(CHABOK): " + msg);
        }
    }

    public static void error(String tag, String msg, Throwable e) {
        if (logLevel.androidLogLevel <= 6) {
            Log.e(tag, "(CHABOK): " + msg, e);
            writeToFile(tag, "ERROR " + msg);
        }
    }

    public static void verbose(String tag, String msg) {
        if (logLevel.androidLogLevel <= 2) {
            Log.v(tag, msg);
            writeToFile(tag, "(CHABOK): " + msg);
        }
    }

    static public void writeToFile(String tag, String data){

        if (!Environment.MEDIA_MOUNTED.equals(storageState)){
            if(Environment.MEDIA_MOUNTED_READ_ONLY.equals(storageState))
            {

            }
            else
            {

            }
        }

        BufferedWriter bufferedWriter =null;
        File file = null;
        File logDir = logDirectory();

        // Nothing is written unless the directory was resolved and the stored state is mounted;
        // errors from file creation and writing are ignored.
        if (logDir != null && Environment.MEDIA_MOUNTED.equals(storageState)){
            if (!logDir.exists())
            {
                logDir.mkdirs();
            }

            file = new File(logDir, logFileName + ".log");

            if (!(file.exists())) {
                try {
                    file.createNewFile();
                } catch (IOException e) {}
            }

            try {
                bufferedWriter = new BufferedWriter(new FileWriter(file, true));
                // Each entry is stamped with the local date-time and the tag and ends with CRLF;
                // newLine then adds the platform separator after it.
                data = DateFormat.getDateTimeInstance().format(new Date()) + " ["+tag+"]: "+data + "\r\n";
                bufferedWriter.write(data);
                bufferedWriter.newLine();
                bufferedWriter.flush();
                bufferedWriter.close();
            }catch (Exception e){}

        }
    }

    private static File logDirectory() {
        try {
            File base = AdpPushClient.get().getContext().getExternalFilesDir(null);
            // Returns null when external storage is unavailable or the context lookup throws,
            // which turns off file output.
            return base == null ? null : new File(base, ".adp");
        } catch (Exception e) {
            return null;
        }
    }
}
