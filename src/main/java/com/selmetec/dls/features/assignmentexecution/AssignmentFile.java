/*
 * Mutable holder for one file used by an assignment upload: its data stream, MIME type and name,
 * each set and read through plain accessors.
 */
package com.selmetec.dls.features.assignmentexecution;

import java.io.InputStream;

public final class AssignmentFile {
    private InputStream inputStream;
    private java.lang.String mimeType;
    /**
     * The name starts as an empty string, while the stream and MIME type stay null until set.
     */
    private java.lang.String name = "";

    public final java.io.InputStream getInputStream() {
        return inputStream;
    }

    public final void setInputStream(java.io.InputStream inputStream) {
        this.inputStream = inputStream;
    }

    public final java.lang.String getMimeType() {
        return mimeType;
    }

    public final void setMimeType(java.lang.String s) {
        mimeType = s;
    }

    public final java.lang.String getName() {
        return name;
    }

    public final void setName(java.lang.String s) {
        name = s;
    }
}
