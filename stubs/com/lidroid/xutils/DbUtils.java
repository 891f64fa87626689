// Stand-in for xUtils 2's com.lidroid.xutils.DbUtils (not served by any registry), on Android's own
// SQLite: each entity class is a table named after the class, each of its fields of a plain type
// (numbers, boolean, String, byte[]) a column; the field marked @Id, else the field "id" (or "_id"),
// is the primary key, given by SQLite on save when it is a number left at 0. Tables are made on first use; all values go in as parameters.
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Maps entity objects to SQLite rows by reflection. columns() and idField() read an entity class's
 * fields, and database() runs CREATE TABLE IF NOT EXISTS before each read or write. values() turns
 * an object into a row, and read() turns a cursor column back into a field value. Instances are
 * cached by database name in OPEN until dropDb, so a later create with a known name returns the
 * first instance and never looks at its version or listener.
 */
public class DbUtils {
    public interface DbUpgradeListener {
        void onUpgrade(DbUtils db, int oldVersion, int newVersion);
    }

    public static class DaoConfig {
        private final String dbName;

        DaoConfig(String dbName) {
            this.dbName = dbName;
        }

        public String getDbName() {
            return dbName;
        }
    }

    private static final Map<String, DbUtils> OPEN = new HashMap<>();
    private final Context context;
    private final DaoConfig daoConfig;
    private final SQLiteOpenHelper helper;

