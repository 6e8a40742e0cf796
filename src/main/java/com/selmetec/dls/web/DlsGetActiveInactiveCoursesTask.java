/*
 * Refreshes two shared course lists in sequence. doInBackground clears the static activeCourseList
 * and inactiveCourseList, then queries JsonPregledKursa.getActiveCourses and
 * JsonPregledKursa.getInactiveCourses, converting each array element with getCourseFromJson. Each
 * course gets isActive set according to which call returned it. Results are delivered through
 * those public static fields, not the return value, which is always null. Code reading the lists
 * sees them emptied at the start of a run and filled as parsing proceeds. The two requests are
 * handled independently, so a failure in the first does not stop the second.
 */
package com.selmetec.dls.web;

import android.util.Log;

import com.selmetec.dls.data.Course;
import com.selmetec.dls.util.JSONTools;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class DlsGetActiveInactiveCoursesTask extends DlsWebTask<Void, Void, Void> {

    private static final String TAG = "DlsGetActiveInactiveCou";

    /**
     * Shared by every instance of the task, so a new run clears the same lists an earlier run
     * filled.
     */
    public static List<Course> activeCourseList = new ArrayList<>();
    public static List<Course> inactiveCourseList = new ArrayList<>();

    @Override
    public Void doInBackground(Void... params) {

        // Clearing first means a failed request leaves its list empty rather than holding courses
        // from a previous run.
        activeCourseList.clear();
        inactiveCourseList.clear();

        final StringBuilder activeCoursesRequest = new StringBuilder();
        activeCoursesRequest.append(getRpcHandlerUrl())
                .append("?data[method]=JsonPregledKursa.getActiveCourses")
                .append("&data[licence][]=")
                .append("&data[licence][]=")
                .append(pk())
                .append("&data[id][]=")
                .append(getNextWebActionToken())
                .append("&data[params][]=");

        // A null body skips this half silently and leaves activeCourseList empty.
        String responseBody = getDlsResponseBody(activeCoursesRequest.toString());

        if (responseBody != null) {
            try {
                JSONObject result = new JSONObject(responseBody);

                if (result.isNull("result")) {
                    setErrorMessage(JSONTools.getString(result, "error"));
                } else {
                    // Here result must itself be an array. If it is an object or another value,
                    // getJSONArray throws, which is logged and leaves activeCourseList empty.
                    JSONArray courses = result.getJSONArray("result");
                    if (courses != null) {
                        for (int i = 0; i < courses.length(); i++) {
                            Course c = getCourseFromJson(courses.getJSONObject(i));
                            // A course whose mapping hit a JSONException inside getCourseFromJson
                            // is still added here, holding only the fields read before the
                            // failure.
                            if (c != null) {
                                c.isActive = true;
                                activeCourseList.add(c);
                            }
                        }
                    }
                }


            } catch (JSONException e) {
                Log.e(TAG, "doInBackground: ", e);
            }
        }

        final StringBuilder inactiveCoursesRequest = new StringBuilder();
        inactiveCoursesRequest.append(getRpcHandlerUrl())
                .append("?data[method]=JsonPregledKursa.getInactiveCourses")
                .append("&data[licence][]=")
                .append("&data[licence][]=")
                .append(pk())
                .append("&data[id][]=")
                .append(getNextWebActionToken())
                .append("&data[params][]=");

        // The inactive call runs even when the active one failed. If both return a null result,
        // setErrorMessage is called twice, once with each error text in turn.
        String responseBody2 = getDlsResponseBody(inactiveCoursesRequest.toString());

        if (responseBody2 != null) {
            try {
                JSONObject result = new JSONObject(responseBody2);

                if (result.isNull("result")) {
                    setErrorMessage(JSONTools.getString(result, "error"));
                } else {
                    JSONArray courses = result.getJSONArray("result");
                    if (courses != null) {
                        for (int i = 0; i < courses.length(); i++) {
                            Course c = getCourseFromJson(courses.getJSONObject(i));
                            if (c != null) {
                                c.isActive = false;
                                inactiveCourseList.add(c);
                            }
                        }
                    }
                }

            } catch (JSONException e) {
                Log.e(TAG, "doInBackground: ", e);
            }
        }

        return null;
    }

    /**
     * Maps one course object into a Course. A JSONException raised during mapping is logged and
     * the partly filled course is returned, so callers never see the exception.
     */
    private Course getCourseFromJson(JSONObject objCourse) {
        Course c = new Course();
        try {
            c.id = JSONTools.getInt(objCourse, "IDKurs");
            c.historyId = JSONTools.getInt(objCourse, "ID");
            c.name = JSONTools.getString(objCourse, "Naziv");
            c.description = JSONTools.getString(objCourse, "Opis");
            // The optInt reads fall back to 0, or to the default given, when the key is missing or
            // cannot be read as a number.
            c.creditsWon = objCourse.optInt("OsvojenoKredita");
            c.coveredMaterialPercentage = JSONTools.getInt(objCourse, "ProcenatPredjenogGradiva");
            c.type = JSONTools.getInt(objCourse, "TipKursa");
            c.pauseEnabled = objCourse.optInt("OmoguciPauziranje", 0) == 1;
            c.extendOption = objCourse.optInt("OmoguciProduzenje", 0);
            // A missing SlikaUrl gets a fixed default image address. The next line applies the
            // same default when the key is present but holds an empty string.
            c.imageUrl = objCourse.optString("SlikaUrl", "https://www2.learning-portal.example/dl/img/kurs-logo.png");
            if (c.imageUrl.isEmpty()) c.imageUrl = "https://www2.learning-portal.example/dl/img/kurs-logo.png";
            c.startTime = objCourse.optInt("DatumPocetka");
            c.endTime = objCourse.optInt("DatumZavrsetka");
            c.hasStartDate = objCourse.optBoolean("JeOdredjenDatumPocetka");
            c.hasArchive = objCourse.optBoolean("hasArchive");
            c.hasRepo = objCourse.optBoolean("hasRepo");
            c.setCompleted(objCourse.optInt("completed"));
            c.duration = objCourse.optInt("trajanjeDana");
            c.setAddType(objCourse.optInt("tipDodele"));
            c.setRequired(objCourse.optInt("kursJeObavezan"));

            // Only the value 1 enables certificate requests; a missing key reads as 0 and gives
            // false.
            c.canRequestCertificate = objCourse.optInt("MozeDaZatraziSetifikatZaKompletiranKurs")==1;

            // The course kind is chosen by key presence alone, and the values of these keys are
            // never read. kursTest takes precedence over singleTest when both exist, and neither
            // key sets notForTablet to false.
            if (objCourse.has("kursTest")) {
                c.courseTest = true;
                c.notForTablet = (JSONTools.getInt(objCourse, "NijeZaTabletUredjaje") == 1);
            } else if (objCourse.has("singleTest")) {
                c.singleTest = true;
                // The test fields read from here on (vrstaTesta, link, opening counts, points,
                // DozvoljenRadDo and ZavrsenPuta) are filled only for singleTest courses; other
                // courses keep whatever values Course starts with.
                c.testType = JSONTools.getInt(objCourse, "vrstaTesta");
                c.link = JSONTools.getString(objCourse, "link");
                c.openedNumber = JSONTools.getInt(objCourse, "BrojOtvaranja");
                c.maxOpeningNumber = JSONTools.getInt(objCourse, "MaxBrojOtvaranja");
                c.maxOpeningNumber = objCourse.optInt("MaxBrojOtvaranja", 100);
                c.worthPoints = JSONTools.getInt(objCourse, "VrediPoena");
                c.wonPoints = JSONTools.getInt(objCourse, "OsvojenoPoena");
                c.allowedUntil = JSONTools.getString(objCourse, "DozvoljenRadDo");
                c.timesCompleted = JSONTools.getInt(objCourse, "ZavrsenPuta");
                c.notForTablet = (JSONTools.getInt(objCourse, "NijeZaTabletUredjaje") == 1);
            } else {
                c.notForTablet = false;
            }
            // Without wall_data the three wall fields are reset explicitly. Inside it,
            // prikazi_wall and wallID default to false and 0 when absent.
            if (objCourse.has("wall_data")) {
                JSONObject wallACourse = objCourse.getJSONObject("wall_data");
                c.wallShow = JSONTools.getBoolean(wallACourse, "prikazi_wall", false);
                c.wallCourseId = JSONTools.getInt(wallACourse, "courseID");
                c.wallId = JSONTools.getInt(wallACourse, "wallID", 0);
            } else {
                c.wallShow = false;
                c.wallCourseId = 0;
                c.wallId = 0;
            }
        } catch (JSONException e) {
            Log.e("DlsGetAICoursesTask", "getCourseFromJson: ", e);
        }
        return c;
    }

}
