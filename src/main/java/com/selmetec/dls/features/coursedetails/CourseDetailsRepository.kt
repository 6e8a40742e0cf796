/*
 * Fetches course data from a web API and turns the JSON replies into model objects wrapped in
 * UiState. Each public method runs one request through webApiManager.webApi with execute(), reads
 * the body as a string, parses it with org.json and returns UiState.Error only when the call or,
 * where it is caught, the body read throws. Parse failures are only logged, so callers get
 * UiState.Success holding whatever was built before the failure, or an empty result. The EduWall
 * path also counts the replies to each post after parsing, and its attachments are read through a
 * private helper. The constructor is private, so the single shared instance from the companion's
 * getInstance is the only way to get one.
 */
package com.selmetec.dls.features.coursedetails

import android.util.Log
import android.util.SparseIntArray

import com.selmetec.dls.common.UiState
import com.selmetec.dls.data.Assignment
import com.selmetec.dls.data.Course
import com.selmetec.dls.data.EduWallPost
import com.selmetec.dls.data.EduWallPostAttachment
import com.selmetec.dls.data.EduWallUser
import com.selmetec.dls.data.LiveClassSessionArchived
import com.selmetec.dls.data.LiveClassSessionArchivedStream
import com.selmetec.dls.data.Module
import com.selmetec.dls.data.Task
import com.selmetec.dls.data.Test
import com.selmetec.dls.data.Unit
import com.selmetec.dls.features.WebApiManager
import com.selmetec.dls.util.JSONTools

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import java.io.IOException

/**
 * Holds only the WebApiManager it was built with; nothing parsed is cached between calls, so every
 * method call issues a fresh request.
 */
class CourseDetailsRepository private constructor(private val webApiManager: WebApiManager) {
    //  Data calls

