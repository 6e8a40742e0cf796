/*
 * Stand-in for ExoPlayer's extension-cast (com.google.android.exoplayer:extension-cast is not
 * served here): told by CastPlayer when a Cast session starts or ends.
 */
package com.google.android.exoplayer2.ext.cast;

public interface SessionAvailabilityListener {

    /** Called when a Cast session becomes available to the player. */
    void onCastSessionAvailable();

    /** Called when the Cast session becomes unavailable. */
    void onCastSessionUnavailable();
}
