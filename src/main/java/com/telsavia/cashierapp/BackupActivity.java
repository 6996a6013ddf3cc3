/*
 * Exports the cashier database to a plain-text backup file in the pennyCashier folder at the root
 * of external storage. On creation it asks for storage permission, makes sure that folder exists,
 * and shows the target path and a timestamped file name. Pressing the backup button reads every
 * CashInfo row and every GoodsInfo row through CashDB and turns each row into one comma-separated
 * line. It writes all cash lines followed by all goods lines, then reports the full path in a
 * dialog. The exit button and the quit menu item both just finish the activity.
 */
package com.telsavia.cashierapp;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class BackupActivity extends AppCompatActivity {

    //儲存資料庫備份檔的檔名
    private TextView tvFileName;
    //儲存資料庫備份的路徑與檔名
    private TextView tvPathFileNameTitle, tvPathName;
    private Button btnMakeBk;
    private ImageButton ibExit;   //結束功能Button的ImageButton控制

    //當SD卡沒有權限時用
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * Both read and write storage permissions are requested together in onCreate under the code
     * REQUEST_EXTERNAL_STORAGE.
     */
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Computed once, when the activity object is built, before onCreate runs.
     */
    private File sdFile = Environment.getExternalStorageDirectory();  //取得外部儲存空間的根目錄
    /**
     * The trailing separator lets the path be joined straight to the file name, giving root +
     * "/pennyCashier/" + "yyyyMMddAHHmmss.txt" both for the File and for the success message.
     */
    private String path = sdFile.getPath() + File.separator + "pennyCashier" + File.separator;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_backup);

        //這樣才可以顯示在Toolbar
        ActionBar bar = getSupportActionBar();
        // getSupportActionBar returns null when the theme has no action bar, so this screen's
        // theme must supply one.
        bar.setDisplayShowHomeEnabled(true);//顯示出Toolbar的Title位置的icon
        bar.setIcon(R.mipmap.toolbaricon);

        //布局控制項目串結
        tvPathFileNameTitle = findViewById(R.id.tvPathFileNameTitle);
        tvPathName = findViewById(R.id.tvPathName);
        tvFileName = findViewById(R.id.tvFileName);

        btnMakeBk = findViewById(R.id.btnMakeBk);
        btnMakeBk.setOnClickListener(DoBackupDataListner);

        //宣告"功能結束"Button的ImageButton並設定事件
        ibExit = findViewById(R.id.ibExit);
        ibExit.setOnClickListener(DoMakeExitListner);

        //檢查外部儲存寫入權限
        try {
            // requestPermissions below is asynchronous, so onCreate goes on to create the folder
            // and fill in the file name before the user answers.
            int storagePermission = ActivityCompat.checkSelfPermission(BackupActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            //如果沒有權限，要主動進行權限設定
            if (storagePermission != PackageManager.PERMISSION_GRANTED) {
                //設定請求讀取外部儲存權限請求
                ActivityCompat.requestPermissions(
                        this, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The folder is made here, and again by the backup button in case storage permission
        // came only after this.
        CreateDataDirectory();   //建立儲存資料存檔的資料夾目錄
        // The file name is fixed once per activity creation, not once per button press.
        SetControlDefaultValue();   //設定控制項目預設值
    }

    //設定控制項目預設值
    private void SetControlDefaultValue() {
        // Joins the date part "yyyyMMdd", the letter A and the time part "HHmmss"; a backup made
        // at 9:05:07 ends in "A090507.txt", giving 8 + 1 + 6 = 15 characters before the extension.
        String FileName = "", TimeStr = "";
        SimpleDateFormat formatter = null;

        tvPathName.setText(path);

        //取得日期資料
        formatter = new SimpleDateFormat("yyyyMMdd", Locale.TAIWAN);
        TimeStr = formatter.format(new Date());     //取得西元年格式化日期字串 (yyyyMMdd)
        FileName = TimeStr;

        //取得時間資料
        formatter = new SimpleDateFormat("HHmmss", Locale.TAIWAN);
        TimeStr = formatter.format(new Date());
        FileName = FileName + "A" + TimeStr;   //日期與時間之間以英文字母"A"分隔
        tvFileName.setText(FileName + ".txt");
    }

    //建立儲存資料存檔的資料夾目錄
    private void CreateDataDirectory() {
        File fd = null;
        String datafilePath = "";

        // Only when external storage is mounted read-write; otherwise no folder is made, and a
        // later backup fails into the Toast branch.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            datafilePath = Environment.getExternalStorageDirectory().getPath() + File.separator + "pennyCashier";
            // mkdir creates only the last level, which is enough because the parent is the storage
            // root; an existing folder is left as it is.
            fd = new File(datafilePath);

            //如指定目錄不存在！則就動建立該目錄
            if (!fd.exists()) {
                // 建立指定的目錄
                fd.mkdir();
            }
        }
    }

    //確認SD卡存取權限
    private void requestStoragePermission() {
        //Android 6.0以前版本則無需進行動態權限要求
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            return;

        // Below API 23, permissions are granted at install, so this returns at once; from 6.0 on
        // it asks only for READ_EXTERNAL_STORAGE, and only when it is missing.
        int nStoragePermission = checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);

        if (nStoragePermission != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_EXTERNAL_STORAGE);
        }
    }

    private View.OnClickListener DoBackupDataListner = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // All rows are loaded into memory before the file is opened; each of the two getters
            // opens and closes its own CashDB connection.
            ArrayList<String> cashInfoRecordRows = getAllCashInfo();
            ArrayList<String> goodsInfoRecordRows = getAllGoodsInfo();

            //建立新檔案，
            //檔案目錄為外部儲存空間的pennyCashier目錄，tvFileName為要設定的文字檔名
            CreateDataDirectory();
            File file = new File(path, tvFileName.getText().toString());
            // FileOutputStream creates the file or truncates an existing one, so a second press on
            // the same screen overwrites the earlier backup of that name.
            //指定檔案及檔案格式writtenFile
            try (FileOutputStream writtenFile = new FileOutputStream(file)) {
                OutputStreamWriter myOutWriter = new OutputStreamWriter(writtenFile, "UTF-8");
                BufferedWriter myBufWriter = new BufferedWriter(myOutWriter, 8192);
                //開始寫入cashInfoRecordRows進入writtenFile譯成byte會加上"\n"換行，才容易用記事本觀看
                for (int i = 0; i < cashInfoRecordRows.size(); i++) {
                    // One record per line ending in "\n"; every cash line comes before any goods
                    // line, and the leading C or G marks which table a line came from.
                    writtenFile.write(cashInfoRecordRows.get(i).getBytes());
                    writtenFile.write("\n".getBytes());
                }
                //開始寫入GoodsInfoRecordRows進入writtenFile譯成byte會加上"\n"換行，才容易用記事本觀看
                for (int j = 0; j < goodsInfoRecordRows.size(); j++) {
                    writtenFile.write(goodsInfoRecordRows.get(j).getBytes());
                    writtenFile.write("\n".getBytes());
                }
                writtenFile.close();
                myBufWriter.close();

                // Reached only when every write and close succeeded.
                new AlertDialog.Builder(BackupActivity.this)
                        .setTitle("備份成功")//設定視窗標題
                        .setIcon(R.mipmap.ic_launcher)//設定對話視窗圖示
                        .setMessage("檔案儲存路徑：" + path + tvFileName.getText().toString())//設定顯示的文字
                        .setPositiveButton("確定",//設定結束鈕1
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                }).show();//呈現對話視窗

            } catch (Exception e) {
                // Any failure while opening, writing or closing the file lands here, and the file
                // may be left partly written.
                Toast.makeText(getApplicationContext(), "檔案寫入錯誤!", Toast.LENGTH_LONG).show();
                e.printStackTrace();
            }
        }
    };

    //取出完整的收銀資料CashInfo
    private ArrayList<String> getAllCashInfo() {
        ArrayList<String> cashInfoRecordRows = new ArrayList<String>();

        CashDB m_CashDB = new CashDB(BackupActivity.this);
        // open() may create or rebuild the tables, so a backup of a fresh or outdated database
        // holds just the single sample row.
        m_CashDB.open();
        Cursor x1 = m_CashDB.getAllRecordRow_C();

        if (x1 != null) {
            if (x1.moveToFirst()) {
                do {
                    // Column 0 is CINo aliased as _id and is skipped; columns 1 to 7 give
                    // "C,OrderNum,GoodsName,UnitPrice,Quantity,TotalPrice,SalesDate,SalesTime",
                    // e.g. "C,<order>,<name>,50,2,100,<date>,<time>". Rows come newest first
                    // because the query sorts CINo descending, and a NULL field becomes the text
                    // "null".
                    cashInfoRecordRows.add("C,"
                            + x1.getString(1) + ","
                            + x1.getString(2) + ","
                            + x1.getString(3) + ","
                            + x1.getString(4) + ","
                            + x1.getString(5) + ","
                            + x1.getString(6) + ","
                            + x1.getString(7));
                } while (x1.moveToNext());
            }
            x1.close();

        }
        m_CashDB.close();

        return cashInfoRecordRows;
    }

    //取出完整的產品資料GoodsInfo
    private ArrayList<String> getAllGoodsInfo() {
        ArrayList<String> goodsInfoRecordRows = new ArrayList<String>();

        CashDB m_CashDB = new CashDB(BackupActivity.this);
        m_CashDB.open();
        Cursor x2 = m_CashDB.getAllRecordRow_G();
        if (x2 != null) {
            // 將指標移至第一筆資料
            if (x2.moveToFirst()) {
                do {
                    // Column 0 (GINo as _id) is skipped, so the line is "G,name,price,code"; rows
                    // follow getAllRecordRow_G's numeric-price-then-name order, and Quantity and
                    // DBversion are not exported.
                    goodsInfoRecordRows.add("G,"
                            + x2.getString(1) + ","
                            + x2.getString(2) + ","
                            + x2.getString(3));
                } while (x2.moveToNext());
            }
            x2.close();

        }
        m_CashDB.close();

        return goodsInfoRecordRows;
    }

    private View.OnClickListener DoMakeExitListner = new View.OnClickListener() {
        public void onClick(View v) {
            finish();    //結束此程式的Activity
        }
    };

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_subpage, menu);
        // Returning true makes the inflated subpage menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Only the quit item is acted on; every item, quit included, is still passed on to the
        // superclass.
        if (id == R.id.menu_subquit) {
            finish();    //結束此程式的Activity
        }
        return super.onOptionsItemSelected(item);
    }


}