    fun getCourseInfoRepository(
        courseId: Int,
        course: Course
    ): UiState<List<Module>> {
        //  Response body string
        var responseBodyString: String? = null
        //  Data
        val data: MutableList<Module> = ArrayList()
        //  Executing call
        val response = try {
            // Any Throwable from building or executing the request, not only IOException, ends the
            // method with UiState.Error; execute() runs the request on the calling thread, so this
            // method blocks until the reply arrives. The course argument is used only to choose
            // which parts of each module are parsed.
            webApiManager.webApi.getCourseInfo(
                "JsonPregledKursa.getCoursInfo", "",
                webApiManager.pk(), 1, courseId
            ).execute()
        } catch (err: Throwable) {
            //  Returning error
            return UiState.Error(err)
        }

        //  Reading response body
        responseBodyString = try {
            // A null body gives a null string, which skips parsing and returns Success with an
            // empty module list.
            response.body()?.string()
        } catch (err: IOException) {
            //  Returning error
            return UiState.Error(err)
        }

        //  JSON
        if (responseBodyString != null) {
            // Any JSONException stops parsing at that point, including a missing "test",
            // "assignment" or "task" array. Modules already added are kept and returned as
            // Success. A module is added to data only after all of its sections parsed, so the
            // module being built and all later ones are lost.
            try {
                //  Root object
                val root = JSONObject(responseBodyString)

                //  JSON array
                val rootArray = root.getJSONArray("result")

                //  Module variables
                var module: Module
                // These holders are reused across loop iterations, but each Unit, Test, Assignment
                // and Task is still a new object per JSON element.
                var jedinicaJSONArray: JSONArray
                var jedinicaJSONObject: JSONObject
                var u: Unit
                var testJSONArray: JSONArray
                var testJSONObject: JSONObject
                var t: Test
                var assignmentJSONArray: JSONArray
                var assignmentJSONObject: JSONObject
                var a: Assignment
                var taskJSONArray: JSONArray
                var taskJSONObject: JSONObject
                var tk: Task
                var rootObject: JSONObject

                //  Extracting modules
                var i = 0
                val ni = rootArray.length()
                while (i < ni) {
                    //  Root object
                    rootObject = rootArray.getJSONObject(i)

                    //  Module
                    module = Module()
                    //  Updating module fields
                    module.id = JSONTools.getInt(rootObject, "ID")
                    module.name = JSONTools.getString(rootObject, "Naziv")
                    module.description = JSONTools.getString(rootObject, "Opis")
                    // optBoolean falls back to false when hasRepo is absent, so this field never
                    // aborts the parse, unlike the getJSONArray calls below.
                    module.hasRepo = rootObject.optBoolean("hasRepo")

                    //  Extracting units
                    if (!course.courseTest && !course.singleTest) {
                        // Units are read only when neither courseTest nor singleTest is set.
                        // Otherwise module.units stays as Module() created it, and
                        // "jediniceModula" need not be present in the reply.
                        jedinicaJSONArray = rootObject.getJSONArray("jediniceModula")
                        var j = 0
                        val nj = jedinicaJSONArray.length()
                        while (j < nj) {
                            //  Root object
                            jedinicaJSONObject = jedinicaJSONArray.getJSONObject(j)

                            //  Unit
                            u = Unit()
                            //  Updating unit fields
                            u.id = JSONTools.getInt(jedinicaJSONObject, "jedinicaID")
                            u.name = JSONTools.getString(jedinicaJSONObject, "jedinicaNaziv")
                            u.openingCount = JSONTools.getInt(jedinicaJSONObject, "jedinicaBrojOtvaranja")

                            //  Adding unit to module
                            module.units.add(u)

                            j++
                        }
                    }

                    //  Extracting tests
                    testJSONArray = rootObject.getJSONArray("test")
                    // Unlike units, the "test" array is required for every course type;
                    // getJSONArray throws if it is absent, which ends parsing through the catch
                    // below.
                    var j = 0
                    var nj = testJSONArray.length()
                    while (j < nj) {
                        //  Root object
                        testJSONObject = testJSONArray.getJSONObject(j)

                        //  Test
                        t = Test()
                        //  Updating test info
                        if (course.courseTest) {
                            // For a course test, id, IDIKST, opened and completed are read. For
                            // other courses the same objects supply osvojeno instead, and id is
                            // left at whatever Test() sets.
                            t.id = JSONTools.getInt(testJSONObject, "id")
                            t.testType = JSONTools.getInt(testJSONObject, "vrstaTesta")
                            t.name = JSONTools.getString(testJSONObject, "naziv")
                            t.testModuleId = JSONTools.getInt(testJSONObject, "IDIstorijaTestoviModul")
                            t.link = JSONTools.getString(testJSONObject, "link")
                            t.IDIKST = JSONTools.getInt(testJSONObject, "IDIKST")
                            t.opened = JSONTools.getInt(testJSONObject, "otvaran")
                            t.completed = JSONTools.getInt(testJSONObject, "zavrsen")
                        } else {
                            t.name = JSONTools.getString(testJSONObject, "naziv")
                            t.testModuleId = JSONTools.getInt(testJSONObject, "IDIstorijaTestoviModul")
                            t.link = JSONTools.getString(testJSONObject, "link")
                            t.testType = JSONTools.getInt(testJSONObject, "vrstaTesta")
                            t.osvojeno = JSONTools.getInt(testJSONObject, "osvojeno")
                        }

                        //  Updating test ui properties
                        t.dataLoaded = false

                        //  Adding test to module
                        module.tests.add(t)

                        j++
                    }

                    //  Extracting assignments
                    assignmentJSONArray = rootObject.getJSONArray("assignment")
                    j = 0
                    nj = assignmentJSONArray.length()
                    while (j < nj) {
                        //  Root object
                        assignmentJSONObject = assignmentJSONArray.getJSONObject(j)

                        //  Assignment
                        a = Assignment()
                        //  Updating assignment fields
                        a.id = assignmentJSONObject.optInt("IDIstorijaAssignment")
                        // The opt getters fall back to 0, an empty string or false for missing
                        // keys, so an assignment with no status reads as 0 and is kept.
                        a.name = assignmentJSONObject.optString("naziv")
                        a.status = assignmentJSONObject.optInt("status")
                        a.accepted = assignmentJSONObject.optBoolean("jePrihvacen")

                        //  Keeping only assignments with status 0
                        if (a.status == 0) {
                            //  Adding assignment to module
                            module.assignments.add(a)
                        }

                        j++
                    }

                    //  Extracting tasks
                    taskJSONArray = rootObject.getJSONArray("task")
                    j = 0
                    nj = taskJSONArray.length()
                    while (j < nj) {
                        //  Root object
                        taskJSONObject = taskJSONArray.getJSONObject(j)

                        //  Task
                        tk = Task()
                        //  Updating task fields
                        tk.id = taskJSONObject.optInt("IDIStorijaTask")
                        // The task status is used only for filtering and is not stored on the
                        // Task; as with assignments, a missing status reads as 0 and keeps the
                        // task.
                        tk.name = taskJSONObject.optString("naziv")

                        //  Keeping only tasks with status 0
                        if (taskJSONObject.optInt("status") == 0) {
                            //  Adding task to module
                            module.tasks.add(tk)
                        }

                        j++
                    }

                    //  Adding module to data
                    data.add(module)

                    i++
                }
            } catch (ex: JSONException) {
                // This log line is the only trace of a malformed reply; the returned Success looks
                // the same whether the list is partial or complete.
                Log.e(COURSE_INFO_TAG, "doInBackground: ", ex)
            }
        }

        //  Returning result
        return UiState.Success(data)
    }

