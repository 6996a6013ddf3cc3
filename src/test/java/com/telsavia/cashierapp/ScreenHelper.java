package com.telsavia.cashierapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.AdapterView;
import android.widget.CalendarView;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Drives the app's screens in Robolectric as a user would. */
final class ScreenHelper {
    private ScreenHelper() {
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    static <T extends Activity> T open(Class<T> screen) {
        return open(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    /** Opens the screen that the activity last started, with the intent that it sent. */
    static <T extends Activity> T openStarted(Activity from, Class<T> screen) {
        Intent started = shadowOf(from).getNextStartedActivity();
        org.junit.Assert.assertEquals(screen.getName(), started.getComponent().getClassName());
        return open(screen, started);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the registers' clock show the date and time. */
    static void tick() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    static void click(Activity activity, int... ids) {
        for (int id : ids) {
            activity.findViewById(id).performClick();
            idle();
        }
    }

    private static final int[] DIGITS = {R.id.btnN0, R.id.btnN1, R.id.btnN2, R.id.btnN3, R.id.btnN4,
            R.id.btnN5, R.id.btnN6, R.id.btnN7, R.id.btnN8, R.id.btnN9};

    /** Presses a register's keypad: digits and the point. */
    static void press(Activity register, String keys) {
        for (char key : keys.toCharArray()) {
            click(register, key == '.' ? R.id.btnPoint : DIGITS[key - '0']);
        }
    }

    /** Saves a register's order, answers 確定 to printing and returns the receipt it hands on. */
    static String saveAndPrint(Activity register) {
        click(register, R.id.btnSavePrint);
        pressDialog(AlertDialog.BUTTON_POSITIVE);
        Intent preview = shadowOf(register).getNextStartedActivity();
        org.junit.Assert.assertEquals(PrintDocumentActivity.class.getName(), preview.getComponent().getClassName());
        return preview.getStringExtra("PrintResult");
    }

    static List<String> rows(AdapterView<?> view) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < view.getCount(); i++) {
            rows.add(String.valueOf(view.getItemAtPosition(i)));
        }
        return rows;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String text(android.app.Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Types into the open dialog's entry field and presses its 確定. */
    static void answerDialog(String text) {
        ((TextView) dialog().findViewById(R.id.userInputDialog)).setText(text);
        pressDialog(AlertDialog.BUTTON_POSITIVE);
    }

    static void pressDialog(int button) {
        dialog().getButton(button).performClick();
        idle();
    }

    /** Long-presses the row and picks the context menu entry with that title. */
    static void chooseFromContextMenu(ListView list, int position, String title) {
        list.getChildAt(position - list.getFirstVisiblePosition()).performLongClick();
        idle();
        ListView menu = dialog().getListView();
        for (int i = 0; i < menu.getCount(); i++) {
            if (menu.getAdapter().getItem(i).toString().equals(title)) {
                menu.performItemClick(null, i, 0);
                idle();
                return;
            }
        }
        throw new AssertionError("no context menu entry " + title);
    }

    /** Picks a day in a calendar as a tap on it would; month counts from 0 as in CalendarView. */
    static void pickDay(CalendarView calendar, int year, int month, int day) {
        CalendarView.OnDateChangeListener listener = ReflectionHelpers.getField(
                ReflectionHelpers.getField(calendar, "mDelegate"), "mOnDateChangeListener");
        listener.onSelectedDayChange(calendar, year, month, day);
        idle();
    }

    /** Opens an order's detail, as the day and month lists do. */
    static ShowCashDataByOrderNumActivity orderDetail(String orderNum) {
        return open(ShowCashDataByOrderNumActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ShowCashDataByOrderNumActivity.class).putExtra("OrderNum", orderNum));
    }

    /** Writes a sale line straight through the app's database class. */
    static void sale(String orderNum, String goods, String price, String quantity, String total,
                     String date) {
        CashDB db = new CashDB(RuntimeEnvironment.getApplication());
        db.open();
        db.insertData_C(orderNum, goods, price, quantity, total, date, "10:00:00");
        db.close();
    }
}
