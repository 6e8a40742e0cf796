/*
 * Loads the optional courses offered for selection and saves a chosen set through the web API,
 * exposing the results to the UI as LiveData. The course list is requested once and cached in a
 * lazily created LiveData. Each save call sends a new request and publishes into one shared
 * LiveData. Failures show a short toast: a failed load drops the cache, and a failed save
 * publishes null.
 */
package com.selmetec.dls.features.optionalcoursesselection

import android.app.Application
import android.widget.Toast
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.selmetec.dls.features.RpcHandlerResponseCallback
import com.selmetec.dls.features.WebApiManager

class OptionalCoursesSelectionViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Stays null until optionalCoursesForSelection is first read, and is reset to null by a failed
     * load.
     */
    private var coursesLiveData: MutableLiveData<ArrayList<SelectionOptionalCourse>?>? = null
    private val webApiManager: WebApiManager by lazy {
        WebApiManager.get(
            getApplication()
        )
    }
    var saveCoursesLiveData: MutableLiveData<OptionalSelection?>? = null

    /**
     * Returns the cached LiveData and starts the request only on the first read, so repeated reads
     * share one request.
     */
    val optionalCoursesForSelection: LiveData<ArrayList<SelectionOptionalCourse>?> get() {
        if (coursesLiveData == null) {
            coursesLiveData = MutableLiveData()

            webApiManager.webApi.optionalCoursesForSelection(
                "OdabirIzbornih.getIzborneKurseve",
                "",
                webApiManager.pk(),
                1
            ).enqueue(object :
                RpcHandlerResponseCallback<OptionalSelection>(getApplication()) {

                override fun onSuccess(data: OptionalSelection) {
                    if (data.notValid) {
                        Toast.makeText(
                            getApplication(),
                            data.errorMessage
                                ?: "Error",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                    // A response flagged invalid still publishes its course list after the toast,
                    // and a missing list publishes null.
                    coursesLiveData!!.value = data.selectionWrapper.selectionOptionalCourses
                }

                override fun onError(code: Int, errorMessage: String, throwable: Throwable?) {
                    Toast.makeText(getApplication(), errorMessage, Toast.LENGTH_SHORT).show()
                    // Allow a later call to retry the request
                    coursesLiveData = null
                }
            })
        }
        return coursesLiveData!!
    }

    /**
     * Each call sends a new save request but returns the same LiveData, so observers get one value
     * per call: the response, or null when the save failed or was flagged invalid.
     */
    fun saveOptionalCourses(ids: String = ""): LiveData<OptionalSelection?> {
        if (saveCoursesLiveData == null) {
            saveCoursesLiveData = MutableLiveData()
        }
        webApiManager.webApi.saveOptionalCourses(
            "OdabirIzbornih.saveIzborneKurseve",
            "",
            webApiManager.pk(),
            1,
            ids
        ).enqueue(object : RpcHandlerResponseCallback<OptionalSelection>(getApplication()) {
            override fun onSuccess(data: OptionalSelection) {
                if (data.notValid) {
                    // Invalid responses go through onError, so they get the same toast and null
                    // result as transport failures.
                    onError(0, data.errorMessage ?: "Error", null)
                    saveCoursesLiveData!!.value = null
                    return
                }
                saveCoursesLiveData!!.value = data
            }

            override fun onError(code: Int, errorMessage: String, throwable: Throwable?) {
                Toast.makeText(getApplication(), errorMessage, Toast.LENGTH_SHORT).show()
                saveCoursesLiveData!!.value = null
            }


        })
        return saveCoursesLiveData!!
    }
}
