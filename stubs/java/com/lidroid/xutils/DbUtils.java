// Replacement for xUtils 2's DB module (com.lidroid.xutils), written from the app's calls: tables built from the entity's
// fields by reflection over android.database.sqlite, every value bound as a parameter.
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Opens one SQLiteDatabase per file path and maps entity classes to tables by reflection. The
 * first use of a class builds its Table, which runs CREATE TABLE IF NOT EXISTS, and every later
 * read or write goes through that cached Table. Queries come from Selector and WhereBuilder with
 * their values bound as arguments, and SQL and reflection errors come out as DbException.
 */
public class DbUtils {

    public interface DbUpgradeListener {
        void onUpgrade(DbUtils db, int oldVersion, int newVersion);
    }

    private static final Map<String, DbUtils> INSTANCES = new HashMap<>();

    private final SQLiteDatabase database;
    private final Map<Class<?>, Table> tables = new HashMap<>();

    private DbUtils(SQLiteDatabase database) {
        this.database = database;
    }

    public static DbUtils create(Context context, String dbName) {
        return create(context, dbName, 1, null);
    }

    /**
     * One instance per database file; a name starting with "/" is a full path, anything else a private database.
     */
    public static synchronized DbUtils create(Context context, String dbName, int dbVersion, DbUpgradeListener listener) {
        File file = dbName.startsWith("/") ? new File(dbName) : context.getDatabasePath(dbName);
        DbUtils db = INSTANCES.get(file.getAbsolutePath());
        if (db == null) {
            file.getParentFile().mkdirs();
            db = new DbUtils(SQLiteDatabase.openOrCreateDatabase(file, null));
            INSTANCES.put(file.getAbsolutePath(), db);
            int oldVersion = db.database.getVersion();
            // When the stored version differs and no listener is given, this stub keeps the
            // existing tables and only sets the new version, whereas xUtils 2 drops all tables in
            // that case. A stored version of 0, as in a new file, never calls the listener.
            if (oldVersion != dbVersion) {
                if (oldVersion != 0 && listener != null) {
                    listener.onUpgrade(db, oldVersion, dbVersion);
                }
                db.database.setVersion(dbVersion);
            }
        }
        return db;
    }

    public static String tableName(Class<?> entityType) {
        return entityType.getName().replace('.', '_');
    }

