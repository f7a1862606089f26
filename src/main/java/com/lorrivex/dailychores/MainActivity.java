/*
 * Shows today's weekday, a morning checklist, an evening checklist and a weekly chore list, all
 * kept in SharedPreferences files, with a status line that sums up progress. onCreate opens the
 * preference files, seeds the defaults once, picks the first rotating chore and loads a banner ad.
 * onResume rebuilds every list from the stored keys, clears the ticks on a new day or week, resets
 * the weekly chores on a new week and chooses between today's chore alone and a catch-up list.
 * Each tap toggles a checkbox, stores its state under the checkbox text and calls
 * checkIfAllChecked, which saves the day and refreshes the status line through setBottomLabel.
 */
package com.lorrivex.dailychores;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Map;

public class MainActivity extends AppCompatActivity {
    /**
     * Holds general state: the seeding flags, savedDay, Week Of Year, Month of Year, Rotate Chore,
     * catchup_day and rotate_day.
     */
    private SharedPreferences myPrefs;
    /**
     * Maps each weekly chore's text to its done flag. reset_weekly_chores clears it at the start
     * of each new week.
     */
    private SharedPreferences chorePrefs;
    /**
     * Maps each morning task's text to its ticked flag, so the key set itself is the list shown.
     */
    private SharedPreferences morningPrefs;
    private SharedPreferences eveningPrefs;
    /**
     * Daily chore text by weekday index, from "0" (Sunday) to "6" (Saturday).
     */
    private SharedPreferences dayPrefs;
    /**
     * Rotating chore text keyed by DAY_OF_WEEK_IN_MONTH. monthPrefs below is keyed by
     * Calendar.MONTH (0–11).
     */
    private SharedPreferences weekPrefs;
    private SharedPreferences monthPrefs;
    /**
     * Weekday names by index 0–6, starting with SUNDAY, so that Calendar.DAY_OF_WEEK − 1 indexes
     * them.
     */
    private SharedPreferences dayOfWeekPrefs;
    private SharedPreferences monthOfYearPrefs;
    private ListView listview;
    private ListView mornListView;
    private ListView eveListView;
    private String mCurrentDay;
    /**
     * Copy of the weekly list now shown. setBottomLabel reads its first entry, so it must be set
     * before a done-state label is drawn.
     */
    private Day[] mDays;
    /**
     * Seven Day entries indexed Sunday=0, rebuilt on each onResume and passed to the editor
     * screens.
     */
    private Day[] days = new Day[7];
    private AdView mAdView;

    @Bind(R.id.dayLabel) TextView mDayLabel;
    @Bind(R.id.statusLabel) TextView mStatusLabel;

