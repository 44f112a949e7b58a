package com.solvatra.riyadussalihin.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Ships a prebuilt database in the assets folder and copies it into the app's databases directory.
 * Queries read either the riyadusaliheen table or the settings table.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    private static String logTag = "DataBaseHelper";
    private SQLiteDatabase database;
    /**
     * This is static and each constructor reassigns it, so every instance shares the last value
     * written. For one package that value is always the same.
     */
    private static String databasePath = "";
    private static String databaseName = "Riyadusaliheen.db";
    private static int databaseVersion = 1;
    int dbVersion;

    private final Context context;

    public DatabaseHelper(Context context) {
        super(context, databaseName, null, databaseVersion);
        // From API 17 the path comes from ApplicationInfo.dataDir. Older versions fall back to the
        // fixed /data/data/<package> layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            databasePath = context.getApplicationInfo().dataDir + "/databases/";
        else
            databasePath = "/data/data/" + context.getPackageName() + "/databases/";

        this.context = context;
    }

    /**
     * The asset is copied only when no file exists at the target path. An existing file, along
     * with its fav flags and settings, is never replaced here.
     */
    public void createDatabaseIfNotExists() {

        if (!databaseExists()) {
            // Opening the database first makes SQLiteOpenHelper create the databases directory, so
            // FileOutputStream in copyDatabase has somewhere to write. The helper is closed before
            // its file is overwritten.
            this.getWritableDatabase();
            try {
                this.close();
                // Copying Database
                copyDatabase(databasePath + databaseName);
                Log.e(logTag, "Database Successfully Created/Copied");
            } catch (IOException e) {
                // A failed copy is rethrown as an Error, so callers catching Exception will not
                // catch it.
                throw new Error("ErrorCopyingDataBase");
            }
        }
    }

    private boolean databaseExists() {
        File dbFile = new File(databasePath + databaseName);
        return dbFile.exists();
    }

    /**
     * Writes the asset byte for byte over the file outFileName, which no connection may hold open.
     * The asset must have the same name as databaseName.
     */
    private void copyDatabase(String outFileName) throws IOException {
        // Open your local db as the input stream
        InputStream myInput = context.getAssets().open(databaseName);
        // Open the empty db as the output stream
        OutputStream myOutput = new FileOutputStream(outFileName);
        // transfer bytes from the input file to the output file
        byte[] buffer = new byte[1024];
        int length;
        while ((length = myInput.read(buffer)) > 0) {
            myOutput.write(buffer, 0, length);

        }
        // Close the streams
        myOutput.flush();
        myOutput.close();
        myInput.close();

    }

    /**
     * Replaces each table of db, which is open, with the asset's, rows and all. The asset is
     * copied to a file of its own and read from there, and every change goes through db, so the
     * open file is never written behind its connection's back.
     */
    private void copyAssetTables(SQLiteDatabase db) throws IOException {
        String assetCopy = databasePath + "asset-" + databaseName;
        copyDatabase(assetCopy);
        SQLiteDatabase asset = SQLiteDatabase.openDatabase(assetCopy, null, SQLiteDatabase.OPEN_READONLY);
        Cursor tables = asset.rawQuery("SELECT name, sql FROM sqlite_master WHERE type = 'table'"
                + " AND name NOT LIKE 'sqlite_%' AND name <> 'android_metadata'", null);
        while (tables.moveToNext()) {
            String table = tables.getString(0);
            db.execSQL("DROP TABLE IF EXISTS " + table);
            db.execSQL(tables.getString(1));
            Cursor rows = asset.query(table, null, null, null, null, null, null);
            ContentValues values = new ContentValues();
            while (rows.moveToNext()) {
                DatabaseUtils.cursorRowToContentValues(rows, values);
                db.insert(table, null, values);
            }
            rows.close();
        }
        tables.close();
        asset.close();
        new File(assetCopy).delete();
    }

    /**
     * The tables come from the copied asset, so nothing is created here.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    /**
     * Any rise in version replaces every table with the asset's. Rows the user changed (fav,
     * settings) come back with the asset's values.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        Log.w(logTag, "Old Version " + oldVersion + " New Version " + newVersion + " db.getVersion is " + db.getVersion());
        if (newVersion > oldVersion) {
            db.beginTransaction();
            try {
                copyAssetTables(db);
                Log.e(logTag, "Database Successfully Upgraded");
                // The version is set before the transaction is marked successful. If the copy
                // throws, the error is only printed and endTransaction rolls back the tables
                // without storing the new version.
                db.setVersion(newVersion);
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                db.endTransaction();
            }

        }
    }

    @Override
    public synchronized void close() {

        // Closes the handle from openDatabase as well as the helper's own connection.
        if (database != null)
            database.close();
        System.out.println("DBClosed");
        super.close();

    }


    /**
     * Opens a second handle straight on the file. Every set*, updateContents and resetSettings
     * method writes through this handle, so call this first, or database is null.
     */
    public void openDatabase() {

        database = SQLiteDatabase.openDatabase(databasePath + databaseName, null,
                SQLiteDatabase.OPEN_READWRITE);
        dbVersion = database.getVersion();
        Log.d("DBV", dbVersion+"");
    }

    /**
     * Returns every row in a new random order on each query.
     */
    public Cursor getRandomHadiths() {

        Cursor c = null;
        SQLiteDatabase db = this.getReadableDatabase();
        c = db.rawQuery("select * from riyadusaliheen order by random()", null);
        return c;

    }

    public Cursor getHadithsByChapter(String bookId) {

        Cursor c = null;
        SQLiteDatabase db = this.getReadableDatabase();
        c = db.rawQuery("SELECT * FROM riyadusaliheen where ctitleid =" + bookId, null);
        return c;

    }

    public Cursor getAllHadiths() {

        Cursor c = null;
        SQLiteDatabase db = this.getReadableDatabase();

        c = db.rawQuery("SELECT * from riyadusaliheen", null);
        return c;
    }

    public Cursor getFavorites() {

        Cursor c = null;
        SQLiteDatabase db = this.getReadableDatabase();

        // Only rows whose fav is exactly 1 count as favourites.
        c = db.rawQuery("SELECT * from riyadusaliheen where fav=1", null);
        return c;
    }

    /**
     * favorite goes into fav, so 1 bookmarks the row and 0 clears it. identity is matched against
     * _id.
     */
    public void setFavorite(int favorite, String identity) {

        this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("fav", favorite);
        database.update("riyadusaliheen", cv, "_id=" + identity, null);
    }

    /**
     * Matches on ctitlename, so every row with that title changes together.
     */
    public void setFavoriteByTitle(int favorite, String identity) {
        this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("fav", favorite);
        database.update("riyadusaliheen", cv, "ctitlename" + "=?", new String[]{identity});
    }

    public Cursor getFavoriteHadiths() {

        SQLiteDatabase db = this.getReadableDatabase();

        String query = "SELECT * FROM riyadusaliheen where fav=1";
        Cursor c = db.rawQuery(query, null);
        return c;

    }


    public void updateContents(String contents, int id) {
        this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("contents", contents);
        database.update("riyadusaliheen", cv, "_id=" + id, null);
    }

    public Cursor getSettings() {
        SQLiteDatabase db = this.getReadableDatabase();
        String query = "SELECT * from settings";
        Cursor c = db.rawQuery(query, null);
        return c;

    }

    public void setFontSize(int fontSize) {

        this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("fontsize", fontSize);
        // A null where clause updates every row in settings. The same holds for the other setters
        // below.
        database.update("settings", cv, null, null);

    }

    public void setFontColor(String fontColor) {

        this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("fontcolor", fontColor);
        database.update("settings", cv, null, null);

    }

    public void setFontStyle(int fontStyle) {

        this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("fontstyle", fontStyle);
        database.update("settings", cv, null, null);

    }

    public void setLayoutColor(String layoutColor) {


        this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("layoutcolor", layoutColor);
        database.update("settings", cv, null, null);
    }

    /**
     * fontstyle "0" is later passed to setTypeface as Typeface.NORMAL. "#303F9F" matches the blue
     * case in NotifyHadit's colour switch.
     */
    public void resetSettings() {


        this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("fontsize", "14");
        cv.put("fontcolor", "#000000");
        cv.put("fontstyle", "0");
        cv.put("layoutcolor", "#303F9F");
        database.update("settings", cv, null, null);
    }



}
