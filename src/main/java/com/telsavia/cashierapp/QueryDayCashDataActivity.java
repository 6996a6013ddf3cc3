/*
 * Shows the cash records for the day passed in as "SelectedDate". ShowDayCashRecords reads that
 * day's list and total from CashDB and fills the ListView and the two labels. A tap on a row opens
 * the order detail screen with the row's text as "OrderNum". A long press offers a delete entry
 * whose handler removes the order and calls ShowDayCashRecords again. Since onRestart also
 * reloads, both a delete and a return from another screen end with a fresh read.
 */
package com.telsavia.cashierapp;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

/**
 * Lists the order numbers recorded for one day, shows the day's total and order count, and lets a
 * row be opened or deleted through a context menu.
 */
public class QueryDayCashDataActivity extends AppCompatActivity
{
    private TextView tvDayOrderCount;
    private TextView tvDayCashTotalPrice;
    private ListView lvAllofCashDataByDay;

    /**
     * The day passed in under "SelectedDate", as yyyy-MM-dd.
     */
    private String strSelectDate = "";
    /**
     * Item id of the delete entry added in onCreateContextMenu; onContextItemSelected matches on
     * it.
     */
    protected static final int MENU_DELETE = Menu.FIRST;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_query_day_cash_data);

        //----- 啟用 ActionBar --------------------
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setIcon(R.mipmap.toolbaricon);

        tvDayOrderCount = findViewById(R.id.tvDayOrderCount);
        tvDayCashTotalPrice = findViewById(R.id.tvDayCashTotalPrice);

        //----- 將ListView定位，點選開啟訂單明細，長按可刪除 --------------------
        lvAllofCashDataByDay = findViewById(R.id.lvAllofCashDataByDay);
        // A plain tap goes through this listener, while registerForContextMenu gives a long press
        // its menu. Both work on the same rows.
        lvAllofCashDataByDay.setOnItemClickListener(lvDayOrderNumListListener);
        registerForContextMenu(lvAllofCashDataByDay);

        //----- 設定響應離開鍵 --------------------
        findViewById(R.id.ibExit).setOnClickListener(DoMakeExitListner);

        //----- 取得篩選日期資訊 --------------------
        strSelectDate = getIntent().getExtras().getString("SelectedDate");
        ((TextView) findViewById(R.id.tvDayCashDataTitle)).setText("查詢結果：" + strSelectDate + "的收銀資料");

        // Runs only after strSelectDate is set, because every query filters on it.
        ShowDayCashRecords();
    }

    /**
     * Records may change while the order detail is in front, so they are read again on return.
     */
    @Override
    protected void onRestart()
    {
        super.onRestart();
        ShowDayCashRecords();
    }

    //----- 顯示該日的訂單、收銀總金額及下單數 --------------------
    private void ShowDayCashRecords()
    {
        // One CashDB connection serves both queries, and each cursor and the connection are closed
        // before the views are touched. The order count is the size of this list, not a separate
        // query.
        ArrayList<String> arrDayCashDataList = new ArrayList<String>();
        CashDB cdb = new CashDB(this);
        cdb.open();
        Cursor mC = cdb.getCashInfoByDate(strSelectDate);
        while (mC.moveToNext())
        {
            // Column 0 becomes the row text, and that same text is later sent as OrderNum and used
            // for deletion, so it has to hold the order number.
            arrDayCashDataList.add(mC.getString(0));
        }
        mC.close();

        // The sum is NULL on a day with no sales, which shows as 0.
        Cursor c1 = cdb.CountTotalPriceByDate(strSelectDate);
        c1.moveToFirst();
        String total = c1.getString(0);
        c1.close();
        cdb.close();

        // A new adapter on each call replaces the old rows outright instead of appending to them.
        lvAllofCashDataByDay.setAdapter(new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_1, arrDayCashDataList));
        tvDayCashTotalPrice.setText("本日收銀總金額：" + (TextUtils.isEmpty(total) ? "0" : total) + "元");
        tvDayOrderCount.setText("本日下單數：" + arrDayCashDataList.size() + "筆");
    }

    private ListView.OnItemClickListener lvDayOrderNumListListener = new ListView.OnItemClickListener()
    {
        public void onItemClick(AdapterView<?> parent, View v, int position, long id)
        {
            Intent intent = new Intent(QueryDayCashDataActivity.this, ShowCashDataByOrderNumActivity.class);
            // The row's own text is the key the detail screen receives.
            intent.putExtra("OrderNum", parent.getItemAtPosition(position).toString());
            startActivity(intent);
        }
    };

    private View.OnClickListener DoMakeExitListner = new View.OnClickListener()
    {
        public void onClick(View v)
        {
            finish();
        }
    };

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
    {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.add(Menu.NONE, MENU_DELETE, 1, "刪除");
    }

    @Override
    public boolean onContextItemSelected(MenuItem item)
    {
        if (item.getItemId() == MENU_DELETE)
        {
            //以長按的那一筆訂單為準
            int position = ((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).position;
            // The position comes from the long-press menu info, so the row acted on is the one
            // pressed, not the last one tapped.
            String strOrderNum = lvAllofCashDataByDay.getItemAtPosition(position).toString();
            CashDB cdb = new CashDB(this);
            cdb.open();
            // The delete runs while the toast text is built, and DeleteCashInfoRow's boolean picks
            // the success or failure suffix. The call has to come before cdb.close below.
            Toast.makeText(getBaseContext(), "訂單編號：" + strOrderNum
                    + (cdb.DeleteCashInfoRow(strOrderNum) ? "刪除成功!" : "刪除失敗!"), Toast.LENGTH_LONG).show();
            cdb.close();

            // Reloads the list, total and count so the removed order and its amount drop out of
            // all three.
            ShowDayCashRecords();
        }
        return super.onContextItemSelected(item);
    }
}
