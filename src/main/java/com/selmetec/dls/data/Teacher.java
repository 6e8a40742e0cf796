/*
 * Plain holder of a teacher's id and name with getters and setters, plus a public courseId that is
 * set directly.
 */
package com.selmetec.dls.data;

import java.io.Serializable;

/**
 * A teacher a message can be sent to.
 */
public class Teacher implements Serializable {
    private int id;
    private String name;
    public int courseId;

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

    /**
     * Returns just the name, which is what an ArrayAdapter such as CustomSpinnerAdapter shows for
     * each row.
     */
    @Override
    public String toString() {
        return name;
    }
}
