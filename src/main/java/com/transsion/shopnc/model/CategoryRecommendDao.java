/*
 * greenDAO mapper between CategoryRecommend objects and the CATEGORY_RECOMMEND table: a Long "_id"
 * key plus three nullable brand TEXT columns. createTable and dropTable manage the table,
 * bindValues writes an entity's fields into statement parameters, and readKey and readEntity
 * rebuild entities from cursor rows. Property ordinal n maps to bind index n + 1 and cursor offset
 * + n, so adding or reordering a column means editing all of these places together.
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
 * DAO for table "CATEGORY_RECOMMEND".
*/
public class CategoryRecommendDao extends AbstractDao<CategoryRecommend, Long> {

    /**
     * Must match the table name quoted in the SQL of createTable and dropTable.
     */
    public static final String TABLENAME = "CATEGORY_RECOMMEND";

    /**
     * Properties of entity CategoryRecommend.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 3 give the cursor offsets used in readEntity; only "_id" is the primary
         * key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Brand_id = new Property(1, String.class, "brand_id", false, "BRAND_ID");
        public final static Property Brand_name = new Property(2, String.class, "brand_name", false, "BRAND_NAME");
        public final static Property Brand_pic = new Property(3, String.class, "brand_pic", false, "BRAND_PIC");
    }


    public CategoryRecommendDao(DaoConfig config) {
        super(config);
    }
    
    public CategoryRecommendDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS is inserted only when ifNotExists is true; without it, creating a table
        // that already exists fails.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"CATEGORY_RECOMMEND\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"BRAND_ID\" TEXT," + // 1: brand_id
                "\"BRAND_NAME\" TEXT," + // 2: brand_name
                "\"BRAND_PIC\" TEXT);"); // 3: brand_pic
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, dropping a table that is not there fails.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CATEGORY_RECOMMEND\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CategoryRecommend entity) {
        // Clears leftover parameters from the statement's previous use, so a null field below is
        // written as NULL rather than as the earlier value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // When id is null, parameter 1 stays NULL and the AUTOINCREMENT key is generated on
        // insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // Every brand field is optional: a null skips its bind and the column stores NULL.
        String brand_id = entity.getBrand_id();
        if (brand_id != null) {
            stmt.bindString(2, brand_id);
        }
 
        String brand_name = entity.getBrand_name();
        if (brand_name != null) {
            stmt.bindString(3, brand_name);
        }
 
        String brand_pic = entity.getBrand_pic();
        if (brand_pic != null) {
            stmt.bindString(4, brand_pic);
        }
    }

    /**
     * Mirror of the DatabaseStatement overload for android.database.sqlite.SQLiteStatement; keep
     * both identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, CategoryRecommend entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String brand_id = entity.getBrand_id();
        if (brand_id != null) {
            stmt.bindString(2, brand_id);
        }
 
        String brand_name = entity.getBrand_name();
        if (brand_name != null) {
            stmt.bindString(3, brand_name);
        }
 
        String brand_pic = entity.getBrand_pic();
        if (brand_pic != null) {
            stmt.bindString(4, brand_pic);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset + 0, returning null when it is SQL NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public CategoryRecommend readEntity(Cursor cursor, int offset) {
        // Each of the four columns goes through an isNull check, so any NULL column comes back as
        // a Java null.
        CategoryRecommend entity = new CategoryRecommend( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // brand_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // brand_name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // brand_pic
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CategoryRecommend entity, int offset) {
        // Overwrites all four fields of the given entity, including id, from the row at this
        // offset.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBrand_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBrand_name(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setBrand_pic(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(CategoryRecommend entity, long rowId) {
        // Copies the SQLite rowid into the entity after insert so it can later be updated or
        // deleted by key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(CategoryRecommend entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(CategoryRecommend entity) {
        // Decides whether an entity already has a database key; it is false before the first
        // insert when the id was left null.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Tells AbstractDao the entity can be modified; the setters used by the in-place
        // readEntity support that.
        return true;
    }
    
}