    public final static String PREFS_NAME = "com.DailyChores.prefsFile";
    public final static String CHORE_PREFS_NAME = "com.DailyChores.chorePrefsFile";
    public final static String MORNING_PREFS = "com.DailyChores.morningPrefsFile";
    public final static String EVENING_PREFS = "com.DailyChores.eveningPrefsFile";
    public final static String DAY_PREFS = "com.DailyChores.dayPrefsFile";
    public final static String WEEK_PREFS = "com.DailyChores.weekPrefsFile";
    public final static String MONTH_PREFS = "com.DailyChores.monthPrefsFile";
    public final static String DAY_OF_PREFS = "com.DailyChores.dayOfPrefsFile";
    public final static String MONTH_OF_PREFS = "com.DailyChores.monthOfPrefsFile";
    public final static String CHORE_VIEW = "CHORE_VIEW";
    public final static String INITIALIZED = "initialized";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        myPrefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        chorePrefs = getSharedPreferences(CHORE_PREFS_NAME, MODE_PRIVATE);
        morningPrefs = getSharedPreferences(MORNING_PREFS, MODE_PRIVATE);
        eveningPrefs = getSharedPreferences(EVENING_PREFS, MODE_PRIVATE);
        dayPrefs = getSharedPreferences(DAY_PREFS, MODE_PRIVATE);
        weekPrefs = getSharedPreferences(WEEK_PREFS, MODE_PRIVATE);
        monthPrefs = getSharedPreferences(MONTH_PREFS, MODE_PRIVATE);
        dayOfWeekPrefs = getSharedPreferences(DAY_OF_PREFS, MODE_PRIVATE);
        monthOfYearPrefs = getSharedPreferences(MONTH_OF_PREFS, MODE_PRIVATE);

        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The flag defaults to true and this block writes false, so the defaults are seeded once
        // and later starts keep the user's ticks and edits.
        if (myPrefs.getBoolean("useDefaultPrefs", true)) {
            SharedPreferences.Editor editor = myPrefs.edit();
            editor.putBoolean("useDefaultPrefs", false);
            editor.commit();
            // Keys "0"–"11" follow Calendar.MONTH, so "0" is January's chore.
            editor = monthPrefs.edit();
            editor.putString("0", "Wipe down inside of kitchen cabinets/drawers");
            editor.putString("1", "Organize closets/pantry");
            editor.putString("2", "Wipe down inside of bathroom cabinets/drawers");
            editor.putString("3", "Carport/Garage");
            editor.putString("4", "Outside of house");
            editor.putString("5", "Walls, moldings, doors");
            editor.putString("6", "Shampoo carpet");
            editor.putString("7", "Windows/window sills");
            editor.putString("8", "Blinds and window treatments");
            editor.putString("9", "Carport/Garage");
            editor.putString("10", "Move refrigerator/oven");
            editor.putString("11", "Walls, moldings, doors");
            editor.commit();
            // There is no key "4", because the fourth occurrence of a weekday takes the monthly
            // chore instead.
            editor = weekPrefs.edit();
            editor.putString("1", "Appliances");
            editor.putString("2", "Furniture and cabinets");
            editor.putString("3", "Wash rugs, etc.");
            editor.putString("5", "No Chore Today");
            editor.commit();
            editor = dayPrefs.edit();
            editor.putString("0", "No Chore Today");
            editor.putString("1", "Vacuum/mop floors");
            editor.putString("2", "monthly task");
            editor.putString("3", "Dust");
            editor.putString("4", "Bathrooms");
            editor.putString("5", "Laundry");
            editor.putString("6", "Catch-up");
            editor.commit();
            // The order matches DAY_OF_WEEK − 1, and the literal "SATURDAY" at index 6 is compared
            // against in onResume and setBottomLabel.
            editor = dayOfWeekPrefs.edit();
            editor.putString("0", "SUNDAY");
            editor.putString("1", "MONDAY");
            editor.putString("2", "TUESDAY");
            editor.putString("3", "WEDNESDAY");
            editor.putString("4", "THURSDAY");
            editor.putString("5", "FRIDAY");
            editor.putString("6", "SATURDAY");
            editor.commit();
            editor = monthOfYearPrefs.edit();
            editor.putString("0", "JAN");
            editor.putString("1", "FEB");
            editor.putString("2", "MAR");
            editor.putString("3", "APR");
            editor.putString("4", "MAY");
            editor.putString("5", "JUN");
            editor.putString("6", "JUL");
            editor.putString("7", "AUG");
            editor.putString("8", "SEP");
            editor.putString("9", "OCT");
            editor.putString("10", "NOV");
            editor.putString("11", "DEC");
            editor.commit();
            // Only the keys name the tasks. The values are tick states and start unticked.
            editor = morningPrefs.edit();
            editor.putBoolean("Make Beds", false);
            editor.putBoolean("De-clutter bedrooms and bathrooms", false);
            editor.commit();
            editor = eveningPrefs.edit();
            editor.putBoolean("De-clutter Living Area", false);
            editor.putBoolean("Quick sweep or mop kitchen", false);
            editor.putBoolean("Wipe down kitchen counters and table", false);
            editor.putBoolean("Do the Dishes", false);
            editor.putBoolean("Take Out Trash", false);
            editor.commit();
        }

