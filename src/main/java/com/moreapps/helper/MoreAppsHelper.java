/*
 * Keeps the developer id in default SharedPreferences under a single key. The check starts the
 * task only when the stored value differs from the string resource. The task then reads the
 * resource and writes it to preferences on the main thread. Reads fall back to the resource while
 * nothing is stored.
 */
package com.moreapps.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import com.dalridex.classes.R;

/**
 * Keeps the store developer id that "More apps" opens. The id comes with the app (a string
 * resource) and is stored in preferences; the check refreshes the stored one when it differs.
 */
public class MoreAppsHelper extends AsyncTask<Void, Void, String> {

    private static final String MORE_APPS_TERM_KEY = "more_apps_term";
    private Context context;
    private SharedPreferences sp;

    public MoreAppsHelper(Context context) {
        this.context = context;
        sp = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public void ProveriTerminZaMoreAppsPoPotrebi() {
        // An AsyncTask can run only once, so the PENDING check keeps a second call from starting
        // it again. The null default means that on a first run, when nothing is stored, the values
        // never match and the task starts.
        if (getStatus() == Status.PENDING && !context.getString(R.string.more_apps_developer_id).equals(sp.getString(MORE_APPS_TERM_KEY, null))) {
            execute();
        }
    }

    @Override
    protected String doInBackground(Void... params) {
        return context.getString(R.string.more_apps_developer_id);
    }

    @Override
    protected void onPostExecute(String term) {
        // apply() writes to disk in the background, but later reads of sp see the new value at
        // once.
        sp.edit().putString(MORE_APPS_TERM_KEY, term).apply();
    }

    public String VratiTerminZaPretragu() {
        // Until the task has stored a value, this returns the resource id itself.
        return sp.getString(MORE_APPS_TERM_KEY, context.getString(R.string.more_apps_developer_id));
    }
}
