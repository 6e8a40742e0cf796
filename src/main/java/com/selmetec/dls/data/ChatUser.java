/*
 * Plain mutable holder of a chat user's id, name, role and channel, each with a getter and setter
 * and no checks. The role is a raw int that nothing here interprets.
 */
package com.selmetec.dls.data;

import java.io.Serializable;

/**
 * The user's identity in one chat channel, as the chat server gives it.
 */
public class ChatUser implements Serializable {
    private int id;
    private String name;
    private int role;
    private String channel;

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

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }
}
