/*
 * Gson wrapper around the exam list; exams() yields a new empty list instead of null.
 */
package com.selmetec.dls.features.exams.model.wrappers;

import com.selmetec.dls.features.exams.model.Exam;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Exams {
    @SerializedName("ExamInfo")
    public List<Exam> exams;
    
    public List<Exam> exams() {
    	return exams == null ? new ArrayList<Exam>() : exams;
    }
}
