/*
 * Holds a forum author's id, first and last name, image URL, registration date and message count
 * as private fields, set without checks. Because the class is Serializable, the registrationDate
 * field's type must be serializable too for an instance to serialize.
 */
package com.selmetec.dls.data;

import java.io.Serializable;

/**
 * The author of a forum post or theme.
 */
public class ForumAutor implements Serializable {
    private int id;
    private String name;
    private String lastName;
    private String imageUrl;
    private Timestamp registrationDate;
    private int numberOfForumMessages;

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

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setRegistrationDate(Timestamp registrationDate) {
        this.registrationDate = registrationDate;
    }

    public void setNumberOfForumMessages(int numberOfForumMessages) {
        this.numberOfForumMessages = numberOfForumMessages;
    }
}
