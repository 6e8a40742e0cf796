/*
 * Fetches grades once from the web API and publishes them through read-only LiveData. getGrades
 * sends a request only while the held value is null, so a successful result stays cached for the
 * ViewModel's lifetime. A failed request stores null, so a later call asks the server again.
 */
package com.selmetec.dls.features.grades

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.selmetec.dls.features.RpcHandlerResponseCallback
import com.selmetec.dls.features.WebApiManager

class GradesViewModel(application: Application) : AndroidViewModel(application) {

    private val webApiManager by lazy {
        WebApiManager.get(getApplication<Application>())
    }

    private val _gradesLiveData: MutableLiveData<GradesInfoCollectionWrapper?> = MutableLiveData()

    val gradesLiveData: LiveData<GradesInfoCollectionWrapper?> = _gradesLiveData

    fun getGrades() {
        if (_gradesLiveData.value == null) {
            webApiManager.webApi
                .getGrades("SkolskeOcene.getSkolskeOcene", "", webApiManager.pk(), 1)
                .enqueue(object : RpcHandlerResponseCallback<GradesInfoCollectionWrapper>(){
                    override fun onSuccess(data: GradesInfoCollectionWrapper) {
                        _gradesLiveData.value = data
                    }

                    override fun onError(code: Int, errorMessage: String, throwable: Throwable?) {
                        // Null tells observers the load failed, and it leaves getGrades free to
                        // retry.
                        _gradesLiveData.value = null
                    }

                })
        }
    }
}
