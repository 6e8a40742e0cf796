package com.selmetec.dls.features.videocourse

import android.content.Context
import com.selmetec.dls.data.Assignment
import com.selmetec.dls.data.Course
import com.selmetec.dls.data.Module
import com.selmetec.dls.data.Task
import com.selmetec.dls.data.Test
import com.selmetec.dls.data.Unit
import com.selmetec.dls.features.WebApiManager
import com.google.android.gms.common.internal.e0_2
import com.google.gson.n_2
import com.google.gson.u
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import wc.n0_2
import wc.o0_2
import wc.u0_2

/**
 * Loads the module tree for one course. The course flags decide which nested lists are read.
 */
class VideoCourseInfoLoader(val context: Context, val course: Course) {

    @JvmField
    private var webApiManager: WebApiManager = WebApiManager.get(context)


    /**
     * Runs the request on the client held by webApiManager. It may return null or throw
     * IOException.
     */
    @Throws(IOException::class)
    operator fun get(url: String): u0_2? {
        val request = o0_2().apply { e(url) }.a()
        return n0_2.c(webApiManager.okHttpClient, request, false).a()
    }


    /**
     * Runs on Dispatchers.IO. A null at any step, an IOException or a u stops parsing and returns
     * the list built so far. The caller can get an empty or partial list, but this block never
     * returns null.
     */
    suspend fun getVideoCourseInfo(): ArrayList<Module>? = withContext(Dispatchers.IO) {

        val moduleList: ArrayList<Module> = ArrayList()

        try {
            val uri = "https://www2.course-portal.example/dl/service/RPCHandler.php?data[method]=JsonPregledKursa.getCoursInfo&data[licence][]=&data[licence][]=" +
                    webApiManager.pk() + "&data[id][]=1&data[params][]=" +
                    course.historyId

            // A missing response, body or "result" array gives an empty list.
            val response = get(uri) ?: return@withContext moduleList
            val jsonString = response.A?.string() ?: return@withContext moduleList
            val jsonArray = e0_2.k(jsonString).i().l("result") ?: return@withContext moduleList

            for (i in 0 until jsonArray.a.size) {

                val modulJsonObject = jsonArray.k(i).i()
                val module = Module()
                module.id = modulJsonObject.k("ID").g()
                module.name = modulJsonObject.k("Naziv").j()
                module.description = modulJsonObject.k("Opis").j()
                module.hasRepo = modulJsonObject.k("hasRepo").c()

                // Units are read only for ordinary courses. Course tests and single tests skip
                // them.
                if (!course.courseTest && !course.singleTest) {
                    val jediniceJsonArray = modulJsonObject.l("jediniceModula")
                    if (jediniceJsonArray != null) {
                        for (j in 0 until jediniceJsonArray.a.size) {
                            val jedinicaJsonObject = jediniceJsonArray.k(j).i()
                            val jedinica = Unit()
                            jedinica.id = jedinicaJsonObject.k("jedinicaID").g()
                            jedinica.name = jedinicaJsonObject.k("jedinicaNaziv").j()
                            jedinica.openingCount = jedinicaJsonObject.k("jedinicaBrojOtvaranja").g()
                            module.units.add(jedinica)
                        }
                    }
                }
                val testoviJsonArray = modulJsonObject.l("test")
                if (testoviJsonArray != null) {
                    for (j in 0 until testoviJsonArray.a.size) {
                        val testJsonObject = testoviJsonArray.k(j).i()
                        val testtest = Test()
                        // Course tests fill id, IDIKST, opened and completed. Other courses fill
                        // osvojeno instead. Both branches fill name, testModuleId, link and
                        // testType.
                        if (course.courseTest) {
                            testtest.id = testJsonObject.k("id").g()
                            testtest.testType = testJsonObject.k("vrstaTesta").g()
                            testtest.name = testJsonObject.k("naziv").j()
                            testtest.testModuleId = testJsonObject.k("IDIstorijaTestoviModul").g()
                            testtest.link = testJsonObject.k("link").j()
                            testtest.IDIKST = testJsonObject.k("IDIKST").g()
                            testtest.opened = testJsonObject.k("otvaran").g()
                            testtest.completed = testJsonObject.k("zavrsen").g()
                        } else {
                            testtest.name = testJsonObject.k("naziv").j()
                            testtest.testModuleId = testJsonObject.k("IDIstorijaTestoviModul").g()
                            testtest.link = testJsonObject.k("link").j()
                            testtest.testType = testJsonObject.k("vrstaTesta").g()
                            testtest.osvojeno = testJsonObject.k("osvojeno").g()
                        }
                        // Every test starts with dataLoaded false, whichever branch filled it.
                        testtest.dataLoaded = false
                        module.tests.add(testtest)
                    }
                }
                // A missing array falls back to a fresh n_2(), so this module is still kept.
                val assignmentJsonArray = modulJsonObject.l("assignment") ?: n_2()
                for (j in 0 until assignmentJsonArray.a.size) {
                    val assignmentJsonObject = assignmentJsonArray.k(j).i()
                    val assignment = Assignment()
                    assignment.id = assignmentJsonObject.k("IDIstorijaAssignment").g()
                    assignment.name = assignmentJsonObject.k("naziv").j()
                    assignment.status = assignmentJsonObject.k("status").g()
                    assignment.accepted = assignmentJsonObject.k("jePrihvacen").c()

                    // Only entries with status 0 are kept. accepted is read but does not affect
                    // filtering.
                    if (assignment.status == 0)
                        module.assignments.add(assignment)
                }


                val taskJsonArray = modulJsonObject.l("task") ?: n_2()
                for (j in 0 until taskJsonArray.a.size) {
                    val taskJsonObject = taskJsonArray.k(j).i()
                    val task = Task()
                    task.id = taskJsonObject.k("IDIStorijaTask").g()
                    task.name = taskJsonObject.k("naziv").j()
                    // As with assignments, only status 0 tasks are kept.
                    if (taskJsonObject.k("status").g() == 0)
                        module.tasks.add(task)
                }
                // Each module is appended on Dispatchers.Main, so the dispatcher switches once per
                // module.
                withContext(Dispatchers.Main) {
                    moduleList.add(module)
                }
            }

        } catch (ex: IOException) {
            return@withContext moduleList
        } catch (ex: u) {
            return@withContext moduleList
        }

        return@withContext moduleList
    }
}
