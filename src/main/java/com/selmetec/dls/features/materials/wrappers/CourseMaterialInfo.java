package com.selmetec.dls.features.materials.wrappers;

import fb.b_2;

/**
 * Unset fields keep Java defaults: null strings, false for isArchive, and 0 for each count.
 */
public class CourseMaterialInfo {
    @b_2("CourseCode")
    public String courseCode;
    @b_2("CourseName")
    public String courseName;
    @b_2("IsArchive")
    public boolean isArchive;
    @b_2("NumberOfAttendies")
    public int numberOfAttendies;
    @b_2("NumberOfClasses")
    public int numberOfClasses;
    @b_2("NumberOfSemester")
    public int numberOfSemester;
    @b_2("SchoolYear")
    public String schoolYear;
    @b_2("Semester")
    public String semester;
    @b_2("UidCourse")
    public String uidCourse;
    @b_2("UidSubject")
    public String uidSubject;
}
