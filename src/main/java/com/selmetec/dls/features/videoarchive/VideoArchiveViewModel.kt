/*
 * Exposes the archive session list, and the stream of a chosen session, to the UI as LiveData.
 * Each request first sets Loading synchronously. It then runs the repository's blocking call on
 * the injected executor and posts the resulting UiState back. The reset methods set a state to
 * null, and observers receive that null. Factory lets ViewModelProvider build the view model with
 * its dependencies.
 */
package com.selmetec.dls.features.videoarchive

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.selmetec.dls.common.UiState
import com.selmetec.dls.features.videoarchive.model.VideoSession
import com.selmetec.dls.features.videoarchive.model.VideoSessionStream
import java.util.concurrent.Executor

class VideoArchiveViewModel(private val videoArchiveRepository: VideoArchiveRepository, private val executor: Executor) : ViewModel() {

    private val _videoSessionsLiveData = MutableLiveData<UiState<List<VideoSession>?>>()
    val videoSessionsLiveData: LiveData<UiState<List<VideoSession>?>>
        get() = _videoSessionsLiveData

    private val _videoSessionStreamLiveData = MutableLiveData<UiState<VideoSessionStream>>()
    val videoSessionStreamLiveData: LiveData<UiState<VideoSessionStream>>
        get() = _videoSessionStreamLiveData

    fun getArchiveVideoSessions(pageIndex: Int = 0, pageSize: Int = 0, searchQuery: String = "") {
        // Setting value rather than calling postValue means this must be called on the main
        // thread, and it ensures Loading is seen before the posted result.
        _videoSessionsLiveData.value = UiState.Loading
        executor.execute {
            _videoSessionsLiveData.postValue(videoArchiveRepository.getVideoSessions(pageIndex, pageSize, searchQuery))
        }
    }

    fun getVideoSessionStream(videoSession: VideoSession, isLive: Boolean) {
        _videoSessionStreamLiveData.value = UiState.Loading
        executor.execute {
            _videoSessionStreamLiveData.postValue(videoArchiveRepository.getVideoSessionStream(videoSession, isLive))
        }
    }

    fun resetSessionsLiveData() {
        // Observers receive null after this, not a UiState, and must allow for it.
        _videoSessionsLiveData.value = null
    }

    fun resetStreamLiveData() {
        _videoSessionStreamLiveData.value = null
    }

    companion object {
        /**
         * The executor bodies of getArchiveVideoSessions and getVideoSessionStream, for callers
         * that hand a Runnable to the executor themselves. Both block on the network.
         */
        @JvmStatic
        fun postArchiveVideoSessions(viewModel: VideoArchiveViewModel, pageIndex: Int, pageSize: Int, searchQuery: String) {
            // Unlike getArchiveVideoSessions, this does not set Loading first.
            viewModel._videoSessionsLiveData.postValue(viewModel.videoArchiveRepository.getVideoSessions(pageIndex, pageSize, searchQuery))
        }

        @JvmStatic
        fun postVideoSessionStream(viewModel: VideoArchiveViewModel, videoSession: VideoSession, isLive: Boolean) {
            viewModel._videoSessionStreamLiveData.postValue(viewModel.videoArchiveRepository.getVideoSessionStream(videoSession, isLive))
        }
    }

    class Factory(private val videoArchiveRepository: VideoArchiveRepository, private val executor: Executor) : ViewModelProvider.Factory {

        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Any other class requested from this factory throws IllegalArgumentException.
            if (modelClass.isAssignableFrom(VideoArchiveViewModel::class.java)) {
                @Suppress("UNCHECKED_CAST")
                return VideoArchiveViewModel(videoArchiveRepository, executor) as T
            }
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }
}
