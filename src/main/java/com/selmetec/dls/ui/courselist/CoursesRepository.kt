/*
 * Fetches the user's active courses and then the inactive ones through two blocking web API calls.
 * It turns each JSON result array into Course objects and wraps the outcome in a UiState.
 * getActiveInactiveCourses drives the flow and getCourseFromJson maps each array element. One
 * repository instance is shared through getInstance, which keeps the WebApiManager from its first
 * call.
 */
package com.selmetec.dls.ui.courselist

import android.util.Log
import com.selmetec.dls.common.UiState
import com.selmetec.dls.data.Course
import com.selmetec.dls.features.WebApiManager
import com.selmetec.dls.util.JSONTools.getBoolean
import com.selmetec.dls.util.JSONTools.getInt
import com.selmetec.dls.util.JSONTools.getString
import okhttp3.ResponseBody
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Response

class CoursesRepository private constructor(private val webApiManager: WebApiManager) {
    /**
     * Maps one course object field by field. On a JSONException it logs and still returns the
     * Course: fields set before the failing key keep their values and the rest stay at their
     * defaults, so a bad element does not drop out of the list.
     */
    private fun getCourseFromJson(json: JSONObject): Course {
        val course = Course()
        try {
            course.id = getInt(json, "IDKurs")
            course.historyId = getInt(json, "ID")
            course.name = getString(json, "Naziv")
            course.description = getString(json, "Opis")
            course.creditsWon = json.optInt("OsvojenoKredita")
            course.coveredMaterialPercentage = getInt(json, "ProcenatPredjenogGradiva")
            course.type = getInt(json, "TipKursa")
            // Flags arrive as integers, and only 1 counts as enabled. A missing key reads as 0,
            // which gives false.
            course.pauseEnabled = json.optInt("OmoguciPauziranje", 0) == 1
            course.extendOption = json.optInt("OmoguciProduzenje", 0)
            course.imageUrl = json.optString("SlikaUrl", "https://static.example/dl/img/kurs-logo.png")
            // Handles both a missing key and a key that is present with an empty value; in either
            // case the default image URL is used.
            if (course.imageUrl.isEmpty()) {
                course.imageUrl = "https://static.example/dl/img/kurs-logo.png"
            }
            course.startTime = json.optInt("DatumPocetka")
            course.endTime = json.optInt("DatumZavrsetka")
            course.hasStartDate = json.optBoolean("JeOdredjenDatumPocetka")
            course.hasArchive = json.optBoolean("hasArchive")
            course.hasRepo = json.optBoolean("hasRepo")
            course.setCompleted(json.optInt("completed"))
            course.duration = json.optInt("trajanjeDana")
            course.setAddType(json.optInt("tipDodele"))
            course.setRequired(json.optInt("kursJeObavezan"))
            course.canRequestCertificate = json.optInt("MozeDaZatraziSetifikatZaKompletiranKurs") == 1
            // The course kind depends on which key exists, and kursTest wins over singleTest. Only
            // the singleTest branch reads the test counters, link and points. Any other course is
            // marked usable on tablets.
            if (json.has("kursTest")) {
                course.courseTest = true
                course.notForTablet = getInt(json, "NijeZaTabletUredjaje") == 1
            } else if (json.has("singleTest")) {
                course.singleTest = true
                course.testType = getInt(json, "vrstaTesta")
                course.link = getString(json, "link")
                course.openedNumber = getInt(json, "BrojOtvaranja")
                course.maxOpeningNumber = getInt(json, "MaxBrojOtvaranja")
                course.maxOpeningNumber = json.optInt("MaxBrojOtvaranja", 100)
                course.worthPoints = getInt(json, "VrediPoena")
                course.wonPoints = getInt(json, "OsvojenoPoena")
                course.allowedUntil = getString(json, "DozvoljenRadDo")
                course.timesCompleted = getInt(json, "ZavrsenPuta")
                course.notForTablet = getInt(json, "NijeZaTabletUredjaje") == 1
            } else {
                course.notForTablet = false
            }
            // Wall settings sit in a nested object. When that object is absent, the wall is set to
            // hidden and both ids are set to 0.
            if (json.has("wall_data")) {
                val wallJSON = json.getJSONObject("wall_data")
                course.wallShow = getBoolean(wallJSON, "prikazi_wall", false)
                course.wallCourseId = getInt(wallJSON, "courseID")
                course.wallId = getInt(wallJSON, "wallID", 0)
            } else {
                course.wallShow = false
                course.wallCourseId = 0
                course.wallId = 0
            }
        } catch (e: JSONException) {
            Log.e("DlsGetAICoursesTask", "getCourseFromJson: ", e)
        }
        return course
    }

