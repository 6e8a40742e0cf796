/*
 * Loads one page of wall posts for a course and returns them with a reply count set on each post.
 * doInBackground sends the course id, limit, offset, subgroup flag and last refresh time to
 * WallServis.getPostsByKursId. The posts in the reply sit under decimal-string keys of the
 * "result" object, and readAttachments turns each post's attachCollection into attachment objects.
 * A null result stores the server's error through setErrorMessage. After parsing, replies are
 * counted by their idParent and each count is written onto the matching post in the same list.
 */
package com.selmetec.dls.web;

import android.util.Log;
import android.util.SparseIntArray;

import com.selmetec.dls.data.EduWallPost;
import com.selmetec.dls.data.EduWallPostAttachment;
import com.selmetec.dls.data.EduWallUser;
import com.selmetec.dls.util.JSONTools;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class DlsEduWallGetPostsByKursId
		extends
		DlsWebTask<DlsWebParams.EduWallGetPosts, Void, List<EduWallPost>> {

	private static final String TAG = "DlsEduWallGetPostsByKur";

	@Override
	public List<EduWallPost> doInBackground(
			DlsWebParams.EduWallGetPosts... parameters) {

		List<EduWallPost> postList = new ArrayList<EduWallPost>();
		// Only the first parameter object is read; calling with no arguments throws
		// ArrayIndexOutOfBoundsException.
		DlsWebParams.EduWallGetPosts params = parameters[0];

		try {
			StringBuilder eduWallRequest = new StringBuilder(getRpcHandlerUrl());
			eduWallRequest
					.append("?data[method]=WallServis.getPostsByKursId&data[licence][]=&data[licence][]=")
					.append(pk())
					.append("&data[id][]=")
					.append(String.valueOf(getNextWebActionToken()))
					.append("&data[params][kursId]=")
					.append(String.valueOf(params.idKurs))
					.append("&data[params][limit]=")
					.append(String.valueOf(params.limit))
					.append("&data[params][offset]=")
					.append(String.valueOf(params.offset))
					.append("&data[params][wall_za_podgrupu]=")
					.append(String.valueOf(params.wallPodgrupe))
					.append("&data[params][lastRefreshTime]=")
					.append(String.valueOf(params.lastRefreshTime));

			// LOAD BASIC DATA FROM THE SERVER
			String jsonString = getDlsResponseBody(eduWallRequest.toString());

			if (jsonString != null) {
				JSONObject resultJSON = new JSONObject(jsonString);
				// isNull is true both for a missing "result" key and for a JSON null; the method
				// then returns an empty list.
				if (resultJSON.isNull("result")) {
					String error = JSONTools.getString(resultJSON, "error");
					setErrorMessage(error);
				} else {
					JSONObject result = resultJSON.getJSONObject("result");
					// count becomes the highest numeric key plus one. For keys "0", "2" and "5",
					// count is 6; the loop below visits 0 to 5 and skips 1, 3 and 4. Posts
					// therefore come out in ascending index order, whatever order the keys arrive
					// in.
					int count = 0;
					Iterator<String> keys = result.keys();
					while (keys.hasNext()) {
						try {
							count = Math.max(count, Integer.parseInt(keys.next()) + 1);
						} catch (NumberFormatException e) {
							// Keys that are not decimal indices are not posts.
						}
					}
					for (int i = 0; i < count; i++) {
						if (!result.has(String.valueOf(i))) {
							continue;
						}
						// A value that is not an object throws here and ends parsing; posts
						// already added stay in the list.
						JSONObject objekatMobile = result.getJSONObject(String
								.valueOf(i));

						EduWallPost wallPost = new EduWallPost();
						wallPost.setPostId(JSONTools.getInt(objekatMobile, "id"));
						wallPost.setPostParentId(JSONTools.getInt(objekatMobile,
								"idParent"));
						wallPost.setWallId(JSONTools.getInt(objekatMobile, "id_wall"));
						wallPost.setCourseId(JSONTools.getInt(objekatMobile, "idKurs"));
						wallPost.setContent(JSONTools.getString(objekatMobile, "sadrzaj"));
						wallPost.setDateOfEntry(JSONTools.getString(objekatMobile, "datumUnosa"));

						// korisnikPodaci is required. If it is missing, the JSONException ends
						// parsing of this and all later posts.
						JSONObject korisnikPodaciObj = objekatMobile
								.getJSONObject("korisnikPodaci");
						EduWallUser user = new EduWallUser();
						user.setId(JSONTools.getInt(korisnikPodaciObj, "id"));
						user.setName(JSONTools.getString(korisnikPodaciObj, "ime"));
						user.setLastName(JSONTools.getString(korisnikPodaciObj, "prezime"));
						user.setImage(JSONTools.getString(korisnikPodaciObj, "slika"));

						wallPost.setUser(user);

						if (objekatMobile.has("attachCollection")) {
							JSONArray attachmentArray = objekatMobile
									.getJSONArray("attachCollection");
							if (attachmentArray != null && attachmentArray.length() > 0) {
								List<EduWallPostAttachment> attachments = readAttachments(attachmentArray);
								if (attachments != null && attachments.size() > 0) {
									// Attachments are appended to the list the post already holds,
									// not set as a new list.
									wallPost.getAttachments().addAll(attachments);
								}
							}
						}
						postList.add(wallPost);
					}
				}
			}

		} catch (JSONException e) {
			// Reply counting below still runs after a parse error, so a partial page gets correct
			// counts among the posts it holds.
			Log.e(TAG, "doInBackground: ", e);
		}

		/**
		 * Calculate number of reply (Post's IDParent is its parent post ID)
		 * for each post in the provided postList
		 */
		final SparseIntArray numberOfPostReplies = new SparseIntArray();
		// A parent id of 0 marks a top-level post and is not counted. Example: post 10 (parent 0)
		// with posts 11 and 12 (parent 10) gives the map {10: 2}.
		for (int i = 0; i < postList.size(); i++) {
			int parentId = postList.get(i).getPostParentId();
			if (parentId != 0) {
				int currentNum = numberOfPostReplies.get(parentId, 0);
				numberOfPostReplies.put(parentId, currentNum + 1);
			}
		}

		// Posts with no entry get 0. Only replies present in this same page are counted, so
		// replies on other pages are missed.
		for (int i = 0; i < postList.size(); i++) {
			EduWallPost post = postList.get(i);
			post.setNumberOfAnswers(numberOfPostReplies.get(post.getPostId(), 0));
		}

		return postList;
	}

	/**
	 * Elements of the array that are not JSON objects are skipped rather than failing the whole
	 * post.
	 */
	private List<EduWallPostAttachment> readAttachments(JSONArray attachmentArray) {
		List<EduWallPostAttachment> list = new ArrayList<EduWallPostAttachment>();

		for (int i = 0; i < attachmentArray.length(); i++) {
			JSONObject jsonObject = attachmentArray.optJSONObject(i);
			if (jsonObject != null) {
				EduWallPostAttachment item = new EduWallPostAttachment();
				item.setId(JSONTools.getInt(jsonObject, "id"));
				item.setFileType(JSONTools.getString(jsonObject, "fileType"));
				item.setIdUserInput(JSONTools.getInt(jsonObject, "idKorisnikUneo"));
				item.setImageUrl(JSONTools.getString(jsonObject, "imageUrl"));
				item.setName(JSONTools.getString(jsonObject, "naziv"));
				item.setDescription(JSONTools.getString(jsonObject, "opis"));
				item.setTypeName(JSONTools.getString(jsonObject, "typeNaziv"));
				item.setUID(JSONTools.getString(jsonObject, "UID"));
				list.add(item);
			}
		}

		return list;
	}
}