    /**
     * Fetches one page of archived live classes; page and limit go to the server unchanged, and no
     * paging arithmetic happens here. A null body, a null "result" or a parse failure all give
     * Success, possibly with an empty list.
     */
    fun getCourseArchiveClassesRepository(
        page: Int,
        limit: Int
    ): UiState<List<LiveClassSessionArchived>> {
        //  Response body string
        var responseBodyString: String? = null
        //  Data
        val data: MutableList<LiveClassSessionArchived> = ArrayList()
        //  Executing call
        val response = try {
            webApiManager.webApi.getCourseArchiveClasses(
                "LiveClassServis.getArchivedLiveClasses",
                "", webApiManager.pk(), 1, page, limit
            ).execute()
        } catch (err: Throwable) {
            //  Returning error
            return UiState.Error(err)
        }

        //  Reading response body
        responseBodyString = try {
            // Only IOException is caught while reading the body here; any other failure of
            // string() propagates to the caller.
            response.body()?.string()
        } catch (err: IOException) {
            //  Returning error
            return UiState.Error(err)
        }

        //  JSON
        if (responseBodyString != null) {
            // Classes are appended one at a time, so after a JSONException the list holds every
            // class that came before the failing element.
            try {
                //  Root object
                val rootObject = JSONObject(responseBodyString)

                //  Checking for results
                if (!rootObject.isNull("result")) {
                    //  Extracting result
                    val array = rootObject.getJSONArray("result")

                    //  Creating archived live class objects
                    for (i in 0 until array.length()) {
                        //  Getting object
                        val o = array.getJSONObject(i)

                        //  Class
                        val c = LiveClassSessionArchived()
                        c.id = JSONTools.getInt(o, "ID")
                        c.name = JSONTools.getString(o, "Naziv")
                        // Keys such as "Naziv kursa" and "Datum kreiranja" contain spaces and are
                        // looked up exactly as written.
                        c.courseName = JSONTools.getString(o, "Naziv kursa")
                        c.description = JSONTools.getString(o, "Opis")
                        c.streamName = JSONTools.getString(o, "StreamName")
                        // The creation date stays a raw string; no date parsing or formatting
                        // happens in this method.
                        c.dateCreated = JSONTools.getString(o, "Datum kreiranja")

                        //  Adding to data
                        data.add(c)
                    }
                }
            } catch (ex: JSONException) {
                Log.e(ARCHIVE_CLASS_TAG, "doInBackground: ", ex)
            }
        }

        //  Returning result
        return UiState.Success(data)
    }

