/*
 * Plain mutable holder of one chat message: each private field has a getter and setter with no
 * checks. It is Serializable, and all fields are int or String, so an instance serializes as a
 * whole.
 */
package com.selmetec.dls.data;

import java.io.Serializable;

/**
 * One line of a live chat channel.
 */
public class ChatMessage implements Serializable {
    private int id;
    private String channel;
    private String text;
    private String time;
    private int userId;
    private String userName;
    /**
     * Role and user id are kept as raw ints; nothing here maps them to names.
     */
    private int userRole;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getUserRole() {
        return userRole;
    }

    public void setUserRole(int userRole) {
        this.userRole = userRole;
    }
}
