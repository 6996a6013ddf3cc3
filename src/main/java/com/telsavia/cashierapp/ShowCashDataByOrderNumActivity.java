/*
 * Shows the transaction detail of one order, whose number comes from the launching intent. The
 * order's total and line items are read from CashDB and composed into on-screen text. The same
 * fields, together with shop details stored in the "unitinfo" preferences, are turned into an HTML
 * receipt that is handed to the print screen. After confirmation, delete removes the order's rows
 * and closes the screen. onCreate must set the order number first, then the total label, then load
 * the detail, because each step reads the field set before it. An interstitial ad is requested in
 * onCreate, shown as soon as it loads, and destroyed with the activity.
 */
package com.telsavia.cashierapp;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

public class ShowCashDataByOrderNumActivity extends AppCompatActivity {

    private InterstitialAd interstitialAd;

    private ImageButton ibExit;
    private TextView tvOrderNum;
    private TextView tvShowCashData;
    private Button btnPrint;
    private Button btnDel;
    /**
     * Order number from the "OrderNum" extra; it is the key for every database call here.
     */
    private String strOrderNum;
    /**
     * Holds the label text, the total and two line breaks, and is reused both on screen and in the
     * printed receipt.
     */
    private String strTotalPrice;
    /**
     * Starts empty and gains one line per item row, so the text can be built by appending.
     */
    private String strCashData = "";
    /**
     * Overwritten for every row, so it ends up holding columns 6 and 7 of the last row only.
     */
    private String strCashDataFooter = "";

    private final String TAG = ShowCashDataByOrderNumActivity.class.getSimpleName();

    /**開啟列印交易資訊*/
    private View.OnClickListener btnPrintListner = new View.OnClickListener() {
        public void onClick(View v) {
            Intent intent = new Intent(ShowCashDataByOrderNumActivity.this, PrintDocumentActivity.class);
            Bundle bundle = new Bundle();
            // The receipt HTML is built at click time from fields already filled in onCreate.
            bundle.putString("PrintResult", PrintCashInfo());
            intent.putExtras(bundle);
            startActivity(intent);
        }// onClick
    };//btnPrintListner

