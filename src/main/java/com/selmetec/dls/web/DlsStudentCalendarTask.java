/*
 * Fetches the user's dated obligations and flattens them into CalendarTask entries. The response
 * "result" object is keyed by timestamps in seconds, and each key holds a "kursevi" object keyed
 * by course id. A first pass over the keys finds the course-name record and builds an id-to-name
 * map with buildCourseMap. A second pass walks every dated key and course. Each course under a
 * date yields up to three entries, one for each of its "assignment", "task" and "test" arrays, and
 * only the first element of each array is used.
 */
package com.selmetec.dls.web;

import android.util.Log;

import com.selmetec.dls.features.Utils;
import com.selmetec.dls.features.calendartasks.CalendarTask;
import com.selmetec.dls.util.JSONTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class DlsStudentCalendarTask extends DlsWebTask<Void, Void, List<CalendarTask>> {

  private static final String TAG = "DlsStudentCalendarTask";

  @Override
  public List<CalendarTask> doInBackground(Void... params) {
    List<CalendarTask> list = new ArrayList<>();
    StringBuilder sb = new StringBuilder(getRpcHandlerUrl());
    sb.append("?data[method]=ObavezeServis.getKorisnikObaveze");
    sb.append("&data[licence][]=&data[licence][]=").append(pk());
    sb.append("&data[id][]=").append(getNextWebActionToken());
    sb.append("&data[params][datum][mon]=&data[params][datum][year]=");
    String response = getDlsResponseBody(sb.toString());
    if (response != null) {
      try {
        JSONObject result = new JSONObject(response).getJSONObject("result");
        // An empty result returns the empty list before any keys are scanned.
        if (result.length() == 0) {
          return list;
        }

        JSONArray dates = result.names();
        // Stays null when no course-name record exists, and then names come from each course's own
        // "NazivKursa".
        HashMap<String, String> courseNames = null;
        if (dates != null) {
          for (int i = 0; i < dates.length(); i++) {
            if (dates.getString(i).length() == 0) {
              // The entry with an empty key is a separate record for course names.
              courseNames = buildCourseMap(result.getJSONObject(""));
              break;
            }
          }
        }

        if (dates != null) {
          for (int i = 0, isz = dates.length(); i < isz; i++) {
            String date = dates.getString(i);
            if (date.isEmpty() || Long.parseLong(date) < 1451606400) {// skip entries before 2016-01-01 UTC
              continue;
            }

            JSONObject settings = result.getJSONObject(date).getJSONObject("kursevi");
            JSONArray names = settings.names();
            if (names != null) {
              for (int j = 0, jsz = names.length(); j < jsz; j++) {
                String id = names.getString(j);
                JSONObject setting = settings.getJSONObject(id);
                String name = "";
                if (courseNames != null) {
                  // HashMap.get returns null for an unmapped course id, and the check below treats
                  // that like an empty name.
                  name = courseNames.get(id);
                }

                if (name == null || name.length() == 0) {
                  // No course name from the web service ? Try using the name from this record.
                  name = JSONTools.getString(setting, "NazivKursa", "");
                }

                // The key is in seconds and is multiplied by 1000 to give milliseconds. The same
                // value feeds both the formatted due date and each CalendarTask constructor below.
                String dueDate = Utils
                    .convertTimestampToDate("yyyy-MM-dd HH:mm", Long.parseLong(date) * 1000);

                if (setting.has("assignment")) {
                  JSONArray array = setting.getJSONArray("assignment");
                  if (array.length() > 0) {
                    JSONObject item = array.getJSONObject(0);
                    CalendarTask calendarTask = new CalendarTask(id, name,
                        Long.parseLong(date) * 1000, dueDate);
                    calendarTask.assignmentName = JSONTools.getString(item, "naziv");
                    calendarTask.assignmentId = JSONTools.getInt(item, "IDIstorijaAssigment");
                    // taskType records which array produced the entry: 1 here, 2 for "task" and 3
                    // for "test". Only the matching name and id fields are filled.
                    calendarTask.taskType = 1;
                    list.add(calendarTask);
                  }
                }

                if (setting.has("task")) {
                  JSONArray array = setting.getJSONArray("task");
                  if (array.length() > 0) {
                    JSONObject item = array.getJSONObject(0);
                    CalendarTask calendarTask = new CalendarTask(id, name,
                        Long.parseLong(date) * 1000, dueDate);
                    calendarTask.taskName = JSONTools.getString(item, "naziv");
                    calendarTask.taskId = JSONTools.getInt(item, "IDIstorijaTask");
                    calendarTask.taskType = 2;
                    list.add(calendarTask);
                  }
                }

                if (setting.has("test")) {
                  JSONArray array = setting.getJSONArray("test");
                  if (array.length() > 0) {
                    JSONObject item = array.getJSONObject(0);
                    CalendarTask calendarTask = new CalendarTask(id, name,
                        Long.parseLong(date) * 1000, dueDate);
                    calendarTask.testName = JSONTools.getString(item, "naziv");
                    calendarTask.testId = JSONTools.getInt(item, "IDIstorijaTest");
                    calendarTask.taskType = 3;
                    list.add(calendarTask);
                  }
                }
              }
            }
          }
        }
      } catch (JSONException e) {
        // A parse error stops the walk but keeps the entries already added, so the caller can
        // receive a partial list.
        Log.e(TAG, "doInBackground: ", e);
      }
    }
    return list;
  }

  /**
   * Maps each course id in the record's "kursevi" object to its required "NazivKursa". A course
   * without that key throws, which ends the whole walk in doInBackground's catch.
   */
  private HashMap<String, String> buildCourseMap(JSONObject courseMap) throws JSONException {
    HashMap<String, String> map = new HashMap<>();
    JSONObject courses = courseMap.getJSONObject("kursevi");
    JSONArray courseMapIds = courses.names();
    if (courseMapIds != null) {
      for (int i = 0; i < courseMapIds.length(); i++) {
        String id = courseMapIds.getString(i);
        JSONObject course = courses.getJSONObject(id);
        map.put(id, course.getString("NazivKursa"));
      }
    }
    return map;
  }
}
