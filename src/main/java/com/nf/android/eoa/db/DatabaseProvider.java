/*
 * Supplies the ActiveRecordBase handle for injection: the constructor keeps the application
 * context, and get() uses it to open or create eoa.db at schema version 24, printing the error and
 * returning null when opening fails.
 */
package com.nf.android.eoa.db;

import android.content.Context;

import com.google.inject.Inject;
import com.google.inject.Provider;
import com.google.inject.Singleton;

import org.torvebex.activerecord.ActiveRecordException;
import org.torvebex.activerecord.ActiveRecordBase;

@Singleton
public class DatabaseProvider implements Provider<ActiveRecordBase> {

	/**
	 * 数据库名称
	 */
	public static final String DATABASE_NAME = "eoa.db";

	/**
	 * 数据库版本号
	 */
	public static final int DATABASE_VERSION = 24;

	Context application;

	@Inject
	public DatabaseProvider(Context context) {
		// Keeps the application-wide context rather than the one passed in, since this singleton
		// outlives its injection point.
		application = context.getApplicationContext();
	}

	@Override
	public ActiveRecordBase get() {
		ActiveRecordBase database = null;
		try {
			// 打开或创建数据库
			database = ActiveRecordBase.open(application, DATABASE_NAME, DATABASE_VERSION);
			return database;
		} catch (ActiveRecordException e) {
			e.printStackTrace();
		} finally {
			if (null != database) {
				database.close();
			}
		}
		// Reached only when open threw ActiveRecordException, so callers must cope with a null
		// database.
		return null;
	}
}