        // Uses the same rule as reset_weekly_chores. On the fourth occurrence of today's weekday
        // in the month it takes the monthly chore for the current month, and otherwise the weekly
        // chore for that occurrence number. With the seeded defaults, the second Monday gives
        // "Furniture and cabinets". A missing key yields "UNDEFINED".
        if (myPrefs.getBoolean("first_open", true)) {
            SharedPreferences.Editor editor = myPrefs.edit();
            editor.putBoolean("first_open", false);
            Calendar cal = Calendar.getInstance();
            int M = cal.get(Calendar.MONTH);
            int w = cal.get(Calendar.DAY_OF_WEEK_IN_MONTH);
            if (w == 4) {
                editor.putString("Rotate Chore", monthPrefs.getString(Integer.toString(M), "UNDEFINED"));
            } else {
                editor.putString("Rotate Chore", weekPrefs.getString(Integer.toString(w), "UNDEFINED"));
            }
            editor.commit();
        }

        // Ads
        MobileAds.initialize(getApplicationContext(), getString(R.string.banner_ad_unit_id));
        // The banner is loaded once here, and the lifecycle callbacks below pause, resume and
        // destroy it.
        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent;

        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        if (id == R.id.chore_settings) {
            intent = new Intent(MainActivity.this, ChoreListActivity.class);
            // days holds the seven entries that onResume built, so these screens get the current
            // week.
            intent.putExtra(CHORE_VIEW, days);
            startActivity(intent);
        }
        if (id == R.id.changeDailyTasks) {
            intent = new Intent(MainActivity.this, EditTasksActivity.class);
            intent.putExtra(CHORE_VIEW, days);
            startActivity(intent);
        }
        if (id == R.id.upgrade) {
            // Tries the store app's market: URI first and then the https listing page, and shows a
            // toast only when both launches fail.
            intent = new Intent(android.content.Intent.ACTION_VIEW);
            //Try Google play
            intent.setData(Uri.parse("market://details?id=com.lorrivex.dailychoresplus"));
            if (!MyStartActivity(intent)) {
                //Market (Google play) app seems not installed, let's try to open a webbrowser
                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.lorrivex.dailychoresplus"));
                if (!MyStartActivity(intent)) {
                    //Well if this also fails, we have run out of options, inform the user.
                    Toast.makeText(this, "Could not open Android market, please install the market app.", Toast.LENGTH_SHORT).show();
                }
            }
        }
        if (id == R.id.rate_my_app) {
            intent = new Intent(android.content.Intent.ACTION_VIEW);
            //Try Google play
            intent.setData(Uri.parse("market://details?id=com.lorrivex.dailychores"));
            if (!MyStartActivity(intent)) {
                //Market (Google play) app seems not installed, let's try to open a webbrowser
                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.lorrivex.dailychores"));
                if (!MyStartActivity(intent)) {
                    //Well if this also fails, we have run out of options, inform the user.
                    Toast.makeText(this, "Could not open Android market, please install the market app.", Toast.LENGTH_SHORT).show();
                }
            }
        }

