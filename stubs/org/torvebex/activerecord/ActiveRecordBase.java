// Small replacement of the ActiveRecord library's (org.torvebex.activerecord) ActiveRecordBase: a tiny ORM over SQLiteDatabase. open(...) gives a connection; subclasses are entities stored in a table named after the class (DepMember -> DEP_MEMBER) with one column per field (userId -> USER_ID, dept_id -> DEPT__ID) and the key _id.
package org.torvebex.activerecord;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ActiveRecordBase implements Serializable {

    private static final long serialVersionUID = 1L;

    /** Entity classes seen so far; their tables are made when a connection opens. */
    private static final Set<Class<?>> ENTITY_CLASSES = new HashSet<>();

    /** Row key, 0 until the entity is inserted or read. */
    public long _id;

    private transient Database database;
    private transient Context context;
    private transient String name;
    private transient int version;
    private transient int openCount;

    public ActiveRecordBase() {
        if (getClass() != ActiveRecordBase.class) {
            synchronized (ENTITY_CLASSES) {
                ENTITY_CLASSES.add(getClass());
            }
        }
    }

    /** Opens the named database and returns a connection to it. */
    public static ActiveRecordBase open(Context context, String dbName, int dbVersion) throws ActiveRecordException {
        ActiveRecordBase connection = new ActiveRecordBase();
        connection.context = context;
        connection.name = dbName;
        connection.version = dbVersion;
        connection.open();
        return connection;
    }

    /** Opens this connection again; each open is matched by a close. */
    public synchronized void open() throws ActiveRecordException {
        if (context == null) {
            throw new ActiveRecordException("not a connection");
        }
        if (database == null || !database.isOpen()) {
            database = Database.open(context, name, version);
            openCount = 0;
        }
        openCount++;
        List<Class<?>> classes;
        synchronized (ENTITY_CLASSES) {
            classes = new ArrayList<>(ENTITY_CLASSES);
        }
        for (Class<?> type : classes) {
            createTable(type);
        }
    }

    public synchronized void close() {
        if (database != null && --openCount <= 0) {
            database.close();
            database = null;
            openCount = 0;
        }
    }

    public Database getDatabase() {
        return database;
    }

    public void setDatabase(Database database) {
        this.database = database;
    }

    public void setID(long id) {
        _id = id;
    }

    /** Stores this entity as a new row and returns its key (-1 when it fails). */
    public long insert() throws ActiveRecordException {
        if (database == null) {
            throw new ActiveRecordException("no database set");
        }
        createTable(getClass());
        ContentValues values = new ContentValues();
        try {
            for (Field field : columnFields(getClass())) {
                putValue(values, columnName(field.getName()), field.get(this));
            }
        } catch (IllegalAccessException e) {
            throw new ActiveRecordException(e.getMessage());
        }
        long id = database.insert(tableName(getClass()), values);
        if (id > 0) {
            _id = id;
        }
        return id;
    }

    public <T extends ActiveRecordBase> List<T> find(Class<T> type, boolean distinct, String whereClause, String[] whereArgs,
                                                   String groupBy, String having, String orderBy, String limit) throws ActiveRecordException {
        return read(type, database().query(distinct, createTable(type), null, whereClause, whereArgs, groupBy, having, orderBy, limit));
    }

    public <T extends ActiveRecordBase> List<T> findByColumn(Class<T> type, String column, String value) throws ActiveRecordException {
        return find(type, false, column + " = ?", new String[]{value}, null, null, null, null);
    }

    /** Like find, filling only the given columns (all when null). */
    public <T extends ActiveRecordBase> List<T> findColumnByWhere(boolean distinct, Class<T> type, String[] columns, String whereClause,
                                                                String[] whereArgs, String groupBy, String having, String orderBy) throws ActiveRecordException {
        return read(type, database().query(distinct, createTable(type), columns, whereClause, whereArgs, groupBy, having, orderBy, null));
    }

    public int count(Class<? extends ActiveRecordBase> type, String column, String value) throws ActiveRecordException {
        return count(database().rawQuery("SELECT COUNT(*) FROM " + createTable(type) + " WHERE " + column + " = ?", new String[]{value}));
    }

    /** Counts the rows whose columns hold the map's values (a null value matches NULL). */
    public int count(Class<? extends ActiveRecordBase> type, Map<String, ?> columnValues) throws ActiveRecordException {
        StringBuilder sql = new StringBuilder("SELECT COUNT(*) FROM ").append(createTable(type));
        List<String> args = new ArrayList<>();
        String joiner = " WHERE ";
        for (Map.Entry<String, ?> entry : columnValues.entrySet()) {
            sql.append(joiner).append(entry.getKey());
            if (entry.getValue() == null) {
                sql.append(" IS NULL");
            } else {
                sql.append(" = ?");
                args.add(String.valueOf(entry.getValue()));
            }
            joiner = " AND ";
        }
        return count(database().rawQuery(sql.toString(), args.toArray(new String[0])));
    }

    public int delete(Class<? extends ActiveRecordBase> type, String whereClause, String[] whereArgs) throws ActiveRecordException {
        return database().delete(createTable(type), whereClause, whereArgs);
    }

    public int deleteByColumn(Class<? extends ActiveRecordBase> type, String column, String value) throws ActiveRecordException {
        return delete(type, column + " = ?", new String[]{value});
    }

    private Database database() throws ActiveRecordException {
        if (database == null) {
            throw new ActiveRecordException("database not open");
        }
        return database;
    }

    private static int count(Cursor cursor) {
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }

    /** Makes the entity's table when it is missing; returns the table name. */
    private String createTable(Class<?> type) {
        String table = tableName(type);
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table)
                .append(" (_id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field field : columnFields(type)) {
            sql.append(", ").append(columnName(field.getName())).append(' ').append(sqlType(field.getType()));
        }
        database.execute(sql.append(')').toString());
        return table;
    }

    private <T extends ActiveRecordBase> List<T> read(Class<T> type, Cursor cursor) throws ActiveRecordException {
        List<T> result = new ArrayList<>();
        try {
            List<Field> fields = columnFields(type);
            while (cursor.moveToNext()) {
                T entity = type.newInstance();
                ((ActiveRecordBase) entity).database = database;
                int idIndex = cursor.getColumnIndex("_id");
                if (idIndex >= 0) {
                    entity._id = cursor.getLong(idIndex);
                }
                for (Field field : fields) {
                    int index = cursor.getColumnIndex(columnName(field.getName()));
                    if (index >= 0 && !cursor.isNull(index)) {
                        field.set(entity, readValue(cursor, index, field.getType()));
                    }
                }
                result.add(entity);
            }
        } catch (InstantiationException | IllegalAccessException e) {
            throw new ActiveRecordException(e.getMessage());
        } finally {
            cursor.close();
        }
        return result;
    }

    private static String tableName(Class<?> type) {
        return toUpperWords(type.getSimpleName());
    }

    /** userId -> USER_ID, dept_id -> DEPT__ID. */
    private static String columnName(String fieldName) {
        return toUpperWords(fieldName.replace("_", "__"));
    }

    private static String toUpperWords(String name) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            if (Character.isUpperCase(c) && i > 0) {
                out.append('_');
            }
            out.append(Character.toUpperCase(c));
        }
        return out.toString();
    }

    /** The stored fields: those of the entity classes below ActiveRecordBase, not static or transient. */
    private static List<Field> columnFields(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = type; c != null && c != ActiveRecordBase.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()
                        || sqlType(field.getType()) == null) {
                    continue;
                }
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    private static String sqlType(Class<?> type) {
        if (type == String.class) {
            return "TEXT";
        }
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == short.class || type == Short.class || type == boolean.class || type == Boolean.class) {
            return "INTEGER";
        }
        if (type == double.class || type == Double.class || type == float.class || type == Float.class) {
            return "REAL";
        }
        return null;
    }

    private static void putValue(ContentValues values, String column, Object value) {
        if (value == null) {
            values.putNull(column);
        } else if (value instanceof String) {
            values.put(column, (String) value);
        } else if (value instanceof Boolean) {
            values.put(column, (Boolean) value ? 1 : 0);
        } else if (value instanceof Double || value instanceof Float) {
            values.put(column, ((Number) value).doubleValue());
        } else {
            values.put(column, ((Number) value).longValue());
        }
    }

    private static Object readValue(Cursor cursor, int index, Class<?> type) {
        if (type == String.class) {
            return cursor.getString(index);
        }
        if (type == int.class || type == Integer.class) {
            return cursor.getInt(index);
        }
        if (type == long.class || type == Long.class) {
            return cursor.getLong(index);
        }
        if (type == short.class || type == Short.class) {
            return cursor.getShort(index);
        }
        if (type == boolean.class || type == Boolean.class) {
            return cursor.getInt(index) != 0;
        }
        if (type == double.class || type == Double.class) {
            return cursor.getDouble(index);
        }
        return cursor.getFloat(index);
    }
}
