/*
 * Fetches one page of forum posts for a topic. doInBackground builds a JsonForum.getPosts GET
 * query from the ForumGetPosts request and passes it to getDlsResponseBody. It then turns each
 * entry of result.Postovi into a ForumPost with a nested ForumAutor. The request's offset and
 * limit are sent unchanged, so paging is up to the caller. A null result stores the server's error
 * text through setErrorMessage, and a JSON problem is only logged, so the method returns a list,
 * possibly empty or cut short, rather than null.
 */
package com.selmetec.dls.web;

import android.util.Log;

import com.selmetec.dls.data.ForumAutor;
import com.selmetec.dls.data.ForumPost;
import com.selmetec.dls.util.JSONTools;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class DlsForumsGetPostsTask
        extends DlsWebTask<DlsWebParams.ForumGetPosts, Void, List<ForumPost>> {

    private final static String TAG = "DlsForumsGetPostsTask";

    @Override
    public String getJsonpCallback() {
        // JSONP callback name for the getPosts call, distinct from the names the other forum tasks
        // return.
        return "jsonpCallbackGetPosts";
    }

    @Override
    public List<ForumPost> doInBackground(DlsWebParams.ForumGetPosts... params) {
        List<ForumPost> postList = new ArrayList<>();
        // Only the first argument is read; calling with no arguments throws
        // ArrayIndexOutOfBoundsException.
        DlsWebParams.ForumGetPosts request = params[0];

        StringBuilder url = new StringBuilder();
        // The licence key is sent twice, first empty and then carrying the value of pk(). The
        // numeric fields go in via String.valueOf and need no URL encoding: idTema 12, offset 20
        // and limit 10 end the query with
        // [IdTema]=12&data[params][0][offset]=20&data[params][0][limit]=10.
        url.append(getRpcHandlerUrl())
                .append("?data[method]=JsonForum.getPosts")
                .append("&data[licence][]=")
                .append("&data[licence][]=")
                .append(pk())
                .append("&data[id][]=")
                .append(getNextWebActionToken())
                .append("&data[params][0][IdTema]=")
                .append(String.valueOf(request.idTema))
                .append("&data[params][0][offset]=")
                .append(String.valueOf(request.offset))
                .append("&data[params][0][limit]=")
                .append(String.valueOf(request.limit));

        String responseBody =
                getDlsResponseBody(url.toString());

        // A null body leaves the list empty without setting any error message.
        if (responseBody != null) {
            try {
                JSONObject jsonObject = new JSONObject(responseBody);

                // isNull is true both when result is absent and when it is JSON null, so either
                // case is handled as a server error.
                if (jsonObject.isNull("result")) {
                    setErrorMessage(JSONTools.getString(jsonObject, "error"));
                } else {
                    JSONArray posts = jsonObject.getJSONObject("result").getJSONArray("Postovi");
                    for (int i = 0; i < posts.length(); i++) {
                        JSONObject objPost = posts.getJSONObject(i);
                        ForumPost post = new ForumPost();
                        // The topic id is copied from the request, not read from the response.
                        post.setThemeId(request.idTema);
                        post.setId(JSONTools.getInt(objPost, "Id"));
                        post.setName(JSONTools.getString(objPost, "Naziv"));
                        post.setDescription(JSONTools.getString(objPost, "Opis"));
                        post.setUserId(JSONTools.getInt(objPost, "IDKorisnik"));
                        post.setNumberOfViews(JSONTools.getInt(objPost, "BrojPregleda"));
                        post.setDateOfChange(JSONTools.getTimestamp(objPost, "DatumIzmene"));
                        post.setDateOfEntry(JSONTools.getTimestamp(objPost, "DatumUnosa"));
                        // Flags arrive as integers; only the value 1 counts as true, so 0, 2 or
                        // any other number gives false.
                        post.setIsLocked(JSONTools.getInt(objPost, "JeZakljucan") == 1);
                        post.setIsPublished(JSONTools.getInt(objPost, "JeObjavljen") == 1);

                        // getJSONObject throws when Autor is missing, and the catch below ends the
                        // loop. With three posts where the third lacks Autor, the first two are
                        // returned.
                        JSONObject objAuthor = objPost.getJSONObject("Autor");
                        ForumAutor author = new ForumAutor();
                        author.setId(JSONTools.getInt(objAuthor, "ID"));
                        author.setName(JSONTools.getString(objAuthor, "Ime"));
                        author.setLastName(JSONTools.getString(objAuthor, "Prezime"));
                        author.setRegistrationDate(JSONTools.getTimestamp(objAuthor, "DatumRegistracije"));
                        author.setNumberOfForumMessages(JSONTools.getInt(objAuthor, "BrojPorukaNaForumu"));
                        author.setImageUrl(JSONTools.getString(objAuthor, "SlikaUrl"));
                        post.setAuthor(author);

                        postList.add(post);
                    }
                }
            } catch (JSONException e) {
                Log.e(TAG, "doInBackground: ", e);
            }
        }

        return postList;
    }
}
