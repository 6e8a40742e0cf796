/*
 * Models a course unit, its reading-time counters and its elements. The counting methods classify
 * elements by file-name suffix or by a type id of 1. getMainElement and getSubtitleElement choose
 * one element from the list.
 */
package com.selmetec.dls.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Unit implements Serializable {

    public static int UNDEFINED_TEACHER_ID;
    public int id;
    public String name;
    public String content;
    public int readTime;
    public int spentTime;
    /**
     * Takes whatever UNDEFINED_TEACHER_ID holds when the unit is created, which is 0 unless that
     * static is reassigned.
     */
    public int teacherId = UNDEFINED_TEACHER_ID;

    public int withTeacher;
    public int openingCount;

    public String note = "";
    public List<Element> elementList = new ArrayList<>();

    /**
     * Only the value 2 counts as taught with a teacher.
     */
    public boolean isWithTeacher() { return withTeacher == 2; }

    public boolean watched() { return openingCount > 0; }

    public int testsSize() {
        int n = 0;
        for (Element el : elementList) {
            // Any element whose name does not end in .pdf or .mp4 (in any case) is counted here.
            if (!(el.getName().toLowerCase().endsWith(".pdf") ||
                    el.getName().toLowerCase().endsWith(".mp4")))
                n++;
        }
        return n;
    }

    public int videosSize() {
        int n = 0;
        for (Element el : elementList) {
            if (el.getTypeId() == 1)
                n++;
        }
        return n;
    }

    public int pdfFilesSize() {
        int n = 0;
        for (Element el : elementList) {
            if (el.getName().toLowerCase().endsWith(".pdf"))
                n++;
        }
        return n;
    }

    public Element getMainElement() {
        Element ret = null;

        // The first element of type 1 is the fallback. A later type-1 element with main set
        // replaces it and ends the search; for example, with [A, B(main)] of type 1, B is
        // returned.
        for (Element el : elementList) {
            if (el.getTypeId() == 1) {
                if (ret == null)
                    ret = el;

                if (el.main) {
                    ret = el;
                    break;
                }
            }
        }

        return ret;
    }

    public Element getSubtitleElement() {
        Element ret = null;

        for (Element el : elementList) {
            if (el.isSubtitle()) {
                ret = el;
                break;
            }
        }

        return ret;
    }

    public int getReadTime() {
        // Returns the remaining time, clamped at zero. For example, readTime 10 and spentTime 4
        // give 6, while spentTime 12 gives 0.
        return (readTime > spentTime) ? (readTime - spentTime) : 0;
    }
}
