/*
 * Sends messages and uploads their attachments through the web API, wrapping each outcome in a
 * UiState instead of throwing. uploadMessageFiles reads each content Uri into memory, builds
 * multipart parts that share one form field, optionally adds a WAV audio file, and returns the
 * server's file ids as a string. sendMessage accepts such a string as fileIds together with the
 * message fields. Both methods call execute() synchronously, so they block the calling thread. One
 * shared instance is created by the first getInstance call.
 */
package com.selmetec.dls.features.mailbox.compose

import android.content.ContentResolver
import android.net.Uri
import android.webkit.MimeTypeMap
import com.selmetec.dls.common.RpcHandlerException
import com.selmetec.dls.common.UiState
import com.selmetec.dls.features.WebApiManager
import com.selmetec.dls.web.DlsWebParams
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody
import java.io.File

class MessageComposeRepository private constructor(
    private val webApiManager: WebApiManager,
) {

    companion object {
        /**
         * Every later getInstance call returns this same object, whatever WebApiManager it is
         * given.
         */
        private var instance: MessageComposeRepository? = null

        @JvmStatic
        fun getInstance(webApiManager: WebApiManager): MessageComposeRepository {
            if (instance == null) {
                instance = MessageComposeRepository(webApiManager)
            }
            return instance!!
        }
    }

    /**
     * Any thrown exception becomes UiState.Error. A response without a body becomes an Error whose
     * message carries the status, for example "HTTP 500".
     */
    fun sendMessage(messageInfo: DlsWebParams.SendMessage, fileIds: String): UiState<ResponseBody> {
        val response = try {
            webApiManager.webApi.sendMessage(
                "JsonPregledPoruka.sendMessage",
                "",
                webApiManager.pk(),
                1,
                messageInfo.receiverId,
                messageInfo.courseId,
                "",
                "",
                messageInfo.title,
                messageInfo.content,
                0,
                messageInfo.originalMsgId,
                fileIds
            ).execute()
        } catch (e: Throwable) {
            return UiState.Error(e)
        }
        val body = response.body() ?: return UiState.Error(IllegalStateException("HTTP ${response.code()}"))
        return UiState.Success(body)
    }

    fun uploadMessageFiles(contentResolver: ContentResolver, files: Map<String, Uri>, audioFile: File?): UiState<String> {
        // Each part is keyed messageFiles1, messageFiles2 and so on, but all parts are sent under
        // the same "messageFiles[]" field.
        val contentSet = HashMap<String, MultipartBody.Part>()
        var order = 0
        files.keys.forEach { fileName ->
            order++
            val bytes = contentResolver.openInputStream(files[fileName]!!)?.buffered()?.use { it.readBytes() } ?: byteArrayOf()
            // The MIME type comes from the resolver first, then from the name's extension (for
            // example "notes.pdf" gives application/pdf), and falls back to
            // application/octet-stream.
            val mimeType = contentResolver.getType(files[fileName]!!)
                ?: MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(fileName))
                ?: "application/octet-stream"

            contentSet["messageFiles$order"] = MultipartBody.Part.createFormData(
                "messageFiles[]",
                fileName,
                bytes.toRequestBody(mimeType.toMediaTypeOrNull())
            )
        }

        if (audioFile != null) {
            // With two picked files the keys are messageFiles1 and messageFiles2, and the audio
            // part takes messageFiles3.
            contentSet["messageFiles${files.size + 1}"] = MultipartBody.Part.createFormData(
                "messageFiles[]",
                audioFile.name,
                audioFile.asRequestBody("audio/wav".toMediaTypeOrNull())
            )
        }

        val response = try {
            webApiManager.webApi.uploadMessageFiles(
                "JsonFileService.upload",
                "",
                webApiManager.pk(),
                1,
                contentSet.values.toList()
            ).execute()
        } catch (e: Throwable) {
            return UiState.Error(e)
        }
        // A null result, whether from a missing body or a server-side error, is wrapped in
        // RpcHandlerException with the body's error field.
        return if (response.body()?.result == null) {
            UiState.Error(RpcHandlerException(response.body()?.error))
        } else {
            UiState.Success(response.body()!!.result!!.toFileIds())
        }
    }
}
