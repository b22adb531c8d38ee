/*
 * Stores HomeBanner objects in the HOME_BANNER SQLite table through greenDAO's AbstractDao.
 * createTable and dropTable manage the schema, bindValues copies fields into insert or update
 * statements, the readEntity methods rebuild objects from cursors, and updateKeyAfterInsert puts
 * the new row id back into the object. Column positions follow the Properties ordinals, so the
 * CREATE TABLE text, bindValues, readEntity and the HomeBanner constructor must all keep the same
 * order.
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
 * DAO for table "HOME_BANNER".
*/
public class HomeBannerDao extends AbstractDao<HomeBanner, Long> {

    public static final String TABLENAME = "HOME_BANNER";

    /**
     * Properties of entity HomeBanner.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The arguments are ordinal, Java type, property name, primary-key flag and column name.
         * The ordinal is the zero-based cursor column and is one less than the statement parameter
         * index used when binding.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Image = new Property(1, String.class, "image", false, "IMAGE");
        public final static Property Data = new Property(2, String.class, "data", false, "DATA");
        public final static Property Type = new Property(3, String.class, "type", false, "TYPE");
        public final static Property Name = new Property(4, String.class, "name", false, "NAME");
        public final static Property Start_time = new Property(5, String.class, "start_time", false, "START_TIME");
        public final static Property SortNum = new Property(6, long.class, "sortNum", false, "SORT_NUM");
    }


    public HomeBannerDao(DaoConfig config) {
        super(config);
    }
    
    public HomeBannerDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it
        // when the table already exists does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY AUTOINCREMENT, so a row inserted without an id gets one from
        // SQLite, and SORT_NUM is NOT NULL because it holds a primitive long.
        db.execSQL("CREATE TABLE " + constraint + "\"HOME_BANNER\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"IMAGE\" TEXT," + // 1: image
                "\"DATA\" TEXT," + // 2: data
                "\"TYPE\" TEXT," + // 3: type
                "\"NAME\" TEXT," + // 4: name
                "\"START_TIME\" TEXT," + // 5: start_time
                "\"SORT_NUM\" INTEGER NOT NULL );"); // 6: sortNum
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HOME_BANNER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, HomeBanner entity) {
        // A compiled statement can be reused for several entities, and a null field below is left
        // unbound. Without this clear, that parameter would keep the previous entity's value
        // instead of becoming NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(2, image);
        }
 
        String data = entity.getData();
        if (data != null) {
            stmt.bindString(3, data);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(4, type);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }
 
        String start_time = entity.getStart_time();
        if (start_time != null) {
            stmt.bindString(6, start_time);
        }
        // sortNum always gets a binding, at parameter 7 for Properties ordinal 6.
        stmt.bindLong(7, entity.getSortNum());
    }

    /**
     * Does the same binding for the platform SQLiteStatement type, so both variants must change
     * together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, HomeBanner entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(2, image);
        }
 
        String data = entity.getData();
        if (data != null) {
            stmt.bindString(3, data);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(4, type);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }
 
        String start_time = entity.getStart_time();
        if (start_time != null) {
            stmt.bindString(6, start_time);
        }
        stmt.bindLong(7, entity.getSortNum());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public HomeBanner readEntity(Cursor cursor, int offset) {
        // Each column is read at offset plus ordinal, so a cursor that holds other columns first
        // can pass a non-zero offset. With offset 0, image is column 1 and sortNum is column 6.
        HomeBanner entity = new HomeBanner( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // image
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // data
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // type
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // name
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // start_time
            cursor.getLong(offset + 6) // sortNum
        );
        return entity;
    }
     
    /**
     * Refills an existing object in place instead of creating a new one, using the same column
     * mapping as the constructor form.
     */
    @Override
    public void readEntity(Cursor cursor, HomeBanner entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setImage(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setData(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setStart_time(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSortNum(cursor.getLong(offset + 6));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(HomeBanner entity, long rowId) {
        // Receives the row id SQLite assigned, for example 12, and makes it the entity's id so
        // that later updates and deletes find that row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(HomeBanner entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    public boolean hasKey(HomeBanner entity) {
        // Unlike getKey, this does not check entity for null, so it must only be given a non-null
        // entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
