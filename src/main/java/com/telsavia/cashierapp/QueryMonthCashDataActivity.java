/*
 * Shows the orders recorded in one month, which the caller passes in as the "SelectedMonth" extra.
 * The list rows are column 0 of CashDB.getCashInfoByMonth, and the total comes from
 * CashDB.CountTotalPriceByMonth. The order count is read back from the list's item count, so the
 * list must be refilled before that label is set. The same three-step refresh runs in onCreate, in
 * onRestart and after a context-menu delete. Tapping a row opens ShowCashDataByOrderNumActivity
 * with the row text as "OrderNum", and long-pressing a row offers deletion.
 */
package com.telsavia.cashierapp;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import java.util.ArrayList;

public class QueryMonthCashDataActivity extends AppCompatActivity
{
    private TextView tvMonthCashDataTitle;
    private TextView tvMonthOrderCount;
    private TextView tvMonthCashTotalPrice;
    private ListView lvAllofCashDataByMonth;
    private ImageButton ibExit;

    /**
     * The month text as received: it goes into the title and every CashDB query; strSelectMonthFmt
     * below holds the same text with dashes removed and is only logged here.
     */
    private String strSelectMonth = "";
    private String strSelectMonthFmt = "";
    /**
     * Order number of the row last tapped or long-pressed; both the click listener and the
     * context-menu delete write it before using it.
     */
    private String strOrderNum;
    /**
     * Item id of the context menu's delete entry, compared in onContextItemSelected.
     */
    protected static final int MENU_DELETE = Menu.FIRST;

