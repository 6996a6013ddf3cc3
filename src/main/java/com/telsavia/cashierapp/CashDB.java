/*
 * Provides SQLite access for the cashier app, holding sales lines in the CashInfo table and the
 * product catalogue in the GoodsInfo table, both inside CashDB.db. Callers construct it with a
 * Context, call open() before any other method and call close() when done. open() creates a
 * missing table with one sample row, and it rebuilds a table whose stored DBversion is below
 * newDBversion, discarding that table's rows. Every row written through insertData_C or
 * insertData_G is stamped with the current newDBversion, which is the value the version check
 * later reads. The other methods are thin queries, inserts, updates and deletes that return
 * Cursors or success flags, and prices, quantities and dates are mostly stored as TEXT.
 */
package com.telsavia.cashierapp;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class CashDB {
    // Field Name 一般屬性
    private static final String C_CINo = "CINo";
    private static final String C_OrderNum = "OrderNum";
    private static final String C_GoodsName = "GoodsName";
    private static final String C_UnitPrice = "UnitPrice";
    private static final String C_Quantity = "Quantity";
    private static final String C_TotalPrice = "TotalPrice";
    private static final String C_SalesDate = "SalesDate";
    private static final String C_SalesTime = "SalesTime";
    private static final String C_SalesStatus = "SalesStatus";
    /**
     * DBversion is a column in both tables rather than separate metadata, so each row carries the
     * schema version it was written under.
     */
    private static final String DBversion = "DBversion";

    //產品項目專屬屬性
    private static final String G_GINo = "GINo";
    private static final String G_GoodsName = "GoodsName";
    private static final String G_UntiPrice = "UnitPrice";
    private static final String G_BarQrCode = "BarQrCode";
    private static final String G_Quantity = "Quantity";

    /**
     * Stays null until open() runs, and every query uses it directly, so calling them before
     * open() throws NullPointerException.
     */
    public SQLiteDatabase db = null; //SQLite變數
    private Context mCtx = null; //定義Context

    //Table Name
    private static final String TABLE_NAME_C = "CashInfo";   //收銀資訊 CASh=C
    private static final String TABLE_NAME_G = "GoodsInfo";  //產品項目資料 Goods=G

    //Database Name
    private static final String DATABASE_NAME = "CashDB.db";

    //新的DB，有幾個RowID需要新增初值
    private static final int newDBRowsCount = 1;
    /**
     * Raising this makes the next open() drop and recreate both tables: rows stamped 2 with this
     * set to 3 give 2 < 3, which triggers the rebuild.
     */
    private static final int newDBversion = 3; //如果要更新DB就在下一個版本加1
    //CashInfo資料表建立
    private static final String CREATE_TABLE_C = "CREATE TABLE "
            + TABLE_NAME_C + " (" + C_CINo
            + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + C_OrderNum + " TEXT,"
            + C_GoodsName + " TEXT,"
            + C_UnitPrice + " TEXT,"
            + C_Quantity + " TEXT,"
            + C_TotalPrice + " TEXT,"
            + C_SalesDate + " TEXT,"
            + C_SalesTime + " TEXT,"
            + C_SalesStatus + " TEXT DEFAULT 1,"
            + DBversion + " INTEGER"
            + ")";

    //新建商品項目資料表CREATE_TABLE_G,BarQrCode商品的條碼資訊
    private static final String CREATE_TABLE_G = "CREATE TABLE "
            + TABLE_NAME_G + " (" + G_GINo
            + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + G_GoodsName + " TEXT,"
            + G_UntiPrice + " TEXT,"
            + G_BarQrCode + " TEXT DEFAULT 0,"
            + G_Quantity + " INTEGER DEFAULT 0,"
            + DBversion + " INTEGER"
            + ")";

    /**
     * Only keeps the context; no database is touched until open().
     */
    public CashDB(Context ctx) {
        this.mCtx = ctx;
    }

    /**
     * 開啟資料庫，資料表不存在或版本過舊時重新建立
     */
    public void open() throws SQLException {
        //建立或開啟DB
        db = mCtx.openOrCreateDatabase(DATABASE_NAME,
                Context.MODE_PRIVATE, null);

        //收銀資料表處理
        if (!doesTableExist(db, TABLE_NAME_C)) {
            // Creation and the sample insert share one try whose catch is empty, so open() returns
            // normally even if either step throws.
            try {
                db.execSQL(CREATE_TABLE_C);
                insert_C();
                Log.d("沒有資料表格：", "沒有收銀資料表格，要建立‧ !!");
            } catch (Exception e) {
            }
        } else {
            //有了TABLE，但是需要DB版本更新
            Log.d("有表格：", "已經收銀資料表格，不用建立‧ !!");
            // Reads a version from an existing row; a table with no rows reads as current.
            int MainVersion_C = getVersionId_C();
            int Count_C = getRowsCount_C();
            if (MainVersion_C < newDBversion) {
                // Drop and recreate discards every sales row, and the sample row is then inserted
                // so the next version check has a row to read.
                db.execSQL("DROP TABLE IF EXISTS '" + TABLE_NAME_C + "'");
                db.execSQL(CREATE_TABLE_C);
                insert_C();

            }
        }

        //產品項目資料表處理
        if (!doesTableExist(db, TABLE_NAME_G)) {
            // Same flow as CashInfo: a missing table is created and seeded with one product.
            try {
                db.execSQL(CREATE_TABLE_G);
                insert_G();
                Log.d("沒有資料表格：", "沒有產品項目資料表格，要建立‧ !!");

            } catch (Exception e) {
            }
        } else {
            //有了TABLE，但是需要DB版本更新
            Log.d("有表格：", "已經有產品項目表格，不用建立‧ !!");
            int MainVersion_G = getVersionId_G();
            int Count_G = getRowsCount_G();
            // An outdated product table loses all its products and is reseeded with the sample
            // product.
            if (MainVersion_G < newDBversion) {
                db.execSQL("DROP TABLE IF EXISTS '" + TABLE_NAME_G + "'");
                db.execSQL(CREATE_TABLE_G);
                insert_G();
            }
        }

    }

    /**
     * db keeps its reference after closing, and a later open() replaces it.
     */
    public void close() {
        db.close();
    }

    //檢查資料表是否存在
    public boolean doesTableExist(SQLiteDatabase db, String tableName) {
        //以DISTINCT查詢某table是否存在
        Cursor table = db.rawQuery("select DISTINCT tbl_name from sqlite_master where tbl_name = ?",
                new String[]{tableName});
        // A non-empty result means sqlite_master lists that name; the cursor is closed on both
        // paths before returning.
        if (table != null) {
            if (table.getCount() > 0) {
                table.close();
                return true;
            }
            table.close();
        }
        return false;
    }

    //回傳收銀DB所有資料
    public Cursor getAllRecordRow_C() {
        // The _id alias gives the key the column name Android's CursorAdapter requires; columns 0
        // to 7 run from _id to SalesTime, newest row first, and BackupActivity reads them by these
        // indexes.
        return db.query(TABLE_NAME_C, new String[]{C_CINo + " as _id",
                        C_OrderNum,
                        C_GoodsName,
                        C_UnitPrice,
                        C_Quantity,
                        C_TotalPrice,
                        C_SalesDate,
                        C_SalesTime},
                null,
                null,
                null,
                null,
                C_CINo + " desc",
                null);
    }

    //回傳產品項目DB所有資料
    public Cursor getAllRecordRow_G() {
        // SQLite gives the type name unsigned NUMERIC affinity, so the text prices compare as
        // numbers: "9" sorts before "50", where a text sort would put "50" first. Equal prices
        // then sort by name.
        return db.query(TABLE_NAME_G, new String[]{G_GINo + " as _id", G_GoodsName, G_UntiPrice, G_BarQrCode},
                null, null, null, null, "cast(UnitPrice as unsigned), GoodsName ASC", null); //依售價排列, 相同售價則依品名排序
    }

    //回傳產品項目DB所有資料
    public Cursor getAllRecordRow_G_No() {
        //_id DESC做排序
        return db.query(TABLE_NAME_G, new String[]{G_GINo + " as _id", G_GoodsName, G_UntiPrice, G_BarQrCode},
                null, null, null, null, "_id DESC", null); //按資料庫流水號由大排到小
    }

    //回傳收銀DB第一筆資料
    public Cursor getTopOneRecordRow_C() {
        // At most one row, the highest CINo, which is the most recently inserted sales line; here
        // the key keeps the name CINo, with no _id alias.
        return db.query(TABLE_NAME_C, new String[]{C_CINo,
                        C_OrderNum,
                        C_GoodsName,
                        C_UnitPrice,
                        C_Quantity,
                        C_TotalPrice,
                        C_SalesDate,
                        C_SalesTime},
                null,
                null,
                null,
                null,
                C_CINo + " desc",//由大排到小
                "1");             //取一筆
    }

    //回傳產品項目DB第一筆資料
    public Cursor getTopOneRecordRow_G() {
        //GINo DESC做排序
        return db.query(TABLE_NAME_G, new String[]{G_GINo, G_GoodsName, G_UntiPrice, G_BarQrCode},
                null, null, null, null, G_GINo + " desc", "1");
    }

    //由銷售日期查詢銷售訂單
    public Cursor getCashInfoByDate(String SalesDate) {
        // distinct=true makes each order number appear once, even though an order spans one row
        // per item.
        return db.query(true, TABLE_NAME_C, new String[]{C_OrderNum},
                C_SalesDate + "=?",
                new String[]{SalesDate}, null, null, C_CINo + " desc", null);
    }

    //由銷售日期查詢當天總和金額
    public Cursor CountTotalPriceByDate(String SalesDate) {
        // SQLite turns each TEXT total into a number, so "100" and "50" sum to 150; when no row
        // matches, the single result row holds NULL.
        return db.query(TABLE_NAME_C, new String[]{"SUM(" + C_TotalPrice + ") AS DayTotalPrice"},
                C_SalesDate + "=?",
                new String[]{SalesDate}, null, null, C_CINo + " desc", null);
    }

    //由銷售月份查詢銷售訂單
    public Cursor getCashInfoByMonth(String SalesMonth) {
        // Appending % makes this a prefix match, so passing "yyyy-MM" finds every yyyy-MM-dd date
        // in that month.
        return db.query(true, TABLE_NAME_C, new String[]{C_OrderNum},
                C_SalesDate + " LIKE ?",
                new String[]{SalesMonth + "%"}, null, null, C_CINo + " desc", null);
    }

    //由銷售日期查詢當月總和金額
    public Cursor CountTotalPriceByMonth(String SalesMonth) {
        // Same prefix match as getCashInfoByMonth; the monthly sum still uses the alias
        // DayTotalPrice.
        return db.query(TABLE_NAME_C, new String[]{"SUM(" + C_TotalPrice + ") AS DayTotalPrice"},
                C_SalesDate + " LIKE ?",
                new String[]{SalesMonth + "%"}, null, null, C_CINo + " desc", null);
    }

    //由訂單編號查詢每一筆訂單銷售的商品資訊
    public Cursor CashDataByOrderNum(String OrderNum) {
        // All item lines of one order, oldest first, with the same column order as
        // getAllRecordRow_C.
        return db.query(TABLE_NAME_C, new String[]{C_CINo + " as _id",
                        C_OrderNum,
                        C_GoodsName,
                        C_UnitPrice,
                        C_Quantity,
                        C_TotalPrice,
                        C_SalesDate,
                        C_SalesTime},
                C_OrderNum + " = ?",
                new String[]{OrderNum},
                null,
                null,
                C_CINo + " ASC",
                null);
    }

    //由訂單編號查詢訂單總和金額
    public Cursor CountTotalPriceByOrderNum(String OrderNum) {
        // One row holding the order's total, NULL when the order number is unknown.
        return db.query(TABLE_NAME_C, new String[]{"SUM(" + C_TotalPrice + ") AS DayTotalPrice"},
                C_OrderNum + " = ?",
                new String[]{OrderNum}, null, null, C_CINo + " ASC", null);
    }

    //由當天銷售日期統計每一樣商品的總數量
    public Cursor CountQuantityByDay(String SalesDate) {
        //依日期找出銷售商品總數量
        return db.query(TABLE_NAME_C, new String[]{"SUM(" + C_Quantity + ") AS DayTotalQuantity",
                        C_GoodsName},
                C_SalesDate + "=?",
                new String[]{SalesDate}, C_GoodsName + "," + C_GoodsName, null, "DayTotalQuantity DESC", null);
    }

    //由當月銷售月份統計每一樣商品的總數量
    public Cursor CountQuantityByMonth(String SalesMonth) {
        //依月報表找出銷售商品總數量
        return db.query(TABLE_NAME_C, new String[]{"SUM(" + C_Quantity + ") AS MonthTotalQuantity",
                        C_GoodsName},
                C_SalesDate + " LIKE ?",
                new String[]{SalesMonth + "%"}, C_GoodsName + "," + C_GoodsName, null, "MonthTotalQuantity DESC", null);
    }

    //取得主檔中，DB版本Id，選一筆出來抓該版本號
    private int getVersionId_C() {
        // DISTINCT yields one row per version present; only the first is read, so with mixed
        // versions the result follows SQLite's row order.
        Cursor x1 = db.rawQuery("SELECT DISTINCT " + DBversion + " FROM " + TABLE_NAME_C, null);
        // An empty table has no version row and counts as current.
        int v_value = x1.moveToFirst() ? x1.getInt(0) : newDBversion;
        x1.close();

        return v_value;
    }

    //取得主檔中，DB版本Id，選一筆出來抓該版本號
    private int getVersionId_G() {
        Cursor x2 = db.rawQuery("SELECT DISTINCT " + DBversion + " FROM " + TABLE_NAME_G, null);
        // An empty table has no version row and counts as current.
        int v_value = x2.moveToFirst() ? x2.getInt(0) : newDBversion;
        x2.close();

        return v_value;
    }

    //由訂單編號刪除指定的收銀資料
    public boolean DeleteCashInfoRow(String OrderNum) {
        // Removes every line of the order; true when at least one row was deleted.
        return db.delete(TABLE_NAME_C, C_OrderNum + " = ?", new String[]{OrderNum}) > 0;
    }

    //檢查收銀table有幾筆資料
    private int getRowsCount_C() {
        // count(*) always returns exactly one row, so moveToFirst is sure to land on it.
        Cursor x = db.rawQuery("select count(*) from " + TABLE_NAME_C, null);

        x.moveToFirst();
        int c_value = x.getInt(0);
        x.close();

        return c_value;
    }

    //檢查產品項目table有幾筆資料
    private int getRowsCount_G() {
        Cursor x = db.rawQuery("select count(*) from " + TABLE_NAME_G, null);
        x.moveToFirst();
        int c_value = x.getInt(0);
        x.close();

        return c_value;
    }

    //新增收銀資料
    public void insertData_C(
            String p_OrderNum,
            String p_GoodsName,
            String p_UnitPrice,
            String p_Quantity,
            String p_TotalPrice,
            String p_SalesDate,
            String p_SalesTime
    ) {

        ContentValues iCV = new ContentValues();

        iCV.put(C_OrderNum, p_OrderNum);
        iCV.put(C_GoodsName, p_GoodsName);
        iCV.put(C_UnitPrice, p_UnitPrice);
        iCV.put(C_Quantity, p_Quantity);
        iCV.put(C_TotalPrice, p_TotalPrice);
        iCV.put(C_SalesDate, p_SalesDate);
        iCV.put(C_SalesTime, p_SalesTime);
        // Stamping newDBversion marks the row as current for later open() calls; CINo is omitted
        // so that AUTOINCREMENT assigns it.
        iCV.put(DBversion, newDBversion);

        db.insert(TABLE_NAME_C, null, iCV);


    }

    /**
     * Seeds a new or rebuilt CashInfo with one fixed sale so the version check always finds a row;
     * TotalPrice 100 equals UnitPrice 50 times Quantity 2.
     */
    public void insert_C() {
        Log.d("收銀資料更新中…", "資料更新中…");

        // 準備放到資料表中的值
        String p_OrderNum = "20180820231022";
        String p_GoodsName = "鹹酥雞";
        String p_UnitPrice = "50";
        String p_Quantity = "2";
        String p_TotalPrice = "100";
        String p_SalesDate = "2018-08-20";
        String p_SalesTime = "23:19:34";
        insertData_C(p_OrderNum,
                p_GoodsName,
                p_UnitPrice,
                p_Quantity,
                p_TotalPrice,
                p_SalesDate,
                p_SalesTime);

        Log.d("資料更新完成1", "收銀資料更新完成!");
    }

    //新增產品項目資料
    public void insertData_G(String p_GoodsName, String p_UnitPrice, String p_BarQrCode) {

        ContentValues iCV = new ContentValues();
        iCV.put(G_GoodsName, p_GoodsName);
        iCV.put(G_UntiPrice, p_UnitPrice);
        iCV.put(G_BarQrCode, p_BarQrCode);
        // New products always start with Quantity 0.
        iCV.put(G_Quantity, 0);
        iCV.put(DBversion, newDBversion);
        db.insert(TABLE_NAME_G, null, iCV);
    }

    /**
     * Seeds a new or rebuilt GoodsInfo with one fixed product for the same version check.
     */
    public void insert_G() {
        Log.d("收銀資料更新中…", "資料更新中…");
        // 準備放到資料表中的值
        String p_GoodsName = "鹹酥雞";
        String p_UnitPrice = "50";
        String p_BarQrCode = "20190309120830";
        insertData_G(p_GoodsName, p_UnitPrice, p_BarQrCode);

        Log.d("資料更新完成2：", "產品項目資料更新完成!");
    }

    // 刪除一個品項
    public boolean delete_G(long p_GINo) {
        // The long id is placed straight into the where clause; returns true when a row was
        // removed.
        return db.delete(TABLE_NAME_G, G_GINo + "=" + p_GINo, null) > 0;
    }

    // 由品項編號取得品項資料
    public Cursor getGoodsByGINo(int p_GINo) {
        // Primary-key lookup, so at most one row, with columns GINo, GoodsName, UnitPrice and
        // BarQrCode in that order.
        return db.query(TABLE_NAME_G, new String[]{G_GINo, G_GoodsName,
                        G_UntiPrice, G_BarQrCode}, G_GINo + "=" + p_GINo, null,
                null, null, null, null);
    }

    // 由QR Code取得品項資料
    public Cursor getGoodsByBarQrCode(String p_BarQrCode) {
        // Exact text match; the schema has no UNIQUE constraint on BarQrCode, so several rows can
        // come back.
        return db.query(TABLE_NAME_G, new String[]{G_GINo, G_GoodsName,
                        G_UntiPrice, G_BarQrCode}, G_BarQrCode + "=?", new String[]{p_BarQrCode},
                null, null, null, null);
    }

    //編輯（更新）產品項目資料
    public boolean update_G(int i_GINo,
                            String p_GoodsName,
                            String p_UnitPrice,
                            String p_BarQrCode) {
        ContentValues args = new ContentValues();
        args.put(G_GoodsName, p_GoodsName);
        args.put(G_UntiPrice, p_UnitPrice);
        args.put(G_BarQrCode, p_BarQrCode);

        // Changes name, price and code only, leaving Quantity and DBversion as they were; true
        // when the GINo matched a row.
        return db.update(TABLE_NAME_G, args, G_GINo + "=" + i_GINo, null) > 0;
    }

    //刪除CashierInfo資料表
    public void DropCashierInfo() {
        // Nothing recreates the table until a later open() finds it missing and rebuilds it with
        // the sample row.
        db.execSQL("DROP TABLE IF EXISTS '" + TABLE_NAME_C + "'");
    }

    //刪除GoodsInfo資料表
    public void DropGoodsInfo() {
        // Same as DropCashierInfo, but for the product table.
        db.execSQL("DROP TABLE IF EXISTS '" + TABLE_NAME_G + "'");
    }

}
