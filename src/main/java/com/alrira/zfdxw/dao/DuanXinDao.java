/*
 * Maps DuanXin entities to the DUAN_XIN table for greenDAO. createTable and dropTable manage the
 * schema, and bindValues copies entity fields into an insert or update statement at positions 1 to
 * 6. readKey and both readEntity methods read the same columns back from a cursor starting at a
 * given offset. Booleans are stored as INTEGER 1 or 0, and the _id key is written back into the
 * entity after insert. Property ordinals, the createTable column order, the bind positions and the
 * cursor offsets must all agree.
 */
package com.alrira.zfdxw.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "DUAN_XIN".
*/
public class DuanXinDao extends AbstractDao<DuanXin, Long> {

    public static final String TABLENAME = "DUAN_XIN";

    /**
     * Properties of entity DuanXin.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives its ordinal, Java type, field name, whether it is the primary key,
         * and the column name; only Id is the key and maps to _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Ding_count = new Property(1, Integer.class, "ding_count", false, "DING_COUNT");
        public final static Property View_count = new Property(2, Integer.class, "view_count", false, "VIEW_COUNT");
        public final static Property Is_ding = new Property(3, Boolean.class, "is_ding", false, "IS_DING");
        public final static Property Is_collect = new Property(4, Boolean.class, "is_collect", false, "IS_COLLECT");
        public final static Property Content = new Property(5, String.class, "content", false, "CONTENT");
    };


    public DuanXinDao(DaoConfig config) {
        super(config);
    }
    
    public DuanXinDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists, running this against an existing table is a no-op instead of an SQL
        // error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"DUAN_XIN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"DING_COUNT\" INTEGER," + // 1: ding_count
                "\"VIEW_COUNT\" INTEGER," + // 2: view_count
                "\"IS_DING\" INTEGER," + // 3: is_ding
                "\"IS_COLLECT\" INTEGER," + // 4: is_collect
                "\"CONTENT\" TEXT);"); // 5: content
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists, dropping a table that is not there does not fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DUAN_XIN\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, DuanXin entity) {
        // The statement is reused across entities; clearing it makes every unbound null field go
        // in as NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves _id NULL, so SQLite assigns a new rowid to this INTEGER PRIMARY KEY
        // column.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Integer ding_count = entity.getDing_count();
        if (ding_count != null) {
            stmt.bindLong(2, ding_count);
        }
 
        Integer view_count = entity.getView_count();
        if (view_count != null) {
            stmt.bindLong(3, view_count);
        }
 
        Boolean is_ding = entity.getIs_ding();
        if (is_ding != null) {
            // true is stored as 1 and false as 0.
            stmt.bindLong(4, is_ding ? 1L: 0L);
        }
 
        Boolean is_collect = entity.getIs_collect();
        if (is_collect != null) {
            stmt.bindLong(5, is_collect ? 1L: 0L);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(6, content);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Column 0 relative to offset is _id; a NULL key comes back as null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public DuanXin readEntity(Cursor cursor, int offset) {
        // Builds a new entity from columns offset to offset+5, keeping NULL columns as null. Any
        // non-zero stored value reads back as true.
        DuanXin entity = new DuanXin( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // ding_count
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // view_count
            cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0, // is_ding
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0, // is_collect
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // content
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, DuanXin entity, int offset) {
        // Overwrites an existing entity's fields from the cursor, using the same column mapping as
        // the constructor-based readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDing_count(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setView_count(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setIs_ding(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
        entity.setIs_collect(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setContent(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    @Override
    protected Long updateKeyAfterInsert(DuanXin entity, long rowId) {
        // Copies the database's rowId into the entity, so an entity inserted with a null id ends
        // up with the rowid SQLite generated.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(DuanXin entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    protected boolean isEntityUpdateable() {
        // Reports that DuanXin objects can be changed in place, which the in-place readEntity
        // relies on.
        return true;
    }
    
}
