/*
 * Plain mutable holder of a post author's id, first name, last name and image string, each with a
 * getter and setter and no checks. The image is stored as the text it was given.
 */
package com.selmetec.dls.data;

import java.io.Serializable;

/**
 * The author of an EduWall post.
 */
public class EduWallUser implements Serializable {
    private int id;
    private String name;
    private String lastName;
    private String image;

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

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
