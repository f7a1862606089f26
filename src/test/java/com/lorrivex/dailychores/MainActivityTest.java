/*
 * Starts the main screen with Robolectric and checks what it shows and stores, on whatever date
 * the test runs. The static helpers prefs, labels, tap and startedFromMenu are shared with the
 * other test classes. labels renders each adapter row to read its checkbox text, and tap clicks a
 * list row after idling the looper. ActivityController's pause, resume and recreate drive the
 * lifecycle that the day and week reset checks depend on.
 */
package com.lorrivex.dailychores;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The main screen's jobs, on any date: expectations come from the same Calendar as the app's.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Indexed 0 to 6 like today, Sunday first, which matches DAY_OF_WEEK minus one.
     */
    static final String[] DAY_NAMES = {"SUNDAY", "MONDAY", "TUESDAY", "WEDNESDAY", "THURSDAY", "FRIDAY", "SATURDAY"};
    /**
     * Indexed by Calendar.DAY_OF_WEEK_IN_MONTH, which runs from 1 to 5, so index 0 is never used.
     * Week 4 is null because that week takes the month's chore instead (see rotateChoreForToday).
     */
    static final String[] WEEK_CHORES = {"UNDEFINED", "Appliances", "Furniture and cabinets", "Wash rugs, etc.", null, "No Chore Today"};
    private final Calendar cal = Calendar.getInstance();
    private final int today = cal.get(Calendar.DAY_OF_WEEK) - 1;
    /**
     * Saturday is the default catch-up day, so several expected messages and lists differ on it.
     */
    private final boolean saturday = today == 6;

    static SharedPreferences prefs(String name) {
        // Mode 0 is MODE_PRIVATE, so this opens the same files the app uses. Robolectric starts
        // each test with them empty.
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, 0);
    }

    static List<String> labels(MainActivity activity, int listId) {
        ListView list = (ListView) activity.findViewById(listId);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // With a null convertView, getView builds a fresh row each time, so rows that are not
            // laid out on screen can still be read.
            labels.add(((CheckBox) list.getAdapter().getView(i, null, list).findViewById(R.id.choreListCheckBox)).getText().toString());
        }
        return labels;
    }

    static void tap(MainActivity activity, int listId, int row) {
        ListView list = (ListView) activity.findViewById(listId);
        // Idling first lets the list lay out its children, because getChildAt returns null for a
        // row that is not shown.
        shadowOf(Looper.getMainLooper()).idle();
        list.performItemClick(list.getChildAt(row), row, 0);
    }

    static String status(MainActivity activity) {
        return ((TextView) activity.findViewById(R.id.statusLabel)).getText().toString();
    }

    /** The catch-up day moved away from today, so that the weekly list holds today's chore alone. */
    private ActivityController<MainActivity> startWithTodaysChoreOnly() {
        // (today + 1) % 7 wraps Saturday round to Sunday, so the catch-up day is never today.
        prefs(MainActivity.PREFS_NAME).edit().putInt("catchup_day", (today + 1) % 7).commit();
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    private String rotateChoreForToday() {
        // DAY_OF_WEEK_IN_MONTH is (dayOfMonth - 1) / 7 + 1, so the 22nd gives 4. Week 4 reads the
        // month preferences keyed by Calendar.MONTH, which is 0 for January; every other week
        // reads WEEK_CHORES.
        int week = cal.get(Calendar.DAY_OF_WEEK_IN_MONTH);
        return week == 4 ? prefs(MainActivity.MONTH_PREFS).getString(Integer.toString(cal.get(Calendar.MONTH)), null) : WEEK_CHORES[week];
    }

    /** Picks a menu item on a started main screen; returns the intent it sent, with its seven Days. */
    static Intent startedFromMenu(int itemId, Class<?> screen) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // clickMenuItem runs the screen's options item handler. getNextStartedActivity then takes
        // the intent it started, which must name the expected screen and carry seven Days.
        shadowOf(activity).clickMenuItem(itemId);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals(7, intent.getParcelableArrayExtra(MainActivity.CHORE_VIEW).length);
        return intent;
    }

    @Test
    public void firstStartSeedsAndShowsTodaysChores() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();

        assertEquals(DAY_NAMES[today], ((TextView) activity.findViewById(R.id.dayLabel)).getText().toString());
        // A first start seeds two morning tasks and five evening tasks.
        assertTrue(labels(activity, R.id.morning_checks).containsAll(List.of("Make Beds", "De-clutter bedrooms and bathrooms")));
        assertEquals(2, labels(activity, R.id.morning_checks).size());
        assertEquals(5, labels(activity, R.id.evening_checks).size());
        assertTrue(labels(activity, R.id.evening_checks).contains("Take Out Trash"));
        assertEquals("Morning Tasks", ((TextView) activity.findViewById(R.id.morningLabel)).getText().toString());
        // Indexed like DAY_NAMES. Sunday has no chore, Tuesday has this week's rotating chore and
        // Saturday is Catch-up.
        String[] dayChores = {"No Chore Today", "Vacuum/mop floors", rotateChoreForToday(), "Dust", "Bathrooms", "Laundry", "Catch-up"};
        // Saturday is the default catch-up day: every weekly chore is open on a first start.
        assertEquals(saturday ? List.of(dayChores) : List.of(dayChores[today]), labels(activity, R.id.list_checks));
        assertTrue(status(activity).startsWith("You've still got a few tasks for today."));

        // Takes the screen through the rest of its lifecycle, so the pause, stop and destroy paths
        // also run.
        controller.pause().resume().pause().stop().destroy();
    }

    @Test
    public void tickingDailyTasksStoresThemAndUpdatesTheStatus() {
        ActivityController<MainActivity> controller = startWithTodaysChoreOnly();
        MainActivity activity = controller.get();
        // The first row of each list is read rather than assumed, because the order of tasks is
        // not fixed.
        String morningTask = labels(activity, R.id.morning_checks).get(0);
        String eveningTask = labels(activity, R.id.evening_checks).get(0);

        // A single evening tick is stored at once, but the status still reports open tasks.
        tap(activity, R.id.evening_checks, 0);
        assertTrue(prefs(MainActivity.EVENING_PREFS).getBoolean(eveningTask, false));
        assertTrue(status(activity).startsWith("You've still got a few tasks for today."));

        // Marks every daily task done directly in the preferences, except morningTask.
        for (String file : new String[]{MainActivity.MORNING_PREFS, MainActivity.EVENING_PREFS}) {
            SharedPreferences.Editor editor = prefs(file).edit();
            for (String task : prefs(file).getAll().keySet()) {
                editor.putBoolean(task, !task.equals(morningTask));
            }
            editor.commit();
        }
        // Pausing and resuming makes the screen read the ticks again before the last daily task is
        // tapped.
        controller.pause().resume();
        tap(activity, R.id.morning_checks, 0);
        assertTrue(prefs(MainActivity.MORNING_PREFS).getBoolean(morningTask, false));
        // On Saturday every weekly chore is still open, so the status turns to them. On other
        // days, today's single weekly chore is the item still left.
        assertEquals(saturday ? "Your daily tasks are done!\nNow finish up those weekly tasks!"
                : "Just finish off the new item!", status(activity));

        // On other days, ticking today's chore finishes everything for the day. On Saturday the
        // other weekly chores remain open.
        tap(activity, R.id.list_checks, 0);
        assertEquals(saturday ? "Your daily tasks are done!\nNow finish up those weekly tasks!"
                : "Congrats!\nYour daily tasks are done!", status(activity));

        // Every stored weekly chore is marked done. The first tap below unticks the morning task,
        // and the second ticks it again, which reaches the all-done message.
        SharedPreferences.Editor editor = prefs(MainActivity.CHORE_PREFS_NAME).edit();
        for (String chore : prefs(MainActivity.CHORE_PREFS_NAME).getAll().keySet()) {
            editor.putBoolean(chore, true);
        }
        editor.commit();
        tap(activity, R.id.morning_checks, 0);
        assertTrue(status(activity).startsWith("You've still got a few tasks for today."));
        tap(activity, R.id.morning_checks, 0);
        assertEquals("You're done for the day and your weekly tasks are done too!\nTake a break!", status(activity));
    }

    @Test
    public void tickingTheWeeklyChoreStoresItUnderItsName() {
        MainActivity activity = startWithTodaysChoreOnly().get();
        // With the catch-up day moved away, the single row in the weekly list is today's chore.
        String chore = labels(activity, R.id.list_checks).get(0);

        // Each tap toggles the row: the first stores true under the chore's name and the second
        // stores false.
        tap(activity, R.id.list_checks, 0);
        assertTrue(prefs(MainActivity.CHORE_PREFS_NAME).getBoolean(chore, false));
        tap(activity, R.id.list_checks, 0);
        assertFalse(prefs(MainActivity.CHORE_PREFS_NAME).getBoolean(chore, true));
    }

    @Test
    public void aNewDayClearsDailyTicksAndANewWeekClearsWeeklyOnes() {
        ActivityController<MainActivity> controller = startWithTodaysChoreOnly();
        MainActivity activity = controller.get();
        tap(activity, R.id.morning_checks, 0);
        tap(activity, R.id.list_checks, 0);
        String chore = labels(activity, R.id.list_checks).get(0);

        // The same day again, even in a recreated screen, keeps both ticks.
        activity = controller.recreate().get();
        // Both ticks are still stored after the activity is rebuilt.
        assertTrue(prefs(MainActivity.MORNING_PREFS).getAll().containsValue(true));
        assertTrue(prefs(MainActivity.CHORE_PREFS_NAME).getBoolean(chore, false));

        // A savedDay other than today makes the next resume treat it as a new day. Daily ticks are
        // cleared and weekly ticks are kept.
        prefs(MainActivity.PREFS_NAME).edit().putString("savedDay", DAY_NAMES[(today + 1) % 7]).commit();
        controller.pause().resume();
        assertFalse(prefs(MainActivity.MORNING_PREFS).getAll().containsValue(true));
        assertTrue(prefs(MainActivity.CHORE_PREFS_NAME).getBoolean(chore, false));
        assertTrue(status(activity).startsWith("You've still got a few tasks for today."));

        SharedPreferences myPrefs = prefs(MainActivity.PREFS_NAME);
        // A stored week number one behind the current week makes the next resume start a new week.
        // Weekly ticks are cleared and the stale Rotate Chore is worked out again.
        myPrefs.edit().putInt("Week Of Year", cal.get(Calendar.WEEK_OF_YEAR) - 1).putString("Rotate Chore", "stale").commit();
        controller.pause().resume();
        assertFalse(prefs(MainActivity.CHORE_PREFS_NAME).getAll().containsValue(true));
        assertEquals(rotateChoreForToday(), myPrefs.getString("Rotate Chore", null));
    }

    @Test
    public void theCatchUpDayListsEveryWeeklyChoreNotYetTicked() {
        // When the catch-up day is today, the weekly list shows all seven day chores.
        prefs(MainActivity.PREFS_NAME).edit().putInt("catchup_day", today).commit();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(7, labels(controller.get(), R.id.list_checks).size());

        // A chore that is ticked drops out of the catch-up list on the next resume, leaving six.
        prefs(MainActivity.CHORE_PREFS_NAME).edit().putBoolean("Laundry", true).commit();
        controller.pause().resume();
        List<String> open = labels(controller.get(), R.id.list_checks);
        assertEquals(6, open.size());
        assertFalse(open.contains("Laundry"));
    }

    @Test
    public void choreSettingsOpensTheMonthlyChoreList() {
        Intent intent = startedFromMenu(R.id.chore_settings, ChoreListActivity.class);
        ChoreListActivity list = Robolectric.buildActivity(ChoreListActivity.class, intent).setup().get();
        ListView months = (ListView) list.findViewById(R.id.month_list);
        // Twelve rows, one per month. December's row is labelled DEC and shows its chore as the
        // hint.
        assertEquals(12, months.getAdapter().getCount());
        android.view.View december = months.getAdapter().getView(11, null, months);
        assertEquals("DEC", ((TextView) december.findViewById(R.id.monthTextView)).getText().toString());
        assertEquals("Walls, moldings, doors", ((EditText) december.findViewById(R.id.monthEditText)).getHint().toString());
        // A row scrolled to another month drops the text typed for the first.
        ((EditText) december.findViewById(R.id.monthEditText)).setText("Clean gutters");
        // The December row is passed back as convertView for January. Its typed text is cleared
        // and January's hint replaces December's.
        android.view.View january = months.getAdapter().getView(0, december, months);
        assertEquals("", ((EditText) january.findViewById(R.id.monthEditText)).getText().toString());
        assertEquals("Wipe down inside of kitchen cabinets/drawers", ((EditText) january.findViewById(R.id.monthEditText)).getHint().toString());
    }

    @Test
    public void changeDailyTasksOpensTheFourEditTabs() {
        Intent intent = startedFromMenu(R.id.changeDailyTasks, EditTasksActivity.class);
        EditTasksActivity edit = Robolectric.buildActivity(EditTasksActivity.class, intent).setup().get();
        assertEquals(4, ((TabLayout) edit.findViewById(R.id.tab_layout)).getTabCount());
        // The Daily tab's fragment sits at index 0 of the fragment manager.
        assertTrue(edit.getSupportFragmentManager().getFragments().get(0) instanceof DailyChangeFragment);
    }

    @Test
    public void storeLinksFallBackFromTheAppToTheWebPageToAMessage() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // checkActivities(true) makes startActivity throw when no activity resolves the intent, so
        // the fallback paths can be reached.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        String market = "market://details?id=com.lorrivex.dailychores";
        String web = "https://play.google.com/store/apps/details?id=com.lorrivex.dailychoresplus";

        // Makes the app-store link resolvable, so the rate item starts a view intent for it.
        canOpen(market);
        shadowOf(activity).clickMenuItem(R.id.rate_my_app);
        assertEquals(Uri.parse(market), shadowOf(activity).getNextStartedActivity().getData());

        // With the web page resolvable, the upgrade item starts a view intent carrying that page's
        // URI.
        canOpen(web);
        shadowOf(activity).clickMenuItem(R.id.upgrade);
        assertEquals(Uri.parse(web), shadowOf(activity).getNextStartedActivity().getData());

        // Once the web page no longer resolves either, the upgrade item shows a toast instead of
        // starting anything.
        shadowOf(activity.getPackageManager()).removeResolveInfosForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), "store");
        shadowOf(activity).clickMenuItem(R.id.upgrade);
        assertEquals("Could not open Android market, please install the market app.", ShadowToast.getTextOfLatestToast());
    }

    private void canOpen(String uri) {
        // A ResolveInfo with just a package and an activity name is enough for Robolectric's
        // package manager to resolve an ACTION_VIEW intent for that exact URI.
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "store";
        info.activityInfo.name = "store.View";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)), info);
    }
}
