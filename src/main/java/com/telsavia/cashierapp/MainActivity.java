/*
 * Builds the main menu by pairing each of ten button ids with a prepared Intent by array index, so
 * a click starts that button's screen. Both monthly entries open the same month picker and differ
 * only in the extra set on the second Intent.
 */
package com.telsavia.cashierapp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

/**
 * The main menu and launcher: each button starts one screen, and the registers' 主選單 button
 * finishes back here.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Relies on the theme providing an action bar; otherwise getSupportActionBar returns null
        // and the next line throws.
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setIcon(R.mipmap.toolbaricon);

        // menuButtons and menuScreens are parallel arrays, so entry i of one goes with entry i of
        // the other. A new button needs its Intent at the same index, or the loop reads past the
        // end of menuScreens.
        int[] menuButtons = {R.id.btnAddCashData, R.id.btnInputCashData, R.id.btnManageGoods,
                R.id.btnDayCashData, R.id.btnDayQuantity, R.id.btnMonthCashData, R.id.btnMonthQuantity,
                R.id.btnBackup, R.id.btnRecovery, R.id.btnUnitInfo};
        // 每月銷售數量與每月銷售查詢共用選擇月份的畫面，以"QueryQuantity"區分
        Intent[] menuScreens = {new Intent(this, AddCashDataActivity.class),
                new Intent(this, InputCashDataActivity.class),
                new Intent(this, ManageGoodsInfoActivity.class),
                new Intent(this, SelectDayInCalendarActivity.class),
                new Intent(this, QSelectDayCalendarActivity.class),
                new Intent(this, SelectMonthCalendarActivity.class),
                new Intent(this, SelectMonthCalendarActivity.class).putExtra("QueryQuantity", true),
                new Intent(this, BackupActivity.class),
                new Intent(this, RecoveryActivity.class),
                new Intent(this, UnitInfoActivity.class)};
        for (int i = 0; i < menuButtons.length; i++) {
            // Copied to a final local so each anonymous listener captures its own Intent. That one
            // Intent object is started on every click of its button.
            final Intent screen = menuScreens[i];
            findViewById(menuButtons[i]).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    startActivity(screen);
                }
            });
        }
    }
}
