/*
 * Builds the month list from the Day array that arrives under CHORE_VIEW. Only the first Day is
 * used: it gives the month names, read from the month-of preferences, and the monthly chores, read
 * from the month preferences. WeeklyTaskAdapter also receives the month preferences.
 */
package com.lorrivex.dailychores;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;

import java.util.Arrays;

/**
 * Lists the twelve months with their monthly chores, for the CHORE_VIEW Days that MainActivity
 * sends.
 */
public class ChoreListActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chore_list);

        Parcelable[] parcelable = getIntent().getParcelableArrayExtra(MainActivity.CHORE_VIEW);
        // getParcelableArrayExtra returns Parcelable[], so the elements are copied into a Day[] to
        // use them as Days. The array must hold at least one Day, because days[0] is read below.
        Day[] days = Arrays.copyOf(parcelable, parcelable.length, Day[].class);

        SharedPreferences monthPrefs = getSharedPreferences(MainActivity.MONTH_PREFS, MODE_PRIVATE);
        ListView listView = (ListView) findViewById(R.id.month_list);
        listView.setAdapter(new WeeklyTaskAdapter(this,
                days[0].getMonthList(getSharedPreferences(MainActivity.MONTH_OF_PREFS, MODE_PRIVATE)),
                days[0].getMonthTaskList(monthPrefs), monthPrefs));
    }
}
