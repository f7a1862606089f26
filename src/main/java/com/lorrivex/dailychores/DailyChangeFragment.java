package com.lorrivex.dailychores;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Fragment for user to make daily preference changes
 */
public class DailyChangeFragment extends Fragment {
    /**
     * Both flags stay false until a radio button is chosen. After that, exactly one is true. They
     * decide which pending list Add and Remove write to.
     */
    boolean mornSelected = false;
    boolean eveSelected = false;
    //Array lists of changes to be applied when the user submits them
    ArrayList<String> mornAddStr = new ArrayList<>();
    ArrayList<String> mornRmStr = new ArrayList<>();
    ArrayList<String> eveAddStr = new ArrayList<>();
    ArrayList<String> eveRmStr = new ArrayList<>();

    /**
     * Keys in the morning and evening files are chore names, and the values are their checked
     * state. The same key set fills the remove spinner.
     */
    private SharedPreferences mornPrefs;
    private SharedPreferences evePrefs;
    private SharedPreferences myPrefs;

    public DailyChangeFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_daily_change, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        // Adds keyboard-hiding touch listeners to every non-EditText view under the root before
        // the other listeners are set.
        setupUI(getView().findViewById(R.id.parent));

        //Access shared preferences for both morning and evening
        //Morning prefs
        mornPrefs = this.getActivity().getSharedPreferences("com.DailyChores.morningPrefsFile",
                Context.MODE_PRIVATE);

        //Evening prefs
        evePrefs = this.getActivity().getSharedPreferences("com.DailyChores.eveningPrefsFile",
                Context.MODE_PRIVATE);

        //General prefs
        myPrefs = this.getActivity().getSharedPreferences("com.DailyChores.prefsFile",
                Context.MODE_PRIVATE);

        // One placeholder entry, with every control disabled, until morning or evening is picked.
        String[] defaultString = new String[1];
        defaultString[0] = "Select Morning or Evening";

        setSpinnerList(defaultString, false);

        final TextView changeList = (TextView) getView().findViewById(R.id.addORrm);
        // Lets the change log scroll once appended lines outgrow the view.
        changeList.setMovementMethod(new ScrollingMovementMethod());

        //Provide radio button list for morning or evening task selection
        final RadioGroup radGrp = (RadioGroup) getView().findViewById(R.id.radioGroup);

        radGrp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                //Assign spinner entries based on AM vs PM radio button selection
                if (i == R.id.mornRadBtn) {
                    // The key order comes from the map's iteration order, so the spinner order is
                    // not sorted. An empty file gives an empty spinner.
                    setSpinnerList(mornPrefs.getAll().keySet().toArray(new String[mornPrefs.getAll().size()]), true);
                    mornSelected = true;
                    eveSelected = false;

                }

