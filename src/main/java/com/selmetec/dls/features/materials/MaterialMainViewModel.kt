/*
 * Loads the overall course material list once, on a pool of up to four background threads, and
 * posts it through courseMaterialLiveData as a CustomResponse. loadCourseMaterial reshapes
 * result.Categories.Category in the same way as the category screen, giving categories with name,
 * materials, showPresence and uid. It also copies result.Courses.CourseMaterialInfo, normalized to
 * an array but otherwise unchanged, into "courses", and Gson parses both lists into ResultDls. Any
 * value already held by the LiveData stops further loads, whether it reports success or an error.
 */
package com.selmetec.dls.features.materials

import android.app.Application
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

import java.io.IOException
import java.util.concurrent.Executors

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class MaterialMainViewModel(application: Application): AndroidViewModel(application) {
    private val executorService by lazy { Executors.newFixedThreadPool(4) }
    private val webApiManager by lazy { WebApiManager.get(getApplication()) }

    private val _courseMaterialLiveData = MutableLiveData<CustomResponse<ResultDls>>()
    val courseMaterialLiveData: LiveData<CustomResponse<ResultDls>>
        get() = _courseMaterialLiveData

    // Normalizes a value that may be missing, a single object or an array into a JSONArray.
    private fun getProperJsonArray(obj: Any?): JSONArray {
        // Unlike the category view model, a missing list gives zero entries here rather than an
        // error.
        if (obj == null) return JSONArray()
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

    fun getCourseMaterial() {
        // The LiveData value is set only when the main thread applies postValue, so two calls made
        // before that both load.
        if (_courseMaterialLiveData.value != null) {
            return
        }

        executorService.execute {
            loadCourseMaterial()
        }
    }

    private fun loadCourseMaterial() {
        val call = webApiManager.webApi.getCourseMaterial(
            "MaterijaliServis.getKursMaterijal",
            "",
            webApiManager.pk(),
            1,
        )

        val response = try {
            call.execute()
        } catch (ioException: IOException) {
            _courseMaterialLiveData.postValue(
                CustomResponse(
                    null,
                    "",
                    (getApplication<Application>() as DlsApp).getString(R.string.error_message_internet_connection)
                )
            )
            return
        }

        if (!response.isSuccessful) {
            _courseMaterialLiveData.postValue(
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
            val jsonResult = json.getJSONObject("result")
            // A missing Category or CourseMaterialDetail yields an empty list, but a missing
            // Categories or Materials object throws JSONException.
            val jsonCategoryArray = getProperJsonArray(
                jsonResult.getJSONObject("Categories").opt("Category")
            )

            val categoriesArr = JSONArray()
            for (i in 0 until jsonCategoryArray.length()) {
                val jsonCategory = jsonCategoryArray.getJSONObject(i)
                val category = JSONObject().apply {
                    put("name", jsonCategory.getString("CategoryName"))
                    put(
                        "materials",
                        getProperJsonArray(
                            jsonCategory.getJSONObject("Materials")
                                .opt("CourseMaterialDetail")
                        )
                    )
                    put("showPresence", jsonCategory.getBoolean("ShowPresence"))
                    put("uid", jsonCategory.getString("UidCategory"))
                }
                categoriesArr.put(category)
            }
            // Courses must be present, because getJSONObject throws when it is absent, while the
            // CourseMaterialInfo inside it may be missing.
            val jsonCoursesArray = getProperJsonArray(
                jsonResult.getJSONObject("Courses").opt("CourseMaterialInfo")
            )
            val result = JSONObject().apply {
                put("categories", categoriesArr)
                put("courses", jsonCoursesArray)
            }.toString()
            val resultDls = Gson().fromJson(
                result,
                ResultDls::class.java
            )
            _courseMaterialLiveData.postValue(
                CustomResponse(
                    resultDls,
                    "",
                    ""
                )
            )
        } catch (jsonException: JSONException) {
            // Format errors post the data error message with an empty code; only read failures
            // below use the "IO" tag.
            Log.e("MaterialMainViewModel", "execute: ", jsonException)
            _courseMaterialLiveData.postValue(
                CustomResponse(
                    null,
                    "",
                    (getApplication<Application>() as DlsApp).getString(R.string.error_message_data)
                )
            )
        } catch (ioException: IOException) {
            Log.e("MaterialMainViewModel", "execute: ", ioException)
            _courseMaterialLiveData.postValue(
                CustomResponse(
                    null,
                    "IO",
                    (getApplication<Application>() as DlsApp).getString(R.string.error_message_data)
                )
            )
        }
    }

    override fun onCleared() {
        // shutdown lets a running load finish; its later post reaches no observers once the owner
        // is gone.
        executorService.shutdown()
        super.onCleared()
    }


}
