/*
 * Starts one asynchronous thesis fetch the first time `thesis` is read, then returns the same
 * cached LiveData on every later read. A successful reply is set as the value. A failure shows a
 * toast and sets null, which the activity renders as its fallback message.
 */
package com.selmetec.dls.features.thesis

import android.app.Application
import android.widget.Toast
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.selmetec.dls.features.RpcHandlerResponseCallback
import com.selmetec.dls.features.WebApiManager

class ThesisViewModel(app: Application) : AndroidViewModel(app) {

    private val webApiManager by lazy { WebApiManager.get(this.getApplication()) }
    /**
     * Stays null until the first read of `thesis`, and afterwards always holds the LiveData for
     * the single request.
     */
    private var thesisLiveData: MutableLiveData<ThesisResponse?>? = null

    val thesis: LiveData<ThesisResponse?> get() {
        if (thesisLiveData == null) {
            val liveData = MutableLiveData<ThesisResponse?>()

            val call = webApiManager.webApi.thesis(
                "ZavrsniRad.getZavrsniRad",
                "",
                webApiManager.pk(),
                1
            )
            // This is stored before enqueue, so a second read returns the same LiveData instead of
            // issuing another request.
            thesisLiveData = liveData
            call.enqueue(object : RpcHandlerResponseCallback<ThesisResponse>(getApplication()) {
                public override fun onSuccess(data: ThesisResponse) {
                    liveData.value = data
                }

                public override fun onError(code: Int, errorMessage: String, throwable: Throwable?) {
                    Toast.makeText(getApplication<Application>(), errorMessage, Toast.LENGTH_SHORT)
                        .show()
                    // Null marks a failed load for observers.
                    liveData.value = null
                }
            })
        }
        return thesisLiveData as LiveData<ThesisResponse?>
    }
}
