/*
 * Turns two remote web API calls, a message list for a folder type and sending a message, into
 * UiState results. Each call runs with Retrofit's execute(), which blocks the calling thread. Any
 * exception becomes UiState.Error. One shared instance comes from getInstance.
 */
package com.selmetec.dls.features.mailbox

import com.selmetec.dls.common.RpcHandlerException
import com.selmetec.dls.common.UiState
import com.selmetec.dls.data.Message
import com.selmetec.dls.features.RpcHandlerResponse
import com.selmetec.dls.features.WebApiManager
import okhttp3.ResponseBody
import retrofit2.Response

class MailboxRepository private constructor(
    private val webApiManager: WebApiManager
) {

    /**
     * An error HTTP status gives a null body, so the result is Error(RpcHandlerException(null)); a
     * body with a null result wraps that body's error field instead.
     */
    fun getMessageByTypeTask(messageType: Int): UiState<List<Message>> {
        val response: Response<RpcHandlerResponse<List<Message>>> = try {
            webApiManager.getWebApi()
                .messageByTypeTask(
                    "JsonPregledPoruka.getPorukeTip",
                    "",
                    webApiManager.pk(),
                    1,
                    messageType
                )
                .execute()
        } catch (t: Throwable) {
            return UiState.Error(t)
        }

        val body = response.body()
        val result = body?.result

        return if (result != null) {
            UiState.Success(result)
        } else {
            UiState.Error(RpcHandlerException(response.body()?.error))
        }
    }

    /**
     * Success whenever a body exists, whatever it contains; a missing body becomes an error naming
     * the status code, such as "HTTP 500".
     */
    fun getSendMessage(
        courseId: Int,
        teacherId: Int,
        title: String,
        content: String,
        replyMessageId: Int
    ): UiState<ResponseBody> {
        val response: Response<ResponseBody> = try {
            webApiManager.getWebApi()
                .sendMessage(
                    "JsonPregledPoruka.sendMessage",
                    "",
                    webApiManager.pk(),
                    1,
                    courseId,
                    teacherId,
                    "",
                    "",
                    title,
                    content,
                    0,
                    replyMessageId,
                    ""
                )
                .execute()
        } catch (t: Throwable) {
            return UiState.Error(t)
        }

        val sendBody = response.body()
            ?: return UiState.Error(IllegalStateException("HTTP ${response.code()}"))
        return UiState.Success(sendBody)
    }

    companion object {

        private var cachedInstance: MailboxRepository? = null

        @JvmStatic
        fun getInstance(webApiManager: WebApiManager): MailboxRepository {
            // The first call creates the instance; later calls return it and ignore their
            // webApiManager argument.
            if (cachedInstance == null) {
                cachedInstance = MailboxRepository(webApiManager)
            }
            return cachedInstance!!
        }
    }
}
