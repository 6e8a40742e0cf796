/*
 * Holds video course state for the whole process in one lazily created instance: the current
 * element list, whether elements should be shown, and which unit ids are marked watched. clear
 * resets all three, and setElements replaces the list and recomputes the show flag.
 */
package com.selmetec.dls.features.videocourse;

import android.util.SparseBooleanArray;

import com.selmetec.dls.data.Element;

import java.util.ArrayList;
import java.util.List;

class VideoCourseHelper {
    private static VideoCourseHelper helper;

    /**
     * elements() hands out this same list, and setElements copies into it instead of replacing it.
     */
    private List<Element> elements = new ArrayList<>();
    private boolean showElements = false;

    private SparseBooleanArray watchedUnits = new SparseBooleanArray();

    private VideoCourseHelper() {

    }

    public static VideoCourseHelper get() {
        if (helper == null) {
            helper = new VideoCourseHelper();
        }
        return helper;
    }

    public void clear() {
        showElements = false;
        elements.clear();
        watchedUnits.clear();
    }

    public List<Element> elements() {
        return elements;
    }

    /**
     * Ids never marked watched return false.
     */
    public boolean isUnitWatched(int id) {
        return watchedUnits.get(id);
    }

    public void setElements(List<Element> list) {
        elements.clear();
        elements.addAll(list);
        // Elements are shown only when there are two or more; one element gives false.
        showElements = list.size() > 1;
    }

    public void setUnitWatched(int id) {
        watchedUnits.put(id, true);
    }

    public boolean showElements() {
        return showElements;
    }
}
