package com.lorrivex.dailychores;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

/**
 * Shows one checkbox row per Day. The checkbox text is that day's chore, and its checked state is
 * read from the chore preferences under that text, where MainActivity stores the tick.
 */
public class ChoreAdapter extends BaseAdapter {

    private Context mContext;
    private Day[] mDays;
    private SharedPreferences mChorePrefs;

    // isChecked and label are not used: each row reads its own state from the chore preferences.
    public ChoreAdapter(Context context, Day[] days, boolean isChecked, String label,
                        SharedPreferences chorePrefs) {
        mContext = context;
        mDays = days;
        mChorePrefs = chorePrefs;
    }

    @Override
    public int getCount() {
        return mDays.length;
    }

    @Override
    public Object getItem(int i) {
        return mDays[i];
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.chore_list, null);
        }
        CheckBox checkBox = (CheckBox) view.findViewById(R.id.choreListCheckBox);
        String chore = mDays[i].getChore();
        checkBox.setText(chore);
        checkBox.setTextColor(Color.parseColor("#FF757575"));
        checkBox.setChecked(mChorePrefs.getBoolean(chore, false));
        return view;
    }
}
