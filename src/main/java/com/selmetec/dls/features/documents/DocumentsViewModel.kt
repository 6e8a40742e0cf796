/*
 * Holds a document list fetched over the web API and publishes it through LiveData. Observers get
 * either the list or null after a failed request.
 */
package com.selmetec.dls.features.documents

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.selmetec.dls.features.RpcHandlerResponseCallback
import com.selmetec.dls.features.WebApiManager

class DocumentsViewModel(application: Application) : AndroidViewModel(application) {
  private val webApiManager by lazy { WebApiManager.get(getApplication()) }

  val documentsLiveData: LiveData<List<Document>>
    get() = _documentsLiveData
  private val _documentsLiveData=MutableLiveData<List<Document>>()

  /**
   * A request goes out only while no list is stored, so calls after a success reuse the cached
   * list. An error stores null, which lets the next call try again.
   */
  fun getDocuments() {
    if(documentsLiveData.value==null) {
      webApiManager.webApi.getDocuments("DokumentiServis.GetKorisnikoveDokumente", "",
          webApiManager.pk(), 1).enqueue(object: RpcHandlerResponseCallback<List<Document>>() {
        override fun onSuccess(data: List<Document>) {
          _documentsLiveData.value=data
        }

        override fun onError(code: Int, errorMessage: String, e1: Throwable?) {
          _documentsLiveData.value=null
        }
      })
    }
  }

  fun downloadDocument() {

  }
}
