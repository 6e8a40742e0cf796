/*
 * Fetches the learning-diary data for the current user through a synchronous web call and parses
 * the JSON into a list of courses, each holding its tasks, assignments and tests as duties.
 * getLearningDiaryRepository runs the call and wraps the result in a UiState. parseJSON merges
 * course entries that share an id, and posDutiesFromJson builds the duties of one type. One shared
 * instance comes from getInstance.
 */
package com.selmetec.dls.features.userservices.learning_diary

import android.util.Log
import com.selmetec.dls.common.UiState
import com.selmetec.dls.features.WebApiManager
import java.io.IOException
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class LearningDiaryRepository private constructor(private val webApiManager: WebApiManager) {
    companion object {
        private var INSTANCE: LearningDiaryRepository? = null

        @JvmStatic
        fun getInstance(webApiManager: WebApiManager): LearningDiaryRepository {
            // The first call creates and keeps the instance; later calls return that instance and
            // ignore the webApiManager they pass.
            return when (INSTANCE == null) {
                true -> LearningDiaryRepository(webApiManager).also {
                    INSTANCE = it
                }

                else -> INSTANCE!!
            }
        }

        /**
         * These strings become each duty's type, and parseJSON compares against them when it drops
         * undated duties.
         */
        private const val TASK = "Task"
        private const val ASSIGNMENT = "Assignment"
        private const val TEST = "Test"
    }

    fun getLearningDiaryRepository(): UiState<List<LearningDiaryPosCourse>> {
        // The call runs synchronously, and any error it throws is returned as UiState.Error.
        val response = try {
            webApiManager.getWebApi().learningPosDiary(
                "DnevnikUcenjaServis.getDataForStudents",
                "",
                webApiManager.pk(),
                1
            ).execute()
        } catch (e: Throwable) {
            return UiState.Error(e)
        }
        // A missing body becomes an empty string, which JSONObject cannot parse, so parseJSON
        // returns an empty list and the result is UiState.Empty.
        val list = parseJSON(
            response.body()?.string() ?: ""
        )
        return when {
            list.isEmpty() -> UiState.Empty
            else -> UiState.Success(list)
        }
    }

    fun parseJSON(responseBodyString: String): List<LearningDiaryPosCourse> {
        return try {
            val items = mutableListOf<LearningDiaryPosCourse>()
            val json = JSONObject(responseBodyString)
            // "result" may be an array of entries or an object whose values are the entries. A
            // missing key throws and gives an empty list, and any other type gives a size of 0.
            val result = json.get("result")
            var resultSize = 0
            var hasChildren = false
            if (result is JSONArray) {
                resultSize = result.length()
            } else if (result is JSONObject) {
                resultSize = result.names()?.length() ?: 0
                hasChildren = true
            }
            (0 until resultSize).map { index ->
                val item =
                    if (hasChildren) (result as JSONObject).getJSONObject(
                        result.names()?.getString(index) ?: ""
                    ) else (result as JSONArray).getJSONObject(index)
                // Each entry's "kursevi" object is keyed by course id as a string, which is parsed
                // with toInt.
                val courses = item.getJSONObject("kursevi")
                courses.names()?.let { names ->
                    (0 until names.length()).map { j ->
                        val courseDetails = courses.getJSONObject(names.getString(j))
                        // A course id already seen in an earlier entry is not created again. Its
                        // duties are appended to the existing course in the else branch, while
                        // name, credits and dates stay as the first entry set them. For example,
                        // two entries that both hold course "12" give one course 12 with the
                        // duties of both.
                        if (!items.any {
                                it.id == (names.getString(j).toInt())
                            }) {
                            // optLong returns -1 when the start date is missing, so a course
                            // without a positive start date is skipped.
                            if (courseDetails.optLong("datumPocetka", -1) > 0) {
                                val id = names.getString(j).toInt()
                                val course = LearningDiaryPosCourse(id)
                                course.name = courseDetails.getString("NazivKursa")
                                course.credits = courseDetails.getDouble("OsvojenoKreditaZaKurs")
                                course.startDate = courseDetails.getLong("datumPocetka")
                                course.endDate = courseDetails.getLong("datumZavrsetka")
                                if (courseDetails.has("task")) course.duties.addAll(
                                    posDutiesFromJson(courseDetails.getJSONArray("task"), TASK)
                                )
                                if (courseDetails.has("assignment")) course.duties.addAll(
                                    posDutiesFromJson(courseDetails.getJSONArray("assignment"), ASSIGNMENT)
                                )
                                if (courseDetails.has("test")) course.duties.addAll(
                                    posDutiesFromJson(courseDetails.getJSONArray("test"), TEST)
                                )
                                items.add(course)
                            }
                        } else {
                            val course = items.find {
                                it.id == (names.getString(j).toInt())
                            }
                            course?.duties?.let {
                                if (courseDetails.has("task")) it.addAll(
                                    posDutiesFromJson(courseDetails.getJSONArray("task"), TASK)
                                )
                                if (courseDetails.has("assignment")) it.addAll(
                                    posDutiesFromJson(courseDetails.getJSONArray("assignment"), ASSIGNMENT)
                                )
                                if (courseDetails.has("test")) it.addAll(
                                    posDutiesFromJson(courseDetails.getJSONArray("test"), TEST)
                                )
                            }
                        }
                    }
                }
            }
            // Runs once, after every entry is merged, so the filtering and ordering cover duties
            // gathered from all entries.
            items.forEach { course ->
                // Assignments and tasks without a recommended date are dropped
                course.duties.removeAll { it.recommendedDate == 0L && (it.type == ASSIGNMENT || it.type == TASK) }
                // sortBy is stable, so duties with the same recommended date keep the order in
                // which they were added.
                if (course.duties.size > 1) course.duties.sortBy { it.recommendedDate }
            }
            items
        } catch (e: JSONException) {
            Log.e("LearningDiaryPosLoader", "Error parsing json", e)
            emptyList()
        } catch (err: IOException) {
            emptyList()
        }
    }

    private fun posDutiesFromJson(jsonArray: JSONArray, type: String): List<LearningDiaryPosDuty> {
        val duties = mutableListOf<LearningDiaryPosDuty>()
        val size = jsonArray.length()
        (0..<size).map { i ->
            val json = jsonArray.getJSONObject(i)
            val duty = LearningDiaryPosDuty()
            // Missing keys give 0 from optInt and optLong and NaN from optDouble. A recommended
            // date of 0 gets a task or assignment removed later in parseJSON, while a test keeps
            // it.
            duty.id = json.optInt("ID")
            duty.name = json.optString("naziv")
            duty.type = type
            duty.maxCredits = json.optDouble("MaxKredita")
            duty.recommendedDate = json.optLong("PreporucenDatum")
            duty.plannedDate = json.optLong("PlaniranDatum")
            duty.finishDate = json.optLong("DatumRada")
            duties.add(duty)
        }
        return duties
    }
}
