/*
 * A greenDAO open helper whose upgrade step migrates the message tables with MigrationHelper when
 * the schema version changes. Only an old version of 1 is handled: MigrationHelper is given
 * callbacks that drop and recreate all tables through DaoMaster, plus the two message DAO classes
 * whose data it carries across. For any other old version the switch matches nothing and the
 * tables are left as they are.
 */
package com.jalmerel.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.github.yuweiguocn.library.greendao.MigrationHelper;
import com.jalmerel.gen.DaoMaster;
import com.jalmerel.gen.MessageEntityDao;
import com.jalmerel.gen.MessageGroupEntityDao;

import org.greenrobot.greendao.database.Database;

public class MyOpenHelper extends DaoMaster.OpenHelper {
    /**
     * A null factory makes SQLite use its default cursors, as GreenDaoManager passes.
     */
    public MyOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion == newVersion) {
            Log.i("onUpgrade", "数据库是最新版本,无需升级");
        } else {
            switch (oldVersion) {
                case 1:
                    // The listener lets MigrationHelper drop and recreate the whole schema using
                    // the generated DaoMaster statements.
                    MigrationHelper.migrate(db, new MigrationHelper.ReCreateAllTableListener() {
                        @Override
                        public void onCreateAllTables(Database db, boolean ifNotExists) {
                            DaoMaster.createAllTables(db, ifNotExists);
                        }

                        @Override
                        public void onDropAllTables(Database db, boolean ifExists) {
                            DaoMaster.dropAllTables(db, ifExists);
                        }
                    }, MessageEntityDao.class,MessageGroupEntityDao.class);

                    Log.i("Taylor","老版本为"+oldVersion+"--------------------------"+"新版本为"+newVersion);
                    break;
            }
        }
    }
}