    /**開啟刪除該筆交易資料*/
    private View.OnClickListener btnDelCashDataListner = new View.OnClickListener() {
        public void onClick(View v) {
            new AlertDialog.Builder(ShowCashDataByOrderNumActivity.this)
                    .setTitle("刪除交易資料")
                    .setIcon(R.mipmap.ic_launcher)
                    .setMessage("確定刪除訂單編號「" + strOrderNum + "」的交易資料？" + "\n")
                    .setPositiveButton("確定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            // The screen closes whether the delete succeeded or not; the toast
                            // from DelCashInfoData reports which happened.
                            DelCashInfoData();
                            ShowCashDataByOrderNumActivity.this.finish();
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                        }
                    })
                    .show();
        }// onClick
    };//btnDelCashDataListner

    /**當前activity destroy*/
    private View.OnClickListener DoMakeExitListner = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            (ShowCashDataByOrderNumActivity.this).finish();
        }// onClick
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_cash_data_by_order_num);
        //actionbar
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setIcon(R.mipmap.toolbaricon);

        ibExit = findViewById(R.id.ibExit);
        ibExit.setOnClickListener(DoMakeExitListner);

        tvOrderNum = findViewById(R.id.tvOrderNum);
        tvShowCashData = findViewById(R.id.tvShowCashData);
        btnPrint = findViewById(R.id.btnPrint);
        btnDel = findViewById(R.id.btnDel);

        // Must run before the two queries below, which both filter by this number.
        strOrderNum = GetOrderNumByPass();
        // Computed before GetShowCashDataByOrderNum because that method puts this label into the
        // text view.
        strTotalPrice =  "總計:" + GetOrderNumTotalPrice() + "\n" + "\n";


        tvOrderNum.setText("單號:" + strOrderNum);
        // Fills strCashData and strCashDataFooter, which the print listener later reuses.
        GetShowCashDataByOrderNum();
        //開啟列印交易資訊
        btnPrint.setOnClickListener(btnPrintListner);
        //開啟刪除交易資訊
        btnDel.setOnClickListener(btnDelCashDataListner);

        // Instantiate an InterstitialAd object.
        interstitialAd = new InterstitialAd(this, "YOUR_INTERSTITIAL_PLACEMENT_ID");

        // Set listeners for the Interstitial Ad
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial displayed callback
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

        //addTestDevice Facebook Audience Network Ad
        AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH");
        // For an ad to be shown you need to call
        // load on your InterstitialAd instance.
        interstitialAd.loadAd();
    }//onCreate

    @Override
    protected void onDestroy() {
        // The ad is destroyed with the activity, so it no longer holds it.
        interstitialAd.destroy();
        super.onDestroy();
    }

    /**取本次查詢訂單編號*/
    private String GetOrderNumByPass(){
        Bundle bund = getIntent().getExtras();
        // The caller must supply the order number under the "OrderNum" key.
        return bund.getString("OrderNum");//取得傳來的訂單編號
    }//GetOrderNumByPass

    /**取訂單編號金額*/
    private String GetOrderNumTotalPrice(){
        String strTotalPrice = "";
        Cursor cashCursor;
        CashDB cashDB = new CashDB(this);
        cashDB.open();
        // Reads the first column of the first row as the total; a null or empty value is turned
        // into "0" below.
        cashCursor = cashDB.CountTotalPriceByOrderNum(strOrderNum);
        if (cashCursor != null) {
            cashCursor.moveToFirst();
            strTotalPrice = cashCursor.getString(0);
        }//if
        //無資料則為0
        if (TextUtils.isEmpty(strTotalPrice)) {
            strTotalPrice = "0";
        }
        cashCursor.close();
        cashDB.close();  // 關閉資料庫
        return strTotalPrice;
    }//GetOrderNumTotalPrice

    /**顯示該單號交易明細*/
    private void GetShowCashDataByOrderNum(){
        // Cursor columns 2 to 7 are read by position, so their order in CashDataByOrderNum's
        // result is part of this contract.
        Cursor cashCursor;
        CashDB cashDB = new CashDB(this);
        cashDB.open();
        cashCursor = cashDB.CashDataByOrderNum(strOrderNum);
        if (cashCursor != null) {
            if (cashCursor.moveToFirst()) {
                do {
                    // Each row becomes "c2 c3 * c4 = c5"; for example, the values "A", "30", "2",
                    // "60" give "A 30 * 2 = 60" plus a newline.
                    strCashData = strCashData  + cashCursor.getString(2) + " " + cashCursor.getString(3) + " * " + cashCursor.getString(4) + " = " + cashCursor.getString(5) + "\n";
                    strCashDataFooter = cashCursor.getString(6) + " " + cashCursor.getString(7) + "\n";
                } while (cashCursor.moveToNext());
            } //顯示本次交易明細資料
            cashCursor.close();
        }//if
        // With no rows, the area between the separator lines stays empty and nothing follows
        // "時間:".
        tvShowCashData.setText("=================================" + "\n"  + strCashData + "=================================" + "\n" + strTotalPrice + "時間:" + strCashDataFooter);
        cashDB.close();  //斷開SQLite連線
    }//GetShowCashDataByOrderNum

    /**取得列印訊息*/
    private String PrintCashInfo(){
        // Shop details are read from private preferences, with an empty string wherever a key is
        // missing.
        SharedPreferences settings = getSharedPreferences("unitinfo", Context.MODE_PRIVATE);
        String  strUnitID =  settings.getString("UnitID", "");// 取出安裝編號
        String  strUnitTitle = settings.getString("UnitTitle", ""); // 取出單位名稱
        String  strTel = settings.getString("UnitTel", "");// 取出電話
        String  strAddress = settings.getString("UnitAddress", "");// 取出地址

        String strPrintCashTitle = "<div style=\"font-size:28px\">" + "收銀明細資料" +"</div>";
        String strPrintUnitTitle = "<div style=\"font-size:22px\"> " + strUnitTitle + "("+ strUnitID + ")"+"</div>";
        String strPrintFooter = "<div style=\"font-size:22px\">" + strCashDataFooter + "</div>";
        String strPrintOrderNum = "<div style=\"font-size:22px\">" + "單號:" + strOrderNum + "</div>";
        // Item lines are separated by newlines, which HTML ignores, so each one is replaced with a
        // break tag.
        String strPrintCashData = "<div style=\"font-size:22px\">" + strCashData .replace("\n" , "</br>")+"</div>";
        String strPrintTotalPrice = "<div style=\"font-size:22px\">" + strTotalPrice + "</div>";
        String strPrintCashTel = "<div style=\"font-size:22px\">" + "電話:" + strTel + "</div>";
        String strPrintCashAddress =  "<div style=\"font-size:22px\">" + strAddress + "</div>";
        String strPrintCashFooter = "<div style=\"font-size:22px\">" + "謝謝惠顧，歡迎下次光臨!" + "</div>";
        // Receipt order: title, shop name and id, time footer, order number, column header, items,
        // total, address, phone, closing line.
        String strPrintResult = "<html><head><title>Print</title></head><body>"
                + strPrintCashTitle + strPrintUnitTitle+ strPrintFooter + strPrintOrderNum+
                "<div style=\"font-size:22px\">" + "品名　　　單價　數量　小計" +"</div>" +
                "<div style=\"font-size:22px\">" + "=========================" +"</div>"
                + strPrintCashData + strPrintTotalPrice +
                "<div style=\"font-size:22px\">" + "=========================" +"</div>"
                + strPrintCashAddress + strPrintCashTel + strPrintCashFooter + "</body></html>";
        return strPrintResult;
    }//PrintCashInfo

    /**
     * Sends a WebView's content to the system print service as one job on ISO C8 paper; the view
     * must already hold the content to print.
     */
    private void print( WebView webView) {
        // Get a PrintManager instance
        PrintManager   printManager= (PrintManager)this.getSystemService(Context.PRINT_SERVICE);
        PrintAttributes.Builder builder = new PrintAttributes.Builder();
        builder.setMediaSize(PrintAttributes.MediaSize.ISO_C8);
        // Create a print job with name and adapter instance
        String jobName = "Print_Cash_Data";
        //將印出的PDF 檔名稱
        String attributorName = "PrintCashData";
        PrintDocumentAdapter printAdapter = webView.createPrintDocumentAdapter(attributorName);
        //below code transfers data from document view to the  Printer
        printManager.print(jobName, printAdapter,builder.build());
        }//print

    /**判斷手機是否安裝指定的app*/
    private boolean  isAppInstalled(String appName){
        PackageManager pckManager = getPackageManager();
        boolean  appInstalled;
        try {
            // getPackageInfo throws NameNotFoundException when no package has that name, and that
            // case is reported as false.
            pckManager.getPackageInfo(appName, PackageManager.GET_ACTIVITIES);
            appInstalled=true;
        } catch (PackageManager.NameNotFoundException e) {
            appInstalled=false;
        }
        return appInstalled;
    }//isAppInstalled

    /**刪除該單號交易資料*/
    private void  DelCashInfoData(){
        CashDB cashDB = new CashDB(this);
        cashDB.open();
        // DeleteCashInfoRow's boolean result picks the success or failure toast; the database is
        // closed either way.
        if (cashDB.DeleteCashInfoRow(strOrderNum)) {
            Toast.makeText(this.getBaseContext(), "訂單編號：" + strOrderNum + "刪除成功!", Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(this.getBaseContext(), "訂單編號：" + strOrderNum + "刪除失敗!", Toast.LENGTH_LONG).show();
        }//if
        cashDB.close();  //斷開SQLite連線
    }// DelCashInfoData

    /**Actionbar*/
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_subpage, menu);
        return true;
    }//onCreateOptionsMenu

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the quit item finishes the activity; the item is still passed to the superclass.
        if (item.getItemId() == R.id.menu_subquit) {
            //*終止本次啟動，強制離開回到主目錄或上一層呼叫本次呼叫者*//
            this.finish();
        }
        return super.onOptionsItemSelected(item);
    }//onOptionsItemSelected
}
