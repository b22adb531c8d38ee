/*
 * Maps BottomGroup objects to the three-column BOTTOM_GROUP table for greenDAO. The Properties
 * ordinals, the column list in createTable, the 1-based bind indices and the cursor offsets all
 * follow the same order: id, title, sortNum. Reordering or adding a column means changing every
 * one of these together.
 */
package com.transsion.shopnc.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.transsion.shopnc.beans.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "BOTTOM_GROUP".
*/
public class BottomGroupDao extends AbstractDao<BottomGroup, Long> {

    public static final String TABLENAME = "BOTTOM_GROUP";

    /**
     * Properties of entity BottomGroup.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Id is the only primary-key property and maps to the _id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property SortNum = new Property(2, long.class, "sortNum", false, "SORT_NUM");
    }


    public BottomGroupDao(DaoConfig config) {
        super(config);
    }
    
    public BottomGroupDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // An empty prefix makes createTable fail when the table already exists; IF NOT EXISTS
        // turns that case into a no-op.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"BOTTOM_GROUP\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TITLE\" TEXT," + // 1: title
                "\"SORT_NUM\" INTEGER NOT NULL );"); // 2: sortNum
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BOTTOM_GROUP\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BottomGroup entity) {
        // Cleared first so a null id or title leaves NULL in its slot instead of a binding from an
        // earlier entity; a null id lets SQLite assign the next key.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
        // Bound unconditionally, because the primitive sortNum cannot be null and its column is
        // NOT NULL.
        stmt.bindLong(3, entity.getSortNum());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BottomGroup entity) {
        // Mirror of the DatabaseStatement version for a raw SQLiteStatement; keep both identical.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
        stmt.bindLong(3, entity.getSortNum());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public BottomGroup readEntity(Cursor cursor, int offset) {
        // Reads columns offset, offset + 1 and offset + 2; only sortNum skips the null check,
        // because its column cannot hold NULL.
        BottomGroup entity = new BottomGroup( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
            cursor.getLong(offset + 2) // sortNum
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, BottomGroup entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSortNum(cursor.getLong(offset + 2));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(BottomGroup entity, long rowId) {
        // Copies the new row id into the object, so it carries the key of the row just inserted.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(BottomGroup entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    public boolean hasKey(BottomGroup entity) {
        // True once an id is set, either by the caller or by updateKeyAfterInsert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
