/*
 * Empty event class with no fields, so receivers can act on its type alone.
 */
package com.selmetec.dls.features.videoarchive;

public class AddPlaylistEvent {
}
