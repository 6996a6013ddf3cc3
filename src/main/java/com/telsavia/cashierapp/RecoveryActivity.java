/*
 * Restores the app database from a text backup kept in the "pennyCashier" folder at the root of
 * external storage. onCreate asks for storage permission if read access is missing, then lists the
 * file names in that folder. Tapping a file asks for confirmation. On confirmation the file is
 * read into lines, and if any lines were read, all tables are dropped, recreated by CashDB.open
 * and emptied. Each line is then parsed as comma-separated fields: lines starting with 'C' become
 * cash rows and lines starting with 'G' become goods rows. A toast reports how many of each were
 * inserted.
 */
package com.telsavia.cashierapp;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class RecoveryActivity extends AppCompatActivity
{
    /**
     * Request code passed to requestPermissions to identify the storage request.
     */
    private static final  int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * Computed once when the class loads and shared by the file listing and readFromFile.
     */
    private static final String dirpath = Environment.getExternalStorageDirectory().toString()+ File.separator+"pennyCashier";
    /**
     * Read and write access are requested together in one dialog.
     */
    private static String[] PERMISSIONS_STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    ListView lvFilesList;

    private TextView tvPathFileNameTitle;
    private TextView tvPathName;
    private TextView tvSelectFileTitle;
    private ImageButton ibExit;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recovery);

        //----- 啟用 ActionBar --------------------
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setIcon(R.mipmap.toolbaricon);

        // 將畫面上三個TextView定位
        tvPathFileNameTitle = findViewById(R.id.tvPathFileNameTitle);
        tvPathName = findViewById(R.id.tvPathName);
        tvSelectFileTitle = findViewById(R.id.tvSelectFileTitle);
        lvFilesList = findViewById(R.id.lvFilesList);

        // Shows the backup folder path so the user knows where files are expected.
        tvPathName.setText(dirpath);

        //----- 設定響應離開鍵 --------------------
        ibExit = findViewById(R.id.ibExit);
        ibExit.setOnClickListener(DoMakeExitListner);

        //----- 檔案存取及寫入權限 --------------------
        try
        {
            // Only read access is checked, and requestPermissions returns before the user answers,
            // so getAllFileName below may run before access is granted.
            int permission = ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
            if (permission != PackageManager.PERMISSION_GRANTED)
            {
                ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

        //----- 取得目標路徑下的檔案名稱 --------------------
        getAllFileName();

        // The listener is attached after the first listing; it reads file names from whatever
        // adapter is in place.
        lvFilesList.setOnItemClickListener(lvDoRecoveryListener);
    }

    /**
     * listFiles returns null when the folder is missing or cannot be read, for example without
     * permission; then only a toast is shown and no adapter is set. Otherwise every entry name,
     * subfolders included, becomes a row in the order listFiles returns.
     */
    private void getAllFileName()
    {
        //----- 取得目標路徑下的檔案名稱 --------------------
        ArrayList<String> filesList = new ArrayList<String>();
        Log.d("Files", "Path: " + dirpath);
        File f = new File(dirpath);
        if (f.listFiles() != null)
        {
            File file[] = f.listFiles();
            Log.d("Files", "Size: "+ file.length);
            for (int i=0; i < file.length; i++)
            {
                Log.d("Files", "FileName:" + file[i].getName());
                filesList.add(file[i].getName());
            }

            // 將檔名細目列出
            ArrayAdapter adapter= new ArrayAdapter(this,
                                                   android.R.layout.simple_list_item_1,
                                                   filesList);
            lvFilesList.setAdapter(adapter);
        }
        else
        {
            Toast.makeText(getBaseContext(), "請先同意可存取檔案的權限！", Toast.LENGTH_LONG).show();
        }
    }

    // 將挑選的檔名內容讀取出來，並進行解析回復資料到裝置Cashier app DB中
    private ListView.OnItemClickListener lvDoRecoveryListener = new ListView.OnItemClickListener()
    {
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
            // Declared final so the dialog's confirm callback can capture it.
            final String getFileName = parent.getItemAtPosition(position).toString();

            Toast.makeText(getBaseContext(), "檔案：" + getFileName, Toast.LENGTH_LONG).show();
            // Nothing is changed until the positive button is pressed; the negative button only
            // closes the dialog.
            new AlertDialog.Builder(RecoveryActivity.this)
                    .setTitle("是否進行資料還原")
                    .setIcon(R.mipmap.ic_launcher)
                    .setMessage("還原檔案："+getFileName)
                    .setPositiveButton("是", new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            // 取得檔案中的字串
                            // 為了判讀匯入的資料是收銀資料還是產品資料，這邊器依檔案內容第一個字是否為 c 來判讀資料形式，
                            // 'C' 是收銀紀錄，'G' 是產品紀錄
                            ArrayList<String> dataList = readFromFile(getFileName);
                            // A missing, unreadable or empty file restores nothing and keeps the data
                            if (dataList.isEmpty())
                            {
                                return;
                            }

                            // 以最簡單，但有危險性的方式進行資料回復，就是放棄現有的SQLite資料，
                            // 直接把原先可能有後續異動的SQLite刪除重建，只用原先備份的資料來回復。
                            DropAllTables();
                            Integer ic = 0;    // cashier row count
                            Integer ig = 0;    // goods row count

                            // A new connection after DropAllTables, so the tables are recreated
                            // before the deletes and inserts below.
                            CashDB cdb = new CashDB(RecoveryActivity.this);
                            cdb.open();
                            // open() recreates the dropped tables with their sample rows: empty them
                            cdb.db.delete("CashInfo", null, null);
                            cdb.db.delete("GoodsInfo", null, null);
                            // Lines are inserted in file order, so the restored rows follow the
                            // backup's line order.
                            for (int i = 0; i < dataList.size(); i++)
                            {
                                String currentString = dataList.get(i);
                                // Empty lines are skipped; substring(0,1) below would throw on
                                // them.
                                if (currentString.isEmpty())
                                {
                                    continue;
                                }
                                // A plain split with no quoting, so a comma inside a value shifts
                                // the later fields, and String.split drops trailing empty fields.
                                // For example, "C,a,b,c,d,e,f,g" gives 8 parts, and parts 1 to 7
                                // are inserted.
                                String[] separated = currentString.split(","); // 第一個為 0 第二個為 1,......
                                // The prefix match is exact and case-sensitive; a line starting
                                // with anything other than 'C' or 'G', or one with too few fields,
                                // is skipped without counting.
                                String FirstChar = currentString.substring(0,1);
                                Log.d("檔案內容：", FirstChar);
                                // 'C' 是收銀紀錄，'G' 是產品紀錄
                                // 'C' -- cashier
                                if (FirstChar.equals("C") && separated.length >= 8)
                                {
                                    // 資料庫中數字會自動產生第 0 個欄位，因是字串則從1開始回復即可
                                    cdb.insertData_C(separated[1], separated[2], separated[3], separated[4],separated[5], separated[6], separated[7]);
                                    ic += 1;
                                }

                                // 'G' -- Goods
                                // 為了能相容早期的資料備份檔，只有三個欄位，所以這邊 split 後要多做一次判斷，若只有三個欄位者要自行產生 code 值
                                if (FirstChar.equals("G") && separated.length >= 3)
                                {
                                    // Exactly three parts, such as "G,Green Tea,30", means there
                                    // is no code field: this inserts "Green_Tea", "30" and a
                                    // generated code. With four or more parts, part 3 is the code
                                    // and any further parts are ignored.
                                    if(separated.length <=3)
                                    {
                                        // 沒有 code 值，依時間自動產生 code 並與商品名稱、價格配對成一組寫入 goods db
                                        cdb.insertData_G(separated[1].replace(" ","_"), separated[2], GenerateCodeByDatetime(ig));
                                    }
                                    else
                                    {
                                        // Code 值為獨立欄位，將三個值都放進 goods db
                                        cdb.insertData_G(separated[1].replace(" ","_"), separated[2], separated[3]);
                                    }
                                    // ig also serves as the offset passed to
                                    // GenerateCodeByDatetime, so codes generated in one restore
                                    // differ by their running count.
                                    ig += 1;
                                }

                            }
                            // Closed only after the last line; the counts shown next include only
                            // lines that were inserted.
                            cdb.close();

                            // 將回復的資料筆數列出
                            Toast.makeText(getBaseContext(),
                                    "資料還原成功!\n" +
                                            "收銀資料有：" +ic+"筆\n" +
                                            "產品資料有："+ig+"筆",
                                    Toast.LENGTH_LONG).show();
                        }
                    })
                    .setNegativeButton("否", new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            // Code to cancel
                        }
                    })
                    .show();
        }
    };

    //讀取SD卡檔案內容
    private ArrayList<String> readFromFile(String fileName)
    {
        // Returns every line of dirpath/fileName, or an empty list when the file is missing or
        // reading fails; the caller treats an empty list as "restore nothing".
        ArrayList<String> csvCashDataList = new ArrayList<String>();
        File file = new File(dirpath, fileName);
        if (file.exists())
        {
            // try-with-resources closes the reader whether the loop ends normally or throws.
            try (BufferedReader br = new BufferedReader(new FileReader(file))) {
                String line;

                while ((line = br.readLine()) != null) {
                    csvCashDataList.add(line);  //存入字串陣列,下面再解析
                }
            }
            catch (IOException e)
            {
                // A partly read file restores nothing
                csvCashDataList.clear();
                Toast.makeText(getApplicationContext(), "檔案讀取錯誤!", Toast.LENGTH_LONG).show();
                e.printStackTrace();
            }
        }
        else
        {
            Toast.makeText(getApplicationContext(), "檔案不存在!", Toast.LENGTH_LONG).show();
        }

        // The list still contains empty lines; the caller skips them.
        return csvCashDataList;
    }

    /**
     * Uses its own connection, closed before the restore opens a new one.
     */
    private void DropAllTables()
    {
        CashDB cdb = new CashDB(this);
        cdb.open();
        cdb.DropCashierInfo();
        cdb.DropGoodsInfo();
        cdb.close();
    }

    // 用現在時間+序號當產品編號，目的希望循序自動產生產品編號
    private String GenerateCodeByDatetime(int icount)
    {
        // 設定日期格式
        SimpleDateFormat dateFmt = new SimpleDateFormat("yyyyMMdd", Locale.TAIWAN);
        // 新建一個日期類別物件
        Date currentDate = new Date();
        // 將時間格式化後印出
        String strNowDate = dateFmt.format(currentDate);

        // 設定日期格式
        SimpleDateFormat timeFmt = new SimpleDateFormat("HHmmss", Locale.TAIWAN);
        // 新建一個日期類別物件
        Integer currentTimeStamp = Integer.parseInt(timeFmt.format(new Date()));
        // The HHmmss text is parsed as an integer, which drops a leading zero: a time of 093015
        // with icount 2 becomes "93017". That value is then appended to the eight-digit yyyyMMdd
        // date.
        String strNowTimeStamp = String.valueOf(currentTimeStamp+icount);

        // The date and time come from two separate Date objects, each created when its line runs.
        return strNowDate+strNowTimeStamp;
    }

    /**
     * Finishes the activity; the menu item menu_subquit below does the same.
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
        // Uses the same subpage menu as the query screens; only menu_subquit is handled.
        getMenuInflater().inflate(R.menu.menu_subpage, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // super is still called after finish so other items keep their default handling.
        if (item.getItemId() == R.id.menu_subquit)
        {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

}
