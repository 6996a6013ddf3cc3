/*
 * Shows, for the month passed as "SelectedMonth", each product and the quantity sold, as a
 * one-column grid. CountQuantityByMonth is queried twice: once for names from column 1 and once
 * for quantities from column 0. The two arrays are paired by index, so the rows line up only if
 * the query returns the same rows in the same order both times. An interstitial ad is loaded in
 * onCreate, shown as soon as loading finishes, and destroyed with the activity.
 */
package com.telsavia.cashierapp;

import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QueryMonthQuantityActivity extends AppCompatActivity
{
    private TextView tvQuantityMonth;
    private TextView tvMonthQuantityTitle;
    private ImageButton ibExit;

    private GridView gridView;
    /**
     * The initial "aa" is overwritten in onCreate before any query reads this field.
     */
    private String strSelectMonth = "aa";
    private String strSelectMonthFmt = "";
    /**
     * Parallel arrays filled by DisplayQuantity; index i of each array forms one grid row.
     */
    private String[] goodsText;
    private String[] quanityText;

    private InterstitialAd interstitialAd;
    /**
     * Log tag used by the interstitial callbacks below.
     */
    private final String TAG = QueryMonthQuantityActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_query_month_quantity);

        //----- 啟用 ActionBar --------------------
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setIcon(R.mipmap.toolbaricon);

        //----- 將標題 --------------------
        tvMonthQuantityTitle = findViewById(R.id.tvMonthQuantityTitle);
        //----- 將查詢日期字樣 --------------------
        tvQuantityMonth = findViewById(R.id.tvQuantityMonth);

        //----- 取得篩選月份資訊 --------------------
        strSelectMonth = GetSelectedMonthByPass();
        // Dashes are stripped the same way as on the month cash screen.
        strSelectMonthFmt = strSelectMonth.replace("-","");

        // The month label is built from the raw extra, so it appears exactly as the caller sent
        // it.
        tvQuantityMonth.setText("查詢結果：" + strSelectMonth + "月的銷售數量");
        tvMonthQuantityTitle.setText("各產品每月的銷售數量");

        //----- 設定響應離開鍵 --------------------
        ibExit = findViewById(R.id.ibExit);
        ibExit.setOnClickListener(DoMakeExitListner);

        // 顯示商品數量資訊
        DisplayQuantity();

        //----------------------------------------------------
        // 撥放 Interstitial Ads.
        interstitialAd = new com.facebook.ads.InterstitialAd(this,
                "YOUR_INTERSTITIAL_PLACEMENT_ID");

        // Set listeners for the Interstitial Ad
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback
                Log.e(TAG, "Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                Log.e(TAG, "Interstitial ad dismissed.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                Log.e(TAG, "Interstitial ad failed to load: " + adError.getErrorMessage());
            }

            // Calling show here makes the ad appear as soon as it is ready, with no user action; a
            // load error is only logged, so the grid stays usable.
            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                Log.d(TAG, "Interstitial ad is loaded and ready to be displayed!");
                // Show the ad
                interstitialAd.show();
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
                Log.d(TAG, "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
                Log.d(TAG, "Interstitial ad impression logged!");
            }
        });

        // loadAd is called after the listener is attached, so onAdLoaded and onError can reach it.
        AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH");
        interstitialAd.loadAd();
    }

    @Override
    protected void onDestroy() {
        // The ad is destroyed with the activity, so it no longer holds it.
        interstitialAd.destroy();
        super.onDestroy();
    }

    //----- 顯示商品數量資訊 --------------------
    private void DisplayQuantity()
    {
        //----- GridView 顯示商品明細 --------------------
        goodsText = GetSaleGoodsName();
        // The loop below runs to the length of the quantity array and indexes goodsText with the
        // same i, so the names array must be at least as long.
        quanityText = GetSaleGoodsQuantity();
        List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < quanityText.length; i++)
        {
            // The map keys must match the "from" keys given to SimpleAdapter, which bind them to
            // tvGoodsName and tvQuantity.
            Map<String, Object> item = new HashMap<String, Object>();
            item.put("goodsText", goodsText[i]);
            item.put("quanityText", quanityText[i]);
            data.add(item);
        }

        // 執行 SimpleAdapter
        SimpleAdapter adapter = new SimpleAdapter(this,
                data,
                R.layout.quantity_grid_item,
                new String[]{"goodsText", "quanityText"},
                new int[]{R.id.tvGoodsName, R.id.tvQuantity});

        // 產生 GridView 物件
        gridView = findViewById(R.id.main_page_gridview);
        // With one column, each product takes a full-width row.
        gridView.setNumColumns(1);
        gridView.setAdapter(adapter);
    }

    /**
     * Requires the starting intent to carry extras with "SelectedMonth"; getExtras returns null
     * otherwise.
     */
    private String GetSelectedMonthByPass()
    {
        Bundle bundle = this.getIntent().getExtras();
        return bundle.getString("SelectedMonth");
    }

    /**
     * Collects column 1 of each row, the values shown as product names; an empty or null cursor
     * gives an empty array.
     */
    private String[] GetSaleGoodsName()
    {
        ArrayList<String> goodsList = new ArrayList<String>();
        CashDB cdb = new CashDB(this);
        cdb.open();

        // Each helper opens its own CashDB and runs the month query separately.
        Cursor c1 = cdb.CountQuantityByMonth(strSelectMonth);
        if (c1 != null)
        {
            if (c1.moveToFirst())
            {
                do
                {
                    goodsList.add(c1.getString(1));
                } while (c1.moveToNext());
            }
            c1.close();
        }

        cdb.close();

        // toArray fills a new array sized to the list, so an empty month yields a zero-length
        // array and the grid shows nothing.
        return goodsList.toArray(new String[goodsList.size()]);
    }

    /**
     * Same query and loop as GetSaleGoodsName, but it reads column 0, the values shown as
     * quantities.
     */
    private String[] GetSaleGoodsQuantity()
    {
        ArrayList<String> quantityList = new ArrayList<String>();
        CashDB cdb = new CashDB(this);
        cdb.open();

        Cursor c1 = cdb.CountQuantityByMonth(strSelectMonth);
        if (c1 != null)
        {
            if (c1.moveToFirst())
            {
                do
                {
                    quantityList.add(c1.getString(0));
                } while (c1.moveToNext());
            }
            c1.close();
        }

        cdb.close();

        return quantityList.toArray(new String[quantityList.size()]);
    }

    /**
     * Finishes the activity; the ad is released in onDestroy.
     */
    private View.OnClickListener DoMakeExitListner = new View.OnClickListener()
    {
        public void onClick(View v)
        {
            finish();
        }
    };
}
