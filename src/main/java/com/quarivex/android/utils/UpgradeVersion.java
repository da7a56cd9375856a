/*
 * Runs one-time migration work when the app version changes. quarivexCopyFiles moves stored
 * ".quarivex" files out of the old external folder. quarivexUpgradeDb compares the stored
 * version_name with QuarivexAPI.appversion and, on a mismatch, brings each table from
 * InfoTable.infoTables into the local database. The new version is saved only after all statements
 * are issued, so the schema work runs once per app version.
 */
package com.quarivex.android.utils;

import android.content.Context;
import android.os.Environment;

import com.quarivex.android.QuarivexApp;
import com.quarivex.android.objects.InfoTable;
import com.quarivex.android.preferences.SettingsPreferences;
import com.quarivex.android.provider.CommonProvider;

import java.io.File;
import java.util.HashMap;
import java.util.Objects;

public class UpgradeVersion {

    /**
     * Each ".quarivex" file in DATA_DIRECTORY is moved into the app's Movies folder, and once every
     * one has been moved the whole directory is removed recursively. Files with any other extension
     * go with it.
     */
    public static void quarivexCopyFiles(Context context) {
        File folder = new File(QuarivexAPI.DATA_DIRECTORY);
        if (folder.exists() && folder.isDirectory()) {
            File[] files = folder.listFiles();
            // listFiles returns null on an I/O error, and requireNonNull then throws
            // NullPointerException instead of continuing.
            Objects.requireNonNull(files);
            boolean allMoved = true;
            for (File sourceFile : files) {
                if (sourceFile.getName().endsWith(".quarivex")) {
                    File destinationFile = new File(context.getExternalFilesDir(Environment.DIRECTORY_MOVIES) + "/" + sourceFile.getName());
                    // renameTo can fail, for example across file systems. One failure keeps the
                    // whole directory, so the remaining files are tried again on the next call.
                    if (!sourceFile.renameTo(destinationFile)) {
                        allMoved = false;
                    }
                }
            }

            if (allMoved) {
                try {
                    // The directory is removed through a shell command, and any failure is
                    // ignored. The finally block closes the process pipes and destroys the process
                    // whether or not waitFor completes.
                    Process process = Runtime.getRuntime().exec("rm -r " + QuarivexAPI.DATA_DIRECTORY);
                    try {
                        process.waitFor();
                    } finally {
                        process.getOutputStream().close();
                        process.getInputStream().close();
                        process.getErrorStream().close();
                        process.destroy();
                    }
                } catch (Exception ignore) {
                }
            }

        }
    }

    /**
     * Returns true when the stored version differed and the schema update ran, otherwise false.
     */
    public static boolean quarivexUpgradeDb(CommonProvider quarivexLocalDB) {
        SettingsPreferences preferences = new SettingsPreferences(QuarivexApp.getInstance());

        if (!preferences.getVersionName().equals(QuarivexAPI.appversion)) {

            // update DB
            HashMap<String, HashMap<String, String>> tables = InfoTable.infoTables();

            for (String tableName : tables.keySet()) {
                HashMap<String, String> currentTable = tables.get(tableName);
                HashMap<String, String> previousTable = quarivexLocalDB.getInfoTable(tableName);

                // A null map means the table is not in the database yet, so it is created. {id:
                // "INTEGER", name: "TEXT", PRIMARY: "KEY(id)"} gives "CREATE TABLE IF NOT EXISTS
                // t(id INTEGER,name TEXT, PRIMARY KEY(id) ); ", with columns in HashMap iteration
                // order.
                if (previousTable == null) {
                    StringBuilder sqlCreateTable = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(tableName).append("(");
                    String primaryKey = "";

                    for (String columnName : currentTable.keySet()) {
                        if (columnName.equals("PRIMARY")) {
                            primaryKey = ", PRIMARY " + currentTable.get(columnName);
                        } else {
                            sqlCreateTable.append(columnName).append(" ").append(currentTable.get(columnName)).append(",");
                        }
                    }

                    // Drops the comma after the last column before the primary key clause is
                    // appended.
                    if (sqlCreateTable.toString().endsWith(",")) {
                        sqlCreateTable = new StringBuilder(sqlCreateTable.substring(0, sqlCreateTable.length() - 1));
                    }

                    sqlCreateTable.append(primaryKey).append(" ); ");

                    quarivexLocalDB.dbExecSQL(sqlCreateTable.toString());

                } else {
                    Objects.requireNonNull(currentTable);
                    HashMap<String, String> fcurrentTable = currentTable;
                    for (String columnName : currentTable.keySet()) {
                        if (columnName.equals("PRIMARY")) {
                            continue;
                        }

                        // Existing columns are left as they are. Only missing columns are added,
                        // one ALTER statement each, and no types are changed.
                        if (previousTable.containsKey(columnName)) {
                            continue;
                        }

                        String sqlAlterTable = "ALTER TABLE " + tableName + " ADD COLUMN " + columnName + " " + fcurrentTable.get(columnName) + ";";
                        quarivexLocalDB.dbExecSQL(sqlAlterTable);
                    }
                }

            }

            // END update DB
            preferences.saveOneKey("version_name", QuarivexAPI.appversion);

            return true;
        }

        return false;
    }

}
