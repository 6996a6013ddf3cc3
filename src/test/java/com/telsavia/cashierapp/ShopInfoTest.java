/*
 * Checks that the shop details saved on the unit info screen reach the receipt text from all three
 * places that print one: the goods grid register, the goods list register and an order's detail.
 * The receipt is read from the PrintResult extra of the intent that starts the print preview.
 */
package com.telsavia.cashierapp;

import static com.telsavia.cashierapp.ScreenHelper.click;
import static com.telsavia.cashierapp.ScreenHelper.open;
import static com.telsavia.cashierapp.ScreenHelper.openStarted;
import static com.telsavia.cashierapp.ScreenHelper.orderDetail;
import static com.telsavia.cashierapp.ScreenHelper.press;
import static com.telsavia.cashierapp.ScreenHelper.sale;
import static com.telsavia.cashierapp.ScreenHelper.saveAndPrint;
import static com.telsavia.cashierapp.ScreenHelper.text;
import static com.telsavia.cashierapp.ScreenHelper.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.AdapterView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShopInfoTest {
    private static void assertShop(String receipt) {
        // The name is followed by the shop ID in parentheses, and the phone number carries the 電話:
        // prefix.
        assertTrue(receipt, receipt.contains("好味小吃(A001)"));
        assertTrue(receipt, receipt.contains("電話:02-1234"));
        assertTrue(receipt, receipt.contains("台北市1號"));
    }

    @Test
    public void savedShopInfoAppearsOnEveryReceipt() {
        UnitInfoActivity shop = open(UnitInfoActivity.class);
        type(shop, R.id.etUnitID, "A001");
        type(shop, R.id.etUnitTitle, "好味小吃");
        type(shop, R.id.etUnitTel, "02-1234");
        type(shop, R.id.etUnitAddress, "台北市1號");
        click(shop, R.id.btnSaveUnitInfo);
        // A newly opened unit info screen that shows the title proves the save was stored, not
        // just left in the fields.
        assertEquals("好味小吃", text(open(UnitInfoActivity.class), R.id.etUnitTitle));

        AddCashDataActivity grid = open(AddCashDataActivity.class);
        ((AdapterView<?>) grid.findViewById(R.id.main_page_gridview)).performItemClick(null, 0, 0);
        press(grid, "1");
        click(grid, R.id.btnEnter);
        assertShop(saveAndPrint(grid));

        InputCashDataActivity list = open(InputCashDataActivity.class);
        ((AdapterView<?>) list.findViewById(R.id.lvShowGoodsInfoList)).performItemClick(null, 0, 0);
        press(list, "1");
        click(list, R.id.btnEnter);
        assertShop(saveAndPrint(list));

        sale("A1", "茶", "30", "2", "60", "2024-03-05");
        ShowCashDataByOrderNumActivity detail = orderDetail("A1");
        click(detail, R.id.btnPrint);
        // The detail's print button passes the receipt in the same extra, here for an order
        // written straight to the database.
        assertShop(openStarted(detail, PrintDocumentActivity.class).getIntent().getStringExtra("PrintResult"));
    }
}
