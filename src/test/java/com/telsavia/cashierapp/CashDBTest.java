/*
 * Tests how CashDB.open treats its tables when the stored DBversion is stale or when all rows have
 * been deleted.
 */
package com.telsavia.cashierapp;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CashDBTest {
    /**
     * JUnit makes a new test instance per method, so each test gets its own CashDB.
     */
    private final CashDB db = new CashDB(RuntimeEnvironment.getApplication());

    private String goodsNames() {
        Cursor c = db.getAllRecordRow_G();
        StringBuilder names = new StringBuilder();
        while (c.moveToNext()) {
            names.append(c.getString(1)).append(' ');
        }
        c.close();
        return names.toString().trim();
    }

    /**
     * Marking every GoodsInfo row as version 2 makes the next open rebuild that table with only
     * the sample 鹹酥雞, dropping 茶. The cash rows stay untouched at two: A1 and the sample.
     */
    @Test
    public void anOutdatedTableIsRebuiltWithItsSampleRowAndACurrentOneKept() {
        db.open();
        db.insertData_G("茶", "30", "222");
        db.insertData_C("A1", "茶", "30", "1", "30", "2024-03-05", "10:00:00");
        ContentValues oldVersion = new ContentValues();
        oldVersion.put("DBversion", 2);
        db.db.update("GoodsInfo", oldVersion, null, null);
        db.close();

        db.open();
        assertEquals("鹹酥雞", goodsNames());
        assertEquals(2, db.getAllRecordRow_C().getCount());
        db.close();
    }

    /**
     * With the sample goods (id 1) and the sample order deleted, reopening reseeds neither of
     * them.
     */
    @Test
    public void emptyTablesOpenAndStayEmpty() {
        db.open();
        db.delete_G(1);
        db.DeleteCashInfoRow("20180820231022");
        db.close();

        db.open();
        assertEquals("", goodsNames());
        assertEquals(0, db.getAllRecordRow_C().getCount());
        db.close();
    }
}
