/*
 * Plain mutable holder of a chat session's id, name, date and course name, each with a getter and
 * setter and no checks. The date is kept as the string it was given, not parsed.
 */
package com.selmetec.dls.data;

import java.io.Serializable;

/**
 * A chat session of a course: the students' way into a live chat.
 */
public class ChatSession implements Serializable {
    private int id;
    private String name;
    private String date;
    private String courseName;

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

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }
}
