/*
 * Shows a calendar and turns each day the user selects into a zero-padded year-month-day string,
 * which is passed as "SelectedDate" to the daily cash query screen. A banner ad is placed in the
 * layout's banner container during creation and destroyed with the activity. The exit button and
 * the toolbar's quit item both just finish the activity.
 */
package com.telsavia.cashierapp;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.CalendarView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import java.text.DecimalFormat;

public class SelectDayInCalendarActivity extends AppCompatActivity {

    private AdView adView;

    /**
     * Last selected date; Mmonth is stored 1-based, unlike the value CalendarView reports.
     */
    int    Myear;
    int    Mmonth;
    int    Mday;

    private ImageButton ibExit;
    private TextView tvPatrolTitle;
    private CalendarView cvSelectDate;

    /**current activity destroy*/
    private View.OnClickListener DoMakeExitListner = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            (SelectDayInCalendarActivity.this).finish();
        }// onClick
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_day_in_calendar);
        //actionbar
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setIcon(R.mipmap.toolbaricon);

        ibExit = findViewById(R.id.ibExit);
        ibExit.setOnClickListener(DoMakeExitListner);

        tvPatrolTitle = findViewById(R.id.tvPatrolTitle);
        cvSelectDate = findViewById(R.id.cvSelectDate);

        // Each date change opens a new query screen at once, so there is no separate confirm step.
        cvSelectDate.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
            @Override
            public void onSelectedDayChange(CalendarView calendarView, int year, int month, int day) {
                Myear = year;
                // CalendarView months are zero-based, so March arrives as 2 and is stored as 3.
                Mmonth = month+1;
                Mday = day;
                // The "00" pattern only sets a minimum width of two digits, so month 3 becomes
                // "03", day 5 becomes "05", and a four-digit year is unchanged.
                DecimalFormat    decFormat = new DecimalFormat("00");
                String strYear = decFormat.format(Myear);
                String strMonth = decFormat.format(Mmonth);
                String strDay = decFormat.format(Mday);
                String strSelectedDate = strYear + "-" + strMonth + "-" + strDay;
                Log.d("選擇的日期：",strSelectedDate);
                Intent intent = new Intent();
                intent.setClass(SelectDayInCalendarActivity.this, QueryDayCashDataActivity.class);
                Bundle bundle = new Bundle();
                // The receiving screen must read this exact key "SelectedDate" to get the date.
                bundle.putString("SelectedDate", strSelectedDate);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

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
    }// onCreate

    /**
     * The banner is released before the superclass tears the activity down.
     */
    @Override
    protected void onDestroy() {
        // The ad is destroyed with the activity, so it no longer holds it.
        adView.destroy();
        super.onDestroy();
    }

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
        // Only the quit item is handled here; every item, including quit, still goes to the
        // superclass.
        if (item.getItemId() == R.id.menu_subquit) {
            //*終止本次啟動，強制離開回到主目錄或上一層呼叫本次呼叫者*//
            this.finish();
        }
        return super.onOptionsItemSelected(item);
    }//onOptionsItemSelected
}
