/*
 * Reads each product's sold quantity for the "SelectedDate" day from CashDB and copies every
 * cursor row into a map. The maps are bound to a one-column GridView through a SimpleAdapter. The
 * data is read once in onCreate and is not refreshed afterwards.
 */
package com.telsavia.cashierapp;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows, for one selected day, each product's sold quantity in a single-column grid.
 */
public class QueryDayQuantityActivity extends AppCompatActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_query_day_quantity);

        //----- 啟用 ActionBar --------------------
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setIcon(R.mipmap.toolbaricon);

        //----- 取得篩選日期資訊 --------------------
        String strSelectDate = getIntent().getExtras().getString("SelectedDate");
        ((TextView) findViewById(R.id.tvQuantityDay)).setText("查詢結果：" + strSelectDate + "的銷售數量");

        //----- 設定響應離開鍵 --------------------
        findViewById(R.id.ibExit).setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                finish();
            }
        });

        //----- GridView 顯示商品明細：column 0 是數量，column 1 是品名 --------------------
        List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
        // The cursor and connection are closed before the adapter is built, which works because
        // each value has already been copied into a map as a String.
        CashDB cdb = new CashDB(this);
        cdb.open();
        Cursor c1 = cdb.CountQuantityByDay(strSelectDate);
        while (c1.moveToNext())
        {
            Map<String, Object> item = new HashMap<String, Object>();
            // These map keys must match the from array given to SimpleAdapter below, spelling
            // included, or the cells stay blank.
            item.put("goodsText", c1.getString(1));
            item.put("quanityText", c1.getString(0));
            data.add(item);
        }
        c1.close();
        cdb.close();

        GridView gridView = findViewById(R.id.main_page_gridview);
        // A single column, so each product fills one grid row.
        gridView.setNumColumns(1);
        // from[i] is bound to to[i]: goodsText to tvGoodsName, and quanityText to tvQuantity.
        gridView.setAdapter(new SimpleAdapter(this, data, R.layout.quantity_grid_item,
                new String[]{"goodsText", "quanityText"}, new int[]{R.id.tvGoodsName, R.id.tvQuantity}));
    }
}
