/*
 * Maps PhoneData home navigation rows to the twelve-column PHONE_DATA table for greenDAO.
 * createTable builds the table, bindValues writes an entity's fields into an insert or update
 * statement, and readKey and the two readEntity methods turn cursor rows back into keys and
 * objects. Every field sits at one fixed position n: Properties ordinal n, bind index n+1 and
 * cursor column offset+n, so square_data is ordinal 10, bind index 11 and column offset+10. The
 * SQL column list, both bindValues overloads, both readEntity forms and the PhoneData constructor
 * must all keep that order.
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
 * DAO for table "PHONE_DATA".
*/
public class PhoneDataDao extends AbstractDao<PhoneData, Long> {

    public static final String TABLENAME = "PHONE_DATA";

    /**
     * Properties of entity PhoneData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The only key property; its column is named _id, not upper case like the rest, matching
         * the table definition.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Ordinals 1 to 10 are nullable Strings, each stored in a TEXT column without NOT NULL, so
         * any of them can be saved and read back as null.
         */
        public final static Property ShowType = new Property(1, String.class, "showType", false, "SHOW_TYPE");
        public final static Property Rectangle1_image = new Property(2, String.class, "rectangle1_image", false, "RECTANGLE1_IMAGE");
        public final static Property Rectangle1_type = new Property(3, String.class, "rectangle1_type", false, "RECTANGLE1_TYPE");
        public final static Property Rectangle1_data = new Property(4, String.class, "rectangle1_data", false, "RECTANGLE1_DATA");
        public final static Property Rectangle2_image = new Property(5, String.class, "rectangle2_image", false, "RECTANGLE2_IMAGE");
        public final static Property Rectangle2_type = new Property(6, String.class, "rectangle2_type", false, "RECTANGLE2_TYPE");
        public final static Property Rectangle2_data = new Property(7, String.class, "rectangle2_data", false, "RECTANGLE2_DATA");
        public final static Property Square_image = new Property(8, String.class, "square_image", false, "SQUARE_IMAGE");
        public final static Property Square_type = new Property(9, String.class, "square_type", false, "SQUARE_TYPE");
        public final static Property Square_data = new Property(10, String.class, "square_data", false, "SQUARE_DATA");
        /**
         * The only primitive field; the long type keeps it non-null, which the NOT NULL SORT_NUM
         * column and the unchecked cursor read below depend on.
         */
        public final static Property SortNum = new Property(11, long.class, "sortNum", false, "SORT_NUM");
    }


    public PhoneDataDao(DaoConfig config) {
        super(config);
    }
    
    public PhoneDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS and does nothing
        // when the table already exists; with false, SQLite raises an error in that case.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"PHONE_DATA\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"SHOW_TYPE\" TEXT," + // 1: showType
                "\"RECTANGLE1_IMAGE\" TEXT," + // 2: rectangle1_image
                "\"RECTANGLE1_TYPE\" TEXT," + // 3: rectangle1_type
                "\"RECTANGLE1_DATA\" TEXT," + // 4: rectangle1_data
                "\"RECTANGLE2_IMAGE\" TEXT," + // 5: rectangle2_image
                "\"RECTANGLE2_TYPE\" TEXT," + // 6: rectangle2_type
                "\"RECTANGLE2_DATA\" TEXT," + // 7: rectangle2_data
                "\"SQUARE_IMAGE\" TEXT," + // 8: square_image
                "\"SQUARE_TYPE\" TEXT," + // 9: square_type
                "\"SQUARE_DATA\" TEXT," + // 10: square_data
                "\"SORT_NUM\" INTEGER NOT NULL );"); // 11: sortNum
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes SQLite raise an error;
        // true turns that case into a no-op.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PHONE_DATA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PhoneData entity) {
        // Reset first because the statement is reused across entities; a null field then stays
        // unbound and is written as NULL, not as the previous row's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id is left unbound so an insert gets a fresh AUTOINCREMENT key; a non-null id,
        // say 42, is bound at index 1 and writes or targets row 42.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // Each nullable String follows the same rule: it is bound only when non-null, at its
        // ordinal plus one, e.g. showType has ordinal 1 and index 2.
        String showType = entity.getShowType();
        if (showType != null) {
            stmt.bindString(2, showType);
        }
 
        String rectangle1_image = entity.getRectangle1_image();
        if (rectangle1_image != null) {
            stmt.bindString(3, rectangle1_image);
        }
 
        String rectangle1_type = entity.getRectangle1_type();
        if (rectangle1_type != null) {
            stmt.bindString(4, rectangle1_type);
        }
 
        String rectangle1_data = entity.getRectangle1_data();
        if (rectangle1_data != null) {
            stmt.bindString(5, rectangle1_data);
        }
 
        String rectangle2_image = entity.getRectangle2_image();
        if (rectangle2_image != null) {
            stmt.bindString(6, rectangle2_image);
        }
 
        String rectangle2_type = entity.getRectangle2_type();
        if (rectangle2_type != null) {
            stmt.bindString(7, rectangle2_type);
        }
 
        String rectangle2_data = entity.getRectangle2_data();
        if (rectangle2_data != null) {
            stmt.bindString(8, rectangle2_data);
        }
 
        String square_image = entity.getSquare_image();
        if (square_image != null) {
            stmt.bindString(9, square_image);
        }
 
        String square_type = entity.getSquare_type();
        if (square_type != null) {
            stmt.bindString(10, square_type);
        }
 
        String square_data = entity.getSquare_data();
        if (square_data != null) {
            stmt.bindString(11, square_data);
        }
        // Bound unconditionally at index 12 (ordinal 11 plus one), since a primitive long cannot
        // be null.
        stmt.bindLong(12, entity.getSortNum());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PhoneData entity) {
        // Same bindings as the overload above, for the Android SQLiteStatement type; the two must
        // be changed together.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String showType = entity.getShowType();
        if (showType != null) {
            stmt.bindString(2, showType);
        }
 
        String rectangle1_image = entity.getRectangle1_image();
        if (rectangle1_image != null) {
            stmt.bindString(3, rectangle1_image);
        }
 
        String rectangle1_type = entity.getRectangle1_type();
        if (rectangle1_type != null) {
            stmt.bindString(4, rectangle1_type);
        }
 
        String rectangle1_data = entity.getRectangle1_data();
        if (rectangle1_data != null) {
            stmt.bindString(5, rectangle1_data);
        }
 
        String rectangle2_image = entity.getRectangle2_image();
        if (rectangle2_image != null) {
            stmt.bindString(6, rectangle2_image);
        }
 
        String rectangle2_type = entity.getRectangle2_type();
        if (rectangle2_type != null) {
            stmt.bindString(7, rectangle2_type);
        }
 
        String rectangle2_data = entity.getRectangle2_data();
        if (rectangle2_data != null) {
            stmt.bindString(8, rectangle2_data);
        }
 
        String square_image = entity.getSquare_image();
        if (square_image != null) {
            stmt.bindString(9, square_image);
        }
 
        String square_type = entity.getSquare_type();
        if (square_type != null) {
            stmt.bindString(10, square_type);
        }
 
        String square_data = entity.getSquare_data();
        if (square_data != null) {
            stmt.bindString(11, square_data);
        }
        stmt.bindLong(12, entity.getSortNum());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from the first column of this entity's block; the offset lets the same
        // code read a row placed after other columns in a joined cursor, e.g. offset 3 reads _id
        // from column 3.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public PhoneData readEntity(Cursor cursor, int offset) {
        // Every column but the last is null-checked because its field is an object type; column
        // offset+11 is read directly because SORT_NUM is NOT NULL and the field is primitive.
        PhoneData entity = new PhoneData( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // showType
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // rectangle1_image
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // rectangle1_type
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // rectangle1_data
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // rectangle2_image
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // rectangle2_type
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // rectangle2_data
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // square_image
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // square_type
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // square_data
            cursor.getLong(offset + 11) // sortNum
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, PhoneData entity, int offset) {
        // Overwrites all twelve fields of an existing object in the same order as the constructor
        // call above, so no field keeps an old value.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setShowType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setRectangle1_image(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setRectangle1_type(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setRectangle1_data(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setRectangle2_image(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setRectangle2_type(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setRectangle2_data(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setSquare_image(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setSquare_type(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setSquare_data(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setSortNum(cursor.getLong(offset + 11));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(PhoneData entity, long rowId) {
        // Stores the rowid SQLite assigned, so the caller's object carries its new key after
        // insert; the same value is returned as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(PhoneData entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    public boolean hasKey(PhoneData entity) {
        // Calls getId directly, so the entity must be non-null; true means the object already has
        // a key.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returns true, in line with the setter-based readEntity that updates an existing
        // PhoneData in place.
        return true;
    }
    
}
