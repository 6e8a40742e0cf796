/*
 * Top-level Gson reply for points, holding exams and basic exam parts. Both fields are private,
 * and their getters swap a missing value for a new empty wrapper.
 */
package com.selmetec.dls.features.exams.model.wrappers;

import com.google.gson.annotations.SerializedName;

public class PointsResponse {
    @SerializedName("Ispiti")
    private PointsExams pointsExams;
    @SerializedName("Poeni")
    private PrePoints prePoints;
    
    public PointsExams pointsExams() {
    	return pointsExams == null ? new PointsExams() : pointsExams;
    }
    
    public PrePoints prePoints() {
    	return prePoints == null ? new PrePoints() : prePoints;
    }
}
