/*
 * Drives AddCashDataActivity under Robolectric by tapping its grid, keypad and dialogs through
 * ScreenHelper. It checks the entry text, order lines, totals, receipt and saved rows. Each test
 * starts from openWithGoods, which adds 餅 at 20 with code 111 and 茶 at 30 with code 222 beside the
 * sample 鹹酥雞 before the register opens. Amounts in this register show two decimals, as in 40.00.
 */
package com.telsavia.cashierapp;

import static com.telsavia.cashierapp.ScreenHelper.answerDialog;
import static com.telsavia.cashierapp.ScreenHelper.chooseFromContextMenu;
import static com.telsavia.cashierapp.ScreenHelper.click;
import static com.telsavia.cashierapp.ScreenHelper.dialog;
import static com.telsavia.cashierapp.ScreenHelper.open;
import static com.telsavia.cashierapp.ScreenHelper.pressDialog;
import static com.telsavia.cashierapp.ScreenHelper.rows;
import static com.telsavia.cashierapp.ScreenHelper.press;
import static com.telsavia.cashierapp.ScreenHelper.saveAndPrint;
import static com.telsavia.cashierapp.ScreenHelper.text;
import static com.telsavia.cashierapp.ScreenHelper.tick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class AddCashDataTest {
    private AddCashDataActivity register;

    /**
     * The goods are stored before open so that the register's grid, built as the screen starts,
     * already holds them.
     */
    @Before
    public void openWithGoods() {
        CashDB db = new CashDB(RuntimeEnvironment.getApplication());
        db.open();
        db.insertData_G("餅", "20", "111");
        db.insertData_G("茶", "30", "222");
        db.close();
        register = open(AddCashDataActivity.class);
        tick();
    }

    /** Taps a goods cell: 0 is 餅 20, 1 is 茶 30, 2 is the sample 鹹酥雞 50 (by price). */
    private void pick(int cell) {
        GridView grid = register.findViewById(R.id.main_page_gridview);
        // No view is passed; the position alone selects the goods.
        grid.performItemClick(null, cell, 0);
    }

    private String entry() {
        return text(register, R.id.tvShowNum);
    }

    /** Picks the goods, types the quantity and presses Enter. */
    private void enter(int cell, String quantity) {
        pick(cell);
        press(register, quantity);
        click(register, R.id.btnEnter);
    }

    private List<String> lines() {
        return rows(register.findViewById(R.id.lvInputCashData));
    }

    /**
     * Traces one order: 20 × 2 = 40.00 and 30 × 1.5 = 45.00, for a total of 85.00. After saving,
     * the receipt holds the order number, both lines and the total. The screen is then reset to a
     * total of 0 with no lines.
     */
    @Test
    public void pickTypeEnterAndSaveAnOrder() {
        enter(0, "2");
        enter(1, "1.5");
        assertEquals(Arrays.asList("餅 20 * 2 = 40.00", "茶 30 * 1.5 = 45.00"), lines());
        assertEquals("85.00", text(register, R.id.tvShowTotalPrice));

        String orderNum = text(register, R.id.tvOrderNum);
        String receipt = saveAndPrint(register);
        assertTrue(receipt.contains("單號:" + orderNum));
        assertTrue(receipt.contains("餅 20 * 2 = 40.00</br>茶 30 * 1.5 = 45.00</br>"));
        assertTrue(receipt.contains("總計:85.00"));
        assertEquals("0", text(register, R.id.tvShowTotalPrice));
        assertTrue(lines().isEmpty());

        CashDB db = new CashDB(register);
        db.open();
        // Columns 2 to 6 of the first stored row are checked as name, price, quantity, amount and
        // date.
        Cursor rows = db.CashDataByOrderNum(orderNum);
        assertEquals(2, rows.getCount());
        rows.moveToFirst();
        // The stored date uses the yyyy-MM-dd form, so the expected value is today's date
        // formatted with the same pattern.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.TAIWAN).format(new Date());
        assertEquals(Arrays.asList("餅", "20", "2", "40.00", today), Arrays.asList(rows.getString(2),
                rows.getString(3), rows.getString(4), rows.getString(5), rows.getString(6)));
        rows.close();
        db.close();
    }

    /**
     * Typing code 222 in the dialog selects 茶, while an unknown code 999 clears the entry and
     * shows a toast. The scan button starts an activity for result with the SCAN action, and a
     * returned SCAN_RESULT of 111 selects 餅.
     */
    @Test
    public void goodsByTypedOrScannedCode() {
        click(register, R.id.ibCodeScanner);
        answerDialog("222");
        assertEquals("茶 30 * ", entry());

        click(register, R.id.ibCodeScanner);
        answerDialog("999");
        assertEquals("", entry());
        assertEquals("你所掃描或輸入的條碼找不到相對應的產品資料，請重新輸入", ShadowToast.getTextOfLatestToast());

        click(register, R.id.ibBarcode);
        ShadowActivity.IntentForResult scan = shadowOf(register).getNextStartedActivityForResult();
        assertEquals("com.google.zxing.client.android.SCAN", scan.intent.getAction());
        shadowOf(register).receiveResult(scan.intent, Activity.RESULT_OK,
                new Intent().putExtra("SCAN_RESULT", "111"));
        assertEquals("餅 20 * ", entry());
    }

    /**
     * After a pick, an unknown code clears the entry and disables the digit, clear and Enter keys,
     * so no quantity can follow goods that are no longer selected.
     */
    @Test
    public void unknownCodeAfterAPickTurnsTheKeypadOff() {
        pick(0);
        click(register, R.id.ibCodeScanner);
        answerDialog("999");
        assertEquals("", entry());
        for (int key : new int[] {R.id.btnN1, R.id.btnCC, R.id.btnEnter}) {
            assertFalse(register.findViewById(key).isEnabled());
        }
    }

    /**
     * The prefix "茶 30 * " is 7 characters. A 0 typed before any quantity is ignored, a point
     * becomes "0.", and a second point is ignored. Clear-one stops at the prefix. Enter with no
     * quantity opens a dialog and adds nothing, and "2." is entered as 2. Nineteen 1s bring the
     * entry to 7 + 19 = 26 characters, and one more key is refused with a toast.
     */
    @Test
    public void keypadRules() {
        pick(1);
        press(register, "0");
        assertEquals("no leading 0", "茶 30 * ", entry());
        press(register, ".");
        assertEquals("茶 30 * 0.", entry());
        press(register, ".5.");
        assertEquals("one decimal point", "茶 30 * 0.5", entry());
        click(register, R.id.btnCC, R.id.btnCC, R.id.btnCC, R.id.btnCC, R.id.btnCC);
        assertEquals("clear-one keeps the chosen goods", "茶 30 * ", entry());

        click(register, R.id.btnEnter);
        assertEquals("請輸入數量!", shadowOf(dialog()).getMessage().toString());
        assertTrue(lines().isEmpty());

        press(register, "2.");
        click(register, R.id.btnEnter);
        assertEquals("a bare final point is dropped", Arrays.asList("茶 30 * 2 = 60.00"), lines());

        pick(1);
        press(register, "1111111111111111111");
        assertEquals(26, entry().length());
        press(register, "1");
        assertEquals(26, entry().length());
        assertEquals("產品名稱過長！系統只支援到25個字，無法再輸入。", ShadowToast.getTextOfLatestToast());
    }

    /**
     * The discount dialog shows the old price of 30, and taking 5 off gives 25 and marks the name.
     * A second discount on the same entry is refused. A discount applied after the quantity is
     * typed also works: 20 − 5 = 15, 15 × 3 = 45, and 50 + 45 = 95.00.
     */
    @Test
    public void discountOnceOnlyOnPickedOrTypedEntries() {
        pick(1);
        click(register, R.id.btnDiscount);
        assertEquals("30", text(dialog(), R.id.tvOldPrice));
        answerDialog("5");
        assertEquals("茶(已折5元) 25 * ", entry());
        press(register, "2");
        click(register, R.id.btnDiscount);
        assertEquals("已經使用過折扣了，不能重複使用，請清除再重新使用折扣。", ShadowToast.getTextOfLatestToast());
        click(register, R.id.btnEnter);

        pick(0);
        press(register, "3");
        click(register, R.id.btnDiscount);
        answerDialog("5");
        assertEquals("餅(已折5元) 15 * 3", entry());
        click(register, R.id.btnEnter);
        assertEquals(Arrays.asList("茶(已折5元) 25 * 2 = 50.00", "餅(已折5元) 15 * 3 = 45.00"), lines());
        assertEquals("95.00", text(register, R.id.tvShowTotalPrice));
    }

    /**
     * An empty payment only shows a toast. Paying 50 on 30 × 2 = 60 shows change of -10.00.
     * Confirming the void clears the lines, resets the total and change text, and disables save
     * and change.
     */
    @Test
    public void changeWithShortPaymentThenVoid() {
        enter(1, "2");
        click(register, R.id.btnChange);
        answerDialog("");
        assertEquals("如果要計算找零，請輸入金額。", ShadowToast.getTextOfLatestToast());
        click(register, R.id.btnChange);
        answerDialog("50");
        assertEquals("消費者付50.00元，要找-10.00元", text(register, R.id.tvChangeMoney));

        click(register, R.id.btnObsolete);
        pressDialog(AlertDialog.BUTTON_POSITIVE);
        assertTrue(lines().isEmpty());
        assertEquals("0", text(register, R.id.tvShowTotalPrice));
        assertEquals("消費者付__元，要找__元", text(register, R.id.tvChangeMoney));
        assertFalse(register.findViewById(R.id.btnSavePrint).isEnabled());
        assertFalse(register.findViewById(R.id.btnChange).isEnabled());
    }

    /**
     * Row 0 is tapped, but the menu is opened on row 1, and the 茶 line at row 1 is the one
     * removed. So deletion follows the long-pressed position, and the total drops to 40.00.
     */
    @Test
    public void contextMenuDeletesTheLongPressedLine() {
        enter(0, "2");
        enter(1, "1");
        ListView list = register.findViewById(R.id.lvInputCashData);
        list.performItemClick(list.getChildAt(0), 0, 0);
        chooseFromContextMenu(list, 1, "刪除");
        assertEquals(Arrays.asList("餅 20 * 2 = 40.00"), lines());
        assertEquals("40.00", text(register, R.id.tvShowTotalPrice));
    }

    /**
     * Each register is taken through pause, stop and destroy, its clock text is blanked, and the
     * clock is ticked. The text staying empty shows that no update is still scheduled.
     */
    @Test
    public void registersStopTheirClockWhenLeft() {
        for (Class<? extends Activity> screen : Arrays.asList(AddCashDataActivity.class, InputCashDataActivity.class)) {
            Activity left = Robolectric.buildActivity(screen).setup().pause().stop().destroy().get();
            TextView time = left.findViewById(R.id.tvShowTime);
            time.setText("");
            tick();
            assertEquals(screen.getSimpleName(), "", text(left, R.id.tvShowTime));
        }
    }
}
