/*
 * Sends the user's profile fields to the RPC handler in one GET query and, only when the reply
 * accepts them, uploads an optional photo as a multipart POST. doInBackground reads the user from
 * the app, builds the query, and checks the reply fetched through getDlsResponseBody. Then, if
 * imageBytes is set, it posts the photo on its own connection and stores the returned tmp_name in
 * user.profileImageUrl. It returns false for no user, no reply, bad JSON or a refused update; a
 * failed upload is only logged and the result stays true.
 */
package com.selmetec.dls.web;

import com.selmetec.dls.util.UrlParamAppender;

import android.net.Uri;
import android.util.Log;

import com.selmetec.dls.data.User;
import com.selmetec.dls.util.Files;
import com.selmetec.dls.util.JSONTools;
import com.selmetec.dls.util.MultipartFormUploader;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class DlsUpdateUserTask extends DlsWebTask<Void, Void, Boolean> {

    private static final String TAG = DlsUpdateUserTask.class.getSimpleName();

    /**
     * Protected and set outside this method; null skips the photo upload.
     */
    protected byte[] imageBytes;

    @Override
    public Boolean doInBackground(Void... params) {
        User user = getApp().getStudent().getUser();
        if (user == null) {
            return false;
        }

        String url = getRpcHandlerUrl();
        StringBuilder data = new StringBuilder();

        // licence goes twice, empty and then pk(); id takes a fresh action token, and
        // StatusnaPoruka is always sent empty.
        data.append(url).append(
                        "?data[method]=KorisnikServis.updateKorisnik" +
                        "&data[licence][]=" +
                        "&data[licence][]=").append(pk()).append(
                        "&data[id][]=").append(getNextWebActionToken()).append(
                        "&data[params][data][StatusnaPoruka]=" +
                        "&data[params][data][Ime]=");
        // each call appends the value and then the name of the next parameter
        UrlParamAppender.append(user.firstName, data, "&data[params][data][Prezime]=");
        UrlParamAppender.append(user.lastName, data, "&data[params][data][ImeRoditelja]=");
        UrlParamAppender.append(user.parentsName, data, "&data[params][data][username]=");
        UrlParamAppender.append(user.username, data, "&data[params][data][MaticniBroj]=");
        UrlParamAppender.append(user.jmbg, data, "&data[params][data][Email]=");
        UrlParamAppender.append(user.email, data, "&data[params][data][Email2]=");
        UrlParamAppender.append(user.email, data, "&data[params][data][DatumRodjenja]=");
        UrlParamAppender.append(user.birthDate, data, "&data[params][data][MestoRodjenja]=");
        UrlParamAppender.append(user.birthplace, data, "&data[params][data][Drzavljanstvo]=");
        UrlParamAppender.append(user.Citizenship, data, "&data[params][data][AdresaStalnogBoravka]=");
        UrlParamAppender.append(user.residenceAddress, data, "&data[params][data][PostBrStalnogBoravka]=");
        UrlParamAppender.append(user.residencePostalNumber, data, "&data[params][data][MestoStalnogBoravka]=");
        UrlParamAppender.append(user.residenceCity, data, "&data[params][data][PAKStalnogBoravka]=");
        // MultimedijaSaNeta is fixed at 1 within the trailing text, so no user field feeds it.
        UrlParamAppender.append(user.residencePAK, data, "&data[params][data][MultimedijaSaNeta]=1" +
                        "&data[params][data][MailONovimPorukama]=");
        // Booleans go out as 1 or 0: newMessageMail true gives MailONovimPorukama=1.
        data.append(user.newMessageMail ? "1" : "0")
                .append("&data[params][data][PrimiPorukeObavestenja]=")
                .append(user.receiveNotifications ? "1" : "0")
                .append("&data[params][data][PrikaziCitat]=")
                .append(user.PrikaziCitat ? "1" : "0")
                .append("&data[params][data][KucniTelefon]=");
        UrlParamAppender.append(user.homePhoneNumber, data, "&data[params][data][MobilniTelefon]=");
        // The last value has no following name, so it is appended here directly; Uri.encode
        // percent-encodes it, turning a leading + into %2B.
        data.append(Uri.encode(user.mobilePhoneNumber));

        // The whole query travels in the address of a GET; getDlsResponseBody returns null on any
        // IOException, which ends the task with false.
        String response = getDlsResponseBody(data.toString());
        if (response == null) {
            return false;
        }
        try {
            JSONObject rsp = new JSONObject(response);
            // A response holding a result key counts as accepted unless that result is false.
            // Only past this point does the photo upload run.
            if (!rsp.has("result") || !rsp.optBoolean("result", true)) {
                return false;
            }
        } catch (JSONException e) {
            Log.e(TAG, "doInBackground: ", e);
            return false;
        }

        // No path below returns false: upload errors are logged and the task still reports
        // success.
        if (imageBytes != null) {
            MultipartFormUploader uploader = new MultipartFormUploader();

            uploader.addParam("method", "KorisnikServis.uploadUserPhoto");
            // The query's two licence entries become one comma-joined value, the first left empty.
            uploader.addParam("licence", "," + pk());
            uploader.addParam("params", "");
            // Draws its own token, one above the profile request's unless another task drew one in
            // between.
            uploader.addParam("id", String.valueOf(getNextWebActionToken()));
            uploader.addParam("filename", "upload_picture");
            uploader.setFile("upload_picture", "profile_image.jpg", "image/jpeg", imageBytes);

            byte[] requestDataBytes = uploader.getRequestDataBytes();
            if (requestDataBytes != null) {
                HttpURLConnection httpConn = null;
                try {
                    URL connUrl = new URL(ServerAddress.apply(getRpcHandlerUrl()));

                    httpConn = (HttpURLConnection) connUrl.openConnection();
                    httpConn.setDoInput(true);
                    httpConn.setDoOutput(true);
                    httpConn.setUseCaches(false);
                    // Four minutes each for connecting and for reading.
                    httpConn.setConnectTimeout(240000);
                    httpConn.setReadTimeout(240000);
                    // The body is streamed unbuffered at exactly this length, so the bytes written
                    // must total requestDataBytes.length or the request fails.
                    httpConn.setFixedLengthStreamingMode(requestDataBytes.length);
                    httpConn.setRequestMethod("POST");
                    httpConn.setRequestProperty("Content-Length", String.valueOf(requestDataBytes.length));
                    httpConn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + uploader.getBoundary());
                    httpConn.setRequestProperty("Connection", "close");

                    OutputStream os = new BufferedOutputStream(httpConn.getOutputStream());

                    uploader.outputRequestDataBytes(os, requestDataBytes);
                    os.close();

                    httpConn.connect();

                    // Get the response code
                    int responseCode = httpConn.getResponseCode();

                    httpConn.getHeaderField("Content-Type");
                    httpConn.getHeaderField("Content-Encoding");
                    httpConn.getResponseMessage();

                    // Any other status leaves profileImageUrl as it was.
                    if (responseCode == 200) {
                        response = Files.loadStringFromStream(httpConn.getInputStream()).toString();
                        DlsResponse rsp = getDlsResponse(response);

                        // getData is non-null only for an object result; tmp_name then becomes the
                        // image URL, with "" passed as the fallback.
                        if (rsp.getData() != null) {
                            user.profileImageUrl = JSONTools.getString(rsp.getData(), "tmp_name", "");
                        }
                    }
                } catch (IOException e) {
                    Log.e(TAG, "doInBackground: ", e);
                } finally {
                    // Disconnect runs whether the upload succeeded or threw.
                    if (httpConn != null) {
                        httpConn.disconnect();
                    }
                }
            }
        }

        return true;
    }

}
