/*
 * Fetches archived video sessions, and the stream data for one session, through blocking Retrofit
 * calls on the shared web API, and turns each outcome into a UiState. Failures are returned, not
 * thrown: network exceptions, a missing result and server-reported errors all become
 * UiState.Error. Callers must run these methods off the main thread, and the view model does so
 * through an executor. One instance is shared through getInstance.
 */
package com.selmetec.dls.features.videoarchive

import com.selmetec.dls.common.RpcHandlerException
import com.selmetec.dls.common.UiState
import com.selmetec.dls.features.RpcHandlerResponse
import com.selmetec.dls.features.WebApiManager
import com.selmetec.dls.features.videoarchive.model.VideoSession
import com.selmetec.dls.features.videoarchive.model.VideoSessionStream
import com.selmetec.dls.features.videoarchive.model.VideoSessionStreamModel
import com.selmetec.dls.features.videoarchive.model.VideoSessionStreamModelKt
import com.selmetec.dls.features.videoarchive.model.VideoSessionsModel
import com.selmetec.dls.features.videoarchive.model.VideoSessionsModelKt
import retrofit2.Response

class VideoArchiveRepository private constructor(private val webApiManager: WebApiManager) {

    fun getVideoSessionStream(videoSession: VideoSession, isLive: Boolean): UiState<VideoSessionStream> {
        val webApi = webApiManager.webApi
        val response: Response<RpcHandlerResponse<VideoSessionStreamModel>>

        try {
            // The first argument names the remote service method, and the session id and stream
            // come from the given session.
            response = webApi.getArchiveVideoSessionStream("LiveClassServis.getDataForLiveClassView", "",
                webApiManager.pk(), 1, videoSession.id,
                videoSession.stream).execute()
        } catch (ex: Throwable) {
            return UiState.Error(ex)
        }

        // Retrofit returns a null body for a non-2xx response, so the error wrapped below is then
        // null as well.
        val sessionStream = response.body()?.result
        if (sessionStream == null) {
            return UiState.Error(RpcHandlerException(response.body()?.error))
        }

        return try {
            val videoSessionStream = VideoSessionStreamModelKt.toSessionStream(sessionStream, videoSession, isLive)
            UiState.Success(videoSessionStream)
        } catch (ex: NullPointerException) {
            UiState.Error(RpcHandlerException(response.body()?.error))
        }
    }

    fun getVideoSessions(pageIndex: Int = 0, pageSize: Int = 0, searchQuery: String = ""): UiState<List<VideoSession>> {
        val webApi = webApiManager.webApi
        val response: Response<RpcHandlerResponse<VideoSessionsModel>>

        try {
            response = webApi.getArchiveVideoSessions("VideoArhivaServis.getPredavanjaZaPrikaz", "", webApiManager.pk(),
                1, pageIndex, pageSize, searchQuery).execute()
        } catch (ex: Throwable) {
            return UiState.Error(ex)
        }

        val sessionsModel = response.body()?.result
        if (sessionsModel == null) {
            return UiState.Error(RpcHandlerException(response.body()?.error))
        }

        // The payload can carry its own error string even when the call itself succeeded. That
        // string is wrapped in an RpcHandlerError so callers handle it the same way as a server
        // error.
        if (sessionsModel.error != null) {
            val handlerError = RpcHandlerException(
                RpcHandlerResponse.RpcHandlerError().apply {
                    message = sessionsModel.error
                }
            )

            return UiState.Error(handlerError)
        }

        return UiState.Success(VideoSessionsModelKt.toVideoSessions(sessionsModel))
    }

    companion object {
        private var INSTANCE: VideoArchiveRepository? = null

        @JvmStatic
        fun getInstance(webApiManager: WebApiManager): VideoArchiveRepository {
            // The manager passed on the first call is kept, and later arguments are ignored.
            if (INSTANCE == null) {
                INSTANCE = VideoArchiveRepository(webApiManager)
            }

            return INSTANCE!!
        }
    }
}
