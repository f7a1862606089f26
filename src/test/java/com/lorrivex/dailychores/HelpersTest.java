/*
 * Tests Day, DailyTaskAdapter and PrefManager directly against the application's shared
 * preferences, without starting an activity. The Day test also writes a Day to a Parcel and reads
 * it back through CREATOR, to check which fields survive.
 */
package com.lorrivex.dailychores;

import static com.lorrivex.dailychores.MainActivityTest.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.os.Parcel;
import android.widget.CheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The public helpers that work on their own: Day, DailyTaskAdapter and PrefManager.
 */
@RunWith(RobolectricTestRunner.class)
public class HelpersTest {
    @Test
    public void dayTakesTheRotateChoreOnTheRotatingDayAndSurvivesAParcel() {
        SharedPreferences dayPrefs = prefs(MainActivity.DAY_PREFS);
        SharedPreferences myPrefs = prefs(MainActivity.PREFS_NAME);
        // Day 2 holds the rotating placeholder and day 4 holds an ordinary chore, so the test can
        // move the rotating day between them.
        dayPrefs.edit().putString("2", "monthly task").putString("4", "Bathrooms").commit();
        prefs(MainActivity.DAY_OF_PREFS).edit().putString("4", "THURSDAY").commit();
        myPrefs.edit().putString("Rotate Chore", "Appliances").commit();

        Day day = new Day();
        // No rotate_day is stored yet, so day 2 counts as the rotating day and takes the Rotate
        // Chore.
        day.setChore(2, dayPrefs, myPrefs);
        assertEquals("Appliances", day.getChore());
        // Once rotate_day is 4, day 2 gets its stored text back and day 4 takes the Rotate Chore
        // in place of Bathrooms.
        myPrefs.edit().putInt("rotate_day", 4).commit();
        day.setChore(2, dayPrefs, myPrefs);
        assertEquals("monthly task", day.getChore());
        day.setChore(4, dayPrefs, myPrefs);
        day.setDayOfWeek(4, prefs(MainActivity.DAY_OF_PREFS));
        assertEquals("Appliances", day.getChore());
        assertEquals("THU", day.getDayOfWeekShort());
        // With nothing in the month-of preferences, December (index 11) falls back to UNDEFINED.
        assertEquals("UNDEFINED", day.getMonthList(prefs(MainActivity.MONTH_OF_PREFS))[11]);

        Parcel parcel = Parcel.obtain();
        day.writeToParcel(parcel, 0);
        // Writing leaves the read position at the end, so it is rewound to 0 before CREATOR reads.
        parcel.setDataPosition(0);
        Day copy = Day.CREATOR.createFromParcel(parcel);
        // The full name, the short name and the chore all come back from the parcel.
        assertEquals("THURSDAY", copy.getDayOfWeek());
        assertEquals("THU", copy.getDayOfWeekShort());
        assertEquals("Appliances", copy.getChore());
    }

    @Test
    public void dailyTaskAdapterShowsEveryTaskWhateverThePrefsHold() {
        SharedPreferences morning = prefs(MainActivity.MORNING_PREFS);
        morning.edit().putBoolean("Make Beds", true).commit();
        Task[] tasks = {new Task(), new Task()};
        tasks[0].setTask("Make Beds");
        tasks[1].setTask("Water plants");
        DailyTaskAdapter adapter = new DailyTaskAdapter(RuntimeEnvironment.getApplication(), tasks, morning);
        assertEquals(2, adapter.getCount());
        // Passing null as convertView inflates a fresh row. Water plants has no entry in the
        // preferences, so its row is unchecked.
        CheckBox row = (CheckBox) adapter.getView(1, null, null).findViewById(R.id.choreListCheckBox);
        assertEquals("Water plants", row.getText().toString());
        assertFalse(row.isChecked());
    }

    @Test
    public void prefManagerKeepsTheFirstLaunchFlag() {
        // The flag starts out true. A new PrefManager later sees the stored false, so the value
        // persists across instances.
        assertTrue(new PrefManager(RuntimeEnvironment.getApplication()).isFirstTimeLaunch());
        new PrefManager(RuntimeEnvironment.getApplication()).setFirstTimeLaunch(false);
        assertFalse(new PrefManager(RuntimeEnvironment.getApplication()).isFirstTimeLaunch());
    }
}
