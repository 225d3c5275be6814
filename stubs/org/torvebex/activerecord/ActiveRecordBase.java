// Stand-in for the ActiveRecord library (not served by any registry): a small ORM over SQLiteDatabase.
// A subclass is a table (DepMember -> DEP_MEMBER); its public fields are columns (user_id -> USER__ID,
// userId -> USER_ID) beside the key _id. A table is made when its class is first used.
package org.torvebex.activerecord;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ActiveRecordBase {

	public long _id;
	Database database;
	private final Set<Class<?>> tables = new HashSet<Class<?>>();

	public static ActiveRecordBase open(Context context, String name, int version) throws ActiveRecordException {
		ActiveRecordBase base = new ActiveRecordBase();
		base.database = new Database(context, name, version);
		base.open();
		return base;
	}

	public void open() throws ActiveRecordException {
		if (database == null) {
			throw new ActiveRecordException("no database");
		}
		try {
			database.open();
		} catch (RuntimeException e) {
			throw new ActiveRecordException(e.getMessage());
		}
	}

	public void close() {
		if (database != null) {
			database.close();
		}
	}

	public Database getDatabase() {
		return database;
	}

	public void setDatabase(Database database) {
		this.database = database;
	}

	public long getID() {
		return _id;
	}

	public void setID(long id) {
		_id = id;
	}

	public long insert() throws ActiveRecordException {
		ensureTable(getClass());
		ContentValues values = new ContentValues();
		try {
			for (Field field : columns(getClass())) {
				Object value = field.get(this);
				values.put(columnName(field.getName()), value == null ? null : String.valueOf(value));
			}
		} catch (IllegalAccessException e) {
			throw new ActiveRecordException(e.getMessage());
		}
		_id = database.insert(tableName(getClass()), values);
		return _id;
	}

	public <T extends ActiveRecordBase> List<T> find(Class<T> type, boolean distinct, String where, String[] args,
			String groupBy, String having, String orderBy, String limit) throws ActiveRecordException {
		return findColumnByWhere(distinct, type, null, where, args, groupBy, having, orderBy, limit);
	}

	public <T extends ActiveRecordBase> List<T> findByColumn(Class<T> type, String column, String value)
			throws ActiveRecordException {
		return find(type, false, column + " = ?", new String[] { value }, null, null, null, null);
	}

	public <T extends ActiveRecordBase> List<T> findColumnByWhere(boolean distinct, Class<T> type, String[] columns,
			String where, String[] args, String groupBy, String having, String orderBy) throws ActiveRecordException {
		return findColumnByWhere(distinct, type, columns, where, args, groupBy, having, orderBy, null);
	}

	private <T extends ActiveRecordBase> List<T> findColumnByWhere(boolean distinct, Class<T> type, String[] columns,
			String where, String[] args, String groupBy, String having, String orderBy, String limit)
			throws ActiveRecordException {
		ensureTable(type);
		List<T> list = new ArrayList<T>();
		Cursor cursor = database.query(distinct, tableName(type), columns, where, args, groupBy, having, limit, orderBy);
		try {
			while (cursor.moveToNext()) {
				T record = type.newInstance();
				record.database = database;
				int key = cursor.getColumnIndex("_id");
				if (key >= 0) {
					record._id = cursor.getLong(key);
				}
				for (Field field : columns(type)) {
					int index = cursor.getColumnIndex(columnName(field.getName()));
					if (index >= 0 && !cursor.isNull(index)) {
						set(record, field, cursor.getString(index));
					}
				}
				list.add(record);
			}
		} catch (ReflectiveOperationException e) {
			throw new ActiveRecordException(e.getMessage());
		} finally {
			cursor.close();
		}
		return list;
	}

	public long count(Class<? extends ActiveRecordBase> type, String column, String value) throws ActiveRecordException {
		return count(type, column + " = ?", new String[] { value });
	}

	public int count(Class<? extends ActiveRecordBase> type, Map<String, String> columnValues) throws ActiveRecordException {
		StringBuilder where = new StringBuilder();
		List<String> args = new ArrayList<String>();
		for (Map.Entry<String, String> entry : columnValues.entrySet()) {
			where.append(where.length() == 0 ? "" : " AND ").append(entry.getKey()).append(" = ?");
			args.add(entry.getValue());
		}
		return count(type, where.length() == 0 ? null : where.toString(), args.toArray(new String[0]));
	}

	private int count(Class<? extends ActiveRecordBase> type, String where, String[] args) throws ActiveRecordException {
		ensureTable(type);
		Cursor cursor = database.query(false, tableName(type), new String[] { "count(*)" }, where, args, null, null, null, null);
		try {
			return cursor.moveToFirst() ? cursor.getInt(0) : 0;
		} finally {
			cursor.close();
		}
	}

	public int delete(Class<? extends ActiveRecordBase> type, String where, String[] args) throws ActiveRecordException {
		ensureTable(type);
		return database.delete(tableName(type), where, args);
	}

	public int deleteByColumn(Class<? extends ActiveRecordBase> type, String column, String value)
			throws ActiveRecordException {
		return delete(type, column + " = ?", new String[] { value });
	}

	private void ensureTable(Class<?> type) throws ActiveRecordException {
		if (database == null) {
			throw new ActiveRecordException("no database");
		}
		if (tables.contains(type)) {
			return;
		}
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(tableName(type))
				.append(" (_id INTEGER PRIMARY KEY AUTOINCREMENT");
		for (Field field : columns(type)) {
			sql.append(", ").append(columnName(field.getName())).append(isNumber(field.getType()) ? " INTEGER" : " TEXT");
		}
		database.execute(sql.append(")").toString());
		tables.add(type);
	}

	private static List<Field> columns(Class<?> type) {
		List<Field> fields = new ArrayList<Field>();
		for (Class<?> c = type; c != null && c != ActiveRecordBase.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				int m = field.getModifiers();
				if (Modifier.isPublic(m) && !Modifier.isStatic(m) && !Modifier.isTransient(m)) {
					fields.add(field);
				}
			}
		}
		return fields;
	}

	private static boolean isNumber(Class<?> type) {
		return type == int.class || type == long.class || type == Integer.class || type == Long.class;
	}

	private static void set(Object record, Field field, String value) throws IllegalAccessException {
		Class<?> type = field.getType();
		if (type == int.class || type == Integer.class) {
			field.set(record, Integer.valueOf(value));
		} else if (type == long.class || type == Long.class) {
			field.set(record, Long.valueOf(value));
		} else if (type == boolean.class || type == Boolean.class) {
			field.set(record, Boolean.valueOf(value));
		} else if (type == String.class) {
			field.set(record, value);
		}
	}

	/** DepMember -> DEP_MEMBER */
	static String tableName(Class<?> type) {
		return columnName(type.getSimpleName());
	}

	/** user_id -> USER__ID, userId -> USER_ID */
	static String columnName(String name) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < name.length(); i++) {
			char c = name.charAt(i);
			if (c == '_') {
				sb.append("__");
			} else {
				if (Character.isUpperCase(c) && i > 0) {
					sb.append('_');
				}
				sb.append(Character.toUpperCase(c));
			}
		}
		return sb.toString();
	}
}
