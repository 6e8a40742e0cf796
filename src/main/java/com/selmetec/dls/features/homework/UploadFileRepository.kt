/*
 * Uploads one file part to a homework with a blocking web API call and returns the created
 * Attachment in a UiState. It is a singleton created on first use, and later getInstance arguments
 * are ignored.
 */
package com.selmetec.dls.features.homework

import com.selmetec.dls.common.UiState
import com.selmetec.dls.features.WebApiManager
import com.selmetec.dls.features.homework.wrappers.HWResponse
import com.selmetec.dls.features.homework.wrappers.HWResult
import okhttp3.MultipartBody
import retrofit2.Response

class UploadFileRepository private constructor(private val webApiManager: WebApiManager) {



    companion object {
        private var INSTANCE: UploadFileRepository? = null

        @JvmStatic
        fun getInstance(webApiManager: WebApiManager): UploadFileRepository {
            if (INSTANCE == null) {
                INSTANCE = UploadFileRepository(webApiManager)
            }
            return INSTANCE!!
        }
    }

    fun getUploadFileRepository(homeworkUid : String,body: MultipartBody.Part) : UiState<HWResponse<Attachment>>{
        val response:Response<HWResult<Attachment>>
        try {
            // The caller supplies the multipart body. A thrown network or conversion error returns
            // Error at once.
            response = webApiManager.webApi.uploadFile("HomeworkService.uploadFileHomework","",webApiManager.pk(),1, homeworkUid, body).execute()
        } catch (e: Throwable) {
            return UiState.Error(e)
        }

        // A null body or result, for example from an error status, becomes Error such as "Upload
        // failed with HTTP 413".
        val result = response.body()?.result
            ?: return UiState.Error(IllegalStateException("Upload failed with HTTP ${response.code()}"))
        return UiState.Success(result)
    }


}
