/*
 * Edits the three weekly and twelve monthly chore names stored in weekPrefsFile (keys "1" to "3")
 * and monthPrefsFile (keys "0" to "11"). onViewCreated walks the view tree once so that touches
 * outside text fields hide the keyboard. Every onResume reloads mDays from the intent, shows each
 * stored name as a hint, and attaches TextWatchers that copy typed text into newWeekChoreArr or
 * newMonthChoreArr and enable Save. A confirmed Save writes every non-empty pending entry; an
 * entry for the current week or month period is also stored as "Rotate Chore" in prefsFile and
 * passed on through setChore on the stored rotating day. resetHints then clears the fields, and
 * Save is disabled again.
 */
package com.lorrivex.dailychores;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import java.util.Arrays;
import java.util.Calendar;

public class WeeklyChangeFragment extends Fragment
{
    /**
     * Pending month names; slot i goes to key Integer.toString(i), and null or "" means unchanged.
     */
    String [] newMonthChoreArr = new String[12];
    /**
     * Pending week names; slot i-1 holds the name for key "i", so slot 0 is week 1.
     */
    String [] newWeekChoreArr = new String[3];
    /**
     * Replaced on each resume by the intent's array and indexed by the rotate_day number.
     */
    Day [] mDays = new Day[7];

    public WeeklyChangeFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_weekly_change, container, false);
    }

    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Runs once per created view, unlike onResume, so the keyboard listeners are not added
        // again on each resume.
        setupUI(getView().findViewById(R.id.parent_weekly_frag));
    }

    @Override
    public void onResume() {
        super.onResume();

        Intent intent = getActivity().getIntent();
        Parcelable[] parcelable = intent.getParcelableArrayExtra("CHORE_VIEW");
        // Copies the Parcelable[] into a Day[]; each element must be a Day, and the intent must
        // carry CHORE_VIEW.
        mDays = Arrays.copyOf(parcelable, parcelable.length, Day[].class);

        // Declared final so the Save dialog's anonymous classes can use them.
        final SharedPreferences weekPrefs = getActivity().getSharedPreferences("com.DailyChores.weekPrefsFile", Context.MODE_PRIVATE);
        final SharedPreferences monthPrefs = getActivity().getSharedPreferences("com.DailyChores.monthPrefsFile", Context.MODE_PRIVATE);
        final SharedPreferences myPrefs = getActivity().getSharedPreferences("com.DailyChores.prefsFile", Context.MODE_PRIVATE);

        //Fill the text view's hints
        EditText week1ET = (EditText) getView().findViewById(R.id.week1ET);
        // A hint shows the stored name, or UNDEFINED when the key is absent. A hint is not text,
        // so it neither fires the watchers nor fills a pending slot.
        week1ET.setHint(weekPrefs.getString(Integer.toString(1), "UNDEFINED"));
        EditText week2ET = (EditText) getView().findViewById(R.id.week2ET);
        week2ET.setHint(weekPrefs.getString(Integer.toString(2), "UNDEFINED"));
        EditText week3ET = (EditText) getView().findViewById(R.id.week3ET);
        week3ET.setHint(weekPrefs.getString(Integer.toString(3), "UNDEFINED"));

        // Week field n writes to slot n-1.
        setListener(week1ET, 0, newWeekChoreArr);
        setListener(week2ET, 1, newWeekChoreArr);
        setListener(week3ET, 2, newWeekChoreArr);

        EditText JAN = (EditText) getView().findViewById(R.id.janET);
        JAN.setHint(monthPrefs.getString(Integer.toString(0), "UNDEFINED"));
        EditText FEB = (EditText) getView().findViewById(R.id.febET);
        FEB.setHint(monthPrefs.getString(Integer.toString(1), "UNDEFINED"));
        EditText MAR = (EditText) getView().findViewById(R.id.marET);
        MAR.setHint(monthPrefs.getString(Integer.toString(2), "UNDEFINED"));
        EditText APR = (EditText) getView().findViewById(R.id.aprET);
        APR.setHint(monthPrefs.getString(Integer.toString(3), "UNDEFINED"));
        EditText MAY = (EditText) getView().findViewById(R.id.mayET);
        MAY.setHint(monthPrefs.getString(Integer.toString(4), "UNDEFINED"));
        EditText JUN = (EditText) getView().findViewById(R.id.junET);
        JUN.setHint(monthPrefs.getString(Integer.toString(5), "UNDEFINED"));
        EditText JUL = (EditText) getView().findViewById(R.id.julET);
        JUL.setHint(monthPrefs.getString(Integer.toString(6), "UNDEFINED"));
        EditText AUG = (EditText) getView().findViewById(R.id.augET);
        AUG.setHint(monthPrefs.getString(Integer.toString(7), "UNDEFINED"));
        EditText SEP = (EditText) getView().findViewById(R.id.sepET);
        SEP.setHint(monthPrefs.getString(Integer.toString(8), "UNDEFINED"));
        EditText OCT = (EditText) getView().findViewById(R.id.octET);
        OCT.setHint(monthPrefs.getString(Integer.toString(9), "UNDEFINED"));
        EditText NOV = (EditText) getView().findViewById(R.id.novET);
        NOV.setHint(monthPrefs.getString(Integer.toString(10), "UNDEFINED"));
        EditText DEC = (EditText) getView().findViewById(R.id.decET);
        DEC.setHint(monthPrefs.getString(Integer.toString(11), "UNDEFINED"));

        // Month slots equal their month keys, with 0 for January.
        setListener(JAN, 0, newMonthChoreArr);
        setListener(FEB, 1, newMonthChoreArr);
        setListener(MAR, 2, newMonthChoreArr);
        setListener(APR, 3, newMonthChoreArr);
        setListener(MAY, 4, newMonthChoreArr);
        setListener(JUN, 5, newMonthChoreArr);
        setListener(JUL, 6, newMonthChoreArr);
        setListener(AUG, 7, newMonthChoreArr);
        setListener(SEP, 8, newMonthChoreArr);
        setListener(OCT, 9, newMonthChoreArr);
        setListener(NOV, 10, newMonthChoreArr);
        setListener(DEC, 11, newMonthChoreArr);

        Button save =(Button) getView().findViewById(R.id.saveMonthly);
        // Stays disabled until a watcher sees typing.
        save.setEnabled(false);
        save.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(final View v)
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setMessage("Are you sure you want to submit these changes?")
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog, int id) {
                                //Get the month which matches currentMonth by key
                                //And save to myPrefs Rotate Chore
                                //Update each value modified
                                SharedPreferences.Editor editor = monthPrefs.edit();
                                // The editor variable is shared by both loops and reassigned
                                // inside them, so each put is committed before the editor is
                                // swapped.
                                for(int i  = 0; i < newMonthChoreArr.length; i++)
                                {
                                    // Blank entries are skipped, so clearing a field never erases
                                    // a stored name.
                                    if(newMonthChoreArr[i] != null && !newMonthChoreArr[i].equals(""))
                                    {
                                        //remove old name and put new name
                                        editor.remove(monthPrefs.getString(Integer.toString(i), "UNDEFINED"));
                                        editor.putString(Integer.toString(i), newMonthChoreArr[i]);
                                        // Committed now because the editor may be replaced by a
                                        // myPrefs editor a few lines down.
                                        editor.commit();

                                        //change the schedule
                                        Calendar calendar = Calendar.getInstance();
                                        // Only the entry for the stored "Month of Year" qualifies
                                        // (-1 when unset, which matches no month), and only while
                                        // today is the fourth occurrence of its weekday in the
                                        // month, days 22 to 28. On the 24th, DAY_OF_WEEK_IN_MONTH
                                        // is (24-1)/7+1 = 4.
                                        if(i == myPrefs.getInt("Month of Year", -1) && calendar.get(Calendar.DAY_OF_WEEK_IN_MONTH) == 4)
                                        {
                                            // Updates the Rotate Chore string, then calls setChore
                                            // on the Day at rotate_day (2 when unset), passing 6
                                            // and the month file.
                                            editor = myPrefs.edit();
                                            editor.putString("Rotate Chore", newMonthChoreArr[i]);
                                            editor.commit();
                                            //Tuesday is the default rotating day
                                            mDays[myPrefs.getInt("rotate_day",2)].setChore(6, monthPrefs, myPrefs);
                                            // Back to a monthPrefs editor so later months still
                                            // write to the month file.
                                            editor = monthPrefs.edit();
                                        }
                                    }
                                }

                                editor = weekPrefs.edit();
                                // i runs from 1 to 3, so it is both the week key and the value
                                // compared with DAY_OF_WEEK_IN_MONTH.
                                for(int i  = 1; i <= newWeekChoreArr.length; i++)
                                {
                                    if(newWeekChoreArr[i-1] != null && !newWeekChoreArr[i-1].equals(""))
                                    {
                                        editor.remove(weekPrefs.getString(Integer.toString(i), "UNDEFINED"));
                                        editor.putString(Integer.toString(i), newWeekChoreArr[i-1]);
                                        editor.commit();

                                        //change the schedule
                                        Calendar calendar = Calendar.getInstance();
                                        int day_of_week_in_month = calendar.get(Calendar.DAY_OF_WEEK_IN_MONTH);
                                        // Example: on the 10th, DAY_OF_WEEK_IN_MONTH is 2, so a
                                        // new week-2 name also becomes the Rotate Chore. Days 22
                                        // and later give 4 or 5 and match no week entry.
                                        if(i == day_of_week_in_month)
                                        {
                                            // Same steps as the month branch, but setChore gets
                                            // the week file.
                                            editor = myPrefs.edit();
                                            editor.putString("Rotate Chore", newWeekChoreArr[i-1]);
                                            editor.commit();
                                            //Tuesday is the default rotating day
                                            mDays[myPrefs.getInt("rotate_day",2)].setChore(6, weekPrefs, myPrefs);
                                            // Reassigned so later weeks write to the week file.
                                            editor = weekPrefs.edit();
                                        }
                                    }
                                }

                                editor = myPrefs.edit();
                                // Stored after both loops, even when every entry was blank.
                                editor.putBoolean("useDefaultPrefs", false);
                                editor.commit();

                                //reset hints; nothing is pending, so Save is disabled again
                                resetHints();
                                // Must follow resetHints, whose setText calls fire the watchers
                                // and enable Save again.
                                save.setEnabled(false);
                            }
                        })
                        .setNegativeButton("No", null);
                AlertDialog alert = builder.create();
                alert.show();
            }
        });

    }

    /**
     * Clears all fifteen fields and reloads their hints from the names just committed. Each
     * setText("") fires the attached watchers, so every pending slot becomes "" (treated as
     * unchanged) and Save is re-enabled until the caller disables it.
     */
    private void resetHints()
    {
        final SharedPreferences weekPrefs = getActivity().getSharedPreferences("com.DailyChores.weekPrefsFile", Context.MODE_PRIVATE);
        final SharedPreferences monthPrefs = getActivity().getSharedPreferences("com.DailyChores.monthPrefsFile", Context.MODE_PRIVATE);
        //Fill the text view's hints
        EditText week1ET = (EditText) getView().findViewById(R.id.week1ET);
        week1ET.setText("");
        week1ET.setHint(weekPrefs.getString(Integer.toString(1), "UNDEFINED"));
        EditText week2ET = (EditText) getView().findViewById(R.id.week2ET);
        week2ET.setText("");
        week2ET.setHint(weekPrefs.getString(Integer.toString(2), "UNDEFINED"));
        EditText week3ET = (EditText) getView().findViewById(R.id.week3ET);
        week3ET.setText("");
        week3ET.setHint(weekPrefs.getString(Integer.toString(3), "UNDEFINED"));

        // These watchers are added after the week fields were cleared, so that clearing does not
        // reach them. Month fields get none here and keep their watchers from onResume.
        setListener(week1ET, 0, newWeekChoreArr);
        setListener(week2ET, 1, newWeekChoreArr);
        setListener(week3ET, 2, newWeekChoreArr);

        EditText JAN = (EditText) getView().findViewById(R.id.janET);
        JAN.setText("");
        JAN.setHint(monthPrefs.getString(Integer.toString(0), "UNDEFINED"));
        EditText FEB = (EditText) getView().findViewById(R.id.febET);
        FEB.setText("");
        FEB.setHint(monthPrefs.getString(Integer.toString(1), "UNDEFINED"));
        EditText MAR = (EditText) getView().findViewById(R.id.marET);
        MAR.setText("");
        MAR.setHint(monthPrefs.getString(Integer.toString(2), "UNDEFINED"));
        EditText APR = (EditText) getView().findViewById(R.id.aprET);
        APR.setText("");
        APR.setHint(monthPrefs.getString(Integer.toString(3), "UNDEFINED"));
        EditText MAY = (EditText) getView().findViewById(R.id.mayET);
        MAY.setText("");
        MAY.setHint(monthPrefs.getString(Integer.toString(4), "UNDEFINED"));
        EditText JUN = (EditText) getView().findViewById(R.id.junET);
        JUN.setText("");
        JUN.setHint(monthPrefs.getString(Integer.toString(5), "UNDEFINED"));
        EditText JUL = (EditText) getView().findViewById(R.id.julET);
        JUL.setText("");
        JUL.setHint(monthPrefs.getString(Integer.toString(6), "UNDEFINED"));
        EditText AUG = (EditText) getView().findViewById(R.id.augET);
        AUG.setText("");
        AUG.setHint(monthPrefs.getString(Integer.toString(7), "UNDEFINED"));
        EditText SEP = (EditText) getView().findViewById(R.id.sepET);
        SEP.setText("");
        SEP.setHint(monthPrefs.getString(Integer.toString(8), "UNDEFINED"));
        EditText OCT = (EditText) getView().findViewById(R.id.octET);
        OCT.setText("");
        OCT.setHint(monthPrefs.getString(Integer.toString(9), "UNDEFINED"));
        EditText NOV = (EditText) getView().findViewById(R.id.novET);
        NOV.setText("");
        NOV.setHint(monthPrefs.getString(Integer.toString(10), "UNDEFINED"));
        EditText DEC = (EditText) getView().findViewById(R.id.decET);
        DEC.setText("");
        DEC.setHint(monthPrefs.getString(Integer.toString(11), "UNDEFINED"));

    }

    /**
     * Stores the whole current text of et in Arr[num] on every change, then enables Save. Typing
     * and then deleting everything leaves "" in the slot, which Save ignores.
     */
    private void setListener(final EditText et, final int num, final String [] Arr)
    {
        et.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the full field rather than the changed range, so the slot always mirrors
                // the field.
                Arr[num] = et.getText().toString();
                Button save =(Button) getView().findViewById(R.id.saveMonthly);
                save.setEnabled(true);
            }

            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Hides the soft keyboard for whichever view has focus; with no focused view there is no
     * window token, and nothing happens.
     */
    public static void hideSoftKeyboard(Activity activity)
    {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        View focus = activity.getCurrentFocus();
        if (focus != null)
            inputMethodManager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
    }

    /**
     * Walks depth-first from the given view: every view that is neither an EditText nor a ListView
     * gets a touch listener that hides the keyboard. Children of a ListView are still visited,
     * since the ViewGroup check is separate.
     */
    public void setupUI(View view)
    {

        //Set up touch listener for non-text box views to hide keyboard.
        if (!(view instanceof EditText) && !(view instanceof ListView))
        {
            view.setOnTouchListener(new View.OnTouchListener()
            {
                public boolean onTouch(View v, MotionEvent event)
                {
                    hideSoftKeyboard(getActivity());
                    // false leaves the touch to the view's normal handling, so buttons still get
                    // their clicks.
                    return false;
                }
            });
        }

        //If a layout container, iterate over children and seed recursion.
        if (view instanceof ViewGroup)
        {

            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
            {

                View innerView = ((ViewGroup) view).getChildAt(i);

                setupUI(innerView);
            }
        }
    }
}
