/*
 * Lets the user add, edit and delete goods records through CashDB, listing them as "(number) name
 * price code" rows. onCreate wires the buttons and list, fills the list through ShowGoodsItmes,
 * pre-fills the code field with a timestamp and starts loading an interstitial ad. Long-pressing a
 * row opens a context menu. Its update choice loads that record into the fields, keeps its number
 * in intGoodsNo and relabels the confirm button "更新"; the confirm listener reads that label to
 * choose update or insert, then sets it back to "確定". Each database step opens its own CashDB and
 * closes it before returning, and each insert, update or delete is followed by a list reload.
 */
package com.telsavia.cashierapp;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

//======================================================

// 類別 ： 商品管理功能 （新增、編輯、刪除）

//======================================================
public class ManageGoodsInfoActivity extends AppCompatActivity {
    /**
     * Log tag used by the ad callbacks below.
     */
    private final String TAG = ManageGoodsInfoActivity.class.getSimpleName();

    private EditText etGoodsName,etUnitPrice,etBarQrCode;
    private Button btnMakeSure,btnMakeCancel;              //按鈕：確定 、取消鍵
    private ImageButton ibExit;                            //按鈕：離開鍵
    private ListView lvGoodsList;
    /**
     * Text of the row last tapped or long-pressed, as built by ShowGoodsItmes; used in toasts.
     */
    private String sGoodsInfo;
    /**
     * Number of the record loaded for editing. It is set only by the context menu's update choice,
     * which also switches the confirm button into update mode, so the update path reads it after
     * it is set.
     */
    private Integer intGoodsNo;

    private InterstitialAd interstitialAd;

    //呼叫 MEMU設定
    protected final static int MENU_UPDATE = Menu.FIRST;
    /**
     * These ids are given to the context menu items and compared in onContextItemSelected's
     * switch.
     */
    protected final static int MENU_DELETE = Menu.FIRST + 1;

    //======================================================

    // 物件 ： 表單創建 （ＭＡＩＮ）

