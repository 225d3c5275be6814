// Small replacement of the ActiveRecord library's (org.torvebex.activerecord) Database: the open SQLite database handle behind an ActiveRecordBase connection.
package org.torvebex.activerecord;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class Database {

    private final SQLiteOpenHelper helper;
    private final SQLiteDatabase db;

    private Database(SQLiteOpenHelper helper, SQLiteDatabase db) {
        this.helper = helper;
        this.db = db;
    }

    /** Opens (creating when missing) the named database; tables are made by ActiveRecordBase. */
    static Database open(Context context, String name, int version) {
        SQLiteOpenHelper helper = new SQLiteOpenHelper(context, name, null, version) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return new Database(helper, helper.getWritableDatabase());
    }

    boolean isOpen() {
        return db.isOpen();
    }

    void close() {
        helper.close();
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

    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        return db.update(table, values, whereClause, whereArgs);
    }

    public Cursor rawQuery(String sql) {
        return db.rawQuery(sql, null);
    }

    Cursor rawQuery(String sql, String[] args) {
        return db.rawQuery(sql, args);
    }

    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs) {
        return db.query(table, columns, selection, selectionArgs, null, null, null);
    }

    public Cursor query(boolean distinct, String table, String[] columns, String selection, String[] selectionArgs,
                        String groupBy, String having, String orderBy, String limit) {
        return db.query(distinct, table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
    }

    long insert(String table, ContentValues values) {
        return db.insert(table, null, values);
    }

    int delete(String table, String whereClause, String[] whereArgs) {
        return db.delete(table, whereClause, whereArgs);
    }
}
