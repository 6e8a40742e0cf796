/*
 * Serializable holder for one assignment: its identity, the answer text, the attached file's path,
 * name, MIME type and size, and flags that track loading, saving, sending and uploading.
 */
package com.selmetec.dls.data;

import com.selmetec.dls.features.assignmentexecution.AssignmentFile;

import java.io.Serializable;

public class Assignment implements Serializable {

    /**
     * Status while the assignment is waiting for the instructor's response.
     */
    public static final int STATUS_WAITING_INSTRUCTOR_RESPONSE = 0;

    public int id;
    public String name;
    public String description;
    public int status;
    public boolean accepted;
    /**
     * The answer text here and filePath below start as empty strings, not null.
     */
    public String answer = "";

    public String filePath = "";
    public String fileName;
    public String fileMimeType;

    public boolean dataLoaded = false;
    public boolean dataSaved = false;
    public boolean dataSent = false;
    public boolean fileUploaded;
    public AssignmentFile assignmentFile;
    public int fileSize;

    public Assignment() {
    }

    public Assignment(int id) {
        this.id = id;
    }

    @Override
    public String toString() {
        // Only id and name appear in the text, and the name is printed under the label naziv.
        return new StringBuilder()
                .append("[Assignment ")
                .append("id=[").append(id).append("]")
                .append(", naziv=[").append(name).append("]")
                .append("]")
                .toString();
    }

}
