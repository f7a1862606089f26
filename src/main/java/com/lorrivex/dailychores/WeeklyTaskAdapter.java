/*
 * Feeds a list with one row per month, pairing each month's label with an editable field whose
 * hint is that month's task. Rows come from the weekly_list layout and are recycled through a
 * ViewHolder kept in each row's tag, so child views are looked up only when a row is first
 * inflated.
 */
package com.lorrivex.dailychores;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

public class WeeklyTaskAdapter extends BaseAdapter {
    private String[] mTasks;
    private String[] mMonths;
    private SharedPreferences mWeeklyPrefs;
    private Context mContext;

    public WeeklyTaskAdapter(Context context, String[] months,
                             String[] tasks, SharedPreferences weeklyPrefs) {
        mContext = context;
        mWeeklyPrefs = weeklyPrefs;
        mTasks = tasks;
        mMonths = months;
    }

    @Override
    public int getCount() {
        // The count is fixed at twelve, so both arrays need at least twelve entries; getItem and
        // getView index them by position, and a shorter array throws
        // ArrayIndexOutOfBoundsException.
        return 12;
    }

    @Override
    public Object getItem(int position) {
        return mMonths[position];
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no row is available for reuse, so a new row is inflated and its
        // children are cached.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext)
                    .inflate(R.layout.weekly_list, null);
            holder = new ViewHolder();
            holder.monthTextView = (TextView) convertView
                    .findViewById(R.id.monthTextView);
            holder.monthEditText = (EditText) convertView
                    .findViewById(R.id.monthEditText);
            convertView.setTag(holder);
        } else {
            // A reused row carries the holder set when it was inflated.
            holder = (ViewHolder) convertView.getTag();
        }
        // Month and task share one index, so both arrays must list months in the same order.
        String weeklyTask = mTasks[position];
        String month = mMonths[position];
        // The task appears as a hint, so it shows only while the field is empty. A recycled row
        // drops the text typed for its previous month.
        holder.monthEditText.setText("");
        holder.monthEditText.setHint(weeklyTask);
        holder.monthEditText.setTextColor(Color.parseColor("#FF757575"));
        holder.monthTextView.setText(month);
        return convertView;
    }

    private static class ViewHolder {
        EditText monthEditText;
        TextView monthTextView;
    }
}