    /**
     * Loads the playback data for one archived stream, identified by idIkt and streamName. The
     * result starts as an empty LiveClassSessionArchivedStream and is replaced only after every
     * field and all three link arrays have parsed, so a half-filled stream is never returned. A
     * null body, a null "result" or a JSON error all yield Success holding that empty object.
     */
    fun getCourseArchiveDataRepository(
        idIkt: Int,
        streamName: String
    ): UiState<LiveClassSessionArchivedStream> {
        //  Response body string
        var responseBodyString: String? = null
        //  Executing call
        val response = try {
            webApiManager.webApi.getCourseArchiveData(
                "LiveClassServis.getDataForLiveClassView",
                "", webApiManager.pk(), 1, idIkt, streamName
            ).execute()
        } catch (err: Throwable) {
            //  Returning error
            return UiState.Error(err)
        }
        //  Data
        var data = LiveClassSessionArchivedStream()

        //  Reading response body
        responseBodyString = response.body()?.string()

        //  JSON
        if (responseBodyString != null) {
            try {
                //  Root object
                val rootObject = JSONObject(responseBodyString)

                //  Checking for results
                if (!rootObject.isNull("result")) {
                    // One index is shared by the three copy loops below and is reset to 0 before
                    // each of them.
                    var stringIndex: Int

                    //  Extracting result
                    val o = rootObject.getJSONObject("result")

                    //  Creating archived stream object
                    val s = LiveClassSessionArchivedStream()
                    s.hash = JSONTools.getString(o, "hash")
                    s.suffix = JSONTools.getString(o, "suffix")
                    s.streamName = JSONTools.getString(o, "stream_name")
                    s.rtmpLink = JSONTools.getString(o, "rtmp_link")
                    s.isMp4 = JSONTools.getBoolean(o, "is_mp4")

                    //  File names
                    val fileNames: MutableList<String> = ArrayList()
                    // file_names, http_links and rtsp_links are all required; getJSONArray throws
                    // if any of them is missing, which discards the whole stream object and leaves
                    // data empty.
                    val fileNamesArray = o.getJSONArray("file_names")
                    stringIndex = 0
                    while (stringIndex < fileNamesArray.length()) {
                        fileNames.add(fileNamesArray.getString(stringIndex))
                        stringIndex++
                    }
                    // Each list keeps the order in which the server sent the values.
                    s.fileNames = fileNames

                    //  Http links
                    val httpLinks: MutableList<String> = ArrayList()
                    val httpLinksArray = o.getJSONArray("http_links")
                    stringIndex = 0
                    while (stringIndex < httpLinksArray.length()) {
                        httpLinks.add(httpLinksArray.getString(stringIndex))
                        stringIndex++
                    }
                    s.httpLinks = httpLinks

                    //  Rtsp links
                    val rtspLinks: MutableList<String> = ArrayList()
                    val rtspLinksArray = o.getJSONArray("rtsp_links")
                    stringIndex = 0
                    while (stringIndex < rtspLinksArray.length()) {
                        rtspLinks.add(rtspLinksArray.getString(stringIndex))
                        stringIndex++
                    }
                    s.rtspLinks = rtspLinks

                    //  Data
                    data = s
                }
            } catch (ex: JSONException) {
                // After logging, the method still returns Success with the empty default stream,
                // not an error.
                Log.e(ARCHIVE_DATA_TAG, "doInBackground: ", ex)
            }
        }

        //  Returning result
        return UiState.Success(data)
    }

