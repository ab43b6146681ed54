/*
 * Keeps a read-only SQLite database that ships as an app asset, stored in a separate file per
 * build version. The constructor derives the file name and the shared DB_PATH directory.
 * createDataBase copies the asset into place when no readable file exists there, and openDataBase
 * or getReadableDatabase then read it. The static path helpers build on DB_PATH, so a helper must
 * be constructed before they yield a full path.
 */
package nl.norrania.android.Data;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import nl.norrania.android.Helpers.SettingsHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Static and rewritten by every constructor; it always ends with "/" once set, so file names
     * can be appended directly.
     */
    private static String DB_PATH = null;
    private final Context myContext;
    /**
     * Set only by openDataBase and released in close.
     */
    private SQLiteDatabase myDataBase;

    /**
     * Constructor
     * Takes and keeps a reference of the passed context in order to access to the application assets and resources.
     */
    public DatabaseHelper(Context context) {
        // Both the file name and the schema version come from the build version, e.g. build 3
        // gives the name "3_" + DB_NAME and version 3.
        super(context, getDbName(context), null, SettingsHelper.GetBuildVersion(context));
        this.myContext = context;
        DB_PATH = context.getDatabasePath(getDbName(context)).getParent();
        if (!DB_PATH.endsWith("/")) {
            DB_PATH += "/";
        }
        StaticData.AddLog("DatabaseHelper.createDataBase - Constructor. DB_PATH:" + DB_PATH);
    }

    public void createDataBase() throws Exception {
        boolean dbExist = checkDataBase();

        if (!dbExist) {
            // Opening and closing a readable database first lets SQLiteOpenHelper create the
            // database file before copyDataBase overwrites it with the asset bytes.
            this.getReadableDatabase().close();
            try {
                copyDataBase();
            } catch (IOException e) {
                StaticData.AddLog("DatabaseHelper.createDataBase - Exception:" + e.toString());
                // The IOException becomes an Error, so callers that catch Exception do not catch a
                // failed copy.
                throw new Error("Er is een fout opgetreden tijdens het kopieren van de database");
            }
        }
    }

    public boolean DeleteDatabase(int buildVersion)
    {
        // Returns whatever Context.deleteDatabase reports for the versioned path.
        String databasePath = getDatabasePath(buildVersion);
        return myContext.deleteDatabase(databasePath);
    }

    /**
     * Any SQLiteException on a read-only open counts as no database; the handle is closed at once
     * and only its existence is reported.
     */
    private boolean checkDataBase() {
        SQLiteDatabase checkDB = null;
        try {
            String myPath = getDatabasePath(myContext);
            StaticData.AddLog("DatabaseHelper.checkDatabase - SQLiteDatabase.openDatabase '" + myPath + "'");
            checkDB = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);
        } catch (SQLiteException e) {
        }
        if (checkDB != null) {
            checkDB.close();
        }
        return checkDB != null;
    }

    private void copyDataBase() throws IOException {
        // The asset is read under the plain DB_NAME, while the copy is written to the
        // build-prefixed file.
        InputStream myInput = myContext.getAssets().open(SettingsHelper.DB_NAME);
        String outFileName = getDatabasePath(myContext);
        StaticData.AddLog("DatabaseHelper.copyDataBase - outFileName: '" + outFileName + "'");

        File dir = new File(DB_PATH);
        if (!dir.exists()) {
            StaticData.AddLog("DatabaseHelper.copyDataBase - DB_PATH does not exist: '" + DB_PATH + "'");
            dir.mkdirs();
        }

        FileOutputStream myOutput = null;
        try {
            myOutput = new FileOutputStream(outFileName);

            byte[] buffer = new byte[1024];
            int length;
            // Copies 1024 bytes at a time until read returns 0 or -1 at the end of the asset.
            while ((length = myInput.read(buffer)) > 0) {
                myOutput.write(buffer, 0, length);
            }

            myOutput.flush();
        } finally {
            if (myOutput != null)
                myOutput.close();
            myInput.close();
        }
    }

    public void openDataBase() throws SQLException {
        String myPath = getDatabasePath(myContext);
        myDataBase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);
    }

    private static String getDbName(Context context)
    {
        return getDbName(SettingsHelper.GetBuildVersion(context));
    }

    private static String getDbName(int buildVersion)
    {
        return buildVersion + "_" + SettingsHelper.DB_NAME;
    }

    private static String getDatabasePath(Context context)
    {
        return getDatabasePath(SettingsHelper.GetBuildVersion(context));
    }

    private static String getDatabasePath(int buildVersion)
    {
        return DB_PATH + getDbName(buildVersion);
    }

    /**
     * Closes the handle kept by openDataBase before SQLiteOpenHelper closes its own.
     */
    @Override
    public synchronized void close() {

        if (myDataBase != null)
            myDataBase.close();

        super.close();
    }

    /**
     * onCreate and onUpgrade do nothing: the schema comes entirely from the copied asset, and each
     * build version gets its own file name.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
