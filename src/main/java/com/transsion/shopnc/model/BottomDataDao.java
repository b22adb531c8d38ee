/*
 * Maps BottomData objects to rows of the BOTTOM_DATA table for greenDAO. The column order is
 * shared by three places that must stay in step: the Properties ordinals, the SQL in createTable,
 * and the positions used by bindValues and readEntity. Binding uses 1-based statement indices, one
 * more than the ordinal, while cursor reads add the ordinal to an offset. greenDAO calls these
 * hooks when it inserts, updates and loads rows.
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
 * DAO for table "BOTTOM_DATA".
*/
public class BottomDataDao extends AbstractDao<BottomData, Long> {

    public static final String TABLENAME = "BOTTOM_DATA";

    /**
     * Properties of entity BottomData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal is the column's position; only Id is the primary key, stored in the _id
         * column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Image = new Property(1, String.class, "image", false, "IMAGE");
        public final static Property Type = new Property(2, String.class, "type", false, "TYPE");
        public final static Property Data = new Property(3, String.class, "data", false, "DATA");
        /**
         * Declared as a primitive long, matching the NOT NULL SORT_NUM column, so it is bound and
         * read without a null check.
         */
        public final static Property SortNum = new Property(4, long.class, "sortNum", false, "SORT_NUM");
        public final static Property GroupId = new Property(5, Long.class, "groupId", false, "GROUP_ID");
    }


    public BottomDataDao(DaoConfig config) {
        super(config);
    }
    
    public BottomDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the call does nothing on an existing table; with false, SQLite
        // fails if the table is already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"BOTTOM_DATA\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"IMAGE\" TEXT," + // 1: image
                "\"TYPE\" TEXT," + // 2: type
                "\"DATA\" TEXT," + // 3: data
                "\"SORT_NUM\" INTEGER NOT NULL ," + // 4: sortNum
                "\"GROUP_ID\" INTEGER);"); // 5: groupId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BOTTOM_DATA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BottomData entity) {
        // Clearing first matters because the statement is reused. A value skipped below would
        // otherwise keep the previous entity's binding, while a cleared slot stores NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Index 1 maps to ordinal 0; a null id stays unbound, so the AUTOINCREMENT column
            // picks a new key on insert.
            stmt.bindLong(1, id);
        }
 
        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(2, image);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(3, type);
        }
 
        String data = entity.getData();
        if (data != null) {
            stmt.bindString(4, data);
        }
        // sortNum is always bound, so 0 is stored when it was never set.
        stmt.bindLong(5, entity.getSortNum());
 
        Long groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindLong(6, groupId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BottomData entity) {
        // Same bindings as the DatabaseStatement overload above, but for a plain SQLiteStatement;
        // a change to one must be made to the other.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(2, image);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(3, type);
        }
 
        String data = entity.getData();
        if (data != null) {
            stmt.bindString(4, data);
        }
        stmt.bindLong(5, entity.getSortNum());
 
        Long groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindLong(6, groupId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor, so the key is the first of
        // them.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public BottomData readEntity(Cursor cursor, int offset) {
        // isNull is checked first so a NULL column becomes a null field; only sortNum is read
        // directly, since its column is NOT NULL.
        BottomData entity = new BottomData( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // image
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // type
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // data
            cursor.getLong(offset + 4), // sortNum
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5) // groupId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, BottomData entity, int offset) {
        // Fills an existing object in place, using the same offsets as the constructor path and
        // replacing every field.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setImage(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setData(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSortNum(cursor.getLong(offset + 4));
        entity.setGroupId(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(BottomData entity, long rowId) {
        // Writes the SQLite row id back so the caller's object now carries its key; with an
        // INTEGER PRIMARY KEY column, the row id is the _id value.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(BottomData entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    public boolean hasKey(BottomData entity) {
        // False for an entity with no id, as on a new object before it is inserted.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