    /**
     * Loads one page of wall posts for course idk and sets each post's numberOfAnswers from the
     * replies found in the same page. A null "result" returns UiState.Empty, whereas the other
     * methods return an empty Success. A null body or a JSON error falls through to the counting
     * passes with whatever posts were read.
     */
    fun getCourseEduWallRepository(
        idk: Int,
        page: Int,
        limit: Int,
        showComments: Boolean,
        sortDate: Int
    ): UiState<List<EduWallPost>> {
        //  Response body string
        var responseBodyString: String? = null
        //  Executing call
        val response = try {
            webApiManager.webApi.getEduWall(
                "WallServis.getPostsByKursId",
                "", webApiManager.pk(), 1, idk, page, limit, showComments, sortDate
            ).execute()
        } catch (err: Throwable) {
            //  Returning error
            return UiState.Error(err)
        }
        //  Data
        val data: MutableList<EduWallPost> = ArrayList()

        //  Reading response body
        responseBodyString = response.body()?.string()

        //  JSON
        if (responseBodyString != null) {
            try {
                //  Root object
                val rootObject = JSONObject(responseBodyString)

                //  Checking for results
                if (!rootObject.isNull("result")) {
                    // Posts arrive as an object keyed by "0", "1" and so on rather than as an
                    // array. The loop below looks up the keys "0" to length minus 1 and skips any
                    // that are missing; with keys "0" and "2", for example, the length is 2, so
                    // only "0" is read.
                    var resultObject: JSONObject
                    var postObject: JSONObject
                    var userObject: JSONObject
                    var p: EduWallPost
                    var u: EduWallUser
                    var attachCollectionArray: JSONArray
                    var resultAttachments: List<EduWallPostAttachment>

                    //  Extracting result
                    resultObject = rootObject.getJSONObject("result")

                    //  Creating post objects, keyed by their index
                    for (i in 0 until resultObject.length()) {
                        //  Checking for given value
                        if (resultObject.has(i.toString())) {
                            //  Getting object
                            postObject = resultObject.getJSONObject(i.toString())

                            //  Post
                            p = EduWallPost()
                            //  Updating post fields
                            p.postId = JSONTools.getInt(postObject, "id")
                            // A postParentId of 0 marks a top-level post; a nonzero value links a
                            // reply to the post with that postId, which is what the counting
                            // passes rely on.
                            p.postParentId = JSONTools.getInt(postObject, "idParent")
                            p.wallId = JSONTools.getInt(postObject, "id_wall")
                            p.courseId = JSONTools.getInt(postObject, "idKurs")
                            p.content = JSONTools.getString(postObject, "sadrzaj")
                            p.dateOfEntry = JSONTools.getString(postObject, "datumUnosa")

                            //  User
                            userObject = postObject.getJSONObject("korisnikPodaci")
                            // "korisnikPodaci" is required; getJSONObject throws if it is absent,
                            // which ends parsing with the earlier posts kept.
                            u = EduWallUser()
                            //  Updating user fields
                            u.id = JSONTools.getInt(userObject, "id")
                            u.name = JSONTools.getString(userObject, "ime")
                            u.lastName = JSONTools.getString(userObject, "prezime")
                            u.image = JSONTools.getString(userObject, "slika")
                            //  Assigning user to post
                            p.user = u

                            //  Checking for attachments
                            if (postObject.has("attachCollection")) {
                                //  Extracting attachments
                                attachCollectionArray = postObject.getJSONArray("attachCollection")

                                //  Checking for results
                                if (attachCollectionArray.length() > 0) {
                                    //  Reading attachments
                                    resultAttachments = readAttachments(attachCollectionArray)

                                    //  Adding attachments to post
                                    if (!resultAttachments.isEmpty()) {
                                        // readAttachments drops elements that are not JSON
                                        // objects, so an array holding only such elements gives an
                                        // empty list and nothing is added.
                                        p.attachments.addAll(resultAttachments)
                                    }
                                }
                            }

                            //  Adding post to post collection
                            data.add(p)
                        }
                    }
                } else {
                    // Returning here skips the answer counting entirely.
                    return UiState.Empty
                }
            } catch (ex: JSONException) {
                // After logging, execution falls through to the counting passes, so posts parsed
                // before the error still get answer counts.
                Log.e(EDUWALL_TAG, "doInBackground: ", ex)
            }
        }

        //  Writing answer count
        //  Array
        val parentPostAnswerCount = SparseIntArray()
        // Reply counts are keyed by parent post id, and 0 is the default for any id with no
        // replies.
        var p: EduWallPost

        //  1st pass, counting parent post comments
        var i = 0
        // Example: posts 5 (parent 0), 7 (parent 5) and 8 (parent 5) leave the array as {5: 2}, so
        // post 5 then gets 2 answers and posts 7 and 8 get 0. A reply whose parent is not in this
        // page is counted under an id that no post here has, so it changes nothing.
        var ni = data.size
        while (i < ni) {
            //  Post
            p = data[i]

            //  Checking for parent
            if (p.postParentId != 0) {
                //  Adding to answer count
                parentPostAnswerCount.put(
                    p.postParentId, parentPostAnswerCount.get(
                        p.postParentId,
                        0
                    ) + 1
                )
            }

            i++
        }

        //  2nd pass, adding proper number of comments to post
        i = 0
        // All counting finishes before any post is updated, so a reply listed before its parent is
        // still counted for that parent.
        ni = data.size
        while (i < ni) {
            //  Post
            p = data[i]

            //  Updating parent number of answers
            p.numberOfAnswers = parentPostAnswerCount.get(p.postId, 0)

            i++
        }
        return UiState.Success(data)
    }

