/*
 * Sends the certificate request through WebApiManager and publishes the reply as LiveData for
 * RequestProgramCertActivity to observe.
 */
package com.selmetec.dls.features.certification

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.selmetec.dls.features.RpcHandlerResponseCallback
import com.selmetec.dls.features.WebApiManager

class RequestProgramCertViewModel(application: Application) : AndroidViewModel(application) {

    private val webApiManager by lazy { WebApiManager.get(getApplication()) }
    private val _certResponseLiveData = MutableLiveData<ProgramCertResponse>()
    val certResponseLiveData: LiveData<ProgramCertResponse> = _certResponseLiveData

    fun requestCertificateForProgram(languageId: Int) {
        // Passes the fixed RPC method name, an empty string, pk(), the constant 1 and the chosen
        // language id; the reply arrives through the enqueued callback.
        webApiManager.webApi.requestCertificateForProgram(
            "JsonSertifikatServis.PosaljiNaIzraduSertifikatOOdslusanomProgramu", "", webApiManager.pk(), 1, languageId
        ) .enqueue(object: RpcHandlerResponseCallback<ProgramCertResponse>() {
            override fun onSuccess(data: ProgramCertResponse) {
                _certResponseLiveData.value = data
            }

            override fun onError(errorCode: Int, errorMessage: String, t: Throwable?) {
                // Failures become a ProgramCertResponse with error set, so the activity handles
                // both outcomes through one observer; an empty errorMessage leads it to show its
                // generic error text.
                _certResponseLiveData.value = ProgramCertResponse(true, errorMessage)
            }
        })
    }
}
