/*
 * Keeps one boolean, whether this is the first launch, in a private SharedPreferences file.
 * isFirstTimeLaunch returns true until setFirstTimeLaunch stores false.
 */
package com.lorrivex.dailychores;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefManager
{
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    Context _context;
    int PRIVATE_MODE = 0;
    private static final String PREF_NAME = "androidhive-welcome";
    private static final String IS_FIRST_TIME_LAUNCH = "IsFirstTimeLaunch";


    public PrefManager(Context context){
        this._context = context;
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }

    public void setFirstTimeLaunch(boolean isFirstTime){
        editor.putBoolean(IS_FIRST_TIME_LAUNCH, isFirstTime);
        // commit writes synchronously, so the flag is on disk before the method returns.
        editor.commit();
    }

    //Returning 'true' for first launch
    public boolean isFirstTimeLaunch(){
        return pref.getBoolean(IS_FIRST_TIME_LAUNCH, true);
    }
}