    //  Utility methods

    /**
     * @param attachArray JSON Array with attachment elements.
     * @return Attachment collection
     */
    private fun readAttachments(attachArray: JSONArray): List<EduWallPostAttachment> {
        //  Vars
        var o: JSONObject
        // Builds the attachments in array order. optJSONObject gives null for elements that are
        // missing or not objects, and these are skipped instead of throwing, so the result can be
        // shorter than attachArray.
        var a: EduWallPostAttachment
        val result: MutableList<EduWallPostAttachment> = ArrayList()

        //  Reading attachments
        for (i in 0 until attachArray.length()) {
            //  Checking for null
            val optJSONObject = attachArray.optJSONObject(i)
            if (optJSONObject != null) {
                o = optJSONObject

                //  Attachment
                a = EduWallPostAttachment()
                //  Updating attachment fields
                a.id = JSONTools.getInt(o, "id")
                a.fileType = JSONTools.getString(o, "fileType")
                a.idUserInput = JSONTools.getInt(o, "idKorisnikUneo")
                a.imageUrl = JSONTools.getString(o, "imageUrl")
                a.name = JSONTools.getString(o, "naziv")
                a.description = JSONTools.getString(o, "opis")
                a.typeName = JSONTools.getString(o, "typeNaziv")
                a.uid = JSONTools.getString(o, "UID")

                //  Adding to result
                result.add(a)
            }
        }

        //  Returning result
        return result
    }

    /**
     * Holds the log tags used by the catch blocks and the single shared repository instance.
     */
    companion object {
        private val COURSE_INFO_TAG = "DlsGetCourseInfoTask"
        private const val ARCHIVE_CLASS_TAG = "DlsGetArchivedLiveClass"
        private const val ARCHIVE_DATA_TAG = "DlsGetArchivedLiveClass"
        private const val EDUWALL_TAG = "DlsEduWallGetPostsByKur"

        //  Instance
        private var INSTANCE: CourseDetailsRepository? = null

        //  Returns the shared instance, creating it on first use
        @JvmStatic
        fun getInstance(webApiManager: WebApiManager): CourseDetailsRepository {
            // The first call fixes the WebApiManager; later calls return the existing instance and
            // do not use their argument.
            if (INSTANCE == null) {
                INSTANCE = CourseDetailsRepository(webApiManager)
            }
            return INSTANCE!!
        }
    }
}
