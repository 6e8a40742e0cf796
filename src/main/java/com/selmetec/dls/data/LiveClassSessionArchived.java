/*
 * Plain mutable record of an archived live class: id, name, description, course name, creation
 * date and stream name, each with a getter and setter. It is filled either through the setters
 * after the no-argument constructor, or in one step from a VideoSession.
 */
package com.selmetec.dls.data;

import java.io.Serializable;
import com.selmetec.dls.features.videoarchive.model.VideoSession;


/**
 * A recorded live class that can be played again.
 */
public class LiveClassSessionArchived implements Serializable {
    private int id;
    private String name;
    private String description;
    private String courseName;
    private String dateCreated;
    private String streamName;

    public LiveClassSessionArchived() {
    }

    /**
     * Copies the session's six values once. VideoSession's getDate becomes dateCreated and
     * getStream becomes streamName, and later changes to the session are not seen here. A null
     * session throws NullPointerException.
     */
    public LiveClassSessionArchived(VideoSession videoSession) {
        id = videoSession.getId();
        name = videoSession.getName();
        description = videoSession.getDescription();
        courseName = videoSession.getCourseName();
        dateCreated = videoSession.getDate();
        streamName = videoSession.getStream();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(String dateCreated) {
        this.dateCreated = dateCreated;
    }

    public String getStreamName() {
        return streamName;
    }

    public void setStreamName(String streamName) {
        this.streamName = streamName;
    }
}
