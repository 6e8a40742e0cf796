/*
 * Gson wrapper around the ExamBasicPart list that PointsResponse exposes; examBasicParts() returns
 * a new empty list instead of null.
 */
package com.selmetec.dls.features.exams.model.wrappers;

import com.selmetec.dls.features.exams.model.ExamBasicPart;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class PrePoints {
    @SerializedName("ExamBasicInfo")
    private List<ExamBasicPart> examBasicParts;
    
    public List<ExamBasicPart> examBasicParts() {
    	return examBasicParts == null ? new ArrayList<ExamBasicPart>() : examBasicParts;
    }
}
