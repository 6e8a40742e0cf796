/*
 * A marker event with no data, which DeletePlaylistDialog posts on EventBus after a successful
 * delete.
 */
package com.selmetec.dls.features.videoarchive;

public class DeletePlaylistEvent {
}
