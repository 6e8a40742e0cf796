/*
 * Loads the violence-prevention page through the RPC web API and exposes it as LiveData for the
 * screen. getViolencePrevention enqueues a call, and the callback posts the parsed page on success
 * or null on error. A held non-null value stops any further requests.
 */
package com.selmetec.dls.features.violenceprevention

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.selmetec.dls.features.RpcHandlerResponseCallback
import com.selmetec.dls.features.WebApiManager

class ViolencePreventionViewModel(application: Application) : AndroidViewModel(application) {

    private val webApiManager : WebApiManager by lazy {
        WebApiManager.get(getApplication<Application>())
    }

    private val _violencePreventionLiveData = MutableLiveData<ViolencePrevention?>()
    /**
     * Read-only view for observers; only this class writes the value.
     */
    val violencePreventionLiveData: LiveData<ViolencePrevention?> get() = _violencePreventionLiveData

    fun getViolencePrevention() {
        // A loaded page is kept for this view model's lifetime; after an error the value is null,
        // so a later call retries.
        if(_violencePreventionLiveData.value != null) {
            return
        }
        webApiManager.webApi.getViolencePrevention("JsonStranica.Get", "", webApiManager.pk(), 1, "report-bullying")
                .enqueue(object : RpcHandlerResponseCallback<ViolencePrevention>(){
                    override fun onSuccess(data: ViolencePrevention) {
                        _violencePreventionLiveData.postValue(data)
                    }

                    override fun onError(code: Int, errorMessage: String, throwable: Throwable?) {
                        // Posting null lets the activity tell failure apart from a page and leaves
                        // the guard open for a retry.
                        _violencePreventionLiveData.postValue(null)
                    }

                })
    }

}
