/*
 * Requests a payment page URL for a name and price and publishes the outcome through
 * payNowLiveData: the parsed PayNow on success and null on any error. Each call to getPayNowUrl
 * starts a new asynchronous request, and whichever response finishes last sets the value.
 */
package com.selmetec.dls.features.paynow

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.selmetec.dls.features.RpcHandlerResponseCallback
import com.selmetec.dls.features.WebApiManager

class PayNowViewModel(application: Application) : AndroidViewModel(application) {
    private val webApiManager by lazy { WebApiManager.get(getApplication<Application>()) }

    private val _payNowLiveData = MutableLiveData<PayNow?>()
    val payNowLiveData = _payNowLiveData as LiveData<PayNow?>

    fun getPayNowUrl(name: String, price: Int) {
        val call = webApiManager.webApi.getPaymentUrl("JsonPayment.GetPaymentUrl", "", webApiManager.pk(), 1, name, price)
        call.enqueue(object : RpcHandlerResponseCallback<PayNow>() {
            override fun onSuccess(data: PayNow) {
                _payNowLiveData.value = data
            }

            override fun onError(errorCode: Int, errorMessage: String, e: Throwable?) {
                _payNowLiveData.value = null
            }
        })
    }
}
