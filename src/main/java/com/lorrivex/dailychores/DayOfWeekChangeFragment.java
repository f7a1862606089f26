/*
 * Shows the chore for each day of the week in seven text fields and saves the user's replacements.
 * onResume loads the Day array from the activity's intent, opens the preference files and calls
 * setHints, which shows each current chore as a hint and attaches a watcher. Watchers copy typed
 * text into newChoreArr and enable Save. The confirm dialog writes each non-empty entry to
 * dayPrefs under its day index, refreshes the matching Day, turns off useDefaultPrefs and calls
 * setHints again. The rotate day shows "MONTHLY TASK" and cannot be edited.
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import java.util.Arrays;

/**
 * A {@link Fragment} for changing the chore assigned to each day of the week.
 */
public class DayOfWeekChangeFragment extends Fragment {

    /**
     * Replaced in onResume; index i is the day at position i of weekETArr, Sunday first.
     */
    Day[] mDays = new Day[7];
    /**
     * Pending edit per day; an empty string means no change for that day.
     */
    String[] newChoreArr = new String[7];

    SharedPreferences chorePrefs;
    SharedPreferences dayOfWeekPrefs;
    SharedPreferences dayPrefs;

    SharedPreferences myPrefs;

    public DayOfWeekChangeFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Filled before any watcher runs so the save loop can call equals on every entry.
        for (int i = 0; i < newChoreArr.length; i++) {
            newChoreArr[i] = "";
        }

        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_day_of_week_change, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setupUI(getView().findViewById(R.id.parent_day_of_week_frag));
    }
    @Override
    public void onResume(){
        super.onResume();

        //Get the parcelable array of days from the activity's intent
        Intent intent = this.getActivity().getIntent();
        Parcelable parcelArray[] = intent.getParcelableArrayExtra("CHORE_VIEW");
        // getParcelableArrayExtra returns a Parcelable[], which cannot be cast to Day[].
        // Arrays.copyOf builds a real Day[] instead. The "CHORE_VIEW" extra must be present for
        // this to work.
        mDays = Arrays.copyOf(parcelArray, parcelArray.length, Day[].class);


        //Access chore shared preferences
        chorePrefs = this.getActivity().getSharedPreferences("com.DailyChores.chorePrefsFile",
                Context.MODE_PRIVATE);
        myPrefs = this.getActivity().getSharedPreferences("com.DailyChores.prefsFile",
                Context.MODE_PRIVATE);
        //Access shared preferences for weekday specific tasks
        dayPrefs = this.getActivity().getSharedPreferences("com.DailyChores.dayPrefsFile",
                Context.MODE_PRIVATE);
        //Day of week preferences
        dayOfWeekPrefs = this.getActivity().getSharedPreferences("com.DailyChores.dayOfPrefsFile",
                Context.MODE_PRIVATE);

        final EditText sunET = (EditText) getView().findViewById(R.id.sunET);
        final EditText monET = (EditText) getView().findViewById(R.id.monET);
        final EditText tueET = (EditText) getView().findViewById(R.id.tueET);
        final EditText wedET = (EditText) getView().findViewById(R.id.wedET);
        final EditText thuET = (EditText) getView().findViewById(R.id.thuET);
        final EditText friET = (EditText) getView().findViewById(R.id.friET);
        final EditText satET = (EditText) getView().findViewById(R.id.satET);
        // Array order matches the day indices 0 to 6 used as dayPrefs keys.
        final EditText[] weekETArr = {sunET, monET, tueET, wedET, thuET, friET, satET};
        final int rotate_day = myPrefs.getInt("rotate_day", -1);
        // Both are -1 when unset; setHints then falls back to day 2 for rotate and day 6 for
        // catch-up.
        final int catchup_day = myPrefs.getInt("catchup_day", -1);

        setHints(weekETArr, rotate_day, catchup_day);

        final Button save = (Button) getView().findViewById(R.id.saveWeekly);
        // Stays disabled until a watcher reports an edit.
        save.setEnabled(false);
        save.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
              AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
              builder
                      .setMessage("Are you sure you want to submit these changes?")
                      .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                          @Override
                          public void onClick(DialogInterface dialog, int id) {
                              //Update weekday preferences
                              SharedPreferences.Editor editor = dayPrefs.edit();
                              for(int i = 0; i < newChoreArr.length; i++) {
                                  if(!newChoreArr[i].equals("")) {
                                      // The rotate day never gets a watcher, so its entry stays
                                      // empty; this check also keeps it out when rotate_day is set
                                      // explicitly.
                                      if (i != rotate_day) {
                                          editor.remove(Integer.toString(i));
                                          editor.putString(Integer.toString(i), newChoreArr[i]);
                                          // Committing before setChore makes sure setChore rereads
                                          // the new value, so the hint shown after reset is the
                                          // saved chore.
                                          editor.commit();
                                          mDays[i].setChore(i, dayPrefs, myPrefs);
                                      }
                                  }
                              }
                              //Stop using the default preferences so the
                              //changes just made are kept
                              editor = myPrefs.edit();
                              // The weekday edits would otherwise be passed over in favour of the
                              // defaults.
                              editor.putBoolean("useDefaultPrefs", false);
                              editor.commit();
                              // The setText("") calls here fire the listeners already attached.
                              // Those listeners reset each entry to "" and enable Save, which is
                              // then disabled again, since nothing is pending.
                              setHints(weekETArr, rotate_day, catchup_day);
                              save.setEnabled(false);

                          }
                      })
                      .setNegativeButton("No", null);
              //Create the AlertDialog object and show it
              AlertDialog alert = builder.create();
              alert.show();

          }
        });
    }

    private void setHints(EditText[] weekETArr, int rotate_day, int catchup_day) {
        for(int i = 0; i < 7; i++) {
            Log.d("CHANGE DAYS", "ROTATE = " + rotate_day + ", CATCHUP = " + catchup_day + ", i = " + i);
            // With rotate_day -1 and catchup_day -1, index 2 shows "MONTHLY TASK", and index 6 is
            // made read-only but still gets its hint and watcher.
            if(i == rotate_day || (rotate_day == -1 && i == 2)) {
                // The rotate day gets no watcher, so setting this text never marks it as pending.
                weekETArr[i].setFocusable(false);
                weekETArr[i].setText("MONTHLY TASK");
            } else {
                if (i == catchup_day) {
                    weekETArr[i].setFocusable(false);
                } else if ((catchup_day == -1) && (i == 6)) {
                    weekETArr[i].setFocusable(false);
                }
                // Clearing the text lets the hint show. On the first pass no watcher exists yet,
                // so clearing does not enable Save.
                weekETArr[i].setText("");
                weekETArr[i].setHint(mDays[i].getChore());
                setListener(weekETArr[i], i);
            }
        }
    }

    private void setListener(final EditText et, final int day) {
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The whole field is stored, not the change, so deleting all the text puts the day
                // back to no change.
                newChoreArr[day] = et.getText().toString();
                final Button save = (Button) getView().findViewById(R.id.saveWeekly);
                save.setEnabled(true);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    public static void hideSoftKeyboard(Activity activity) {
        InputMethodManager inputMethodManager =
                (InputMethodManager) activity.getSystemService(
                        Activity.INPUT_METHOD_SERVICE);
        View focus = activity.getCurrentFocus();
        //Nothing to hide when no view has focus
        if (focus != null) {
            inputMethodManager.hideSoftInputFromWindow(
                    focus.getWindowToken(), 0);
        }
    }

    public void setupUI(View view) {

        // Set up touch listener for non-text box views to hide keyboard.
        if (!(view instanceof EditText) && (!(view instanceof ListView))) {

            view.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    hideSoftKeyboard(getActivity());
                    // Returning false lets the touch carry on to the view's usual handling, so
                    // taps still reach buttons.
                    return false;
                }

            });
        }

        //If a layout container, iterate over children seed recursion.
        if (view instanceof ViewGroup) {
            // Recursion reaches every descendant, so nested layouts also get the listener.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View innerView = ((ViewGroup) view).getChildAt(i);
                setupUI(innerView);
            }
        }
    }
}
