/*
 * Retrofit callback that turns each outcome of an RPC call into one onSuccess or onError call.
 * onFailure sorts transport and parsing exceptions. onResponse checks, in order, the HTTP status,
 * the body, the RPC success flag and the result, and stops at the first problem. Codes passed to
 * onError are string resource ids for known categories and 0 otherwise.
 */
package com.selmetec.dls.features

import android.content.Context
import com.selmetec.dls.R
import com.google.gson.JsonSyntaxException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response

abstract class RpcHandlerResponseCallback<D>(val context: Context? = null) :
    Callback<RpcHandlerResponse<D>> {

    /**
     * Null when no context is given, in which case every resource-based message becomes an empty
     * string.
     */
    private val appContext = context?.applicationContext

    abstract fun onSuccess(data : D)
    /**
     * code is a string resource id or 0, and message may be empty.
     */
    abstract fun onError(code: Int = 0, message: String, e: Throwable? = null)

    override fun onFailure(call: Call<RpcHandlerResponse<D>>?, t: Throwable?) {
        val errorCode: Int
        val errorMessage: String

        if (t is ConnectException || t is SocketTimeoutException || t is UnknownHostException) {
            errorCode = R.string.error_message_internet_connection
            errorMessage = appContext?.getString(R.string.error_message_internet_connection) ?: ""
        } else if (t is HttpException) {
            errorCode = 0
            // The HTTP status goes into the message, so 404 gives "#404", a newline, then the HTTP
            // message.
            errorMessage = getErrorMessage(t.message(), t.code())
        } else if (t is JsonSyntaxException) {
            errorCode = R.string.error_message_data
            errorMessage = appContext?.getString(R.string.error_message_data) ?: ""
        } else {
            errorCode = 0
            errorMessage = getErrorMessage()
        }
        onError(errorCode, errorMessage, t)
    }

    override fun onResponse(
        call: Call<RpcHandlerResponse<D>>?,
        response: Response<RpcHandlerResponse<D>>?
    ) {
        if (response == null) {
            onError(R.string.error_message_data, appContext?.getString(R.string.error_message_data) ?: "")
            return
        }

        if (!response.isSuccessful) {
            // Non-2xx status: code keeps its default of 0, and the status prefixes the message.
            onError(message = getErrorMessage(response.message(), response.code()))
            return
        }

        val body = response.body()
        if (body == null) {
            onError(R.string.error_message_data, appContext?.getString(R.string.error_message_data) ?: "")
            return
        }

        // The RPC layer reported failure even though HTTP succeeded; its error number prefixes the
        // message unless that number is 0.
        if (!body.isSuccessful()) {
            val rpcHandlerError = body.error
            if (rpcHandlerError == null) {
                onError(R.string.error_unknown, appContext?.getString(R.string.error_unknown) ?: "")
            } else {
                onError(
                    message = getErrorMessage(rpcHandlerError.message ?: appContext?.getString(R.string.error_unknown) ?: "", rpcHandlerError.no
                    )
                )
            }
            return
        }

        val result = body.result
        // A successful RPC with no result is reported as a data error instead of being passed on
        // as null.
        if (result == null) {
            onError(R.string.error_message_data, appContext?.getString(R.string.error_message_data) ?: "")
            return
        }

        onSuccess(result)
    }

    private fun getErrorMessage(message: String = appContext?.getString(R.string.error_unknown) ?: "", code: Int = 0): String {
        // Code 0 means there is no number to show; code 500 with "Failed" gives "#500", a newline,
        // then "Failed".
        return if (code == 0) message else "#$code\n$message"
    }
}
