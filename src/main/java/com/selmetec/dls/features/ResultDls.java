/*
 * Gson model for result payloads; each field maps one possible key, and fields whose key is absent
 * from the reply stay null.
 */
package com.selmetec.dls.features;

import com.selmetec.dls.features.materials.Category;
import com.selmetec.dls.features.materials.CourseMaterial;
import com.selmetec.dls.features.timetable.wrappers.MonthlyCourseSchedule;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResultDls {

    @SerializedName("categories")
    public List<Category> categories;

    /**
     * This key is capitalised, unlike the others, and Gson matches it case-sensitively.
     */
    @SerializedName("Appointments")
    public MonthlyCourseSchedule monthlyCourseSchedule;

    /* Lecturer's image */

    @SerializedName("lecturerImage")
    public String lecturerImage;

    /* Course's materials */

    @SerializedName("courses")
    public List<CourseMaterial> courses;

    /* Location's image */

    @SerializedName("locationImage")
    public String locationImage;

}
