/*
 * Gson wrapper for registered exams with points; pointsRegExams() returns a new empty
 * PointsRegExams rather than null.
 */
package com.selmetec.dls.features.exams.model.wrappers;

import com.google.gson.annotations.SerializedName;

public class PointsExams {
    @SerializedName("RegistrovaniIspiti")
    public PointsRegExams pointsRegExams;
    
    public PointsRegExams pointsRegExams() {
    	return pointsRegExams == null ? new PointsRegExams() : pointsRegExams;
    }
}
