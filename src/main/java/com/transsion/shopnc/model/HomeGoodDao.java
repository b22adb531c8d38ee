/*
 * Stores HomeGood objects in the thirteen-column HOME_GOOD SQLite table through greenDAO's
 * AbstractDao. createTable and dropTable manage the schema, the two bindValues methods copy an
 * object into insert or update statements, the readEntity methods rebuild objects from query
 * cursors, and updateKeyAfterInsert writes the new row id back. Every one of these relies on the
 * column order fixed by the Properties ordinals. Adding or moving a column therefore means
 * changing the CREATE TABLE text, both bindValues, both readEntity methods and the HomeGood
 * constructor call together.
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
 * DAO for table "HOME_GOOD".
*/
public class HomeGoodDao extends AbstractDao<HomeGood, Long> {

    public static final String TABLENAME = "HOME_GOOD";

    /**
     * Properties of entity HomeGood.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The arguments are ordinal, Java type, property name, primary-key flag and column name.
         * The ordinal is the zero-based cursor column, and the statement parameter index used in
         * bindValues is always that ordinal plus one.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property GoodsId = new Property(1, String.class, "goodsId", false, "GOODS_ID");
        public final static Property Img = new Property(2, String.class, "img", false, "IMG");
        public final static Property Title = new Property(3, String.class, "title", false, "TITLE");
        public final static Property Currency = new Property(4, String.class, "currency", false, "CURRENCY");
        public final static Property Price = new Property(5, String.class, "price", false, "PRICE");
        public final static Property Goods_promotion_price = new Property(6, String.class, "goods_promotion_price", false, "GOODS_PROMOTION_PRICE");
        /**
         * A float stored in a REAL NOT NULL column. It is bound with bindDouble and read back with
         * getFloat, so the value passes through double on its way in and out.
         */
        public final static Property Goods_cashback_percent = new Property(7, float.class, "goods_cashback_percent", false, "GOODS_CASHBACK_PERCENT");
        /**
         * goodsClassId and sortNum are primitive longs, so their columns are NOT NULL and they are
         * always bound, never skipped as null.
         */
        public final static Property GoodsClassId = new Property(8, long.class, "goodsClassId", false, "GOODS_CLASS_ID");
        public final static Property SortNum = new Property(9, long.class, "sortNum", false, "SORT_NUM");
        public final static Property Goods_cashback_amount = new Property(10, String.class, "goods_cashback_amount", false, "GOODS_CASHBACK_AMOUNT");
        public final static Property Promotion = new Property(11, String.class, "promotion", false, "PROMOTION");
        public final static Property Down_price = new Property(12, String.class, "down_price", false, "DOWN_PRICE");
    }


    public HomeGoodDao(DaoConfig config) {
        super(config);
    }
    
    public HomeGoodDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against an existing table does nothing instead of raising an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Price, promotion price, cashback amount and down_price are all TEXT, so this class does
        // no number parsing. Only the cashback percent, class id and sort number are numeric
        // columns.
        db.execSQL("CREATE TABLE " + constraint + "\"HOME_GOOD\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"GOODS_ID\" TEXT," + // 1: goodsId
                "\"IMG\" TEXT," + // 2: img
                "\"TITLE\" TEXT," + // 3: title
                "\"CURRENCY\" TEXT," + // 4: currency
                "\"PRICE\" TEXT," + // 5: price
                "\"GOODS_PROMOTION_PRICE\" TEXT," + // 6: goods_promotion_price
                "\"GOODS_CASHBACK_PERCENT\" REAL NOT NULL ," + // 7: goods_cashback_percent
                "\"GOODS_CLASS_ID\" INTEGER NOT NULL ," + // 8: goodsClassId
                "\"SORT_NUM\" INTEGER NOT NULL ," + // 9: sortNum
                "\"GOODS_CASHBACK_AMOUNT\" TEXT," + // 10: goods_cashback_amount
                "\"PROMOTION\" TEXT," + // 11: promotion
                "\"DOWN_PRICE\" TEXT);"); // 12: down_price
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HOME_GOOD\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, HomeGood entity) {
        // A statement may be reused across entities, and each null string below is left unbound.
        // Clearing first makes such a field NULL instead of the value bound for the previous
        // entity.
        stmt.clearBindings();
 
        // A null id stays unbound, so SQLite assigns a new _id when the row is inserted.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String goodsId = entity.getGoodsId();
        if (goodsId != null) {
            stmt.bindString(2, goodsId);
        }
 
        String img = entity.getImg();
        if (img != null) {
            stmt.bindString(3, img);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }
 
        String currency = entity.getCurrency();
        if (currency != null) {
            stmt.bindString(5, currency);
        }
 
        String price = entity.getPrice();
        if (price != null) {
            stmt.bindString(6, price);
        }
 
        String goods_promotion_price = entity.getGoods_promotion_price();
        if (goods_promotion_price != null) {
            stmt.bindString(7, goods_promotion_price);
        }
        // These three primitives have no null check and fill parameters 8 to 10 between the
        // nullable strings, matching ordinals 7 to 9.
        stmt.bindDouble(8, entity.getGoods_cashback_percent());
        stmt.bindLong(9, entity.getGoodsClassId());
        stmt.bindLong(10, entity.getSortNum());
 
        String goods_cashback_amount = entity.getGoods_cashback_amount();
        if (goods_cashback_amount != null) {
            stmt.bindString(11, goods_cashback_amount);
        }
 
        String promotion = entity.getPromotion();
        if (promotion != null) {
            stmt.bindString(12, promotion);
        }
 
        String down_price = entity.getDown_price();
        if (down_price != null) {
            stmt.bindString(13, down_price);
        }
    }

    /**
     * Does the same binding for the platform SQLiteStatement type, so any change must be made to
     * both variants.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, HomeGood entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String goodsId = entity.getGoodsId();
        if (goodsId != null) {
            stmt.bindString(2, goodsId);
        }
 
        String img = entity.getImg();
        if (img != null) {
            stmt.bindString(3, img);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }
 
        String currency = entity.getCurrency();
        if (currency != null) {
            stmt.bindString(5, currency);
        }
 
        String price = entity.getPrice();
        if (price != null) {
            stmt.bindString(6, price);
        }
 
        String goods_promotion_price = entity.getGoods_promotion_price();
        if (goods_promotion_price != null) {
            stmt.bindString(7, goods_promotion_price);
        }
        stmt.bindDouble(8, entity.getGoods_cashback_percent());
        stmt.bindLong(9, entity.getGoodsClassId());
        stmt.bindLong(10, entity.getSortNum());
 
        String goods_cashback_amount = entity.getGoods_cashback_amount();
        if (goods_cashback_amount != null) {
            stmt.bindString(11, goods_cashback_amount);
        }
 
        String promotion = entity.getPromotion();
        if (promotion != null) {
            stmt.bindString(12, promotion);
        }
 
        String down_price = entity.getDown_price();
        if (down_price != null) {
            stmt.bindString(13, down_price);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the _id column at the given offset, so the key can be had without building
        // the whole entity.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public HomeGood readEntity(Cursor cursor, int offset) {
        // With offset 0, goods_cashback_percent comes from column 7 and down_price from column 12.
        // Most arguments are Strings, so a swapped pair would still compile but fill the wrong
        // fields.
        HomeGood entity = new HomeGood( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // goodsId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // img
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // title
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // currency
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // price
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // goods_promotion_price
            cursor.getFloat(offset + 7), // goods_cashback_percent
            cursor.getLong(offset + 8), // goodsClassId
            cursor.getLong(offset + 9), // sortNum
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // goods_cashback_amount
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // promotion
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12) // down_price
        );
        return entity;
    }
     
    /**
     * Refills an existing object in place instead of creating a new one, using the same
     * offset-plus-ordinal mapping as the constructor form.
     */
    @Override
    public void readEntity(Cursor cursor, HomeGood entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGoodsId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setImg(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCurrency(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPrice(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setGoods_promotion_price(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setGoods_cashback_percent(cursor.getFloat(offset + 7));
        entity.setGoodsClassId(cursor.getLong(offset + 8));
        entity.setSortNum(cursor.getLong(offset + 9));
        entity.setGoods_cashback_amount(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setPromotion(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setDown_price(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(HomeGood entity, long rowId) {
        // Receives the row id SQLite assigned, for example 40, stores it as the entity's id and
        // returns it as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(HomeGood entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    public boolean hasKey(HomeGood entity) {
        // Unlike getKey, this dereferences entity directly, so it must only be given a non-null
        // entity.
        return entity.getId() != null;
    }

    /**
     * Returning true lets the library write the assigned key back into the entity object after an
     * insert.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
