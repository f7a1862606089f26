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
 * Shows one checkbox row per chore. The checked state is read from the given preferences by chore
 * name.
 */
public class DailyTaskAdapter extends BaseAdapter {

    private Context mContext;
    private SharedPreferences mDailyPrefs;
    private Task[] mTasks;

    // Constructor - requires a list of task names, a
    //context to fill it in on, and morning or evening shared preferences
    public DailyTaskAdapter(Context context, Task[] tasks, SharedPreferences dailyPrefs) {
        mContext = context;
        mDailyPrefs = dailyPrefs;
        mTasks = tasks;
    }

    @Override
    public int getCount() {
        // One row per task, whatever the preferences file holds.
        return mTasks.length;
    }

    @Override
    public Object getItem(int i) {
        return mTasks[i];
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        //A convenience class to cache view lookups
        ViewHolder viewHolder;

        // A recycled row reuses its cached checkbox. Only a new row is inflated.
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            view = inflater.inflate(R.layout.chore_list, null);
            viewHolder = new ViewHolder();
            viewHolder.choreListCheckBox = (CheckBox) view.findViewById(R.id.choreListCheckBox);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        Task task = mTasks[i];

        viewHolder.choreListCheckBox.setText(task.getTask());
        viewHolder.choreListCheckBox.setTextColor(Color.parseColor("#FF757575"));
        // A chore with no stored value shows as unchecked.
        viewHolder.choreListCheckBox.setChecked(mDailyPrefs.getBoolean(
                task.getTask(), false));

        return view;
    }
      /* ViewHolder static inner class holds references to the views
     *   in each row to reduce the number of findViewById calls*/
    private static class ViewHolder {
        CheckBox choreListCheckBox;
    }
}
