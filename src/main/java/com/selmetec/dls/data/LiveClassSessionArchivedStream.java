/*
 * Plain serializable description of an archived live-class stream: file names, an mp4 flag, hash,
 * stream name, suffix, one RTMP link and lists of RTSP and HTTP links.
 */
package com.selmetec.dls.data;

import java.io.Serializable;
import java.util.List;

public class LiveClassSessionArchivedStream implements Serializable {
    private List<String> fileNames;
    /**
     * False until setMp4 is called.
     */
    private boolean mp4;
    private String hash;
    private String streamName;
    private String suffix;
    private String rtmpLink;
    /**
     * Unlike rtmpLink, RTSP and HTTP addresses come as lists. The list setters store the caller's
     * list by reference, and each list stays null until set.
     */
    private List<String> rtspLinks;
    private List<String> httpLinks;

    /**
     * Empty constructor, so every field starts at its Java default.
     */
    public LiveClassSessionArchivedStream() {
    }

    public List<String> getFileNames() {
        return fileNames;
    }

    public String getHash() {
        return hash;
    }

    public List<String> getHttpLinks() {
        return httpLinks;
    }

    public String getRtmpLink() {
        return rtmpLink;
    }

    public List<String> getRtspLinks() {
        return rtspLinks;
    }

    public String getStreamName() {
        return streamName;
    }

    public String getSuffix() {
        return suffix;
    }

    public boolean isMp4() {
        return mp4;
    }

    public void setFileNames(List<String> fileNames) {
        this.fileNames = fileNames;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public void setHttpLinks(List<String> httpLinks) {
        this.httpLinks = httpLinks;
    }

    public void setMp4(boolean mp4) {
        this.mp4 = mp4;
    }

    public void setRtmpLink(String rtmpLink) {
        this.rtmpLink = rtmpLink;
    }

    public void setRtspLinks(List<String> rtspLinks) {
        this.rtspLinks = rtspLinks;
    }

    public void setStreamName(String streamName) {
        this.streamName = streamName;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }
}
