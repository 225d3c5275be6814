/*
 * Opens the greenDAO database and, on a schema version change, first removes a stored preference
 * key before greenDAO's development upgrade runs.
 */
package com.nf.android.eoa.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.nf.android.eoa.greendao.gen.DaoMaster;
import com.nf.android.eoa.utils.PrefsUtil;

import org.greenrobot.greendao.database.Database;

public class MyOpenHelper extends DaoMaster.DevOpenHelper {
    public MyOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    public MyOpenHelper(Context context, String name) {
        super(context, name);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        // Clear the stored contact version so contacts are reloaded after the schema upgrade
        PrefsUtil.remove("con.nf.android.contactversion");
        // DevOpenHelper's upgrade drops all generated tables and creates them again, so all stored
        // rows are lost on each version change.
        super.onUpgrade(db, oldVersion, newVersion);
    }
}
