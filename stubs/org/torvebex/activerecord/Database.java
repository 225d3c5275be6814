// Stand-in for the ActiveRecord library's database handle (not served by any registry): a thin wrapper over SQLiteDatabase.
package org.torvebex.activerecord;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class Database {

	private final SQLiteOpenHelper helper;
	private SQLiteDatabase db;

	public Database(Context context, String name, int version) {
		helper = new SQLiteOpenHelper(context, name, null, version) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				// tables are made for each entity class when it is first used
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
	}

	public void open() {
		if (db == null || !db.isOpen()) {
			db = helper.getWritableDatabase();
		}
	}

	public void close() {
		if (db != null && !db.inTransaction()) {
			db.close();
			db = null;
		}
	}

	public boolean isOpen() {
		return db != null && db.isOpen();
	}

	public void execute(String sql) {
		db.execSQL(sql);
	}

	public void beginTransaction() {
		db.beginTransaction();
	}

	public void setTransactionSuccessful() {
		db.setTransactionSuccessful();
	}

	public void endTransaction() {
		db.endTransaction();
	}

	public long insert(String table, ContentValues values) {
		return db.insert(table, null, values);
	}

	public int update(String table, ContentValues values, String where, String[] args) {
		return db.update(table, values, where, args);
	}

	public int delete(String table, String where, String[] args) {
		return db.delete(table, where, args);
	}

	public Cursor rawQuery(String sql) {
		return db.rawQuery(sql, null);
	}

	public Cursor query(String table, String[] columns, String where, String[] args) {
		return db.query(table, columns, where, args, null, null, null);
	}

	public Cursor query(boolean distinct, String table, String[] columns, String where, String[] args,
			String groupBy, String having, String limit, String orderBy) {
		return db.query(distinct, table, columns, where, args, groupBy, having, orderBy, limit);
	}
}
