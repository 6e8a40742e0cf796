/*
 * Closed set of four singleton states; a when over them needs no else branch.
 */
package com.selmetec.dls.features.mailbox.audiomessage

sealed class AudioMessageState {
    object Record: AudioMessageState()
    object Play: AudioMessageState()
    object Recording: AudioMessageState()
    object Playing: AudioMessageState()
}
