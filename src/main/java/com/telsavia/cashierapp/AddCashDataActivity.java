/*
 * A cashier screen that builds one order at a time and then stores it, optionally passing a
 * printable receipt to another screen. Items come from a goods grid, a numeric keypad, barcode or
 * QR scans, or typed codes. The entry text in tvShowNum holds the item being keyed in as
 * space-separated tokens, and each confirmed line in alInputGoods is those tokens plus ' =
 * subtotal'. The total, save, print and discount steps all find their values by splitting those
 * strings on spaces at fixed positions. A handler refreshes the date, weekday and time views every
 * second, and saved rows and receipts take their times from those views. Banner and interstitial
 * ads are loaded in onCreate and released together with the clock in onDestroy.
 */
package com.telsavia.cashierapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.print.PrintAttributes;
import android.print.PrintManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class AddCashDataActivity extends AppCompatActivity {
    private WebView mWebView;
    /**
     * tvShowNum is the working entry. It reads 'name price * ' after a goods item is picked, and
     * quantity digits are appended to it. tvShowTotalPrice holds the running total as text, and
     * the change dialog parses it back into a number.
     */
    private TextView tvOrderNum, tvShowDate, tvShowWeekday, tvShowTime, tvShowNum, tvTotalPriceCol, tvShowTotalPrice,
            tvGoodsTitle, tvChangeMoney, tvOrderNumCol;
    private EditText etDeskNumber;
    private GridView gridView;
    private Button btnN1, btnN2, btnN3, btnN4, btnN5, btnN6, btnN7, btnN8, btnN9, btnN0, btnPoint, btnCC, btnAC,
            btnEnter, btnChange, btnDiscount,btnMainMenu, btnObsolete, btnSavePrint;
    private ListView lvInputCashData;
    private ImageButton ibBarcode, ibQrcode, ibCodeScanner;
    private String strTotalNum = "";
    private String sGoodsInfo;
    private ArrayAdapter<String> adapterGoods;
    /**
     * Backing list of the confirmed order lines shown in lvInputCashData. Every change to it is
     * followed by adapterGoods.notifyDataSetChanged() so the list view redraws.
     */
    private ArrayList<String> alInputGoods;
    /**
     * Created on the activity's thread when the activity is constructed, so the clock runnable it
     * posts runs on the UI thread and may set views directly.
     */
    private Handler datetimeHandler = new Handler();
    /**
     * Goods labels in grid order. The grid click handler maps a tapped position back to its label
     * through this array, so it must stay in step with the grid adapter's data.
     */
    private String[] imgText;
    /**
     * Item id of the only context-menu entry, matched again in onContextItemSelected.
     */
    protected static final int MENU_DELETE = Menu.FIRST;
    /**
     * The activity as a Context, used to inflate and build dialogs from inside the anonymous
     * listeners, where plain this would be the listener.
     */
    final Context c = this;
    /**
     * Grid cell icons. DisplayAllGoodItem uses only image[0], so every cell shows the same icon.
     */
    private int[] image={R.drawable.selectitem, R.drawable.flower, R.drawable.hippo,
            R.drawable.monkey, R.drawable.mushroom, R.drawable.panda, R.drawable.rabbit, R.drawable.raccoon};
    private final String TAG = AddCashDataActivity.class.getSimpleName();
    private AdView adView;
    private InterstitialAd interstitialAd;   // Facebook中間頁廣告

    // 建立日期、時間及星期文字
    private Runnable getCurrentTimeThread = new Runnable() {
        // Reposts itself one second after each run, so it keeps ticking until onDestroy removes
        // it. SaveCashInfo and PrintCashInfo read these three views, so stored and printed times
        // come from the last tick and can trail the real time by up to about a second.
        public void run() {
            // 取得系統目前日期
            SimpleDateFormat sdfDatef = new SimpleDateFormat("yyyy-MM-dd", Locale.TAIWAN);
            String todayDate = sdfDatef.format(new Date());
            // 取得系統目前星期
            SimpleDateFormat sdfWeekday = new SimpleDateFormat("EEEE", Locale.TAIWAN);
            String todayWeekday = sdfWeekday.format(new Date());
            // 取得系統目前時間
            SimpleDateFormat sdfTimef = new SimpleDateFormat("HH:mm:ss", Locale.TAIWAN);
            String todayTime = sdfTimef.format(new Date());
            tvShowDate.setText(todayDate);
            tvShowWeekday.setText(todayWeekday);
            tvShowTime.setText(todayTime);

            datetimeHandler.postDelayed(this, 1000);
        }
    };

    // 清除按鈕OnClickListener
    private OnClickListener CleanNumberListner = new OnClickListener() {
        // Both branches read the last character, so they rely on the entry being non-empty. The
        // keypad rules keep it that way: these buttons are enabled only after a goods item fills
        // the entry, and they are disabled whenever it is cleared.
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btnCC:    // 清除一個字
                    String strShowNum = tvShowNum.getText().toString().trim();
                    String strCC = strShowNum.substring(strShowNum.length() - 1, strShowNum.length());
                    // The '*' that separates goods from quantity is never deleted. When it is the
                    // last visible character, the entry is reset to its trimmed text plus one
                    // space, which restores 'name price * ' so the next digit lands after the
                    // space. Otherwise one character is removed, e.g. 'Tea 30 * 12' becomes 'Tea
                    // 30 * 1', and 'Tea 30 * 1' becomes 'Tea 30 * '.
                    if (strCC.equals("*")) {
                        tvShowNum.setText(strShowNum + " ");
                    } else {
                        tvShowNum.setText(strShowNum.substring(0, strShowNum.length() - 1));
                    }
                    break;
                case R.id.btnAC:    // 清除全部資料
                    // Clearing everything also locks the keypad, so a new goods item must be
                    // picked before more digits can be typed.
                    tvShowNum.setText("");
                    SetNumberBtnDisable();
                    break;
            }
        }
    };

    // 確認輸入按鈕OnClickListener
    private OnClickListener btnEnterListner = new OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btnEnter:
                    String strEnd = tvShowNum.getText().toString().trim();
                    String strFinalOk = strEnd.substring(strEnd.length() - 1, strEnd.length());
                    // A trimmed entry ending in '*' means a goods item is chosen but no quantity
                    // has been typed. The line is refused with a prompt, and the entry is left
                    // unchanged so the cashier can add the quantity.
                    if (strFinalOk.equals("*")) {
                        new AlertDialog.Builder(AddCashDataActivity.this)
                                .setTitle("確認視窗")
                                .setIcon(R.mipmap.ic_launcher)
                                .setMessage("請輸入數量!")
                                .setPositiveButton("確定",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface arg0, int arg1) {/*空執行*/}
                                        }).show();
                    } else {
                        String sAllWord = tvShowNum.getText().toString();
                        String[] sANumber = sAllWord.split(" ");
                        // The entry text is "name price * qty", so splitting on spaces gives name
                        // at 0, price at 1, "*" at 2 and quantity at 3. The price must parse as an
                        // integer and the quantity as a double. This only holds while the goods
                        // name has no spaces.
                        Integer iPrice = Integer.parseInt(sANumber[1]);
                        Double dQuantity = Double.parseDouble(sANumber[3]);
                        // Example: 'Tea 30 * 2.5' gives price 30, quantity 2.5 and a subtotal of
                        // 75.0. After a discount the entry looks like 'Tea(已折5元) 25 * 2', which
                        // still splits the same way because the discount marker adds no space.
                        Double dSmallTotal = iPrice * dQuantity;

                        // A trailing decimal point left by the keypad is dropped from the shown
                        // line, so 'Tea 30 * 2.' is kept as 'Tea 30 * 2'. parseDouble above has
                        // already read '2.' as 2.0, so the subtotal is unaffected.
                        String sCashItem = sAllWord.substring(sAllWord.length() - 1).trim().equals(".") ?
                                sAllWord.substring(0, sAllWord.length() - 1) : sAllWord;
                        // The stored line becomes 'Tea 30 * 2.5 = 75.00'. CalculateTotalPrice and
                        // SaveCashInfo read the subtotal back as token 5 of this string, so the
                        // single spaces around '=' are required.
                        String sOrderItem = sCashItem + " = " + String.format("%.2f", dSmallTotal);
                        alInputGoods.add(sOrderItem);
                        adapterGoods.notifyDataSetChanged();

                        // After a line is added, the entry is emptied, the total is recomputed
                        // from all lines, and the keypad is locked until the next goods pick.
                        // Saving becomes possible as soon as any line exists.
                        tvShowNum.setText("");
                        CalculateTotalPrice();
                        SetNumberBtnDisable();
                        btnSavePrint.setEnabled(true);
                    }
                    break;
            }
        }
    };

    // 輸入數字按鈕OnClickListener
    private OnClickListener InputNumberListner = new OnClickListener() {
        public void onClick(View v) {
            // strOp is the last non-blank character and tells whether the quantity is still empty,
            // which is the case when the entry ends with '*'. strCC keeps the untrimmed text, so
            // digits are appended after the trailing space, e.g. 'Tea 30 * ' plus 1 gives 'Tea 30
            // * 1'.
            String strNum = tvShowNum.getText().toString().trim();
            String strShowNum = tvShowNum.getText().toString();
            String strOp = strNum.substring(strNum.length() - 1, strNum.length());
            String strCC = tvShowNum.getText().toString();
            Integer iShowNum = Integer.valueOf(strCC.length());
            // The length check covers the whole entry, goods name and price included. Once the
            // text is longer than 25 characters no key adds anything, and only a toast is shown.
            if (iShowNum > 25) {
                Toast.makeText(AddCashDataActivity.this,
                        "產品名稱過長！系統只支援到25個字，無法再輸入。",
                        Toast.LENGTH_LONG)
                        .show();
            } else {
                switch (v.getId()) {
                    case R.id.btnN1: tvShowNum.setText(strCC + "1"); break;
                    case R.id.btnN2: tvShowNum.setText(strCC + "2"); break;
                    case R.id.btnN3: tvShowNum.setText(strCC + "3"); break;
                    case R.id.btnN4: tvShowNum.setText(strCC + "4"); break;
                    case R.id.btnN5: tvShowNum.setText(strCC + "5"); break;
                    case R.id.btnN6: tvShowNum.setText(strCC + "6"); break;
                    case R.id.btnN7: tvShowNum.setText(strCC + "7"); break;
                    case R.id.btnN8: tvShowNum.setText(strCC + "8"); break;
                    case R.id.btnN9: tvShowNum.setText(strCC + "9"); break;
                    case R.id.btnN0:
                        // A quantity cannot start with 0. While nothing follows '*', the 0 key
                        // leaves the entry unchanged; after the first digit, such as in '1'
                        // becoming '10', zeros are accepted.
                        if (strOp.equals("*")) {
                            tvShowNum.setText(strCC + "");
                        } else {
                            tvShowNum.setText(strCC + "0");
                        }
                        break;
                    case R.id.btnPoint:
                        // A point typed as the first quantity key becomes '0.', so 'Tea 30 * '
                        // turns into 'Tea 30 * 0.'.
                        if (strOp.equals("*")) {
                            tvShowNum.setText(strCC + "0.");
                        } else {
                            // In all other cases a point is added only when the entry contains no
                            // '.' yet. The test looks at the whole entry text, not just the
                            // quantity part.
                            if (strShowNum.indexOf(".") < 0) {
                                tvShowNum.setText(strCC + ".");
                            }
                        }
                        break;
                }
            }
        }
    };

    //設定ChangeMoney按鈕監聽器
    private OnClickListener ChangeMoneyListner = new OnClickListener() {
        // The cashier types the amount paid, and the change is that amount minus the total parsed
        // from tvShowTotalPrice. Example: a total of 75.00 and 100 paid give
        // '消費者付100.00元，要找25.00元'. An amount below the total shows a negative change value.
        public void onClick(View arg0) {
            //透過LayoutInflater來載入使用者輸入的對話方塊畫面
            LayoutInflater inflater = LayoutInflater.from(c);
            final View v = inflater.inflate(R.layout.user_input_dialog_box, null);
            //AlertDialog.Builder物件
            AlertDialog.Builder adb = new AlertDialog.Builder(c);
            //對話方塊設定為剛剛的僅輸入文字方塊user_dialog
            adb.setView(v);
            //取得EditText物件
            final EditText userInputDialogEditText =
                    v.findViewById(R.id.userInputDialog);

            // OK按鈕
            adb.setCancelable(false).setPositiveButton("確定", new DialogInterface.OnClickListener() {
                // An empty amount only shows a toast. The dialog still closes, because pressing a
                // standard AlertDialog button dismisses it.
                public void onClick(DialogInterface dialog, int id) {
                    //使用者沒填寫時
                    if(TextUtils.isEmpty(userInputDialogEditText.getText().toString())){
                        Toast toast = Toast.makeText(getBaseContext(),
                                "如果要計算找零，請輸入金額。", Toast.LENGTH_LONG);
                        toast.show();
                    } else {
                        // 正常執行
                        Double dTotal = Double.parseDouble(tvShowTotalPrice.getText().toString());
                        Double dPay = Double.parseDouble(userInputDialogEditText.getText().toString());
                        Double dDiff = dPay - dTotal;
                        tvChangeMoney.setText("消費者付" + String.format("%.2f", dPay) +
                                "元，要找" + String.format("%.2f", dDiff) + "元");
                    }
                }
            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                // Cancel按鈕
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            });

            AlertDialog alertDialg = adb.create();
            alertDialg.show();
        }
    };

    // 折扣計算按鈕OnClickListener
    private OnClickListener DiscountCalculationListner = new OnClickListener() {
        // Subtracts a whole-number amount from the unit price of the item in the entry, allowed
        // once per entry. The dialog shows the current price taken from token 1.
        public void onClick(View arg0) {
            //透過LayoutInflater來載入使用者輸入的對話方塊畫面
            LayoutInflater inflater = LayoutInflater.from(c);
            final View v = inflater.inflate(R.layout.discount_input_dialog_box, null);
            //AlertDialog.Builder物件
            AlertDialog.Builder adb = new AlertDialog.Builder(c);
            //對話方塊設定為剛剛的僅輸入文字方塊user_dialog
            adb.setView(v);
            //取得EditText物件
            final EditText userInputDialogEditText =
                    v.findViewById(R.id.userInputDialog);
            final TextView tvOldPrice = v.findViewById(R.id.tvOldPrice);
            final String ShowNum = tvShowNum.getText().toString().trim();
            final String[] arrayShowNum = ShowNum.split(" ");
            // The '已折' marker that a previous discount wrote right after the goods name blocks a
            // second discount. An index above 0 is enough to detect it, because the marker always
            // follows the name.
            if (ShowNum.indexOf("已折") > 0) {
                Toast.makeText(AddCashDataActivity.this, "已經使用過折扣了，不能重複使用，請清除再重新使用折扣。",
                        Toast.LENGTH_LONG).show();
            } else {
                // The dialog is built and shown only when the entry has at least a name and a
                // price. With a shorter entry, pressing the button has no effect.
                if (arrayShowNum.length > 1) {
                    tvOldPrice.setText(arrayShowNum[1]);
                    // Token 1 is the unit price and must parse as an integer, as it must in the
                    // Enter handler.
                    final int intOldPrice = Integer.parseInt(arrayShowNum[1]);
                    // OK按鈕
                    adb.setCancelable(false).setPositiveButton("確定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            //使用者沒填寫時
                            if (TextUtils.isEmpty(userInputDialogEditText.getText().toString())) {
                                Toast toast = Toast.makeText(getBaseContext(), "折扣金額不能是空白，請輸入折扣金額。",
                                        Toast.LENGTH_LONG);
                                toast.show();
                            } else {
                                // 正常執行
                                int iDiscount = Integer.parseInt(userInputDialogEditText.getText().toString());
                                // Example: 'Tea 30 * 2' with a discount of 5 becomes 'Tea(已折5元) 25
                                // * 2'. With three tokens ('Tea 30 *', no quantity yet) the result
                                // keeps a trailing space after '*', so later digits append
                                // correctly. Any other token count leaves the entry empty. The
                                // marker contains no space, so the price is still token 1 for
                                // Enter.
                                int iNewPrice = intOldPrice - iDiscount;
                                String sCommitDiscountL3 = arrayShowNum.length == 3 ?
                                        arrayShowNum[0] + "(已折" + iDiscount + "元) " + String.valueOf(iNewPrice) + " "
                                                + arrayShowNum[2] + " " : "";
                                String sCommitDiscountL4 = arrayShowNum.length == 4 ?
                                        arrayShowNum[0] + "(已折" + iDiscount + "元) " + String.valueOf(iNewPrice) + " "
                                                + arrayShowNum[2] + " " + arrayShowNum[3] : sCommitDiscountL3;
                                tvShowNum.setText(sCommitDiscountL4);
                            }
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        // Cancel按鈕
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });

                    AlertDialog alertDialg = adb.create();
                    alertDialg.show();
                }
            }
        }
    };

    // 菜單、銷單及列印按鈕OnClickListener
    private OnClickListener btnFooterListner = new OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btnMainMenu:
                    // Leaves the screen without saving. Lines that have not been saved go away
                    // with the activity.
                    AddCashDataActivity.this.finish();
                    break;
                case R.id.btnObsolete:    // 註銷
                    new AlertDialog.Builder(AddCashDataActivity.this)
                            .setTitle("確認視窗")
                            .setIcon(R.mipmap.ic_launcher)
                            .setMessage("本單要作廢？")
                            .setPositiveButton("確定",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface arg0, int arg1) {
                                            // Voiding resets the order state in place: the list, a
                                            // fresh order number, the total, the entry, the desk
                                            // number, the keypad, the save and change buttons, and
                                            // the change text. Nothing is written to the database.
                                            alInputGoods.clear();
                                            adapterGoods.notifyDataSetChanged();
                                            tvOrderNum.setText(GenerateOrdNoByDatetime());
                                            tvShowTotalPrice.setText("0");
                                            tvShowNum.setText("");
                                            etDeskNumber.setText("");
                                            SetNumberBtnDisable();
                                            btnSavePrint.setEnabled(false);
                                            btnChange.setEnabled(false);
                                            tvChangeMoney.setText("消費者付__元，要找__元");
                                        }
                                    }).setNegativeButton("取消",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface arg0, int arg1) {/*空執行*/}
                            }).show();
                    break;
                case R.id.btnSavePrint:   // 列印
                    // Rows are written to the database before the print question is asked, so they
                    // are saved whichever answer the cashier gives.
                    SaveCashInfo();
                    new AlertDialog.Builder(AddCashDataActivity.this)
                            .setTitle("是否列印收銀明細")
                            .setIcon(R.mipmap.ic_launcher)
                            .setMessage("收銀資料已儲存成功，是否要列印收銀明細？")
                            .setPositiveButton("確定",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface arg0, int arg1) {
                                            Intent it = new Intent(AddCashDataActivity.this,
                                                    PrintDocumentActivity.class);
                                            Bundle bundle = new Bundle();
                                            // PrintCashInfo reads the list, order number, total
                                            // and desk number from the views. It must therefore
                                            // run before the lines below reset them for the next
                                            // order. The HTML string is handed over in the
                                            // 'PrintResult' extra.
                                            bundle.putString("PrintResult", PrintCashInfo());
                                            it.putExtras(bundle);
                                            startActivity(it);

                                            // Both answers clear the list and start a new order
                                            // number, total and desk number in the same way. Only
                                            // the positive answer opens the print screen.
                                            alInputGoods.clear();
                                            adapterGoods.notifyDataSetChanged();
                                            tvOrderNum.setText(GenerateOrdNoByDatetime());
                                            tvShowTotalPrice.setText("0");
                                            etDeskNumber.setText("");
                                        }
                                    }).setNegativeButton("取消",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface arg0, int arg1) {
                                    alInputGoods.clear();
                                    adapterGoods.notifyDataSetChanged();
                                    tvOrderNum.setText(GenerateOrdNoByDatetime());
                                    tvShowTotalPrice.setText("0");
                                    etDeskNumber.setText("");
                                }
                            }).show();
                    // show() does not block, so these two lines run as soon as the dialog appears,
                    // before the cashier answers it.
                    btnSavePrint.setEnabled(false);
                    tvChangeMoney.setText("消費者付__元，要找__元");
                    break;
            }
        }
    };

    // Intent掃描條碼按鈕OnClickListener
    private OnClickListener DoScanBarCodeListner = new OnClickListener() {
        // Asks an installed scanner app that answers the ZXing scan action for a product barcode.
        // The result comes back in onActivityResult under request code 0. When no app handles the
        // action, a dialog instead offers a store search for the scanner.
        public void onClick(View v) {
            //Intent - 啟動「條碼掃描器」程式
            try {
                Intent intent = new Intent("com.google.zxing.client.android.SCAN");
                intent.putExtra("SCAN_MODE", "PRODUCT_MODE");
                startActivityForResult(intent, 0);
            } catch (ActivityNotFoundException e) {
                // 沒有安裝條碼掃描器時，彈出提示視窗
                showDialog(AddCashDataActivity.this, "沒有Qrocde掃描程式",
                        "你要下載並安裝「條碼掃描器」程式？", "Yes", "No").show();
            }
        }
    };
    // Intent掃描QrCode按鈕OnClickListener
    private OnClickListener DoScanQrCodeListner = new OnClickListener() {
        // Same flow as the barcode button, but in QR mode. Both buttons use request code 0, so
        // onActivityResult handles their results identically.
        public void onClick(View v) {
            //Intent - 啟動「條碼掃描器」程式
            try {
                Intent intent = new Intent("com.google.zxing.client.android.SCAN");
                intent.putExtra("SCAN_MODE", "QR_CODE_MODE");
                startActivityForResult(intent, 0);
            } catch (ActivityNotFoundException e) {
                // 沒有安裝條碼掃描器時，彈出提示視窗
                showDialog(AddCashDataActivity.this, "沒有Qrocde掃描程式",
                        "你要下載並安裝「條碼掃描器」程式？", "Yes", "No").show();
            }
        }
    };
    // 使用者輸入條碼的按鈕OnClickListener
    private OnClickListener DoCodeScannerListner = new OnClickListener() {
        // Lets the cashier type or paste a code instead of scanning. The code goes through the
        // same InputByBarQrCode lookup as a scan result.
        public void onClick(View arg0) {
            //透過LayoutInflater來載入使用者輸入的對話方塊畫面
            LayoutInflater inflater = LayoutInflater.from(c);
            final View v = inflater.inflate(R.layout.user_scancode_dialog_box, null);
            //AlertDialog.Builder物件
            AlertDialog.Builder adb = new AlertDialog.Builder(c);
            //對話方塊設定為剛剛的僅輸入文字方塊user_dialog
            adb.setView(v);
            //取得EditText物件
            final EditText userInputDialogEditText =
                    v.findViewById(R.id.userInputDialog);

            // OK按鈕
            adb.setCancelable(false).setIcon(R.drawable.codescanner).setPositiveButton("確定", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    //使用者沒填寫時
                    if(TextUtils.isEmpty(userInputDialogEditText.getText().toString())){
                        // An empty code only shows a toast, and the dialog closes without a
                        // lookup.
                        Toast toast = Toast.makeText(getBaseContext(),
                                "條碼不能空白，請輸入或掃描條碼。", Toast.LENGTH_LONG);
                        toast.show();
                    } else {
                        // 正常執行進行「商品入帳」動作
                        InputByBarQrCode(userInputDialogEditText.getText().toString());
                    }
                }
            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                // Cancel按鈕
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            });

            AlertDialog alertDialg = adb.create();
            alertDialg.show();
        }
    };

    /**
     * The order of steps matters. The keypad buttons are looked up before SetNumberBtnDisable
     * touches them, and setShowInputCashData creates the list and adapter that the Enter, delete,
     * total, save and print code all use.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 隱藏ActionBar
        try {
            this.getSupportActionBar().hide();
        } catch (NullPointerException e) { }
        setContentView(R.layout.activity_add_cash_data);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setIcon(R.mipmap.toolbaricon);

        tvGoodsTitle = findViewById(R.id.tvGoodsTitle);
        tvChangeMoney = findViewById(R.id.tvChangeMoney);
        tvTotalPriceCol = findViewById(R.id.tvTotalPriceCol);
        tvShowTotalPrice = findViewById(R.id.tvShowTotalPrice);
        tvOrderNumCol = findViewById(R.id.tvOrderNumCol);
        tvOrderNum = findViewById(R.id.tvOrderNum);
        etDeskNumber = findViewById(R.id.etDeskNumber);
        ibBarcode = findViewById(R.id.ibBarcode);
        ibQrcode = findViewById(R.id.ibQrcode);
        ibCodeScanner = findViewById(R.id.ibCodeScanner);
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
        btnPoint = findViewById(R.id.btnPoint);
        btnCC = findViewById(R.id.btnCC);
        btnAC = findViewById(R.id.btnAC);
        btnEnter = findViewById(R.id.btnEnter);

        btnChange = findViewById(R.id.btnChange);
        btnDiscount = findViewById(R.id.btnDiscount);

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

        btnPoint.setOnClickListener(InputNumberListner);

        // 消費者付金額的計算按鈕
        btnChange.setEnabled(false);
        // The change button starts disabled and is first enabled by SetNumberBtnEnable when a
        // goods item is picked. SetNumberBtnDisable leaves it alone, so after that only voiding
        // turns it off again.
        btnChange.setOnClickListener(ChangeMoneyListner);

        // 折扣率按鈕的計算
        btnDiscount.setOnClickListener(DiscountCalculationListner);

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
        // Saving starts off and is enabled once a line is confirmed with Enter.
        btnSavePrint.setEnabled(false);

        lvInputCashData = findViewById(R.id.lvInputCashData);
        // With the list registered, a long press on a line calls onCreateContextMenu, and choosing
        // the entry calls onContextItemSelected.
        registerForContextMenu(lvInputCashData);

        btnEnter.setOnClickListener(btnEnterListner);

        ibBarcode.setOnClickListener(DoScanBarCodeListner);
        ibQrcode.setOnClickListener(DoScanQrCodeListner);
        ibCodeScanner.setOnClickListener(DoCodeScannerListner);
        // The keypad starts locked until a goods item is picked from the grid or found by its
        // code.
        SetNumberBtnDisable();
        tvOrderNum.setText(GenerateOrdNoByDatetime());
        // The first clock tick comes one second after onCreate. Until then the date, weekday and
        // time views keep whatever text the layout gave them.
        datetimeHandler.postDelayed(getCurrentTimeThread, 1000);
        ShowGoodsItmes();
        setShowInputCashData();
        // Builds the three-column goods grid from the goods table.
        DisplayAllGoodItem();

        AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH");

        // A banner 50 dp high is created in code, added to the banner_container layout and then
        // loaded.
        adView = new AdView(this, "YOUR_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);

        // Find the Ad Container
        LinearLayout adContainer = findViewById(R.id.banner_container);

        // Add the ad view to your activity layout
        adContainer.addView(adView);

        // Request an ad
        adView.loadAd();

        // The interstitial is shown from its own onAdLoaded callback, so it appears as soon as
        // loading finishes, with no separate show step elsewhere.
        interstitialAd = new InterstitialAd(this, "YOUR_INTERSTITIAL_PLACEMENT_ID");

        // Create listeners for the Interstitial Ad
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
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
        };
        // The listener is attached before loadAd so the load, display and error callbacks reach
        // it.
        interstitialAd.setAdListener(interstitialAdListener);

        AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH");
        interstitialAd.loadAd();
    }

    @Override
    protected void onDestroy() {
        // The clock is stopped and the ads destroyed with the activity, so they no longer hold it.
        datetimeHandler.removeCallbacks(getCurrentTimeThread);
        adView.destroy();
        interstitialAd.destroy();
        super.onDestroy();
    }

    /**
     * Each cell maps the 'image' and 'text' keys onto R.id.image and R.id.text in grid_item. The
     * labels are kept in the imgText field so the click handler can find a label by its position.
     */
    private void DisplayAllGoodItem() {
        imgText = ShowGoodsItmes();

        List<Map<String, Object>> gridItems = new ArrayList<>();
        for (int i = 0; i < imgText.length; i++) {
            Map<String, Object> map = new HashMap<>();
            map.put("image", image[0]);
            map.put("text", imgText[i]);
            gridItems.add(map);
        }

        SimpleAdapter adapter = new SimpleAdapter(this,
                gridItems,
                R.layout.grid_item,
                new String[]{"image", "text"},
                new int[]{R.id.image, R.id.text});

        gridView = findViewById(R.id.main_page_gridview);
        gridView.setNumColumns(3);
        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // 點選項目
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,
                                    int position, long id) {

                // Picking a cell replaces the entry with 'name price * ', e.g. 'Tea 30 * ', and
                // discards any line still being keyed. It then unlocks the keypad for the
                // quantity.
                sGoodsInfo = imgText[position] + " * ";
                tvShowNum.setText(sGoodsInfo);
                SetNumberBtnEnable();
                Toast.makeText(getBaseContext(), "你選擇:" + sGoodsInfo,
                        Toast.LENGTH_LONG).show();

            }
        });
    }

    // 以系統日期及時間產生單號，格式為yyyyMMdd + A + HHmmss
    private String GenerateOrdNoByDatetime() {
        // The result is 15 characters long. Two orders started within the same second get the same
        // number, and SaveCashInfo stores this number on every row of an order.
        SimpleDateFormat sdfDatef = new SimpleDateFormat("yyyyMMdd", Locale.TAIWAN);
        String todayDate = sdfDatef.format(new Date());
        SimpleDateFormat sdfTimef = new SimpleDateFormat("HHmmss", Locale.TAIWAN);
        String todayTime = sdfTimef.format(new Date());
        return (todayDate + "A" + todayTime);
    }

    // Read Goods Data as a list of "name price" items
    private String[] ShowGoodsItmes() {
        // Each label is goods columns 1 and 2 joined by one space, in cursor order. A null or
        // empty cursor gives an empty array and an empty grid. Column 2 must hold an integer
        // price, because Enter and the discount step parse it with parseInt.
        ArrayList<String> itemList = new ArrayList<String>();
        CashDB db = new CashDB(this);
        db.open();
        Cursor c_Goods = db.getAllRecordRow_G();
        if (c_Goods != null) {
            if (c_Goods.moveToFirst()) {
                do {
                    itemList.add(c_Goods.getString(1) + " " + c_Goods.getString(2));
                } while (c_Goods.moveToNext());
            }
            // The cursor is closed before the database, and only when the query returned one.
            c_Goods.close();
        }
        db.close();
        return itemList.toArray(new String[itemList.size()]);
    }

    // 停用數字及功能按鈕
    private void SetNumberBtnDisable() {
        // Locks the digit keys, the point, both clear keys, Enter and discount. The change and
        // save buttons are left as they are.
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
        btnPoint.setEnabled(false);
        btnCC.setEnabled(false);
        btnAC.setEnabled(false);
        btnEnter.setEnabled(false);
        btnDiscount.setEnabled(false);
    }

    // 選取商品進入計算時，啟用數字及功能按鈕
    private void SetNumberBtnEnable() {
        // Unlike the disable method, this also enables the change button, which stays enabled
        // afterwards.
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
        btnPoint.setEnabled(true);
        btnCC.setEnabled(true);
        btnAC.setEnabled(true);
        btnEnter.setEnabled(true);
        btnChange.setEnabled(true);
        btnDiscount.setEnabled(true);
    }

    // 建立輸入清單的Adapter
    private void setShowInputCashData() {
        // Called once from onCreate. ArrayAdapter displays this same list object, so the rest of
        // the code edits alInputGoods directly and then notifies the adapter.
        alInputGoods = new ArrayList<String>();
        adapterGoods = new ArrayAdapter<String>(getApplicationContext(),
                android.R.layout.simple_list_item_1, alInputGoods);
        lvInputCashData.setAdapter(adapterGoods);
    }

    // 建立長按選單
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.add(Menu.NONE, MENU_DELETE, 1, "刪除"); // 1是該Menu在所有Menu中的順序
    }

    //資料刪除
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The menu info is the AdapterContextMenuInfo of lvInputCashData, the only view registered
        // for a context menu. Its position therefore indexes alInputGoods directly.
        switch (item.getItemId()){
            case MENU_DELETE:
                // This removes the long-pressed row.
                alInputGoods.remove(((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).position);
                adapterGoods.notifyDataSetChanged();
                CalculateTotalPrice();
                //檢查清單是否有資料，若有資料彩色顯示「存檔」列印按鈕
                Integer iLVCount = lvInputCashData.getAdapter().getCount();
                // Save stays enabled only while lines remain, so deleting the last line disables
                // it.
                if (iLVCount > 0) {
                    btnSavePrint.setEnabled(true);
                } else {
                    btnSavePrint.setEnabled(false);
                }
                break;
        }
        return super.onContextItemSelected(item);
    }

    // 計算輸入資料的小計及總金額
    private void CalculateTotalPrice() {
        // Sums token 5 of every confirmed line. Example: 'Tea 30 * 2.5 = 75.00' and 'Cake 40 * 1 =
        // 40.00' give 115.00. With no lines the loop does not run and the total shows '0.00'.
        Integer iLVCount = lvInputCashData.getAdapter().getCount();
        Double dTotalPrice = 0.0;
        if (iLVCount >= 0) {
            // 運用執行loop依序取出資料
            for (int i = 0; i < iLVCount; i++) {
                String sCashInfo = lvInputCashData.getItemAtPosition(i).toString();
                String[] sCashInfoItem = sCashInfo.split(" ");
                dTotalPrice = dTotalPrice + Double.parseDouble(sCashInfoItem[5]);
                Log.d("取得資料", sCashInfo);
            }
            tvShowTotalPrice.setText(String.format("%.2f", dTotalPrice));
        }
    }

    // 存檔
    private void SaveCashInfo() {
        // Writes one row per confirmed line, and all rows share the on-screen order number, date
        // and time. With no lines nothing is written. A CashDB is opened and closed for each row.
        Integer iLVCount = lvInputCashData.getCount();
        String orderno = tvOrderNum.getText().toString();
        // 清單有一個item選項以上依次存入資料庫Cash_data Table內
        if (iLVCount > 0) {
            // 運用執行loop依序取出資料
            for (int i = 0; i < iLVCount; i++) {
                String sCashInfo = lvInputCashData.getItemAtPosition(i).toString();
                String[] sCashInfoItem = sCashInfo.split(" ");
                // 產生以秒數為單號
                String columnOrderno = orderno;
                // Tokens 0, 1, 3 and 5 of "name price * qty = subtotal" are stored as name, unit
                // price, quantity and total.
                String columnItemname = sCashInfoItem[0];
                String columnPrice = sCashInfoItem[1];
                String columnQuantity = sCashInfoItem[3];
                String columnTotal = sCashInfoItem[5];
                // 產生以系統目前日期
                String columnSysdate = tvShowDate.getText().toString();
                // 產生以系統目前時間
                String columnSystime = tvShowTime.getText().toString();
                CashDB db = new CashDB(this);
                db.open();
                db.insertData_C(columnOrderno, columnItemname, columnPrice, columnQuantity, columnTotal, columnSysdate, columnSystime);
                db.close();
            }
        }
    }

    // 列印
    private String PrintCashInfo() {
        // 從SharePreference取得商店的名稱及電話
        SharedPreferences prefer = getSharedPreferences("unitinfo", MODE_PRIVATE);
        // Shop details come from the 'unitinfo' preferences, and any missing key prints as an
        // empty string.
        String unitID  = prefer.getString("UnitID", "");
        String unitTitle = prefer.getString("UnitTitle", "");
        String unitTel = prefer.getString("UnitTel", "");
        String unitAddress =  prefer.getString("UnitAddress", "");

        // 取得當時的單號、合計及時間及桌號
        String orderNum = tvOrderNum.getText().toString();
        String totalPrice = tvShowTotalPrice.getText().toString();
        String OrderDateTime = tvShowDate.getText().toString() + " " + tvShowWeekday.getText().toString() +
                " " + tvShowTime.getText().toString();
        // 取得當時的桌號
        String OrderDesk = etDeskNumber.getText().toString();
        // The identifier line is left empty when no desk number was typed.
        String OrderDeskLabel = OrderDesk.equals("") ? "" : "識別碼：" + OrderDesk;

        // 在收銀結帳明細印出收銀品名等資料
        String PrintContent = "";
        Integer iLVCount = lvInputCashData.getAdapter().getCount();
        // Each confirmed line is copied unchanged, including its '= subtotal' part, and followed
        // by a line break tag.
        if (iLVCount >= 0) {
            // 運用執行loop依序取出資料
            for (int i = 0; i < iLVCount; i++) {
                String sCashInfo = lvInputCashData.getItemAtPosition(i).toString();
                PrintContent = PrintContent + sCashInfo + "</br>";
            }
        }
        String HtmlContentTitle = "<div style=\"font-size:22px\">" + unitTitle + "(" + unitID + ")" + "</div>";
        String HtmlContentDateTime = "<div style=\"font-size:22px\">" + OrderDateTime + "</div>";
        String HtmlContentOrderNum = "<div style=\"font-size:22px\">單號:" + orderNum + "</div>";
        String HtmlContentDesk = "<div style=\"font-size:22px\">" + OrderDeskLabel + "</div>";
        String HtmlContentPrintContent = "<div style=\"font-size:22px\">" + PrintContent + "</div>";
        String HtmlContentTotalPrice = "<div style=\"font-size:22px\">總計:" + totalPrice + "</div>";
        String HtmlContentTitleAddress = "<div style=\"font-size:22px\">" + unitAddress  + "</div>";
        String HtmlContentUnitTel = "<div style=\"font-size:22px\">電話:" + unitTel + "</div>";

        // The page puts the heading first, then the shop, time, order number and desk, then the
        // column header, the lines and the total, and finally the address, phone and closing text.
        return "<html>" +
                "<head>" +
                "<title>Print</title>" +
                "</head>" +
                "<body>" +
                "<div style=\"font-size:28px\">" + "收銀明細資料" + "</div>" +
                HtmlContentTitle +
                HtmlContentDateTime +
                HtmlContentOrderNum +
                HtmlContentDesk +
                "<div style=\"font-size:22px\">" + "品名　　　單價　數量　小計" + "</div>" +
                "<div style=\"font-size:22px\">" + "=========================" + "</div>" +
                HtmlContentPrintContent +
                HtmlContentTotalPrice +
                "<div style=\"font-size:22px\">" + "=========================" + "</div>" +
                HtmlContentTitleAddress +
                HtmlContentUnitTel +
                "<div style=\"font-size:22px\">" + "謝謝惠顧，歡迎下次光臨!" + "</div>" +
                "</body>" +
                "</html>";
    }

    // 列印的Adapter
    private void print(WebView webView) {
        // Sends the WebView's content to the system print service under the job name
        // Print_Cash_Data with the ISO C8 media size preset. The WebView supplies the print
        // document adapter.
        PrintManager printManager = (PrintManager) getSystemService(Context.PRINT_SERVICE);
        PrintAttributes.Builder builder = new PrintAttributes.Builder();
        builder.setMediaSize(PrintAttributes.MediaSize.ISO_C8);

        String jobName = "Print_Cash_Data";
        printManager.print(jobName, webView.createPrintDocumentAdapter("PrintCashData"), builder.build());
    }

    // 下載Google Barcode掃描器程式
    private static AlertDialog showDialog(final Activity act, CharSequence title,
                                   CharSequence message, CharSequence yesButton, CharSequence noButton) {
        // Builds the dialog, shows it and returns it already showing. Yes opens a store search for
        // the scanner package; if no app can open that link, the exception is caught and nothing
        // happens. No only closes the dialog.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(act);
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        alertDialog.setPositiveButton(yesButton, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                Uri uri = Uri.parse("market://search?q=pname:com.google.zxing.client.android");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    act.startActivity(intent);
                } catch (ActivityNotFoundException
                        anfe) {
                }
            }
        });
        alertDialog.setNegativeButton(noButton, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });
        return alertDialog.show();
    }

    // 將Intent掃描條碼值傳入品名清單內
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Request code 0 comes from both scan buttons. A cancelled or failed scan leaves the entry
        // unchanged.
        if (requestCode == 0) {
            if (resultCode == RESULT_OK) {
                String contents = intent.getStringExtra("SCAN_RESULT");
                String format = intent.getStringExtra("SCAN_RESULT_FORMAT");
                // 透過資料庫，配合合條動作入帳
                InputByBarQrCode(contents);
            }
        }
    }

    // 依照掃描的條碼或商品的代碼，自動帶入品名清單內
    private void InputByBarQrCode(String barCode) {
        // Looks up goods by the code. On a match it fills the entry from the first matching row's
        // columns 1 and 2, just as a grid pick would, replacing any line still being keyed.
        CashDB db_goods = new CashDB(this);
        db_goods.open();
        Cursor c_goods = db_goods.getGoodsByBarQrCode(barCode);
        if (c_goods != null && c_goods.moveToFirst()) {
            String sGoodsInfo = c_goods.getString(1) + " " + c_goods.getString(2) + " * ";
            tvShowNum.setText(sGoodsInfo);
            SetNumberBtnEnable();
        }

        // This count check follows the fill above and clears the entry, with the keypad off, when
        // no goods row matched.
        Integer iCount = c_goods.getCount();
        if (iCount <= 0) {
            tvShowNum.setText("");
            SetNumberBtnDisable();
            Toast.makeText(this, "你所掃描或輸入的條碼找不到相對應的產品資料，請重新輸入", Toast.LENGTH_LONG).show();
        }
        c_goods.close();
        db_goods.close();
    }

    //Menu Summary - 增加項目
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // 增加項目到menu
        getMenuInflater().inflate(R.menu.menu_subpage , menu);
        // Returning true makes the items inflated from menu_subpage appear.
        return true;
    }

    //Menu Summary - 點選功能列
    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        // 取得使用者點選項目的 id
        int id = item.getItemId();

        // 處理請求點選項目的 id
        if (id == R.id.menu_subquit){ finish();}

        // The quit item closes the screen the same way as the main-menu button, and every
        // selection is still passed on to the superclass.
        return super.onOptionsItemSelected(item);
    }
}
