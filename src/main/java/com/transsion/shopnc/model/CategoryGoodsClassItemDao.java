/*
 * greenDAO mapper between CategoryGoodsClassItem objects and the CATEGORY_GOODS_CLASS_ITEM table,
 * keyed by a Long row id. The static createTable and dropTable build or remove the table;
 * bindValues turns an entity into statement parameters for writes, and readKey and readEntity turn
 * a cursor row back into an entity. Column positions must agree across the Properties ordinals,
 * the CREATE TABLE order, the bind indexes (ordinal plus one) and the cursor offsets, so any
 * column change has to be made in all of them together.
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
 * DAO for table "CATEGORY_GOODS_CLASS_ITEM".
*/
public class CategoryGoodsClassItemDao extends AbstractDao<CategoryGoodsClassItem, Long> {

    /**
     * Same name as the one quoted in createTable and dropTable; changing one without the others
     * points them at different tables.
     */
    public static final String TABLENAME = "CATEGORY_GOODS_CLASS_ITEM";

    /**
     * Properties of entity CategoryGoodsClassItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first Property argument is the column ordinal used as the cursor offset, and "_id"
         * is the only column flagged as primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Level = new Property(1, int.class, "level", false, "LEVEL");
        public final static Property Gc_id = new Property(2, String.class, "gc_id", false, "GC_ID");
        public final static Property Gc_name = new Property(3, String.class, "gc_name", false, "GC_NAME");
        public final static Property Parent_gc_id = new Property(4, String.class, "parent_gc_id", false, "PARENT_GC_ID");
        public final static Property CategoryId = new Property(5, String.class, "categoryId", false, "CATEGORY_ID");
    }


    public CategoryGoodsClassItemDao(DaoConfig config) {
        super(config);
    }
    
    public CategoryGoodsClassItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS, so calling it on a
        // database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // LEVEL is the only NOT NULL column, matching the primitive int level; every other non-key
        // column is nullable TEXT.
        db.execSQL("CREATE TABLE " + constraint + "\"CATEGORY_GOODS_CLASS_ITEM\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"LEVEL\" INTEGER NOT NULL ," + // 1: level
                "\"GC_ID\" TEXT," + // 2: gc_id
                "\"GC_NAME\" TEXT," + // 3: gc_name
                "\"PARENT_GC_ID\" TEXT," + // 4: parent_gc_id
                "\"CATEGORY_ID\" TEXT);"); // 5: categoryId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CATEGORY_GOODS_CLASS_ITEM\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CategoryGoodsClassItem entity) {
        // Statements are reused, and a parameter left unbound is NULL, so clearing first stops a
        // null field from keeping the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 unbound, so SQLite inserts NULL and AUTOINCREMENT assigns
        // the next key.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Bound without a null check because level is a primitive; an entity that never set it
        // stores 0.
        stmt.bindLong(2, entity.getLevel());
 
        String gc_id = entity.getGc_id();
        if (gc_id != null) {
            stmt.bindString(3, gc_id);
        }
 
        String gc_name = entity.getGc_name();
        if (gc_name != null) {
            stmt.bindString(4, gc_name);
        }
 
        String parent_gc_id = entity.getParent_gc_id();
        if (parent_gc_id != null) {
            stmt.bindString(5, parent_gc_id);
        }
 
        String categoryId = entity.getCategoryId();
        if (categoryId != null) {
            stmt.bindString(6, categoryId);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload, for the raw Android SQLiteStatement; both
     * must change together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, CategoryGoodsClassItem entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getLevel());
 
        String gc_id = entity.getGc_id();
        if (gc_id != null) {
            stmt.bindString(3, gc_id);
        }
 
        String gc_name = entity.getGc_name();
        if (gc_name != null) {
            stmt.bindString(4, gc_name);
        }
 
        String parent_gc_id = entity.getParent_gc_id();
        if (parent_gc_id != null) {
            stmt.bindString(5, parent_gc_id);
        }
 
        String categoryId = entity.getCategoryId();
        if (categoryId != null) {
            stmt.bindString(6, categoryId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor index of this entity's first column, so offset + 0 is "_id"; a NULL
        // there yields a null key, not 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public CategoryGoodsClassItem readEntity(Cursor cursor, int offset) {
        // Builds a new entity through the six-argument constructor in column order, turning SQL
        // NULL into Java null for every column but LEVEL, which is read with getInt directly.
        CategoryGoodsClassItem entity = new CategoryGoodsClassItem( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // level
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // gc_id
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // gc_name
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // parent_gc_id
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // categoryId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CategoryGoodsClassItem entity, int offset) {
        // Refills an existing entity in place with the same column mapping as the constructing
        // overload.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLevel(cursor.getInt(offset + 1));
        entity.setGc_id(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setGc_name(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setParent_gc_id(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCategoryId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(CategoryGoodsClassItem entity, long rowId) {
        // After an insert the new row id is written back into the entity; because "_id" is an
        // INTEGER PRIMARY KEY it equals the rowid.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(CategoryGoodsClassItem entity) {
        // Null-tolerant: a null entity gives a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(CategoryGoodsClassItem entity) {
        // True once an id has been set, for example after updateKeyAfterInsert or after reading
        // the row from a cursor.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Reported to AbstractDao as true; the setters used by the in-place readEntity overload
        // match this.
        return true;
    }
    
}
