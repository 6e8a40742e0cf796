/*
 * Logs a user in with the username and password from the given User, posting them as a URL-encoded
 * form body while the method name and action token stay in the query. On success it copies profile
 * fields and the session pk into that User and saves the pk to web_preferences. It also resets the
 * token-sent flag when a different user logs in, and onPostExecute then replaces the app's student
 * state with this user.
 */
package com.selmetec.dls.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.selmetec.dls.DlsApp;
import com.selmetec.dls.R;
import com.selmetec.dls.data.User;
import com.selmetec.dls.util.JSONTools;

import org.json.JSONObject;

public abstract class DlsLoginTask extends DlsWebTask<User, Void, DlsResponse> {

    private final static String TAG = DlsLoginTask.class.getSimpleName();

    protected User user;

	@SuppressLint({ "CommitPrefEdits", "ApplySharedPref" })
    @Override
	public DlsResponse doInBackground(User... params) {
		user = params[0];
		StringBuilder url = new StringBuilder(getRpcHandlerUrl());
        url.append("?data[method]=JsonLogin.loginUser");
        url.append("&data[licence][]=");
        url.append("&data[licence][]=false");
        url.append("&data[id][]=");
        url.append(getNextWebActionToken());
        String form = "data[params][]=" + Uri.encode(user.username)
                + "&data[params][]=" + Uri.encode(user.password);
        String response = getDlsResponseBody(url.toString(), form);
        DlsResponse dlsResponse = getDlsResponse(response);
        JSONObject json = dlsResponse.getData();
        // No result data means a failed login: the session pk is cleared and the response is
        // returned without touching stored preferences.
        if(json == null) {
        	user.setSessionPK(null);
        	return dlsResponse;
        }
        user.email = JSONTools.getString(json, "Email");
        user.firstName = JSONTools.getString(json, "Ime");
        user.lastName = JSONTools.getString(json, "Prezime");
        user.UID = JSONTools.getString(json, "UID");
        user.language = JSONTools.getString(json, "lang");
        user.schoolStartDate = json.optString("DatumPocetkaNastave", "");
        user.setMedalOfHonor(json.optInt("PrihvatioKodeks",0));
		user.accessLevelId = json.optInt("IDNivoPristupa", 0);
        String sessionPK = JSONTools.getString(json, "pk");
        user.setSessionPK(sessionPK);
        // save session pk
        SharedPreferences preferencesRetrofit = getContext().getSharedPreferences("web_preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor web_preferences_editor = preferencesRetrofit.edit();
        // commit() writes synchronously on this background thread, so the pk is on disk before the
        // task returns.
        web_preferences_editor.putString("web_preferences_pk", sessionPK).commit();

        // token sending stuff
        SharedPreferences prefernces = PreferenceManager.getDefaultSharedPreferences(getContext());
        boolean sentToken = prefernces.getBoolean(getContext().getString(R.string.preferences_token_sent), false);
        SharedPreferences.Editor preferencesEditor = prefernces.edit();

        String preferencesUserUID = getContext().getString(R.string.preferences_user_uid);

        // a different user than last time has not sent the token yet
        String lastUserUID = prefernces.getString(preferencesUserUID, "");
        // Example: the last UID was A with the flag true and now user B logs in, so the flag is
        // stored as false; the same user A would keep true.
        sentToken = lastUserUID.equals(user.UID) ? sentToken : false;

        preferencesEditor.putString(preferencesUserUID, user.UID)
                .putBoolean(getContext().getString(R.string.preferences_token_sent), sentToken).commit();
        
		return dlsResponse; 
    }
	
	@Override
	public void onPostExecute(DlsResponse result) {
		super.onPostExecute(result);
		DlsApp athis = getApp();
		// The student state is cleared and given this user even after a failed login; only a
		// logged-in user is saved.
		athis.getStudent().clear();
		athis.getStudent().setUser(user);
		if (user.isLoggedIn()) {
			athis.userSaveData(user);
		}
	}
}
