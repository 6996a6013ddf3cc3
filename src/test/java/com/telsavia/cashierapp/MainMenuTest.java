/*
 * Taps each main-menu button in turn and checks that the matching screen was started.
 */
package com.telsavia.cashierapp;

import static com.telsavia.cashierapp.ScreenHelper.click;
import static com.telsavia.cashierapp.ScreenHelper.open;
import static com.telsavia.cashierapp.ScreenHelper.openStarted;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {
    @Test
    public void eachEntryOpensItsScreen() {
        // Parallel to screens, so button i must start screens[i]. Both monthly buttons expect
        // SelectMonthCalendarActivity, and the QueryQuantity extra is not checked here.
        int[] entries = {R.id.btnAddCashData, R.id.btnInputCashData, R.id.btnManageGoods,
                R.id.btnDayCashData, R.id.btnDayQuantity, R.id.btnMonthCashData, R.id.btnMonthQuantity,
                R.id.btnBackup, R.id.btnRecovery, R.id.btnUnitInfo};
        Class<?>[] screens = {AddCashDataActivity.class, InputCashDataActivity.class,
                ManageGoodsInfoActivity.class, SelectDayInCalendarActivity.class,
                QSelectDayCalendarActivity.class, SelectMonthCalendarActivity.class,
                SelectMonthCalendarActivity.class, BackupActivity.class, RecoveryActivity.class,
                UnitInfoActivity.class};
        MainActivity menu = open(MainActivity.class);
        for (int i = 0; i < entries.length; i++) {
            click(menu, entries[i]);
            openStarted(menu, screens[i].asSubclass(Activity.class));
        }
    }
}
