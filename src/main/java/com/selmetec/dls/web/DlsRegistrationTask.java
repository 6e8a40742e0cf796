/*
 * Registers a new account in three web calls made one after another: a username availability
 * check, the registration itself, then a login with the same credentials that fills the user
 * object with profile fields and a session key. Each stage must return data, and the first two
 * must also return a flag equal to 1. Otherwise the task stops at once and returns one of the
 * public result codes. After the task finishes, the user is attached to the app's student, and it
 * is saved only when isLoggedIn reports true.
 */
package com.selmetec.dls.web;

import android.net.Uri;
import android.util.Log;

import com.selmetec.dls.DlsApp;
import com.selmetec.dls.data.User;
import com.selmetec.dls.features.WebApi;
import com.selmetec.dls.features.WebApiManager;
import com.selmetec.dls.util.JSONTools;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

import okhttp3.ResponseBody;

public abstract class DlsRegistrationTask extends DlsWebTask<User, Integer, Integer> {
    private static final String TAG = DlsRegistrationTask.class.getSimpleName();

    /**
     * Codes returned by doInBackground; RESULT_OK (0) means all three stages succeeded, and any
     * failing stage returns the first matching code without trying later stages.
     */
    public static final int RESULT_SERVICE_ERROR = 1;
    public static final int RESULT_USERNAME_NOT_AVAILABLE = 2;
    public static final int RESULT_REGISTRATION_FAIL = 3;
    public static final int RESULT_LOGIN_FAIL = 4;

    protected static final int RESULT_OK = 0;

    protected static final int PROGRESS_CHECK_USERNAME = 1;
    protected static final int PROGRESS_REGISTER_NEW_USER = 2;
    protected static final int PROGRESS_LOGIN_NEW_USER = 3;

    /**
     * Set from the first argument in doInBackground and read again in onPostExecute, so the fields
     * filled by the login stage reach the code that stores the user.
     */
    protected User user;

    @Override
    public Integer doInBackground(User... params) {
        user = params[0];

        // Clearing the session key first means every early return below leaves the user without
        // one; only the successful login branch sets it again.
        user.setSessionPK(null);
        DlsResponse dlsResponse = checkUsername();
        if (dlsResponse.getData() == null) {
            return RESULT_SERVICE_ERROR;
        }
        // Any value of "free" other than 1 counts as taken, so an unexpected value yields
        // RESULT_USERNAME_NOT_AVAILABLE rather than an error.
        boolean isUsernameFree = JSONTools.getInt(dlsResponse.getData(), "free", 0) == 1;
        if (!isUsernameFree) {
            return RESULT_USERNAME_NOT_AVAILABLE;
        }

        dlsResponse = registerNewUser();
        if (dlsResponse.getData() == null) {
            return RESULT_SERVICE_ERROR;
        }
        boolean isUserRegistered = JSONTools.getInt(dlsResponse.getData(), "registered", 0) == 1;
        if (!isUserRegistered) {
            return RESULT_REGISTRATION_FAIL;
        }

        // login newly registered user too
        dlsResponse = loginNewUser();
        // A login without data returns RESULT_LOGIN_FAIL, not RESULT_SERVICE_ERROR, because the
        // account was already created by the previous stage.
        if (dlsResponse.getData() == null) {
            return RESULT_LOGIN_FAIL;
        } else {
            user.email = JSONTools.getString(dlsResponse.getData(), "Email");
            user.firstName = JSONTools.getString(dlsResponse.getData(), "Ime");
            user.lastName = JSONTools.getString(dlsResponse.getData(), "Prezime");
            user.UID = JSONTools.getString(dlsResponse.getData(), "UID");
            user.language = JSONTools.getString(dlsResponse.getData(), "lang");
            // optInt returns 0 when "PrihvatioKodeks" is missing or not numeric, so this field
            // never aborts the login stage.
            user.setMedalOfHonor(dlsResponse.getData().optInt("PrihvatioKodeks", 0));
            String pk = JSONTools.getString(dlsResponse.getData(), "pk");
            user.setSessionPK(pk);
        }
        return RESULT_OK;
    }

    @Override
    public void onPostExecute(Integer result) {
        super.onPostExecute(result);

        DlsApp dlsApp = getApp();

        // Runs for every result code, so a failed attempt still replaces the student's user with
        // this object.
        dlsApp.getStudent().setUser(user);

        if (user.isLoggedIn()) {
            dlsApp.userSaveData(user);
        }
    }

    private DlsResponse checkUsername() {
        StringBuilder sb = new StringBuilder(getRpcHandlerUrl());
        sb.append("?data[method]=");
        sb.append("JsonLogin.checkUsername");
        sb.append("&data[licence][]=");
        sb.append("&data[id][]=");
        sb.append(getNextWebActionToken());
        sb.append("&data[params][0][username]=");
        // Uri.encode percent-encodes reserved characters, so a username such as "a&b" is sent as
        // "a%26b" and cannot split the query string.
        sb.append(Uri.encode(user.username));

        String webResponse = getDlsResponseBody(sb.toString());

        return getDlsResponse(webResponse);
    }

    private DlsResponse loginNewUser() {
        StringBuilder sb = new StringBuilder(getRpcHandlerUrl());

        sb.append("?data[method]=");
        sb.append("JsonLogin.loginUser");
        sb.append("&data[licence][]=");
        sb.append("&data[licence][]=");
        sb.append(false);
        sb.append("&data[id][]=");
        sb.append(getNextWebActionToken());
        // The username and password are not put in the URL; they go into a separate form string
        // passed as the second argument to getDlsResponseBody.
        String form = "data[params][]=" + Uri.encode(user.username)
                + "&data[params][]=" + Uri.encode(user.password);

        String webResponse = getDlsResponseBody(sb.toString(), form);

        return getDlsResponse(webResponse);
    }



    private DlsResponse registerNewUser() {

        final WebApi webApi = WebApiManager.get(getContext()).getWebApi();

        // Sent through the Retrofit WebApi rather than a hand-built URL; the receiveNotifications
        // boolean is sent as 1 or 0.
        final Call<ResponseBody> call = webApi.registerUser(
                "JsonLogin.registerUser",
                "",
                1,
                user.firstName,
                user.lastName,
                user.username,
                user.email,
                user.password,
                (user.receiveNotifications ? 1 : 0),
                "its");

        String webResponse = null;
        try {
            // execute() blocks the calling thread until the reply arrives; a non-2xx status, a
            // missing body or an IOException all leave webResponse null when it is handed to
            // getDlsResponse.
            Response<ResponseBody> response = call.execute();
            if (response.isSuccessful()) {
                final ResponseBody body = response.body();
                if (body != null) {
                    webResponse = body.string();
                }
            }
        } catch (IOException e) {
            Log.e(TAG, "JsonLogin.registerUser", e);
        }

        return getDlsResponse(webResponse);
    }

}
