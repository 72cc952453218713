/*
 * Sets up greenDAO schema version 1, whose one DAO is DuanXinDao. The static helpers create or
 * drop its table, and the open helpers create it on a new database and rebuild it on upgrade. A
 * DaoMaster built on an open database registers the DAO and hands out sessions that share its
 * configuration.
 */
package com.alrira.zfdxw.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Master of schema version 1: registers DuanXinDao and opens sessions on one database.
 */
public class DaoMaster extends AbstractDaoMaster {
    public static final int SCHEMA_VERSION = 1;

    /** Creates the tables of every DAO. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        DuanXinDao.createTable(db, ifNotExists);
    }

    /** Drops the tables of every DAO. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        DuanXinDao.dropTable(db, ifExists);
    }

    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, CursorFactory factory) {
            // SCHEMA_VERSION goes to SQLiteOpenHelper, which calls onUpgrade when the stored
            // database is older, so subclasses must supply onUpgrade.
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // onCreate runs only for a new database, where no table can exist yet, so ifNotExists
            // is false.
            createAllTables(db, false);
        }
    }

    /** Drops all tables and creates them again on an upgrade, so stored rows are lost. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        // This must run before newSession, since sessions are built from the daoConfigMap that
        // registration fills.
        registerDaoClass(DuanXinDao.class);
    }

    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
}
