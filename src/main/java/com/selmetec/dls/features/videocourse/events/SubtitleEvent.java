/*
 * Event object holding one flag, true when subtitles should be on.
 */
package com.selmetec.dls.features.videocourse.events;

public class SubtitleEvent {

    public boolean subtitleOn;

    public SubtitleEvent(boolean subtitleOn) {
        this.subtitleOn = subtitleOn;
    }

}
