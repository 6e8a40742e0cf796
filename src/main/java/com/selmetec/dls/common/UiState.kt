/*
 * Models a screen's state as loading, empty, success carrying data, or error. An error classifies
 * its throwable once, at construction, into either a string resource id or a raw message text, and
 * getMessage returns whichever one was set.
 */
package com.selmetec.dls.common

import android.content.Context
import com.selmetec.dls.R
import com.google.gson.JsonParseException
import java.io.IOException
import retrofit2.HttpException

sealed class UiState<out R> {
    object Loading : UiState<Nothing>()

    object Empty : UiState<Nothing>()

    data class Success<out R>(val data: R) : UiState<R>()

    data class Error(val throwable: Throwable) : UiState<Nothing>() {

        private var messageResId = 0
        private var errorMessage: String = ""

        /**
         * A resource id of 0 means none was chosen, so the stored text is returned; for example,
         * an HttpException yields its own message.
         */
        fun getMessage(context: Context): String {
            return if (messageResId == 0) errorMessage else context.getString(messageResId)
        }

        init {
            when (throwable) {
                is IOException -> messageResId = R.string.error_message_internet_connection
                is HttpException ->
                    errorMessage = throwable.message()
                is JsonParseException -> messageResId = R.string.error_message_contact_support
                is RpcHandlerException ->
                    throwable.message?.let {
                        // An RPC error with its own message shows that text as is.
                        errorMessage = it
                    } ?: run {
                        // An RPC error with no message falls back to the contact-support string.
                        messageResId = R.string.error_message_contact_support
                    }
                else -> messageResId = R.string.error_unknown
            }
        }
    }
}
