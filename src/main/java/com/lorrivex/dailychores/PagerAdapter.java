package com.lorrivex.dailychores;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

/**
 * Supplies the fragments for a tabbed pager. It maps positions 0–3 to the daily, weekday, weekly
 * and schedule editing fragments and creates a new instance on each request. The tab count comes
 * from the constructor, and positions past 3 yield null, so a count above four leaves tabs empty.
 */
public class PagerAdapter extends FragmentStatePagerAdapter {
    int mNumOfTabs;

    public PagerAdapter(FragmentManager fm, int NumOfTabs) {
        super(fm);
        this.mNumOfTabs = NumOfTabs;
    }

    /**
     * Return the {@link Fragment} to be displayed at {@code position}.
     */
    @Override
    public Fragment getItem(int position) {

        // FragmentStatePagerAdapter calls this only when it needs a fragment for a page, so each
        // call builds a fresh fragment.
        switch (position) {
            case 0:
                DailyChangeFragment tab1 = new DailyChangeFragment();
                return tab1;
            case 1:
                DayOfWeekChangeFragment tab2 = new DayOfWeekChangeFragment();
                return tab2;
            case 2:
                WeeklyChangeFragment tab3 = new WeeklyChangeFragment();
                return tab3;
            case 3:
                ScheduleChangeFragment tab4 = new ScheduleChangeFragment();
                return tab4;
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }
}