    private AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_query_month_cash_data);

        //----- 啟用 ActionBar --------------------
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setIcon(R.mipmap.toolbaricon);

        //----- 將畫面上三個TextView定位 --------------------
        tvMonthCashDataTitle = findViewById(R.id.tvMonthCashDataTitle);
        tvMonthOrderCount = findViewById(R.id.tvMonthOrderCount);
        tvMonthCashTotalPrice = findViewById(R.id.tvMonthCashTotalPrice);

        //----- 將ListView定位 --------------------
        lvAllofCashDataByMonth = findViewById(R.id.lvAllofCashDataByMonth);
        // registerForContextMenu makes a long press on a row open the menu built in
        // onCreateContextMenu, and that menu's info then carries the pressed row's position.
        lvAllofCashDataByMonth.setOnItemClickListener(lvMonthOrderNumListListener);
        registerForContextMenu(lvAllofCashDataByMonth);

        //----- 設定響應離開鍵 --------------------
        ibExit = findViewById(R.id.ibExit);
        ibExit.setOnClickListener(DoMakeExitListner);

        //----- 取得篩選月份資訊 --------------------
        strSelectMonth = GetSelectedMonthByPass();
        // Example: "2020-05" becomes "202005".
        strSelectMonthFmt = strSelectMonth.replace("-","");
        tvMonthCashDataTitle.setText("查詢結果："+strSelectMonth+"的收銀資料");
        Log.d("日期格式",strSelectMonthFmt);

        //----- 顯示 共有幾筆紀錄 --------------------
        ShowMonthCashRecords();

        //----- 計算該月總收益 --------------------
        tvMonthCashTotalPrice.setText("本月收銀總金額："+GetMonthTotalPrice()+"元");

        //----- 計算該月下單數 --------------------
        tvMonthOrderCount.setText("本月下單數："+String.valueOf(lvAllofCashDataByMonth.getCount())+"筆");

        //----------------------------------------------------
        // 撥放banner ads.
        AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH");
        // The ad view is kept in a field so onDestroy can release it; the test-device call above
        // only affects which ads the library serves.
        adView = new com.facebook.ads.AdView(this,
                                             "YOUR_BANNER_PLACEMENT_ID",
                                             AdSize.BANNER_HEIGHT_50);
        // Find the Ad Container
        LinearLayout adContainer = findViewById(R.id.banner_container);
        // Add the ad view to your activity layout
        adContainer.addView(adView);
        // Request an ad
        adView.loadAd();
    }

    @Override
    protected void onDestroy() {
        // The ad is destroyed with the activity, so it no longer holds it.
        adView.destroy();
        super.onDestroy();
    }

    @Override
    protected void onRestart()
    {
        // Repeats the refresh each time the activity returns to the foreground, such as after the
        // order detail screen, so the list, total and count match the database again.
        super.onRestart();

        //----- 顯示 共有幾筆紀錄 --------------------
        ShowMonthCashRecords();

        //----- 計算該月總收益 --------------------
        tvMonthCashTotalPrice.setText("本月收銀總金額："+GetMonthTotalPrice()+"元");

        //----- 計算該月下單數 --------------------
        tvMonthOrderCount.setText("本月下單數："+String.valueOf(lvAllofCashDataByMonth.getCount())+"筆");
    }

    /**
     * Opens its own CashDB and copies column 0 of every row into a string list, then replaces the
     * ListView adapter. A null or empty cursor gives an empty list, which clears the list and
     * makes the count 0.
     */
    private void ShowMonthCashRecords()
    {
        //----- 顯示 該月 共有幾筆紀錄 --------------------
        ArrayList<String> arrMonthCashDataList = new ArrayList<String>();
        CashDB cdb = new CashDB(this);
        cdb.open();
        Cursor mC = cdb.getCashInfoByMonth(strSelectMonth);
        if (mC != null)
        {
            // moveToFirst is false on an empty cursor; without this check the do-while would read
            // a row that does not exist.
            if (mC.moveToFirst())
            {
                do
                {
                    arrMonthCashDataList.add(mC.getString(0));
                } while (mC.moveToNext());
            }
            mC.close();
        }

        ArrayAdapter adapter = new ArrayAdapter(this,
                                                android.R.layout.simple_list_item_1,
                                                arrMonthCashDataList);
        lvAllofCashDataByMonth.setAdapter(adapter);

        // The adapter holds the copied strings, not the cursor, so closing the database here does
        // not affect the displayed rows.
        cdb.close();
    }


    /**
     * Reads the "SelectedMonth" extra from the starting intent; the caller must supply extras,
     * because getExtras returns null when there are none.
     */
    private String GetSelectedMonthByPass()
    {
        Bundle bundle = this.getIntent().getExtras();
        return bundle.getString("SelectedMonth");
    }

    /**
     * Reads column 0 of the first row of CountTotalPriceByMonth as text. A null result, as
     * getString returns for an SQL NULL, or an empty string is shown as "0".
     */
    private String GetMonthTotalPrice()
    {
        CashDB cdb = new CashDB(this);
        cdb.open();
        Cursor c1 = cdb.CountTotalPriceByMonth(strSelectMonth);
        String total = "";
        if (c1 != null)
        {
            c1.moveToFirst();
            total = c1.getString(0);
        }

        if (TextUtils.isEmpty(total))
        {
            total = "0";
        }
        c1.close();
        cdb.close();

        return total;
    }

    /**
     * The row text is used as the order number, because ShowMonthCashRecords fills the list with
     * column 0 strings.
     */
    private ListView.OnItemClickListener lvMonthOrderNumListListener = new ListView.OnItemClickListener()
    {
        public void onItemClick(AdapterView<?> parent, View v, int position, long id)
        {
            strOrderNum = parent.getItemAtPosition(position).toString();

            Intent intent = new Intent();
            intent.setClass(QueryMonthCashDataActivity.this, ShowCashDataByOrderNumActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("OrderNum",strOrderNum);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    };

    /**
     * The exit button only finishes this activity; the menu item menu_subquit does the same.
     */
    private View.OnClickListener DoMakeExitListner = new View.OnClickListener()
    {
        public void onClick(View v)
        {
            finish();
        }
    };

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.menu_subpage, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == R.id.menu_subquit)
        {
            finish();
        }
        // super is still called after finish, so unhandled items keep their default handling.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
    {
        // Adds a single "刪除" entry with order 1; only the order list is registered for a context
        // menu.
        super.onCreateContextMenu(menu, v, menuInfo);
        // 加入選單項目
        menu.add(Menu.NONE, MENU_DELETE, 1, "刪除");
    }

    @Override
    public boolean onContextItemSelected(MenuItem item)
    {
        // The delete path opens its own connection, deletes the long-pressed order, reports the
        // result, and then runs the same refresh as onCreate.
        if (item.getItemId() == MENU_DELETE)
        {
            CashDB cdb = new CashDB(this);
            cdb.open();

            // Deletes the order of the long-pressed row.
            strOrderNum = lvAllofCashDataByMonth.getItemAtPosition(
                    ((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).position).toString();
            // The boolean returned by DeleteCashInfoRow decides which toast is shown; the list is
            // refreshed in either case.
            if (cdb.DeleteCashInfoRow(strOrderNum))
            {
                Toast.makeText(getBaseContext(), "訂單編號：" + strOrderNum + "刪除成功!", Toast.LENGTH_LONG).show();
            }
            else
            {
                Toast.makeText(getBaseContext(), "訂單編號：" + strOrderNum + "刪除失敗!", Toast.LENGTH_LONG).show();
            }
            // This connection is closed first because each refresh helper opens and closes its own
            // CashDB.
            cdb.close();

            //----- 顯示 共有幾筆紀錄 --------------------
            ShowMonthCashRecords();

            //----- 計算該月總收益 --------------------
            tvMonthCashTotalPrice.setText("本月收銀總金額：" + GetMonthTotalPrice() + "元");

            //----- 計算該月下單數 --------------------
            tvMonthOrderCount.setText("本月下單數：" + String.valueOf(lvAllofCashDataByMonth.getCount()) + "筆");
        }

        // super is called for every item, including the delete entry handled above.
        return super.onContextItemSelected(item);
    }
}