        // Every branch falls through to here, so the superclass result is returned even for items
        // handled above.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAdView != null) {
            mAdView.resume();
        }

        mornListView = (ListView) findViewById(R.id.morning_checks);
        // The array is sized to the number of stored keys. Each key becomes one Task, in the order
        // the map's key set yields.
        Task[] morning_tasks = new Task[morningPrefs.getAll().size()];

        // Retrieve the morning tasks from the saved preferences and build the checkboxes
        int prefRef = 0;
        for (String key : morningPrefs.getAll().keySet()) {
            morning_tasks[prefRef] = new Task();
            morning_tasks[prefRef].setTask(key.toString());
            prefRef++;
        }
        DailyTaskAdapter mornAdapter = new DailyTaskAdapter(this, morning_tasks, morningPrefs);
        mornListView.setAdapter(mornAdapter);
        TextView mtv = (TextView) findViewById(R.id.morningLabel);
        // An empty preference file shows the no-task label instead of the heading.
        if (morning_tasks.length == 0) {
            mtv.setText(R.string.noMornTask);
        } else {
            mtv.setText(R.string.mornTask);
        }
        // Caps the visible height at three rows. Longer lists scroll inside the view.
        setListViewHeightBasedOnItems(mornListView, 3, morning_tasks.length);
        mornListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view,
                                    int position, long id) {
                // Toggles the row's checkbox by hand, then stores the new state under the checkbox
                // text. That text must equal the preference key, or the tick lands under a new
                // key.
                CheckBox cb = (CheckBox) view.findViewById(R.id.choreListCheckBox);
                if (cb.isChecked()) {
                    cb.setChecked(false);
                } else {
                    cb.setChecked(true);
                }

                // Update the checked value
                SharedPreferences.Editor editor = morningPrefs.edit();
                editor.putBoolean(cb.getText().toString(), cb.isChecked());
                editor.commit();
                // Saves today as savedDay and redraws the status line.
                checkIfAllChecked();
            }

        });

        eveListView = (ListView) findViewById(R.id.evening_checks);
        // The evening list is built the same way as the morning one, from eveningPrefs keys.
        Task[] evening_tasks = new Task[eveningPrefs.getAll().size()];

        prefRef = 0;
        for (String key : eveningPrefs.getAll().keySet()) {
            evening_tasks[prefRef] = new Task();
            evening_tasks[prefRef].setTask(key.toString());
            prefRef++;
        }
        DailyTaskAdapter eveAdapter = new DailyTaskAdapter(this, evening_tasks, eveningPrefs);
        eveListView.setAdapter(eveAdapter);
        TextView etv = (TextView) findViewById(R.id.eveningLabel);
        if (evening_tasks.length == 0) {
            etv.setText(R.string.noEveTask);
        } else {
            etv.setText(R.string.eveTask);
        }
        setListViewHeightBasedOnItems(eveListView, 3, evening_tasks.length);
        eveListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view,
                                    int position, long id) {
                CheckBox cb = (CheckBox) view.findViewById(R.id.choreListCheckBox);
                if (cb.isChecked()) {
                    cb.setChecked(false);
                } else {
                    cb.setChecked(true);
                }

                // Update the checked value
                SharedPreferences.Editor editor = eveningPrefs.edit();
                editor.putBoolean(cb.getText().toString(), cb.isChecked());
                editor.commit();
                checkIfAllChecked();
            }

        });

        SharedPreferences.Editor editor;

        Calendar calendar = Calendar.getInstance();
        int M = calendar.get(Calendar.MONTH);
        editor = myPrefs.edit();
        // Stores the current Calendar.MONTH (0–11) for other screens to read.
        editor.putInt("Month of Year", M);
        editor.commit();
        // The weekday's occurrence in the month (1–5). It selects the rotating chore in
        // reset_weekly_chores.
        int dayOfWeekInMonth = calendar.get(Calendar.DAY_OF_WEEK_IN_MONTH);
        calendar.get(Calendar.WEEK_OF_MONTH);
        // A change in this value marks a new week, which triggers both the weekly reset and the
        // clearing of daily ticks.
        int weekOfYear = calendar.get(Calendar.WEEK_OF_YEAR);


        // Rebuilds the names and chores on every resume, so edits made in the editor screens show
        // up here.
        for (int i = 0; i < days.length; i++) {
            days[i] = new Day();
            days[i].setDayOfWeek(i, dayOfWeekPrefs);
            days[i].setChore(i, dayPrefs, myPrefs);
        }

        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so d − 1 indexes days.
        int d = calendar.get(Calendar.DAY_OF_WEEK);
        mCurrentDay = days[d - 1].getDayOfWeek();

        mDayLabel.setText(mCurrentDay);
        mDayLabel.setTextColor(Color.parseColor("#FF212121"));
        mStatusLabel.setTextColor(Color.parseColor("#FF212121"));

        // A chorePrefs editor, passed in so that reset_weekly_chores can clear and refill the
        // file.
        editor = chorePrefs.edit();
        // The default −1 never equals a week number, so the first run also resets the weekly
        // chores.
        if (weekOfYear != myPrefs.getInt("Week Of Year", -1)) {
            reset_weekly_chores(editor, M, dayOfWeekInMonth);
        }
        // A missing savedDay defaults to today and doesn't count as a new day. A missing week
        // defaults to 0, which never matches. Either change unticks every morning and evening
        // task.
        if (!mCurrentDay.equals(myPrefs.getString("savedDay", mCurrentDay))
                || weekOfYear != myPrefs.getInt("Week Of Year", 0)) {
            int cnt;
            // Update the checked values of morning tasks
            for (cnt = 0; cnt < mornAdapter.getCount(); cnt++) {
                // Builds each row's view only to read its checkbox text, which is the key that
                // gets false written under it.
                View vtar = mornAdapter.getView(cnt, null, mornListView);
                CheckBox cb = (CheckBox) vtar.findViewById(R.id.choreListCheckBox);
                cb.setChecked(false);
                editor = morningPrefs.edit();
                editor.putBoolean(cb.getText().toString(), false);
                editor.commit();
            }
            // Update the checked values of evening tasks
            for (cnt = 0; cnt < eveAdapter.getCount(); cnt++) {
                View vtar = eveAdapter.getView(cnt, null, eveListView);
                CheckBox cb = (CheckBox) vtar.findViewById(R.id.choreListCheckBox);
                cb.setChecked(false);
                editor = eveningPrefs.edit();
                editor.putBoolean(cb.getText().toString(), false);
                editor.commit();
            }
            setBottomLabel(false);
        }
        // Written only after both week tests, since each of them must compare against the previous
        // week.
        editor = myPrefs.edit();
        editor.putInt("Week Of Year", weekOfYear);
        editor.commit();

        int i;
        int cnt;
        Day[] weekly_day;

        Log.d("CATCHING UP", "Should I update my catchup day?: day_of_week = " + d + " and catchup = " + myPrefs.getInt("catchup_day", -1));
        // Shows today's chore alone, unless today is the saved catch-up day, or no catch-up day is
        // set and today is SATURDAY. Example: Friday with catchup_day unset gives 5 ≠ −1 and
        // FRIDAY ≠ SATURDAY, so only Friday's chore is shown. Saturday with catchup_day unset
        // gives 6 ≠ −1 but fails the second test, so the catch-up list is built.
        if (((d - 1) != myPrefs.getInt("catchup_day", -1)) &&
                (!(myPrefs.getInt("catchup_day", -1) == -1) || !(mCurrentDay.equals("SATURDAY")))) {
            weekly_day = new Day[1];
            weekly_day[0] = new Day();
            weekly_day[0].setDayOfWeek(d - 1, dayOfWeekPrefs);
            weekly_day[0].setChore(d - 1, dayPrefs, myPrefs);
        } else {
            Log.d("CATCHING UP", "Adjusting catchup day list: day_of_week = " + d + " and catchup = " + myPrefs.getInt("catchup_day", -1));
            // The first pass counts the days whose chore text isn't marked done in chorePrefs, so
            // the array can be sized.
            for (cnt = 0, i = 0; i < 7; i++) {
                if (!chorePrefs.getBoolean(days[i].getChore(), false)) {
                    cnt++;
                }
            }
            // With every chore done, the catch-up day falls back to today's chore alone.
            if (cnt == 0) {
                weekly_day = new Day[1];
                weekly_day[0] = new Day();
                weekly_day[0].setDayOfWeek(d - 1, dayOfWeekPrefs);
                weekly_day[0].setChore(d - 1, dayPrefs, myPrefs);
            } else {
                weekly_day = new Day[cnt];
                // The second pass fills the array in weekday order, using the same done test as
                // the count.
                for (cnt = 0, i = 0; i < 7; i++) {
                    if (!chorePrefs.getBoolean(days[i].getChore(), false)) {
                        weekly_day[cnt] = new Day();
                        weekly_day[cnt].setDayOfWeek(i, dayOfWeekPrefs);
                        weekly_day[cnt].setChore(i, dayPrefs, myPrefs);
                        cnt++;
                    }
                }
            }
        }

        listview = (ListView) findViewById(R.id.list_checks);
        // mDays must be set before checkIfAllChecked below, because setBottomLabel reads mDays[0].
        mDays = Arrays.copyOf(weekly_day, weekly_day.length, Day[].class);
        // Passes the done state of the first listed chore, taken from chorePrefs.
        ChoreAdapter adapter = new ChoreAdapter(this, weekly_day, chorePrefs.getBoolean(mDays[0].getChore(), false), "", chorePrefs);
        listview.setAdapter(adapter);
        // "Week Of Year" now holds this week, so only the saved-day test can fail here. On a new day
        // the reset above has already set the label.
        if (mCurrentDay.equals(myPrefs.getString("savedDay", mCurrentDay))
                && weekOfYear == myPrefs.getInt("Week Of Year", 0)) {
            checkIfAllChecked();
        }

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view,
                                    int position, long id) {
                // A tap here stores the chore's done flag in chorePrefs under the checkbox text,
                // which is the same key the catch-up test and the status line read.
                CheckBox cb = (CheckBox) view.findViewById(R.id.choreListCheckBox);
                if (cb.isChecked()) {
                    cb.setChecked(false);
                } else {
                    cb.setChecked(true);
                }

                // Update the checked value
                SharedPreferences.Editor editor = chorePrefs.edit();
                editor.putBoolean(cb.getText().toString(), cb.isChecked());
                editor.commit();

                checkIfAllChecked();
            }

        });

        // Calculate ListView item height based on weekly_day length
        setListViewHeightBasedOnItems(listview, 2, weekly_day.length);
    }

    /**
     * Called before the activity is destroyed.
     */
    @Override
    public void onDestroy() {
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Starts a new week: it clears chorePrefs, recomputes Rotate Chore from the month and the
     * weekday occurrence, and writes every weekday's chore back as not done. Clearing first keeps
     * chores from earlier weeks out of the all-done test in setBottomLabel.
     */
    private void reset_weekly_chores(SharedPreferences.Editor editor, int M, int dayOfWeekInMonth) {
        Day[] day = new Day[7];
        int i;

        editor.clear();
        editor.commit();
        for (i = 0; i < 7; i++) {
            // Runs only on the first pass, so Rotate Chore is committed before any Day below is
            // built.
            if (i == 0) {
                SharedPreferences.Editor editor1 = myPrefs.edit();
                if (dayOfWeekInMonth == 4) {
                    editor1.putString("Rotate Chore", monthPrefs.getString(Integer.toString(M), "UNDEFINED"));
                } else {
                    editor1.putString("Rotate Chore", weekPrefs.getString(Integer.toString(dayOfWeekInMonth), "UNDEFINED"));
                }
                editor1.commit();
                // The rotating day defaults to index 2 (Tuesday) when rotate_day is unset. That
                // entry of the shared days array is rebuilt once the new Rotate Chore is saved.
                int rotate_day = myPrefs.getInt("rotate_day", -1);
                if (rotate_day == -1) {
                    days[2].setChore(2, dayPrefs, myPrefs);
                } else {
                    days[rotate_day].setChore(rotate_day, dayPrefs, myPrefs);
                }
            }
            day[i] = new Day();
            day[i].setDayOfWeek(i, dayOfWeekPrefs);
            day[i].setChore(i, dayPrefs, myPrefs);
            // Each weekday's chore text becomes a key set to false. Two days with the same text
            // share one key.
            editor.putBoolean(day[i].getChore().toString(), false);
            editor.commit();
        }
    }

    /**
     * Sets a ListView's height to show at most max_height rows, using the first row's measured
     * height. It returns false when list_size is 0 or the list has no adapter, and leaves the
     * height unchanged in those cases.
     */
    public static boolean setListViewHeightBasedOnItems(ListView listView, int max_height, int list_size) {

        boolean result = false;

        if (list_size != 0) {
            // Clamps the row count. Example: max_height 3 with 2 items gives 2 rows. With 48 px
            // rows that is 96 px, where 5 items would give 144 px.
            if (max_height > list_size) {
                max_height = list_size;
            }
            // Get list adapter of requested listView
            ListAdapter listAdapter = listView.getAdapter();

            if (listAdapter != null) {

                // measure the first item and size the list to max_height items
                View listItem = listAdapter.getView(0, null, listView);
                // A measure spec of 0 means UNSPECIFIED, so the row reports its natural height.
                // Every row is assumed to be that tall.
                listItem.measure(0, 0);
                ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();

                layoutParams.height = listItem.getMeasuredHeight() * max_height;
                listView.setLayoutParams(layoutParams);
                listView.requestLayout();

                result = true;
            }
        }
        return result;
    }

    /**
     * Start intent function
     */
    private boolean MyStartActivity(Intent aIntent) {
        // Returns false only when no activity can handle the intent, and the caller then tries its
        // next option.
        try {
            startActivity(aIntent);
            return true;
        }
        catch (ActivityNotFoundException e) {
            return false;
        }
    }

    /**
     * Records today as savedDay and marks the app initialized. It then counts the daily tasks as
     * done only when every morning and evening flag is true. Empty lists count as done.
     */
    public void checkIfAllChecked() {
        SharedPreferences.Editor editor = myPrefs.edit();
        editor.putBoolean(INITIALIZED, true);
        editor.putString("savedDay", mCurrentDay);
        editor.commit();

        boolean allTasksDone = true;
        for (Map.Entry<String, ?> entry : morningPrefs.getAll().entrySet()) {
            // Casts each value to boolean. The shown code writes only booleans to these two files.
            if ((boolean) entry.getValue() == false) {
                allTasksDone = false;
                break;
            }
        }

        for (Map.Entry<String, ?> entry : eveningPrefs.getAll().entrySet()) {
            if ((boolean) entry.getValue() == false) {
                allTasksDone = false;
                break;
            }
        }

        setBottomLabel(allTasksDone);
    }

    /**
     * Chooses the status text. Unfinished daily tasks always give the keep-going message.
     * Otherwise the first matching case wins: all weekly chores done, then Saturday, then the
     * first listed chore done, then the prompt to finish the new item.
     */
    private void setBottomLabel(boolean allDone) {
        if (allDone) {
            boolean allChecked = true;
            Map<String, ?> pmap = chorePrefs.getAll();
            for (Map.Entry<String, ?> entry : pmap.entrySet()) {
                // Compares each value as text with "false". An empty chorePrefs therefore counts
                // as all done.
                if (entry.getValue().toString().equals("false")) {
                    allChecked = false;
                }
            }
            if (allChecked) {
                mStatusLabel.setText("You're done for the day and your weekly tasks are done too!\nTake a break!");
            } else if (mCurrentDay.equals("SATURDAY")) {
                mStatusLabel.setText("Your daily tasks are done!\nNow finish up those weekly tasks!");
            } else if (chorePrefs.getBoolean(mDays[0].getChore(), false)) {
                mStatusLabel.setText("Congrats!\nYour daily tasks are done!");
            } else {
                mStatusLabel.setText("Just finish off the new item!");
            }
        } else {
            mStatusLabel.setText("You've still got a few tasks for today.\nKeep up the good work!");
        }
    }
}
