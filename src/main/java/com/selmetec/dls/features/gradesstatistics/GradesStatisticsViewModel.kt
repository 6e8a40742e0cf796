/*
 * Loads grade statistics through one RPC call and exposes the result as observable LiveData.
 * Observers receive the parsed wrapper on success, or null after an error.
 */
package com.selmetec.dls.features.gradesstatistics

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.selmetec.dls.features.RpcHandlerResponseCallback
import com.selmetec.dls.features.WebApiManager

class GradesStatisticsViewModel(application: Application) : AndroidViewModel(application) {

    private val webApiManager: WebApiManager by lazy { WebApiManager.get(getApplication<Application>()) }

    private val _gradesStatisticsLiveData = MutableLiveData<GradesStatisticsWrapper?>()
    val gradesStatisticsLiveData: LiveData<GradesStatisticsWrapper?> = _gradesStatisticsLiveData

    fun getGradesStatistics() {
        // A non-null value means a load already succeeded, so repeated calls skip the request.
        // After an error the value is null, so the next call tries again.
        if (_gradesStatisticsLiveData.value != null) return

        webApiManager.webApi.getGradesStatistics(
            "SkolskeOcene.getSkolskeOceneStatistika",
            "",
            webApiManager.pk(),
            1
        ).enqueue(object : RpcHandlerResponseCallback<GradesStatisticsWrapper>() {
            override fun onSuccess(data: GradesStatisticsWrapper) {
                _gradesStatisticsLiveData.value = data
            }

            override fun onError(code: Int, errorMessage: String, error: Throwable?) {
                _gradesStatisticsLiveData.value = null
            }
        })
    }
}
