/*
 * Fetches the listing offer and sends the chosen option through WebApiManager, publishing each
 * result in its own LiveData that ListingActivity observes. Both calls pass the same service name,
 * an empty string, pk and 1, and sendListing adds the option's uid. A failed call publishes null,
 * which the activity shows as an error. Because the view model survives activity recreation, the
 * last values stay held and are replayed to new observers.
 */
package com.selmetec.dls.features.listing

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.selmetec.dls.features.RpcHandlerResponseCallback
import com.selmetec.dls.features.WebApiManager

class ListingViewModel(application: Application) : AndroidViewModel(application) {
    private val webApiManager: WebApiManager by lazy {
        WebApiManager.get(getApplication())
    }
    private val _listingLiveData = MutableLiveData<Listing?>()
    val listingLiveData: LiveData<Listing?> = _listingLiveData
    private val _sendListingLiveData = MutableLiveData<ListingSend?>()
    val sendListingLiveData: LiveData<ListingSend?> = _sendListingLiveData

    fun getListing() {
        // Skips the request once a listing has arrived, so recreation reuses it; after an error
        // the value is null, so a later call retries.
        if (_listingLiveData.value != null) {
            return
        }
        webApiManager.webApi.getListing(
                "KorisnikServis.IzdavanjeIzvodaIListinga",
                "",
                webApiManager.pk(),
                1
        ).enqueue(object : RpcHandlerResponseCallback<Listing>() {
            override fun onSuccess(data: Listing) {
                _listingLiveData.value = data
            }

            override fun onError(code: Int, errorMessage: String, throwable: Throwable?) {
                _listingLiveData.value = null
            }
        })
    }

    /**
     * Unlike getListing this has no guard, so every call sends again, and each result replaces the
     * previous one.
     */
    fun sendListing(listingUid: String) {
        webApiManager.webApi.sendListing(
                "KorisnikServis.IzdavanjeIzvodaIListinga",
                "",
                webApiManager.pk(),
                1,
                listingUid
        ).enqueue(object : RpcHandlerResponseCallback<ListingSend>() {
            override fun onSuccess(data: ListingSend) {
                _sendListingLiveData.value = data
            }

            override fun onError(code: Int, errorMessage: String, throwable: Throwable?) {
                // Null tells the activity to show the generic error message.
                _sendListingLiveData.value = null
            }
        })
    }
}
