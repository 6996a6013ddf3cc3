/*
 * Lets the user pick a year and month from a date picker with its day column hidden, then writes
 * the result as "yyyy-MM" into a text view. The query button then sends that text as
 * "SelectedMonth" to the next screen. The launching intent's "QueryQuantity" flag decides which
 * screen receives it. A banner ad follows the activity's lifecycle. A nested dialog fragment
 * offers a second way to pick the month; it writes the same text view without padding the month.
 */
package com.telsavia.cashierapp;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import java.util.Calendar;

/**
 * Lets the user pick a year and month and opens the monthly cash query for that month, or the
 * monthly quantities when the main menu asks for them.
 */
public class SelectMonthCalendarActivity extends AppCompatActivity {

    private AdView adView;

    private ImageButton ibExit;

    /**
     * The query button becomes visible when the picker dialog opens.
     */
    Button btnMonthYear;
    Button btnQuery;
    TextView txtMonthYear;

    private int mYear;
    private int mMonth;
    private int mDay;

    /**選擇月份*/
    private View.OnClickListener OpenSetMonthYearListner = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //取當天日期
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);
            DatePickerDialog datePickerDialog = new DatePickerDialog(SelectMonthCalendarActivity.this,
                    DatePickerDialog.THEME_HOLO_DARK,
                    new DatePickerDialog.OnDateSetListener() {
                        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                            // The picker's month is zero-based, so index 2 becomes "3" and is
                            // padded to "03", while index 11 becomes "12" and needs no padding.
                            String monthString=String.valueOf(month + 1);
                            if(monthString.length()==1){
                                monthString="0" + monthString;
                            }
                            String yearString=String.valueOf(year);
                            // This text is exactly what the query button later sends, so "yyyy-MM"
                            // is the format the target screens receive.
                            txtMonthYear.setText(yearString + "-"+ monthString);
                        }
                    }, year, month, day);
            DatePicker dp = datePickerDialog.getDatePicker();
            // 隱藏日期欄，只選年月
            int d = Resources.getSystem().getIdentifier("day", "id", "android");
            dp.findViewById(d).setVisibility(View.GONE);
            datePickerDialog.show();
            // The button is shown as the dialog opens, not when a date is set, so a cancelled
            // dialog still leaves the button visible.
            btnQuery.setVisibility(View.VISIBLE);
        }// onClick
    };//OpenSetMonthYearListner

    /**current activity destroy*/
    private View.OnClickListener DoMakeExitListner = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            (SelectMonthCalendarActivity.this).finish();
        }// onClick
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_month_calendar);
        //actionbar
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setIcon(R.mipmap.toolbaricon);

        ibExit = findViewById(R.id.ibExit);
        ibExit.setOnClickListener(DoMakeExitListner);

        btnMonthYear = findViewById(R.id.btnMonthYear);
        txtMonthYear = findViewById(R.id.txtMonthYear);
        btnQuery = findViewById(R.id.btnQuery);

        btnMonthYear.setOnClickListener(OpenSetMonthYearListner);
        btnQuery.setOnClickListener(OpenQueryMonthCashDataListener);

        //addTestDevice Facebook Audience Network Ad
        AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH");

        //facebook audience network ad
        adView = new AdView(this, "YOUR_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
        // Find the Ad Container
        LinearLayout adContainer = findViewById(R.id.banner_container);

        // Add the ad view to your activity layout
        adContainer.addView(adView);

        // Request an ad
        adView.loadAd();
    }//onCreate

    @Override
    protected void onDestroy() {
        // The ad is destroyed with the activity, so it no longer holds it.
        adView.destroy();
        super.onDestroy();
    }

    /**開啟查詢月銷售資料*/
    private View.OnClickListener OpenQueryMonthCashDataListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            intent.setClass(SelectMonthCalendarActivity.this, QueryMonthCashDataActivity.class);
            // 由主選單「每月銷售數量」進入時，改開每月銷售數量
            if (getIntent().getBooleanExtra("QueryQuantity", false)) {
                intent.setClass(SelectMonthCalendarActivity.this, QueryMonthQuantityActivity.class);
            }
            Bundle bundle = new Bundle();
            // Sends the text view's current content, whatever was last written into it.
            bundle.putString("SelectedMonth", txtMonthYear.getText().toString());
            intent.putExtras(bundle);
            startActivity(intent);
        }// onClick
    };//OpenQueryMonthCashDataListener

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
        if (item.getItemId() == R.id.menu_subquit) {
            //*終止本次啟動，強制離開回到主目錄或上一層呼叫本次呼叫者*//
            this.finish();
        }
        return super.onOptionsItemSelected(item);
    }//onOptionsItemSelected



    /**
     * Date picker hosted in a DialogFragment, with the day field hidden and the result written
     * into the host activity's month text view.
     */
    public static class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current date as the default date in the picker
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            // Create a new instance of DatePickerDialog with the day field hidden
            return new DatePickerDialog(getActivity(), DatePickerDialog.THEME_HOLO_DARK, this, year, month, day) {
                @Override
                protected void onCreate(Bundle savedInstanceState) {
                    super.onCreate(savedInstanceState);
                    // Looks the day view up by its full resource name; 0 means no such id, and
                    // both that case and a missing view are skipped, so the dialog still opens
                    // with the day shown.
                    int dayId = getContext().getResources().getIdentifier("android:id/day", null, null);
                    if (dayId != 0) {
                        View dayPicker = findViewById(dayId);
                        if (dayPicker != null) {
                            dayPicker.setVisibility(View.GONE);
                        }
                    }
                }
            };

        }//onCreateDialog

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            // Requires the host activity's layout to contain txtMonthYear. The month is not padded
            // here: index 2 is written as "3", not "03", unlike the listener above.
            TextView txtMonthYear = getActivity().findViewById(R.id.txtMonthYear);
            txtMonthYear.setText(year + "-" + (month + 1));
        }//onDateSet
    } //class DatePickerFragment


}
