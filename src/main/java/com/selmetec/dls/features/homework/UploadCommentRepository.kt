/*
 * Adds a comment to a homework, with or without an attached file, through blocking web API calls.
 * The caller builds the multipart parts. Both methods share the same handling: a thrown error
 * becomes Error, and so does a null body or result, with the status code in the message. Only a
 * parsed result gives Success. The class is a singleton that keeps the first WebApiManager it is
 * given.
 */
package com.selmetec.dls.features.homework

import com.selmetec.dls.common.UiState
import com.selmetec.dls.features.WebApiManager
import com.selmetec.dls.features.homework.wrappers.HWResponse
import com.selmetec.dls.features.homework.wrappers.HWResult
import okhttp3.MultipartBody
import retrofit2.Response

class UploadCommentRepository private constructor(private val webApiManager: WebApiManager) {



    companion object {
        private var INSTANCE: UploadCommentRepository? = null

        @JvmStatic
        fun getInstance(webApiManager: WebApiManager): UploadCommentRepository {
            if (INSTANCE == null) {
                INSTANCE = UploadCommentRepository(webApiManager)
            }
            return INSTANCE!!
        }
    }

    /**
     * Sends the comment part and the file part together in one addComment request.
     */
    fun getUploadCommentRepositoryFileExists(homeworkUid : String, comment: MultipartBody.Part, file: MultipartBody.Part)
    : UiState<HWResponse<HomeworkComment>>{
        val response:Response<HWResult<HomeworkComment>>
            try {
                response = webApiManager.webApi.addComment("HomeworkService.addComment","",webApiManager.pk(),1, homeworkUid, comment, file).execute()
            } catch (e: Throwable) {
                return UiState.Error(e)
            }

            val result = response.body()?.result
                ?: return UiState.Error(IllegalStateException("Comment upload failed with HTTP ${response.code()}"))
            return UiState.Success(result)
    }

    /**
     * Same flow as the file variant, but it calls the addComment overload that takes only the
     * comment part.
     */
    fun getUploadCommentRepositoryNullFile(homeworkUid : String,comment: MultipartBody.Part) : UiState<HWResponse<HomeworkComment>>{
        val response:Response<HWResult<HomeworkComment>>
        try {
            response = webApiManager.webApi.addComment("HomeworkService.addComment","",webApiManager.pk(),1, homeworkUid, comment).execute()
        } catch (e: Throwable) {
            return UiState.Error(e)
        }

        val result = response.body()?.result
            ?: return UiState.Error(IllegalStateException("Comment upload failed with HTTP ${response.code()}"))
        return UiState.Success(result)
    }
}
