/*
 * Stores and reads AppearOfflineData rows through the injected ActiveRecordBase and tells
 * Observers when rows change. Each method opens the database, runs one query or write, and closes
 * it in a finally block, so no connection stays open between calls. insert and delete notify only
 * when a row was actually written or removed. getAll and getCount limit their reads to the user id
 * held by UserInfoBean.
 */
package com.nf.android.eoa.db.helper;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.nf.android.eoa.db.entities.AppearOfflineData;
import com.nf.android.eoa.protocol.response.UserInfoBean;
import com.nf.android.eoa.utils.LogUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;

import org.torvebex.activerecord.ActiveRecordException;
import org.torvebex.activerecord.ActiveRecordBase;

@Singleton
public class OfflineHelper extends Observable {
    @Inject
    private ActiveRecordBase db;

    /**
     * 数据库插入操作
     */
    public long insert(AppearOfflineData data) {
        long id = -1;
        try {
            db.open();
            // Binds the entity to the handle that was just opened, so its own insert writes
            // through it.
            data.setDatabase(db.getDatabase());
            id = data.insert();
        } catch (ActiveRecordException e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
        // Observable delivers only after setChanged, and only a positive id counts as success; the
        // default -1 left by a failure notifies nobody.
        if (id > 0) {
            this.setChanged();
            notifyObservers(id);
        }
        LogUtils.log(getClass().getSimpleName(), "插入数据的Id为" + id);
        return id;
    }

    /**
     * 获取离线数据的列表
     */
    public List<AppearOfflineData> getAll() {
        try {
            db.open();
            String id = UserInfoBean.getInstance().getId();
            // With no current user every row is returned, newest DATE first; otherwise only rows
            // whose USER_ID matches are returned.
            if (id == null) {
                return db.find(AppearOfflineData.class, true, null, null, null, null, "DATE desc", null);
            }
            return db.find(AppearOfflineData.class, true, "USER_ID = ?", new String[]{UserInfoBean.getInstance().getId()}, null, null, "DATE desc", null);
        } catch (ActiveRecordException e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
        return Collections.EMPTY_LIST;
    }


    public int getCount() {
        try {
            db.open();
            Map map = new HashMap();
            map.put("USER_ID", UserInfoBean.getInstance().getId());
            return db.count(AppearOfflineData.class, map);
        } catch (ActiveRecordException e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
        return 0;
    }

    public int delete(long id) {
        int number = 0;
        try {
            db.open();
            number = db.deleteByColumn(AppearOfflineData.class, "_ID", id + "");
        } catch (ActiveRecordException e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
        if (number > 0) {
            this.setChanged();
            // Observers get no argument here, while insert passes the new id.
            notifyObservers();
        }
        LogUtils.log(getClass().getSimpleName(), "删除数据" + number + "条");
        return number;
    }
}
