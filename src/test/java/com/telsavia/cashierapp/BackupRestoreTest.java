/*
 * Checks the text file that BackupActivity writes and how RecoveryActivity loads one back, against
 * the rows CashDB holds. The file has one comma-separated row per line, each starting with C or G.
 * The tests compare getAllRecordRow_C and getAllRecordRow_G contents before and after.
 */
package com.telsavia.cashierapp;

import static com.telsavia.cashierapp.ScreenHelper.click;
import static com.telsavia.cashierapp.ScreenHelper.open;
import static com.telsavia.cashierapp.ScreenHelper.pressDialog;
import static com.telsavia.cashierapp.ScreenHelper.sale;
import static com.telsavia.cashierapp.ScreenHelper.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.database.Cursor;
import android.os.Environment;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BackupRestoreTest {
    /**
     * Reporting external storage as mounted lets both screens go on to use their folder.
     */
    @Before
    public void mountExternalStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /**
     * cash true reads getAllRecordRow_C and false reads getAllRecordRow_G; columns 1 to 3 of each
     * row are joined with commas.
     */
    private static List<String> table(boolean cash) {
        CashDB db = new CashDB(RuntimeEnvironment.getApplication());
        db.open();
        Cursor c = cash ? db.getAllRecordRow_C() : db.getAllRecordRow_G();
        List<String> rows = new ArrayList<>();
        while (c.moveToNext()) {
            rows.add(c.getString(1) + "," + c.getString(2) + "," + c.getString(3));
        }
        c.close();
        db.close();
        return rows;
    }

    /**
     * Besides the sale added here, the file holds the sample rows, with both C lines before the G
     * line. The folder is made again even after being deleted.
     */
    @Test
    public void backupWritesTheCashLinesThenTheGoodsLines() throws Exception {
        sale("A1", "茶", "30", "2", "60", "2024-03-05");
        BackupActivity backup = open(BackupActivity.class);
        // As when storage permission came only after the screen opened and its folder was not made
        new File(text(backup, R.id.tvPathName)).delete();
        click(backup, R.id.btnMakeBk);
        // The folder and the file name are both read from the screen's labels.
        File file = new File(text(backup, R.id.tvPathName), text(backup, R.id.tvFileName));
        assertTrue(file.getParent().endsWith("pennyCashier"));
        assertEquals(Arrays.asList("C,A1,茶,30,2,60,2024-03-05,10:00:00",
                "C,20180820231022,鹹酥雞,50,2,100,2018-08-20,23:19:34",
                "G,鹹酥雞,50,20190309120830"), Files.readAllLines(file.toPath(), StandardCharsets.UTF_8));
    }

    /**
     * The file holds one C line, a blank line, a G line with a code, and a G line with only a name
     * and price. After the restore, the A1 sale and the sample rows are gone and only the file's
     * rows remain. The blank line is skipped, the space in 酸辣 湯 becomes an underscore, and the
     * missing code is filled with at least 14 digits. The toast reports 1 and 2.
     */
    @Test
    public void restoreHoldsExactlyTheFilesRowsOldGoodsLinesIncluded() throws Exception {
        sale("A1", "茶", "30", "2", "60", "2024-03-05");
        // The screen is opened here only to learn its folder; the second open below lists the file
        // written in between.
        File folder = new File(text(open(RecoveryActivity.class), R.id.tvPathName));
        folder.mkdirs();
        Files.write(new File(folder, "backup.txt").toPath(), Arrays.asList("C,B1,麵,40,2,80,2024-05-01,12:00:00",
                "", "G,麵,40,333", "G,酸辣 湯,15"), StandardCharsets.UTF_8);

        RecoveryActivity recovery = open(RecoveryActivity.class);
        ListView files = recovery.findViewById(R.id.lvFilesList);
        assertEquals("backup.txt", files.getItemAtPosition(0));
        files.performItemClick(null, 0, 0);
        pressDialog(AlertDialog.BUTTON_POSITIVE);
        assertEquals("資料還原成功!\n收銀資料有：1筆\n產品資料有：2筆", ShadowToast.getTextOfLatestToast());

        assertEquals(Arrays.asList("B1,麵,40"), table(true));
        List<String> goods = table(false);
        assertEquals(2, goods.size());
        assertTrue(goods.get(0), goods.get(0).matches("酸辣_湯,15,\\d{14,}"));
        assertEquals("麵,40,333", goods.get(1));
    }

    /**
     * Restoring an empty file, confirmed the same way, leaves the A1 sale and both sample rows as
     * they were.
     */
    @Test
    public void restoreFromAnEmptyFileKeepsTheData() throws Exception {
        sale("A1", "茶", "30", "2", "60", "2024-03-05");
        File folder = new File(text(open(RecoveryActivity.class), R.id.tvPathName));
        folder.mkdirs();
        new File(folder, "empty.txt").createNewFile();

        RecoveryActivity recovery = open(RecoveryActivity.class);
        ((ListView) recovery.findViewById(R.id.lvFilesList)).performItemClick(null, 0, 0);
        pressDialog(AlertDialog.BUTTON_POSITIVE);
        assertEquals(Arrays.asList("A1,茶,30", "20180820231022,鹹酥雞,50"), table(true));
        assertEquals(Arrays.asList("鹹酥雞,50,20190309120830"), table(false));
    }
}
