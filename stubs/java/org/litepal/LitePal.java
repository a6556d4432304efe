/*
 * Replacement for LitePal's entry class (LitePal is served by no registry). It holds the app's
 * SQLite database, in which org.litepal.crud.DataSupport keeps one table per model class, and the
 * worker thread of the async calls. The app initialises it once, from its Application's
 * onCreate: LitePal.initialize(this).
 */
package org.litepal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class LitePal {

    private static final String DATABASE_NAME = "litepal.db";

    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "litepal");
        thread.setDaemon(true);
        return thread;
    });

    private static Context context;
    private static SQLiteDatabase database;

    /** Points the store at this application's database; the file is opened on first use. */
    public static synchronized void initialize(Context context) {
        if (database != null) {
            database.close();
            database = null;
        }
        LitePal.context = context.getApplicationContext();
    }

    public static synchronized SQLiteDatabase getDatabase() {
        if (database == null) {
            database = context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
        }
        return database;
    }

    /** Runs the work on the worker thread; its result is handed to answer(...) in order. */
    public static <T> Future<T> submit(Callable<T> work) {
        return WORKER.submit(work);
    }

    public interface Answer<T> {
        void onResult(T result);
    }

    /** Waits on the worker thread for the submitted work, then answers on the main thread. */
    public static <T> void answer(final Future<T> result, final Answer<T> answer) {
        WORKER.execute(() -> {
            final T value;
            try {
                value = result.get();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            new Handler(Looper.getMainLooper()).post(() -> answer.onResult(value));
        });
    }
}
