/*
 * Shows an HTML receipt, passed in the "PrintResult" extra, in a WebView and sends it to the
 * system print service. Font sizes are changed by rewriting the CSS text of the HTML: the header
 * and footer size is the body size plus 6, and the body size is kept under "FontSize2" in the
 * "unitinfo" preferences. onCreate applies the stored size to the incoming HTML. The SeekBar later
 * rewrites rePrintResult from the stored size to the new one and saves the new one, so the stored
 * value must match what the HTML currently holds. The print menu item appears only after the
 * WebView reports the page finished; both it and the print button call print().
 */
package com.telsavia.cashierapp;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

// 類別 ： 菜單列印

public class PrintDocumentActivity extends AppCompatActivity {

    /**
     * Set up in ShowPrintContent; print() builds its print adapter from whatever this view
     * currently shows.
     */
    private WebView mWebView;
    /**
     * False until the first page load finishes; onCreateOptionsMenu adds the print item only when
     * it is true.
     */
    private boolean mDataLoaded;
    private ImageButton ibExit;
    /**
     * strGetPrintResult is the incoming HTML with the stored sizes applied; rePrintResult is the
     * working copy that each SeekBar change rewrites.
     */
    String strGetPrintResult,rePrintResult;
    private TextView tvFontSizeValue;
    private SeekBar simpleSeekBar;

    private Button btnMakePrint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_print_document);

            // 物件 ： 表單上方 ToolBar

        ActionBar actionBarToolBar = getSupportActionBar();
        actionBarToolBar.setDisplayShowHomeEnabled(true);
        actionBarToolBar.setIcon(R.mipmap.toolbaricon);

        // 物件 ： 接收傳遞過來的資料（商品銷售後印表）

        Bundle bunGetPrintResult = getIntent().getExtras();
        // The launching intent is expected to carry extras containing "PrintResult".
        strGetPrintResult = bunGetPrintResult.getString("PrintResult");

        //讀取儲存檔案，決定Html要套用的FontSize
        SharedPreferences set = getSharedPreferences("unitinfo", MODE_PRIVATE);
        String strFontSize =  set.getString("FontSize2", "22");

        // A stored size above 42 is replaced by 48, e.g. 45 becomes 48; without a stored value the
        // default 22 is used.
        if (Integer.parseInt(strFontSize)  > 42){    //如果字體尺寸大於42就預設為 48
            strFontSize = "48";
        }
        //header與footer的字體比內容大 6 號
        String strHeaderFootFontSize =String.valueOf((Integer.parseInt(strFontSize)+6));

        //調整此份帳單product明細及header與footer的字體尺寸，反應到Html的css之內
        strGetPrintResult = strGetPrintResult.replace("font-size:28px", "font-size:"+strHeaderFootFontSize+"px");
        // The incoming HTML uses 28px for header and footer and 22px for the body. With a stored
        // size of 30, every 28px has just become 36px, and this call turns 22px into 30px after
        // the first "</div>" only.
        strGetPrintResult = ReplaceBodyFontSize(strGetPrintResult, "22", strFontSize);

        //存入設定，決定預設的FontSize
        SharedPreferences.Editor editor2 = set.edit();
        editor2.putString("FontSize2"   , strFontSize);
        // Saving the possibly capped size keeps the preference equal to the body size now in the
        // HTML, which RegulateFontSize uses as its "from" size.
        editor2.commit();

        // Later SeekBar changes build on this copy, so each change starts from the previous
        // result.
        rePrintResult = strGetPrintResult;

        Log.d("strGetPrintResultHtml內容", rePrintResult);

        // 物件 ： 表單最上方 --> 離開鍵

        ibExit = findViewById(R.id.ibExit);
        ibExit.setOnClickListener(DoMakeExitListner);

        // 物件 ： 表單最上方 --> seekbar字體尺寸調整

        simpleSeekBar =findViewById(R.id.simpleSeekBar);
        tvFontSizeValue =findViewById(R.id.tvFontSizeValue);


        // 物件 ： 表單最上方 --> 確定列印鍵

        btnMakePrint = findViewById(R.id.btnMakePrint);
        btnMakePrint.setOnClickListener(MakePrintListener);

        //將Seekbar設為目前的字體尺寸
        initailSeekBar(strFontSize);

        tvFontSizeValue.setText(strFontSize);

        ShowPrintContent(strGetPrintResult);


    }
