/*
 * Gson model of one course's material summary, where each field is filled from the JSON key in its
 * SerializedName, so numberOfAttendies reads "NumberOfAttendies". Keys absent from the JSON leave
 * Java defaults: null strings, zero counts and false for isArchive.
 */
package com.selmetec.dls.features.materials.wrappers;

import com.google.gson.annotations.SerializedName;

public class CourseMaterialInfo {
    @SerializedName("CourseCode")
    public String courseCode;
    @SerializedName("CourseName")
    public String courseName;
    @SerializedName("IsArchive")
    public boolean isArchive;
    @SerializedName("NumberOfAttendies")
    public int numberOfAttendies;
    @SerializedName("NumberOfClasses")
    public int numberOfClasses;
    @SerializedName("NumberOfSemester")
    public int numberOfSemester;
    @SerializedName("SchoolYear")
    public String schoolYear;
    @SerializedName("Semester")
    public String semester;
    @SerializedName("UidCourse")
    public String uidCourse;
    @SerializedName("UidSubject")
    public String uidSubject;
}
