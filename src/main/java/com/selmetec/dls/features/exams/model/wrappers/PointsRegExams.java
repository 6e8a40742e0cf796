/*
 * Gson wrapper around the PointExam list. pointExams() gives a new empty list when the key is
 * absent, and additions to that fallback are lost.
 */
package com.selmetec.dls.features.exams.model.wrappers;

import com.selmetec.dls.features.exams.model.PointExam;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class PointsRegExams {
    @SerializedName("StudentRegisteredExam")
    public List<PointExam> pointExams;
    
    public List<PointExam> pointExams() {
    	return pointExams == null ? new ArrayList<PointExam>() : pointExams;
    }
}
