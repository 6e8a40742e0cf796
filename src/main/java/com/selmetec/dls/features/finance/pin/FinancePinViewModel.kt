/*
 * Sends a finance PIN login over the web API and exposes the parsed FinancePin reply through
 * LiveData, or null on failure.
 */
package com.selmetec.dls.features.finance.pin

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.selmetec.dls.features.RpcHandlerResponseCallback
import com.selmetec.dls.features.WebApiManager

class FinancePinViewModel(application: Application) : AndroidViewModel(application) {
  private val webApiManager by lazy { WebApiManager.get(getApplication()) }

  private val _financePinLiveData = MutableLiveData<FinancePin?>()
  var financePinLiveData: LiveData<FinancePin?> = _financePinLiveData

  fun pinLogin(pin: String) {
    // A request goes out only while no reply is stored, so once a non-null reply arrives, further
    // calls do nothing. An error stores null, which allows a retry.
    if(_financePinLiveData.value==null) {
      webApiManager.webApi.financePinLogin("FinansijeServis.Pin", "", webApiManager.pk(), 1, 1, pin)
        .enqueue(object : RpcHandlerResponseCallback<FinancePin?>() {
          override fun onSuccess(data: FinancePin?) {
            _financePinLiveData.value = data
          }

          override fun onError(code: Int, errorMessage: String, e: Throwable?) {
            _financePinLiveData.value = null
          }
        })
    }
  }
}
