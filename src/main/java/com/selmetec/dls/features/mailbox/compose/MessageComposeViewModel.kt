/*
 * Backs the message compose screen: it keeps the chosen attachment URIs and the audio message
 * state, and sends the message off the main thread. sendMessage uploads any attachments and the
 * audio message through the repository, then sends the message with the returned file ids. It
 * posts either the upload error or the send result to sendMessageLiveData. Audio actions go to
 * AudioMessageLab, and the state each call returns becomes the new audio state. Stopping the
 * lifecycle owner stops recording or playback, and clearing the ViewModel deletes the audio
 * message.
 */
package com.selmetec.dls.features.mailbox.compose

import android.content.ContentResolver
import android.net.Uri
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.selmetec.dls.common.UiState
import com.selmetec.dls.features.mailbox.audiomessage.AudioMessageLab
import com.selmetec.dls.features.mailbox.audiomessage.AudioMessageState
import com.selmetec.dls.web.DlsWebParams
import okhttp3.ResponseBody
import java.util.concurrent.Executor

class MessageComposeViewModel(
    private val messageComposeRepository: MessageComposeRepository,
    private val audioMessageLab: AudioMessageLab,
    private val contentResolver: ContentResolver,
    private val executor: Executor
) : ViewModel(), DefaultLifecycleObserver {

    private val _sendMessageLiveData = MutableLiveData<UiState<ResponseBody>>()
    val sendMessageLiveData: LiveData<UiState<ResponseBody>> = _sendMessageLiveData

    /**
     * Attachment URIs keyed by name; sendMessage hands the whole map to the upload, and an empty
     * map with no audio message skips the upload entirely.
     */
    val uris = hashMapOf<String, Uri>()

    private val _audioStateLiveData = MutableLiveData<AudioMessageState>(AudioMessageState.Record)
    val audioStateLiveData: LiveData<AudioMessageState> = _audioStateLiveData

    /**
     * Name of the latest attachment, or an empty string when there is none.
     */
    private val _attachmentLiveData = MutableLiveData("")
    val attachmentLiveData: LiveData<String> = _attachmentLiveData

    val hasAudioMessage: Boolean
        get() {
            // Any state other than Record means a recording exists, so sendMessage includes it in
            // the upload.
            return _audioStateLiveData.value !is AudioMessageState.Record
        }

    fun addAttachment(name: String, uri: Uri) {
        uris[name] = uri
        _attachmentLiveData.value = name
    }

    fun removeAttachment() {
        // Clears every URI in the map, not only the one whose name is currently shown.
        uris.clear()
        _attachmentLiveData.value = ""
    }

    fun sendMessage(messageInfo: DlsWebParams.SendMessage) {
        // Runs on the executor, so results are posted with postValue rather than set directly,
        // since setting requires the main thread.
        executor.execute {
            // Attachments and the audio message are uploaded first; their ids go with the message
            val uploadedFileIds = if (uris.isNotEmpty() || hasAudioMessage) {
                val state = messageComposeRepository.uploadMessageFiles(
                    contentResolver, uris, audioMessageLab.getAudioMessage()
                )
                // An upload error becomes the send result and the message itself is never sent.
                if (state is UiState.Error) {
                    _sendMessageLiveData.postValue(state)
                    return@execute
                }
                // Any state other than Error or Success yields no ids, so the message goes out
                // without files.
                if (state is UiState.Success<String>) state.data else ""

            } else {
                ""
            }

            val response = messageComposeRepository.sendMessage(messageInfo, uploadedFileIds)
            _sendMessageLiveData.postValue(response)
        }
    }

    override fun onStop(owner: LifecycleOwner) {
        // Only Recording or Playing is stopped when the owner stops; every other state is left
        // unchanged.
        when (_audioStateLiveData.value) {
            is AudioMessageState.Recording -> _audioStateLiveData.value = audioMessageLab.stopRecording()
            is AudioMessageState.Playing -> _audioStateLiveData.value = audioMessageLab.stopPlaying()
            else -> return
        }
    }

    fun delete() {
        _audioStateLiveData.value = audioMessageLab.delete()
    }

    // Moves the audio message to its next state: record, stop recording, play or stop playing
    fun justDoIt() {
        // Each call advances one step, for example Record becomes whatever record() returns;
        // states outside these four leave the value untouched.
        _audioStateLiveData.value = when (_audioStateLiveData.value) {
            is AudioMessageState.Record -> audioMessageLab.record()
            is AudioMessageState.Recording -> audioMessageLab.stopRecording()
            is AudioMessageState.Play -> audioMessageLab.play {
                // Callback handed to play; when AudioMessageLab invokes it, the state is set from
                // stopPlaying.
                _audioStateLiveData.value = audioMessageLab.stopPlaying()
            }
            is AudioMessageState.Playing -> audioMessageLab.stopPlaying()
            else -> return
        }
    }

    public override fun onCleared() {
        // Discards the audio message through AudioMessageLab before the ViewModel goes away.
        delete()
        super.onCleared()
    }

    class Factory(
        private val messageComposeRepository: MessageComposeRepository,
        private val audioMessageLab: AudioMessageLab,
        private val contentResolver: ContentResolver,
        private val executor: Executor
    ) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Only MessageComposeViewModel or one of its supertypes is accepted; any other class
            // throws.
            if (modelClass.isAssignableFrom(MessageComposeViewModel::class.java)) {
                @Suppress("UNCHECKED_CAST")
                return MessageComposeViewModel(
                    messageComposeRepository = messageComposeRepository,
                    audioMessageLab = audioMessageLab,
                    contentResolver = contentResolver,
                    executor = executor
                ) as T
            }
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }
}
