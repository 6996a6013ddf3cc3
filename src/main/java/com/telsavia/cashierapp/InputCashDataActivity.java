/*
 * Runs the cashier screen. The user taps a product from the goods list loaded from CashDB, types a
 * quantity on an on-screen keypad, and Enter turns the pending line into a cash-list row of the
 * form "name price * quantity = subtotal", after which the total label is recomputed. Those row
 * strings are the shared state: the total, the database save and the printable HTML receipt all
 * recover their values by splitting each row on single spaces. The keypad is enabled by tapping a
 * product and locked again by Enter or AC. A one-second handler loop keeps the date, weekday and
 * time labels current, and those labels are also what gets stored and printed with each sale.
 */
package com.telsavia.cashierapp;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class InputCashDataActivity extends AppCompatActivity {
    /**
     * Created on the main thread, so the clock runnable it posts runs there and may set the label
     * texts directly.
     */
    private Handler datetimeHandler = new Handler();

    private TextView tvGoodsTitle, tvChangeMoney, tvTotalPriceCol, tvShowTotalPrice, tvOrderNumCol;
    private TextView tvOrderNum, tvShowDate, tvShowWeekday, tvShowTime;
    private ListView lvShowGoodsInfoList, lvInputCashData;

    private String strTotalNum = "";
    private AdView adView;

    /*設定 Context menu 清單選項*/
    protected static final int MENU_DELETE = (Menu.FIRST);

    /*執行緒方法不用onCreat 內使用*/
    private Runnable getCurrentTimeThread = new Runnable(){
        @Override
        public void run() {
            // The Taiwan locale decides the language of the full weekday name from "EEEE". These
            // three labels are later read back as the sale date and time by SaveCashInfo and
            // PrintCashInfo.
            String getCurrentDate = new SimpleDateFormat("yyyy-MM-dd",Locale.TAIWAN).format(new java.util.Date());
            String getCurrrentWeekday = new SimpleDateFormat("EEEE",Locale.TAIWAN).format(new java.util.Date());

            String getCurrentTime = new SimpleDateFormat("HH:mm:ss",Locale.TAIWAN).format(new java.util.Date());

            tvShowDate.setText(getCurrentDate);
            tvShowWeekday.setText(getCurrrentWeekday);
            tvShowTime.setText(getCurrentTime);
            // Reposts itself every second to keep the date, weekday and time labels current, until
            // onDestroy removes the callback.
            datetimeHandler.postDelayed(this, 1000);
        }
    };

    private Button btnN1, btnN2, btnN3, btnN4, btnN5;
    private Button btnN6, btnN7, btnN8, btnN9, btnN0, btnN00;
    private Button btnCC, btnAC, btnEnter;
    private Button btnMainMenu, btnObsolete, btnSavePrint;
    private Button btnChange;

    /**
     * Pending product text of the form "name price * ", set when a goods row is tapped; the keypad
     * then appends quantity digits after it in tvShowNum.
     */
    private String sGoodsInfo;
    /**
     * Rows of the current order, each "name price * quantity = subtotal". CalculateTotalPrice,
     * SaveCashInfo, PrintCashInfo and the delete menu all depend on the words sitting at these
     * fixed space-separated positions.
     */
    private ArrayList<String> alInputGoods;
    /**
     * The cash list is bound to this adapter over alInputGoods, so every change to the list must
     * be followed by notifyDataSetChanged for reads through lvInputCashData to match.
     */
    private ArrayAdapter<String> adapterGoods;

    final Context context = this;
    /**
     * Index of the cash-list row last tapped. The delete menu replaces it with the long-pressed
     * row when the menu info carries a position, and otherwise removes the row at this index.
     */
    private int getLVPosition = 0;
    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try{
            getSupportActionBar().hide();
        }catch(NullPointerException e){

        }
        setContentView(R.layout.activity_input_cash_data);
        ActionBar supportActionBar=getSupportActionBar();
        supportActionBar.setDisplayShowHomeEnabled(true);
        supportActionBar.setIcon(R.mipmap.toolbaricon);

        //宣告物件
        tvGoodsTitle = findViewById(R.id.tvGoodsTitle);
        tvChangeMoney = findViewById(R.id.tvChangeMoney);
        tvTotalPriceCol = findViewById(R.id.tvTotalPriceCol);
        tvShowTotalPrice = findViewById(R.id.tvShowTotalPrice);
        tvOrderNumCol = findViewById(R.id.tvOrderNumCol);
        tvOrderNum = findViewById(R.id.tvOrderNum);
        tvShowDate = findViewById(R.id.tvShowDate);
        tvShowWeekday = findViewById(R.id.tvShowWeekday);
        tvShowTime = findViewById(R.id.tvShowTime);

        tvShowNum = findViewById(R.id.tvShowNum);
        btnN1 = findViewById(R.id.btnN1);
        btnN2 = findViewById(R.id.btnN2);
        btnN3 = findViewById(R.id.btnN3);
        btnN4 = findViewById(R.id.btnN4);
        btnN5 = findViewById(R.id.btnN5);
        btnN6 = findViewById(R.id.btnN6);
        btnN7 = findViewById(R.id.btnN7);
        btnN8 = findViewById(R.id.btnN8);
        btnN9 = findViewById(R.id.btnN9);
        btnN0 = findViewById(R.id.btnN0);
        btnN00 = findViewById(R.id.btnN00);
        btnCC = findViewById(R.id.btnCC);
        btnAC = findViewById(R.id.btnAC);
        btnEnter = findViewById(R.id.btnEnter);

        btnChange = findViewById(R.id.btnChange);

        //設定數字按鈕的監聽
        btnN1.setOnClickListener(InputNumberListner);
        btnN2.setOnClickListener(InputNumberListner);
        btnN3.setOnClickListener(InputNumberListner);
        btnN4.setOnClickListener(InputNumberListner);
        btnN5.setOnClickListener(InputNumberListner);
        btnN6.setOnClickListener(InputNumberListner);
        btnN7.setOnClickListener(InputNumberListner);
        btnN8.setOnClickListener(InputNumberListner);
        btnN9.setOnClickListener(InputNumberListner);
        btnN0.setOnClickListener(InputNumberListner);
        btnN00.setOnClickListener(InputNumberListner);

        // The change button stays off until a product is chosen, because SetNumberBtnEnable is
        // what turns it on.
        btnChange.setEnabled(false);
        btnChange.setOnClickListener(ChangeMoneyListner);
        btnCC = findViewById(R.id.btnCC);
        btnAC = findViewById(R.id.btnAC);
        btnCC.setOnClickListener(CleanNumberListner);
        btnAC.setOnClickListener(CleanNumberListner);

        btnMainMenu = findViewById(R.id.btnMainMenu);
        btnObsolete = findViewById(R.id.btnObsolete);
        btnSavePrint = findViewById(R.id.btnSavePrint);
        btnMainMenu.setOnClickListener(btnFooterListner);
        btnObsolete.setOnClickListener(btnFooterListner);
        btnSavePrint.setOnClickListener(btnFooterListner);
        // There is nothing to save until Enter adds the first row.
        btnSavePrint.setEnabled(false);

        lvShowGoodsInfoList = findViewById(R.id.lvShowGoodsInfoList);
        lvInputCashData = findViewById(R.id.lvInputCashData);

        //把要顯示的資料清單setOnTouchListener
        lvShowGoodsInfoList.setOnTouchListener(new View.OnTouchListener() {
            // Setting on Touch Listener for handling the touch inside ScrollView
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Disallow the touch request for parent scroll on touch of child view
                v.getParent().requestDisallowInterceptTouchEvent(true);
                // Returning false leaves the list's own scrolling and item clicks working; the
                // call above only stops the scrolling parent from taking over the gesture.
                return false;
            }
        });

        //監聽listview的點選事件
        lvShowGoodsInfoList.setOnItemClickListener(lvShowGoodsInfoListener);
        // Tapping a cash row only records its index. Removal goes through the long-press menu that
        // is registered on the next line.
        lvInputCashData.setOnItemClickListener(lvInputCashDataListener);
        registerForContextMenu(lvInputCashData);

        //新增確定按鍵的功能
        btnEnter.setOnClickListener(btnEnterListner);

        //設定數字鍵的使能
        SetNumberBtnDisable();

        //產生訂單編號
        tvOrderNum.setText(GenerateOrdNoByDatetime());

        //取得目前的時間回去呼叫Runnable，顯示在tvShowDate & tvShowTime上
        datetimeHandler.postDelayed(getCurrentTimeThread,1000);

        // 顯示GoodsItem裡的資料
        ShowGoodsItmes();

        // 建立要輸入的收銀項目
        setShowInputCashData();

        AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH");
        // Instantiate an AdView view
        adView = new AdView(this, "YOUR_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);

        // Find the Ad Container
        LinearLayout adContainer = findViewById(R.id.banner_container);

        // Add the ad view to your activity layout
        adContainer.addView(adView);

        // Request an ad
        adView.loadAd();
    }

    @Override
    protected void onDestroy() {
        // The clock and the ad view are stopped before the activity to release their resources.
        datetimeHandler.removeCallbacks(getCurrentTimeThread);
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    private String GenerateOrdNoByDatetime(){
        String s = new SimpleDateFormat("yyyyMMdd",Locale.TAIWAN).format(new java.util.Date());
        String e = new SimpleDateFormat("HHmmss",Locale.TAIWAN).format(new java.util.Date());
        return s+"A"+e;
    }

    /**
     * Reads every row of the goods table, taking column 1 as the name and column 2 as the price,
     * and shows each as "name price". That single space is what later lets the Enter handler split
     * out the price at index 1, so a name containing a space would shift every index.
     */
    private void ShowGoodsItmes() {
        ArrayList<String> arrlist_tittle = new ArrayList<>();
        CashDB db = new CashDB(this);
        db.open();

        Cursor c = db.getAllRecordRow_G();
        if (c != null) {
            if (c.moveToFirst()) {
                do {
                    String itemName = c.getString(1);
                    String itemPrice = c.getString(2);

                    arrlist_tittle.add(itemName + " " + itemPrice);
                } while (c.moveToNext());
            }
            // The adapter gets the extracted strings, not the cursor, so both the cursor and the
            // database can be closed once the list is built.
            c.close();
        }


        // 自訂顯示 item 的顏色及大小
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_1, arrlist_tittle) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses the standard one-line row view and only restyles its text as dark grey at
                // 16sp.
                View view = super.getView(position, convertView, parent);

                ImageView imageView = view.findViewById(android.R.id.icon1);
                TextView textView = view.findViewById(android.R.id.text1);
                // 自訂顯示 item 的顏色及大小
                textView.setTextColor(Color.DKGRAY);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

                return view;
            }
        };
        lvShowGoodsInfoList.setAdapter(adapter);

        db.close();
    }

    /**
     * Locks the digit keys, CC, AC and Enter so nothing can be typed before a product is chosen.
     * The change button is deliberately not touched here.
     */
    private void SetNumberBtnDisable(){
        btnN1.setEnabled(false);
        btnN2.setEnabled(false);
        btnN3.setEnabled(false);
        btnN4.setEnabled(false);
        btnN5.setEnabled(false);

        btnN6.setEnabled(false);
        btnN7.setEnabled(false);
        btnN8.setEnabled(false);
        btnN9.setEnabled(false);
        btnN0.setEnabled(false);
        btnN00.setEnabled(false);

        btnCC.setEnabled(false);
        btnAC.setEnabled(false);
        btnEnter.setEnabled(false);
    }

    /**
     * Besides the keypad, this also enables the change button. Only a void turns that button off
     * again, so it stays usable after a save.
     */
    private void SetNumberBtnEnable(){
        btnN1.setEnabled(true);
        btnN2.setEnabled(true);
        btnN3.setEnabled(true);
        btnN4.setEnabled(true);
        btnN5.setEnabled(true);

        btnN6.setEnabled(true);
        btnN7.setEnabled(true);
        btnN8.setEnabled(true);
        btnN9.setEnabled(true);
        btnN0.setEnabled(true);
        btnN00.setEnabled(true);

        btnCC.setEnabled(true);
        btnAC.setEnabled(true);
        btnEnter.setEnabled(true);
        btnChange.setEnabled(true);
    }

    /**
     * Holds the line being composed. The keypad, CC, AC and Enter handlers all read and rewrite
     * its text.
     */
    private TextView tvShowNum;
    /*商品清單出現的監聽*/
    private AdapterView.OnItemClickListener lvShowGoodsInfoListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            /* parent 代表的是整個清單有關它的資訊。
               view 代表的是點選到的區域有關它的資訊。
               position 代表的是點選區域的位置。
               id 可以當成有關於資料庫的 primary key id。*/

            // 將選擇商品內容，顯示在tvShowNum
            sGoodsInfo = parent.getItemAtPosition(position).toString() + " * ";
            // Choosing another product replaces the whole pending line and drops any digits typed
            // for the previous one. For example, "Tea 30 * 2" followed by a tap on "Cake 50"
            // becomes "Cake 50 * ".
            tvShowNum.setText(sGoodsInfo);

            SetNumberBtnEnable();
            Toast.makeText(getBaseContext(), "你選擇:" + sGoodsInfo, Toast.LENGTH_LONG).show();

        }
    };

    /*取消資料鍵有 btnCC btnAC*/
    private View.OnClickListener CleanNumberListner = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.btnCC:
                    String tem;
                    tem = tvShowNum.getText().toString().trim();
                    /*擷取出tem字串的最後一個字元不包含首字元*/
                    String s1=tem.substring(tem.length()-1,tem.length());
                    // The text is trimmed first, so a last character of "*" means only the product
                    // part is left. In that case the trailing space is put back instead of
                    // deleting anything. Example: "Tea 30 * 25" becomes "Tea 30 * 2", then "Tea 30
                    // * ", and it then stays at "Tea 30 * ".
                    if(s1.equals("*")){
                        tvShowNum.setText(tem + " ");
                    }else {
                        /*刪除最後一個輸入的字元*/
                        tvShowNum.setText(tem.substring(0, tem.length() - 1));
                    }
                    break;
                case R.id.btnAC:

                    // AC clears the whole line and locks the keypad, so a product must be tapped
                    // again before any digits can be entered.
                    tvShowNum.setText("");
                    SetNumberBtnDisable();
                    break;
            }
        }
    };

    /*確認數量; */
    private View.OnClickListener btnEnterListner = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.btnEnter) {
                /*擷取出tem字串的最後一個字元不包含首字元*/
                String tem;
                tem = tvShowNum.getText().toString().trim();
                String s2 = tem.substring(tem.length() - 1, tem.length());
                // A trimmed line ending in "*" means no quantity has been typed yet. The alert is
                // shown and the return leaves the keypad enabled, so the user can still type a
                // quantity.
                if (s2.equals("*")) {
                    new AlertDialog.Builder(InputCashDataActivity.this)
                            .setTitle("確認視窗")
                            .setIcon(R.mipmap.ic_launcher)
                            .setMessage("請輸入數量!")
                            .setPositiveButton("確定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface arg0,
                                                    int arg1) {
                                }
                            })
                            .show();
                    return;
                } else {
                    String s;
                    Integer iPrice, iQuantity;
                    s = tvShowNum.getText().toString();
                    // Trace: "Tea 30 * 2" splits into ["Tea","30","*","2"], giving a price at
                    // index 1 and a quantity at index 3.
                    String[] arrTmp = s.split(" ");

                    iPrice = Integer.parseInt(arrTmp[1]);
                    iQuantity = Integer.parseInt(arrTmp[3]);

                    // Appends the subtotal, so the row becomes "Tea 30 * 2 = 60" and "60" lands at
                    // index 5, which the total, save and delete code read.
                    String s3 = s + " = " + String.valueOf(iPrice * iQuantity);
                    alInputGoods.add(s3);
                    adapterGoods.notifyDataSetChanged();
                    tvShowNum.setText("");
                    // The total is recomputed from all rows after each add, rather than
                    // incremented, so it stays consistent with deletions.
                    CalculateTotalPrice();
                }
                // This is reached only after a successful add. It locks the keypad until the next
                // product is tapped.
                SetNumberBtnDisable();

                btnSavePrint.setEnabled(true);
            }
        }
    };


    /*取值數量*/
    private View.OnClickListener InputNumberListner = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String tem;
            tem = tvShowNum.getText().toString().trim();
            /*擷取出tem字串的最後一個字元不包含首字元*/
            String s1 = tem.substring(tem.length() - 1, tem.length());
            String lv_num;
            lv_num = tvShowNum.getText().toString();
            Integer iNum;
            // The length counts the whole untrimmed line, including the product part. The check
            // runs before appending, so a line of 25 characters can still grow. For example, "Tea
            // 30 * " is 9 characters, which leaves room for 17 single digits.
            iNum = lv_num.length();

            if(iNum > 25){
                Toast.makeText(InputCashDataActivity.this,"產品名稱過長！系統只支援到25個字，無法再輸入。" ,Toast.LENGTH_LONG).show();
                return;
            }
            //依照點到按鈕的id，來決定要做出甚麼事情
            switch (v.getId()) {
                case R.id.btnN1:
                    tvShowNum.setText(lv_num + "1");
                    break;
                case R.id.btnN2:
                    tvShowNum.setText(lv_num + "2");
                    break;
                case R.id.btnN3:
                    tvShowNum.setText(lv_num + "3");
                    break;
                case R.id.btnN4:
                    tvShowNum.setText(lv_num + "4");
                    break;
                case R.id.btnN5:
                    tvShowNum.setText(lv_num + "5");
                    break;

                case R.id.btnN6:
                    tvShowNum.setText(lv_num + "6");
                    break;
                case R.id.btnN7:
                    tvShowNum.setText(lv_num + "7");
                    break;
                case R.id.btnN8:
                    tvShowNum.setText(lv_num + "8");
                    break;
                case R.id.btnN9:
                    tvShowNum.setText(lv_num + "9");
                    break;
                case R.id.btnN0:
                    // A 0 or 00 pressed straight after "*" appends nothing, so a quantity can't
                    // start with zero. "Tea 30 * " stays as it is, while "Tea 30 * 1" becomes "Tea
                    // 30 * 10".
                    if (s1.equals("*")) {
                        tvShowNum.setText(lv_num + "");
                    } else {
                        tvShowNum.setText(lv_num + "0");
                    }
                    break;
                case R.id.btnN00:
                    if (s1.equals("*")) {
                        tvShowNum.setText(lv_num + "");
                    } else {
                        tvShowNum.setText(lv_num + "00");
                    }
                    break;
            }
        }
    };

    /*收銀清單點選的監聽*/
    private AdapterView.OnItemClickListener lvInputCashDataListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Only remembers the row; it has no visible effect until the delete menu uses it as a
            // fallback.
            getLVPosition = position;
        }
    };

    /*觸控tvChangeMoney計算找零金額*/
    private View.OnClickListener ChangeMoneyListner = new View.OnClickListener() {
        @Override
        public void onClick(View arg0) {

            //產生動態的user_input_dialog_box
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            // The dialog view is inflated fresh on each tap, so the amount field always starts
            // empty.
            View userInputDialogView = layoutInflater.inflate(R.layout.user_input_dialog_box, null);

            //產生內容dialog內容
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
            alertDialogBuilder.setView(userInputDialogView);

            //取得Activity視窗的輸入內容
            final EditText userInputDialogEditText =
                    userInputDialogView.findViewById(R.id.userInputDialog);

            //設定Dialog的"確定"及"取消"按鈕
            alertDialogBuilder
                    .setCancelable(false)
                    .setPositiveButton("確定",
                            new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int id) {
                                    // With an empty amount, only a toast is shown. The dialog
                                    // still closes, because a builder's positive button dismisses
                                    // it after this handler returns.
                                    if (TextUtils.isEmpty(userInputDialogEditText.getText().toString()))
                                    {
                                        Toast.makeText(getBaseContext(),
                                                "如果要計算找零，請輸入金額。", Toast.LENGTH_LONG)
                                                .show();
                                        return;
                                    }else{
                                        Integer iTotalPrice, iMonty, iChangeMoney;
                                        iTotalPrice = Integer.parseInt(tvShowTotalPrice.getText().toString());
                                        iMonty = Integer.parseInt(userInputDialogEditText.getText().toString());
                                        // Change is the paid amount minus the total label's value.
                                        // Example: with a total of 60, paying 100 gives 40, and
                                        // paying 50 gives -10, which is shown as it is.
                                        iChangeMoney = iMonty - iTotalPrice;
                                        tvChangeMoney.setText("消費者付"+iMonty+"元"+"\n" + "要找"+iChangeMoney+"元");
                                    }
                                }
                            })
                    .setNegativeButton("取消",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });

            //建立Dialog
            AlertDialog alertDialog = alertDialogBuilder.create();

            //顯示Dialog
            alertDialog.show();

        }
    };

    /*設定主畫面上的3個按鈕功能、監聽器，分別有"主選單"、"作廢"、"存檔後列印"3個按鈕*/
    private View.OnClickListener btnFooterListner = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            switch (view.getId()) {
                //點選"主選單"按鈕會回上一頁
                case R.id.btnMainMenu:
                    // Closes this screen and returns to whichever activity started it; the current
                    // order is not saved.
                    InputCashDataActivity.this.finish();
                    break;
                //點選"作廢"按鈕，會清空收銀清單lvInputCashData的內容。
                case R.id.btnObsolete:
                    new AlertDialog.Builder(InputCashDataActivity.this)
                            .setTitle("確認視窗")
                            .setIcon(R.mipmap.ic_launcher)
                            .setMessage("本單要作廢？")
                            .setPositiveButton("確定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface arg0,
                                                    int arg1) {
                                    // Voiding resets the whole order: the rows, a new order
                                    // number, the total, the pending line, the keypad, the save
                                    // and change buttons, and the change text.
                                    alInputGoods.clear();
                                    adapterGoods.notifyDataSetChanged();
                                    tvOrderNum.setText(GenerateOrdNoByDatetime());
                                    //歸零總價
                                    tvShowTotalPrice.setText("0");
                                    //清空商品內容
                                    tvShowNum.setText("");
                                    // 取消按鍵功能
                                    SetNumberBtnDisable();
                                    //設定"存檔後列印"不能使用
                                    btnSavePrint.setEnabled(false);
                                    btnChange.setEnabled(false);
                                    tvChangeMoney.setText("消費者付__元"+"\n" + "要找__元");
                                }
                            })
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface arg0,
                                                    int arg1) {
                                }
                            })
                            .show();

                    break;
                //點選"存檔後列印"按鈕，會把收銀資料存入sqlit收銀檔資料表，同時在顯示訂單總價的欄位上歸零。
                case R.id.btnSavePrint:
                    // Rows are stored before the dialog appears, so they are saved whether or not
                    // the receipt is printed.
                    SaveCashInfo();
                    new AlertDialog.Builder(InputCashDataActivity.this)
                            .setTitle("是否列印收銀明細")
                            .setIcon(R.mipmap.ic_launcher)
                            .setMessage("收銀資料已儲存成功，是否要列印收銀明細？")
                            .setPositiveButton("確定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface arg0,
                                                    int arg1) {


                                    Intent printIntent = new Intent(InputCashDataActivity.this, PrintDocumentActivity.class);

                                    //將字串丟給Bundle資訊類別
                                    Bundle extras = new Bundle();
                                    // PrintCashInfo must run before the list is cleared below,
                                    // because it reads the rows, order number and total from the
                                    // screen. The HTML is passed to PrintDocumentActivity under
                                    // the "PrintResult" key.
                                    extras.putString("PrintResult", PrintCashInfo());

                                    //printIntent夾帶bundle訊息
                                    printIntent.putExtras(extras);

                                    //啟動列印視窗Activity
                                    startActivity(printIntent);

                                    //清空收銀清單
                                    alInputGoods.clear();
                                    // After starting the print screen, the order is reset here
                                    // just as in the cancel branch.
                                    adapterGoods.notifyDataSetChanged();
                                    tvOrderNum.setText(GenerateOrdNoByDatetime());
                                    //歸零總價
                                    tvShowTotalPrice.setText("0");
                                }
                            })
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface arg0,
                                                    int arg1) {
                                    //清空收銀清單
                                    alInputGoods.clear();
                                    // Declining to print still clears the order, since its rows
                                    // were already saved above.
                                    adapterGoods.notifyDataSetChanged();
                                    tvOrderNum.setText(GenerateOrdNoByDatetime());
                                    //歸零總價
                                    tvShowTotalPrice.setText("0");
                                }
                            })
                            .show();

                    //設定"存檔後列印"不能使用
                    btnSavePrint.setEnabled(false);
                    // Together with the line above, this runs as soon as show() returns, before
                    // the user answers, because the dialog does not block. The save button is
                    // therefore already off while the print question is on screen.
                    tvChangeMoney.setText("消費者付__元"+"\n" + "要找__元");

                    break;

            }

        }
    };

    /*把要輸入的資料顯示在listview*/
    private void setShowInputCashData(){
        //ArrayList 程式啓動只設定一次
        alInputGoods = new ArrayList<String>();

        //ArrayAdapter 載入商品清單
        adapterGoods = new ArrayAdapter<String>(getApplicationContext(),
                android.R.layout.simple_spinner_item, alInputGoods);

        //ListView 設定
        lvInputCashData.setAdapter(adapterGoods);
    }

    /*按住listview結存關聯registerforContextMenu會產生的contextmenu*/
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // Adds a single "刪除" item under MENU_DELETE, which onContextItemSelected matches by id.
        menu.add(Menu.NONE, MENU_DELETE, 1, "刪除");
    }

    public boolean onContextItemSelected(MenuItem item) {
        if (item.getItemId() == MENU_DELETE) {
            //以長按的那一筆資料為準
            ContextMenu.ContextMenuInfo menuInfo = item.getMenuInfo();
            // A long press on a list item supplies AdapterContextMenuInfo with the pressed row.
            // Without it, the row last tapped is removed.
            if (menuInfo instanceof AdapterView.AdapterContextMenuInfo) {
                getLVPosition = ((AdapterView.AdapterContextMenuInfo) menuInfo).position;
            }
            //透過getLVPosition,來找尋弱列表中被點選的是哪一筆資料
            alInputGoods.remove(getLVPosition);
            //更新ListView內容
            adapterGoods.notifyDataSetChanged();
             /*總價計算器*/
            CalculateTotalPrice();
            //假若listview還有資料的時候，設定"存檔後列印"按鈕為使用狀態
            Integer iLvCount = lvInputCashData.getAdapter().getCount();
            // Keeps the save button in step with whether any rows remain after the deletion.
            if (iLvCount > 0){
                btnSavePrint.setEnabled(true);
            } else {
                btnSavePrint.setEnabled(false);
            }
        }
        return super.onContextItemSelected(item);
    }

    /**
     * Sums the subtotal at index 5 of every cash row into the total label. Example: "Tea 30 * 2 =
     * 60" and "Cake 50 * 1 = 50" give 110. An empty list skips the loop and shows "0".
     */
    private void CalculateTotalPrice() {
        //取得lvInputCashData內存放的資訊及資料個數
        Integer iLvCount;
        iLvCount = lvInputCashData.getAdapter().getCount();
        Integer iPrice = 0;

        if (iLvCount >= 0){
            for (int i=0; i < iLvCount; i++){
                //取得第i項的lv資料，儲存在字串變數sTmp裡
                String sTmp;
                sTmp = lvInputCashData.getItemAtPosition(i).toString();
                //用空白分隔sTmp字串，儲存在arrTmp陣列變數中
                String[] arrTmp = sTmp.split(" ");
                //取得金額
                iPrice = iPrice + Integer.parseInt(arrTmp[5]);
                // Logs each row as it is summed.
                Log.d("取得資料", sTmp);
            }
            tvShowTotalPrice.setText(String.valueOf(iPrice));
        }
    }

    /**
     * Writes one record per cash row through CashDB.insertData_C. Each record carries the current
     * order number, the name, price, quantity and subtotal split out of the row, and the clock
     * labels' date and time. An empty list inserts nothing.
     */
    private void SaveCashInfo(){
        String orderno, product, price, quantity, total, salesDate, salesTime;


        Integer iLvCount;
        iLvCount = lvInputCashData.getCount();
        orderno = tvOrderNum.getText().toString();
        if (iLvCount > 0){
            String sTmp;
            //批次取得listview的每一層
            for (int i=0; i < iLvCount; i++){
                //取得第i項的lv資料，儲存在字串變數sTmp裡
                sTmp = lvInputCashData.getItemAtPosition(i).toString();
                //用空白分隔sTmp字串，儲存在arrTmp陣列變數中
                String[] arrTmp = sTmp.split(" ");

                //取得購買明細
                orderno =tvOrderNum.getText().toString();
                product = arrTmp[0];
                price = arrTmp[1];
                // Index 2 is always the "*" separator and index 4 the "=", so those two are
                // skipped.
                quantity = arrTmp[3];
                total = arrTmp[5];
                // The sale date and time come from the clock labels at the moment of saving, not
                // from when the row was entered.
                salesDate = tvShowDate.getText().toString();
                salesTime = tvShowTime.getText().toString();

                //開啟資料庫
                CashDB db = new CashDB(this);
                // The database is opened and closed around each single insert.
                db.open();
                //insert收銀資料
                db.insertData_C(orderno, product, price, quantity, total, salesDate, salesTime);
                db.close();
            }
        }
    }

    /*列印收銀明細*/
    private String PrintCashInfo() {
        // Builds the receipt as an HTML string. It contains a heading, the shop title and id, the
        // date with weekday and time, the order number, one line per cash row, the subtotal, the
        // address and the phone number, with "</br>" separating lines.
        String sAppData, sUnitID, sUnitTitle, sUnitTel, sUnitAddress;
        String orderno, total, sDateTime;
        String sTmp, sTotal = "";

        // Shop details come from the private "unitinfo" preferences. Any missing key yields an
        // empty string, so the receipt still builds, just with blank fields.
        SharedPreferences unitprefs = getSharedPreferences("unitinfo",
                InputCashDataActivity.MODE_PRIVATE);
        sUnitID = unitprefs.getString("UnitID", "");
        sUnitTitle = unitprefs.getString("UnitTitle","");
        sUnitTel = unitprefs.getString("UnitTel", "");
        sUnitAddress = unitprefs.getString("UnitAddress", "");



        orderno = tvOrderNum.getText().toString();
        total = tvShowTotalPrice.getText().toString();
        sDateTime = tvShowDate.getText().toString() + " " + tvShowWeekday.getText().toString() + " " +tvShowTime.getText().toString();

        Integer iLvCount;
        iLvCount = lvInputCashData.getAdapter().getCount();
        if (iLvCount >= 0){
            //批次取得listview的每一層
            for (int i=0; i < iLvCount; i++){
                //取得第i項的lv資料，儲存在字串變數sTmp裡
                sTmp = lvInputCashData.getItemAtPosition(i).toString();
                // Each row is copied exactly as displayed, for example "Tea 30 * 2 = 60", followed
                // by a line break.
                sTotal = sTotal + sTmp +"</br>";
            }
        }
        // A larger font size marks the heading; every other line uses size 6.
        sAppData = "<font size=\"8\">收銀明細資料</font></br>";
        sAppData = sAppData + "<font size=\"6\">"+sUnitTitle+"("+sUnitID+")</font></br>";
        sAppData = sAppData + "<font size=\"6\">"+sDateTime+"</font></br>";
        sAppData = sAppData + "<font size=\"6\">單號:"+orderno+"</font></br>";
        sAppData = sAppData + "<font size=\"6\">=========================</font></br>";
        sAppData = sAppData + "<font size=\"6\">"+sTotal+"</font></br>";
        sAppData = sAppData + "<font size=\"6\">小計:"+total+"</font></br>";
        sAppData = sAppData + "<font size=\"6\">=========================</font></br>";
        sAppData = sAppData + "<font size=\"6\">"+sUnitAddress+"</font></br>";
        sAppData = sAppData + "<font size=\"6\">電話:"+sUnitTel+"</font></br>";
        sAppData = sAppData + "<font size=\"6\">謝謝惠顧，歡迎下次光臨!</font>";
        return sAppData;
    }


    /**
     * Sends a WebView's content to the system print service as a job named "Print_Cash_Data".
     */
    private void print(WebView webView) {//HTML文稿列印
        // Get a PrintManager instance
        PrintManager printManager = (PrintManager) getSystemService(Context.PRINT_SERVICE);

        // The paper size is set to the ISO C8 media size; the other print attributes are left at
        // the builder's defaults.
        PrintAttributes.Builder builder = new PrintAttributes.Builder();
        //设置打印纸张大小
        builder.setMediaSize(PrintAttributes.MediaSize.ISO_C8);

        //设置工程名称和webview
        PrintDocumentAdapter printAdapter = webView.createPrintDocumentAdapter();
        String jobName = "Print_Cash_Data";
        printManager.print(jobName, printAdapter, builder.build());
    }

    /*先產生主menu*/
    public boolean onCreateOptionsMenu(Menu menu){
        // Fills the options menu from menu_subpage.
        MenuInflater mif = getMenuInflater();
        mif.inflate(R.menu.menu_subpage, menu);
        return true;
    }

    /*再產生主menu相對應按鈕後要執行的動作*/
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The quit item closes this screen like the main-menu button does; other items fall
            // through to the superclass.
            case R.id.menu_subquit:
                InputCashDataActivity.this.finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