    /**
     * Blocks on two sequential Retrofit execute calls, so it must run off the main thread. A
     * thrown network error from either call returns UiState.Error at once. An unsuccessful
     * response has a null body and is treated as no data. JSON parse errors are only logged, and
     * the courses read before the failure are kept.
     */
    fun getActiveInactiveCourses(): UiState<List<Course>> {
        val getActiveResp: Response<ResponseBody> =
                try {
                    webApiManager.webApi
                            .getActiveCourses("JsonPregledKursa.getActiveCourses", "",
                                    webApiManager.pk(), 1, "")
                            .execute()
                } catch (t: Throwable) {
                    return UiState.Error(t)
                }

        val courses: MutableList<Course> = mutableListOf()
        val activeCourses : MutableList<Course> = mutableListOf()
        val responseBody = getActiveResp.body()
        val activeJson = responseBody?.string()
        activeJson?.let {
            try {
                val root = JSONObject(activeJson)
                // A null active result ends the whole call with Empty, so the inactive list is
                // never requested in that case.
                if (root.isNull("result")) {
                    return UiState.Empty
                }

                val responseArray = root.getJSONArray("result")

                for (i in 0 until responseArray.length()) {
                    val course = getCourseFromJson(responseArray.getJSONObject(i))
                    course.isActive = true
                    activeCourses.add(course)
                }
            } catch (e: JSONException) {
                Log.e(TAG, "doInBackground: ", e)
            }
        }

        val getInactiveResp: Response<ResponseBody> =
                try {
                    webApiManager.webApi
                            .getInactiveCourses("JsonPregledKursa.getInactiveCourses", "",
                                    webApiManager.pk(), 1, "")
                            .execute()
                } catch (t: Throwable) {
                    return UiState.Error(t)
                }

        val inactiveCourses : MutableList<Course> = mutableListOf()
        val inactiveBody = getInactiveResp.body()
        val inactiveJson = inactiveBody?.string()
        inactiveJson?.let {
            try {
                val root = JSONObject(inactiveJson)
                if (root.isNull("result")) {
                    // Example: two active courses and a null inactive result give Success with
                    // those two. With no active courses and a null inactive result, the answer is
                    // Empty.
                    return if (activeCourses.isEmpty()) UiState.Empty else UiState.Success(activeCourses)
                }

                val responseArray = root.getJSONArray("result")

                for (i in 0 until responseArray.length()) {
                    val course = getCourseFromJson(responseArray.getJSONObject(i))
                    course.isActive = false
                    inactiveCourses.add(course)
                }
            } catch (e: JSONException) {
                Log.e(TAG, "doInBackground: ", e)
            }
        }

        // Active courses come first, then inactive ones, each tagged through isActive; two active
        // and three inactive give a five-item list. If both arrays are empty, this still returns
        // Success with an empty list, not Empty.
        courses.addAll(activeCourses)
        courses.addAll(inactiveCourses)

        return UiState.Success(courses)
    }

    companion object {
        private var INSTANCE : CoursesRepository? = null
        var TAG = "DlsGetActiveInactiveCou"

        @JvmStatic
        fun getInstance(webApiManager: WebApiManager): CoursesRepository {
            // Lazy singleton: the first webApiManager passed is the one kept, and later arguments
            // are ignored.
            if (INSTANCE == null) {
                INSTANCE = CoursesRepository(webApiManager)
            }
            return checkNotNull(INSTANCE)
        }
    }
}
