/*
 * Wraps the remote assignment calls and turns each outcome into a UiState. A lazily created
 * singleton holds one WebApiManager. Each method passes a method name, an empty string, the pk()
 * value and id 1 plus its own arguments, and runs the call synchronously with execute(), so it
 * blocks the calling thread. Anything thrown during the call becomes UiState.Error, and the shapes
 * of the responses map to Success, Empty or Error per method. The upload sends the same kind of
 * fields as multipart form parts.
 */
package com.selmetec.dls.features.assignmentexecution

import android.util.Log
import com.selmetec.dls.common.UiState
import com.selmetec.dls.data.Assignment
import com.selmetec.dls.features.FileUploadResponse
import com.selmetec.dls.features.RpcHandlerResponse
import com.selmetec.dls.features.WebApiManager
import org.json.JSONException
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import org.json.JSONObject
import retrofit2.Response

class AssignmentExecutionRepository private constructor(private val webApiManager: WebApiManager) {

    companion object {

        private var INSTANCE: AssignmentExecutionRepository? = null
        private const val TAG = "DlsGetAssignmentDataTas"

        @JvmStatic
        fun getInstance(webApiManager: WebApiManager): AssignmentExecutionRepository {

            // Only the first call creates the instance; later calls return it and ignore the
            // WebApiManager they pass.
            if (INSTANCE == null) {
                INSTANCE = AssignmentExecutionRepository(webApiManager)
            }
            return INSTANCE!!
        }
    }


    /**
     * A missing or unparsable body yields UiState.Empty
     */
    fun getAssignmentDataTask(assignmentId: Int): UiState<JSONObject> {

        // A failure thrown by execute(), such as a network error, returns Error before any parsing
        // is tried.
        val body = try {
            webApiManager.getWebApi()
                .assignmentDataTask(
                    "AssignmentServis.vratiAssignment",
                    "",
                    webApiManager.pk(),
                    1,
                    assignmentId
                ).execute()
        } catch (t: Throwable) {
            return UiState.Error(t)
        }
        return try {
            // The body is read once as text and parsed. A null body or malformed JSON makes this
            // throw, and both exceptions caught below map to Empty rather than Error.
            UiState.Success(JSONObject(body?.body()?.string()))
        } catch (e: JSONException) {
            Log.e(TAG, "doInBackground: ", e)
            UiState.Empty
        } catch (e: NullPointerException) {
            Log.e(TAG, "doInBackground: ", e)
            UiState.Empty
        }


    }


    fun getAssignmentDeleteFile(fileId: Int): UiState<JSONObject> {

        // The response is declared outside the try so it can stay a val; the compiler accepts the
        // single assignment because the catch always returns.
        val body: Response<RpcHandlerResponse<JSONObject>>

        try {

            body = webApiManager.getWebApi().assignmentDeleteFile(
                "AssignmentServis.obrisiFajl", "", webApiManager.pk(), 1, fileId
            ).execute()
        } catch (t: Throwable) {
            return UiState.Error(t)
        }
        // A completed call with no body or a null result becomes Error carrying the status code,
        // for example "Empty response, HTTP 500".
        val result = body.body()?.result
            ?: return UiState.Error(IllegalStateException("Empty response, HTTP " + body.code()))
        return UiState.Success<JSONObject>(result)
    }


    /**
     * Has the same shape as the save call but uses a different RPC method name; Success holds the
     * Assignment the server sends back.
     */
    fun getAssignmentSendTask(assignmentAnswer: String, assignmentId: Int): UiState<Assignment> {

        val body: Response<RpcHandlerResponse<Assignment>>

        try {

            body = webApiManager.getWebApi().assignmentSendTask(
                "AssignmentServis.posaljiAssignment", "", webApiManager.pk(),
                1, assignmentAnswer, assignmentId
            ).execute()
        } catch (t: Throwable) {
            return UiState.Error(t)
        }
        val result = body.body()?.result
            ?: return UiState.Error(IllegalStateException("Empty response, HTTP " + body.code()))
        return UiState.Success<Assignment>(result)
    }


    fun getAssignmentSaveTask(txtContent: String, assignmentId: Int): UiState<Assignment> {

        val body: Response<RpcHandlerResponse<Assignment>>

        try {

            body = webApiManager.getWebApi().assignmentSaveTask(
                "AssignmentServis.zapamtiIzmene", "", webApiManager.pk(),
                1, txtContent, assignmentId
            ).execute()
        } catch (t: Throwable) {
            return UiState.Error(t)
        }
        val result = body.body()?.result
            ?: return UiState.Error(IllegalStateException("Empty response, HTTP " + body.code()))
        return UiState.Success<Assignment>(result)
    }


    fun getAssignmentUploadFile(
        assignmentId: Int,
        fileName: String,
        mimeType: String,
        fileBytes: ByteArray
    ): UiState<FileUploadResponse?> {

        val body: Response<RpcHandlerResponse<FileUploadResponse>>

        try {

            // toMediaTypeOrNull returns null for a MIME string OkHttp cannot parse, and the body
            // is then created without a content type.
            val requestFile =
                RequestBody.create(mimeType.toMediaTypeOrNull(), fileBytes)
            // The file is sent under the form field "textfile", the same value the "filename" part
            // below carries.
            val filePart = MultipartBody.Part.createFormData("textfile", fileName, requestFile)

            // The remaining parts carry the method name, id "1", the assignment id as params, and
            // the pk() value with a leading comma as licence.
            body = webApiManager.getWebApi().assignmentUploadFile(
                MultipartBody.Part.createFormData("filename", "textfile"),
                MultipartBody.Part.createFormData("method", "AssignmentServis.uploadFile"),
                MultipartBody.Part.createFormData("id", "1"),
                MultipartBody.Part.createFormData("params", assignmentId.toString()),
                MultipartBody.Part.createFormData(
                    "licence",
                    "," + webApiManager.pk()
                ),
                filePart
            ).execute()
        } catch (t: Throwable) {
            return UiState.Error(t)
        }
        // Unlike the other calls, a missing body or result is returned as Success(null) rather
        // than Error, so callers must handle a null value.
        return UiState.Success(body.body()?.result)


    }


}
