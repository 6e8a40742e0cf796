/*
 * Aggregates everything loaded for the signed-in student: the user record, the program of courses,
 * the mailbox and lists of chat sessions, forums and live classes. Program and Mailbox are created
 * once in the constructor and never replaced. clear() empties each part in place and drops the
 * user, so references already handed out remain valid.
 */
package com.selmetec.dls.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Student implements Serializable {
    private User user;
    private Program program;
    private Mailbox mailbox;

    public List<ChatSession> chatSessions = new ArrayList<>();
    public List<Forum> forums = new ArrayList<>();
    public List<LiveClassSession> liveClassSessions = new ArrayList<>();

    public Student() {
        program = new Program();
        mailbox = new Mailbox();
    }

    public void clear() {
        program.clear();
        mailbox.clear();
        chatSessions.clear();
        forums.clear();
        liveClassSessions.clear();
        setUser(null);
    }

    public String getName() {
        if (user == null) {
            // With no user set, as after clear(), the name is empty rather than null.
            return "";
        }

        return user.firstName + " " + user.lastName;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public Program getProgram() {
        return program;
    }

    public Mailbox getMailbox() {
        return mailbox;
    }
}
