/*
 * Fetches the lists used to compose a message and packs them into a MessageData: the teachers, and
 * the courses with their modules and units. The request sends an empty parameter. When "result" is
 * null, the server's error text goes to setErrorMessage and null is returned; an empty result
 * object also yields null. Most nested fields are read with strict getters, so one malformed entry
 * throws, gets logged, and the partly filled MessageData is returned.
 */
package com.selmetec.dls.web;

import android.util.Log;

import com.selmetec.dls.data.Course;
import com.selmetec.dls.data.Module;
import com.selmetec.dls.data.Teacher;
import com.selmetec.dls.data.Unit;
import com.selmetec.dls.util.JSONTools;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class DlsGetDataForMessageTask
    extends DlsWebTask<Void, Void, DlsWebParams.MessageData > {

    private static final String TAG = "DlsGetDataForMessageTas";

    @Override
    public DlsWebParams.MessageData doInBackground(Void... args) {
        // Stays null for a null body, an error response, an empty result, or an exception raised
        // before the object is created.
        DlsWebParams.MessageData result = null;

        StringBuilder webMethodUrl = new StringBuilder();
        webMethodUrl.append(getRpcHandlerUrl());
        webMethodUrl.append("?data[method]=JsonPregledPoruka.getDataForMessage");
        webMethodUrl.append("&data[licence][]=&data[licence][]=");
        webMethodUrl.append(pk());
        webMethodUrl.append("&data[id][]=");
        webMethodUrl.append(getNextWebActionToken());
        webMethodUrl.append("&data[params][]=");
        String response = getDlsResponseBody(webMethodUrl.toString());

        if (response != null) {
            try {
                JSONObject jsonObject = new JSONObject(response);

                // isNull is true both for a missing key and for an explicit JSON null.
                if (jsonObject.isNull("result")) {
                    setErrorMessage(JSONTools.getString(jsonObject, "error"));
                } else {
                    jsonObject = jsonObject.getJSONObject("result");

                    if (jsonObject.length() != 0) {
                        // MessageData is an inner class of the instance returned by
                        // DlsWebTask.getParams(), so it must be created through that instance with
                        // a qualified new.
                        result = DlsWebTask.getParams().new MessageData();

                        // voditelj is required. Each teacher needs ID, Ime and IDKurs, and a
                        // missing one throws after the earlier teachers have already been added.
                        JSONArray jsonArray = jsonObject.getJSONArray("voditelj");

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonTeacher = jsonArray.getJSONObject(i);

                            Teacher teacher = new Teacher();
                            teacher.setId(jsonTeacher.getInt("ID"));
                            teacher.setName(jsonTeacher.getString("Ime"));
                            teacher.courseId = jsonTeacher.getInt("IDKurs");

                            result.teachers.add(teacher);
                        }

                        JSONObject jsonCourses = jsonObject.getJSONObject("kursevi");
                        // kursevi is an object keyed by name rather than an array, so it is walked
                        // through names(), which returns null for an empty object; the check below
                        // covers that case.
                        JSONArray jsonCourseNames = jsonCourses.names();

                        if (jsonCourseNames != null) {
                            for (int i = 0; i < jsonCourseNames.length(); i++) {
                                JSONObject jsonCourse = jsonCourses.getJSONObject(jsonCourseNames.getString(i));
                                Course course = new Course();
                                course.id = jsonCourse.getInt("ID");
                                course.name = jsonCourse.getString("Ime");

                                // Any value other than an object, such as an array, is treated as
                                // having no modules. get itself still throws if moduli is absent.
                                JSONObject jsonModules = jsonCourse.get("moduli") instanceof JSONObject
                                        ? jsonCourse.getJSONObject("moduli")
                                        : new JSONObject();
                                JSONArray jsonModuleNames = jsonModules.names();

                                // names() returns null when the module object is empty, so the
                                // loop runs zero times.
                                if (jsonModuleNames == null) {
                                    jsonModuleNames = new JSONArray();
                                }

                                for (int j = 0; j < jsonModuleNames.length(); j++) {
                                    JSONObject jsonModule = jsonModules.getJSONObject(jsonModuleNames.getString(j));
                                    Module module = new Module();

                                    module.id = jsonModule.getInt("ID");
                                    module.name = jsonModule.getString("ImeModula");

                                    // jedinice must be an array; it has no fallback, unlike
                                    // moduli.
                                    JSONArray jsonUnits = jsonModule.getJSONArray("jedinice");

                                    for (int k = 0; k < jsonUnits.length(); k++) {
                                        JSONObject jsonUnit = jsonUnits.getJSONObject(k);
                                        Unit unit = new Unit();
                                        unit.id = jsonUnit.getInt("ID");
                                        unit.name = jsonUnit.getString("ImeJedinice");
                                        module.units.add(unit);
                                    }

                                    course.moduleList.add(module);
                                }

                                // A course is added only after all of its modules have parsed.
                                result.courses.add(course);
                            }
                        }
                    }
                }

            } catch (JSONException e) {
                // The error is only logged; a MessageData created before the failure is returned
                // partly filled.
                Log.e(TAG, "doInBackground: ", e);
            }
        }

        return result;
    }
}
