/*
 * Keeps one shared greenDAO DaoMaster and DaoSession over the SQLite database named by MY_DB_NAME,
 * opened through MyOpenHelper with the context from WorkingHoursApp. The first getInstance call
 * builds the manager, and its constructor opens the database at once, so the getters normally just
 * return the stored objects. getNewSession swaps in a fresh shared session, and cleanSQL reopens
 * the file and rebuilds every table.
 */
package com.jalmerel.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.jalmerel.WorkingHoursApp;
import com.jalmerel.gen.DaoMaster;
import com.jalmerel.gen.DaoSession;

public class GreenDaoManager {

    /**
     * Read each time a helper is built, so init, getmDaoMaster and cleanSQL open whatever name the
     * field holds at that moment.
     */
    public  static String MY_DB_NAME = "ygjDb";

    private DaoMaster mDaoMaster;
    private DaoSession mDaoSession;
    private static GreenDaoManager mInstance;

    /**
     * The first call creates the manager and opens the database; every later call returns that
     * same object.
     */
    public static GreenDaoManager getInstance() {
        if(mInstance == null){
            mInstance = new GreenDaoManager();
        }
        return mInstance;
    }

    private GreenDaoManager() {
        init();
    }

    private void init(){
        Context context = WorkingHoursApp.getInst().getContext();
        MyOpenHelper helper = new MyOpenHelper(context, MY_DB_NAME, null);
        // Opening writable creates the file on first use, or runs MyOpenHelper.onUpgrade when the
        // stored schema version differs.
        SQLiteDatabase db = helper.getWritableDatabase();
        mDaoMaster = new DaoMaster(db);
        mDaoSession = mDaoMaster.newSession();
    }


    public DaoMaster getmDaoMaster() {
        if (mDaoMaster == null){
            synchronized (GreenDaoManager.class){
                if (mDaoMaster == null){
                    MyOpenHelper helper = new MyOpenHelper(WorkingHoursApp.getInst()
                            .getContext(), MY_DB_NAME, null);
                    mDaoMaster = new DaoMaster(helper.getWritableDatabase());
                }
            }
        }
        return mDaoMaster;
    }


    public DaoSession getmDaoSession() {
        if (mDaoSession == null){
            synchronized (GreenDaoManager.class){
                // Goes through getmDaoMaster, so a null master is reopened before the session is
                // made.
                mDaoSession = getmDaoMaster().newSession();
            }
        }
        return mDaoSession;
    }


    public DaoSession getNewSession() {
        // Replaces the shared session, so later getmDaoSession calls return this one, whose
        // identity caches start empty; it reads mDaoMaster directly and relies on init having set
        // it.
        mDaoSession = mDaoMaster.newSession();
        return mDaoSession;
    }

    /**
     * 删除所有表并重新创建
     */
    public void cleanSQL() {
        // Opens with DevOpenHelper instead of MyOpenHelper, then drops and recreates every table,
        // so all stored rows are lost. mDaoSession is then replaced with one from the new DaoMaster.
        Context context = WorkingHoursApp.getInst().getContext();
        // The old connection is closed before the same file is reopened by another helper.
        mDaoMaster.getDatabase().close();
        DaoMaster.DevOpenHelper devOpenHelper = new DaoMaster.DevOpenHelper(context, MY_DB_NAME);
        SQLiteDatabase writableDatabase = devOpenHelper.getWritableDatabase();
        mDaoMaster = new DaoMaster(writableDatabase);
        DaoMaster.dropAllTables(mDaoMaster.getDatabase(), true);
        DaoMaster.createAllTables(mDaoMaster.getDatabase(), true);
        mDaoSession = mDaoMaster.newSession();
    }

}
