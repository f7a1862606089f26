/*
 * Starts EditTasksActivity with the intent that the main screen's menu sends, then works one of
 * its four tabs per test and checks the shared preferences that tab writes. openTab builds the
 * activity and selects a tab. click and confirm press buttons and answer the alert dialog, idling
 * the main looper after each so that posted work runs before the assertions. Every save is tried
 * first with the negative answer, to show nothing is stored, and then with the positive one. Some
 * tests end by building a fresh main screen to see the saved values reach its lists.
 */
package com.lorrivex.dailychores;

import static com.lorrivex.dailychores.MainActivityTest.labels;
import static com.lorrivex.dailychores.MainActivityTest.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;

/**
 * The four edit tabs, started as the main screen starts them, each confirmed through its dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class EditTasksActivityTest {
    /**
     * Calendar's DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting one gives 0 to 6, the form
     * the day preferences use as keys. On a Wednesday it is 3.
     */
    private final int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
    private EditTasksActivity edit;

    private void openTab(int tab) {
        // Taking the intent from a real menu click gives the activity the seven CHORE_VIEW Days
        // that its pages read.
        Intent intent = MainActivityTest.startedFromMenu(R.id.changeDailyTasks, EditTasksActivity.class);
        edit = Robolectric.buildActivity(EditTasksActivity.class, intent).setup().get();
        ((TabLayout) edit.findViewById(R.id.tab_layout)).getTabAt(tab).select();
        // Selecting the tab moves the ViewPager through the listeners. Idling lets that page's
        // fragment be created before its views are looked up.
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private <T> T view(int id) {
        // The caller's variable type chooses T, so a view of the wrong type fails with
        // ClassCastException at the assignment.
        return (T) edit.findViewById(id);
    }

    private void click(int id) {
        ((Button) view(id)).performClick();
        idle();
    }

    /** Presses Save or Submit and answers the dialog that it shows. */
    private void confirm(int button, boolean yes) {
        click(button);
        // The latest dialog is the one the button has just shown. The positive button confirms the
        // batch and the negative one cancels it.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(yes ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
    }

    private MainActivity freshMain() {
        // A new main screen reads the preferences again, so its lists show what the edit tabs
        // saved.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void dailyPageAddsAndRemovesEveningTasks() {
        // Until a morning or evening radio button is picked, every control on this page is
        // disabled.
        openTab(0);
        int[] controls = {R.id.rmSpin, R.id.addText, R.id.addBtn, R.id.rmBtn, R.id.submit};
        for (int id : controls) {
            assertFalse(edit.findViewById(id).isEnabled());
        }
        TextView log = view(R.id.addORrm);
        // Remove on an empty morning list queues nothing.
        prefs(MainActivity.MORNING_PREFS).edit().clear().commit();
        click(R.id.mornRadBtn);
        click(R.id.rmBtn);
        assertEquals("", log.getText().toString());
        // Choosing Evening enables the controls and fills the remove spinner with the five default
        // evening tasks.
        click(R.id.eveRadBtn);
        for (int id : controls) {
            assertTrue(edit.findViewById(id).isEnabled());
        }
        Spinner spinner = view(R.id.rmSpin);
        assertEquals(5, spinner.getCount());

        ((EditText) view(R.id.addText)).setText("Water plants");
        // The same text is added twice, but the log shows it once, so a duplicate is not queued.
        click(R.id.addBtn);
        click(R.id.addBtn);
        assertEquals("Added to Evening: Water plants\n", log.getText().toString());
        // The task is found by its text, because the spinner's order is not asserted.
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).equals("Take Out Trash")) {
                spinner.setSelection(i);
            }
        }
        click(R.id.rmBtn);
        assertTrue(log.getText().toString().endsWith("Evening: Take Out Trash\n"));

        // Cancelling the dialog leaves the new task out of the evening preferences.
        confirm(R.id.submit, false);
        assertFalse(prefs(MainActivity.EVENING_PREFS).contains("Water plants"));
        confirm(R.id.submit, true);
        SharedPreferences evening = prefs(MainActivity.EVENING_PREFS);
        // Reading with a default of true returns false only if the key is stored as false, so
        // added tasks are saved unticked.
        assertFalse(evening.getBoolean("Water plants", true));
        assertFalse(evening.contains("Take Out Trash"));
        // A confirmed submit also switches off useDefaultPrefs in the main preferences.
        assertFalse(prefs(MainActivity.PREFS_NAME).getBoolean("useDefaultPrefs", true));
        // After a submit the log is cleared and Submit stays disabled until a list is chosen
        // again.
        assertEquals("", log.getText().toString());
        assertFalse(((Button) view(R.id.submit)).isEnabled());
        // A later batch applies only its own changes.
        click(R.id.eveRadBtn);
        ((EditText) view(R.id.addText)).setText("Take Out Trash");
        click(R.id.addBtn);
        confirm(R.id.submit, true);
        assertTrue(evening.contains("Take Out Trash"));
        assertTrue(evening.contains("Water plants"));

        // Compared as sets, so the row order does not matter: the main screen's evening list holds
        // exactly the evening preference keys.
        assertEquals(evening.getAll().keySet(), new HashSet<>(labels(freshMain(), R.id.evening_checks)));
    }

    @Test
    public void daysPageChangesAWeekdayChoreButNotTheRotatingDay() {
        // Neither special day is today, so the main screen shows today's own chore.
        prefs(MainActivity.PREFS_NAME).edit().putInt("rotate_day", (today + 1) % 7)
                .putInt("catchup_day", (today + 2) % 7).commit();
        openTab(1);
        EditText[] fields = {view(R.id.sunET), view(R.id.monET), view(R.id.tueET), view(R.id.wedET),
                view(R.id.thuET), view(R.id.friET), view(R.id.satET)};
        // The day after today is the rotating day, and its field reads MONTHLY TASK instead of a
        // chore. (today + 1) % 7 wraps Saturday (6) round to Sunday (0).
        assertEquals("MONTHLY TASK", fields[(today + 1) % 7].getText().toString());
        // Save stays disabled until the text of a field changes.
        assertFalse(((Button) view(R.id.saveWeekly)).isEnabled());

        fields[today].setText("Iron shirts");
        assertTrue(((Button) view(R.id.saveWeekly)).isEnabled());
        // Holds whatever today's key stored before the edit, which may be null.
        String before = prefs(MainActivity.DAY_PREFS).getString(Integer.toString(today), null);
        confirm(R.id.saveWeekly, false);
        assertEquals(before, prefs(MainActivity.DAY_PREFS).getString(Integer.toString(today), null));
        confirm(R.id.saveWeekly, true);
        assertEquals("Iron shirts", prefs(MainActivity.DAY_PREFS).getString(Integer.toString(today), null));
        // After saving, the field's hint shows the chore that was saved.
        assertEquals("Iron shirts", fields[today].getHint().toString());
        // The placeholder text does not become a key of the day preferences.
        assertFalse(prefs(MainActivity.DAY_PREFS).contains("MONTHLY TASK"));

        // Neither special day is today, so the weekly list holds only the newly saved chore.
        assertEquals(Arrays.asList("Iron shirts"), labels(freshMain(), R.id.list_checks));
    }

    @Test
    public void weeklyPageChangesWeekAndMonthChores() {
        // Week chores are keyed by week number as text, starting at "1". Month chores are keyed by
        // month index from 0, so January is "0". Keys that are not edited keep their defaults.
        openTab(2);
        ((EditText) view(R.id.week1ET)).setText("Clean oven");
        ((EditText) view(R.id.janET)).setText("Defrost freezer");
        confirm(R.id.saveMonthly, false);
        // Cancelling keeps the default chore for the first week.
        assertEquals("Appliances", prefs(MainActivity.WEEK_PREFS).getString("1", null));
        confirm(R.id.saveMonthly, true);

        SharedPreferences week = prefs(MainActivity.WEEK_PREFS);
        SharedPreferences month = prefs(MainActivity.MONTH_PREFS);
        assertEquals("Clean oven", week.getString("1", null));
        assertEquals("Furniture and cabinets", week.getString("2", null));
        assertEquals("Defrost freezer", month.getString("0", null));
        assertEquals("Organize closets/pantry", month.getString("1", null));
        assertEquals("Clean oven", ((EditText) view(R.id.week1ET)).getHint().toString());
    }

    @Test
    public void schedulePageMovesTheRotatingAndCatchUpDays() {
        openTab(3);
        Spinner rotate = view(R.id.rotate_spin);
        Spinner catchup = view(R.id.catchup_spin);
        // The default rotating day is Tuesday and the default catch-up day is Saturday.
        assertEquals("TUESDAY", rotate.getSelectedItem());
        assertEquals("SATURDAY", catchup.getSelectedItem());
        assertFalse(((Button) view(R.id.saveRotate)).isEnabled());
        // A touch on the spinner enables Save, and an ACTION_UP event at (0, 0) is enough for
        // that. A later setSelection alone is not what is checked here.
        rotate.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));
        assertTrue(((Button) view(R.id.saveRotate)).isEnabled());

        // Index 3 is WEDNESDAY in both spinners. Equal choices are refused with a toast, and
        // nothing is written.
        rotate.setSelection(3);
        catchup.setSelection(3);
        confirm(R.id.saveRotate, true);
        assertEquals("The monthly rotating day and catchup day cannot be the same day.", ShadowToast.getTextOfLatestToast());
        assertFalse(prefs(MainActivity.PREFS_NAME).contains("rotate_day"));

        // This sets the rotating day to Thursday (4) and the catch-up day to Sunday (0).
        rotate.setSelection(4);
        catchup.setSelection(0);
        confirm(R.id.saveRotate, false);
        assertFalse(prefs(MainActivity.PREFS_NAME).contains("rotate_day"));
        confirm(R.id.saveRotate, true);
        SharedPreferences myPrefs = prefs(MainActivity.PREFS_NAME);
        assertEquals(4, myPrefs.getInt("rotate_day", -1));
        assertEquals(0, myPrefs.getInt("catchup_day", -1));
        // Both special days swap chores with the days they move to. Sunday (0) becomes Catch-up
        // and Saturday (6) takes Sunday's No Chore Today. Tuesday (2) takes Thursday's Bathrooms
        // and Thursday (4) becomes monthly task.
        SharedPreferences days = prefs(MainActivity.DAY_PREFS);
        assertEquals("Catch-up", days.getString("0", null));
        assertEquals("No Chore Today", days.getString("6", null));
        assertEquals("Bathrooms", days.getString("2", null));
        assertEquals("monthly task", days.getString("4", null));
    }
}
