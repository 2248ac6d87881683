/*
 * Logs each backup-framework callback and forwards it to BackupAgentHelper. In the backup,
 * full-backup, quota, restore, restore-file and restore-finished callbacks, any exception from the
 * helper is printed and logged instead of reaching the framework. When a restore finishes, the
 * agent empties the PREFS1 and PREFS2 preference files, so those two files are left empty whatever
 * the restore wrote into them.
 */
package com.lorredex.push.service;

import android.app.backup.BackupAgentHelper;
import android.app.backup.BackupDataInput;
import android.app.backup.BackupDataOutput;
import android.app.backup.FullBackupDataOutput;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import java.io.File;
import java.io.IOException;

/**
 * To use this back up agent you should just add single line to your AndroidManifest.xml:
 * android:backupAgent="com.lorredex.push.service.ChabokBackupAgent"
 */
public class ChabokBackupAgent extends BackupAgentHelper {

    /**
     * Log tag for every message in this class.
     */
    private static final String CLASS_NAME = "ChabokBackupAgent";

    @Override
    public final void onBackup(ParcelFileDescriptor oldState,
                               BackupDataOutput data,
                               ParcelFileDescriptor newState) throws IOException {
        Log.d(CLASS_NAME, "onBackup() invoked.");

        try {
            // Any Exception from the helper, IOException included, is caught here, so this
            // override does not rethrow it despite its throws clause.
            super.onBackup(oldState, data, newState);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(CLASS_NAME, "super.onBackup() failed.");
        }
    }

    @Override
    public final void onCreate() {
        Log.d(CLASS_NAME, "onCreate() invoked.");

        super.onCreate();
    }

    @Override
    public final void onDestroy() {
        Log.d(CLASS_NAME, "onDestroy() invoked.");

        super.onDestroy();
    }

    @Override
    public final void onFullBackup(FullBackupDataOutput data) throws IOException {
        Log.d(CLASS_NAME, "onFullBackup() invoked.");

        try {
            super.onFullBackup(data);

        } catch (Exception e) {
            e.printStackTrace();
            Log.d(CLASS_NAME, "super.onFullBackup() failed.");
        }
    }

    @Override
    public final void onQuotaExceeded(long backupDataBytes,
                                      long realAppDataBytes) {
        Log.d(CLASS_NAME, "onQuotaExceeded() invoked.");
        // Example: backupDataBytes 2048 and realAppDataBytes 1024 log "(1024) Bytes out of (2048)
        // Bytes", so the second argument is printed first.
        Log.d(CLASS_NAME, "(" + realAppDataBytes + ") Bytes out of (" + backupDataBytes + ") Bytes");

        try {
            super.onQuotaExceeded(backupDataBytes, realAppDataBytes);

        } catch (Exception e) {
            e.printStackTrace();
            Log.d(CLASS_NAME, "super.onQuotaExceeded() failed.");
        }
    }

    @Override
    public final void onRestore(BackupDataInput data,
                                int appVersionCode,
                                ParcelFileDescriptor newState) throws IOException {
        Log.d(CLASS_NAME, "onRestore() invoked.");
        // appVersionCode is the version code of the app that wrote this backup data set, as the
        // framework passes it.
        Log.d(CLASS_NAME, "version ~> " + appVersionCode);

        try {
            super.onRestore(data, appVersionCode, newState);

        } catch (Exception e) {
            e.printStackTrace();
            Log.d(CLASS_NAME, "super.onRestore() failed.");
        }
    }

    @Override
    public final void onRestoreFile(ParcelFileDescriptor data,
                                    long size,
                                    File destination,
                                    int type,
                                    long mode,
                                    long mtime) throws IOException {
        Log.d(CLASS_NAME, "onRestoreFile() invoked.");
        // destination must not be null, because its absolute path is read before the helper is
        // called.
        Log.d(CLASS_NAME, "destination ~> " + destination.getAbsolutePath());

        try {
            super.onRestoreFile(data, size, destination, type, mode, mtime);

        } catch (Exception e) {
            e.printStackTrace();
            Log.d(CLASS_NAME, "super.onRestoreFile() failed.");
        }
    }

    @Override
    public final void onRestoreFinished() {
        Log.d(CLASS_NAME, "onRestoreFinished() invoked.");

        try {
            super.onRestoreFinished();

        } catch (Exception e) {
            e.printStackTrace();
            Log.d(CLASS_NAME, "super.onRestoreFinished() failed.");
        }

        // The cleanup runs after the helper's restore-finished step even if that step threw,
        // because the catch above does not return.
        final Context context = getApplicationContext();
        ChabokBackupAgent.doRestore(context);
    }

    private static void doRestore(final Context context) {
        Log.d(CLASS_NAME, "doRestore() invoked.");
        ChabokBackupAgent.removeChabokNoBackupPreferences(context);
    }

    private static void removeChabokNoBackupPreferences(final Context context) {
        // Failures here are only logged.
        Log.d(CLASS_NAME, "removeChabokNoBackupPreferences() invoked.");

        try {
            // getSharedPreferences opens the named file in private mode and creates it if it is
            // absent. clear() followed by apply() removes every key and writes the change
            // asynchronously.
            final SharedPreferences.Editor sharedPreferencesSet1Editor =
                    context
                            .getSharedPreferences(
                                    "PREFS1",
                                    Context.MODE_PRIVATE
                            ).edit();
            // Both files are cleared inside one try block, so an exception while clearing PREFS1
            // skips PREFS2.
            if (sharedPreferencesSet1Editor != null) {
                sharedPreferencesSet1Editor.clear().apply();
            }

            final SharedPreferences.Editor sharedPreferencesSet2Editor =
                    context
                            .getSharedPreferences(
                                    "PREFS2",
                                    Context.MODE_PRIVATE
                            ).edit();
            if (sharedPreferencesSet2Editor != null) {
                sharedPreferencesSet2Editor.clear().apply();
            }
        } catch (Exception e) {
            e.printStackTrace();
            android.util.Log.e(CLASS_NAME, "removeChabokNoBackupPreferences failed!");
        }
    }
}