    public void execNonQuery(String sql) throws DbException {
        try {
            database.execSQL(sql);
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    public <T> List<T> findAll(Class<T> entityType) throws DbException {
        return findAll(Selector.from(entityType));
    }

    @SuppressWarnings("unchecked")
    public <T> List<T> findAll(Selector selector) throws DbException {
        Table table = table(selector.getEntityType());
        List<T> result = new ArrayList<>();
        try {
            Cursor cursor = database.rawQuery(selector.toString(), selector.getArgs());
            try {
                while (cursor.moveToNext()) {
                    result.add((T) table.read(cursor));
                }
            } finally {
                cursor.close();
            }
        } catch (SQLException | ReflectiveOperationException e) {
            throw new DbException(e);
        }
        return result;
    }

    public <T> T findFirst(Class<T> entityType) throws DbException {
        return findFirst(Selector.from(entityType));
    }

    public <T> T findFirst(Selector selector) throws DbException {
        List<T> list = findAll(selector.limit(1));
        return list.isEmpty() ? null : list.get(0);
    }

    public <T> T findById(Class<T> entityType, Object id) throws DbException {
        return findFirst(Selector.from(entityType).where(table(entityType).id.getName(), "=", id));
    }

    public void save(Object entity) throws DbException {
        Table table = table(entity.getClass());
        try {
            long rowId = database.insertOrThrow(table.name, null, table.values(entity));
            // This stub writes the generated key back into the entity on every save, whereas in
            // xUtils 2 plain save leaves the key as it is and only saveBindingId sets it.
            if (table.autoId) {
                table.setId(entity, rowId);
            }
        } catch (SQLException | ReflectiveOperationException e) {
            throw new DbException(e);
        }
    }

    /**
     * A generated key still 0 or null is a new row; any other key replaces the row it names.
     */
    public void saveOrUpdate(Object entity) throws DbException {
        Table table = table(entity.getClass());
        try {
            if (table.autoId && table.isNew(entity)) {
                save(entity);
            } else {
                database.replaceOrThrow(table.name, null, table.values(entity));
            }
        } catch (SQLException | ReflectiveOperationException e) {
            throw new DbException(e);
        }
    }

    public void saveAll(List<?> entities) throws DbException {
        database.beginTransaction();
        try {
            for (Object entity : entities) {
                save(entity);
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    public void saveOrUpdateAll(List<?> entities) throws DbException {
        database.beginTransaction();
        try {
            for (Object entity : entities) {
                saveOrUpdate(entity);
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    public void delete(Class<?> entityType, WhereBuilder where) throws DbException {
        Table table = table(entityType);
        try {
            database.delete(table.name, where.toString(), where.getArgs());
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    public void deleteAll(Class<?> entityType) throws DbException {
        Table table = table(entityType);
        try {
            database.delete(table.name, null, null);
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    public void deleteAll(List<?> entities) throws DbException {
        for (Object entity : entities) {
            Table table = table(entity.getClass());
            try {
                delete(entity.getClass(), WhereBuilder.b(table.id.getName(), "=", table.id.get(entity)));
            } catch (IllegalAccessException e) {
                throw new DbException(e);
            }
        }
    }

    private synchronized Table table(Class<?> entityType) throws DbException {
        Table table = tables.get(entityType);
        if (table == null) {
            table = new Table(entityType);
            execNonQuery(table.createSql());
            tables.put(entityType, table);
        }
        return table;
    }

    /**
     * Columns are the entity's instance fields of a plain type; other fields are not stored.
     */
    private static class Table {
        final Class<?> type;
        final String name;
        final List<Field> columns = new ArrayList<>();
        Field id;
        final boolean autoId;

        Table(Class<?> type) throws DbException {
            this.type = type;
            this.name = tableName(type);
            for (Class<?> c = type; c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    // Fields whose type is not a number, a boolean or String are skipped without
                    // error, whereas xUtils 2 also stores types such as java.util.Date through its
                    // column converters.
                    if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()
                            || sqlType(field.getType()) == null) {
                        continue;
                    }
                    field.setAccessible(true);
                    columns.add(field);
                    if (field.isAnnotationPresent(Id.class)) {
                        id = field;
                    }
                }
            }
            for (Field field : columns) {
                if (id == null && (field.getName().equals("id") || field.getName().equals("_id"))) {
                    id = field;
                }
            }
            if (id == null) {
                throw new DbException("no id column in " + type.getName());
            }
            Class<?> idType = id.getType();
            autoId = !id.isAnnotationPresent(NoAutoIncrement.class) && (idType == int.class || idType == long.class
                    || idType == Integer.class || idType == Long.class);
        }

        static String sqlType(Class<?> t) {
            if (t == int.class || t == long.class || t == short.class || t == byte.class || t == boolean.class
                    || t == Integer.class || t == Long.class || t == Short.class || t == Byte.class || t == Boolean.class) {
                return "INTEGER";
            }
            if (t == float.class || t == double.class || t == Float.class || t == Double.class) {
                return "REAL";
            }
            return t == String.class ? "TEXT" : null;
        }

        String createSql() {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(name).append("\" (");
            for (int i = 0; i < columns.size(); i++) {
                Field field = columns.get(i);
                sql.append(i == 0 ? "" : ", ").append('"').append(field.getName()).append("\" ").append(sqlType(field.getType()));
                if (field == id) {
                    sql.append(autoId ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
                }
            }
            return sql.append(')').toString();
        }

        boolean isNew(Object entity) throws IllegalAccessException {
            Object value = id.get(entity);
            return value == null || ((Number) value).longValue() == 0;
        }

        void setId(Object entity, long rowId) throws IllegalAccessException {
            Class<?> t = id.getType();
            id.set(entity, t == int.class || t == Integer.class ? Integer.valueOf((int) rowId) : Long.valueOf(rowId));
        }

        ContentValues values(Object entity) throws IllegalAccessException {
            ContentValues values = new ContentValues();
            for (Field field : columns) {
                if (field == id && autoId && isNew(entity)) {
                    continue;
                }
                Object value = field.get(entity);
                String key = field.getName();
                if (value == null) {
                    values.putNull(key);
                } else if (value instanceof Boolean) {
                    values.put(key, (Boolean) value ? 1 : 0);
                } else if (value instanceof Float || value instanceof Double) {
                    values.put(key, ((Number) value).doubleValue());
                } else if (value instanceof Number) {
                    values.put(key, ((Number) value).longValue());
                } else {
                    values.put(key, (String) value);
                }
            }
            return values;
        }

        Object read(Cursor cursor) throws ReflectiveOperationException {
            java.lang.reflect.Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            Object entity = constructor.newInstance();
            for (Field field : columns) {
                int i = cursor.getColumnIndex(field.getName());
                if (i < 0 || cursor.isNull(i)) {
                    continue;
                }
                Class<?> t = field.getType();
                if (t == int.class || t == Integer.class) {
                    field.set(entity, cursor.getInt(i));
                } else if (t == long.class || t == Long.class) {
                    field.set(entity, cursor.getLong(i));
                } else if (t == short.class || t == Short.class) {
                    field.set(entity, cursor.getShort(i));
                } else if (t == byte.class || t == Byte.class) {
                    field.set(entity, (byte) cursor.getInt(i));
                } else if (t == boolean.class || t == Boolean.class) {
                    field.set(entity, cursor.getInt(i) != 0);
                } else if (t == float.class || t == Float.class) {
                    field.set(entity, cursor.getFloat(i));
                } else if (t == double.class || t == Double.class) {
                    field.set(entity, cursor.getDouble(i));
                } else {
                    field.set(entity, cursor.getString(i));
                }
            }
            return entity;
        }
    }
}
