/*
 * Checks the receipt preview's font sizing. Each test stores a body size under FontSize2 in the
 * unitinfo preferences and opens the preview through an order detail's print button. It then reads
 * the HTML last loaded into the web view. The header is expected to be six pixels larger than the
 * body, and releasing the seek bar rewrites both sizes and the stored preference.
 */
package com.telsavia.cashierapp;

import static com.telsavia.cashierapp.ScreenHelper.click;
import static com.telsavia.cashierapp.ScreenHelper.orderDetail;
import static com.telsavia.cashierapp.ScreenHelper.openStarted;
import static com.telsavia.cashierapp.ScreenHelper.sale;
import static com.telsavia.cashierapp.ScreenHelper.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.webkit.WebView;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PrintDocumentTest {
    /** Opens the preview of an order's receipt, as the order detail's 列印 button does. */
    private static PrintDocumentActivity preview(String savedFontSize) {
        // The size is committed before the order and screens exist, so the preview finds it when
        // it is created; commit writes it synchronously rather than in the background.
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("unitinfo", 0).edit().putString("FontSize2", savedFontSize).commit();
        sale("A1", "茶", "30", "2", "60", "2024-03-05");
        ShowCashDataByOrderNumActivity detail = orderDetail("A1");
        // The print button starts the preview, and openStarted builds it from that same intent, so
        // the preview gets whatever the detail put into it.
        click(detail, R.id.btnPrint);
        return openStarted(detail, PrintDocumentActivity.class);
    }

    private static String html(PrintDocumentActivity preview) {
        WebView webView = preview.findViewById(R.id.web_view);
        // Robolectric's WebView shadow keeps the arguments of the last loadDataWithBaseURL call,
        // so this is the page as the preview last rendered it.
        return shadowOf(webView).getLastLoadDataWithBaseURL().data;
    }

    /** Moves the seek bar and lets go of it. */
    private static void slide(PrintDocumentActivity preview, int size) {
        SeekBar seekBar = preview.findViewById(R.id.simpleSeekBar);
        // setProgress alone never calls onStopTrackingTouch, so the release is sent by hand
        // through the registered listener; the tests show the new size takes effect only on
        // release.
        seekBar.setProgress(size);
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
    }

    private static String savedFontSize() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("unitinfo", 0).getString("FontSize2", "");
    }

    @Test
    public void savedFontSizeIsAppliedAndTheSeekBarChangesIt() {
        PrintDocumentActivity preview = preview("30");
        // A saved 30 gives a 30px body and a 36px header, since 30 + 6 = 36.
        assertTrue(html(preview).contains("<div style=\"font-size:36px\">收銀明細資料</div>"));
        assertTrue(html(preview).contains("<div style=\"font-size:30px\">單號:A1</div>"));
        // 22px, the header that a 16px body gets in the next test, must not appear.
        assertFalse(html(preview).contains("font-size:22px"));
        assertEquals("30", text(preview, R.id.tvFontSizeValue));

        // Let go of the seek bar without moving it: nothing changes.
        SeekBar seekBar = preview.findViewById(R.id.simpleSeekBar);
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        assertEquals("30", text(preview, R.id.tvFontSizeValue));
        assertEquals("30", savedFontSize());

        // Sliding to 20 gives a 26px header and a 20px body, leaves no 30px size behind and stores
        // 20.
        slide(preview, 20);
        assertTrue(html(preview).contains("<div style=\"font-size:26px\">收銀明細資料</div>"));
        assertTrue(html(preview).contains("<div style=\"font-size:20px\">單號:A1</div>"));
        assertFalse(html(preview).contains("font-size:30px"));
        assertEquals("20", text(preview, R.id.tvFontSizeValue));
        assertEquals("20", savedFontSize());
    }

    @Test
    public void headerStaysSixLargerWhenItTakesTheOldBodySize() {
        PrintDocumentActivity preview = preview("16");
        assertTrue(html(preview).contains("<div style=\"font-size:22px\">收銀明細資料</div>"));
        assertTrue(html(preview).contains("<div style=\"font-size:16px\">單號:A1</div>"));

        // The new header size, 16, equals the old body size, so the header must end at 16 and the
        // body at 10; both must not be rewritten to the same value.
        slide(preview, 10);
        assertTrue(html(preview).contains("<div style=\"font-size:16px\">收銀明細資料</div>"));
        assertTrue(html(preview).contains("<div style=\"font-size:10px\">單號:A1</div>"));
    }

    @Test
    public void fontSizeIsKeptBetweenTenAndFortyEight() {
        // A saved 45 opens with a 48px body, and 48 is written back to the preference.
        PrintDocumentActivity preview = preview("45");
        assertTrue(html(preview).contains("<div style=\"font-size:48px\">單號:A1</div>"));
        assertEquals("48", savedFontSize());

        // Sliding to 5 is held at the lower end: the body is 10, the header 16, and 10 is stored.
        slide(preview, 5);
        assertTrue(html(preview).contains("<div style=\"font-size:16px\">收銀明細資料</div>"));
        assertTrue(html(preview).contains("<div style=\"font-size:10px\">單號:A1</div>"));
        assertEquals("10", savedFontSize());
    }
}
