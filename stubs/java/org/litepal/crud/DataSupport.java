/*
 * Replacement for LitePal's DataSupport (LitePal is served by no registry): the base class of the
 * app's stored models, over SQLite (org.litepal.LitePal holds the database). Each model class gets
 * a table of its simple name with an integer "id" primary key, read back by getBaseObjId(), and one
 * column per non-static, non-transient field of a type it can store (text, whole and decimal
 * numbers, booleans as 0/1); fields of other types (Bitmap, ...) are not stored. Column names are
 * quoted, also inside the callers' conditions and orders, and values are always parameters.
 * update(id)/updateAll(...) write the fields whose value differs from a freshly built model's, plus
 * those named in setToDefault(...). The async calls run in order on one worker thread and answer
 * on the main thread.
 */
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.os.Handler;
import android.os.Looper;

import org.litepal.LitePal;
import org.litepal.crud.callback.SaveCallback;
import org.litepal.crud.callback.UpdateOrDeleteCallback;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DataSupport {

    private static final Pattern WORD = Pattern.compile("\"[^\"]*\"|'[^']*'|[A-Za-z_][A-Za-z0-9_]*");
    private static final Map<Class<?>, List<Field>> COLUMNS = new HashMap<>();
    private static final Set<Class<?>> TABLES = new HashSet<>();
    private static SQLiteDatabase tablesIn;
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "litepal");
        thread.setDaemon(true);
        return thread;
    });

    private transient long baseObjId;
    private final transient Set<String> fieldsToSetToDefault = new HashSet<>();

    protected long getBaseObjId() {
        return baseObjId;
    }

    /** Inserts the model and sets its id, or rewrites its row if it was saved or read before. */
    public boolean save() {
        try {
            Map<String, Object> values = new LinkedHashMap<>();
            for (Field field : columns(getClass())) {
                values.put(field.getName(), get(field, this));
            }
            if (baseObjId > 0) {
                write(getClass(), values, "id = ?", String.valueOf(baseObjId));
                return true;
            }
            StringBuilder sql = new StringBuilder("INSERT INTO ").append(quote(getClass().getSimpleName())).append(" (");
            StringBuilder marks = new StringBuilder();
            for (String column : values.keySet()) {
                sql.append(marks.length() > 0 ? ", " : "").append(quote(column));
                marks.append(marks.length() > 0 ? ", ?" : "?");
            }
            SQLiteStatement statement = db(getClass()).compileStatement(sql.append(") VALUES (").append(marks).append(')').toString());
            try {
                bind(statement, values.values().toArray());
                baseObjId = statement.executeInsert();
            } finally {
                statement.close();
            }
            return baseObjId > 0;
        } catch (SQLException e) {
            return false;
        }
    }

    public SaveExecutor saveAsync() {
        return new SaveExecutor(WORKER.submit(this::save));
    }

    public int update(long id) {
        return write(getClass(), changedValues(), "id = ?", String.valueOf(id));
    }

    public UpdateOrDeleteExecutor updateAsync(final long id) {
        return new UpdateOrDeleteExecutor(WORKER.submit(() -> update(id)));
    }

    /** conditions: a where clause with ? marks, then its values; none updates every row. */
    public int updateAll(String... conditions) {
        return write(getClass(), changedValues(), conditions.length > 0 ? conditions[0] : null,
                conditions.length > 1 ? Arrays.copyOfRange(conditions, 1, conditions.length) : new String[0]);
    }

    public void setToDefault(String fieldName) {
        fieldsToSetToDefault.add(fieldName.toLowerCase());
    }

    /** Deletes the saved row; the model then counts as unsaved. */
    public int delete() {
        if (baseObjId <= 0) {
            return 0;
        }
        int rows = deleteAll(getClass(), "id = ?", String.valueOf(baseObjId));
        baseObjId = 0;
        return rows;
    }

    public static ClusterQuery select(String... columns) {
        ClusterQuery query = new ClusterQuery();
        query.columns = columns;
        return query;
    }

    public static ClusterQuery where(String... conditions) {
        return new ClusterQuery().where(conditions);
    }

    public static ClusterQuery order(String column) {
        return new ClusterQuery().order(column);
    }

    public static <T> T find(Class<T> modelClass, long id) {
        List<T> rows = where("id = ?", String.valueOf(id)).find(modelClass);
        return rows.isEmpty() ? null : rows.get(0);
    }

    public static <T> List<T> findAll(Class<T> modelClass) {
        return new ClusterQuery().find(modelClass);
    }

    public static int deleteAll(Class<?> modelClass, String... conditions) {
        StringBuilder sql = new StringBuilder("DELETE FROM ").append(quote(modelClass.getSimpleName()));
        if (conditions.length > 0) {
            sql.append(" WHERE ").append(quoteColumns(modelClass, conditions[0]));
        }
        SQLiteStatement statement = db(modelClass).compileStatement(sql.toString());
        try {
            bind(statement, conditions.length > 1 ? Arrays.copyOfRange(conditions, 1, conditions.length) : new Object[0]);
            return statement.executeUpdateDelete();
        } finally {
            statement.close();
        }
    }

    public static int update(Class<?> modelClass, ContentValues values, long id) {
        Map<String, Object> columns = new LinkedHashMap<>();
        for (String key : values.keySet()) {
            columns.put(key, values.get(key));
        }
        return write(modelClass, columns, "id = ?", String.valueOf(id));
    }

    private Map<String, Object> changedValues() {
        Object fresh = newInstance(getClass());
        Map<String, Object> values = new LinkedHashMap<>();
        for (Field field : columns(getClass())) {
            Object initial = get(field, fresh);
            if (fieldsToSetToDefault.contains(field.getName().toLowerCase())) {
                values.put(field.getName(), initial);
            } else if (!Objects.equals(get(field, this), initial)) {
                values.put(field.getName(), get(field, this));
            }
        }
        return values;
    }

    private static int write(Class<?> modelClass, Map<String, Object> values, String where, Object... args) {
        if (values.isEmpty()) {
            return 0;
        }
        StringBuilder sql = new StringBuilder("UPDATE ").append(quote(modelClass.getSimpleName())).append(" SET ");
        int column = 0;
        for (String name : values.keySet()) {
            sql.append(column++ > 0 ? ", " : "").append(quote(name)).append(" = ?");
        }
        if (where != null) {
            sql.append(" WHERE ").append(quoteColumns(modelClass, where));
        }
        SQLiteStatement statement = db(modelClass).compileStatement(sql.toString());
        try {
            List<Object> all = new ArrayList<>(values.values());
            all.addAll(Arrays.asList(args));
            bind(statement, all.toArray());
            return statement.executeUpdateDelete();
        } finally {
            statement.close();
        }
    }

    private static void bind(SQLiteStatement statement, Object[] values) {
        for (int i = 0; i < values.length; i++) {
            DatabaseUtils.bindObjectToProgram(statement, i + 1, values[i]);
        }
    }

    /** The database, with the model's table created on first use. */
    static synchronized SQLiteDatabase db(Class<?> modelClass) {
        SQLiteDatabase db = LitePal.getDatabase();
        if (db != tablesIn) {
            TABLES.clear();
            tablesIn = db;
        }
        if (TABLES.add(modelClass)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quote(modelClass.getSimpleName()))
                    .append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field field : columns(modelClass)) {
                sql.append(", ").append(quote(field.getName())).append(' ').append(sqlType(field.getType()));
            }
            db.execSQL(sql.append(')').toString());
        }
        return db;
    }

    static synchronized List<Field> columns(Class<?> modelClass) {
        List<Field> fields = COLUMNS.get(modelClass);
        if (fields == null) {
            fields = new ArrayList<>();
            for (Class<?> type = modelClass; type != DataSupport.class; type = type.getSuperclass()) {
                for (Field field : type.getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers) && !field.isSynthetic()
                            && sqlType(field.getType()) != null) {
                        field.setAccessible(true);
                        fields.add(field);
                    }
                }
            }
            COLUMNS.put(modelClass, fields);
        }
        return fields;
    }

    private static String sqlType(Class<?> type) {
        if (type == String.class) {
            return "TEXT";
        }
        if (type == double.class || type == Double.class || type == float.class || type == Float.class) {
            return "REAL";
        }
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == boolean.class || type == Boolean.class) {
            return "INTEGER";
        }
        return null;
    }

    static String quote(String name) {
        return '"' + name + '"';
    }

    /** Quotes each word of a caller's clause that names a column (such as index) of the model. */
    static String quoteColumns(Class<?> modelClass, String clause) {
        Set<String> names = new HashSet<>();
        names.add("id");
        for (Field field : columns(modelClass)) {
            names.add(field.getName().toLowerCase());
        }
        Matcher word = WORD.matcher(clause);
        StringBuffer quoted = new StringBuffer();
        while (word.find()) {
            String text = word.group();
            word.appendReplacement(quoted, Matcher.quoteReplacement(names.contains(text.toLowerCase()) ? quote(text) : text));
        }
        return word.appendTail(quoted).toString();
    }

    /** Builds a model from the cursor's current row. */
    static <T> T read(Cursor cursor, Class<T> modelClass) {
        T model = newInstance(modelClass);
        List<Field> fields = columns(modelClass);
        for (int i = 0; i < cursor.getColumnCount(); i++) {
            String name = cursor.getColumnName(i);
            if (name.equals("id")) {
                ((DataSupport) model).baseObjId = cursor.getLong(i);
            }
            for (Field field : fields) {
                if (field.getName().equals(name) && !cursor.isNull(i)) {
                    set(field, model, value(cursor, i, field.getType()));
                }
            }
        }
        return model;
    }

    private static Object value(Cursor cursor, int i, Class<?> type) {
        if (type == String.class) {
            return cursor.getString(i);
        }
        if (type == boolean.class || type == Boolean.class) {
            return cursor.getInt(i) != 0;
        }
        if (type == int.class || type == Integer.class) {
            return cursor.getInt(i);
        }
        if (type == long.class || type == Long.class) {
            return cursor.getLong(i);
        }
        if (type == float.class || type == Float.class) {
            return cursor.getFloat(i);
        }
        return cursor.getDouble(i);
    }

    private static <T> T newInstance(Class<T> modelClass) {
        try {
            Constructor<T> constructor = modelClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(modelClass + " needs a constructor without arguments", e);
        }
    }

    private static Object get(Field field, Object model) {
        try {
            return field.get(model);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(Field field, Object model, Object value) {
        try {
            field.set(model, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private interface Answer<T> {
        void onResult(T result);
    }

    /** Waits on the worker thread for the work submitted before, then answers on the main thread. */
    private static <T> void answer(final Future<T> result, final Answer<T> answer) {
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

    public static class SaveExecutor {
        private final Future<Boolean> result;

        SaveExecutor(Future<Boolean> result) {
            this.result = result;
        }

        public void listen(SaveCallback callback) {
            answer(result, callback::onFinish);
        }
    }

    public static class UpdateOrDeleteExecutor {
        private final Future<Integer> result;

        UpdateOrDeleteExecutor(Future<Integer> result) {
            this.result = result;
        }

        public void listen(UpdateOrDeleteCallback callback) {
            answer(result, callback::onFinish);
        }
    }
}
