/*
 * Loads a course's material categories and individual material files on a pool of up to four
 * background threads, and reports each outcome through LiveData as a CustomResponse. A successful
 * result carries the data with an empty code and message; a failure carries null data with a code
 * or tag and a message. getMaterialForCourse queues loadMaterialForCourse, which fetches the
 * course JSON, reshapes it into a "categories" list and parses that into ResultDls. getFile queues
 * loadFile, which keeps the path inside the app's downloads folder, returns a file already on
 * disk, or else downloads it. loadedCourseUid is shared between the caller's check and the
 * worker's write after a successful load.
 */
package com.selmetec.dls.features.materials

import android.app.Application
import android.os.Environment
import android.util.Log

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.selmetec.dls.DlsApp
import com.selmetec.dls.R
import com.selmetec.dls.features.CustomResponse
import com.selmetec.dls.features.ResultDls
import com.selmetec.dls.features.WebApiManager
import com.google.gson.Gson

import okio.buffer
import okio.sink

import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.util.concurrent.Executors

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class MaterialCategoriesViewModel(application: Application) :
    AndroidViewModel(application) {

    /**
     * Lazy, so the pool is created on first use; onCleared touches it too, so it is created there
     * if no load ever ran.
     */
    private val executorService by lazy { Executors.newFixedThreadPool(4) }
    private val webApiManager by lazy { WebApiManager.get(getApplication()) }

    private val _materialForCourseLiveData = MutableLiveData<CustomResponse<ResultDls>>()
    val materialForCourseLiveData: LiveData<CustomResponse<ResultDls>>
        get() = _materialForCourseLiveData

    /**
     * Volatile because loadMaterialForCourse writes it on a pool thread while getMaterialForCourse
     * reads it on the caller's thread.
     */
    @Volatile
    private var loadedCourseUid: String? = null

    private val _fileLiveData = MutableLiveData<CustomResponse<File>>()
    val fileLiveData: LiveData<CustomResponse<File>>
        get() = _fileLiveData

    // Normalizes a value that may be a single object or an array into a JSONArray.
    private fun getProperJsonArray(obj: Any): JSONArray {
        // For example, {"a":1} becomes [{"a":1}], [x, y] is returned as it is, and a string or
        // JSONObject.NULL becomes an empty array.
        val jsonArray = if (obj is JSONObject) {
            JSONArray().apply {
                put(obj)
            }
        } else if (obj is JSONArray) {
            obj
        } else {
            JSONArray()
        }
        return jsonArray
    }

    fun getMaterialForCourse(courseUid: String) {
        // Only an earlier successful load of the same course blocks reloading; an error or a
        // different courseUid loads again. The uid is set on the worker thread after a success,
        // so two calls made before that both load.
        if (courseUid == loadedCourseUid) {
            return
        }

        // Results come back through postValue, so observers receive them on the main thread; if
        // several posts land before the main thread runs, observers see only the last one.
        executorService.execute {
            loadMaterialForCourse(courseUid)
        }
    }

    fun getFile(fileName: String) {
        Log.d("inBeg123", fileName)
        // Calls are not deduplicated, so each one queues its own loadFile; a file already on disk
        // is returned without a request.
        executorService.execute {
            loadFile(fileName)
        }
    }

    companion object{
        private const val REFERRER = "www.portal.example"

        /**
         * Runs the loader on the calling thread, skipping the pool, and blocks on a network call,
         * so it needs a background thread.
         */
        @JvmStatic
        fun runFileDownload(model: MaterialCategoriesViewModel, materialFile: String) =
            model.loadFile(materialFile)

        /**
         * Calls the loader directly, so it bypasses both the pool and the loadedCourseUid check in
         * getMaterialForCourse.
         */
        @JvmStatic
        fun runMaterialForCourse(model: MaterialCategoriesViewModel, courseUid: String) =
            model.loadMaterialForCourse(courseUid)

        /**
         * Declared inside the companion as extensions so that they can reach the outer class's
         * private LiveData and webApiManager.
         */
        private fun MaterialCategoriesViewModel.loadFile(
            materialFile: String
        ) {
            val downloadsDir = getApplication<Application>()
                .getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
            // For example, materialFile "a/b.pdf" gives "<downloads>/a/b.pdf".
            val fileName = downloadsDir
                .let { file -> "${file?.path}${File.separator}$materialFile" }
            val file = File(fileName)
            val insideDownloads = try {
                val basePath = File("${downloadsDir?.path}").canonicalPath
                // Canonical paths resolve ".." and symbolic links, so "../x" lands outside the
                // folder and fails. The added separator stops a sibling folder whose name starts
                // with the same text from matching. An empty materialFile resolves to the folder
                // itself, which has no trailing separator, so it is rejected.
                file.canonicalPath.startsWith(basePath + File.separator)
            } catch (io: IOException) {
                // canonicalPath can throw IOException; such a path is treated as lying outside the
                // folder.
                false
            }
            if (!insideDownloads) {
                Log.e("MaterialCategoriesVM", "loadInBackground: invalid file name")
                _fileLiveData.postValue(
                    CustomResponse(
                        null,
                        "File not found.",
                        "Contact support!"
                    )
                )
                return
            }
            // An existing file is reported at once, so later calls for the same name need no
            // network request.
            if (file.exists()) {
                _fileLiveData.postValue(
                    CustomResponse(
                        file,
                        "",
                        "",
                    )
                )
                return
            }

            val call = webApiManager.webApi.materialFile(
                REFERRER,
                "its",
                materialFile
            )

            val response = try {
                call.execute()
            } catch (e: IOException) {
                _fileLiveData.postValue(
                    CustomResponse(
                        null,
                        "",
                        getApplication<Application>().getString(
                            R.string.error_message_internet_connection
                        )
                    )
                )
                return
            }

            // A completed request with a non-2xx status posts the HTTP code and the status
            // message.
            if (!response.isSuccessful) {
                _fileLiveData.postValue(
                    CustomResponse(
                        null,
                        response.code().toString(),
                        response.message()
                    )
                )
                return
            }

            try {
                // mkdirs creates any subfolders named inside materialFile before the file itself
                // is created.
                file.parentFile?.mkdirs()
                file.createNewFile()

                // The nested use blocks close both the response body and the file sink, even when
                // an exception is thrown. writeAll streams the body to disk rather than holding it
                // in memory.
                response.body()!!.use { body ->
                    file.sink().buffer().use { fileSink -> fileSink.writeAll(body.source()) }
                }

            } catch (f: FileNotFoundException) {
                // Deleting the partial file keeps a later call from finding it through exists()
                // and returning it as complete.
                file.delete()
                Log.e("MaterialCategoriesVM", "loadInBackground: ", f)
                _fileLiveData.postValue(
                        CustomResponse(
                        null,
                        "File not found.",
                        "Contact support!"
                    )
                )
                return
            } catch (io: IOException) {
                file.delete()
                Log.e("MaterialCategoriesVM", "loadInBackground: ",io)
                _fileLiveData.postValue(
                        CustomResponse(
                        null,
                        "IO",
                        "Should not happen!"
                    )
                )
                return
            }
            Log.d("befEnd123", materialFile)
            _fileLiveData.postValue(CustomResponse(file, "", ""))
            Log.d("aftEnd123", materialFile)

        }

        /**
         * The body must hold result.Categories.Category, either as one object or as an array. A
         * category such as
         * {"CategoryName":"A","Materials":{"CourseMaterialDetail":{...}},"ShowPresence":true,"UidCategory":"u1"}
         * becomes {"name":"A","materials":[{...}],"showPresence":true,"uid":"u1"}.
         */
        private fun MaterialCategoriesViewModel.loadMaterialForCourse(courseUid: String) {
            val call = webApiManager.webApi.getMaterialForCourse(
                "MaterijaliServis.getMaterijalZaKurs",
                "",
                webApiManager.pk(),
                1,
                courseUid,
            )

            val response = try {
                call.execute()
            } catch (ioException: IOException) {
                _materialForCourseLiveData.postValue(
                    CustomResponse(
                        null,
                        "",
                        getApplication<Application>()
                            .getString(R.string.error_message_internet_connection)
                    )
                )
                return
            }

            if (!response.isSuccessful) {
                _materialForCourseLiveData.postValue(
                    CustomResponse(
                        null,
                        response.code().toString(),
                        response.message()
                    )
                )
                return
            }

            try {
                val json = JSONObject(response.body()!!.string())
                val jsonCategoryArray = getProperJsonArray(
                    json.getJSONObject("result").getJSONObject("Categories").opt("Category")!!
                )

                val categoriesArr = JSONArray()
                for (i in 0 until jsonCategoryArray.length()) {
                    val jsonCategory = jsonCategoryArray.getJSONObject(i)
                    val category = JSONObject().apply {
                        put("name", jsonCategory.getString("CategoryName"))
                        put(
                            "materials",
                            getProperJsonArray(jsonCategory.getJSONObject("Materials")["CourseMaterialDetail"])
                        )
                        put("showPresence", jsonCategory.getBoolean("ShowPresence"))
                        put("uid", jsonCategory.getString("UidCategory"))
                    }
                    categoriesArr.put(category)
                }
                val result = JSONObject().apply {
                    put("categories", categoriesArr)
                }.toString()
                // Gson maps the rebuilt JSON string, with its renamed keys, into ResultDls.
                val resultDls = Gson().fromJson(
                    result,
                    ResultDls::class.java
                )
                // The uid is set only after parsing succeeds, so every failure path below leaves
                // reloading possible.
                loadedCourseUid = courseUid
                _materialForCourseLiveData.postValue(
                    CustomResponse(
                        resultDls,
                        "",
                        ""
                    )
                )
            } catch (jsonException: JSONException) {
                // Catches missing keys and wrong value types; loadedCourseUid is left unchanged.
                Log.e("MaterialCategoriesVM", "execute: ", jsonException)
                _materialForCourseLiveData.postValue(
                    CustomResponse(
                        null,
                        "",
                        (getApplication<Application>() as DlsApp).getString(R.string.error_message_json)
                    )
                )
            } catch (ioException: IOException) {
                // Reached when reading the response body as a string fails.
                Log.e("MaterialCategoriesVM", "execute: ", ioException)
                _materialForCourseLiveData.postValue(
                    CustomResponse(
                        null,
                        "IO",
                        (getApplication<Application>() as DlsApp).getString(R.string.error_message_data)
                    )
                )
            } catch (e: NullPointerException) {
                // The JSON error message is posted here, and a later getMaterialForCourse call
                // loads again.
                Log.e("MaterialCategoriesVM", "execute: ", e)
                _materialForCourseLiveData.postValue(
                    CustomResponse(
                        null,
                        "",
                        (getApplication<Application>() as DlsApp).getString(R.string.error_message_json)
                    )
                )
                return
            }

        }
    }

    override fun onCleared() {
        // shutdown lets queued and running loads finish but rejects new ones.
        executorService.shutdown()
        super.onCleared()
    }
}