    //======================================================
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_goods_info);

        // 物件 ： 表單上方 ToolBar

        ActionBar actionBarToolBar = getSupportActionBar();
        actionBarToolBar.setDisplayShowHomeEnabled(true);
        actionBarToolBar.setIcon(R.mipmap.toolbaricon);

        // 物件 ： 表單最上方 --> 離開鍵

        ibExit = findViewById(R.id.ibExit);
        ibExit.setOnClickListener(DoMakeExitListner);
        //----------------------------------------------------------------------------

        // 物件 ： 輸入商品內容

        etGoodsName =  findViewById(R.id.etGoodsName);
        etUnitPrice =  findViewById(R.id.etUnitPrice);
        etBarQrCode =  findViewById(R.id.etBarQrCode);

        btnMakeSure = findViewById(R.id.btnMakeSure);
        // Confirm and cancel share one listener, which tells them apart by view id.
        btnMakeSure.setOnClickListener(btnMakeDecisionListner);
        //----------------------------------------------------------------------------

        lvGoodsList = findViewById(R.id.lvGoodsList);

        btnMakeCancel = findViewById(R.id.btnMakeCancel);
        btnMakeCancel.setOnClickListener(btnMakeDecisionListner);

        lvGoodsList.setOnItemClickListener(lvGoodsListListener);
        // Long-pressing a list row now builds the menu in onCreateContextMenu and routes the
        // choice to onContextItemSelected.
        registerForContextMenu(lvGoodsList);

        //----------------------------------------------------------------------------

        ShowGoodsItmes();

        // A new entry starts with a generated 14-digit time code, which the user may overwrite
        // before confirming.
        etBarQrCode.setText(GenerateCodeByDatetime());
        //----------------------------------------------------------------------------

        // Instantiate an InterstitialAd object.
        interstitialAd = new InterstitialAd(this, "YOUR_INTERSTITIAL_PLACEMENT_ID");
        // The listener is attached before loadAd so that onAdLoaded can show the ad as soon as it
        // arrives; the other callbacks only log.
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

        /**
         * 啟用測試廣告
         */
        AdSettings.addTestDevice("YOUR_TEST_DEVICE_ID");
        // Loading is asynchronous; success or failure comes back through the listener set above.
        interstitialAd.loadAd();


    }

    @Override
    protected void onDestroy() {
        // The ad is destroyed with the activity, so it no longer holds it.
        interstitialAd.destroy();
        super.onDestroy();
    }

    //  方法 ： 顯示庫存商品清單
    private void ShowGoodsItmes() {

        // Each cursor row becomes one display string from column 0 (read as int) and columns 1 to
        // 3, e.g. "(5) Green_Tea 30 123". The leading "(number)" is what onContextItemSelected
        // parses back into a record number.
        ArrayList<String> GoodsItems = new ArrayList<String>();
        CashDB db = new CashDB(this);
        db.open();
        Cursor curGoods = db.getAllRecordRow_G_No();
        // A null or empty cursor leaves the list empty, so the ListView is cleared rather than
        // kept stale.
        if (curGoods != null) {
            if (curGoods.moveToFirst()) {
                do {
                    GoodsItems.add("(" + curGoods.getInt(0) + ") " + curGoods.getString(1) + " "+ curGoods.getString(2)+ " "+ curGoods.getString(3));
                } while (curGoods.moveToNext());
            }
            curGoods.close();
        }

        //將資料配置給 adapter
        ArrayAdapter adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, GoodsItems);
        //設定 ListView 產生的 ListVier 內容
        lvGoodsList.setAdapter(adapter);
        //所有動作都完成後，記得把資料庫關閉　
        db.close();

        return;
    }

    //  方法 ： 新增商品/庫存項目
    private void AppendOneGoodsRecord() {

        // No checks happen here; the confirm listener makes sure name and price are not blank
        // before calling this.
        CashDB db = new CashDB(this);
        db.open();
        // Spaces in the name become underscores, e.g. "Green Tea" is stored as "Green_Tea"; price
        // and code are stored as the typed strings.
        db.insertData_G( etGoodsName.getText().toString().replace(" ","_"), etUnitPrice.getText().toString(),etBarQrCode.getText().toString());
        db.close();

        return;
    }

    //-------------------------------------------------------------------------------------------------------
    //################  物件 :  菜單，-->  選單 ################

    //  方法 ： 建立上選單
    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, view, menuInfo);

        // The order values 1 and 2 put "更新" above "刪除".
        menu.add(Menu.NONE,MENU_UPDATE,1,"更新");
        menu.add(Menu.NONE,MENU_DELETE,2,"刪除");
    }

    //  方法 ： 菜單選取對應setting
    @Override
    public boolean onContextItemSelected(MenuItem item) {

        // The menu info's position picks the long-pressed row, whose text is read from the adapter
        // as ShowGoodsItmes built it.
        Cursor curGoods;
        // The long-pressed row.
        sGoodsInfo = lvGoodsList.getItemAtPosition(((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).position).toString();
        // The record number is the first space-separated token with its brackets removed, e.g.
        // "(5) Green_Tea 30 123" gives "(5)" and then "5".
        String goodsID = sGoodsInfo.split(" ")[0].replace("(","").replace(")","");

        switch (item.getItemId()) {

            // =============================================================
            // 功能： 更新
            case MENU_UPDATE:

                CashDB db = new CashDB(this);
                db.open();
                curGoods = db.getGoodsByGINo(Integer.parseInt(goodsID));
                // The first row of the lookup is read by column in the same order the list uses:
                // number, name, price, code.
                curGoods.moveToFirst();

                intGoodsNo = curGoods.getInt(0);
                etGoodsName.setText(curGoods.getString(1));
                etUnitPrice.setText(curGoods.getString(2));
                etBarQrCode.setText(curGoods.getString(3));
                // This label puts the confirm button into update mode; the confirm listener
                // compares against it.
                btnMakeSure.setText("更新");
                curGoods.close();
                db.close();
                Toast.makeText(getBaseContext(), "資料輸入完成後，請按「更新」鍵:", Toast.LENGTH_LONG).show();

                break;

            // =============================================================
            // 功能： 刪除庫存商品
            case MENU_DELETE:

                CashDB dbD = new CashDB(this);
                dbD.open();
                // After the delete the list is reloaded so the row disappears; the toast uses
                // sGoodsInfo, captured before the reload.
                dbD.delete_G(Integer.parseInt(goodsID));
                dbD.close();
                //--------------------------------------------------------------
                ShowGoodsItmes();
                //--------------------------------------------------------------

                Toast.makeText(getBaseContext(), sGoodsInfo + "，刪除成功", Toast.LENGTH_LONG).show();
                break;

        }

        // Handled items still pass to the superclass, and its return value is what this method
        // returns.
        return super.onContextItemSelected(item);

    }
    //###############################################################

    //-------------------------------------------------------------------------------------------------------

    //取得目前的時間
    private String GenerateCodeByDatetime() {

        // The 8-digit date and 6-digit time are joined into one 14-digit string, each part
        // formatted from its own new Date.
        return new SimpleDateFormat("yyyyMMdd", Locale.TAIWAN).format(new Date()) +
                new SimpleDateFormat("HHmmss", Locale.TAIWAN).format(new Date());

    }

    //=========================================================================================
    // 物件 ： 控制選單列功能
    //=========================================================================================

    //  物件 ： 控制選單列功能

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_subpage, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        // Only the quit item is handled here; it closes the screen, and every item then goes on to
        // the superclass.
        if (id == R.id.menu_subquit) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }


    //=========================================================================================
    // 方法 ： 物件功能與主程式
    //=========================================================================================

    //  方法 ： 確定／取消鍵功能
    private View.OnClickListener btnMakeDecisionListner = new View.OnClickListener() {

        // The view id chooses between cancel and confirm.
        public void onClick(View v) {

            switch (v.getId()) {

                //設定取消鍵功能（清除輸入內容）
                case R.id.btnMakeCancel: {

                    // Cancel clears the fields and resets the code, then finish() closes this
                    // screen.
                    etGoodsName.setText("");
                    etUnitPrice.setText("");
                    etBarQrCode.setText(GenerateCodeByDatetime());

                    finish();

                    break;
                }

                //設定確定鍵功能
                case R.id.btnMakeSure: {

                    // Trimming makes whitespace-only input count as blank; the break leaves the
                    // switch without saving. The code field is not checked.
                    if (etGoodsName.getText().toString().trim().equals("") ||
                        etUnitPrice.getText().toString().trim().equals("")){
                        new AlertDialog.Builder(ManageGoodsInfoActivity.this)
                                .setTitle("確認視窗")
                                .setIcon(R.mipmap.ic_launcher)
                                .setMessage("產品名稱及單位價格不能是空白，請填入!")
                                .setPositiveButton("確定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                })
                                .show();

                        break;
                    }

                    // The button label is the mode flag: "更新" means a record was loaded through
                    // the context menu.
                    if (btnMakeSure.getText().toString().equals("更新")){

                        CashDB dbUP = new CashDB(ManageGoodsInfoActivity.this);                      //開啟資料庫連線
                        dbUP.open();

                        String strgoods_name    = etGoodsName.getText().toString().replace(" ","_");
                        String strgoods_price   = etUnitPrice.getText().toString();
                        String strgoods_QrCode  = etBarQrCode.getText().toString();

                        // Update mode reuses the record number captured from the context menu. The
                        // name's spaces become underscores, as on insert.
                        boolean success = dbUP.update_G(intGoodsNo, strgoods_name, strgoods_price, strgoods_QrCode);

                        if (success)
                            Toast.makeText(getBaseContext(), "資料更新成功!", Toast.LENGTH_LONG).show();

                        dbUP.close();

                        // Setting the label back returns the button to insert mode for the next
                        // entry.
                        btnMakeSure.setText("確定");

                        etGoodsName.setText("");
                        etUnitPrice.setText("");
                        etBarQrCode.setText(GenerateCodeByDatetime());

                        ShowGoodsItmes();

                    } else {

                        // Insert, then reload the list. The toast reads the fields before they are
                        // cleared below, so it shows the values as typed, with spaces rather than
                        // underscores.
                        AppendOneGoodsRecord();
                        ShowGoodsItmes();
                        Toast.makeText(ManageGoodsInfoActivity.this, "產品:"+etGoodsName.getText().toString()+"、單價:"+etUnitPrice.getText().toString()+
                                "、條碼:"+etBarQrCode.getText().toString()+"新增成功", Toast.LENGTH_LONG).show();

                        btnMakeSure.setText("確定");

                        etGoodsName.setText("");
                        etUnitPrice.setText("");
                        etBarQrCode.setText(GenerateCodeByDatetime());

                    }

                    break;
                }


            }//end of switch ( v.getId())

        }
    };

    //  方法 ： 商品清單點選後
    private AdapterView.OnItemClickListener lvGoodsListListener = new AdapterView.OnItemClickListener() {

        // A plain tap only records the row text and shows it; editing goes through a long press.
        public void onItemClick(AdapterView<?> a, View v, int position, long id) {

            sGoodsInfo = a.getItemAtPosition(position).toString();
            Toast.makeText(getBaseContext(), "You Select:" + sGoodsInfo, Toast.LENGTH_LONG).show();
            return;
        }

    };

    //  方法 ： 最上方離開鍵功能
    private View.OnClickListener DoMakeExitListner = new View.OnClickListener() {

        public void onClick(View v) {

            finish();
            return;
        }
    };

}
