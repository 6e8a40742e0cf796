/*
 * Holds a task the student answers with text and an optional uploaded file. The three flags record
 * whether its data has been loaded, saved and sent. TaskFile pairs the upload's name and MIME type
 * with the stream to read it from.
 */
package com.selmetec.dls.data;

import java.io.InputStream;
import java.io.Serializable;

public class Task implements Serializable {

    public static class TaskFile {
        public String name = "";
        public InputStream inputStream;
        public String mimeType;
    }

    /**
     * Status value compared against the status field.
     */
    public static final int STATUS_WAITING_INSTRUCTOR_RESPONSE = 1;

    public int id;
    public String name;
    public String description;
    public String fileName;
    public int fileSize;
    public int status;

    public String answer = "";
    public TaskFile taskFile;
    public boolean dataLoaded = false;
    public boolean dataSaved = false;
    public boolean dataSent = false;

    public Task() {

    }

    public Task(int id) {
        this.id = id;
    }
}
