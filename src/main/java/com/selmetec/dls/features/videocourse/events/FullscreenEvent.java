/*
 * Event object holding one flag, true for fullscreen and false otherwise.
 */
package com.selmetec.dls.features.videocourse.events;

public class FullscreenEvent {

    public boolean fullscreen;

    public FullscreenEvent(boolean fullscreen) {
        this.fullscreen = fullscreen;
    }

}
