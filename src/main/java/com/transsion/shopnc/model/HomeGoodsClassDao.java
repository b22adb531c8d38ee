/*
 * Stores HomeGoodsClass objects in the five-column HOME_GOODS_CLASS SQLite table through
 * greenDAO's AbstractDao. The bindValues methods write an object's fields into statements, the
 * readEntity methods read them back from cursors, and updateKeyAfterInsert stores the new row id
 * in the object. All of these follow the column order set by the Properties ordinals.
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
 * DAO for table "HOME_GOODS_CLASS".
*/
public class HomeGoodsClassDao extends AbstractDao<HomeGoodsClass, Long> {

    public static final String TABLENAME = "HOME_GOODS_CLASS";

    /**
     * Properties of entity HomeGoodsClass.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * ORDER is an SQL keyword, so the column name must stay double-quoted in the CREATE TABLE
         * text, or the statement fails to parse.
         */
        public final static Property Order = new Property(1, int.class, "order", false, "ORDER");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property SortNum = new Property(3, long.class, "sortNum", false, "SORT_NUM");
        public final static Property ShowType = new Property(4, String.class, "showType", false, "SHOW_TYPE");
    }


    public HomeGoodsClassDao(DaoConfig config) {
        super(config);
    }
    
    public HomeGoodsClassDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it
        // on an existing table does nothing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"HOME_GOODS_CLASS\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"ORDER\" INTEGER NOT NULL ," + // 1: order
                "\"TITLE\" TEXT," + // 2: title
                "\"SORT_NUM\" INTEGER NOT NULL ," + // 3: sortNum
                "\"SHOW_TYPE\" TEXT);"); // 4: showType
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HOME_GOODS_CLASS\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, HomeGoodsClass entity) {
        // Clearing first means a null title or showType becomes NULL instead of keeping a value
        // bound for an earlier entity on a reused statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // order is an int widened to long for binding and read back with getInt. It and sortNum
        // are always bound because their columns are NOT NULL.
        stmt.bindLong(2, entity.getOrder());
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
        stmt.bindLong(4, entity.getSortNum());
 
        String showType = entity.getShowType();
        if (showType != null) {
            stmt.bindString(5, showType);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, HomeGoodsClass entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getOrder());
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
        stmt.bindLong(4, entity.getSortNum());
 
        String showType = entity.getShowType();
        if (showType != null) {
            stmt.bindString(5, showType);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public HomeGoodsClass readEntity(Cursor cursor, int offset) {
        // Reads each column at offset plus ordinal, so with offset 0 order is column 1 and
        // showType is column 4.
        HomeGoodsClass entity = new HomeGoodsClass( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // order
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // title
            cursor.getLong(offset + 3), // sortNum
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // showType
        );
        return entity;
    }
     
    /**
     * Refills an existing object in place, using the same mapping as the constructor form.
     */
    @Override
    public void readEntity(Cursor cursor, HomeGoodsClass entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setOrder(cursor.getInt(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSortNum(cursor.getLong(offset + 3));
        entity.setShowType(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(HomeGoodsClass entity, long rowId) {
        // Receives the row id SQLite assigned, for example 3, and makes it the entity's id so
        // later updates target that row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(HomeGoodsClass entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    public boolean hasKey(HomeGoodsClass entity) {
        // Unlike getKey, this dereferences entity directly, so entity must not be null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
