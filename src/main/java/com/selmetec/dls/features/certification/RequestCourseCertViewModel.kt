/*
 * Holds the certificate offer and the request outcome for RequestCourseCertActivity in two
 * LiveData fields that asynchronous WebApiManager calls fill. getCertification loads the offer at
 * most once per view model while a loaded offer is held and publishes null on failure.
 * requestCertificateForCourse publishes the server response, or on failure a built error response
 * carrying the error message with payment not allowed. The activity only reads the public LiveData
 * views.
 */
package com.selmetec.dls.features.certification

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.selmetec.dls.features.RpcHandlerResponseCallback
import com.selmetec.dls.features.WebApiManager

class RequestCourseCertViewModel(application: Application) : AndroidViewModel(application) {
    private val webApiManager by lazy { WebApiManager.get(getApplication()) }

    /**
     * Null means either not loaded yet or a failed load; the early return in getCertification
     * skips only when a real offer is held, so a failed load is fetched again on the next call.
     */
    private val _requestCertLiveData = MutableLiveData<CourseCertification?>()
    val requestCertLiveData: LiveData<CourseCertification?> = _requestCertLiveData

    private val _certResponseLiveData = MutableLiveData<CourseCertResponse>()
    val certResponseLiveData: LiveData<CourseCertResponse> = _certResponseLiveData

    fun getCertification(courseHistoryId: Int) {
        // Certification already loaded
        if (_requestCertLiveData.value != null) {
            return
        }
        // Uses the same service string and fixed leading arguments as requestCertificateForCourse;
        // that call differs by the added language and address arguments.
        webApiManager.webApi
            .getCourseCertification("JsonSertifikatServis.IzradaSertifikataZaKompletiranKurs", "", webApiManager.pk(), 1, courseHistoryId)
            .enqueue(object : RpcHandlerResponseCallback<CourseCertification>() {
                override fun onSuccess(data: CourseCertification) {
                    _requestCertLiveData.value = data
                }

                override fun onError(code: Int, errorMessage: String, t: Throwable?) {
                    // Publishing null lets showCertification hide the progress bar and show the
                    // error toast.
                    _requestCertLiveData.value = null
                }

        })
    }

    fun requestCertificateForCourse(courseHistoryId: Int, languageId: Int, addressUid: String) {
        webApiManager.webApi
            .requestCertificateForCourse("JsonSertifikatServis.IzradaSertifikataZaKompletiranKurs", "", webApiManager.pk(), 1, courseHistoryId, languageId, addressUid)
            .enqueue(object : RpcHandlerResponseCallback<CourseCertResponse>() {
                override fun onSuccess(data: CourseCertResponse) {
                    _certResponseLiveData.value = data
                }

                override fun onError(code: Int, errorMessage: String, t: Throwable?) {
                    // The error flag makes showCertResponse re-enable sending, and paymentAllowed
                    // 0 marks payment as not allowed.
                    _certResponseLiveData.value = CourseCertResponse(true, errorMessage, paymentAllowed = 0)
                }

            })
    }
}
