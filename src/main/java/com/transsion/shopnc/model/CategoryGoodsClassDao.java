/*
 * Maps CategoryGoodsClass objects to the CATEGORY_GOODS_CLASS table for greenDAO. createTable and
 * dropTable manage the schema, bindValues writes an entity into a statement, and readKey and
 * readEntity turn a cursor row back into objects. The same four-column order runs through all of
 * them: Properties ordinals 0 to 3, cursor offsets offset+0 to offset+3, and bind indexes 1 to 4.
 * The key is the nullable id, filled from the generated row id after insert.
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
 * DAO for table "CATEGORY_GOODS_CLASS".
*/
public class CategoryGoodsClassDao extends AbstractDao<CategoryGoodsClass, Long> {

    public static final String TABLENAME = "CATEGORY_GOODS_CLASS";

    /**
     * Properties of entity CategoryGoodsClass.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals and column names here must stay in step with createTable, bindValues and
         * readEntity; a change to one needs the same change in all of them.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Gc_id = new Property(1, String.class, "gc_id", false, "GC_ID");
        public final static Property Gc_name = new Property(2, String.class, "gc_name", false, "GC_NAME");
        public final static Property Image = new Property(3, String.class, "image", false, "IMAGE");
    }


    public CategoryGoodsClassDao(DaoConfig config) {
        super(config);
    }
    
    public CategoryGoodsClassDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists, the statement does nothing when the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"CATEGORY_GOODS_CLASS\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"GC_ID\" TEXT," + // 1: gc_id
                "\"GC_NAME\" TEXT," + // 2: gc_name
                "\"IMAGE\" TEXT);"); // 3: image
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CATEGORY_GOODS_CLASS\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CategoryGoodsClass entity) {
        // Statements are reused and null fields are skipped rather than bound, so without this a
        // null field would keep the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id is left unbound, so SQLite gets NULL for the INTEGER PRIMARY KEY and
            // assigns a new row id.
            stmt.bindLong(1, id);
        }
 
        String gc_id = entity.getGc_id();
        if (gc_id != null) {
            stmt.bindString(2, gc_id);
        }
 
        String gc_name = entity.getGc_name();
        if (gc_name != null) {
            stmt.bindString(3, gc_name);
        }
 
        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(4, image);
        }
    }

    /**
     * Same bindings for Android's SQLiteStatement; keep the two variants identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, CategoryGoodsClass entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String gc_id = entity.getGc_id();
        if (gc_id != null) {
            stmt.bindString(2, gc_id);
        }
 
        String gc_name = entity.getGc_name();
        if (gc_name != null) {
            stmt.bindString(3, gc_name);
        }
 
        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(4, image);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, so the same reader works
        // when they are not the first columns.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public CategoryGoodsClass readEntity(Cursor cursor, int offset) {
        // Each column is null-checked first, so a database NULL comes back as null rather than 0.
        CategoryGoodsClass entity = new CategoryGoodsClass( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // gc_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // gc_name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // image
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, CategoryGoodsClass entity, int offset) {
        // Overwrites every field of an existing object in place, using the same column order.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGc_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setGc_name(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setImage(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(CategoryGoodsClass entity, long rowId) {
        // Writes the generated row id into the entity so later updates and deletes can find its
        // row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(CategoryGoodsClass entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    public boolean hasKey(CategoryGoodsClass entity) {
        // Needs a non-null entity; true once an id is set, whether by the caller or after an
        // insert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
