/*
 * Shows stored timing statistics from the "zhuan_zhu_name" preferences. onCreate sets the layout,
 * then init binds the three text views and calls updateStats to fill them. onZhuanZhuLogClick
 * closes the activity when passed the view with id iv_back.
 */
package com.cyvirel.zhuanzhu;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.cyvirel.R;
import com.cyvirel.TimeFormatter;

public class ZhuanZhuLogActivity extends AppCompatActivity{

    TextView totalMinutesView;
    TextView totalDaysView;
    TextView todayMinutesView;


    private void init(){
        totalMinutesView=(TextView)findViewById(R.id.tv_total_minutes);
        totalDaysView=(TextView)findViewById(R.id.tv_total_days);
        todayMinutesView=(TextView)findViewById(R.id.tv_today_minutes);

        // updateStats writes into the views, so it must run after they are looked up.
        updateStats(this);
    }

    void updateStats(AppCompatActivity activity){
        if (activity==null){
            return;
        }

        long totalTime=0;
        long todayTime=0;

        // Missing keys fall back to 0 and an empty date, so fresh data shows 0, 0 and 0.
        SharedPreferences sp = activity.getSharedPreferences("zhuan_zhu_name", Context.MODE_PRIVATE);
        totalTime=sp.getLong("total_time_key",0);
        // today's minutes only count if they were stored today
        if(sp.getString("is_today_key","").equals(TimeFormatter.formatDate(System.currentTimeMillis()))){
            todayTime=sp.getLong("today_time_key",0);
        }

        // The total counts minutes, and 1440 minutes make a day; the division truncates, e.g. 3000
        // gives 2 days.
        long totalDays=totalTime/1440;

        totalMinutesView.setText(String.valueOf(totalTime));
        totalDaysView.setText(String.valueOf(totalDays));
        todayMinutesView.setText(String.valueOf(todayTime));


    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhuan_zhu_log);
        init();
    }

    public void onZhuanZhuLogClick(View view){
        if (view.getId()==R.id.iv_back){
            finish();
        }
    }
}
