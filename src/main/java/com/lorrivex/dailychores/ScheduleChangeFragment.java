/*
 * Lets the user move the monthly rotating day and the catch-up day, each picked from a spinner of
 * SUNDAY to SATURDAY whose positions 0–6 match get_day_int and the indexes of mDays. Every
 * onResume reloads mDays from the activity's intent, opens the two preference files and selects
 * the stored days, or Tuesday and Saturday when none are stored. It also wires listeners that
 * enable Save once a spinner is touched. Confirming Save refuses equal days, calls setChore on
 * each old and new day pair, stores both day numbers in prefsFile and swaps the day names kept in
 * dayPrefsFile.
 */
package com.lorrivex.dailychores;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Toast;

import java.util.Arrays;

public class ScheduleChangeFragment extends Fragment
{
    /**
     * One Day per weekday, Sunday at 0; onResume replaces it with a copy of the intent's array,
     * and the Save dialog works on that copy.
     */
    Day [] mDays = new Day[7];
    /**
     * Day names keyed "0" to "6"; also handed to every setChore call.
     */
    SharedPreferences dayPrefs;
    /**
     * Holds rotate_day, catchup_day and useDefaultPrefs; both files are opened in onResume, so the
     * Save dialog relies on onResume having run.
     */
    SharedPreferences myPrefs;

