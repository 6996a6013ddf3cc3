/*
 * Lets the user pick a day on a CalendarView and at once opens QueryDayQuantityActivity with that
 * day in a "SelectedDate" extra, written year-month-day with two-digit month and day. A banner ad
 * is loaded into the banner_container layout and destroyed along with the activity. The exit
 * button and the menu's quit item both just close this screen.
 */
package com.telsavia.cashierapp;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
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

public class QSelectDayCalendarActivity extends AppCompatActivity {

    private CalendarView cvSelectDate;
    private TextView tvPatrolTitle;
    /**
     * The last picked date, with the month stored 1-based.
     */
    int Myear,Mmonth,Mday;
    private ImageButton ibExit;

    private AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qselect_day_calendar);

        // 物件 ： 表單上方 ToolBar

        ActionBar actionBarToolBar = getSupportActionBar();
        actionBarToolBar.setDisplayShowHomeEnabled(true);
        actionBarToolBar.setIcon(R.mipmap.toolbaricon);

        // 物件 ： 表單最上方 --> 離開鍵

        ibExit = findViewById(R.id.ibExit);
        ibExit.setOnClickListener(DoMakeExitListner);


        tvPatrolTitle = findViewById(R.id.tvPatrolTitle);

        cvSelectDate = findViewById(R.id.cvSelectDate);

        // This fires on every change of the selected day, so one tap opens the query screen with
        // no confirm step.
        cvSelectDate.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
            @Override
            public void onSelectedDayChange(CalendarView calendarView, int year, int month, int dayOfMonth) {

                Myear = year;
                // CalendarView months run from 0 (January), so 1 is added, e.g. 0 becomes 1.
                Mmonth = month + 1 ;
                Mday    = dayOfMonth;

                // The "00" pattern pads to at least two digits: month 3 gives "03", day 12 stays
                // "12", and a four-digit year is unchanged.
                DecimalFormat formatter = new DecimalFormat("00");

                String strYear = formatter.format(Myear);
                String strMonth = formatter.format(Mmonth);
                String strDay = formatter.format(Mday);

                Log.d("選擇的日期：", strYear + "-" + strMonth + "-" + strDay);

                Intent intent = new Intent();

                intent.setClass(QSelectDayCalendarActivity.this, QueryDayQuantityActivity.class);
                Bundle bunSelectDay = new Bundle();
                // The date string, e.g. a year followed by "-03-05", is passed under the
                // "SelectedDate" key.
                bunSelectDay.putString("SelectedDate",strYear + "-" + strMonth + "-" + strDay);
                intent.putExtras(bunSelectDay);
                startActivity(intent);

            }
        });

/**
 * 啟用測試廣告
 */
        AdSettings.addTestDevice("YOUR_TEST_DEVICE_ID");
        // Instantiate an AdView object.

        adView = new com.facebook.ads.AdView(this, "YOUR_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);

        // Find the Ad Container
        LinearLayout adContainer = findViewById(R.id.banner_container);

        // Add the ad view to your activity layout
        adContainer.addView(adView);

        // Request an ad
        adView.loadAd();
    }

    @Override
    protected void onDestroy() {
        // The ad is destroyed with the activity, so it no longer holds it.
        adView.destroy();
        super.onDestroy();
    }

    //  方法 ： 最上方離開鍵功能
    private View.OnClickListener DoMakeExitListner = new View.OnClickListener() {

        public void onClick(View v) {

            finish();
            return;
        }
    };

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
        // Only the quit item is handled here; all items then go on to the superclass.
        if (id == R.id.menu_subquit) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }
}
