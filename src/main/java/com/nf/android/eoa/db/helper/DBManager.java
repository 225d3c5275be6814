/*
 * Copies the citychina database, shipped as a raw resource, into the app's databases directory,
 * but only when the target file is missing or empty. copyDatabase checks and prepares the target,
 * and readDB streams the resource into it.
 */
package com.nf.android.eoa.db.helper;

import android.content.Context;
import android.os.Environment;

import com.nf.android.eoa.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 将RAW目录下的 citychina 数据库复制到应用的数据库目录
 */
public class DBManager {

	public static final String PACKAGE_NAME = "com.nf.android.eoa";
	/**
	 * Database Path
	 * 
	 */
	public static final String DB_PATH = "/data"
			+ Environment.getDataDirectory().getAbsolutePath() + "/" + PACKAGE_NAME
			+ "/databases";
	/**
	 * 数据库的名称
	 */
	public static final String DB_NAME = "citychina.db";
	private final int BUFFER_SIZE = 400000;

	private Context context;

	public DBManager(Context context) {
		this.context = context;
	}

	public void copyDatabase() {
		File dir = new File(DB_PATH);
		if (!dir.isDirectory()) {
			dir.mkdir();
		}
		// 仅当数据库文件不存在或为空时才复制
		String sqLiteDatabase = DB_PATH+"/"+DB_NAME;
		try {
			// File.length() returns 0 for a missing file as well, so both a missing and an empty
			// file trigger the copy.
			if(new File(sqLiteDatabase).length()==0){
				FileOutputStream outputStream = new FileOutputStream(sqLiteDatabase);
				byte[] buffer = new byte[BUFFER_SIZE];
				readDB(outputStream, buffer, R.raw.citychina);
				outputStream.close();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			new File(sqLiteDatabase).deleteOnExit();
		}
		
	}

	private void readDB(FileOutputStream outputStream,
			byte[] buffer, int resId) throws IOException {
		InputStream is = context.getResources().openRawResource(resId);
		int readedBytes;
		// Each pass writes only the bytes actually read, so the last, partly filled buffer adds no
		// extra bytes.
		while ((readedBytes = is.read(buffer)) > 0) {

			outputStream.write(buffer, 0, readedBytes);
		}

		is.close();
	}
}
