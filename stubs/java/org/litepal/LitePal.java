/*
 * Replacement for LitePal's entry class (LitePal is served by no registry). It holds the app's
 * SQLite database, in which org.litepal.crud.DataSupport keeps one table per model class. The app
 * initialises it once, as its Application gets its context: LitePal.initialize(this).
 */
package org.litepal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class LitePal {

    private static final String DATABASE_NAME = "litepal.db";

    private static Context context;
    private static SQLiteDatabase database;

    /** Points the store at this application's database; the file is opened on first use. */
    public static synchronized void initialize(Context context) {
        if (database != null) {
            database.close();
            database = null;
        }
        // Called from Application.attachBaseContext, the application context is not set yet.
        Context app = context.getApplicationContext();
        LitePal.context = app != null ? app : context;
    }

    public static synchronized SQLiteDatabase getDatabase() {
        if (database == null) {
            database = context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
        }
        return database;
    }
}
