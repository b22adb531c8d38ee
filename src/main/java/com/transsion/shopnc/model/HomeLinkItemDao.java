/*
 * Maps HomeLinkItem objects to rows of the HOME_LINK_ITEM SQLite table for greenDAO, which calls
 * these overrides to insert, update, load and delete rows. Each field has one fixed position n,
 * used three ways: its Properties ordinal n, its statement bind index n+1 and its cursor column
 * offset+n. The SQL in createTable, both bindValues overloads, both readEntity forms and the
 * HomeLinkItem constructor must all keep that order.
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
 * DAO for table "HOME_LINK_ITEM".
*/
public class HomeLinkItemDao extends AbstractDao<HomeLinkItem, Long> {

    public static final String TABLENAME = "HOME_LINK_ITEM";

    /**
     * Properties of entity HomeLinkItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the key property, flagged true, and is stored in the _id column rather than
         * an upper-case name like the others.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property Image = new Property(2, String.class, "image", false, "IMAGE");
        public final static Property Data = new Property(3, String.class, "data", false, "DATA");
        public final static Property Type = new Property(4, String.class, "type", false, "TYPE");
        /**
         * Primitive long, so sortNum can never be null; this fits the NOT NULL SORT_NUM column and
         * the unchecked cursor read below.
         */
        public final static Property SortNum = new Property(5, long.class, "sortNum", false, "SORT_NUM");
    }


    public HomeLinkItemDao(DaoConfig config) {
        super(config);
    }
    
    public HomeLinkItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Because _id is INTEGER PRIMARY KEY AUTOINCREMENT, an insert that leaves it unbound gets
        // a new key from SQLite.
        db.execSQL("CREATE TABLE " + constraint + "\"HOME_LINK_ITEM\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TITLE\" TEXT," + // 1: title
                "\"IMAGE\" TEXT," + // 2: image
                "\"DATA\" TEXT," + // 3: data
                "\"TYPE\" TEXT," + // 4: type
                "\"SORT_NUM\" INTEGER NOT NULL );"); // 5: sortNum
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HOME_LINK_ITEM\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, HomeLinkItem entity) {
        // The statement is reused across entities, so old values are cleared first; a null field
        // is then left unbound and written as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id stays unbound so SQLite picks the key on insert; id 5 would be bound at index
        // 1 and write or target row 5.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
 
        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(3, image);
        }
 
        String data = entity.getData();
        if (data != null) {
            stmt.bindString(4, data);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(5, type);
        }
        // Always bound, at index 6 (ordinal 5 plus one), since a primitive cannot be null.
        stmt.bindLong(6, entity.getSortNum());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, HomeLinkItem entity) {
        // Same bindings as the DatabaseStatement overload above, for the Android statement type;
        // change both together.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
 
        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(3, image);
        }
 
        String data = entity.getData();
        if (data != null) {
            stmt.bindString(4, data);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(5, type);
        }
        stmt.bindLong(6, entity.getSortNum());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset lets a row be read after other columns in a joined cursor, e.g. offset 6
        // reads _id from column 6.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public HomeLinkItem readEntity(Cursor cursor, int offset) {
        // Object-typed columns are null-checked; offset+5 is read directly because SORT_NUM is NOT
        // NULL.
        HomeLinkItem entity = new HomeLinkItem( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // image
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // data
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // type
            cursor.getLong(offset + 5) // sortNum
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, HomeLinkItem entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setImage(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setData(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setType(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSortNum(cursor.getLong(offset + 5));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(HomeLinkItem entity, long rowId) {
        // Copies the rowid SQLite assigned into the entity, so an object inserted with a null id
        // holds its key afterwards.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(HomeLinkItem entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    public boolean hasKey(HomeLinkItem entity) {
        // Calls getId directly, so the entity must be non-null; getKey above is the null-tolerant
        // form.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returns true, in line with the setter-based readEntity that changes an existing entity
        // in place.
        return true;
    }
    
}
