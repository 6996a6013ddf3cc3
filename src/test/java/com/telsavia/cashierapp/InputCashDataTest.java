/*
 * Runs one full order through InputCashDataActivity, which lists goods in a ListView and shows
 * amounts as whole numbers, e.g. 2000 rather than 2000.00. It checks the 00 key, the lines and
 * total, the change, the receipt, and the order total read back from CashDB.
 */
package com.telsavia.cashierapp;

import static com.telsavia.cashierapp.ScreenHelper.answerDialog;
import static com.telsavia.cashierapp.ScreenHelper.click;
import static com.telsavia.cashierapp.ScreenHelper.open;
import static com.telsavia.cashierapp.ScreenHelper.press;
import static com.telsavia.cashierapp.ScreenHelper.saveAndPrint;
import static com.telsavia.cashierapp.ScreenHelper.text;
import static com.telsavia.cashierapp.ScreenHelper.tick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InputCashDataTest {
    @Test
    public void pickTypeEnterAndSaveAnOrder() {
        CashDB db = new CashDB(RuntimeEnvironment.getApplication());
        db.open();
        db.insertData_G("餅", "20", "111");
        db.close();
        InputCashDataActivity register = open(InputCashDataActivity.class);
        tick();
        ListView goods = register.findViewById(R.id.lvShowGoodsInfoList);

        // Row 0 is 餅, added above, and row 1 is the sample 鹹酥雞 at 50.
        goods.performItemClick(null, 0, 0);
        // 00 typed before any quantity is ignored, but after a 1 it gives 100. So the first line
        // is 20 × 100 = 2000, and the total is 2000 + 100 = 2100.
        click(register, R.id.btnN00);
        assertEquals("no leading 00", "餅 20 * ", text(register, R.id.tvShowNum));
        press(register, "1");
        click(register, R.id.btnN00, R.id.btnEnter);
        goods.performItemClick(null, 1, 0);
        press(register, "2");
        click(register, R.id.btnEnter);
        ListView lines = register.findViewById(R.id.lvInputCashData);
        assertEquals("餅 20 * 100 = 2000", lines.getItemAtPosition(0));
        assertEquals("鹹酥雞 50 * 2 = 100", lines.getItemAtPosition(1));
        assertEquals("2100", text(register, R.id.tvShowTotalPrice));

        // Paying 2000 on 2100 shows change of -100, with the two parts on separate lines.
        click(register, R.id.btnChange);
        answerDialog("2000");
        assertEquals("消費者付2000元\n要找-100元", text(register, R.id.tvChangeMoney));

        String orderNum = text(register, R.id.tvOrderNum);
        String receipt = saveAndPrint(register);
        assertTrue(receipt.contains("餅 20 * 100 = 2000</br>鹹酥雞 50 * 2 = 100</br>"));
        // This register labels the sum 小計, not 總計.
        assertTrue(receipt.contains("小計:2100"));

        db.open();
        Cursor rows = db.CountTotalPriceByOrderNum(orderNum);
        rows.moveToFirst();
        assertEquals(2100, rows.getInt(0));
        rows.close();
        db.close();
    }
}
