/*
 * Gson wrapper around the exam period list, exposing a single period through examPeriod().
 */
package com.selmetec.dls.features.exams.model.wrappers;

import com.selmetec.dls.features.exams.model.ExamPeriod;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Examinations {
    @SerializedName("ExamPeriodInfo")
    private List<ExamPeriod> examPeriodInfo;
    
    private List<ExamPeriod> examPeriods() {
    	return examPeriodInfo == null ? new ArrayList<ExamPeriod>() : examPeriodInfo;
    }
    
    //Only the first exam period is returned
    public ExamPeriod examPeriod() {
    	// Returns null when the list is missing or empty; past this check examPeriodInfo is known
    	// to be non-null.
    	if (examPeriods().isEmpty()) return null;
    	return examPeriodInfo.get(0);
    }
}
