/*
 * Loads the topic list of one forum. doInBackground sends a JsonForum.getThemes query for the
 * forum id passed as the first argument and maps each element of result.Teme into a ForumTheme.
 * Each theme carries its author and last-post details. A null result stores the server's error
 * through setErrorMessage. A JSON failure is logged and ends parsing, and the method returns
 * whatever themes were built before that point.
 */
package com.selmetec.dls.web;

import android.util.Log;

import com.selmetec.dls.data.ForumAutor;
import com.selmetec.dls.data.ForumTheme;
import com.selmetec.dls.util.JSONTools;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class DlsForumsGetThemesTask
        extends DlsWebTask<Integer, Void, List<ForumTheme>> {

    private final static String TAG = "DlsForumsGetThemesTask";

    @Override
    public String getJsonpCallback() {
        // JSONP callback name used for the getThemes call.
        return "jsonpCallbackGetThemes";
    }

    @Override
    public List<ForumTheme> doInBackground(Integer... params) {
        List<ForumTheme> themeList = new ArrayList<>();
        // Only params[0] is used, and an empty argument array throws. A null Integer would be
        // appended by StringBuilder as the text null.
        Integer idForum = params[0];

        StringBuilder request = new StringBuilder();
        // The forum id is appended as an Integer object, which StringBuilder writes in decimal;
        // forum 7 ends the query with [IdForum]=7.
        request.append(getRpcHandlerUrl())
                .append("?data[method]=JsonForum.getThemes")
                .append("&data[licence][]=")
                .append("&data[licence][]=")
                .append(pk())
                .append("&data[id][]=")
                .append(getNextWebActionToken())
                .append("&data[params][0][IdForum]=")
                .append(idForum);

        String responseBody =
                getDlsResponseBody(request.toString());

        // No body means no themes and no error message.
        if (responseBody != null) {
            try {
                JSONObject jsonObject = new JSONObject(responseBody);

                // An absent or JSON-null result is treated as failure, with the error text taken
                // from the top-level error key.
                if (jsonObject.isNull("result")) {
                    setErrorMessage(JSONTools.getString(jsonObject, "error"));
                } else {
                    JSONArray themes = jsonObject.getJSONObject("result").getJSONArray("Teme");
                    for (int i = 0; i < themes.length(); i++) {
                        JSONObject objTheme = themes.getJSONObject(i);
                        ForumTheme theme = new ForumTheme();
                        theme.setId(JSONTools.getInt(objTheme, "Id"));
                        theme.setIdForum(JSONTools.getInt(objTheme, "IDForum"));
                        theme.setName(JSONTools.getString(objTheme, "Naziv"));
                        theme.setDescription(JSONTools.getString(objTheme, "Opis"));
                        theme.setNumberOfPosts(JSONTools.getInt(objTheme, "BrojPostova"));
                        theme.setUserId(JSONTools.getInt(objTheme, "IDKorisnik"));
                        theme.setNumberOfViews(JSONTools.getInt(objTheme, "BrojPregleda"));
                        // Locked and published flags are integer 1 for true; every other value
                        // maps to false.
                        theme.setIsLocked(JSONTools.getInt(objTheme, "JeZakljucan") == 1);
                        theme.setIsPublished(JSONTools.getInt(objTheme, "JeObjavljen") == 1);
                        // The last post is described by separate fields for the poster's name, id,
                        // username and date, each copied as given.
                        theme.setLastPostName(JSONTools.getString(objTheme, "KorisnikImePoslednjiPost"));
                        theme.setLastPostUserId(JSONTools.getInt(objTheme, "IdKorisnikPoslednjiPost"));
                        theme.setLastPostDate(JSONTools.getTimestamp(objTheme, "DatumPoslednjegPosta"));
                        theme.setLastPostUsername(JSONTools.getString(objTheme, "korisnikUsernamePoslednjiPost"));
                        theme.setPriority(JSONTools.getInt(objTheme, "Prioritet"));
                        // The sticky flag is read as a JSON boolean through JSONTools.getBoolean,
                        // unlike the integer flags above.
                        theme.setIsSticky(JSONTools.getBoolean(objTheme, "JeLepljiva"));

                        // A theme without an Autor object makes getJSONObject throw. The catch
                        // ends the loop, and the themes parsed before it are still returned.
                        JSONObject objAuthor = objTheme.getJSONObject("Autor");
                        ForumAutor author = new ForumAutor();
                        author.setId(JSONTools.getInt(objAuthor, "ID"));
                        author.setName(JSONTools.getString(objAuthor, "Ime"));
                        author.setLastName(JSONTools.getString(objAuthor, "Prezime"));
                        author.setRegistrationDate(JSONTools.getTimestamp(objAuthor, "DatumRegistracije"));
                        author.setNumberOfForumMessages(JSONTools.getInt(objAuthor, "BrojPorukaNaForumu"));
                        author.setImageUrl(JSONTools.getString(objAuthor, "SlikaUrl"));
                        theme.setAuthor(author);

                        themeList.add(theme);
                    }
                }
            } catch (JSONException e) {
                Log.e(TAG, "doInBackground: ", e);
            }
        }

        return themeList;
    }
}
