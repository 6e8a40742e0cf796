/*
 * Gson wrapper for the list of other schools. acceptedExams() walks that list and merges every
 * school's accepted exams into one new list.
 */
package com.selmetec.dls.features.exams.model.wrappers;

import com.selmetec.dls.features.exams.model.AcceptedExam;
import com.selmetec.dls.features.exams.model.OtherSchoolExam;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class AcceptedExams {
    @SerializedName("OtherSchoolExams")
    private List<OtherSchoolExam> otherSchoolExams;
    
    public List<OtherSchoolExam> otherSchoolExams() {
    	return otherSchoolExams == null ? new ArrayList<OtherSchoolExam>() : otherSchoolExams;
    }
    
    /**
     * Builds a fresh list on each call, keeping the order of the schools. Each school entry needs
     * its schoolExams present.
     */
    public List<AcceptedExam> acceptedExams() {
    	List<AcceptedExam> acceptedExams = new ArrayList<>();
    	for (OtherSchoolExam otherSchoolExam : otherSchoolExams()) {
    		acceptedExams.addAll(otherSchoolExam.schoolExams.acceptedExams());
    	}
    	return acceptedExams;
    }
}
