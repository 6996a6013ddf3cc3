/*
 * Exercises the day and month sales lists, the day and month quantity grids and the order detail.
 * Before each test, a fixed set of sales is written straight to the database. Days are chosen by
 * firing a calendar's date listener, and months through the month picker's date dialog; each
 * result screen is opened from the intent its picker started. Totals, order counts and row order
 * are checked, and deleting through a long-press menu or the detail's delete button must update
 * them.
 */
package com.telsavia.cashierapp;

import static com.telsavia.cashierapp.ScreenHelper.chooseFromContextMenu;
import static com.telsavia.cashierapp.ScreenHelper.click;
import static com.telsavia.cashierapp.ScreenHelper.dialog;
import static com.telsavia.cashierapp.ScreenHelper.open;
import static com.telsavia.cashierapp.ScreenHelper.openStarted;
import static com.telsavia.cashierapp.ScreenHelper.orderDetail;
import static com.telsavia.cashierapp.ScreenHelper.pickDay;
import static com.telsavia.cashierapp.ScreenHelper.pressDialog;
import static com.telsavia.cashierapp.ScreenHelper.rows;
import static com.telsavia.cashierapp.ScreenHelper.sale;
import static com.telsavia.cashierapp.ScreenHelper.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class QueryTest {
    @Before
    public void salesOnTwoDaysOfMarchAndOneOfApril() {
        sale("A1", "茶", "30", "2", "60", "2024-03-05");
        sale("A1", "餅", "20", "1", "20", "2024-03-05");
        sale("A2", "茶", "30", "1", "30", "2024-03-05");
        sale("A3", "餅", "20", "5", "100", "2024-03-20");
        sale("A4", "茶", "30", "9", "270", "2024-04-01");
    }

    /** The quantity grid's cells as goods=quantity. */
    private static List<String> quantities(Activity screen) {
        GridView grid = screen.findViewById(R.id.main_page_gridview);
        List<String> cells = new ArrayList<>();
        for (int i = 0; i < grid.getCount(); i++) {
            Map<?, ?> cell = (Map<?, ?>) grid.getItemAtPosition(i);
            // Each grid item is a map, read by the keys goodsText and quanityText as the adapter
            // spells them.
            cells.add(cell.get("goodsText") + "=" + cell.get("quanityText"));
        }
        return cells;
    }

    private static QueryDayCashDataActivity daySales(int day) {
        SelectDayInCalendarActivity calendar = open(SelectDayInCalendarActivity.class);
        // Month 2 is March, because CalendarView counts months from 0.
        pickDay(calendar.findViewById(R.id.cvSelectDate), 2024, 2, day);
        return openStarted(calendar, QueryDayCashDataActivity.class);
    }

    @Test
    public void daySalesShowThatDaysOrdersAndDeleteTheLongPressedOne() {
        QueryDayCashDataActivity day = daySales(5);
        ListView orders = day.findViewById(R.id.lvAllofCashDataByDay);
        // The day lists A2 above A1 and leaves out A3 and A4.
        assertEquals(Arrays.asList("A2", "A1"), rows(orders));
        assertEquals("本日收銀總金額：110元", text(day, R.id.tvDayCashTotalPrice));
        assertEquals("本日下單數：2筆", text(day, R.id.tvDayOrderCount));

        // Tapping the second row opens A1's detail, with the order number passed as the OrderNum
        // extra.
        orders.performItemClick(orders.getChildAt(1), 1, 0);
        assertEquals("A1", openStarted(day, ShowCashDataByOrderNumActivity.class).getIntent().getStringExtra("OrderNum"));

        // Deleting A2 leaves A1's 80 as the day total, in one order.
        chooseFromContextMenu(orders, 0, "刪除");
        assertEquals(Arrays.asList("A1"), rows(orders));
        assertEquals("本日收銀總金額：80元", text(day, R.id.tvDayCashTotalPrice));
        assertEquals("本日下單數：1筆", text(day, R.id.tvDayOrderCount));

        // March 6 has no sales, so the list is empty and the total reads 0.
        QueryDayCashDataActivity none = daySales(6);
        assertTrue(rows(none.findViewById(R.id.lvAllofCashDataByDay)).isEmpty());
        assertEquals("本日收銀總金額：0元", text(none, R.id.tvDayCashTotalPrice));
    }

    @Test
    public void dayQuantitiesCountOnlyThatDay() {
        QSelectDayCalendarActivity calendar = open(QSelectDayCalendarActivity.class);
        pickDay(calendar.findViewById(R.id.cvSelectDate), 2024, 2, 5);
        QueryDayQuantityActivity day = openStarted(calendar, QueryDayQuantityActivity.class);
        // The picked day reaches the quantity screen as a zero-padded date string, month 2
        // becoming 03.
        assertEquals("2024-03-05", day.getIntent().getStringExtra("SelectedDate"));
        // 茶 is 2 from A1 plus 1 from A2; 餅 is A1's 1, while A3's 5 and A4's 9 are left out.
        assertEquals(Arrays.asList("茶=3", "餅=1"), quantities(day));
    }

    /** Picks March 2024 in the month picker and presses 查詢. */
    private static void queryMarch(SelectMonthCalendarActivity picker) {
        click(picker, R.id.btnMonthYear);
        ((DatePickerDialog) dialog()).updateDate(2024, 2, 1);
        pressDialog(AlertDialog.BUTTON_POSITIVE);
        assertEquals("2024-03", text(picker, R.id.txtMonthYear));
        // The 查詢 button must be shown once a month has been chosen.
        assertEquals(View.VISIBLE, picker.findViewById(R.id.btnQuery).getVisibility());
        click(picker, R.id.btnQuery);
    }

    @Test
    public void monthSalesShowThatMonthsOrdersAndDeleteTheLongPressedOne() {
        SelectMonthCalendarActivity picker = open(SelectMonthCalendarActivity.class);
        queryMarch(picker);
        QueryMonthCashDataActivity month = openStarted(picker, QueryMonthCashDataActivity.class);
        ListView orders = month.findViewById(R.id.lvAllofCashDataByMonth);
        // March's three orders are listed A3, A2, A1, and 100 + 30 + 80 = 210.
        assertEquals(Arrays.asList("A3", "A2", "A1"), rows(orders));
        assertEquals("本月收銀總金額：210元", text(month, R.id.tvMonthCashTotalPrice));
        assertEquals("本月下單數：3筆", text(month, R.id.tvMonthOrderCount));

        // The tap on row 0 comes before the long press on row 1, so the delete must act on the
        // long-pressed row, A2, and not on the tapped one.
        orders.performItemClick(orders.getChildAt(0), 0, 0);
        chooseFromContextMenu(orders, 1, "刪除");
        assertEquals(Arrays.asList("A3", "A1"), rows(orders));
        // Removing A2's 30 leaves 180 in two orders.
        assertEquals("本月收銀總金額：180元", text(month, R.id.tvMonthCashTotalPrice));
        assertEquals("本月下單數：2筆", text(month, R.id.tvMonthOrderCount));
    }

    @Test
    public void monthQuantitiesFromTheMainMenu() {
        MainActivity menu = open(MainActivity.class);
        click(menu, R.id.btnMonthQuantity);
        SelectMonthCalendarActivity picker = openStarted(menu, SelectMonthCalendarActivity.class);
        queryMarch(picker);
        QueryMonthQuantityActivity month = openStarted(picker, QueryMonthQuantityActivity.class);
        // For March, 餅 is 1 + 5 = 6 and 茶 is 2 + 1 = 3; April's 9 茶 are not counted.
        assertEquals(Arrays.asList("餅=6", "茶=3"), quantities(month));
    }

    @Test
    public void orderDetailShowsLinesTotalAndTimeAndDeletes() {
        ShowCashDataByOrderNumActivity detail = orderDetail("A1");
        assertEquals("單號:A1", text(detail, R.id.tvOrderNum));
        String shown = text(detail, R.id.tvShowCashData);
        // Each line is shown as goods, price * quantity = total, in the order the lines were
        // written.
        assertTrue(shown, shown.contains("茶 30 * 2 = 60\n餅 20 * 1 = 20\n"));
        // The total is the sum of A1's two lines, and the time joins the sale's date with the
        // 10:00:00 that sale() always writes.
        assertTrue(shown, shown.contains("總計:80\n\n時間:2024-03-05 10:00:00"));

        click(detail, R.id.btnDel);
        pressDialog(AlertDialog.BUTTON_POSITIVE);
        // Confirming the delete closes the detail screen.
        assertTrue(detail.isFinishing());
        CashDB db = new CashDB(detail);
        db.open();
        // A fresh database handle finds no line left for A1, so both of its lines were removed.
        assertEquals(0, db.CashDataByOrderNum("A1").getCount());
        db.close();
    }
}
