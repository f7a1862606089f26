/*
 * Day holds one weekday's full name, its three-letter short form and its assigned chore, all read
 * from SharedPreferences files whose keys are integers stored as strings. setDayOfWeek and
 * setChore fill the fields from those files; the weekly, monthly and update helpers read or write
 * other files under the same key scheme without touching the fields. Being Parcelable, an array of
 * Days can travel in an Intent extra, as DayOfWeekChangeFragment reads it from "CHORE_VIEW".
 */
package com.lorrivex.dailychores;

import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * For accessing contents of shared preferences by day of month, day of week, morning/evening, etc.
 */
public class Day implements Parcelable{
    private static final String TAG = MainActivity.class.getSimpleName();

    private String mDayOfWeek;
    private String mDayOfWeekShort;
    private String mChore;

    public void setChore(int dayNum, SharedPreferences dayPrefs, SharedPreferences myPrefs) {
        //Access days of week tasks
        int rotate_day = myPrefs.getInt("rotate_day", -1);
        // A stored rotate_day of -1 means none was set, so day 2 acts as the rotate day. With
        // rotate_day -1 and dayNum 2, the chore is "Rotate Chore" from myPrefs; with rotate_day 4
        // and dayNum 2, it is key "2" of dayPrefs.
        if ((rotate_day == -1 && dayNum == 2) || dayNum == rotate_day) {
            mChore = myPrefs.getString("Rotate Chore", "UNDEFINED");
        } else {
            mChore = dayPrefs.getString(Integer.toString(dayNum), "UNDEFINED");
        }
    }

    public String getChore() {
        return mChore;
    }

    public void setDayOfWeek(int dayNum, SharedPreferences dayOfPrefs) {
        mDayOfWeek = dayOfPrefs.getString(Integer.toString(dayNum), "UNDEFINED");
        // The stored name needs at least three characters; a missing entry gives "UNDEFINED" and
        // so "UND".
        mDayOfWeekShort = mDayOfWeek.substring(0,3);
    }


    public String getDayOfWeek() {
        return mDayOfWeek;
    }

    public String getDayOfWeekShort() {
        return mDayOfWeekShort;
    }


    public String getWeeklyChore(int week, SharedPreferences weekPrefs) {
        return weekPrefs.getString(Integer.toString(week), "UNDEFINED");
    }

    public String getMonthlyChore(int month, SharedPreferences monthPrefs) {
        return monthPrefs.getString(Integer.toString(month), "UNDEFINED");
    }

    public void updateDayHash(int day, String str, SharedPreferences dayPrefs) {
        SharedPreferences.Editor editor = dayPrefs.edit();
        editor.putString(Integer.toString(day), str);
        // commit writes synchronously, so a read right after this call sees the new value.
        editor.commit();
    }

    public void updateWeekHash(int week, String str, SharedPreferences weekPrefs) {
        SharedPreferences.Editor editor = weekPrefs.edit();
        editor.putString(Integer.toString(week), str);
        editor.commit();
    }

    public void updateMonthHash(int month, String str, SharedPreferences monthPrefs) {
        SharedPreferences.Editor editor = monthPrefs.edit();
        editor.putString(Integer.toString(month), str);
        editor.commit();
    }

    /**
     * Keys "0" to "11" are read in order; any missing month becomes "UNDEFINED", so the array
     * always has 12 entries.
     */
    public String[] getMonthList(SharedPreferences monthOfPrefs) {
        String[] months = new String[12];
        for(int i = 0; i < 12; i++) {
            months[i] = monthOfPrefs.getString(Integer.toString(i), "UNDEFINED");
        }
        return months;
    }

    public String[] getMonthTaskList(SharedPreferences monthPrefs) {
        String[] months = new String[12];
        for(int i = 0; i < 12; i++) {
            months[i] = monthPrefs.getString(Integer.toString(i), "UNDEFINED");
        }
        return months;
    }

    public static final Creator<Day> CREATOR = new Creator<Day>() {
        @Override
        public Day createFromParcel(Parcel source) {
            return new Day(source);
        }

        @Override
        public Day[] newArray(int size) {
            return new Day[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The write order must match the read order in the Parcel constructor below, or the fields
        // come back swapped.
        parcel.writeString(mDayOfWeek);
        parcel.writeString(mDayOfWeekShort);
        parcel.writeString(mChore);
    }

    private Day(Parcel in) {
        mDayOfWeek = in.readString();
        mDayOfWeekShort = in.readString();
        mChore = in.readString();
    }

    /**
     * Fields stay null until setDayOfWeek and setChore are called, so the getters return null
     * before that.
     */
    public Day() {

    }

    private void createHashMap() {}
}