    private DbUtils(Context context, String dbName, int version, final DbUpgradeListener listener) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.daoConfig = new DaoConfig(dbName);
        this.helper = new SQLiteOpenHelper(this.context, dbName, null, version) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                if (listener != null) listener.onUpgrade(DbUtils.this, oldVersion, newVersion);
            }
        };
    }

    public static DbUtils create(Context context, String dbName) {
        return create(context, dbName, 1, null);
    }

    public static synchronized DbUtils create(Context context, String dbName, int version, DbUpgradeListener listener) {
        DbUtils db = OPEN.get(dbName);
        if (db == null) {
            db = new DbUtils(context, dbName, version, listener);
            OPEN.put(dbName, db);
        }
        return db;
    }

    public DaoConfig getDaoConfig() {
        return daoConfig;
    }

    public void save(Object entity) throws DbException {
        try {
            Field id = idField(entity.getClass());
            boolean auto = id != null && id.getType() != String.class && isUnset(id.get(entity));
            long rowId = database(entity.getClass()).insertOrThrow(table(entity.getClass()), null, values(entity, auto ? id : null));
            if (auto) {
                if (id.getType() == int.class || id.getType() == Integer.class) id.set(entity, (int) rowId);
                else id.set(entity, rowId);
            }
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    public void saveAll(List<?> entities) throws DbException {
        for (Object entity : entities) save(entity);
    }

    public void saveOrUpdate(Object entity) throws DbException {
        try {
            Field id = idField(entity.getClass());
            if (id != null && !isUnset(id.get(entity)) && update(entity, id) > 0) return;
        } catch (IllegalAccessException e) {
            throw new DbException(e);
        }
        save(entity);
    }

    public void update(Object entity) throws DbException {
        update(entity, idField(entity.getClass()));
    }

    private int update(Object entity, Field id) throws DbException {
        if (id == null) throw new DbException(entity.getClass().getName() + " has no id");
        try {
            return database(entity.getClass()).update(table(entity.getClass()), values(entity, id),
                    '"' + id.getName() + "\"=?", new String[]{String.valueOf(id.get(entity))});
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    public void delete(Object entity) throws DbException {
        Field id = idField(entity.getClass());
        if (id == null) throw new DbException(entity.getClass().getName() + " has no id");
        try {
            delete(entity.getClass(), WhereBuilder.b(id.getName(), "=", id.get(entity)));
        } catch (IllegalAccessException e) {
            throw new DbException(e);
        }
    }

    public void deleteAll(List<?> entities) throws DbException {
        for (Object entity : entities) delete(entity);
    }

    /**
     * A null where makes Selector.and throw a NullPointerException outside the try, so it is not
     * wrapped in DbException; xUtils 2 instead deletes every row of the table.
     */
    public void delete(Class<?> entityType, WhereBuilder where) throws DbException {
        Selector selector = Selector.from(entityType).and(where);
        try {
            database(entityType).delete(table(entityType), selector.getWhere(), selector.getWhereArgs());
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    public <T> T findFirst(Selector selector) throws DbException {
        List<T> list = find(selector, "1");
        return list.isEmpty() ? null : list.get(0);
    }

    public <T> List<T> findAll(Selector selector) throws DbException {
        return find(selector, null);
    }

    @SuppressWarnings("unchecked")
    private <T> List<T> find(Selector selector, String limit) throws DbException {
        Class<?> type = selector.getEntityType();
        List<T> list = new ArrayList<>();
        try (Cursor cursor = database(type).query(table(type), null, selector.getWhere(),
                selector.getWhereArgs(), null, null, selector.getOrderBy(), limit)) {
            List<Field> fields = columns(type);
            while (cursor.moveToNext()) {
                Object entity = type.getDeclaredConstructor().newInstance();
                for (Field f : fields) {
                    int i = cursor.getColumnIndex(f.getName());
                    if (i >= 0 && !cursor.isNull(i)) f.set(entity, read(cursor, i, f.getType()));
                }
                list.add((T) entity);
            }
        } catch (Exception e) {
            throw new DbException(e);
        }
        return list;
    }

    public void dropTable(Class<?> entityType) throws DbException {
        try {
            helper.getWritableDatabase().execSQL("DROP TABLE IF EXISTS \"" + table(entityType) + '"');
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    public void dropDb() throws DbException {
        synchronized (DbUtils.class) {
            OPEN.remove(daoConfig.getDbName());
        }
        helper.close();
        context.deleteDatabase(daoConfig.getDbName());
    }

    private SQLiteDatabase database(Class<?> type) {
        SQLiteDatabase db = helper.getWritableDatabase();
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(table(type)).append("\" (");
        Field id = idField(type);
        boolean first = true;
        for (Field f : columns(type)) {
            sql.append(first ? "" : ", ").append('"').append(f.getName()).append("\" ").append(sqlType(f.getType()));
            if (f.equals(id)) sql.append(f.getType() == String.class ? " PRIMARY KEY" : " PRIMARY KEY AUTOINCREMENT");
            first = false;
        }
        db.execSQL(sql.append(')').toString());
        return db;
    }

    private static String table(Class<?> type) {
        return type.getName().replace('.', '_').replace('$', '_');
    }

    private static List<Field> columns(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                if (Modifier.isStatic(m) || Modifier.isTransient(m) || sqlType(f.getType()) == null) continue;
                f.setAccessible(true);
                fields.add(f);
            }
        }
        return fields;
    }

    private static Field idField(Class<?> type) {
        Field id = null;
        for (Field f : columns(type)) {
            if (f.isAnnotationPresent(Id.class)) return f;
            if (f.getName().equals("id") || f.getName().equals("_id")) id = f;
        }
        return id;
    }

    private static boolean isUnset(Object id) {
        return id == null || (id instanceof Number && ((Number) id).longValue() == 0);
    }

    private static ContentValues values(Object entity, Field skip) throws IllegalAccessException {
        ContentValues values = new ContentValues();
        for (Field f : columns(entity.getClass())) {
            if (f.equals(skip)) continue;
            Object v = f.get(entity);
            if (v == null) values.putNull(f.getName());
            else if (v instanceof Boolean) values.put(f.getName(), (Boolean) v ? 1 : 0);
            else if (v instanceof byte[]) values.put(f.getName(), (byte[]) v);
            else values.put(f.getName(), v.toString());
        }
        return values;
    }

    /**
     * Only the types listed here get a column. A field of any other type, such as java.util.Date,
     * is left out of the table, the saved row and the read, where xUtils 2 stores dates through
     * its column converters.
     */
    private static String sqlType(Class<?> t) {
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class || t == short.class
                || t == Short.class || t == byte.class || t == Byte.class || t == boolean.class || t == Boolean.class) return "INTEGER";
        if (t == double.class || t == Double.class || t == float.class || t == Float.class) return "REAL";
        if (t == String.class || t == char.class || t == Character.class) return "TEXT";
        if (t == byte[].class) return "BLOB";
        return null;
    }

    private static Object read(Cursor c, int i, Class<?> t) {
        if (t == int.class || t == Integer.class) return c.getInt(i);
        if (t == long.class || t == Long.class) return c.getLong(i);
        if (t == short.class || t == Short.class) return c.getShort(i);
        if (t == byte.class || t == Byte.class) return (byte) c.getInt(i);
        if (t == boolean.class || t == Boolean.class) return c.getInt(i) != 0;
        if (t == double.class || t == Double.class) return c.getDouble(i);
        if (t == float.class || t == Float.class) return c.getFloat(i);
        if (t == char.class || t == Character.class) return c.getString(i).charAt(0);
        if (t == byte[].class) return c.getBlob(i);
        return c.getString(i);
    }
}
