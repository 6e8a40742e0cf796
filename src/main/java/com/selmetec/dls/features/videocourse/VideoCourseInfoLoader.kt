/*
 * Fetches a course's module tree from a remote RPC endpoint and turns the JSON reply into Module
 * objects with their units, tests, assignments and tasks. The Context passed in yields the shared
 * WebApiManager, whose HTTP client and pk() value the request uses. getVideoCourseInfo builds the
 * query from pk() and the course's historyId, fetches it through get, and parses the "result"
 * array on the IO dispatcher. The course's courseTest and singleTest flags decide whether units
 * are read and which fields each test gets.
 */
package com.selmetec.dls.features.videocourse

import android.content.Context
import com.selmetec.dls.data.Assignment
import com.selmetec.dls.data.Course
import com.selmetec.dls.data.Module
import com.selmetec.dls.data.Task
import com.selmetec.dls.data.Test
import com.selmetec.dls.data.Unit
import com.selmetec.dls.features.WebApiManager
import com.google.gson.JsonArray
import com.google.gson.JsonParser
import com.google.gson.JsonSyntaxException
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Request
import okhttp3.Response

class VideoCourseInfoLoader(val context: Context, val course: Course) {

    /**
     * Taken once from WebApiManager.get(context) when the loader is built; each fetch uses both
     * its okHttpClient and its pk().
     */
    private var webApiManager: WebApiManager = WebApiManager.get(context)


    /**
     * Sends a plain GET, the builder's default method, and blocks the calling thread until the
     * reply arrives, so it is called from the IO dispatcher below; a network failure surfaces as
     * the declared IOException.
     */
    @Throws(IOException::class)
    operator fun get(url: String): Response? {
        val request = Request.Builder().apply { url(url) }.build()
        return webApiManager.okHttpClient.newCall(request).execute()
    }


    /**
     * Runs on Dispatchers.IO. A null at any step, an IOException or a JsonSyntaxException stops parsing and returns
     * the list built so far. The caller can get an empty or partial list, but this block never
     * returns null.
     */
    suspend fun getVideoCourseInfo(): ArrayList<Module> = withContext(Dispatchers.IO) {

        val moduleList: ArrayList<Module> = ArrayList()

        try {
            // The last two query values are webApiManager.pk() and course.historyId, appended as
            // they are.
            val uri = "https://www2.course-portal.example/dl/service/RPCHandler.php?data[method]=JsonPregledKursa.getCoursInfo&data[licence][]=&data[licence][]=" +
                    webApiManager.pk() + "&data[id][]=1&data[params][]=" +
                    course.historyId

            val response = get(uri) ?: return@withContext moduleList
            val jsonString = response.body?.string() ?: return@withContext moduleList
            // A malformed body throws JsonSyntaxException, which is caught below; a reply with no
            // "result" member yields the empty list.
            val jsonArray = JsonParser.parseString(jsonString).asJsonObject.getAsJsonArray("result") ?: return@withContext moduleList

            for (i in 0 until jsonArray.size()) {

                val modulJsonObject = jsonArray.get(i).asJsonObject
                val module = Module()
                // Fields are read with get(...).asX, so a missing key or wrong JSON type throws an
                // exception other than the two caught below, and it leaves this block.
                module.id = modulJsonObject.get("ID").asInt
                module.name = modulJsonObject.get("Naziv").asString
                module.description = modulJsonObject.get("Opis").asString
                module.hasRepo = modulJsonObject.get("hasRepo").asBoolean

                // Units are read only for ordinary courses; when courseTest or singleTest is set,
                // module.units stays as Module() left it.
                if (!course.courseTest && !course.singleTest) {
                    val jediniceJsonArray = modulJsonObject.getAsJsonArray("jediniceModula")
                    if (jediniceJsonArray != null) {
                        for (j in 0 until jediniceJsonArray.size()) {
                            val jedinicaJsonObject = jediniceJsonArray.get(j).asJsonObject
                            val jedinica = Unit()
                            jedinica.id = jedinicaJsonObject.get("jedinicaID").asInt
                            jedinica.name = jedinicaJsonObject.get("jedinicaNaziv").asString
                            jedinica.openingCount = jedinicaJsonObject.get("jedinicaBrojOtvaranja").asInt
                            module.units.add(jedinica)
                        }
                    }
                }
                val testoviJsonArray = modulJsonObject.getAsJsonArray("test")
                if (testoviJsonArray != null) {
                    for (j in 0 until testoviJsonArray.size()) {
                        val testJsonObject = testoviJsonArray.get(j).asJsonObject
                        val testtest = Test()
                        // Course tests also get id, IDIKST, opened and completed, while other
                        // tests get osvojeno instead.
                        if (course.courseTest) {
                            testtest.id = testJsonObject.get("id").asInt
                            testtest.testType = testJsonObject.get("vrstaTesta").asInt
                            testtest.name = testJsonObject.get("naziv").asString
                            testtest.testModuleId = testJsonObject.get("IDIstorijaTestoviModul").asInt
                            testtest.link = testJsonObject.get("link").asString
                            testtest.IDIKST = testJsonObject.get("IDIKST").asInt
                            testtest.opened = testJsonObject.get("otvaran").asInt
                            testtest.completed = testJsonObject.get("zavrsen").asInt
                        } else {
                            testtest.name = testJsonObject.get("naziv").asString
                            testtest.testModuleId = testJsonObject.get("IDIstorijaTestoviModul").asInt
                            testtest.link = testJsonObject.get("link").asString
                            testtest.testType = testJsonObject.get("vrstaTesta").asInt
                            testtest.osvojeno = testJsonObject.get("osvojeno").asInt
                        }
                        testtest.dataLoaded = false
                        module.tests.add(testtest)
                    }
                }
                // A missing array falls back to a fresh JsonArray(), so this module is still kept.
                val assignmentJsonArray = modulJsonObject.getAsJsonArray("assignment") ?: JsonArray()
                for (j in 0 until assignmentJsonArray.size()) {
                    val assignmentJsonObject = assignmentJsonArray.get(j).asJsonObject
                    val assignment = Assignment()
                    assignment.id = assignmentJsonObject.get("IDIstorijaAssignment").asInt
                    assignment.name = assignmentJsonObject.get("naziv").asString
                    assignment.status = assignmentJsonObject.get("status").asInt
                    assignment.accepted = assignmentJsonObject.get("jePrihvacen").asBoolean

                    // Only status 0 is kept: for statuses [0, 2, 0] two assignments are added, yet
                    // all three are parsed, so a bad field in a skipped one still throws.
                    if (assignment.status == 0)
                        module.assignments.add(assignment)
                }


                val taskJsonArray = modulJsonObject.getAsJsonArray("task") ?: JsonArray()
                for (j in 0 until taskJsonArray.size()) {
                    val taskJsonObject = taskJsonArray.get(j).asJsonObject
                    val task = Task()
                    task.id = taskJsonObject.get("IDIStorijaTask").asInt
                    task.name = taskJsonObject.get("naziv").asString
                    // The status is checked here but not stored on the Task.
                    if (taskJsonObject.get("status").asInt == 0)
                        module.tasks.add(task)
                }
                // Modules are appended on the main dispatcher, one switch per module, only after
                // all of that module's lists are filled.
                withContext(Dispatchers.Main) {
                    moduleList.add(module)
                }
            }

        } catch (ex: IOException) {
            // A failure partway through the loop returns the modules already added and drops the
            // one being parsed.
            return@withContext moduleList
        } catch (ex: JsonSyntaxException) {
            return@withContext moduleList
        }

        return@withContext moduleList
    }
}