    public ScheduleChangeFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_schedule_change, container, false);
    }

    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();

        Intent intent = getActivity().getIntent();
        Parcelable[] parcelable = intent.getParcelableArrayExtra("CHORE_VIEW");
        // Arrays.copyOf with Day[].class turns the Parcelable[] into a Day[], so every element
        // must be a Day, and the intent must carry CHORE_VIEW.
        mDays = Arrays.copyOf(parcelable, parcelable.length, Day[].class);

        myPrefs = getActivity().getSharedPreferences("com.DailyChores.prefsFile", Context.MODE_PRIVATE);
        dayPrefs = getActivity().getSharedPreferences("com.DailyChores.dayPrefsFile", Context.MODE_PRIVATE);

        Spinner rotate_spin = (Spinner) getView().findViewById(R.id.rotate_spin);
        Spinner catchup_spin = (Spinner) getView().findViewById(R.id.catchup_spin);
        // Both spinners share this list, so a spinner position is the day number itself.
        String [] days = {"SUNDAY", "MONDAY", "TUESDAY", "WEDNESDAY", "THURSDAY", "FRIDAY", "SATURDAY"};
        setSpinnerList(rotate_spin, days);
        setSpinnerList(catchup_spin, days);

        // These listeners react only to user touch or key input, so the setSelection calls below
        // leave Save disabled.
        rotate_spin.setOnTouchListener(spinnerOnTouch);
        rotate_spin.setOnKeyListener(spinnerOnKey);
        catchup_spin.setOnTouchListener(spinnerOnTouch);
        catchup_spin.setOnKeyListener(spinnerOnKey);

        // -1 means no day was ever saved.
        int rotate_val = myPrefs.getInt("rotate_day", -1);
        if(rotate_val == -1)
            rotate_spin.setSelection(2); //Tuesday is the default for rotating day
        else
            rotate_spin.setSelection(rotate_val);

        int catchup_val = myPrefs.getInt("catchup_day", -1);
        if(catchup_val == -1)
            catchup_spin.setSelection(6); //Saturday is the default for the catchup day
        else
            catchup_spin.setSelection(catchup_val);

        Button save = (Button) getView().findViewById(R.id.saveRotate);
        // Stays disabled until a spinner listener enables it.
        save.setEnabled(false);
        save.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setMessage("Are you sure you want to submit these changes?")
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                //save the selections - convert them to int values
                                Spinner rotate_spin = (Spinner) getView().findViewById(R.id.rotate_spin);
                                Spinner catchup_spin = (Spinner) getView().findViewById(R.id.catchup_spin);
                                // Items come from the days array, so get_day_int returns 0 to 6
                                // here, never -1.
                                int rotate = get_day_int(rotate_spin.getSelectedItem().toString());
                                int catchup = get_day_int(catchup_spin.getSelectedItem().toString());
                                // One day cannot hold both roles; nothing is stored or changed.
                                if(rotate == catchup)
                                {
                                    invalidToast();
                                }
                                else
                                {
                                    makeToast(rotate_spin.getSelectedItem().toString(), catchup_spin.getSelectedItem().toString());
                                    // Read before the new values are written below; -1 means the
                                    // defaults, 2 and 6, are still in force.
                                    int prev_rotate = myPrefs.getInt("rotate_day", -1);
                                    int prev_catchup = myPrefs.getInt("catchup_day", -1);
                                    //change the chores
                                    // The old and new rotating days swap chores, as the
                                    // catch-up days do below.
                                    if(prev_rotate == -1) //default rotating day was TUESDAY
                                    {
                                        // Example: the default Tuesday moved to Thursday (4) gives
                                        // mDays[2].setChore(4, …) and mDays[4].setChore(2, …). If
                                        // the new day equals the old one, both calls go to the
                                        // same Day.
                                        mDays[2].setChore(rotate, dayPrefs, myPrefs);
                                        mDays[rotate].setChore(2, dayPrefs, myPrefs);
                                    }
                                    else
                                    {
                                        mDays[prev_rotate].setChore(rotate, dayPrefs, myPrefs);
                                        mDays[rotate].setChore(prev_rotate, dayPrefs, myPrefs);
                                    }

                                    // Runs after the rotate pair, so when the same days are
                                    // involved, these setChore calls act on Days already changed
                                    // above.
                                    if(prev_catchup == -1) //default catchup day was SATURDAY
                                    {
                                        mDays[6].setChore(catchup, dayPrefs, myPrefs);
                                        mDays[catchup].setChore(6, dayPrefs, myPrefs);
                                    }
                                    else
                                    {
                                        mDays[prev_catchup].setChore(catchup, dayPrefs, myPrefs);
                                        mDays[catchup].setChore(prev_catchup, dayPrefs, myPrefs);
                                    }

                                    //commit changes and update schedule
                                    SharedPreferences.Editor editor = myPrefs.edit();
                                    // These stored values become prev_rotate and prev_catchup at
                                    // the next save, so the pairing above chains from save to
                                    // save.
                                    editor.putInt("rotate_day", rotate);
                                    editor.putInt("catchup_day", catchup);
                                    // Written in the same commit as the two day numbers.
                                    editor.putBoolean("useDefaultPrefs", false);
                                    editor.commit();
                                    //update the name for the day

                                    //original day prefs
                                    editor = dayPrefs.edit();
                                    // Day names are keyed by the day number as a string ("0"–"6").
                                    // The old rotating day takes the name now stored for the new
                                    // one, and the new one takes the rotating name. For example, old
                                    // 2 and new 4 copy the value of "4" into "2".
                                    if(prev_rotate == -1) //set rotate chore name for day 2 (was TUESDAY)
                                        editor.putString(Integer.toString(2), dayPrefs.getString(Integer.toString(rotate),"UNDEFINED"));
                                    else
                                        editor.putString(Integer.toString(prev_rotate), dayPrefs.getString(Integer.toString(rotate),"UNDEFINED"));
                                    // The new rotating day is always renamed "monthly task". The
                                    // read just above still saw its old name, because puts are not
                                    // visible through dayPrefs before commit.
                                    editor.putString(Integer.toString(rotate), "monthly task");

                                    if(prev_catchup == -1) //set catchup for 6 (was saturday) and new day gets the catchup name
                                    {
                                        // Reads the committed name, not a pending "monthly task",
                                        // because the editor's puts are not visible yet.
                                        editor.putString(Integer.toString(6), dayPrefs.getString(Integer.toString(catchup),"UNDEFINED"));
                                        // Within one editor the later put wins. For example, if
                                        // the old rotate is 2 and the new catch-up is 2, the "2"
                                        // set above becomes "Catch-up".
                                        editor.putString(Integer.toString(catchup), "Catch-up"); //last name change to catchup
                                    }
                                    else
                                    {
                                        editor.putString(Integer.toString(prev_catchup), dayPrefs.getString(Integer.toString(catchup),"UNDEFINED"));
                                        editor.putString(Integer.toString(catchup), "Catch-up"); //last name change to catchup
                                    }
                                    // One commit applies all name changes together.
                                    editor.commit();

                                }
                            }
                        })
                        .setNegativeButton("No", null);
                AlertDialog alert = builder.create();
                alert.show();
            }
        });
    }

    /**
     * Confirms the saved pair with the spinners' text, not the day numbers.
     */
    private void makeToast(String rotate, String catchup)
    {
        CharSequence text = "New Rotating Monthly Day is " + rotate + "\nNew Catchup Day is " + catchup;
        Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
    }
    /**
     * Shown when both spinners name the same day; the dialog then closes with nothing saved.
     */
    private void invalidToast()
    {
        CharSequence text = "The monthly rotating day and catchup day cannot be the same day.";
        Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Position i shows keys[i], which lets spinner positions stand for day numbers.
     */
    private void setSpinnerList(Spinner spinner, String[] keys)
    {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, keys);

        // Specify the layout to use when the list of choices appears
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // Apply the adapter to the spinner
        spinner.setAdapter(adapter);
    }


    /**
     * Enables Save when the finger lifts; returning false lets the spinner still open its list.
     */
    private View.OnTouchListener spinnerOnTouch = new View.OnTouchListener() {
        public boolean onTouch(View v, MotionEvent event)
        {
            if(event.getAction() == MotionEvent.ACTION_UP)
            {
                Button save =(Button) getView().findViewById(R.id.saveRotate);
                save.setEnabled(true);
            }
            return false;
        }
    };

    private View.OnKeyListener spinnerOnKey = new View.OnKeyListener() {
        public boolean onKey(View v, int keyCode, KeyEvent event)
        {
            // Only DPAD center, the key that opens a spinner, enables Save; other keys leave it as
            // it is.
            if(keyCode == KeyEvent.KEYCODE_DPAD_CENTER)
            {
                Button save =(Button) getView().findViewById(R.id.saveRotate);
                save.setEnabled(true);
            }
            // Returning false lets the spinner still handle every key, DPAD center included.
            return false;
        }
    };

    /**
     * Inverse of the days array: an exact upper-case name gives 0 to 6, and anything else,
     * including other casing, gives -1. For example, "FRIDAY" gives 5.
     */
    private int get_day_int(String day)
    {
        int int_day;
        switch (day) {
            case "SUNDAY":
                int_day = 0;
                break;
            case "MONDAY":
                int_day = 1;
                break;
            case "TUESDAY":
                int_day = 2;
                break;
            case "WEDNESDAY":
                int_day = 3;
                break;
            case "THURSDAY":
                int_day = 4;
                break;
            case "FRIDAY":
                int_day = 5;
                break;
            case "SATURDAY":
                int_day = 6;
                break;
            default:
                int_day = -1;
                break;
        }

        return int_day;
    }
}
