/*
 * Fetches the forum tree for the licence through JsonForum.getForums and returns the top-level
 * forums, each with its subforums and last post. doInBackground records the server error when
 * "result" is null. Otherwise it hands the reply to readForumsRecursively, which reads the
 * "forumi" array under a named key and calls itself with each forum's "Podforumi" key.
 * readLastPostAndAuthor builds the last post together with its author, or returns null when either
 * part is absent.
 */
package com.selmetec.dls.web;

import android.util.Log;

import com.selmetec.dls.data.Forum;
import com.selmetec.dls.data.ForumAutor;
import com.selmetec.dls.data.ForumPost;
import com.selmetec.dls.util.JSONTools;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class DlsForumsGetForumsTask extends DlsWebTask<Void, Void, List<Forum>> {

	private static final String TAG = "DlsForumsGetForumsTask";

	/**
	 * JSONP callback name used for this request
	 */
	@Override
	public String getJsonpCallback() {
		return "jsonpCallbackGetForums";
	}

	@Override
	public List<Forum> doInBackground(Void... parameters) {
		List<Forum> forumList = new ArrayList<Forum>();

		StringBuilder forumRequest = new StringBuilder(getRpcHandlerUrl());
		forumRequest.append("?data[method]=JsonForum.getForums&data[licence][]=&data[licence][]=")
				.append(pk()).append("&data[id][]=").append(String.valueOf(getNextWebActionToken()));

		String jsonString = getDlsResponseBody(forumRequest.toString());

		if (jsonString != null) {
			try {
				JSONObject result = new JSONObject(jsonString);
				// isNull also covers a missing "result" key. In that case the error text is stored
				// and an empty list is returned.
				if (result.isNull("result")) {
					String error = JSONTools.getString(result, "error");
					setErrorMessage(error);
				} else {
					forumList.addAll(readForumsRecursively(result, "result"));
				}
			} catch (JSONException e) {
				Log.e(TAG, "doInBackground: ", e);
			}
		}

		return forumList;
	}

	/**
	 * A missing or null key yields an empty list, so leaf forums get an empty subforum list rather
	 * than null. Each recursion level catches its own JSONException. A bad forum therefore stops
	 * only its own level, keeping the forums read before it, and the error does not reach the
	 * parent level.
	 */
	private List<Forum> readForumsRecursively(JSONObject jsonObject, String objectName) {
		List<Forum> list = new ArrayList<Forum>();
		try {
			if (!jsonObject.isNull(objectName)) {
				JSONObject forums = jsonObject.getJSONObject(objectName);
				if (forums != null) {
					JSONArray forumArray = forums.getJSONArray("forumi");
					for (int i = 0; i < forumArray.length(); i++) {
						JSONObject jsonChildObject = forumArray.getJSONObject(i);
	
						Forum forumItem = new Forum();
						forumItem.setId(JSONTools.getInt(jsonChildObject, "Id"));
						forumItem.setName(JSONTools.getString(jsonChildObject, "Naziv"));
						forumItem.setDescription(JSONTools.getString(jsonChildObject, "Opis"));
						forumItem.setNumberOfThemes(JSONTools.getInt(jsonChildObject, "BrojTema"));
						forumItem.setNumberOfPosts(JSONTools.getInt(jsonChildObject, "BrojPostova"));
						forumItem.setUserId(JSONTools.getInt(jsonChildObject, "IDKorisnik"));
						forumItem.setNumberOfViews(JSONTools.getInt(jsonChildObject, "BrojPregleda"));
						forumItem.setLastPostId(JSONTools.getInt(jsonChildObject, "IdPoslednjegPosta"));
						forumItem.setLastPostUsername(JSONTools.getString(jsonChildObject,
								"KorisnikImePoslednjiPost"));
						// Only the value 1 marks the forum as locked; any other value counts as
						// unlocked.
						forumItem.setIsLocked(JSONTools.getInt(jsonChildObject, "JeZakljucan") == 1);
						
						// If the last post or author is malformed, this throws before list.add, so
						// the whole forum is dropped along with any later siblings.
						forumItem.setLastPost(readLastPostAndAuthor(jsonChildObject));
						// Recursion depth follows the nesting of "Podforumi" objects in the reply.
						forumItem.setSubforums(readForumsRecursively(jsonChildObject, "Podforumi"));
	
						list.add(forumItem);
					}
				}
			}
		} catch (JSONException e) {
			Log.e(TAG, "readForumsRecursively: ", e);
		}
		return list;
	}
	
	private ForumPost readLastPostAndAuthor(JSONObject jsonChildObject) throws JSONException {
		// A post is built only when both the post and its author are present. A missing key or a
		// JSON null in either returns null, and the forum then has no last post.
		if (jsonChildObject.isNull("PoslednjiPost") || jsonChildObject.isNull("PoslednjiAutor")) {
			return null;
		}
		
		JSONObject lastPost = jsonChildObject.getJSONObject("PoslednjiPost");
		ForumPost post = new ForumPost();
		post.setId(JSONTools.getInt(lastPost, "Id"));
		post.setName(JSONTools.getString(lastPost, "Naziv"));
		post.setDescription(JSONTools.getString(lastPost, "Opis"));
		post.setUserId(JSONTools.getInt(lastPost, "IDKorisnik"));
		post.setNumberOfViews(JSONTools.getInt(lastPost, "BrojPregleda"));
		post.setDateOfChange(JSONTools.getTimestamp(lastPost, "DatumIzmene"));
		post.setDateOfEntry(JSONTools.getTimestamp(lastPost, "DatumUnosa"));
		post.setIsLocked(JSONTools.getInt(lastPost, "JeZakljucan") == 1);
		post.setIsPublished(JSONTools.getInt(lastPost, "JeObjavljen") == 1);
		post.setThemeId(JSONTools.getInt(lastPost, "IdTema"));
		
		// The author is read from the forum object, next to "PoslednjiPost", not from inside the
		// post.
		JSONObject author = jsonChildObject.getJSONObject("PoslednjiAutor");
		
		ForumAutor autor = new ForumAutor();
		autor.setId(JSONTools.getInt(author, "ID"));
		autor.setName(JSONTools.getString(author, "Ime"));
		autor.setLastName(JSONTools.getString(author, "Prezime"));
		autor.setRegistrationDate(JSONTools.getTimestamp(author, "DatumRegistracije"));
		autor.setNumberOfForumMessages(JSONTools.getInt(author, "BrojPorukaNaForumu"));
		autor.setImageUrl(JSONTools.getString(author, "SlikaUrl"));
		
		post.setAuthor(autor);
		
		return post;
	}
}
