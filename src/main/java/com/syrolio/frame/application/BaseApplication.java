/*
 * Application subclass that exposes itself as a static instance, collects device information and
 * installs a crash handler at startup, and opens the app's database lazily on first request.
 */
package com.syrolio.frame.application;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import com.alrira.zfdxw.dao.DaoMaster;
import com.syrolio.frame.crash.CrashHandler;
import com.syrolio.frame.db.DBHelper;
import com.syrolio.frame.db.EdxDBHelper;

public class BaseApplication extends Application {

    private static BaseApplication baseApplication;

    /** 用于收集设备信息 */
    public PhoneInfo phoneInfo;

    private DBHelper dbHelper;

    /**
     * Returns null until onCreate has run.
     */
    public static BaseApplication getInstance() {
        return baseApplication;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        baseApplication = this;
        phoneInfo=PhoneInfo.getInstance(this);
        
        // 全局捕获异常
        CrashHandler crashHandler = new CrashHandler();
        crashHandler.init();
                
    }

    

    public DBHelper getDbHelper() {
        // The helper is built on the first call and then cached: it opens duanxin.db for writing,
        // wraps it in DaoMaster and passes that to EdxDBHelper.
        if(dbHelper==null){
            DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this, "duanxin.db", null);
            SQLiteDatabase db = helper.getWritableDatabase();
            DaoMaster daoMaster = new DaoMaster(db);
            dbHelper = new EdxDBHelper(daoMaster);
        }
        return dbHelper;
    }

}