//==================================================================================================
    // 方法 ： 顯示列印內容

    private void ShowPrintContent(String GetPrintResult) {

        mWebView = findViewById(R.id.web_view);
        // This default size only applies to text whose CSS sets no size.
        mWebView.getSettings().setDefaultFontSize(20);

        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {

                // invalidateOptionsMenu makes onCreateOptionsMenu run again, so the print item
                // appears now that mDataLoaded is true.
                mDataLoaded = true;
                invalidateOptionsMenu();
            }

        });

        mWebView.getSettings().setJavaScriptEnabled(true);

        // The HTML is loaded straight from the string, with no base URL.
        mWebView.loadDataWithBaseURL(null, GetPrintResult, "text/html", "utf-8", null);


    }

    //==================================================================================================

    // 方法 ： Seekbar字體尺寸調整


    private void initailSeekBar(String fontsize)
    {

        // The slider starts at the current body size so it matches the label and the HTML.
        simpleSeekBar.setProgress(Integer.parseInt(fontsize));

        //Register for the SeekBar Change Event
        simpleSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            // Starts at the current size, so letting go without moving keeps it.
            int progressChangedValue = Integer.parseInt(fontsize);
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
            {
                // Only the latest value is kept while dragging; the HTML is rewritten once, when
                // the user lets go.
                progressChangedValue = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar)
            {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar)
            {
                // The label shows the raw slider value, before RegulateFontSize raises sizes of 9
                // or less to 10.
                tvFontSizeValue.setText(String.valueOf(progressChangedValue));

                rePrintResult = RegulateFontSize(rePrintResult,String.valueOf(progressChangedValue));

                // Reloading fires onPageFinished again, which rebuilds the options menu.
                ShowPrintContent(rePrintResult);
            }
        });
    }

    /**
     * Rewrites sizes from the stored body size to the new one. Example: stored 22, slider 30:
     * header 28px becomes 36px across the whole HTML, body 22px becomes 30px after the first
     * "</div>", and 30 is saved. A slider value of 5 is raised to 10, giving a 16px header.
     */
    private String RegulateFontSize(String strPrintResult,String fontsize)
    {
        String reStrPrintResult="";
        SharedPreferences set = getSharedPreferences("unitinfo", MODE_PRIVATE);
        String FontSizeorg =  set.getString("FontSize2", "22");      //原始字體尺寸

        // The old header size is derived the same way as in onCreate, so it matches the text now
        // in the HTML.
        String orgFontSize =String.valueOf(Integer.parseInt(FontSizeorg)+6);

        //如果小於等於9號字，自動變成10號
        if (Integer.parseInt(fontsize)<=9){
            fontsize = "10";
        }

        // The new header size follows the body size after the minimum of 10 is applied.
        String strFontSize =String.valueOf(Integer.parseInt(fontsize)+6);

        //修改頭尾的字體尺寸
        reStrPrintResult = strPrintResult.replace("font-size:"+orgFontSize+"px", "font-size:"+strFontSize+"px");

        // The body change leaves the header part alone, so a header size equal to the old body
        // size is not touched twice.
        reStrPrintResult = ReplaceBodyFontSize(reStrPrintResult, FontSizeorg, fontsize);

        //存入設定，決定預設的FontSize
        SharedPreferences.Editor editor2 = set.edit();
        editor2.putString("FontSize2"   , fontsize);
        // The saved size becomes the "from" size for the next change and the starting size the
        // next time this screen opens.
        editor2.commit();

        Log.d("Html內容", reStrPrintResult);
        return  reStrPrintResult;

    }

    //內容部份的字體尺寸僅在header（第一個</div>）之後替代
    private static String ReplaceBodyFontSize(String html, String fromSize, String toSize)
    {
        // The split point is just after the first "</div>", taken as the end of the header. With
        // no "</div>", indexOf gives -1, so the split falls at index 5 and only the first five
        // characters escape the replacement.
        int iHeaderEnd = html.indexOf("</div>") + "</div>".length();
        return html.substring(0, iHeaderEnd) + html.substring(iHeaderEnd).replace("font-size:"+fromSize+"px", "font-size:"+toSize+"px");
    }
    //==================================================================================================

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        super.onCreateOptionsMenu(menu);

        // Before the page loads, the menu stays empty; the later invalidateOptionsMenu rebuilds it
        // with the print item.
        if (mDataLoaded) {
            MenuInflater inflater = getMenuInflater();
            inflater.inflate(R.menu.print_custom_content, menu);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        switch (id) {

            case R.id.menu_print: {
                print();
                return true;
            }

        }

        return super.onOptionsItemSelected(item);
    }

    private void print() {

        // If the thermal-printer app package is missing, a dialog offers its store listing. show()
        // does not wait for an answer, so printing below starts either way.
        if (!isAppInstalled("ru.a402d.rawbtprinter")) {

            new AlertDialog.Builder(PrintDocumentActivity.this)
                    .setTitle("是否安裝熱感應印表機APP")
                    .setIcon(R.mipmap.ic_launcher)
                    .setMessage("如果你需要用熱感應印表機列印收據，建議安裝RawBT的APP程式\n")
                    .setPositiveButton("確定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=ru.a402d.rawbtprinter"));
                            startActivity(intent);
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    })
                    .show();

        }

        try{
            PrintManager printManager = (PrintManager) this.getSystemService(Context.PRINT_SERVICE);

            // Get a print adapter instance
            PrintDocumentAdapter printAdapter = mWebView.createPrintDocumentAdapter("PrintCashData");

            // Create a print job with name and adapter instance

            String jobName = "InputCashData stats";

            // The print adapter renders the WebView's current content, and print() opens the
            // system print dialog; null attributes leave the print settings to that dialog.
            printManager.print(jobName, printAdapter, null);
        }
        catch (Exception ex){
            // Any failure while starting the job ends in this toast, which suggests a smaller
            // font.
            Toast.makeText(this, "列印錯誤!請把列印字體縮小。", Toast.LENGTH_LONG).show();
        }


    }

    private boolean isAppInstalled(String packageName) {
        PackageManager pm = getPackageManager();
        boolean installed;
        try {
            // A lookup that throws NameNotFoundException means the package is not installed, so
            // the method returns false.
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    //  方法 ： 最上方離開鍵功能
    private View.OnClickListener DoMakeExitListner = new View.OnClickListener() {

        public void onClick(View v) {

            finish();
            return;
        }
    };

    private View.OnClickListener MakePrintListener = new View.OnClickListener() {

        public void onClick(View v) {

            // The button takes the same path as the print menu item.
            print();
            return;
        }
    };


}
