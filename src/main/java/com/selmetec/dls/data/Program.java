/*
 * Holds a student's courses in a list that clear() empties in place.
 */
package com.selmetec.dls.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Program implements Serializable {
    public List<Course> courses = new ArrayList<>();

    public void clear() {
        courses.clear();
    }
}