                if (i == R.id.eveRadBtn) {
                    setSpinnerList(evePrefs.getAll().keySet().toArray(new String[evePrefs.getAll().size()]), true);
                    mornSelected = false;
                    eveSelected = true;
                }
            }
        });

        //Access the Remove button to set listener
        final Button rmBtn = (Button) getView().findViewById(R.id.rmBtn);
        //Access the Add button to set listener
        final Button addBtn = (Button) getView().findViewById(R.id.addBtn);
        //Access the Submit button to set listener
        final Button submit = (Button) getView().findViewById(R.id.submit);

        //Click listener to remove chores
        rmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Get spinner
                Spinner spinner = (Spinner) getView().findViewById(R.id.rmSpin);
                //Get facscimile of home screen where you can see rm/add actions as they occur
                TextView log = (TextView) getView().findViewById(R.id.addORrm);
                //Nothing to remove from an empty list
                if (spinner.getSelectedItem() == null) {
                    return;
                }
                //Get selected spinner entry
                String selectedTxt = spinner.getSelectedItem().toString();
                // Text is logged only alongside a queued change, so the log mirrors the pending
                // lists.
                if(mornSelected) {
                    mornRmStr.add(selectedTxt);
                    log.append("Remove from Morning: " + selectedTxt + "\n");
                }
                if(eveSelected) {
                    eveRmStr.add(selectedTxt);
                    log.append("Removed from Evening: " + selectedTxt + "\n");
                }
            }
        });


        //Click listener for Add button
        addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Get edit text for capturing inputs to add task
                EditText editText = (EditText) getView().findViewById(R.id.addText);
                //Get text view facsimile of home screen to log AM vs PM add/rm actions
                TextView log = (TextView) getView().findViewById(R.id.addORrm);
                // Only an exact empty string is ignored. A name made of spaces is still queued.
                String addTxt = editText.getText().toString();
                //Do nothing if add button was clicked with empty edit text
                if (!addTxt.equals("")) {
                    if (mornSelected) {
                        mornAddStr.add(addTxt);
                        log.append("Added to Morning: " + addTxt + "\n");
                    }
                    if (eveSelected) {
                        eveAddStr.add(addTxt);
                        log.append("Added to Evening: " + addTxt + "\n");
                    }
                }
                //Clear edit text after add button is clicked
                editText.setText("");
            }
        });
        // Changes are written only after the user confirms. "No" closes the dialog and keeps the
        // pending lists as they are.
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder
                        .setMessage("Are you sure you want to submit these changes?")
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                //Update morning preferences
                                SharedPreferences.Editor editor = mornPrefs.edit();
                                // New chores are stored unchecked (false). Within one editor the
                                // last call for a key wins, so a name both added and removed in
                                // one batch ends up removed.
                                for (String str : mornAddStr) {
                                    editor.putBoolean(str, false);
                                }
                                for (String str : mornRmStr) {
                                    editor.remove(str);
                                }
                                // commit() writes synchronously, so the morning file is saved
                                // before the evening editor starts.
                                editor.commit();
                                //Update evening preferences
                                editor = evePrefs.edit();
                                for (String str : eveAddStr){
                                    editor.putBoolean(str, false);
                                }
                                for (String str : eveRmStr) {
                                    editor.remove(str);
                                }
                                editor.commit();
                                //The submitted changes are no longer pending
                                mornAddStr.clear();
                                mornRmStr.clear();
                                eveAddStr.clear();
                                eveRmStr.clear();
                                //Stop using the default preferences so the
                                //changes just made are kept
                                editor = myPrefs.edit();
                                editor.putBoolean("useDefaultPrefs", false);
                                editor.commit();

                                //Reset textview once submit is clicked
                                TextView changeList = (TextView) getView().findViewById(R.id.addORrm);
                                // Resets the screen to its pre-selection state.
                                changeList.setText("");
                                //Reset text to add
                                final EditText editText = (EditText) getView().findViewById(R.id.addText);
                                editText.setText("");
                                editText.setHint(" Add a new chore here...");
                                editText.setEnabled(false);
                                //Reset radio button group
                                final RadioGroup radGrp = (RadioGroup) getView().findViewById(R.id.radioGroup);
                                // clearCheck() reports id -1 to the listener. Neither branch
                                // matches, so the controls below stay disabled until a period is
                                // picked again.
                                radGrp.clearCheck();
                                //Disable items in xml once submit is clicked
                                final Spinner spinner = (Spinner) getView().findViewById(R.id.rmSpin);
                                spinner.setEnabled(false);
                                final Button rmBtn = (Button) getView().findViewById(R.id.rmBtn);
                                final Button addBtn = (Button) getView().findViewById(R.id.addBtn);
                                final Button submit = (Button) getView().findViewById(R.id.submit);
                                rmBtn.setEnabled(false);
                                addBtn.setEnabled(false);
                                submit.setEnabled(false);

                            }
                        })
                        .setNegativeButton("No", null);
                //Create the AlertDialog object and show it
                AlertDialog alert = builder.create();
                alert.show();
            }
        });
    }

    /**
     * Enables or disables all five editing controls together and loads keys into the remove
     * spinner. Passing false is used only with the placeholder list.
     */
    private void setSpinnerList(String[] keys, boolean isNotDefault) {
        //Interface list of tasks to remove with dropdown spinner
        Spinner spinner = (Spinner) getView().findViewById(R.id.rmSpin);
        //Interface edit text for capturing inputs with edit text
        EditText editText = (EditText) getView().findViewById(R.id.addText);
        //Get Add, Remove and Submit buttons to enable or disable them
        Button rmBtn = (Button) getView().findViewById(R.id.rmBtn);
        Button addBtn = (Button) getView().findViewById(R.id.addBtn);
        Button submit = (Button) getView().findViewById(R.id.submit);

        rmBtn.setEnabled(isNotDefault);
        addBtn.setEnabled(isNotDefault);
        spinner.setEnabled(isNotDefault);
        editText.setEnabled(isNotDefault);
        submit.setEnabled(isNotDefault);

        // The hint is set only when enabling, so the disabled state keeps whatever hint the layout
        // or the last submit left.
        if(isNotDefault) {
            editText.setHint(" Add a new chore here...");
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this.getContext(),
                android.R.layout.simple_spinner_item, keys);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        //Apply adapter to spinner
        spinner.setAdapter(adapter);
    }

    /**
     * Hides the soft keyboard for whichever view currently holds focus in the activity.
     */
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

    /**
     * Walks the view tree recursively so that a touch anywhere outside an EditText closes the
     * keyboard.
     */
    public void setupUI(View view) {

        // Set up touch listener for non-text box views to hide keyboard.
        if (!(view instanceof EditText)) {

            // This replaces any touch listener already set on the view.
            view.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    hideSoftKeyboard(getActivity());
                    // Returning false leaves the touch unconsumed, so clicks and scrolling on the
                    // view still work.
                    return false;
                }

            });
        }

        //If a layout container, iterate over children seed recursion.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View innerView = ((ViewGroup) view).getChildAt(i);
                setupUI(innerView);
            }
        }
    }

}
