/*
 * Creates the app's single greenDAO DaoSession the first time it is asked for, with an
 * AsyncSession built on top of it. Both getters lazily create their object inside a lock on the
 * class. The session opens a writable database through MyOpenHelper using the application
 * instance.
 */
package com.nf.android.eoa.greendao;

import android.database.sqlite.SQLiteDatabase;

import com.nf.android.eoa.EOAApplication;
import com.nf.android.eoa.greendao.gen.DaoMaster;
import com.nf.android.eoa.greendao.gen.DaoSession;

import org.greenrobot.greendao.async.AsyncSession;

public class GreenDaoUtil {
    /**
     * Database file name; changing it opens a different, empty database instead of the existing
     * one.
     */
    private static String DB_NAME = "moa-db";
    private static DaoSession session;
    private static AsyncSession asyncSession;

    public static AsyncSession getAsyncSessionInstance(){
        if (asyncSession == null){
            synchronized (GreenDaoUtil.class){
                if (asyncSession == null){
                    if (session == null){
                        // Locks are reentrant, so calling getSessionInstance while holding the
                        // same class lock does not block.
                        session = getSessionInstance();
                    }
                    asyncSession = session.startAsyncSession();
                }
            }
        }
        return asyncSession;
    }

    public static DaoSession getSessionInstance(){
        if (session == null){
            synchronized (GreenDaoUtil.class){
                if (session == null){
                    // Needs EOAApplication's instance to be set before the first database access.
                    EOAApplication ctx = EOAApplication.getInstance();
                    MyOpenHelper helper = new MyOpenHelper(ctx,
                            DB_NAME, null);
                    // Opening the writable database is what creates the schema or runs
                    // MyOpenHelper.onUpgrade when the version changed.
                    SQLiteDatabase db = helper.getWritableDatabase();
                    DaoMaster daoMaster = new DaoMaster(db);
                    session = daoMaster.newSession();
                }
            }
        }
        return session;
    }

}
