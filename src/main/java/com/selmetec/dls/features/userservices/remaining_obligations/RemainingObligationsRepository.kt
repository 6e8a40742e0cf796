/*
 * Fetches the remaining obligations through a single shared WebApiManager and turns the outcome
 * into a UiState. The call runs synchronously on whichever thread calls it. A thrown exception, a
 * missing body and a missing result all become UiState.Error.
 */
package com.selmetec.dls.features.userservices.remaining_obligations

import com.selmetec.dls.common.RpcHandlerException
import com.selmetec.dls.common.UiState
import com.selmetec.dls.features.RpcHandlerResponse
import com.selmetec.dls.features.WebApiManager

class RemainingObligationsRepository
private constructor(private val webApiManager: WebApiManager) {

    companion object {
        /**
         * The first WebApiManager passed to getInstance is kept, and later arguments are ignored.
         */
        private var INSTANCE: RemainingObligationsRepository? = null

        @JvmStatic
        fun getInstance(webApiManager: WebApiManager) =
            INSTANCE
                ?: RemainingObligationsRepository(webApiManager)
                    .also { INSTANCE = it }
    }

    fun getRemainingObligationsRepository(): UiState<ArrayList<RemainingObligation>> {
        // Any exception from building or executing the call is returned directly as UiState.Error.
        val response = runCatching {
            webApiManager
                .getWebApi()
                .remainingObligations(
                    "PreostaleObavezeServis.getPreostaleObaveze",
                    "",
                    webApiManager.pk(),
                    1
                )
                .execute()
        }.getOrElse { return UiState.Error(it) }

        // Success needs both a body and a result. If the body itself is null, the error handed to
        // RpcHandlerException is null as well.
        return response.body()?.result
            ?.let { UiState.Success(it) }
            ?: UiState.Error(RpcHandlerException(response.body()?.error))
    }
}
