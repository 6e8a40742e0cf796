/*
 * Fetches the walls for the current licence in three RPC requests and merges the results into one
 * list. doInBackground first builds EduWall entries from WallServis.getKursWithWall. If any were
 * built, loadExtraData repeats that call with a params flag and copies the course id and last
 * notification time onto entries with a matching id_wall. loadPodgrupaWalls then appends subgroup
 * walls from WallServis.getWallsForProgram. Each request takes a fresh token from
 * getNextWebActionToken, and a JSON error in one step is logged while the list keeps whatever
 * earlier steps added.
 */
package com.selmetec.dls.web;

import android.util.Log;

import com.selmetec.dls.data.EduWall;
import com.selmetec.dls.util.JSONTools;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class DlsEduWallGetAllWallTask extends DlsWebTask<Void, Void, List<EduWall>> {

	private static final String TAG = "DlsEduWallGetAllWallTas";

	@Override
	public List<EduWall> doInBackground(Void... params) {
		// A single list is filled by this method and then passed to both helpers, which mutate it
		// in place, so its final content depends on the order of the three steps.
		List<EduWall> wallList = new ArrayList<EduWall>();

		StringBuilder eduWallRequest = new StringBuilder(getRpcHandlerUrl());
		// The licence key is sent twice, first empty and then with pk(); data[id] carries the new
		// action token.
		eduWallRequest
				.append("?data[method]=WallServis.getKursWithWall&data[licence][]=&data[licence][]=")
				.append(pk()).append("&data[id][]=")
				.append(String.valueOf(getNextWebActionToken()));

		// LOAD BASIC DATA FROM THE SERVER
		String jsonString = getDlsResponseBody(eduWallRequest.toString());

		// A null body skips parsing, which leaves the list empty; the extra-data step is then
		// skipped, but subgroup walls are still requested.
		if (jsonString != null) {
			try {
				JSONObject result = new JSONObject(jsonString);
				JSONArray walls = result.getJSONArray("result");

				// If element i throws, the catch ends the loop, and walls 0 to i-1 remain in the
				// list.
				for (int i = 0; i < walls.length(); i++) {
					JSONObject kursjev = walls.getJSONObject(i);
					EduWall wall = new EduWall();
					wall.setWallId(JSONTools.getInt(kursjev, "id_wall"));
					wall.setWallName(JSONTools.getString(kursjev, "nazivWall"));
					wall.setNumberOfUnreadPosts(JSONTools.getInt(kursjev,
							"numberOfUnreadPosts"));
					wall.setWallSubgroups(false);
					wallList.add(wall);
				}
			} catch (JSONException e) {
				Log.e(TAG, "doInBackground: ", e);
			}
		}

		// CORRECT BASIC DATA WITH EXTRA DATA FROM THE SERVER
		if (wallList.size() > 0) {
			// The second request only updates entries already in the list, so it is pointless on
			// an empty list.
			loadExtraData(wallList);
		}

		// LOAD WALLS OF 'podgrupa' (SUB-GROUPS)
		loadPodgrupaWalls(wallList);

		return wallList;
	}

	/**
	 * Updates the course id and "lastNotificationTime" field of every EduWall
	 * object in the provided list that the server reports.
	 */
	private void loadExtraData(List<EduWall> wallList) {
		// Same method and licence as the first request, plus data[params][]=true, whose reply
		// supplies "id" and "lastNotificationTime".
		StringBuilder eduWallRequest2 = new StringBuilder(getRpcHandlerUrl());
		eduWallRequest2
				.append("?data[method]=WallServis.getKursWithWall&data[licence][]=&data[licence][]=")
				.append(pk())
				.append("&data[params][]=true&data[id][]=")
				.append(String.valueOf(getNextWebActionToken()));

		String jsonString2 = getDlsResponseBody(eduWallRequest2.toString());

		if (jsonString2 != null) {
			try {
				JSONObject result;
				result = new JSONObject(jsonString2);
				JSONArray walls = result.getJSONArray("result");

				for (int i = 0; i < walls.length(); i++) {
					JSONObject kursjev = walls.getJSONObject(i);
					// Matching is a linear scan per server entry. Server walls with no matching
					// entry are ignored, and because of the break only the first entry with a
					// given id is updated.
					int wallId = JSONTools.getInt(kursjev, "id_wall");
					for (EduWall wallItem : wallList) {
						if (wallItem.getWallId() == wallId) {
							wallItem.setCourseId(JSONTools.getInt(kursjev, "id"));
							wallItem.setLastNotificationTime(JSONTools.getLong(
									kursjev, "lastNotificationTime"));
							break;
						}
					}
				}
			} catch (JSONException e) {
				Log.e(TAG, "loadExtraData: ", e);
			}
		}
	}

	/**
	 * Loads walls for every "podgrupa" (subgroup) and adds them to the list
	 */
	private void loadPodgrupaWalls(List<EduWall> wallList) {
		StringBuilder eduWallRequest2 = new StringBuilder(getRpcHandlerUrl());
		eduWallRequest2
				.append("?data[method]=WallServis.getWallsForProgram&data[licence][]=&data[licence][]=")
				.append(pk())
				.append("&data[params][]=true&data[id][]=")
				.append(String.valueOf(getNextWebActionToken()));

		String jsonString2 = getDlsResponseBody(eduWallRequest2.toString());

		if (jsonString2 != null) {
			try {
				JSONObject result;
				result = new JSONObject(jsonString2);
				// Unlike getKursWithWall, this reply's "result" is an object whose "podgrupe" key
				// holds the array of subgroup walls.
				JSONObject resultObject = result.getJSONObject("result");
				JSONArray podgrupe = resultObject.getJSONArray("podgrupe");

				for (int i = 0; i < podgrupe.length(); i++) {
					JSONObject podgrupa = podgrupe.getJSONObject(i);
					EduWall pw = new EduWall();
					pw.setCourseId(JSONTools.getInt(podgrupa, "KursID"));
					pw.setWallId(JSONTools.getInt(podgrupa, "IDWall"));
					pw.setWallName(JSONTools.getString(podgrupa, "Naziv"));
					pw.setLastNotificationTime(JSONTools.getLong(podgrupa,
							"lastNotificationTime"));
					pw.setNumberOfUnreadPosts(JSONTools.getInt(podgrupa,
							"numberOfUnreadPosts"));
					pw.setWallSubgroups(true);

					// Subgroup walls are appended after the course walls without checking whether
					// a wall id is already in the list.
					wallList.add(pw);
				}
			} catch (JSONException e) {
				Log.e(TAG, "loadPodgrupaWalls: ", e);
			}
		}
	}
}
