/*
 * Lazily opens the greenDAO database and session on a background thread and exposes them through
 * static getters. initDatabase starts the work; getDaoSession and getDb simply return the shared
 * static fields.
 */
package com.transsion.shopnc.model;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.transsion.shopnc.beans.DaoMaster;
import com.transsion.shopnc.beans.DaoSession;

public class GreenDaoHelper {
    private static boolean inited=false;
    private static DaoMaster daoMaster;
    private static DaoSession daoSession;
    private static DaoMaster.DevOpenHelper devOpenHelper;
    private static SQLiteDatabase database;

    /**
     * 初始化数据库和session
     * @param context    context
     */
    public static void initDatabase(final Context context) {
        // Returns at once if setup already finished or no context was given.
        if(inited || context==null){
            return;
        }
        // Opening is asynchronous, so until this thread finishes getDaoSession and getDb return
        // null.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The database file is named "cache-db"; the null argument means no custom cursor
                // factory.
                devOpenHelper = new DaoMaster.DevOpenHelper(context, "cache-db", null);
                database = devOpenHelper.getWritableDatabase();
                daoMaster = new DaoMaster(database);
                daoSession = daoMaster.newSession();
                // Set only after the session exists, so later calls see a ready session.
                inited=true;
            }
        }).start();

    }

    /**
     * 获取dao session
     * @return session
     */
    public static DaoSession getDaoSession() {
        return daoSession;
    }

    /**
     * 获取db
     * @return db
     */
    public static SQLiteDatabase getDb(){
        return database;
    }

}
