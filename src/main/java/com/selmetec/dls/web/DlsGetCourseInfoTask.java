/*
 * Loads the module tree of one course and returns it as a list of Module objects, each holding its
 * units, tests, open assignments and open tasks. doInBackground sends getCoursInfo with
 * course.historyId and then walks the result array. The course's courseTest and singleTest flags
 * decide whether units are read and which test fields are mapped. A JSONException stops the walk
 * and returns the modules built so far, so an empty list means either that there are no modules or
 * that parsing failed early.
 */
package com.selmetec.dls.web;

import android.util.Log;

import com.selmetec.dls.data.Assignment;
import com.selmetec.dls.data.Course;
import com.selmetec.dls.data.Module;
import com.selmetec.dls.data.Task;
import com.selmetec.dls.data.Test;
import com.selmetec.dls.data.Unit;
import com.selmetec.dls.util.JSONTools;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class DlsGetCourseInfoTask
        extends DlsWebTask<Course, Void, List<Module>> {

    private static final String TAG = "DlsGetCourseInfoTask";

    @Override
    public List<Module> doInBackground(Course... args) {
        // Only the first argument is read; its historyId and its two test flags steer the whole
        // parse.
        Course course = args[0];
        // Created before the request so that every path, including a null body or a parse error,
        // returns a non-null list.
        List<Module> result = new ArrayList<>();

        try {

            StringBuilder webMethodUrl = new StringBuilder();
            webMethodUrl.append(getRpcHandlerUrl());
            webMethodUrl.append("?data[method]=JsonPregledKursa.getCoursInfo");
            webMethodUrl.append("&data[licence][]=&data[licence][]=");
            webMethodUrl.append(pk());
            webMethodUrl.append("&data[id][]=");
            webMethodUrl.append(getNextWebActionToken());
            webMethodUrl.append("&data[params][]=");
            webMethodUrl.append(course.historyId);
            String response = getDlsResponseBody(webMethodUrl.toString());

            if (response != null) {

                JSONObject jsonResponse = new JSONObject(response);
                // getJSONArray throws when "result" is missing or is not an array; control then
                // goes to the catch and an empty list is returned.
                JSONArray jsonArray = jsonResponse.getJSONArray("result");

                if (jsonArray != null) {

                    // Modules are kept in the server's array order. A module is added only after
                    // all its arrays have parsed, so a failure partway through one module drops
                    // that module and every later one.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        JSONObject jsonTest;

                        Module module = new Module();
                        module.id = JSONTools.getInt(jsonObject, "ID");
                        module.name = JSONTools.getString(jsonObject, "Naziv");
                        module.description = JSONTools.getString(jsonObject, "Opis");
                        // optBoolean yields false when hasRepo is missing or cannot be read as a
                        // boolean, instead of throwing.
                        module.hasRepo = jsonObject.optBoolean("hasRepo");

                        // Units are read only for regular courses. For course-test or single-test
                        // courses the jediniceModula array is never touched, and module.units
                        // stays as the Module constructor left it.
                        if (!course.courseTest && !course.singleTest) {
                            JSONArray jsonModuleUnits = jsonObject.getJSONArray("jediniceModula");
                            if (jsonModuleUnits != null) {
                                for (int j = 0; j < jsonModuleUnits.length(); j++) {
                                    jsonTest = jsonModuleUnits.getJSONObject(j);
                                    Unit unit = new Unit();
                                    unit.id = JSONTools.getInt(jsonTest, "jedinicaID");
                                    unit.name = JSONTools.getString(jsonTest, "jedinicaNaziv");
                                    unit.openingCount = JSONTools.getInt(jsonTest, "jedinicaBrojOtvaranja");
                                    module.units.add(unit);
                                }
                            }
                        }

                        // The test array is required for every kind of course; a module without it
                        // throws and ends the whole parse.
                        JSONArray jsonModuleTests = jsonObject.getJSONArray("test");
                        if (jsonModuleTests != null) {
                            for (int j = 0; j < jsonModuleTests.length(); j++) {
                                jsonTest = jsonModuleTests.getJSONObject(j);

                                Test test = new Test();

                                // The courseTest branch reads id, IDIKST and the opened and
                                // completed counters. The other branch reads osvojeno instead and
                                // leaves test.id unset.
                                if (course.courseTest) {
                                    test.id = JSONTools.getInt(jsonTest, "id");
                                    test.testType = JSONTools.getInt(jsonTest, "vrstaTesta");
                                    test.name = JSONTools.getString(jsonTest, "naziv");
                                    test.testModuleId = JSONTools
                                            .getInt(jsonTest, "IDIstorijaTestoviModul");
                                    test.link = JSONTools.getString(jsonTest, "link");
                                    test.IDIKST = JSONTools.getInt(jsonTest, "IDIKST");
                                    test.opened = JSONTools.getInt(jsonTest, "otvaran");
                                    test.completed = JSONTools.getInt(jsonTest, "zavrsen");
                                } else {
                                    test.name = JSONTools
                                            .getString(jsonTest, "naziv");
                                    test.testModuleId = JSONTools
                                            .getInt(jsonTest, "IDIstorijaTestoviModul");
                                    test.link = JSONTools
                                            .getString(jsonTest, "link");
                                    test.testType = JSONTools
                                            .getInt(jsonTest, "vrstaTesta");
                                    test.osvojeno = JSONTools
                                            .getInt(jsonTest, "osvojeno");
                                }

                                // Every test starts out not loaded; only its summary fields are
                                // filled in here.
                                test.dataLoaded = false;
                                module.tests.add(test);
                            }
                        }

                        JSONArray jsonModuleAssignments = jsonObject.getJSONArray("assignment");
                        if (jsonModuleAssignments == null) {
                            jsonModuleAssignments = new JSONArray();
                        }

                        // Only assignments with status 0 are kept; for example, statuses [0, 2, 0]
                        // keep the first and third. The opt getters turn missing fields into 0, ""
                        // or false instead of throwing.
                        for (int j = 0; j < jsonModuleAssignments.length(); j++) {
                            jsonTest = jsonModuleAssignments.getJSONObject(j);

                            Assignment assignment = new Assignment();
                            // optInt gives 0 when a key is missing, so an entry with no status
                            // also counts as 0 and is kept.
                            assignment.id = jsonTest.optInt("IDIstorijaAssignment");
                            assignment.name = jsonTest.optString("naziv");
                            assignment.status = jsonTest.optInt("status");
                            assignment.accepted = jsonTest.optBoolean("jePrihvacen");
                            if (assignment.status == 0) {
                                module.assignments.add(assignment);
                            }
                        }

                        JSONArray jsonModuleTasks = jsonObject.getJSONArray("task");
                        if (jsonModuleTasks == null) {
                            jsonModuleTasks = new JSONArray();
                        }

                        for (int j = 0; j < jsonModuleTasks.length(); j++) {
                            jsonTest = jsonModuleTasks.getJSONObject(j);

                            Task t = new Task();
                            // The key is read exactly as spelled, with a capital S; if it is
                            // absent the id is 0.
                            t.id = jsonTest.optInt("IDIStorijaTask");
                            t.name = jsonTest.optString("naziv");
                            // The status is checked on the JSON and not stored on the Task; the
                            // same status-0 filter as for assignments applies.
                            if (jsonTest.optInt("status") == 0) {
                                module.tasks.add(t);
                            }
                        }
                        result.add(module);
                    }
                }
            }
        } catch (JSONException e) {
            // The error is only logged; the modules finished before it are still returned.
            Log.e(TAG, "doInBackground: ", e);
        }

        return result;
    }
}
